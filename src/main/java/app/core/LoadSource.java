/*
 * Declares no members of its own; it only extends Storage.
 */
package app.core;

public interface LoadSource extends Storage {

}
