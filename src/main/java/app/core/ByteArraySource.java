/*
 * Serves bytes by index from an in-memory array, so code that reads through ByteReader does not
 * depend on where the bytes are stored.
 */
package app.core;

/**
 * A ByteArraySource is a ByteReader that retrieves its input from an
 * array of bytes that is held in memory.
 *
 */
public class ByteArraySource implements ByteReader {

    private byte[] data;

    /**
     * Construct a new ByteArraySource reading a byte array.
     *
     * @param d byte array carrying the data
     * @throws IllegalArgumentException if the array sent is null
     */
    public ByteArraySource(byte[] d) {

        if (d == null) {
            throw new IllegalArgumentException();
        }

        // The array reference is stored without copying, so later changes the caller makes to it
        // show through byteAt.
        data = d;
    }

    /**
     * Fetch the byte at the specified index
     *
     * @param offset byte array offset
     */
    @Override
    public byte byteAt(int offset) {
        // There is no range check here; an offset outside the array throws
        // ArrayIndexOutOfBoundsException.
        return data[offset];
    }
}
