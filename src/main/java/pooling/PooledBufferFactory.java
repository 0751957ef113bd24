package pooling;

import memory.ChunkPool;
import memory.PooledOutputStream;

/**
 * Makes output streams whose bytes live in chunks of its pool.
 */
public final class PooledBufferFactory {
    public final ChunkPool pool;

    public PooledBufferFactory(ChunkPool pool) {
        this.pool = pool;
    }

    public PooledOutputStream newOutputStream() {
        // Starts at bucketSizes[0]; an empty bucketSizes throws ArrayIndexOutOfBoundsException.
        return new PooledOutputStream(pool, pool.bucketSizes[0]);
    }
}
