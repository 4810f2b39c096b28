/*
 * Marker interface that adds no members to EventTyped.
 */
package app.core;

public interface ActionEvent extends EventTyped{
}
