/*
 * Wraps a value that may be null. ofNullable hands out the shared empty instance for null, and
 * ifPresent, map and orElse each test the value first, so calls chain without null checks.
 */
package com.yd.saas.common.util.feature;

/** A value that may be absent (java.util.Optional needs a newer Android). */
public final class Optional<T> {
    /**
     * The unchecked cast in ofNullable holds because this instance carries no T.
     */
    private static final Optional<?> EMPTY = new Optional<>(null);
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? (Optional<T>) EMPTY : new Optional<>(value);
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        // An empty value skips the mapper, and a mapper that returns null also gives empty.
        return value == null ? ofNullable(null) : ofNullable(mapper.apply(value));
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
