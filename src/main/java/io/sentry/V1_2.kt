/*
 * An empty class used as the item in SentryTest's newest-item check.
 */
package io.sentry

class V1_2
