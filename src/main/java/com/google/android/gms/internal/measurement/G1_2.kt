package com.google.android.gms.internal.measurement

/** Supplies the Context, in m, that the Gservices lookup reads through. */
class G1_2(@JvmField val m: Any?)
