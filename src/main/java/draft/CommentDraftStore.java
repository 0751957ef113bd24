package draft;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.facebook.share.model.SharePhoto;

import java.util.UUID;

/**
 * Static helpers: the key and clearing of a comment draft (kept in "comment_draft.conf"), bitmap
 * flips and rotations, and the attachment of a shared photo.
 */
public final class CommentDraftStore {
    public static final String PREFS_NAME = "comment_draft.conf";

    /** The request code of the last share dialog opened, which its returned result is matched to. */
    public static volatile int shareRequestCode;

    private CommentDraftStore() {
    }

    public static void setRequestCode(int requestCode) {
        shareRequestCode = requestCode;
    }

    /** The preference key of the draft for a comment on the content (0 = a top-level comment). */
    public static String getDraftKey(long contentId, long commentId) {
        // Example: content 42 with a top-level comment gives draft_42_0; a reply to comment 7
        // gives draft_42_7.
        return "draft_" + contentId + "_" + commentId;
    }

    public static void clearDraft(Context context, long contentId, long commentId) {
        // apply() changes memory at once but writes to disk in the background.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .remove(getDraftKey(contentId, commentId)).apply();
    }

    /**
     * Whether a page with these web-level flags is the app's own page (signed in, its resources
     * may come from the offline store).
     */
    public static boolean hasDraft(long flags) {
        return weblevel.WebLevelUtils.requiresLogin(flags);
    }

    /** Whether a page with these web-level flags is one of the app's own, whose resources are fetched ahead. */
    public static boolean shouldPrefetch(long flags) {
        return hasDraft(flags);
    }

    /** A mirrored copy of the bitmap: horizontal and/or vertical. */
    public static Bitmap flip(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // A negative scale mirrors that axis; -1 on both axes equals a half-turn rotation.
        matrix.preScale(horizontal ? -1f : 1f, vertical ? -1f : 1f);
        // With neither flag the matrix is identity, and createBitmap may return the source itself
        // rather than a copy.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A copy of the bitmap rotated by the degrees. */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        // Angles that are not multiples of 90 enlarge the result to the rotated bounds: a 100x100
        // bitmap at 45 degrees becomes about 141 pixels square.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The attachment of a shared photo within the share call: its content URL names the call and a
     * fresh attachment. Null without a call id or photo.
     */
    public static Attachment toImage(UUID callId, SharePhoto photo) {
        if (callId == null || photo == null) {
            return null;
        }
        // A fresh random UUID on every call, so the same photo gets a different URL each time.
        return new Attachment("content://com.facebook.app.FacebookContentProvider/" + callId + "/"
                + UUID.randomUUID());
    }

    /** A photo attachment; Ϳ is its URL. */
    public static final class Attachment {
        public final String Ϳ;

        public Attachment(String url) {
            this.Ϳ = url;
        }
    }
}
