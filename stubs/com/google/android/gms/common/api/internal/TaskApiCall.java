// Stand-in for Play services (common.api.internal): TaskApiCall and its builder.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskApiCall<A extends Api.AnyClient, R> {
    private final RemoteCall<A, TaskCompletionSource<R>> call;

    private TaskApiCall(RemoteCall<A, TaskCompletionSource<R>> call) { this.call = call; }

    public void run(A client, TaskCompletionSource<R> source) throws Exception { call.accept(client, source); }

    public static <A extends Api.AnyClient, R> Builder<A, R> builder() { return new Builder<>(); }

    public static final class Builder<A extends Api.AnyClient, R> {
        private RemoteCall<A, TaskCompletionSource<R>> call;
        /**
         * Features are ignored here; Play services checks them against the service.
         */
        public Builder<A, R> setFeatures(Feature... features) { return this; }
        public Builder<A, R> setAutoResolveMissingFeatures(boolean auto) { return this; }
        public Builder<A, R> run(RemoteCall<A, TaskCompletionSource<R>> call) { this.call = call; return this; }
        public TaskApiCall<A, R> build() {
            if (call == null) throw new IllegalArgumentException("execute parameter required");
            return new TaskApiCall<>(call);
        }
    }
}
