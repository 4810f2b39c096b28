package app.core;

public interface NetworkManager {

    int getCount();

    void clear();
}
