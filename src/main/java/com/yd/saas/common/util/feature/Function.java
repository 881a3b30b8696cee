/*
 * A one-argument mapping from T to R, as Optional.map takes.
 */
package com.yd.saas.common.util.feature;

public interface Function<T, R> {
    R apply(T t);
}
