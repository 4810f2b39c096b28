/*
 * Parses a decimal int, returning the given default when the text is null, empty, out of range or
 * not a number.
 */
package app.core;

public class IntParser {
    public static int parseIntOrDefault(String s, int defaultInt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultInt;
        }
    }
}
