package io.sentry

/** An envelope header: the event id, the SDK version and a third value. */
class d1_2(@JvmField val a: io.sentry.protocol.t?, @JvmField val b: io.sentry.protocol.r_2?, @JvmField val c: Any?)
