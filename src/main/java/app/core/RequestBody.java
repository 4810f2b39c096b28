/*
 * Implementations return the complete XML text of their own content.
 */
package app.core;

/**
 * Content that writes itself as XML.
 */
public interface RequestBody {

    String toXml();
}
