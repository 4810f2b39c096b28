package app.core;

import java.util.List;

/**
 * Result of a subscribe-content request: the contents on success, or which error ended it.
 */
public abstract class MagazineTaskCallback implements MagazineUpdateListener {

    public abstract void onSuccess(List<MagazineContent> magazineContents);

    public abstract void onEmpty();

    public abstract void onProtocolError();

    public abstract void onNetError();

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
        onProtocolError();
    }

    public void onNoNetwork() {
        onNetError();
    }
}
