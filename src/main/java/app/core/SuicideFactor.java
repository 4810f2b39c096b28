/*
 * Three callbacks a registered factor answers: whether it holds the process alive, and the two
 * outcomes of a pending exit.
 */
package app.core;

/**
 * Something the suicide manager keeps the process alive for while it is registered, and tells
 * when the process is about to exit.
 */
public interface SuicideFactor {

    /**
     * Called just before the process exits.
     */
    void onSuicide();

    /**
     * Called when the pending exit does not go ahead.
     */
    void onSuicideCancel();

    /**
     * True when the process must stay alive while this factor is registered.
     */
    boolean isSuicideEnabled();
}
