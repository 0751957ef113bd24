// Stand-in for the MoPub SDK: ClientMetadata, holding the MoPub identifier.
package com.mopub.common;

import android.content.Context;
import com.mopub.common.privacy.MoPubIdentifier;

public final class ClientMetadata {
    private static ClientMetadata instance;
    private final MoPubIdentifier identifier;

    private ClientMetadata(Context context) { identifier = new MoPubIdentifier(context); }

    public static synchronized ClientMetadata getInstance(Context context) {
        if (instance == null) instance = new ClientMetadata(context.getApplicationContext());
        return instance;
    }

    public MoPubIdentifier getMoPubIdentifier() { return identifier; }
}
