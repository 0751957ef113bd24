package fbshare;

import com.facebook.share.model.SharePhoto;

import org.json.JSONObject;

/**
 * Turns a photo of a Facebook share into the JSON that the share request carries; null skips the
 * photo.
 */
public interface PhotoJsonProcessor {
    JSONObject toJsonPhoto(SharePhoto sharePhoto);
}
