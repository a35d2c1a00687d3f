/*
 * Takes one method call and answers it through the given CallResult.
 */
package messaging

interface CallHandler {
    fun onMethodCall(methodCall: CallRequest, result: CallResult)
}
