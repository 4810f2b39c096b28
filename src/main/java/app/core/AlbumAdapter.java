/*
 * Drives a picture-picker grid in which position 0 is a camera tile and every other position shows
 * an album picture with a check mark. Selection calls go to the shared ThumbnailCheckList
 * singleton, and any exception they throw is reported as false. To avoid reloading pictures, each
 * ImageView's tag holds the uri it last loaded, and uriCache maps an original path (or "camera_0")
 * to that same uri. A bind reloads only when the tag is empty or differs from the cached uri. With
 * nothing cached, the thumbnail path is looked up in MediaStore on a background task and then
 * displayed on the main thread.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.ui.view.AlbumView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumAdapter extends SelectableAdapter {

    private Logger logger = Logs.getLogger(getClass());
    /**
     * Only the DATA column is requested, because the lookup needs nothing but the thumbnail file
     * path of the matching row.
     */
    private static final String[] PROJECTION_DATA = new String[] { MediaStore.Images.Media.DATA };

    /**
     * Shared by every holder and never cleared here. Values are the uris that last loaded, or last
     * failed, for a key, and a bind compares them against the view's tag.
     */
    private Map<String, String > uriCache = new HashMap<>();
    /**
     * Selection state lives in the singleton, not in this adapter, so anything else that calls
     * getInstance sees and changes the same checks.
     */
    private ThumbnailCheckList selectionManager = ThumbnailCheckList.getInstance();
    /**
     * Must be set before binding pictures that have no thumbnail path; while it is null,
     * queryThumbnailPath leaves the data untouched.
     */
    private ContentResolver contentResolver;
    private String albumName;
    /**
     * Reported to the base class through getImageWidth and getImageHeight.
     */
    private int thumbWidth = 200;
    private int thumbHeight = 200;

    private View.OnClickListener clickListener;
    private OnAlbumItemClickListener itemClickListener;
    private View.OnLongClickListener longClickListener;

    public AlbumAdapter(Context context) {
        super(context);
    }

    public void setContentResolver(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemClickListener(OnAlbumItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * Returns what putMagazine returns. Any exception is logged and also yields false, so a caller
     * cannot tell a refusal from an error.
     */
    public boolean selectItem(String key, MagazineData magazine) {
        try {
            return selectionManager.putMagazine(key, magazine);
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
            return false;
        }
    }

    @Override
    public boolean removeSelected(String path) {
        try {
            return selectionManager.removeMagazine(path);
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
            return false;
        }
    }

    @Override
    public void clearSelected() {
        selectionManager.clearChecked();
    }

    @Override
    public int getSelectedCount() {
        return selectionManager.size();
    }

    @Override
    public boolean isSelected(String path) {
        // A null or empty path is answered false without consulting the selection manager.
        logger.debug("[album] isChecked path:{}", path);
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        try {
            return selectionManager.isChecked(path);
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
            return false;
        }
    }

    /**
     * Forwarded to the shared manager, so the limit also applies to every other user of the
     * singleton.
     */
    public void setMaxSelection(int maxSelection) {
        selectionManager.setMaxCount(maxSelection);
    }

    public List<MagazineData> getSelectedData() {
        return selectionManager.getCheckedMagazines();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each holder keeps the listeners that are set when it is created, so setting a listener
        // later does not reach holders that already exist.
        AlbumHolder albumHolder =
                new AlbumHolder((AlbumView) getInflater().inflate( AppResources.layout.view_album, parent, false));
        albumHolder.setOnClickListener(clickListener);
        albumHolder.setOnLongClickListener(longClickListener);
        albumHolder.setOnItemClickListener(itemClickListener);
        return albumHolder;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull MagazineData data) {
        final AlbumView albumView = ((AlbumHolder)viewHolder).getAlbumView();
        ImageView imageView = albumView.getAlbumPic();
        // Position 0 is reserved for the camera tile, which has no check mark and shows a centered
        // icon on the title color. Every other position shows a cropped picture.
        if (position == 0) {
            albumView.setCheckImageVisibility(View.GONE);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setBackgroundColor(getContext().getResources().getColor(AppResources.color.magazine_setting_title_color));
            bindCameraImage(albumView, imageView);
        } else {
            albumView.setCheckImageVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(getContext().getResources().getColor(AppResources.color.album_background));
            bindAlbumImage(data, imageView);
        }
        // Check state is set on every bind because a recycled view still shows the state of its
        // previous item.
        bindCheckState(albumView, data);
    }

    @Override
    protected int getImageWidth() {
        return thumbWidth;
    }

    @Override
    protected int getImageHeight() {
        return thumbHeight;
    }

    private void bindCameraImage(AlbumView albumView, final ImageView imageView) {
        // The camera drawable is set directly first, so the tile shows the icon whatever the load
        // below does.
        imageView.setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.upload_ic_camera));
        String cameraUri = uriCache.get("camera_0");
        String cameraTag = (String) albumView.getTag();
        logger.debug("[album_pic_test_camera] loadCamera cameraUri:{} cameraTag:{}", cameraUri, cameraTag);

        // The uri comes from the cache and may be empty; width and height are set to 0.
        ImageConfig imageConfig = createImageOptions().setWidth(0).setHeight(0).setUri(cameraUri);
        if (!TextUtils.isEmpty(cameraUri)) {
            // If the view's tag already equals the cached camera uri, that image is on screen and
            // is not loaded again.
            if (!cameraUri.equals(cameraTag)) {
                ImageUtils.display(imageConfig, imageView);
            }
        } else {
            final String cameraFinalUri = UriUtils.getResourceUri(getContext(), AppResources.drawable.upload_ic_camera);
            logger.debug("[album_pic_test_camera] cameraFinalUri:{}", cameraFinalUri);

            ImageUtils.display(imageConfig, imageView, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(View view) {
                    // After a success, the resource uri is stored in both the cache and the tag,
                    // so later binds take the cached branch above.
                    uriCache.put("camera_0", cameraFinalUri);
                    imageView.setTag(cameraFinalUri);
                }

                @Override
                public void onLoadFailed() {
                    // On failure the icon is set again, so the tile never stays blank.
                    imageView.setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.upload_ic_camera));
                }
            });
        }
    }

    private void bindAlbumImage(@NonNull MagazineData data, @NonNull final ImageView imageView) {
        final String thumbnailPath = data.getThumbnailPath();
        final String originPath = data.getCustomOriginalPath();
        logger.debug("[album_pic_test] thumbnailPath:{} originPath:{}", thumbnailPath, originPath);

        String tag = (String) imageView.getTag();
        logger.debug("[album_pic_test] tag:{}", tag);

        String cacheUri = uriCache.get(originPath);
        logger.debug("[album_pic_test] cacheUri:{}", cacheUri);

        // An empty tag means this view has not yet finished a load, so it always loads.
        if (!TextUtils.isEmpty(tag)) {
            if (!tag.equals(cacheUri)) {
                loadThumbnail(data, imageView, thumbnailPath, originPath, cacheUri);
            } else {
                logger.debug("[album_pic_test] return");
            }
        } else {
            logger.debug("[album_pic_test] tag is null load");
            loadThumbnail(data, imageView, thumbnailPath, originPath, cacheUri);
        }
    }

    /**
     * With a cached uri the picture is displayed straight away; without one, the thumbnail path
     * must be found in the background first.
     */
    private void loadThumbnail(final @NonNull MagazineData data, final @NonNull  ImageView imageView, final String thumbnailPath, final String originPath, String cacheUri) {
        // 没有上次加载过的缩略图uri的话,需要在后台重新查出缩略图的本地路径
        if (TextUtils.isEmpty(cacheUri)) {
            // The content query runs off the main thread. It writes its result into data, which
            // the main-thread runnable then reads back through getThumbnailPath.
            TaskScheduler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    queryThumbnailPath(thumbnailPath, originPath, data);
                    TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The path is read from data rather than from the thumbnailPath
                            // parameter, because the query may have just filled it in.
                            String thumbnailUri = UriUtils.getUri(data.getThumbnailPath());
                            loadImage(originPath, imageView, thumbnailUri);
                        }
                    });
                }
            });
        } else {
            loadImage(originPath, imageView, cacheUri);
        }
    }

    /**
     * Whichever callback runs, the tag and the cache end up holding the same uri, which is what
     * makes bindAlbumImage skip the next bind of this view.
     */
    private void loadImage(final String originPath, final ImageView imageView, final String uri) {
        ImageUtils.display(createImageOptions().setUri(uri).setCenterCrop(true), imageView, new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(View view) {
                logger.debug("[album_pic_test] load complete [setTag] [tag:{}]", uri);
                imageView.setTag(uri);
                uriCache.put(originPath, uri);
            }

            @Override
            public void onLoadFailed() {
                // On failure the original file's uri is recorded instead. The same view is then
                // not reloaded, and a later bind with a different tag loads the original image
                // rather than the thumbnail.
                String failedUri = UriUtils.getUri(originPath);
                logger.debug("[album_pic_test] load failed [setTag] [tag:{}]", failedUri);
                imageView.setTag(failedUri);
                uriCache.put(originPath, failedUri);
            }
        });
    }

    /**
     * Does nothing when a thumbnail path is already known or no ContentResolver was set.
     */
    private void queryThumbnailPath(String thumbnailPath, String originPath, @NonNull MagazineData data) {
        if (TextUtils.isEmpty(thumbnailPath)) {
            logger.debug("[album_pic_test] getPath start");
            if (contentResolver != null) {
                Cursor thumbnailCursor = null;
                try {
                    // Thumbnail rows are matched by IMAGE_ID equal to the picture's image id, and
                    // the first row's DATA column becomes the thumbnail path.
                    thumbnailCursor = contentResolver.query(
                            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                            PROJECTION_DATA,
                            MediaStore.Images.Thumbnails.IMAGE_ID + "=" + data.getImageId(),
                            null,
                            null);
                    if (thumbnailCursor != null) {
                        thumbnailCursor.moveToFirst();
                        int thumbnailColumnIndex = thumbnailCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String path = thumbnailCursor.getString(thumbnailColumnIndex);
                        logger.debug("[album] doInBackground path:{}", path);
                        data.setThumbnailPath(path);
                    } else {
                        // Without a cursor, the original picture serves as its own thumbnail.
                        data.setThumbnailPath(originPath);
                    }
                } catch (Exception e) {
                    logger.warn(e);
                    // Any exception during the query or the read also falls back to the original
                    // path, so data always gets some path once a query is attempted.
                    data.setThumbnailPath(originPath);
                } finally {
                    // Closing in finally releases the cursor on both success and failure; a
                    // failing close is only logged.
                    if (thumbnailCursor != null) {
                        try {
                            thumbnailCursor.close();
                        } catch (Exception e) {
                            logger.warn(e);
                        }
                    }

                }
            }
        }
    }

    private void bindCheckState(AlbumView albumView, MagazineData data) {
        if (data == null) {
            return;
        }
        // An empty selection clears the check without asking isChecked.
        if (selectionManager.size() == 0) {
            albumView.setChecked(false);
            return;
        }
        // Membership is tested by the picture's file path.
        if (selectionManager.isChecked(data.getFilePath())) {
            albumView.setChecked(true);
        } else {
            albumView.setChecked(false);
        }
    }

    /**
     * Passed to each holder when it is created.
     */
    public interface OnAlbumItemClickListener {
        void onItemClick(View view);
    }
}
