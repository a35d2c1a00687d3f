/*
 * Two provider URIs: a is the one GservicesTest registers its stub under and notifies changes on,
 * and b is the one c2_2.d queries.
 */
package com.google.android.gms.internal.measurement;

import android.net.Uri;

/** The Gservices provider's addresses: a for single keys, b for the bulk load by prefix. */
public class w1_2 {
    public static final Uri a = Uri.parse("content://com.google.android.gsf.gservices");
    public static final Uri b = Uri.parse("content://com.google.android.gsf.gservices/prefix");
}
