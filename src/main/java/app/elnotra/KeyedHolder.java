package app.elnotra;

import stream.Stream;

/**
 * Stream of T tagged with a key fixed at construction.
 */
public abstract class KeyedHolder<K, T> extends Stream<T> {
    final K key;

    protected KeyedHolder(K k) {
        this.key = k;
    }
}
