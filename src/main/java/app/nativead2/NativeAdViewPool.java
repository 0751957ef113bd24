package app.nativead2;

import java.util.ArrayList;

public final class NativeAdViewPool {
    public final ArrayList items = new ArrayList();
    public final int maxSize;

    public NativeAdViewPool() {
        // Capacity is the same 5 for every pool.
        this.maxSize = 5;
    }
}
