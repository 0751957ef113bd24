// Stand-in for the Google IMA SDK internals: zzly, the Play services client that runs the SDK's native HTTP
// requests (in-process in the stand-in).
package com.google.ads.interactivemedia.v3.internal;

import android.content.Context;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public class zzly extends GoogleApi<Api.AnyClient> {
    public static final Api<Api.AnyClient> Ϳ = new Api<>("ima_native_xhr");

    public zzly(Context context, Api<Api.AnyClient> api, Api.AnyClient options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }
}
