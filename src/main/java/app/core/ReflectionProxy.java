package app.core;

import java.lang.reflect.Method;

public class ReflectionProxy {
    private static AppLogger logger = LogManager.getLogger(ReflectionProxy.class);

    public static Object invokeProxy(Object otarget, Method method, Object[] arguments) {
        Object result = null;
        long timeStart = System.nanoTime();
        try {
            Class<? extends Object> oClass = otarget.getClass();
            Method oMethod = oClass.getMethod(method.getName(),method.getParameterTypes());
            result = oMethod.invoke(otarget, arguments);
        } catch (Exception e) {
            logger.error(ErrorSource.nibaogang,e);
            return defaultValue(method.getReturnType());
        }  finally {
            long timeCost = (System.nanoTime() - timeStart)/1000000;
            if(timeCost > 50) {
                logger.warn("invoke:{} method:{} use time:{}ms",otarget.hashCode(), method.getName(), timeCost);
            } else {
                logger.info("invoke:{} method:{} use time:{}ms",otarget.hashCode(), method.getName(), timeCost);
            }
        }
        return result;
    }

    public static Object defaultValue(Class<?> type) {
        // 基本类型的默认值
        if (type == int.class || type == Integer.class) {
            return 0;
        } else if (type == long.class || type == Long.class) {
            return 0L;
        } else if (type == byte.class || type == Byte.class) {
            return (byte) 0;
        } else if (type == boolean.class || type == Boolean.class) {
            return false;
        } else if (type == char.class || type == Character.class) {
            return '\u0000';
        } else if (type == float.class || type == Float.class) {
            return 0.0f;
        } else if (type == double.class || type == Double.class) {
            return 0.0d;
        }
        // 其他类型默认返回null
        return null;
    }


}
