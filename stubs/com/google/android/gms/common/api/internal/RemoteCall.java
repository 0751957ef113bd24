// Stand-in for Play services (common.api.internal): RemoteCall.
package com.google.android.gms.common.api.internal;

public interface RemoteCall<T, U> {
    void accept(T client, U result) throws Exception;
}
