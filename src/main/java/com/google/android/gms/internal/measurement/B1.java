/*
 * A checked exception, so callers of c2_2.d must catch or declare it; it is thrown when the
 * provider query returns no cursor.
 */
package com.google.android.gms.internal.measurement;

/** Raised when the Gservices provider can't be reached. */
public class B1 extends Exception {
    public B1(String message) {
        super(message);
    }
}
