/*
 * Builds in code one row of three portrait picture slots with overlaid titles, sized from the
 * screen width, once the view finishes inflating. Per-row data then arrives as parallel arrays
 * indexed by column: a type code per column (2 = a real source, 0 = the custom entry, 1 = empty),
 * titles, preview URLs and MagazineSource objects. For type 2 the preview is downloaded on a
 * scheduler thread and shown on the main thread. A debounced click handler sends a Bundle
 * describing the source, plus its row and column, to the registered picture listener and reports
 * an analytics event.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import app.core.AnalyticsParams;
import app.core.Analytics;
import app.core.AppContext;
import app.core.AppResources;
import app.core.FileInfo;
import app.core.ImageConfig;
import app.core.ImageUtils;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineSource;
import app.core.MagazineUpdateListener;
import app.core.ScreenUtil;
import app.core.StoragePaths;
import app.core.StringUtils;
import app.core.SubscribeAdapter;
import app.core.TaskScheduler2;
import app.core.TrackEvent;
import app.core.UriUtils;

public class SubscribeLayoutView extends LinearLayout {

    private Logger logger = Logs.getLogger(getClass());

    /**
     * One slot per column; buildLayout always creates exactly three, and later index access by
     * column relies on that.
     */
    private RoundedImageView images[];

    private TextView titles[];

    /**
     * All sizes are in pixels and are fixed once in initSizes from the screen width taken at
     * construction.
     */
    private int imageWidth;

    private int imageHeight;

    private int rowHeight;

    private int columnWidth;

    private int bottomHeight;

    private int margin;

    private int halfMargin;

    private int contentWidth;

    private int screenWidth;

    private int screenHeight;

    //顶部 distant
    private int topRowHeight;

    /**
     * May be null; clicks are then ignored without updating the debounce time.
     */
    private SubscribeAdapter.OnSubscribePictureClickListener pictureClickListener;

    /**
     * Shared by all three image click handlers, so a tap on any column within one second of the
     * last reported tap, in any column, is dropped.
     */
    private long lastClickTime;

    public SubscribeLayoutView(Context context) {
        super(context);
        initSizes();
    }

    public SubscribeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public SubscribeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    /**
     * Every size scales with factor, the whole number of 320-pixel units in the screen width. For
     * example, at 1080 px: factor 3, fullMargin 24, contentWidth 1032, columnWidth 344, halfMargin
     * 12, imageWidth 320, imageHeight 490, rowHeight 514, topRowHeight 30, bottomHeight 168.
     */
    private void initSizes() {
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        // Integer division, so any width under 320 gives factor 0, and every margin and spacer
        // becomes 0.
        int factor = screenWidth / 320;
        int fullMargin = factor * 8;
        contentWidth = screenWidth - fullMargin * 2;
        columnWidth = contentWidth / 3;
        halfMargin = fullMargin / 2;
        margin = halfMargin;
        imageWidth = columnWidth - fullMargin;
        // Dividing before multiplying keeps the 9:14 portrait ratio but truncates first. For
        // example, 320 / 9 = 35, then 35 * 14 = 490 rather than 497.
        imageHeight = imageWidth / 9 * 14;
        rowHeight = imageHeight + fullMargin;
        topRowHeight = factor * 10;
        bottomHeight = factor * 56;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views exist only after this point, so setSubscribeTitle and setSubscribeData
        // do nothing useful before inflation.
        buildLayout();
    }

    private void buildLayout() {
        // Replaces whatever layout params came from XML with a screen-wide, wrap-height block
        // offset by margin from the top.
        LayoutParams keyLayoutParams = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
        keyLayoutParams.gravity = Gravity.CENTER;
        keyLayoutParams.topMargin = margin;
        setLayoutParams(keyLayoutParams);
        setOrientation(LinearLayout.VERTICAL);

        // A FrameLayout stacks the image strip, an empty bottom spacer and the title strip over
        // the same rowHeight area. Because both strips use bottom gravity, titles sit over the
        // lower part of the pictures.
        FrameLayout row = new FrameLayout(getContext());
        row.setLayoutParams(new LayoutParams(screenWidth, rowHeight));

        LinearLayout titleDistanceLineNumberHoder = new LinearLayout(getContext());
        LayoutParams titleDistanceLineNumberHoderLayoutParams = new LayoutParams(
                screenWidth, topRowHeight);
        titleDistanceLineNumberHoder.setOrientation(LinearLayout.HORIZONTAL);
        titleDistanceLineNumberHoderLayoutParams.leftMargin = margin;
        titleDistanceLineNumberHoderLayoutParams.rightMargin = margin;
        titleDistanceLineNumberHoderLayoutParams.gravity = Gravity.CENTER;
        titleDistanceLineNumberHoder.setGravity(Gravity.CENTER);
        titleDistanceLineNumberHoder.setLayoutParams(titleDistanceLineNumberHoderLayoutParams);

        LinearLayout imagesHolder = new LinearLayout(getContext());
        LayoutParams imagesHolderLayoutParams = new LayoutParams(screenWidth, rowHeight);
        imagesHolderLayoutParams.leftMargin = margin ;
        imagesHolderLayoutParams.rightMargin = margin ;
        imagesHolderLayoutParams.gravity = Gravity.CENTER;
        imagesHolder.setOrientation(LinearLayout.HORIZONTAL);
        imagesHolder.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        imagesHolder.setLayoutParams(imagesHolderLayoutParams);
        row.addView(imagesHolder);

        // An empty view of bottomHeight pinned to the bottom of the row. It has no content or
        // listener.
        View bottomAirSpaceView = new View(getContext());
        FrameLayout.LayoutParams bottomAirSpaceViewLayoutParams = new FrameLayout.LayoutParams(screenWidth, bottomHeight);
        bottomAirSpaceViewLayoutParams.gravity = Gravity.BOTTOM;
        bottomAirSpaceView.setLayoutParams(bottomAirSpaceViewLayoutParams);
        row.addView(bottomAirSpaceView);

        LinearLayout titlesHolder = new LinearLayout(getContext());
        LayoutParams titlesHolderLayoutParams = new LayoutParams(screenWidth, this.rowHeight);
        titlesHolderLayoutParams.leftMargin = margin ;
        titlesHolderLayoutParams.rightMargin = margin ;
        titlesHolderLayoutParams.gravity = Gravity.CENTER;
        titlesHolder.setOrientation(LinearLayout.HORIZONTAL);
        titlesHolder.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        titlesHolder.setLayoutParams(titlesHolderLayoutParams);
        row.addView(titlesHolder);

        int imageViewWidth = imageWidth;
        int imageViewHeight = imageHeight;
        // One params object is shared by all three images, and another by all three titles, so
        // changing either later resizes every column together.
        LayoutParams imageViewParams = new LayoutParams(imageViewWidth, imageViewHeight);
        imageViewParams.leftMargin = halfMargin ;
        imageViewParams.rightMargin = halfMargin ;

        LayoutParams titleViewParams = new LayoutParams(imageViewWidth, LayoutParams.WRAP_CONTENT);
        titleViewParams.leftMargin = halfMargin ;
        titleViewParams.rightMargin = halfMargin ;
        // Lifts titles above the bottom edge of the pictures. For example, a margin of 12 gives 16
        // px. With factor 0 it becomes -8.
        titleViewParams.bottomMargin = margin * 2 - 8;

        LayoutParams titleViewPlaceHoderParams = new LayoutParams(imageViewWidth, LayoutParams.MATCH_PARENT);
        titleViewPlaceHoderParams.leftMargin = halfMargin ;
        titleViewPlaceHoderParams.rightMargin = halfMargin ;
        images = new RoundedImageView[3];
        titles = new TextView[3];
        for (int i = 0; i < 3; i++) {
            // Inflating with a null root drops the XML root's layout params, which is why they are
            // set explicitly on the next lines.
            images[i] = (RoundedImageView) LayoutInflater.from(getContext()).inflate(AppResources.layout.view_rounded_image,null);
            images[i].setScaleType(ImageView.ScaleType.FIT_XY);
            images[i].setLayoutParams(imageViewParams);
            imagesHolder.addView(images[i]);

            titles[i] = new TextView(getContext());
            titles[i].setTextColor(Color.WHITE);
            titles[i].getPaint().setFakeBoldText(true);
            titles[i].setGravity(Gravity.CENTER);
            // The plain float overload of setTextSize is in sp, so titles follow the user's font
            // scale.
            titles[i].setTextSize(16);
            titles[i].setLayoutParams(titleViewParams);
            titlesHolder.addView(titles[i]);
        }

        addView(row);
    }


    /**
     * Expects type to be at least as long as title and title to have at most three entries, since
     * each index goes into the three-element titles array. Type codes other than 0, 1 and 2 leave
     * that column's title untouched.
     */
    public void setSubscribeTitle(String title[], int type[]){
        if(title != null && titles != null){
            for(int i = 0 ; i < title.length ; i++ ){
                if (type[i] == 2){
                    setTitleText(title[i],i,View.VISIBLE);

                } else if (type[i] == 0){
                    // The custom column shows a fixed localized string instead of the passed
                    // title.
                    String defaultPic = getContext().getResources().getString(AppResources.string.pic_custom);
                    setTitleText(defaultPic,i,View.VISIBLE);

                } else if (type[i] == 1){
                    // INVISIBLE rather than GONE keeps the empty slot's width, so the other
                    // columns do not shift.
                    setTitleText(null,i,View.INVISIBLE);
                }

            }
        }
    }



    public void setSubscribeButton(MagazineSource[] subscribes, int type[]){

    }

    public void setOnItemPictureClickListener(SubscribeAdapter.OnSubscribePictureClickListener listener){
        this.pictureClickListener = listener;
    }



    /**
     * Drives the loop by url.length, so type and subscribes must be at least that long, url at
     * most three entries long, and every subscribes entry non-null. A null url array returns
     * without touching the views.
     */
    public void setSubscribeData(final ImageConfig imageConfig,String[]url,final int[]type,MagazineSource[] subscribes,final int row){
        if (url == null) {
            return;
        }
        if(images != null) {
            logger.debug("[subscribe_test] [url size:{}]", url.length);
            for (int i = 0; i < url.length; i++) {
                int position = type[i];
                final String subscribeUrlStr = url[i];
                final MagazineSource magazineSource = subscribes[i];
                final String contentId = magazineSource.getId();

                final String description = magazineSource.getDescription();
                final boolean isCheckedStr = StringUtils.isTrue(magazineSource.getDefaultSubscribe());
                final String name = magazineSource.getName();
                final FileInfo previewImage = magazineSource.getPreviewImage();
                // The Bundle is built once per column and captured by the click handler. Row and
                // column are added to it at click time, and each click writes into the same
                // instance.
                final Bundle bundle = new Bundle();
                bundle.putString("magazine_subscribe_id", contentId);
                bundle.putString("magazine_subscribe_url", subscribeUrlStr);
                bundle.putString("magazine_subscribe_des", description);
                bundle.putBoolean("magazine_subscribe_check_state", isCheckedStr);
                bundle.putString("magazine_subscribe_name", name);
                if (position == 2) {
                    logger.debug("[subscribe_test] url:{}", url[i]);

                    loadPreview(imageConfig, previewImage, images[i], contentId);

                    images[i].setVisibility(View.VISIBLE);
                    // Copies the loop index into a final local so the anonymous listener captures
                    // this column's value.
                    final int column = i;
                    images[i].setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            long currentTime = SystemClock.elapsedRealtime();
                            logger.debug("[magazine_click_time] currentTime:{}", currentTime);
                            logger.debug("[magazine_click_time] div:{}", currentTime - lastClickTime);
                            // Debounce: with the last reported tap at 5000 ms, a tap at 5800 ms is
                            // ignored and one at 6001 ms is handled.
                            if (currentTime - lastClickTime > 1000) {
                                RoundedImageView imageView = images[column];
                    
                                if (pictureClickListener != null) {
                                    bundle.putInt("MagazineSubscribeData_COLUMN", column);
                                    bundle.putInt("MagazineSubscribeData_ROW", row);
                                    logger.debug("[subscribe] setOnClickListener COLUMN:{} ROW:{}", column, row);
                                    pictureClickListener.onPictureClick(imageView, bundle);
                    
                                    AnalyticsParams analyticsParams = Analytics.newParams();
                                    analyticsParams.put("id", contentId);
                                    Analytics.report(TrackEvent.mag_lock_subscribe_click, analyticsParams);
                                    // Updated only after a reported click, so ignored taps do not
                                    // extend the one-second window.
                                    lastClickTime = currentTime;
                                    logger.debug("[magazine_click_time] click:{}", lastClickTime);
                                }
                            }
                        }
                    });
                } else if (position == 0) {
                    // The custom column shows a bundled drawable, and this branch sets no click
                    // listener on it.
                    images[i].setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.subscribe_custom));
                    images[i].setVisibility(View.VISIBLE);

                } else if (position == 1) {
                    images[i].setVisibility(View.INVISIBLE);

                }
            }
        }
    }

    /**
     * Sets text and visibility together. A null text with INVISIBLE clears the slot while keeping
     * its space.
     */
    private void setTitleText(String text,int i,int visibility) {
        titles[i].setText(text);
        titles[i].setVisibility(visibility);
    }

    /**
     * Runs the download on a scheduler thread and the view update on the main thread. The image
     * view's tag ties the result to the path that was requested.
     */
    private void loadPreview(@NonNull final ImageConfig config, final FileInfo fileInfo, final ImageView imageView, final String contentId) {
        // A null fileInfo returns before the drawable is cleared, so the view keeps whatever image
        // it showed before.
        if (imageView == null || fileInfo == null) {
            logger.debug("[vl] [load_pic] [contentId:{}]", contentId);
            return;
        }

        // Clears the old picture at once so a recycled slot does not show the previous source
        // while loading. An empty path leaves it blank and starts no download.
        imageView.setImageDrawable(null);

        try {
            final String contentPath = fileInfo.getPath();
            logger.debug("[subscribe_adapter] [load_pic] [path:{}]", contentPath);
            if (!TextUtils.isEmpty(contentPath)) {
                // The tag records which path this view is waiting for. A later call with another
                // path overwrites it and invalidates this request.
                imageView.setTag(contentPath);
                TaskScheduler2.getInstance().post(new Runnable() {
                    @Override public void run() {
                        AppContext.getMagazineManager().downloadPreviewImage(fileInfo, new MagazineUpdateListener() {
                            @Override public void onSuccess() {
                                try {
                                    logger.debug("downloadPreviewImage onSuccess");
                                    TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                                        @Override public void run() {
                                            // Drops a result that arrives after the view was
                                            // rebound to a different path, hiding the view instead
                                            // of showing a stale image.
                                            if (imageView.getTag() != null
                                                    && imageView.getTag().equals(contentPath)) {
                                                imageView.setVisibility(View.VISIBLE);
                                                // Turns the stored relative path into the local file
                                                // location of the downloaded preview.
                                                String sourcePath = StoragePaths.resolvePath(contentPath, true);
                                                logger.debug("[subscribe_adapter] [load_pic] [sourcePath:{}]",
                                                        sourcePath);
                                                // The caller's ImageConfig is mutated here, so each
                                                // display call uses whatever URI was set just before
                                                // it on the main thread.
                                                config.setUri(UriUtils.getUri(sourcePath));
                                                ImageUtils.display(config, imageView);
                                            } else {
                                                imageView.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    logger.error(LogTag.zhangyiming, e);
                                }
                            }

                            // On a failed download the slot is hidden rather than left blank.
                            @Override public void onFailure() {
                                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                                    @Override public void run() {
                                        imageView.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Errors thrown while setting up the load are logged and swallowed, leaving the view
            // cleared with no picture.
            logger.error(LogTag.zhangyiming, e);
        }
    }


    public void setSubscribeEnable(boolean enable, int row, int column) {

    }
}
