package sharebuilder;

import android.net.Uri;

/**
 * The builder of one shared medium (kind 3: a photo given by its image uri), handed to
 * {@code SharePhoto}.
 */
public final class ShareMediaBuilder {
    public final int kind;
    /**
     * Stays null until the caller sets it.
     */
    public Uri imageUrl;

    public ShareMediaBuilder(int kind) {
        this.kind = kind;
    }
}
