/*
 * Shows one row per MagazineSources, passing its title, type, url and source arrays to a
 * SubscribeLayoutView and forwarding picture clicks to the listener set through
 * setOnItemClickListener.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrorix.magazine.settings.ui.view.SubscribeLayoutView;

public class SubscribeAdapter extends HeaderFooterAdapter<MagazineSources> {

    private Logger logger = Logs.getLogger(getClass());

    private OnSubscribePictureClickListener pictureClickListener;

    public SubscribeAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnSubscribePictureClickListener listener) {
        // Applied at each bind rather than at holder creation, so a new listener reaches existing
        // rows when they are next bound.
        this.pictureClickListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Holders get no listener here; bindViewHolder attaches it.
        return new SubscribeHolder((SubscribeLayoutView) getInflater().inflate( AppResources.layout.layout_subscribe_item, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull MagazineSources data) {
        SubscribeLayoutView layoutView = ((SubscribeHolder)viewHolder).getSubscribeLayoutView();
        String[] titles = data.getTitles();
        int[] source = data.getTypes();
        layoutView.setSubscribeTitle(titles, source);
        String[] urls = data.getUrls();

        layoutView.setOnItemPictureClickListener(pictureClickListener);
        // The row position is passed along with fresh image options from the base class.
        layoutView.setSubscribeData(createImageOptions(), urls, source, data.getSources(), position);
        layoutView.setSubscribeButton(data.getSources(), source);
    }

    @Override
    protected int getImageWidth() {
        // Both sizes are reported as 0.
        return 0;
    }

    @Override
    protected int getImageHeight() {
        return 0;
    }

    public interface OnSubscribePictureClickListener {
        void onPictureClick(ImageView imageView, @NonNull Bundle bundle);
    }
}
