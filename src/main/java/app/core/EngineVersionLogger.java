/*
 * Writes the engine library's fixed version string to the debug log.
 */
package app.core;

public class EngineVersionLogger {
    private static AppLogger logger = LogManager.getLogger(EngineVersionLogger.class);
    public static void logVersion() {
        logger.debug("engineVersion[aar = {}]" , "1.2.6.151");
    }
}
