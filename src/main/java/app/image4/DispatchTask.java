package app.image4;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xb.topnews.config.PreferencesProvider;

import java.util.HashMap;
import java.util.Map;

import app.config.AppSettings;

/**
 * A small holder that several parts of the app share; {@link #kind} says which part made it.
 * <ul>
 * <li>API request (built from a URL): {@link #url} (= {@link #first}) is the address and
 * {@link #params} (= {@link #second}) the map of body parameters that {@link #putParam} fills;
 * {@link #toJsonObject()} gives the JSON body.</li>
 * <li>kind 10, preference editor: {@link #first} is the Context, {@link #target} the ContentValues
 * of one write, which {@link #insertRecord()} hands to the preferences provider.</li>
 * <li>other kinds: a pair of values ({@link #first}, {@link #second}) that its maker reads back.</li>
 * </ul>
 */
public final class DispatchTask implements pipeline.Stage, functional.Transform {

    /** The kind of a request built from a URL. */
    public static final int KIND_REQUEST = -1;

    public final int kind;
    public Object first;
    public Object second;
    public Object target;
    public String url;
    public Object params;
    public Object locationLauncher;
    public boolean flag;

    /** An API request to {@code url}, with an empty parameter map. */
    public DispatchTask(String url) {
        this.kind = KIND_REQUEST;
        this.url = url;
        this.first = url;
        HashMap<String, Object> map = new HashMap<>();
        this.params = map;
        this.second = map;
    }

    public DispatchTask(int kind) {
        this.kind = kind;
    }

    public DispatchTask(int kind, Object second, Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /** A holder of one object; kind 11: the playback screen whose progress a checker reports. */
    public DispatchTask(Object first, int kind) {
        this.kind = kind;
        this.first = first;
        this.target = first;
    }

    public DispatchTask(Object first, int kind, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public DispatchTask(Object first, Object second) {
        this.kind = 0;
        this.first = first;
        this.second = second;
    }

    /** "https://" + the host of the given key (rec, task, config, ...) + the API domain suffix. */
    public static String buildHttpsUrl(String hostKey) {
        return "https://" + hostKey + AppSettings.getApiSuffix();
    }

    /** Puts one body parameter (value first, then key); a later value replaces an earlier one. */
    @SuppressWarnings("unchecked")
    public void putParam(Object value, String key) {
        ((Map<String, Object>) this.params).put(key, value);
    }

    public void put(Object value, String key) {
        putParam(value, key);
    }

    /**
     * The parameters as a JSON object: strings, characters, booleans, numbers and JSON elements
     * are written; other values and nulls are left out.
     */
    @SuppressWarnings("unchecked")
    public JsonObject toJsonObject() {
        JsonObject json = new JsonObject();
        if (this.params == null) {
            return json;
        }
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) this.params).entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof String) {
                json.addProperty(key, (String) value);
            } else if (value instanceof Character) {
                json.addProperty(key, (Character) value);
            } else if (value instanceof Boolean) {
                json.addProperty(key, (Boolean) value);
            } else if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else if (value instanceof JsonElement) {
                json.add(key, (JsonElement) value);
            }
        }
        return json;
    }

    public JsonObject toJson() {
        return toJsonObject();
    }

    public JsonObject buildBody() {
        return toJsonObject();
    }

    /** Kind 10: writes the values of {@link #target} through the preferences provider. */
    public void insertRecord() {
        Context context = (Context) this.first;
        context.getContentResolver().insert(
                PreferencesProvider.Ϳ(context, "key", "type"), (ContentValues) this.target);
    }

    /**
     * Kind 9: the permission request a trigger starts; {@link #second} is the
     * {@link app.permission.PermissionRequester}, {@link #first} the permission names. Gives one
     * PermissionResult per permission, in order: at once for a granted or policy-revoked one, else
     * when the user answered (the permissions not yet asked for are asked in one request).
     */
    @Override
    public Object apply(Object trigger) {
        // Kind 4 (OfflineManager.preload): the resource urls of the fetched page (first: the page
        // url, second: the tags to leave out).
        if (kind == 4) {
            return io.reactivex.Observable.fromIterable(com.xb.topnews.webview.offline.OfflineHtmlParser.collectResourceUrls((String) first, (org.jsoup.nodes.Document) trigger, (String[]) second));
        }
        if (kind != 9) {
            throw new IllegalStateException("DispatchTask kind " + kind + " is no function");
        }
        app.permission.PermissionRequester requester = (app.permission.PermissionRequester) this.second;
        String[] permissions = (String[]) this.first;
        app.permission.PermissionFragment fragment = requester.permissionFragment;
        android.app.Activity activity = fragment.getActivity();
        java.util.ArrayList<io.reactivex.ObservableSource<Object>> results = new java.util.ArrayList<>(permissions.length);
        java.util.ArrayList<String> unrequested = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (activity != null && activity.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                results.add(io.reactivex.Observable.<Object>just(new app.permission.PermissionResult(permission, true, false)));
                continue;
            }
            if (activity != null && activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName())) {
                results.add(io.reactivex.Observable.<Object>just(new app.permission.PermissionResult(permission, false, false)));
                continue;
            }
            emitter.PermissionEmitter pending = fragment.pendingRequests.get(permission);
            if (pending == null) {
                unrequested.add(permission);
                pending = new emitter.PermissionEmitter();
                fragment.pendingRequests.put(permission, pending);
            }
            results.add(pending);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]), 42);
        }
        return reactive.Observable.wrap(io.reactivex.Observable.concat(results));
    }
}
