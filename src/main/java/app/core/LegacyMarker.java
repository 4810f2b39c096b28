/*
 * Deprecated empty interface that declares no methods and acts only as a type tag.
 */
package app.core;

@Deprecated
public interface LegacyMarker {

}
