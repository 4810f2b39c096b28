/*
 * Maps a class to the zero value Java gives that primitive type, treating each primitive and its
 * wrapper alike and answering null for any other class.
 */
package app.core;

public class DefaultValues {
    private static Logger logger = Logs.getLogger(DefaultValues.class);

    /**
     * 返回给定类型的默认值，非基本类型及其包装类返回 null。
     *
     * @param targetClass 目标类型
     * @return 默认值
     */
    public static Object defaultValueOf(Class<?> targetClass) {
        // Stays null unless a branch matches, so String, void, arrays and a null argument all
        // return null; int.class and Integer.class both give Integer 0.
        Object result = null;
        if (targetClass == int.class || targetClass == Integer.class) {
            result = 0;
        } else if (targetClass == long.class || targetClass == Long.class) {
            result = 0L;
        } else if (targetClass == double.class || targetClass == Double.class) {
            result = 0d;
        } else if (targetClass == float.class || targetClass == Float.class) {
            result = 0f;
        } else if (targetClass == boolean.class || targetClass == Boolean.class) {
            result = false;
        } else if (targetClass == byte.class || targetClass == Byte.class) {
            result = (byte) 0;
        } else if (targetClass == char.class || targetClass == Character.class) {
            result = '\0';
        }
        return result;
    }
}
