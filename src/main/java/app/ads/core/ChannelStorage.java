package app.ads.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Static helpers the app shares: objects kept as JSON under "object.*" keys in one preferences
 * file (channels, remote config, failed trackers …), the log line of the keep-alive services, the
 * last-chance error handling of the Rx-style observers, and the Vietnamese letter map that search
 * uses to match text without its accents.
 */
public final class ChannelStorage {

    /** Preferences file that holds the stored objects. */
    public static final String PREFS_NAME = "object_storage";

    /**
     * One Gson for every call; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * Built lazily, under the class lock, by getViCharsMap.
     */
    private static HashMap<Character, Character> viCharsMap;

    private ChannelStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        // The application context keeps no activity alive; every context reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores value as JSON under key; a null value removes the key. */
    public static void save(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        // apply writes to disk in the background, but a load right after already sees the new
        // value.
        editor.apply();
    }

    /**
     * store, putObject, saveObject and put all behave exactly like save.
     */
    public static void store(Context context, String key, Object value) {
        save(context, key, value);
    }

    public static void putObject(Context context, String key, Object value) {
        save(context, key, value);
    }

    public static void saveObject(Context context, String key, Object value) {
        save(context, key, value);
    }

    /** The object stored under key, or null when there is none or it no longer parses. */
    public static Object load(Context context, Class<?> type, String key) {
        String json = prefs(context).getString(key, null);
        // A missing key and an empty string both count as nothing stored.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getObject(Context context, Class<?> type, String key) {
        return load(context, type, key);
    }

    public static Object read(Context context, Class<?> type, String key) {
        return load(context, type, key);
    }

    public static Object readObject(Context context, Class<?> type, String key) {
        return load(context, type, key);
    }

    public static void put(Context context, String key, Object value) {
        save(context, key, value);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /** Errors that can no longer be delivered anywhere: rethrown when fatal, else logged. */
    public static void logError(Throwable error) {
        // Fatal errors are rethrown before logging, so they are never merely logged.
        throwIfFatal(error);
        Log.w("ChannelStorage", "undeliverable error", error);
    }

    /** Rethrows the errors that must never be swallowed (VM errors, linkage errors). */
    public static void throwIfFatal(Throwable error) {
        // Covers OutOfMemoryError and StackOverflowError among others.
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        }
        if (error instanceof ThreadDeath) {
            throw (ThreadDeath) error;
        }
        if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }

    /** Maps each accented Vietnamese letter (both cases) to its plain Latin letter. */
    public static synchronized HashMap<Character, Character> getViCharsMap() {
        if (viCharsMap == null) {
            HashMap<Character, Character> map = new HashMap<>();
            String[][] groups = {
                    {"a", "àáảãạăằắẳẵặâầấẩẫậ"},
                    {"e", "èéẻẽẹêềếểễệ"},
                    {"i", "ìíỉĩị"},
                    {"o", "òóỏõọôồốổỗộơờớởỡợ"},
                    {"u", "ùúủũụưừứửữự"},
                    {"y", "ỳýỷỹỵ"},
                    {"d", "đ"},
            };
            for (String[] group : groups) {
                char plain = group[0].charAt(0);
                for (char c : group[1].toCharArray()) {
                    map.put(c, plain);
                    // Upper case maps to upper case, e.g. 'Ắ' to 'A' and 'Đ' to 'D'.
                    map.put(Character.toUpperCase(c), Character.toUpperCase(plain));
                }
            }
            // Published only once fully built, so no caller sees a half-filled map.
            viCharsMap = map;
        }
        return viCharsMap;
    }

    /** Replaces every letter found in map by its mapped letter; the length stays the same. */
    public static String normalize(String text, HashMap<Character, Character> map) {
        // A null or empty map returns text itself, unchanged.
        if (text == null || map == null || map.isEmpty()) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only single precomposed chars are mapped; a base letter followed by a combining mark
            // keeps the mark. Example: "Hà Nội" becomes "Ha Noi".
            Character mapped = map.get(c);
            sb.append(mapped != null ? mapped : c);
        }
        return sb.toString();
    }
}
