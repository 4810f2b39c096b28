/*
 * Pager adapter that inflates one full-screen page for each magazine item, with a title, a
 * description, a click area and a badge for dynamic items. The picture's download path is resolved
 * on a background task the first time an id is shown, then cached by id so later pages for that id
 * display at once. Click events are passed to the listeners held by the base class. release clears
 * the cached images and paths.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LockscreenGalleryAdapter extends MagazinePagerAdapter {
    private Logger logger = Logs.getLogger(getClass());

    /**
     * Maps item id to its resolved download path. It is filled by the background task in
     * loadPicture and emptied by release.
     */
    private Map<String, String> downloadPathCache = new HashMap<>();

    private ImageConfig imageOptions;

    public LockscreenGalleryAdapter(Context context) {
        super(context);
        // A single config sized to the screen and center-cropped is used for every page, and
        // displayPicture sets its URI before each load.
        imageOptions = new ImageConfig()
                .setErrorRes(R.drawable.img_lockscreen_default)
                .setPlaceholder(R.drawable.img_lockscreen_default)
                .setWidth(getScreenWidth())
                .setHeight(getScreenHeight())
                .setCenterCrop(true);
    }


    @NonNull
    @Override
    protected View createItemView(@NonNull final MagazineData item, ViewGroup container) {
        final FrameLayout layout = (FrameLayout) getInflater().inflate(R.layout.viewpager_gallery_item_layout, container, false);
        final ImageView imageView = (ImageView) layout.findViewById(R.id.lock_pic);

        final TextView txtTitle = (TextView) layout.findViewById(R.id.lock_content_title);
        final TextView txtDes = (TextView) layout.findViewById(R.id.lock_content_des);
        final View title = layout.findViewById(R.id.lock_content_back);
        final View click = layout.findViewById(R.id.lock_click);
        final ImageView dynamicPreview = (ImageView) layout.findViewById(R.id.show_dynamic_preview);

        // If any step fails, the error is logged and the partly set-up layout is still returned as
        // the page.
        try {
            String thumbTitleText = item.getTitle();
            String thumbDesText = item.getContent();

            click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both click listeners receive the title container view, not the view that was
                    // clicked.
                    if (getLockClickListener() != null)
                        getLockClickListener().onLockClick(title);
                }
            });
            dynamicPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreviewClickListener previewClickListener = getPreviewClickListener();
                    if (previewClickListener != null) {
                        previewClickListener.onPreviewClick(title);
                    }
                }
            });

            // The divider line is hidden when either the title or the description is empty.
            if (TextUtils.isEmpty(thumbTitleText) || TextUtils.isEmpty(thumbDesText)) {
                layout.findViewById(R.id.lock_content_line).setVisibility(View.GONE);
            }


            //预览图
            loadPicture(item, imageView);
            updateDynamicBadge(dynamicPreview, item);
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }

        return layout;
    }

    private void updateDynamicBadge(ImageView dynamicPreview, MagazineData item) {
        String type = item.getType();
        // The badge shows only when the type is exactly "dynamic"; a null or other type hides it.
        if ("dynamic".equals(type)) {
            dynamicPreview.setVisibility(View.VISIBLE);
        } else {
            dynamicPreview.setVisibility(View.GONE);
        }
    }

    private void loadPicture(final MagazineData item, final ImageView imageView) {
        final String id = item.getId();
        final String type = item.getType();
        String downloadPath = downloadPathCache.get(id);
        // On a cache miss, the path is worked out off the main thread: the stored file path is
        // resolved to a full storage path, and DownloadUrls picks the URL from the type, image URL
        // and that path. The result is cached before it is displayed.
        if (TextUtils.isEmpty(downloadPath)) {
            TaskScheduler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    String filePath = item.getFilePath();
                    String imageUrl = item.getImageUrl();
                    String fullPath = StoragePaths.resolveMagazinePath(filePath, true, true);
                    logger.info("[gallery_test] [load_pic] [id:{}] [type:{}] [path:{}] [imageUrl:{}] [fullPath:{}]", id, type, filePath, imageUrl, fullPath);
                    String downloadPath = DownloadUrls.getDownloadUrl(type, imageUrl, fullPath);
                    logger.debug("[gallery_test] [load_pic] [downloadPath:{}]", downloadPath);
                    downloadPathCache.put(id, downloadPath);
                    displayPicture(downloadPath, imageView, type, id);
                }
            });
        } else {
            displayPicture(downloadPath, imageView, type, id);
        }
    }

    /**
     * An analytics start event is reported with the item id, then the load is moved to the main
     * thread, because this method is also called from the background task in loadPicture.
     */
    private void displayPicture(final String path, final ImageView imageView, final String type, String id) {
        AnalyticsParams params = Analytics.createParams();
        params.put("id", id);
        Analytics.report(TrackEvent.mag_gallery_load_pic_start, params);

        TaskScheduler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ImageUtils.display(imageOptions.setUri(path), imageView, getLoadCallback());
            }
        });
    }

    @Override
    public void release() {
        // Each cached path is removed from the image loader's cache before the map is cleared, so
        // later pages resolve and load their pictures again.
        Collection<String> pathList = downloadPathCache.values();
        logger.debug("[cache_test] size:{}", pathList.size());

        for (String path : pathList) {
            ImageUtils.invalidateCache(path);
        }
        downloadPathCache.clear();
    }
}
