/*
 * Reads the channel anew on every call and turns it into text with String.valueOf; nothing is
 * cached.
 */
package app.core;

/**
 * Despite its name this gives the app's channel: getName() is the status provider's channel id.
 */
public class GzipCodec implements Codec2 {

    @Override
    public String getName() {
        return String.valueOf(AppContext.getStatusProvider().getChannel());
    }
}
