/*
 * Read-only access to ints by position: size() gives the count and get(offset) returns one value.
 */
package app.core;

/**
 * An IntSequence is a list of ints stored in a uniform internal format.
 * Values can be fetched from the list using absolute offsets.
 *
 */

public interface IntSequence {

    public int size();

    public int get(int offset);

}
