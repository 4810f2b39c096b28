/*
 * Keeps the SubscribeContentView handed to MagazineViewHolder as a typed field, so binding code
 * reaches it through getView without a cast.
 */
package app.core;

import com.selrorix.magazine.settings.ui.view.SubscribeContentView;

/**
 * Cell holder of a source's content grid.
 */
public class SubscribeViewHolder extends MagazineViewHolder {
    private final SubscribeContentView view;

    public SubscribeViewHolder(SubscribeContentView view) {
        super(view);
        this.view = view;
    }

    public SubscribeContentView getView() {
        return view;
    }
}
