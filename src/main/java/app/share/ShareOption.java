/*
 * A FacebookShareCallbackManager that adds nothing; type goes straight to super.
 */
package app.share;

import sharebase.FacebookShareCallbackManager;

public final class ShareOption extends FacebookShareCallbackManager {

    public ShareOption(int type) {
        super(type);
    }
}
