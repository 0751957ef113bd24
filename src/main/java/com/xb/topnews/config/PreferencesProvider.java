package com.xb.topnews.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

/**
 * Preferences that every process of the app shares: the app's processes read and write them
 * through this provider, which keeps them in one SharedPreferences file of the process it runs in.
 * A read is a query of {@link #Ϳ(Context, String, String)}'s uri for a key and a value type
 * ("boolean", "string", "long", "integer"); it gives a one-column cursor with one row, or no row
 * when the key is not set. A write inserts ContentValues whose keys are preference keys; a null
 * value removes its key.
 */
public class PreferencesProvider extends ContentProvider {
    private static final String PREFS_NAME = "multi_process_preferences";
    private static final String COLUMN_VALUE = "value";

    /** The uri of one preference: content://&lt;package&gt;.provider.PreferencesProvider/&lt;type&gt;/&lt;key&gt;. */
    public static Uri Ϳ(Context context, String key, String type) {
        return new Uri.Builder()
                .scheme("content")
                .authority(context.getPackageName() + ".provider.PreferencesProvider")
                .appendPath(type)
                .appendPath(key)
                .build();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_VALUE});
        List<String> segments = uri.getPathSegments();
        // A uri with fewer than two path segments reads as unset: the cursor has no row.
        if (segments.size() < 2) {
            return cursor;
        }
        String type = segments.get(0);
        String key = segments.get(1);
        SharedPreferences sp = prefs();
        if (!sp.contains(key)) {
            return cursor;
        }
        // The value comes back in the type it was written with and is converted to the asked type
        // below.
        Object value = sp.getAll().get(key);
        Object row;
        switch (type) {
            case "boolean":
                // A stored Boolean gives 1 or 0, and a number gives 1 when its int value is above
                // 0. Any other stored type gives 0.
                row = value instanceof Boolean ? (((Boolean) value) ? 1 : 0)
                        : value instanceof Number ? (((Number) value).intValue() > 0 ? 1 : 0) : 0;
                break;
            case "integer":
                // "integer" and "long" give no row when the value is not a number. A stored long
                // read as "integer" keeps only its low 32 bits.
                row = value instanceof Number ? ((Number) value).intValue() : null;
                break;
            case "long":
                row = value instanceof Number ? ((Number) value).longValue() : null;
                break;
            default:
                // Any other type name, "string" included, reads the value as text.
                row = value == null ? null : String.valueOf(value);
                break;
        }
        if (row != null) {
            cursor.addRow(new Object[]{row});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null || values.size() == 0) {
            return uri;
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : values.keySet()) {
            Object value = values.get(key);
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                // Types with no put method, such as Double, Short or Byte, are stored as their
                // text.
                editor.putString(key, String.valueOf(value));
            }
        }
        // apply() writes to disk later, but reads in this process see the new values at once.
        editor.apply();
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        insert(uri, values);
        // The count is the number of keys given, removed keys included; the uri is ignored.
        return values == null ? 0 : values.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return 0;
        }
        // This reports one row whether or not the key existed.
        prefs().edit().remove(segments.get(1)).apply();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
