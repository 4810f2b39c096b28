/*
 * Checked exception for load failures, with or without a message; it extends Exception directly
 * rather than DataException.
 */
package app.core;

@SuppressWarnings("serial")
public class LoadException extends Exception {
	
	/**
	 * Construct with the specified explanation.
	 */
	public LoadException(String m) {
		super(m);
	}
	
	/**
	 * Construct without an explanation.
	 */
	public LoadException() {
		super();
	}
	
}
