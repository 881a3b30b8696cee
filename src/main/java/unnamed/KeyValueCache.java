/*
 * Cache contract with a size limit; LruMemoryCache implements it, and put and remove return the
 * value they displace.
 */
package unnamed;

import java.util.Set;

public interface KeyValueCache<K, T> {
    int maxSize();

    int size();

    Set<K> keys();

    boolean containsKey(K k);

    T get(K k);

    T put(K k, T v);

    T remove(K k);

    void evictAll();
}
