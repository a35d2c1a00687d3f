/*
 * An empty class passed as extras to E_2 factories; SentryTest compares it by identity.
 */
package extras

class DefaultExtras
