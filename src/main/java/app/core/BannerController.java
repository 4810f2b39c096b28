/*
 * Runs a banner carousel. createView inflates the layout, hides the placeholder views, fills the
 * pager with one bundled picture and requests the banner list. The response is filtered to banners
 * flagged "1" whose start and end times surround now, sorted by end time, and the file info of up
 * to five of them is collected. Missing files are downloaded as one group, after which uiHandler
 * replaces the pages and starts advancing them every 3 seconds. release recycles the page bitmaps,
 * drops pending messages and clears context, after which showBanners does nothing.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BannerController {
    private Logger logger = Logs.getLogger(BannerController.class);
    /**
     * Cleared by release; showBanners tests it so that a late message after release does nothing.
     */
    private Context context;

    private LinearLayout dotsLayout;
    private ViewPager bannerPager;
    /**
     * The pager adapter reads this list directly, so it is changed in place and never replaced
     * after initViewPager.
     */
    private List<ImageView> pageViews;
    private int currentPage = 0;
    private int retryCount = 0;
    private FrameLayout contentLayout;
    private ImageView defaultImage;
    private ExecutorService executor;
    private List<BannerData> bannerDatas;
    private List<FileInfo> bannerMediaList;
    /**
     * Set false on the first show, so later download successes do not rebuild the pages again.
     */
    private boolean firstLoad = true;

    private BannerListener listener;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the controller, and messages are handled on that thread.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1324 advances the pager and comes again 3 s later, 1325 shows the fetched banners
            // and 1326 hides the placeholder views.
            if (msg.what == 1324) {
                switchToNextPage();
                sendEmptyMessageDelayed(1324, 3000);
            } else if (msg.what == 1325) {
                showBanners();
            } else if (msg.what == 1326) {
                hideDefaultViews();
            }
        }
    };

    private void hideDefaultViews() {
        // Hidden from the start in createView, so nothing of the placeholder shows until banners
        // arrive.
        contentLayout.setVisibility(FrameLayout.GONE);
        defaultImage.setVisibility(ImageView.GONE);
    }

    /**
     * Replaces the pages with the downloaded thumbnails of the kept banners, shows the pager and
     * starts the carousel; after release, which clears context, it does nothing.
     */
    private void showBanners() {
        if (context == null) {
            return;
        }
        // The old pages are dropped before rebuilding. Because getItemPosition returns
        // POSITION_NONE, the notify call below makes the pager discard and re-create every page.
        pageViews.clear();
        for (FileInfo fileInfo : bannerMediaList) {
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(BitmapFactory.decodeFile(StoragePaths.resolveDefaultPath(fileInfo.getPath())));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(imageView);
        }
        bannerPager.getAdapter().notifyDataSetChanged();
        contentLayout.setVisibility(FrameLayout.VISIBLE);
        // Removing pending advance messages first keeps repeated calls from running two carousel
        // loops at once.
        uiHandler.removeMessages(1324);
        uiHandler.sendEmptyMessageDelayed(1324, 3000);
    }

    public BannerController(Context context) {
        this.context = context;
    }

    public View createView() {
        logger.traceEnter(this);
        View contentView = LayoutInflater.from(context).inflate(AppResources.layout.ids_viewpager_layout, null);
        dotsLayout = (LinearLayout) contentView.findViewById(AppResources.id.ids_viewpager_dotsll);
        bannerPager = (ViewPager) contentView.findViewById(AppResources.id.ids_viewpager_pager);
        contentLayout = (FrameLayout) contentView.findViewById(AppResources.id.ids_viewpager_content);
        defaultImage = (ImageView) contentView.findViewById(AppResources.id.ids_viewpager_default);
        hideDefaultViews();
        executor = Executors.newCachedThreadPool();
        initViewPager();
        logger.traceExit(this);
        return contentView;
    }

    public void onDestroy() {
    }

    /**
     * Recycles the bitmaps of every page, including the bundled one, and removes all messages,
     * which also stops the 3-second loop. The page list itself is kept.
     */
    public void release() {
        if (pageViews != null) {
            for (ImageView view : pageViews) {
                Drawable drawable = view.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        listener = null;
        context = null;
    }

    /**
     * Wraps around from the last page. Example with 3 pages: current 2 jumps to 0 without
     * animation, and current 1 moves to 2 with animation.
     */
    private void switchToNextPage() {
        currentPage = bannerPager.getCurrentItem();
        if (currentPage == pageViews.size() - 1) {
            currentPage = 0;
            bannerPager.setCurrentItem(currentPage);
        } else {
            currentPage++;
            bannerPager.setCurrentItem(currentPage, true);
        }
    }

    private void initViewPager() {
        logger.info("[banner_test] initViewPager");
        bannerDatas = new ArrayList<>();
        pageViews = new ArrayList<>();
        // A single bundled picture gives the pager a page before any network data arrives.
        ImageView imageView = new ImageView(context);
        Bitmap mbitmap = BitmapFactory.decodeResource(context.getResources(), AppResources.drawable.banner_test);
        imageView.setImageBitmap(mbitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        pageViews.add(imageView);
        bannerPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as changed makes notifyDataSetChanged rebuild all pages
                // from pageViews.
                return POSITION_NONE;
            }
        });
        if (bannerDatas == null || bannerDatas.size() <= 0) {
            BannerListProtocol protocol = new BannerListProtocol();
            // The request is sent with a server time of "0".
            protocol.setServerTime("0");
            AppContext.getProtocolApi().toQuery(protocol, new ProtocolCallback<BannerListProtocol> () {

                @Override
                public void handleError(ErrorInfo errorInfo) {
                    logger.warn("[banner_test] handleError");
                }

                @Override
                public void handleSimpleData(BannerListProtocol result) {
                    logger.info("[banner_test] handleSimpleData:{}", result);
                    // A null result leaves everything unchanged. An empty list still reaches
                    // prepareBannerDownload, which then hides the placeholders.
                    if (null != result) {
                        bannerDatas = new ArrayList<>();
                        List<BannerData> datas = result.getList();

                        if (null != datas && !datas.isEmpty()) {
                            logger.info("[banner_test] datas size:{}", datas.size());
                            bannerDatas.addAll(datas);
                        }
                        prepareBannerDownload();
                    }
                }
            });
            logger.debug("[banner_test] [send protocol] SimpleBannerListProtocol");
        } else {
            prepareBannerDownload();
        }
    }

    /**
     * Runs on the thread that delivers the protocol callback. Any exception, including unparsable
     * times, is caught and only logged.
     */
    private void prepareBannerDownload() {
        try {
            // filter banner data
            List<BannerData> new_bannerDatas = new ArrayList<>();
            for (BannerData bannerData : bannerDatas) {
                // skip banners not marked to show
                if (bannerData == null || !"1".equals(bannerData.getIsShow())) {
                    continue;
                }
                // only keep banners within their display period
                if (Long.parseLong(bannerData.getStartTime()) < System.currentTimeMillis()
                        && Long.parseLong(bannerData.getEndTime()) > System.currentTimeMillis()) {
                    new_bannerDatas.add(bannerData);
                    logger.info("[banner_test] id:{}", bannerData.getId());
                }
            }
            // sort and reset bannerdata
            Collections.sort(new_bannerDatas, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareBannerData((BannerData) o1, (BannerData) o2);
                }

                public int compareBannerData(BannerData o1, BannerData o2) {
                    return o1.getEndTime().compareTo(o2.getEndTime());
                }
            });

            bannerDatas.clear();
            bannerDatas.addAll(new_bannerDatas);
            logger.info("[banner_test] new_bannerDatas.size:{}", bannerDatas.size());

            // When no banner is left, message 1326 hides the placeholders and nothing else
            // happens.
            if (bannerDatas == null || bannerDatas.size() == 0) {
                logger.info("[banner_test] bannerDatas is null");
                uiHandler.sendEmptyMessage(1326);
                return;
            }
            // check banner thumbnail file is exist
            bannerMediaList = new ArrayList<>();
            boolean isExist = true;
            // The i <= 4 bound looks at the first five sorted banners only. Entries with null data
            // or null file info are skipped, so fewer pages are possible.
            for (int i = 0; i < bannerDatas.size() && i <= 4; i++) {
                BannerData bannerData = bannerDatas.get(i);
                if (bannerData != null) {
                    FileInfo fileInfo = bannerData.getFileInfo();
                    if (fileInfo != null) {
                        bannerMediaList.add(fileInfo);
                        String path = fileInfo.getPath();
                        logger.info("[banner_test] path:{}", path);
                        // any missing thumbnail triggers a download
                        if (!new File(StoragePaths.resolveDefaultPath(path)).exists()) {
                            isExist = false;
                        }
                        logger.info("[banner_test] [path:{} isExist:{}]", path, isExist);
                    }
                }
            }
            // create banner download task
            if (!isExist) {
                DownloadGroup group =  new DownloadTaskGroup();
                group.setName("banner");

                // add downloadBuilder
                for (FileInfo fileInfo : bannerMediaList) {
                    DownloadRequest builder = new DownloadBuilder()
                            .setFlag(15)
                            .setPriority(AppEnums.Priority2.middle)
                            .setFileData(fileInfo)
                            .setDownloadType(AppEnums.ResourceType.thumbnail);
                    group.addTask(builder);
                }

                // create task
                DownloadTask task = AppContext.getDownloadProvider().buildDownloadGroupTask(group);
                // Without a task the method returns quietly and the bundled page stays as it is.
                if (task == null) {
                    logger.info("[banner_test] [group is null]");
                    return;
                }

                task.setDownloadListener(new DownloadListener2() {
                    @Override
                    public boolean onSuccess(DownloadTask task) {
                        logger.info("[banner_test] [download success]");
                        if (firstLoad) {
                            // Message 1325 is sent rather than calling showBanners, because the
                            // download callback may not run on the handler's thread.
                            uiHandler.sendEmptyMessage(1325);
                            firstLoad = false;
                        }
                        return false;
                    }
                });

                logger.info("[banner_test] [banner download start]");
                task.start();
            } else {
                // All files are already present, so the banners are shown straight away.
                if (firstLoad) {
                    firstLoad = false;
                    uiHandler.sendEmptyMessage(1325);
                }
            }
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, "sam lee", e);
        }
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public interface BannerListener {
    }
}
