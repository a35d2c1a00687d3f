/*
 * A marker interface for the listeners that ChannelHub stores by key.
 */
package com.google.android.gms.internal.measurement

interface n_2
