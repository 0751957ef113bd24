package sharebuilder;

import com.facebook.share.model.SharePhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The builder of shared content: kind 0 collects media (for {@code ShareMediaContent}), kind 1
 * photos (for {@code SharePhotoContent}).
 */
public final class ShareContentBuilder {
    /**
     * Kind 0 fills media, kind 1 fills photos; nothing here checks that the list used matches the
     * kind.
     */
    public final int kind;
    public final List<Object> media = new ArrayList<>();
    public final List<SharePhoto> photos = new ArrayList<>();

    public ShareContentBuilder(int kind) {
        this.kind = kind;
    }

    public ShareContentBuilder addMedium(Object medium) {
        // Null media are skipped, so the list never holds null and chained calls need no null
        // checks.
        if (medium != null) {
            media.add(medium);
        }
        return this;
    }

    public ShareContentBuilder addPhoto(SharePhoto photo) {
        if (photo != null) {
            photos.add(photo);
        }
        return this;
    }
}
