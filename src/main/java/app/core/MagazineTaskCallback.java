package app.core;

import java.util.List;

/**
 * Adds load and cancel events to the update listener.
 */
public interface MagazineTaskCallback extends MagazineUpdateListener {

    void onContentsLoaded(List<MagazineContent> magazineContents);

    @Override
    void onUpdate();

    void onCancel();
}
