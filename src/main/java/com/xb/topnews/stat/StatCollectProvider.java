/*
 * A content provider used only through call(), letting any process record and query page-tracking
 * state kept in PageStore. reportPage is the client side: it packs a page id, name and optional
 * parent "from" id into a Bundle and invokes "addPage" through the content resolver. Other methods
 * set or read the current page, rename pages, store per-event parameters, and gather an event's
 * parameters up a page's parent chain into a JSON string. Every handled method returns a Bundle
 * with "extra_result"; the query, insert, update and delete operations are inert.
 */
package com.xb.topnews.stat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.calvedor.app.NewsApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.pagestat.PageStore;
import app.pagestat.PageParams;

public class StatCollectProvider extends ContentProvider {
    /**
     * Must match the authority under which the provider is registered, or reportPage's call cannot
     * reach it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.thtopnews.app.provider.StatCollectProvider");
    /**
     * A null from leaves "extra_from_id" out, which the provider reads as "no parent". Any
     * exception, such as a missing provider, is swallowed, so a report can be lost without notice.
     */
    public static void reportPage(int id, String pageCode, Integer from) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_page_id", id);
            if (from != null) {
                bundle.putInt("extra_from_id", from.intValue());
            }
            bundle.putString("extra_page_name", pageCode);
            NewsApplication.getInstance().getContentResolver().call(CONTENT_URI, "addPage", null, bundle);
        } catch (Exception e) {
        }
    }
    @Override
    public final boolean onCreate() {
        // Returning false reports that the provider did not finish initialising; it has no state
        // of its own to set up.
        return false;
    }

    @Override
    public final Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    /**
     * The method name must be non-null, because a switch on a null String throws.
     */
    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        int pageId;
        switch (method) {
            case "addPage":
                if (extras == null) {
                    bundle.putBoolean("extra_result", false);
                    break;
                }

                pageId = extras.getInt("extra_page_id");
                Integer from = null;
                // getInt returns 0 for a missing key, so containsKey is what tells "no parent"
                // (null) apart from a parent with id 0.
                if (extras.containsKey("extra_from_id")) {
                    from = extras.getInt("extra_from_id");
                }
                String pageCode = extras.getString("extra_page_name");
                PageStore.addPage(pageId, pageCode, from);
                bundle.putBoolean("extra_result", true);
                break;
            case "removePage":
                if (extras == null) {
                    bundle.putBoolean("extra_result", false);
                    break;
                }
                pageId = extras.getInt("extra_page_id");
                // The map is changed directly here, so this locks on PageStore.class, the same
                // monitor other PageStore users are expected to hold.
                synchronized (PageStore.class) {
                    PageStore.pages.remove(pageId);
                }
                bundle.putBoolean("extra_result", true);
                break;
            case "getCurPage":
                bundle.putInt("extra_page_id", PageStore.getCurPage());
                bundle.putBoolean("extra_result", true);
                break;
            case "setCurPage":
                // This branch, like saveParam and getEventParam, reads extras without a null
                // check, so callers must always pass a bundle.
                pageId = extras.getInt("extra_page_id");
                PageStore.setCurPage(pageId);
                bundle.putBoolean("extra_result", true);
                break;
            case "setPageName":
                if (extras == null) {
                    bundle.putBoolean("extra_result", false);
                    break;
                }
                pageId = extras.getInt("extra_page_id");
                pageCode = extras.getString("extra_page_name");
                PageStore.setPageName(pageId, pageCode);
                bundle.putBoolean("extra_result", true);
                break;

            case "saveParam":
                // The value is stored per page and event name, which lets getEventParam find it
                // from this page or any page whose chain reaches it.
                pageId = extras.getInt("extra_page_id");
                String eventName = extras.getString("extra_event_name");
                String paramKey = extras.getString("extra_key");
                String paramValue = extras.getString("extra_value");
                PageStore.saveParam(pageId, eventName, paramKey, paramValue);
                bundle.putBoolean("extra_result", true);
                break;
            case "getEventParam":
                // For example, if page 5 has a=1 and its parent 3 has a=2 and b=3, the result is
                // {"a":"1","b":"3"}, because the nearer page's value for a wins.
                int id = extras.getInt("extra_page_id");
                String eventName1 = extras.getString("extra_event_name");
                Map<String, String> map = null;
                int i = 0;
                PageStore page = PageStore.getPage(id);
                // walk up the page chain (at most 100 levels); keys found nearer the start win
                while (page != null && i < 100) {
                    PageParams params = (PageParams) page.events.get(eventName1);
                    if (params != null && params.values != null) {
                        Map<String, String> values = params.values;
                        for (Map.Entry<String, String> entry : values.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            if (map == null) {
                                map = new HashMap<>();
                            }
                            if (!map.containsKey(key)) {
                                map.put(key, value);
                            }
                        }
                    }
                    if (page.parentId != null) {
                        page = PageStore.getPage(page.parentId);
                    } else {
                        page = null;
                    }
                    // The cap of 100 ends the walk even if parent ids form a cycle.
                    i++;
                }
                // When no page on the chain has parameters for the event, "extra_params" is left
                // out but the result is still true.
                if (map != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        Set<Map.Entry<String, String>> entries = map.entrySet();
                        for (Map.Entry<String, String> entry : entries) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                        bundle.putString("extra_params", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                bundle.putBoolean("extra_result", true);
                break;
            default:
                // Unknown methods fall through to ContentProvider's default handling instead of
                // returning a result bundle.
                return super.call(method, arg, extras);
        }
        return bundle;
    }
}
