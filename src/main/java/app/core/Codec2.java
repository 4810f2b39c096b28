/*
 * A single-method interface that supplies the channel name string.
 */
package app.core;

/**
 * The channel the server URL names (ServerConfig puts getName() in its "c" parameter).
 */
public interface Codec2 {

    String getName();
}
