/*
 * An empty class; SentryTest passes a fresh one as the store.
 */
package storage

class ModelStore
