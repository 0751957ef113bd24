/*
 * Removes the given entries from ReportStore by key only when response.Ԫ is null and response.Ϳ
 * reports "success" as true; a JSONException ends the callback with nothing removed.
 */
package app.feed

import com.facebook.GraphRequestCallback
import com.facebook.GraphResponse
import org.json.JSONException
import report.ReportEntry
import report.ReportStore

/**
 * 删除成功回调
 */
class RemoveOnSuccessCallback(val items: List<*>, val mode: Int) : GraphRequestCallback {
    override fun onCompleted(response: GraphResponse) {
        try {
            if (response.Ԫ == null && response.Ϳ?.getBoolean("success") ?: false) {
                items.forEach {
                    ReportStore.remove((it as ReportEntry).key)
                }
            }
        } catch (e: JSONException) {
        }
    }
}
