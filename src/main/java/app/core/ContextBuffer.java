/*
 * Turns a bit exponent into a power-of-two chunk size with its matching mask and bit count, and
 * keeps a growth increment beside them.
 */
package app.core;

import java.util.ArrayList;

/**
 * Holds the sizing of a chunked buffer; the chunk size is given as a
 * power of two.
 */
public class ContextBuffer {

    private ArrayList chunks;
    private int bufferSize;
    private int bufferMask;
    private int bufferBits;
    private int increment;

    public ContextBuffer(int sz, int gr) {

        if (sz < 0) {
            throw new IllegalArgumentException("invalid Buffer size");
        }

        // sz is an exponent, not a size: sz = 4 gives bufferSize 16, bufferMask 15 (binary 1111)
        // and bufferBits 4, so an offset splits into offset >> 4 and offset & 15.
        bufferSize = 1 << sz;
        bufferMask = bufferSize - 1;
        bufferBits = sz;
        increment = gr;
        if (increment < 0) {
            throw new IllegalArgumentException(
                    "context buffer's incremental size must be greater than zero");
        }


        chunks = new ArrayList();
    }

}
