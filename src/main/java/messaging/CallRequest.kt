/*
 * Carries only the method name; CallChannel builds it from the decoded message.
 */
package messaging

class CallRequest(@JvmField val method: String)
