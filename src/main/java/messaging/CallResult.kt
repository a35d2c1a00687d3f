/*
 * A marker type; handlers cast it to ResultCallback to answer.
 */
package messaging

interface CallResult
