/*
 * Single-method source of an untyped value, returned by get.
 */
package app.supply;

public interface ValueSupplier {
    Object get();
}
