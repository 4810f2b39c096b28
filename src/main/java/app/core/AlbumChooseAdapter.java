/*
 * Lists albums: each row shows the album name, its image count as text and a cover image, and
 * every holder shares one click listener set at creation.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.ui.view.AlbumChooseView;

import java.util.List;

public class AlbumChooseAdapter extends HeaderFooterAdapter<AlbumChooseItem> {
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AlbumChooseAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull AlbumChooseItem data) {
        final AlbumChooseView albumChooseView = ((AlbumChooseHolder)viewHolder).getAlbumChooseView();
        List<MagazineData> imageList = data.getImages();
        // A null image list counts as 0 images.
        int size = imageList != null ? imageList.size() : 0;
        albumChooseView.setAlbumInfo(data.getName(), String.valueOf(size));
        String uri = data.getCoverPath();
        // The cover path is turned into a uri before loading; no load callback is used.
        ImageUtils.display(createImageOptions().setUri(UriUtils.getUri(uri)), albumChooseView.getAlbumThumbnail());
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        AlbumChooseHolder albumChooseHolder =
                new AlbumChooseHolder((AlbumChooseView) getInflater().inflate( AppResources.layout.view_album_item_choose, parent, false));
        // Holders keep the listener set at creation, so setClickListener must be called before
        // rows are created.
        albumChooseHolder.setOnClickListener(clickListener);
        return albumChooseHolder;
    }

    @Override
    protected int getImageWidth() {
        // A fixed 150 by 150 size is reported to the base class.
        return 150;
    }

    @Override
    protected int getImageHeight() {
        return  150;
    }
}
