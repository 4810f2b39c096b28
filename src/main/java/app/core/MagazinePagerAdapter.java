/*
 * Base ViewPager adapter for a list of magazine items. instantiateItem looks up the item for a
 * position, lets the subclass build its view and adds that view to the pager, and the view itself
 * serves as the page key. The adapter also stores the inflater, the screen size, the two click
 * listeners and an image-load callback for subclasses to use.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.List;

public abstract class MagazinePagerAdapter extends PagerAdapter {

    private Logger logger;
    private List<MagazineData> items;

    private Context context;
    private LayoutInflater inflater;
    private LockClickListener lockClickListener;
    private PreviewClickListener previewClickListener;
    private ImageLoadCallback loadCallback;

    private int screenWidth;
    private int screenHeight;

    public MagazinePagerAdapter(Context context) {
        logger = Logs.getLogger(getClass());

        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        if (items == null || items.isEmpty()) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so a page matches only the identical view
        // object.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so notifyDataSetChanged makes the pager destroy and
        // re-create all pages after setItems swaps the list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns null for a position with no item. If creating or adding the view throws, the error
     * is logged and the view made so far, which may be null, is returned.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final MagazineData item = getItem(position);
        if (item == null) {
            return null;
        }

        View itemView = null;
        try {
            itemView = createItemView(item, container);
            container.addView(itemView, 0);
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
        return itemView;
    }

    @NonNull
    protected abstract View createItemView(@NonNull MagazineData item, ViewGroup container);

    public void setItems(List<MagazineData> items) {
        this.items = items;
    }

    /**
     * Returns null for negative positions, for a null or empty list, and for positions at or past
     * the list size.
     */
    @Nullable
    private MagazineData getItem(int position) {
        if (position < 0) {
            return null;
        }

        if (items == null || items.isEmpty() || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void setLockClickListener(LockClickListener listener) {
        lockClickListener = listener;
    }

    public void setLoadCallback(ImageLoadCallback callback) {
        loadCallback = callback;
    }

    LayoutInflater getInflater() {
        return inflater;
    }

    int getScreenHeight() {
        return screenHeight;
    }

    int getScreenWidth() {
        return screenWidth;
    }

    public interface LockClickListener {
        void onLockClick(View title);
    }

    public interface PreviewClickListener {
        void onPreviewClick(View title);
    }

    public ImageLoadCallback getLoadCallback() {
        return loadCallback;
    }

    public LockClickListener getLockClickListener() {
        return lockClickListener;
    }

    public void setPreviewClickListener(PreviewClickListener previewClickListener) {
        this.previewClickListener = previewClickListener;
    }

    public PreviewClickListener getPreviewClickListener() {
        return previewClickListener;
    }

    /**
     * Does nothing here; LockscreenGalleryAdapter overrides it to clear its image caches.
     */
    public void release() {/*nothing*/}
}
