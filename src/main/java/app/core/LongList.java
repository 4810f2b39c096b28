/*
 * Uses the same chunked, append-only layout as IntList but holds longs, read back as the whole
 * value, its low 32 bits or its high 32 bits. Index i lives in chunk i >> chunkShift at slot i &
 * chunkMask.
 */
package app.core;

import java.util.ArrayList;

/**
 * A growable list of longs stored in fixed-size chunks.
 *
 */
public class LongList implements LongSequence {
    private int chunkSize;
    private int chunkShift;
    private int chunkMask;
    private ArrayList chunks;
    private int count;
    private int capacity;

    public LongList() {
        count = 0;
        capacity = 0;
        chunkSize = 1024;
        chunkShift = 10;
        chunkMask = chunkSize - 1;

        chunks = new ArrayList();
    }

    public LongList(int sz) {
        // Unlike IntList, an exponent of 0 is rejected here, so the smallest chunk holds 2 longs.
        if (sz <= 0) {
            throw new IllegalArgumentException();
        }
        count = 0;
        capacity = 0;
        chunkSize = 1 << sz;
        chunkShift = sz;
        chunkMask = chunkSize - 1;

        chunks = new ArrayList();
    }

    public LongList(int sz, int maxElem) {
        if (sz <= 0) {
            throw new IllegalArgumentException();
        }
        count = 0;
        capacity = 0;
        chunkSize = 1 << sz;
        chunkShift = sz;
        chunkMask = chunkSize - 1;

        // maxElem sets the initial capacity of the ArrayList of chunk arrays, so it counts chunks,
        // not longs.
        chunks = new ArrayList(maxElem);
    }

    public void add(long x) {
        int slice;
        long[] data = null;

        if (chunks.size() == 0) {
            data = new long[chunkSize];
            chunks.add(data);
            capacity = chunkSize;
        } else {
            slice = Math.min(count >> chunkShift,
                    chunks.size() - 1);
            data = (long[]) chunks.get(slice);
        }

        // count < capacity is the same test IntList writes as count + 1 <= capacity; a full chunk
        // leads to a new chunk with x in slot 0.
        if (count < capacity) {
            data[count & chunkMask] = x;
            count++;
        } else {
            data = new long[chunkSize];
            count++;
            capacity += chunkSize;
            chunks.add(data);
            data[0] = x;
        }
    }

    @Override
    public long getLong(int offset) {
        return ((long[]) chunks.get(offset >> chunkShift))[offset &
                chunkMask];
    }

    @Override
    public int getInt(int offset) {
        if (offset < 0 || offset >= size()) {
            throw new IndexOutOfBoundsException();
        }
        // The narrowing cast keeps the low 32 bits: 0x0000000100000005L reads as 5.
        return (int)
                (((long[]) chunks.get(offset >> chunkShift))[offset & chunkMask]);
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public int getHigh(int offset) {
        if (offset < 0 || offset >= size()) {
            throw new IndexOutOfBoundsException();
        }
        // Masking and then shifting by 32 leaves the upper word: 0x0000000700000005L gives 7, and
        // -1L gives -1.
        return (int)
                ((((long[]) chunks.get(offset >> chunkShift))[offset & chunkMask]
                        & 0xFFFFFFFF00000000L) >> 32);
    }

}
