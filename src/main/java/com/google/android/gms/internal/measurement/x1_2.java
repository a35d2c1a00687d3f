/*
 * One process-wide c2_2 built with m 0; tests reset its b and i between runs.
 */
package com.google.android.gms.internal.measurement;

/** Holds the shared Gservices cache. */
public class x1_2 {
    public static final c2_2 a = new c2_2(0);
}
