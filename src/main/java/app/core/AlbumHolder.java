/*
 * Wraps one AlbumView as a grid cell holder and forwards listeners to that view: click and
 * long-click go to the view itself, and the adapter's item listener goes to the view's check
 * listener.
 */
package app.core;

import android.view.View;

import com.selrorix.magazine.settings.ui.view.AlbumView;

/**
 * Cell holder of the album grid: a click on the tile goes to the click listener, a click on its
 * check icon to the item listener.
 */
public class AlbumHolder extends MagazineViewHolder {
    private final AlbumView albumView;

    public AlbumHolder(AlbumView albumView) {
        super(albumView);
        this.albumView = albumView;
    }

    public AlbumView getAlbumView() {
        return albumView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        albumView.setOnClickListener(listener);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        albumView.setOnLongClickListener(listener);
    }

    /**
     * Although named for item clicks, this installs the listener through setOnItemCheckListener,
     * so it fires from the view's check handling.
     */
    public void setOnItemClickListener(AlbumAdapter.OnAlbumItemClickListener listener) {
        albumView.setOnItemCheckListener(listener);
    }
}
