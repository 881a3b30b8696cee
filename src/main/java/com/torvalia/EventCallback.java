/*
 * Single-method callback that receives an event of type T.
 */
package com.torvalia;

public interface EventCallback<T> {
    void onEvent(T event);
}
