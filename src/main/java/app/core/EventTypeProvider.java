/*
 * Lets one handler report every event type it answers.
 */
package app.core;

/**
 * An ActionHandler that serves several EventTypes.
 */
public interface EventTypeProvider {
    EventType[] getEventTypes();
}
