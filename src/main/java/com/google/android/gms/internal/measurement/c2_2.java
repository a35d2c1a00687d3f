/*
 * Caches key-value settings read from a content provider. d does the bulk read: it queries w1_2.b
 * with the prefixes as selection arguments and takes column 0 as the key and column 1 as the
 * value. x1_2.a holds the one shared instance. ChangeObserver kind 1 sets a when the provider
 * reports a change, and GservicesTest shows lookups reusing cached values until then.
 */
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.database.Cursor;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Gservices cache: a marks it stale, b holds the values (null until first use), c to f the
 * typed values, g the generation token, h whether the prefixed keys were loaded, i the prefixes.
 */
public class c2_2 {
    public final int m;
    public final AtomicBoolean a = new AtomicBoolean();
    public HashMap<String, String> b;
    public final HashMap<String, Object> c = new HashMap<>();
    public final HashMap<String, Object> d = new HashMap<>();
    public final HashMap<String, Object> e = new HashMap<>();
    public final HashMap<String, Object> f = new HashMap<>();
    public Object g;
    public boolean h;
    public String[] i = new String[0];

    public c2_2(int m) {
        this.m = m;
    }

    /** Loads every value whose key starts with one of the prefixes. */
    public static HashMap<String, String> d(ContentResolver resolver, String[] prefixes, c2_2 maps) throws B1 {
        Cursor cursor = resolver.query(w1_2.b, null, null, prefixes, null);
        // A null cursor means the provider could not be reached. Throwing B1 instead of returning
        // an empty map keeps that case apart from simply having no matching keys.
        if (cursor == null) {
            throw new B1("Failed to connect to GservicesProvider");
        }
        HashMap<String, String> values = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                // When the provider returns the same key twice, the later row overwrites the
                // earlier one.
                values.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            cursor.close();
        }
        return values;
    }
}
