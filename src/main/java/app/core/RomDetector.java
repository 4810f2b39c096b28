/*
 * Identifies the device's ROM or brand, from system properties read by reflection or from the
 * Build brand.
 */
package app.core;

import android.os.Build;

import java.lang.reflect.Method;

/**
 *
 * 判断手机rom的信息
 *
 */
public class RomDetector
{
    private static Logger log = Logs.getLogger(RomDetector.class);

    /**
     *
     * @return the rom is miui or not
     */
    public static boolean isMiui() {
        String properties = getSystemProperty("ro.miui.ui.version.name");
        log.debug("properties:{}",properties);
        // True whenever the property reads as anything but "unknown", so any MIUI version name
        // counts.
        return ! "unknown".equals(properties);
    }

    /**
     * @return the brand is oppo or not
     */
    public static boolean isOppo() {

        log.debug("properties:{}",Build.BRAND);
        // Case-insensitive, so "OPPO" and "Oppo" both match.
        return "oppo".equalsIgnoreCase(Build.BRAND);
    }



    /**
     * @return the rom is yunos or not
     */
    public static boolean isYunos() {
        String properties = getSystemProperty("ro.yunos.build.version");
        return ! "unknown".equals(properties);
    }

    /**
     * Calls SystemProperties.get(name, "unknown") by reflection; a missing property and any
     * reflection failure both return "unknown", which is why callers test for that string.
     */
    public static String getSystemProperty(String name){
        String ret;
        try{
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class<?>[] paramTypes = { String.class, String.class };
            Method get = SystemProperties.getDeclaredMethod("get", paramTypes);
            get.setAccessible(true);
            //参数
            Object[] params = { name, "unknown" };
            ret = (String)get.invoke(null, params);
        } catch (Exception e){
            ret = "unknown";
        }
        return ret;
    }
}
