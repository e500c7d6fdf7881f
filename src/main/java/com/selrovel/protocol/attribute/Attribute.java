package com.selrovel.protocol.attribute;

/**
 * The value a request holds under an AttributeKey.
 */
public final class Attribute<T> {

    private volatile T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
