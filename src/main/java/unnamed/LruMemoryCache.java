/*
 * Least-recently-used cache that sums the sizeOf weight of each entry in currentSize and evicts
 * from the least recently used end whenever the total goes over maxSize, calling onItemEvicted for
 * each entry dropped. With the default weight of 1 per item, size and maxSize count entries. Every
 * public method except evictAll is synchronized, and evictAll goes through the synchronized
 * trimToSize. setSizeMultiplier rescales maxSize from the size given at construction and trims at
 * once.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LruMemoryCache<K, V> implements KeyValueCache<K, V> {
    /**
     * Access order (third argument true) moves an entry to the tail on get and put, so the
     * iterator's first entry is always the least recently used one.
     */
    private final LinkedHashMap<K, V> entries = new LinkedHashMap<>(100, 0.75F, true);
    private final int initialMaxSize;
    private int maxSize;
    private int currentSize = 0;

    public LruMemoryCache(int size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    public synchronized void setSizeMultiplier(float multiplier) {
        if (multiplier < 0.0F) {
            throw new IllegalArgumentException("Multiplier must be >= 0");
        } else {
            // Always scales the original size, not the current one: initial 50 with 0.5 gives 25,
            // and 0 gives 0, which empties the cache.
            this.maxSize = Math.round(this.initialMaxSize * multiplier);
            this.trimToMaxSize();
        }
    }

    /**
     * Subclasses may weight items, but the value must stay the same for an item while it is
     * stored, or the additions and subtractions in currentSize no longer match.
     */
    protected int sizeOf(V item) {
        return 1;
    }

    protected void onItemEvicted(K key, V item) {
    }

    @Override
    public synchronized int maxSize() {
        return this.maxSize;
    }

    @Override
    public synchronized int size() {
        return this.currentSize;
    }

    @Override
    public synchronized boolean containsKey(K key) {
        return this.entries.containsKey(key);
    }

    @Override
    public synchronized Set<K> keys() {
        // Returns the map's live key view, not a copy; later changes show through it, and
        // iterating it is not covered by this object's lock.
        return this.entries.keySet();
    }

    @Override
    public synchronized V get(K key) {
        return this.entries.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        // An item whose weight reaches maxSize is refused and reported as evicted while any
        // existing entry for the key stays: with the default weight 1 and maxSize 1, every put is
        // refused.
        if (this.sizeOf(value) >= this.maxSize) {
            this.onItemEvicted(key, value);
            return null;
        } else {
            V previous = this.entries.put(key, value);
            // A null value adds no weight, and the replaced value's weight is subtracted, so
            // replacing a key keeps the total correct.
            if (value != null) {
                this.currentSize += this.sizeOf(value);
            }

            if (previous != null) {
                this.currentSize -= this.sizeOf(previous);
            }

            // Trimming after the insert can evict other entries but not the new one, since it is
            // now the most recently used.
            this.trimToMaxSize();
            return previous;
        }
    }

    @Override
    public synchronized V remove(K key) {
        V removed = this.entries.remove(key);
        if (removed != null) {
            this.currentSize -= this.sizeOf(removed);
        }

        return removed;
    }

    @Override
    public void evictAll() {
        this.trimToSize(0);
    }

    protected synchronized void trimToSize(int size) {
        // Always removes the head entry, the least recently used, until the total is at or below
        // the target, calling onItemEvicted after each removal.
        while(this.currentSize > size) {
            Map.Entry<K, V> entry = this.entries.entrySet().iterator().next();
            V value = entry.getValue();
            this.currentSize -= this.sizeOf(value);
            K key = entry.getKey();
            this.entries.remove(key);
            this.onItemEvicted(key, value);
        }

    }

    private void trimToMaxSize() {
        this.trimToSize(this.maxSize);
    }
}
