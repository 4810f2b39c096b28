/*
 * Declares a single method that maps one string to another and leaves the mapping to implementers.
 */
package app.core;

public interface StringResolver {
    String resolve(String string);
}
