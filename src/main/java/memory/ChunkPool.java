package memory;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * A pool of byte arrays in fixed bucket sizes: get hands out the smallest bucket that fits (or a
 * fresh array larger than every bucket), release keeps a bucket-sized array for reuse.
 */
public final class ChunkPool {
    public final int[] bucketSizes;
    private final int maxFreePerBucket;
    private final Map<Integer, ArrayDeque<byte[]>> free = new HashMap<>();

    public ChunkPool(int[] bucketSizes, int maxFreePerBucket) {
        this.bucketSizes = bucketSizes.clone();
        // Sorted, so the first bucket that fits is the smallest one, and binarySearch in release
        // works.
        java.util.Arrays.sort(this.bucketSizes);
        this.maxFreePerBucket = maxFreePerBucket;
    }

    /** The bucket size that holds size bytes, or size itself when no bucket is large enough. */
    public int bucketSizeFor(int size) {
        for (int bucket : bucketSizes) {
            // Example: with buckets 1024 and 4096, a request for 1500 bytes gets 4096.
            if (bucket >= size) {
                return bucket;
            }
        }
        // Too large for any bucket: an exact-size array that release will not keep.
        return size;
    }

    public synchronized byte[] get(int size) {
        int bucket = bucketSizeFor(size);
        ArrayDeque<byte[]> queue = free.get(bucket);
        if (queue != null && !queue.isEmpty()) {
            return queue.pop();
        }
        return new byte[bucket];
    }

    public synchronized void release(byte[] chunk) {
        // Arrays whose length is not a bucket size are never pooled.
        if (java.util.Arrays.binarySearch(bucketSizes, chunk.length) < 0) {
            return;
        }
        ArrayDeque<byte[]> queue = free.get(chunk.length);
        if (queue == null) {
            queue = new ArrayDeque<>();
            free.put(chunk.length, queue);
        }
        // Beyond the per-bucket limit the chunk is dropped.
        if (queue.size() < maxFreePerBucket) {
            queue.push(chunk);
        }
    }
}
