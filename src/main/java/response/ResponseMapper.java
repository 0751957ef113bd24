package response;

import com.xb.usermanager.bean.AvatarMediaData;

import java.io.IOException;

import io.reactivex.functions.Function;
import source.AvatarUploadSource;
import userinfo.AvatarUpdateSubscription;

/**
 * Maps a result to the next stream. kind 14: the answer of an avatar upload ({file path,
 * AvatarMediaData}) to the stream that stores the new avatar on the login user and emits it; an
 * upload without media data fails.
 */
public final class ResponseMapper implements Function<Object, Object> {
    /**
     * apply never reads kind, so every instance maps an avatar upload answer.
     */
    public final int kind;

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        // The value must be a two-element array {file path, AvatarMediaData}; any other shape
        // throws here.
        Object[] values = (Object[]) value;
        AvatarMediaData mediaData = (AvatarMediaData) values[1];
        if (mediaData == null) {
            // Returned as an error stream, not thrown, so the subscriber of the chain hears the
            // failure with the file path.
            return io.reactivex.Observable.error(new IOException("avatar upload failed: " + values[0]));
        }
        return new AvatarUploadSource(new AvatarUpdateSubscription(mediaData), 0);
    }
}
