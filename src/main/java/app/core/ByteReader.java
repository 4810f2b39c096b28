/*
 * Minimal contract for reading one byte at an index from any backing store.
 */
package app.core;

/**
 * A ByteReader can read a byte at a given index from an arbitrary
 * source.
 *
 */
public interface ByteReader {
    public abstract byte byteAt(int index);
}
