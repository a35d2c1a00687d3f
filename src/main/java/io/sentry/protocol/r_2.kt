/*
 * An empty class that d1_2 stores as its second header field.
 */
package io.sentry.protocol

class r_2
