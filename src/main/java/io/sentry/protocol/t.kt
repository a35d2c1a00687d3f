/*
 * An empty class that d1_2 stores as its first header field.
 */
package io.sentry.protocol

class t
