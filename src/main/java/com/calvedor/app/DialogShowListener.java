package com.calvedor.app;

import java.util.Arrays;
import java.util.List;

/**
 * What the app asks of Facebook at sign-in: the read permissions and the profile fields.
 */
public final class DialogShowListener {
    private DialogShowListener() {
    }

    public static List<String> getLoginPermissions() {
        // Returns a new fixed-size list on each call, so adding or removing throws.
        return Arrays.asList("public_profile", "email");
    }

    public static String getFacebookFields() {
        // Comma-separated field names with no spaces.
        return "id,name,email,picture";
    }
}
