package app.core;

/**
 * Observers are held one per name, and notify reaches only that name.
 */
public interface ObserverRegistry {
    /**
     * 注册一个观察者
     * 若已经注册过相同名称的观察者，则忽略
     */
    void register(String name, Observer observer);

    /**
     * notify one observer
     */
    void notify(String name, Object...p);

    void clear();
}
