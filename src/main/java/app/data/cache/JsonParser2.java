/*
 * A single-method contract that turns a JSONObject, with a ResultMapper, into a
 * SendCodeClickListener, and may throw JSONException.
 */
package app.data.cache;

import org.json.JSONException;
import org.json.JSONObject;

import listener.SendCodeClickListener;

import mapper.ResultMapper;

public interface JsonParser2 {
    SendCodeClickListener parse2(ResultMapper mapper, JSONObject json) throws JSONException;
}
