/*
 * Abstract RecyclerView holder with no behaviour of its own, extended by the card and notification
 * holders.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class MagazineViewHolder extends RecyclerView.ViewHolder {
    public MagazineViewHolder(View itemView) {
        super(itemView);
    }
}
