/*
 * Reads and writes object fields by reflection, converting between field values and a storable
 * form. readField turns byte arrays into Base64 text and enums into their names. writeField runs
 * the incoming value through parseValue, which turns a String back into the field's declared type,
 * before setting it. Reflection failures surface as ResponseException with code 'bad_response'.
 */
package app.core;

import java.lang.reflect.Field;

public class FieldValueConverter {
    private static Object toStorable(Object value) {
        if (value == null) {
            return null;
        }

        Class<?> type = value.getClass();
        if (type == byte[].class) {
            return Base64Util.encodeToString((byte[]) value);
        }
        if (Enum.class.isAssignableFrom(type)) {
            return ((Enum<?>) value).name();
        }

        return value;
    }

    public static Object parseValue(Field field, Object value) {
        if (field == null || value == null) {
            return null;
        }

        // Only strings are converted; any other object is returned as is and must already fit the
        // field.
        if (value.getClass() != String.class) {
            return value;
        }

        Class<?> type = field.getType();
        try {
            String string = (String) value;
            // Only primitive types, byte arrays and enums are handled; boxed types such as
            // Integer, and any other type, keep the raw string.
            if (type == String.class) {
                // already a string
            } else if (type == byte[].class) {
                // Line breaks are stripped first so wrapped Base64 text decodes.
                value = Base64Util.decode(string.replaceAll("\r", "")
                        .replaceAll("\n", ""));
            } else if (type == short.class) {
                value = new Short(string);
            } else if (type == int.class) {
                value = new Integer(string);
            } else if (type == long.class) {
                value = new Long(string);
            } else if (type == boolean.class) {
                // Any text other than 'true', ignoring case, gives false.
                value = Boolean.valueOf(string);
            } else if (type == float.class) {
                value = new Float(string);
            } else if (type == double.class) {
                value = new Double(string);
            } else if (type == byte.class) {
                value = new Byte(string);
            } else if (Enum.class.isAssignableFrom(type)) {
                // An unknown name throws IllegalArgumentException, which is not caught here;
                // writeField turns it into a ResponseException.
                value = Enum.valueOf((Class<Enum>) type, string);
            }
        } catch (NumberFormatException e) {
        }

        // After a NumberFormatException the unparsed string is returned, so writeField's set on a
        // numeric field then fails with IllegalArgumentException.
        return value;
    }

    public static Object readField(Object target, Field field) {
        try {
            field.setAccessible(true);
            return toStorable(field.get(target));
        } catch (IllegalArgumentException e) {
            throw new ResponseException("bad_response", e.getMessage());
        } catch (IllegalAccessException e) {
            throw new ResponseException("bad_response", e.getMessage());
        }
    }

    public static boolean writeField(Object target, Field field, Object value) {
        try {
            value = parseValue(field, value);

            field.setAccessible(true);
            // A null value from parseValue's null case throws here for a primitive field and
            // becomes a ResponseException.
            field.set(target, value);
            return true;
        } catch (IllegalArgumentException e) {
            throw new ResponseException("bad_response", e.getMessage());
        } catch (IllegalAccessException e) {
            throw new ResponseException("bad_response", e.getMessage());
        }
    }
}
