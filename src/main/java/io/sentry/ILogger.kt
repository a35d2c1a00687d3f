/*
 * A marker type for loggers; SentryTest shows n1_2 refusing a null one.
 */
package io.sentry

interface ILogger
