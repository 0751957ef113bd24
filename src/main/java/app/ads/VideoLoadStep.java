/*
 * Serves three roles for an AdHelper. Its test passes only String keys not already in the helper's
 * first map. Its apply wraps a VideoMeta in a Dispatcher and returns an AvatarUploadSource built
 * on it.
 */
package app.ads;

import java.util.HashMap;

import app.media.Dispatcher;

import source.AvatarUploadSource;

import functional.Action;
import functional.Condition;
import functional.Transform;

public final class VideoLoadStep implements Condition, Transform, Action {
    public final AdHelper owner;

    public VideoLoadStep(AdHelper helper) {
        this.owner = helper;
    }

    @Override
    public final boolean test(Object key) {
        String str = (String) key;
        HashMap seenKeys = (HashMap) this.owner.first;
        // Example: with "a" already a key, test("a") is false and test("b") is true; owner.first
        // must be a non-null HashMap.
        boolean notSeen = !seenKeys.containsKey(str);
        return notSeen;
    }

    @Override
    public final Object apply(Object metadata) {
        VideoMeta meta = (VideoMeta) metadata;
        Dispatcher dispatcher = new Dispatcher(this.owner, 16, meta, false);
        AvatarUploadSource source = new AvatarUploadSource(dispatcher, 0);
        return source;
    }

    @Override
    public final void run() {
        AdHelper helper = this.owner;
        helper.getClass();
    }

    public VideoLoadStep(AdHelper helper, int type, String key) {
        this.owner = helper;
    }
}
