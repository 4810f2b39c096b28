/*
 * Supplies fixed product name and channel strings, each returned as a constant literal.
 */
package app.core;

public class ProductConfig {

    /**
     * 产品名称定义。
     */
    public static final String getProductName() {
        return "pet";
    }

    /**
     * 获取渠道。
     */
    @Deprecated
    public static final String getChannel() {
        return "android-examplevendor-gallery";
    }

}
