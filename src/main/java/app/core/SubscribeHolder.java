/*
 * Keeps a typed reference to the SubscribeLayoutView it passes to MagazineViewHolder, so binding
 * code reaches it without a cast.
 */
package app.core;

import com.selrorix.magazine.settings.ui.view.SubscribeLayoutView;

/**
 * Row holder of the subscription list: one SubscribeLayoutView of three sources.
 */
public class SubscribeHolder extends MagazineViewHolder {
    private final SubscribeLayoutView layoutView;

    public SubscribeHolder(SubscribeLayoutView layoutView) {
        super(layoutView);
        this.layoutView = layoutView;
    }

    public SubscribeLayoutView getSubscribeLayoutView() {
        return layoutView;
    }
}
