/*
 * An empty class that SentryTest uses as an envelope item.
 */
package io.sentry

class i1_2
