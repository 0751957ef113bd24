package adview;

import java.util.ArrayList;

/** Native ad holders of one layout type kept for reuse; holders are reused last in, first out. */
public final class AdViewPool {
    public static final int DEFAULT_MAX_SIZE = 5;

    public final ArrayList<AdViewHolder> holders = new ArrayList<>();
    public final int maxSize;

    public AdViewPool() {
        this(DEFAULT_MAX_SIZE);
    }

    public AdViewPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /** Keeps the holder for reuse unless the pool is full; false when it was not kept. */
    public boolean put(AdViewHolder holder) {
        // Null, a full pool or an already pooled holder is refused, so no holder is kept twice;
        // maxSize 0 keeps nothing.
        if (holder == null || holders.size() >= maxSize || holders.contains(holder)) return false;
        // Unbound first so a pooled holder doesn't keep its old ad.
        holder.unbind();
        holders.add(holder);
        return true;
    }
}
