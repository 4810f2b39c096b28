/*
 * Thumbnail grid adapter for magazine items with selection support. When a row is bound, the image
 * view's tag, which holds the path last loaded into it, is compared with the path cached for the
 * item's file path, and the row reloads only if they differ. Static items load from a resolved
 * storage path. Dynamic items get a download URL worked out on a background task. Both end in
 * loadRemotePicture on the main thread, which records the tag and cache entry on success.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.ui.view.ThumbnailView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ThumbnailAdapter extends SelectableAdapter {

    private Logger logger = Logs.getLogger(getClass());

    /**
     * Maps an item's file path to the full path or URL that last loaded successfully for it.
     */
    private Map<String, String> fullPathCache = new HashMap<>();

    private View.OnClickListener clickListener;

    private View.OnLongClickListener longClickListener;

    private int imageWidth = 0;
    private int imageHeight = 0;

    public ThumbnailAdapter(Context context) {
        super(context);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        // The listeners are read here when each holder is created, so setClickListener only
        // affects holders created after it is called.
        ThumbnailView thumbnailView = (ThumbnailView) getInflater().inflate(R.layout.view_thumbnail, parent, false);

        ThumbnailViewHolder viewHolder = new ThumbnailViewHolder(thumbnailView);
        viewHolder.setClickListener(clickListener);
        viewHolder.setLongClickListener(longClickListener);
        return viewHolder;
    }


    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull MagazineData item) {
        ThumbnailView thumbnailView = ((ThumbnailViewHolder) holder).getView();

        ImageView thumbnailPic = thumbnailView.getThumbnailPic();
        final String tag = (String) thumbnailPic.getTag();
        final String path = item.getFilePath();
        final String fullPath = fullPathCache.get(path);

        logger.debug("[thumbnail_pic_test] [tag:{}] [path:{}] [fullPath:{}]", tag, path, fullPath);

        // The load is skipped only when the tag equals the cached path. For example, a tag
        // "/a.jpg" with a cached "/a.jpg" skips, while a missing cache entry gives null and always
        // reloads.
        if (TextUtils.isEmpty(tag)) {
            logger.debug("[thumbnail_pic_test] tag empty load");
            loadPicture(item, thumbnailPic, path, fullPath);
        } else {
            logger.debug("[thumbnail_pic_test] tag not empty");
            if (tag.equals(fullPath)) {
                logger.debug("[thumbnail_pic_test] tag equal return");
            } else {
                logger.debug("[thumbnail_pic_test] tag not empty load");
                loadPicture(item, thumbnailPic, path, fullPath);
            }
        }

        updateSelection(position, thumbnailView);
    }


    @Override
    protected int getImageWidth() {
        return imageWidth;
    }

    @Override
    protected int getImageHeight() {
        return imageHeight;
    }

    private void loadPicture(@NonNull MagazineData item, ImageView thumbnailPic, String path, String fullPath) {
        if (!item.isStatic()) {
            logger.debug("[thumbnail_pic_test] [load dynamic]");
            loadDynamicPicture(item, thumbnailPic, path, fullPath);
        } else {
            logger.debug("[thumbnail_pic_test] [load static]");
            loadStaticPicture(thumbnailPic, path, fullPath);
        }
    }

    private void loadStaticPicture(ImageView thumbnailPic, String path, String fullPath) {
        // Without a cached path, the storage path is resolved from the file path, and nothing
        // loads if that resolves to empty.
        if (TextUtils.isEmpty(fullPath)) {
            logger.debug("[thumbnail_pic_test] [load static] fullPath is null");
            fullPath = StoragePaths.resolveMagazinePath(path, true, true);
            if (!TextUtils.isEmpty(fullPath)) {
                loadRemotePicture(thumbnailPic, path, fullPath);
            }
        } else {
            logger.debug("[thumbnail_pic_test] [load static] fullPath:{}", fullPath);
            loadRemotePicture(thumbnailPic, path, fullPath);
        }
    }

    private void loadRemotePicture(final ImageView thumbnailPic, final String path, final String fullPath) {

        TaskScheduler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The path is turned into a URI before display; on success the cache entry and the
                // view tag are both set so the next bind can skip reloading.
                String uri = UriUtils.getUri(fullPath);
                ImageConfig options = createImageOptions()
                        .setUri(uri)
                        .setFit(true)
                        .setCenterCrop(true);
                ImageUtils.display(options, thumbnailPic, new ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess(View view) {
                        fullPathCache.put(path, fullPath);
                        thumbnailPic.setTag(fullPath);
                        logger.debug("[thumbnail_pic_test] [load complete] set tag");
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
            }
        });
    }

    private void loadDynamicPicture(final MagazineData item, final ImageView thumbnailPic, final String path, String fullPath) {
        // Without a cached path, the download URL is built from the item's image URL on a
        // background task. dynamicPath is only logged, and loadRemotePicture then moves the load
        // back to the main thread.
        if (TextUtils.isEmpty(fullPath)) {
            logger.debug("[thumbnail_pic_test] [load dynamic] fullPath is null");
            final String imageUrl = item.getImageUrl();
            final String dynamicPath = StoragePaths.resolveMagazinePath(imageUrl, true, true);
            TaskScheduler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    String imageDownloadUrl = DownloadUrls.getImageDownloadUrl(imageUrl);
                    logger.debug("[thumbnail_pic_test] [gallery_test] [load dynamic] dynamicPath:{} imageDownloadUrl:{}", dynamicPath, imageDownloadUrl);
                    loadRemotePicture(thumbnailPic, path, imageDownloadUrl);
                }
            });
        } else {
            logger.debug("[thumbnail_pic_test] [gallery_test] [load dynamic] fullPath:{}", fullPath);
            loadRemotePicture(thumbnailPic, path, fullPath);
        }
    }

    private void updateSelection(int position, ThumbnailView thumbnailView) {
        if (selectMode) {
            thumbnailView.setMaskVisibility(View.VISIBLE);
            // Selection is checked against the row position as a string, not the item's id, so an
            // id added to the selection must be that number for the check box to show.
            if (selectedIds.contains(String.valueOf(position))) {
                thumbnailView.setChecked(true);
            } else {
                thumbnailView.setChecked(false);
            }
        } else {
            thumbnailView.setMaskVisibility(View.GONE);
        }
    }

    /**
     * 清理 URL 缓存
     */
    public void clearCache() {
        // Each cached path is removed from the image loader's cache before the map is cleared, so
        // the next binds load every thumbnail again.
        Collection<String> pathList = fullPathCache.values();
        logger.debug("[cache_test] size:{}", pathList.size());

        for (String path : pathList) {
            ImageUtils.invalidateCache(path);
        }
        fullPathCache.clear();
    }
}
