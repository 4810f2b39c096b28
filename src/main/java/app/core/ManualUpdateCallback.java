package app.core;

/**
 * 手动更新回调接口
 */
public interface ManualUpdateCallback extends UpdateCallback {
}
