/*
 * Source of sequential request ids that can be read, advanced, reset and wound back.
 */
package app.core;

public interface RidGenerator {

    long getRid();

    long nextRid();

    void reset();

    void decrement(long diff);
}
