/*
 * Keeps the ThumbnailView as a typed field and sets click and long-click listeners directly on it.
 * Each setter replaces the listener the view already had.
 */
package app.core;

import android.view.View;

import com.selrorix.magazine.settings.ui.view.ThumbnailView;

/**
 * Row holder of the thumbnail grid; clicks go to the ThumbnailView itself.
 */
public class ThumbnailViewHolder extends MagazineViewHolder {
    private final ThumbnailView view;

    public ThumbnailViewHolder(ThumbnailView view) {
        super(view);
        this.view = view;
    }

    public ThumbnailView getView() {
        return view;
    }

    public void setClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        view.setOnLongClickListener(listener);
    }
}
