package app.feed

import com.facebook.u788_2
import com.facebook.u791_2
import org.json.JSONException
import report.ReportEntry
import report.ReportStore

/**
 * 删除成功回调
 */
class RemoveOnSuccessCallback(val items: List<*>, val mode: Int) : u788_2 {
    /**
     * Entries are removed only when the response has no error and its JSON says success is true; a
     * missing flag or JSONException leaves the store untouched.
     */
    override fun onCompleted(response: u791_2) {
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
