/*
 * Abstract RxJava Observable that keeps a key fixed at construction.
 */
package app.elnotra;

import io.reactivex.Observable;

public abstract class KeyedHolder<K, T> extends Observable<T> {
    final K key;

    protected KeyedHolder(K k) {
        this.key = k;
    }
}
