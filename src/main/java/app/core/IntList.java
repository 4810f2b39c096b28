/*
 * Stores ints in a list of fixed-size arrays, so growing the list appends a chunk instead of
 * copying everything. The chunk size is a power of two, so an index splits by shift and mask into
 * a chunk number and a slot. add only appends, and get reads by position.
 */
package app.core;

import java.util.ArrayList;

/**
 * A growable list of ints stored in fixed-size chunks.
 *
 */
public class IntList implements IntSequence {

    private int chunkSize;
    private int chunkShift;
    private int chunkMask;
    private ArrayList chunks;
    private int count;
    private int capacity;

    public IntList() {
        count = 0;
        capacity = 0;
        chunkSize = 1024;
        chunkShift = 10;
        chunkMask = chunkSize - 1;

        chunks = new ArrayList();
    }

    public IntList(int sz) {
        if (sz < 0) {
            throw new IllegalArgumentException();
        }
        count = 0;
        capacity = 0;
        // sz is an exponent: sz = 0 gives chunks of one int, and sz = 10 matches the default 1024.
        chunkSize = 1 << sz;
        chunkShift = sz;
        chunkMask = chunkSize - 1;

        chunks = new ArrayList();
    }

    public void add(int x) {
        int slice;
        int[] data = null;

        if (chunks.size() == 0) {
            data = new int[chunkSize];
            chunks.add(data);
            capacity = chunkSize;
        } else {
            // With chunkShift 10 and count 1500, slice is 1 and the slot is 1500 & 1023 = 476.
            // When count equals capacity, for example 1024 with one chunk, count >> 10 would be 1,
            // and min keeps it at 0.
            slice = Math.min(count >> chunkShift,
                    chunks.size() - 1);
            data = (int[]) chunks.get(slice);
        }

        // When the current chunk is full, a new chunk is appended and x goes in its slot 0, which
        // equals count & chunkMask for that count.
        if ((count + 1) <= capacity) {
            data[count & chunkMask] = x;
            count++;
        } else {
            data = new int[chunkSize];
            count++;
            capacity += chunkSize;
            chunks.add(data);
            data[0] = x;
        }
    }

    @Override
    public int get(int offset) {
        if (offset < 0 || offset > size() - 1) {
            throw new IndexOutOfBoundsException();
        }
        // The bounds check above guarantees that chunks.get only receives an index of a chunk that
        // exists.
        return ((int[]) chunks.get(offset >> chunkShift))[offset & chunkMask];
    }

    @Override
    public int size() {
        return count;
    }
}
