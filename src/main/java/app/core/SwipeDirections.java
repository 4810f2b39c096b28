/*
 * Holds a swipe Direction enum whose constants carry an int code.
 */
package app.core;

public interface SwipeDirections {
	public static enum Direction {
	    LEFT(1),
	    RIGHT(2),
        NONE(0);

	    private int value;

	    private Direction(int val) {
	        this.value = val;
	    }
	}
}
