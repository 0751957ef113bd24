/*
 * Serializes a push-registration event to a JSON string. The message type and event ID are fixed,
 * and the package and time come from the caller's fields.
 */
package app.push;

import android.text.TextUtils;

import org.json.JSONObject;

public final class PushRegisterEvent {

    public String appPackage;
    public long eventTime;

    public final String toJson() {
        final JSONObject obj = new JSONObject();
        try {
            obj.putOpt("messageType", 4096);
            obj.putOpt("eventID", "push_register");
            // putOpt leaves the key out when appPackage is null.
            obj.putOpt("appPackage", appPackage);
            obj.putOpt("eventTime", eventTime);
            if (!TextUtils.isEmpty(null)) obj.putOpt("globalID", null);
            if (!TextUtils.isEmpty(null)) obj.putOpt("taskID", null);
            if (!TextUtils.isEmpty(null)) obj.putOpt("property", null);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        // A JSON exception is swallowed, so the string holds only the fields added before it.
        return obj.toString();
    }

}
