/*
 * Positional access to longs, either whole through getLong or as the low or high 32 bits through
 * getInt and getHigh.
 */
package app.core;

/**
 * A LongSequence is a list of longs stored in a uniform internal format.
 * Values can be fetched from the list using absolute offsets.
 *
 */
public interface LongSequence {

    public int size();

    public long getLong(int offset);

    public int getInt(int offset);

    public int getHigh(int offset);
}
