package imagecache;

import com.facebook.common.internal.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import refs.SharedReference;

/**
 * The image memory cache. cacheB holds every cached entry; cacheA holds those no client is using
 * (the ones that may be evicted), oldest first.
 */
public final class ImageCacheHolder {

    /** Entries by key, in insertion order. */
    public static final class EntryMap {
        /**
         * Insertion order makes firstKey the oldest entry, which trim evicts first.
         */
        private final LinkedHashMap<Object, CacheEntry> entries = new LinkedHashMap<>();

        public synchronized CacheEntry get(Object key) {
            return entries.get(key);
        }

        public synchronized void put(Object key, CacheEntry entry) {
            entries.put(key, entry);
        }

        public synchronized CacheEntry remove(Object key) {
            return entries.remove(key);
        }

        public synchronized int size() {
            return entries.size();
        }

        public synchronized Object firstKey() {
            return entries.isEmpty() ? null : entries.keySet().iterator().next();
        }

        /** The entries whose key the predicate accepts (all for null), left in place. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public synchronized ArrayList<CacheEntry> lookupAll(Predicate predicate) {
            ArrayList<CacheEntry> matching = new ArrayList<>();
            for (Map.Entry<Object, CacheEntry> e : entries.entrySet()) {
                if (predicate == null || predicate.apply(e.getKey())) {
                    matching.add(e.getValue());
                }
            }
            return matching;
        }

        /** Removes and returns the entries whose key the predicate accepts (all for null). */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public synchronized ArrayList<CacheEntry> collect(Predicate predicate) {
            ArrayList<CacheEntry> removed = new ArrayList<>();
            Iterator<Map.Entry<Object, CacheEntry>> it = entries.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, CacheEntry> e = it.next();
                if (predicate == null || predicate.apply(e.getKey())) {
                    removed.add(e.getValue());
                    it.remove();
                }
            }
            return removed;
        }
    }

    public final EntryMap cacheA = new EntryMap();
    public final EntryMap cacheB = new EntryMap();
    public int maxEntries;

    public ImageCacheHolder(int maxEntries) {
        // The limit counts entries, not bytes.
        this.maxEntries = maxEntries;
    }

    public ImageCacheHolder() {
        this(256);
    }

    /**
     * Caches the value under the key (replacing an older entry) and hands back a client reference
     * to it; the observer, if any, hears of the store.
     */
    public SharedReference store(Object key, SharedReference value, CacheObserver observer) {
        // A null or invalid value is not cached; the caller gets null instead of a reference.
        if (value == null || !value.isValid()) {
            return null;
        }
        SharedReference toRelease = null;
        SharedReference client;
        synchronized (this) {
            // The key leaves both maps first, so the replaced entry can no longer be looked up or
            // evicted.
            cacheA.remove(key);
            CacheEntry old = cacheB.remove(key);
            if (old != null) {
                // The replaced entry is orphaned; its cache reference is released here only if no
                // client holds it.
                old.isOrphan = true;
                toRelease = lookupEntry(old);
            }
            // The cache keeps its own clone, so the caller's value stays the caller's to close.
            CacheEntry entry = new CacheEntry(key, value.clone());
            // The count starts at 1 for the reference returned below, so the new entry is not in
            // cacheA and cannot be evicted yet.
            entry.clientCount = 1;
            cacheB.put(key, entry);
            client = entry.valueRef.clone();
        }
        // Released outside the lock, so closing the value never runs while the cache is locked.
        SharedReference.release(toRelease);
        if (observer != null) {
            observer.register(key);
        }
        // Storing can push cacheB past maxEntries; trim evicts only unused entries, so the size
        // may stay above the limit while clients hold them.
        trim();
        return client;
    }

    /** A client reference to the cached value of the key, or null on a miss. */
    public synchronized SharedReference lookup(Object key) {
        CacheEntry entry = cacheB.get(key);
        // An entry marked orphan counts as a miss even while it is still in cacheB.
        if (entry == null || entry.isOrphan) {
            return null;
        }
        // Handing out a client takes the entry off the evictable list until reset puts it back.
        cacheA.remove(key);
        entry.clientCount++;
        return entry.valueRef.clone();
    }

    /** Marks the removed entries as dropped by the cache. */
    public synchronized void drop(List<CacheEntry> removed) {
        // A null list or null entries are skipped; nothing is released here.
        if (removed == null) {
            return;
        }
        for (CacheEntry entry : removed) {
            if (entry != null) {
                entry.isOrphan = true;
            }
        }
    }

    /** The cache's own reference of a dropped entry that no client holds, to be closed; else null. */
    public synchronized SharedReference lookupEntry(CacheEntry entry) {
        // Gives the reference only when the entry is dropped and unused, so it is closed exactly
        // when no one can reach it.
        if (entry != null && entry.isOrphan && entry.clientCount == 0) {
            return entry.valueRef;
        }
        return null;
    }

    /** An entry left the evictable set: its cache reference goes once no client holds it. */
    public static void releaseEntry(CacheEntry entry) {
        // Same rule as lookupEntry, but releases directly and takes no lock.
        if (entry != null && entry.clientCount == 0 && entry.isOrphan) {
            SharedReference.release(entry.valueRef);
        }
    }

    /** Evicts the oldest unused entries while the cache holds more than it may. */
    public void trim() {
        ArrayList<CacheEntry> evicted = new ArrayList<>();
        synchronized (this) {
            // Stops when only entries in use remain. For example, maxEntries 2 with 3 entries, 1
            // unused: that one is evicted, leaving 2.
            while (cacheB.size() > maxEntries && cacheA.size() > 0) {
                Object key = cacheA.firstKey();
                CacheEntry entry = cacheA.remove(key);
                cacheB.remove(key);
                if (entry != null) {
                    entry.isOrphan = true;
                    evicted.add(entry);
                }
            }
        }
        for (CacheEntry entry : evicted) {
            // Released after leaving the lock; lookupEntry gives a reference only for entries with
            // no clients.
            SharedReference.release(lookupEntry(entry));
        }
    }

    /** Evicts every unused entry whose client count has dropped to zero since it was looked up. */
    public void reset() {
        synchronized (this) {
            // lookupAll returns a new list, so cacheA can be filled while the entries are walked.
            for (CacheEntry entry : cacheB.lookupAll(null)) {
                // Entries already queued keep their place; newly unused ones join the end, behind
                // them for eviction.
                if (entry.clientCount == 0 && cacheA.get(entry.key) == null) {
                    cacheA.put(entry.key, entry);
                }
            }
        }
        trim();
    }
}
