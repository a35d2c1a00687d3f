/*
 * Answers text-processing queries on a method channel. It takes the PackageManager out of the n1_2
 * held in n. It asks for the activities matching a PROCESS_TEXT intent of type text/plain and
 * replies with a map from each activity's class name to its loaded label. Every other method gets
 * notImplemented, which ChannelTest receives as a null reply.
 */
package handlers

import android.content.Intent
import android.content.pm.PackageManager
import bridge.ResultCallback
import io.sentry.n1_2
import messaging.CallHandler
import messaging.CallRequest
import messaging.CallResult

/**
 * Kind 7 answers "ProcessText.queryTextActions" with the activities that process plain text, by
 * class name and label, from the PackageManager of the kind-2 n1_2 in n.
 */
class CallHandlerAdapter(@JvmField val m: Int, @JvmField val n: Any?) : CallHandler {
    override fun onMethodCall(methodCall: CallRequest, result: CallResult) {
        if (methodCall.method != "ProcessText.queryTextActions") {
            (result as ResultCallback).notImplemented()
            return
        }
        val packageManager = (n as n1_2).n as PackageManager
        val intent = Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
        val actions = HashMap<String, String>()
        for (info in packageManager.queryIntentActivities(intent, 0)) {
            // If two activities share a class name, only the label read last is kept.
            actions[info.activityInfo.name] = info.loadLabel(packageManager).toString()
        }
        (result as ResultCallback).success(actions)
    }
}
