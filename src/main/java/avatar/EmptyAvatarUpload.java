package avatar;

import reactive.AvatarUploadChain;

/**
 * The upload of no avatar: a stream that completes at once without a value.
 */
public final class EmptyAvatarUpload extends AvatarUploadChain {
    /**
     * One shared instance; the private constructor allows no other.
     */
    public static final EmptyAvatarUpload INSTANCE = new EmptyAvatarUpload();

    private EmptyAvatarUpload() {
    }

    @Override
    public io.reactivex.Observable<Object> rx() {
        return io.reactivex.Observable.empty();
    }
}
