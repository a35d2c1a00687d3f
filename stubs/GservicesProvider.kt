// Stand-in for the Gservices content provider, which only the device has: it answers a query of
// w1_2.a (selection args: keys) and of w1_2.b (selection args: prefixes) with (key, value) rows from
// values. Put it in place with Robolectric.setupContentProvider(GservicesProvider::class.java,
// w1_2.a.authority).
package stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.google.android.gms.internal.measurement.w1_2

class GservicesProvider : ContentProvider() {
    @JvmField
    val values = HashMap<String, String>()

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor {
        val cursor = MatrixCursor(arrayOf("key", "value"))
        val args = selectionArgs.orEmpty()
        for ((key, value) in values) {
            val wanted = if (uri == w1_2.b) args.any { key.startsWith(it) } else key in args
            if (wanted) {
                cursor.addRow(arrayOf(key, value))
            }
        }
        return cursor
    }

    override fun onCreate() = true

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
