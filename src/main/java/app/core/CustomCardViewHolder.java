/*
 * RecyclerView holder whose item view must be a CardView; the constructor casts it and keeps it.
 */
package app.core;

import android.support.v7.widget.CardView;
import android.view.View;

public class CustomCardViewHolder extends MagazineViewHolder {

    private CardView cardView;

    public CustomCardViewHolder(View itemView) {
        super(itemView);
        this.cardView = (CardView) itemView;
    }
}
