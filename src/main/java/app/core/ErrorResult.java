package app.core;

/**
 * An error stanza the server answered with.
 */
public class ErrorResult extends FailureResult {
}
