/*
 * init has an empty body, so calling it has no effect.
 */
package app.core;

/**
 * Start-up hook of the status module; the built-in modules need no extra set-up.
 */
public class Initializer {
	public void init() {
	}
}
