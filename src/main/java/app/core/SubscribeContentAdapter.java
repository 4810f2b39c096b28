/*
 * Grid adapter for subscribable magazine content, built on the header/footer adapter. Each row
 * shows a title and a thumbnail, and a row whose id is "-1" is put in a special state without
 * content. After a thumbnail loads, its URL is stored both as the image view's tag and in a cache
 * keyed by content id. Later binds compare the two and reload only when the view shows a different
 * URL.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrorix.magazine.settings.ui.view.SubscribeContentView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SubscribeContentAdapter extends HeaderFooterAdapter<MagazineContent> {


    private Logger logger = Logs.getLogger(getClass());

    /**
     * Keys are "head" followed by the content id, and values are URLs that loaded successfully.
     * clearCache empties it.
     */
    private Map<String, String> thumbnailCache = new HashMap<>();

    private HeaderFooterAdapter.ItemClickListener itemClickListener;


    public SubscribeContentAdapter(Context context) {
        super(context);
    }


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {

        // The view is inflated without a parent, so its layout parameters from the layout file are
        // not applied.
        return new SubscribeViewHolder((SubscribeContentView) getInflater().inflate(R.layout.view_subscribe_content, null));

    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull MagazineContent content) {
        String id = content.getId();
        SubscribeContentView contentView = ((SubscribeViewHolder) holder).getView();
        // The id "-1" gets special state 4 and no title, image or click binding; every other id
        // gets state 0 and full content.
        if (!"-1".equals(id)) {
            contentView.setSpeacialState(0);
            bindContent(position, content, contentView);
        } else {
            contentView.setSpeacialState(4);
        }
    }

    private int imageWidth;
    private int imageHeight;

    @Override
    protected int getImageWidth() {
        return imageWidth;
    }

    @Override
    protected int getImageHeight() {
        return imageHeight;
    }


    private void bindContent(final int position, @NonNull MagazineContent content, SubscribeContentView contentView) {
        // The position is fixed when the row is bound and passed to the listener on click.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, view);
                }
            }
        });

        contentView.setSubscribeText(content.getTitle());

        final ImageView subscribeImg = contentView.getSubscribeImg();
        String icon = null;
        FileInfo fileInfo = content.getThumbnailFile();
        final String id = content.getId();
        // The tag holds the URL last loaded successfully into this image view, which tells whether
        // a recycled view already shows the right picture.
        final String oldPath = (String) subscribeImg.getTag();

        //readme:将图片的路径缓存下来，用作判断tag是否已改变。
        String path = thumbnailCache.get("head" + id);
        // With nothing cached, the URL comes from the thumbnail file, or from the main file when
        // there is no thumbnail, and nothing loads if it is empty. With a cached URL, the picture
        // reloads only when the view's tag differs from it.
        if (TextUtils.isEmpty(path)) {
            if (fileInfo != null) {
                icon = DownloadUrls.getImageDownloadUrl(fileInfo);
                logger.debug("[magazine_subscribe_content] [thumbnail] [url:{}]", icon);
            } else {
                FileInfo file = content.getFile();
                icon = DownloadUrls.getImageDownloadUrl(file);
                logger.debug("[magazine_subscribe_content] [file] [url:{}]", icon);
            }

            if (!TextUtils.isEmpty(icon)) {
                loadThumbnail(subscribeImg, icon, id);
            }
        } else {
            if (!path.equals(oldPath)) {
                loadThumbnail(subscribeImg, path, id);
            }
        }
    }


    /**
     * 加载图片
     *
     * @param imageView 对应的imageView对象。
     * @param url       图片地址。
     */
    private void loadThumbnail(final ImageView imageView, final String url, final String id) {

        ImageConfig imageConfig = createImageOptions()
                .setUri(url)
                .setFit(true);
        // Tag and cache are set only on success, so after a failed load the next bind tries again.
        ImageUtils.display(imageConfig, imageView, new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(View view) {
                imageView.setTag(url);
                thumbnailCache.put("head" + id, url);
            }

            @Override
            public void onLoadFailed() {/*Nothing*/}
        });

    }

    /**
     * 清理URL缓存
     */
    public void clearCache() {
        // Every cached URL is removed from the image loader's cache before the map is cleared.
        Collection<String> pathList = thumbnailCache.values();
        logger.debug("[cache_test] size:{}", pathList.size());
        for (String path : pathList) {
            ImageUtils.invalidateCache(path);
        }
        thumbnailCache.clear();
    }

    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

}
