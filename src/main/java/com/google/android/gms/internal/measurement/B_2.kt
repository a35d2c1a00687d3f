/*
 * Takes a listener and returns a ChannelHub; ChannelTest expects a registered copy while the
 * original stays unchanged.
 */
package com.google.android.gms.internal.measurement

import bridge.ChannelHub

interface B_2 {
    fun g(listener: n_2?): ChannelHub
}
