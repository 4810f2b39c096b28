package app.core;

/**
 * Base of the tasks that receivers and triggers hand to the task service.
 */
public abstract class BaseReceiverTask extends SelrorixTask {
}
