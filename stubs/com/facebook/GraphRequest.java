// Stand-in for the Facebook SDK: GraphRequest. newMeRequest(...).executeAsync() answers, on the main thread,
// with the profile of the local stand-in account (id, name, and the token's user id), through the app's
// GraphJSONObjectCallback (decompiled as com.facebook.GraphJsonObjectCallback, whose GraphResponse is com.facebook.GraphResponse).
package com.facebook;

import android.os.Bundle;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJsonObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJsonObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJsonObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() { return parameters; }
    public void setParameters(Bundle parameters) { this.parameters = parameters == null ? new Bundle() : parameters; }
    public AccessToken getAccessToken() { return accessToken; }

    /**
     * Unlike the Facebook SDK's executeAsync, which sends the me request to the Graph API, this
     * one sends nothing, ignores the parameters and posts back a fixed name with the token's user
     * id.
     */
    public void executeAsync() {
        standin.Placeholder.post(() -> {
            JSONObject me = new JSONObject();
            try {
                String id = accessToken != null && accessToken.userId != null ? accessToken.userId : "standin-facebook-user";
                me.put("id", id);
                me.put("name", "Stand-in Facebook user");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if (callback != null) callback.Ԫ(me, new GraphResponse(me, null));
        });
    }
}
