/*
 * Wraps one AlbumChooseView as a list row holder, keeping a typed reference to it and forwarding
 * click listeners straight to that view.
 */
package app.core;

import android.view.View;

import com.selrorix.magazine.settings.ui.view.AlbumChooseView;

/**
 * Row holder of the folder chooser; clicks go to the AlbumChooseView itself.
 */
public class AlbumChooseHolder extends MagazineViewHolder {
    /**
     * The same view given to the super constructor, kept here with its concrete type.
     */
    private final AlbumChooseView albumChooseView;

    public AlbumChooseHolder(AlbumChooseView albumChooseView) {
        super(albumChooseView);
        this.albumChooseView = albumChooseView;
    }

    public AlbumChooseView getAlbumChooseView() {
        return albumChooseView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        albumChooseView.setOnClickListener(listener);
    }
}
