/*
 * Single boolean test that callers run to decide whether a condition currently holds.
 */
package app.core;

public interface ConditionCheck {

    boolean check();

}
