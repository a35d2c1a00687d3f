/*
 * Marks the cache in n stale for kind 1 and ignores changes for any other m. Because no Handler is
 * given, onChange runs on the thread that delivers the notification.
 */
package observer

import android.database.ContentObserver
import com.google.android.gms.internal.measurement.c2_2

/** Kind 1 marks the Gservices cache in n stale on any change. */
class ChangeObserver(@JvmField val m: Int, @JvmField val n: Any?) : ContentObserver(null) {
    override fun onChange(selfChange: Boolean) {
        if (m == 1) {
            (n as c2_2).a.set(true)
        }
    }
}
