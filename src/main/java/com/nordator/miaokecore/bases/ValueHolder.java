/*
 * Immutable wrapper for a value of any type, read back as a caller-chosen type and hashed by its
 * string form.
 */
package com.nordator.miaokecore.bases;

public class ValueHolder {
    public static final ValueHolder EMPTY = new ValueHolder(0);
    private final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    public <T> T get() {
        T result = null;
        try {
            // Because T is erased, the value is returned unchanged and the caller's assignment
            // performs the real type check.
            result = (T) value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
