/*
 * Shows one subscription's detail page: a large header image with a mask and title, a scroll list
 * of its magazine items over it, and a title bar on top. The bundle feeds both the scroll view and
 * the title. Tapping an item settles whether its first entry is a favorite, then opens
 * GalleryFragment with that item's list. A ShrinkTranslator installed on the TranslateManager
 * singleton loads images from local storage or a download URL. The image transition starts 250 ms
 * after setup, and the mask and title fade at 800 ms. onDestroy always drops the translator, and
 * when refresh is enabled it also notifies the update listener and clears the flag.
 */
package com.selrorix.magazine.settings.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.fragment.abs.AbstractUserHandlerFragment;
import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;
import com.selrorix.magazine.settings.ui.view.scroll.SubscribeNewScrollView;

import java.util.ArrayList;
import java.util.List;

import app.core.AppResources;
import app.core.BaseTranslator;
import app.core.DownloadUrls;
import app.core.EmptyResultCallback;
import app.core.FeatureToggle;
import app.core.FileUtils;
import app.core.GetCollectStateHandler;
import app.core.HeaderFooterAdapter;
import app.core.ImageConfig;
import app.core.ImageUtils;
import app.core.JsonUtil;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineContent;
import app.core.MagazineProvider;
import app.core.MagazineRefreshState;
import app.core.MagazineSettingsFragmentCallback;
import app.core.ScreenUtil;
import app.core.ShrinkTranslator;
import app.core.StoragePaths;
import app.core.TaskScheduler2;
import app.core.TranslateData;
import app.core.SubscribeUpdateNotifier;
import app.core.TranslateManager;
import app.core.UriUtils;
import app.core.VirtualServer;

public class MagazineSubscribeContentFragment extends AbstractUserHandlerFragment {

    private ImageView subscribeImg;
    private ImageView maskView;
    private SubscribeNewScrollView scrollView;
    private Logger logger = Logs.getLogger(getClass());

    @Override
    protected MagazineSettingsFragmentCallback createHandler() {
        // There is no handler; this screen builds all its content in initView.
        return null;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // An empty listener makes the root clickable, so taps on it are consumed instead of
        // reaching the screen underneath.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        final RelativeLayout flyphoto = (RelativeLayout) contentView.findViewById(AppResources.id.img_fly_container);
        // Added to the root after the layout's own children, so it draws above them. The title
        // bar, added later, draws above it.
        scrollView = (SubscribeNewScrollView) LayoutInflater.from(getContext()).inflate(AppResources.layout.view_new_suscribe_scroll, null);
        FrameLayout frameLayout = (FrameLayout) contentView;
        frameLayout.addView(scrollView);
        scrollView.setSubscribeData(getBundle());

        final TextView title = (TextView) contentView.findViewById(AppResources.id.magazine_subscribe_title);

        // The title starts invisible; fadeViews at 800 ms shows it together with the mask.
        title.setAlpha(0);
        Bundle bundle = getBundle();
        String s = null;
        if (bundle != null) {
            s = bundle.getString("magazine_subscribe_name", null);
        }
        // A final copy so the click listener can capture it. It is null when the bundle or the key
        // is missing.
        final String srcTxt = s;
        title.setText(srcTxt);
        scrollView.setOnTitleClick(srcTxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MagazineSubscribeContentFragment.this.onBackClick();
            }
        });

        MagazineTitleBar mainActionBar = new MagazineTitleBar(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        mainActionBar.setLayoutParams(lp);
        mainActionBar.setShadowVisibility(View.GONE);
        mainActionBar.setLeftView(AppResources.drawable.ic_back_white, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MagazineSubscribeContentFragment.this.onBackClick();
            }
        });
        frameLayout.addView(mainActionBar);
        scrollView.setLeftImage(mainActionBar.getLeftImage());

        //大图
        subscribeImg = (ImageView) contentView.findViewById(AppResources.id.magazine_subscribe_big_pic);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        // The height is 49/32 of the width with integer division; for example, 1080 wide gives
        // 1653.
        final int height = screenWidth * 49 / 32;
        RelativeLayout.LayoutParams imgLP = new RelativeLayout.LayoutParams(screenWidth, height);
        subscribeImg.setLayoutParams(imgLP);

        //mask
        maskView = (ImageView) contentView.findViewById(AppResources.id.magazine_subscribe_big_pic_mask);
        // The mask matches the image size so it covers it exactly, and it starts transparent.
        FrameLayout.LayoutParams maskLP = new FrameLayout.LayoutParams(screenWidth, height);
        maskView.setLayoutParams(maskLP);
        maskView.setAlpha(0);
        scrollView.setMagazineMask(title, maskView);

        scrollView.setOnItemClickListener(new HeaderFooterAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, View v) {
                // The adapter position is shifted down by one before reading both data and
                // content; for example, position 1 reads index 0.
                final List<MagazineData> magazineDataList = scrollView.getMagazineDataAt(pos - 1);
                final MagazineContent magazineContent = scrollView.getItem(pos - 1);
                // An empty list opens nothing. Only the first entry's favorite flag is refreshed
                // before opening.
                if (magazineDataList == null || magazineDataList.isEmpty()) {
                    return;
                }
                final MagazineData magazineData = magazineDataList.get(0);
                final String id = magazineData.getId();
                if (FeatureToggle.new_wallpaper.isEnabled()) {
                    // With the toggle on, the state is read directly. Otherwise it is requested
                    // through VirtualServer, and the gallery opens only if the reply succeeds,
                    // using the first returned value as the boolean state.
                    magazineData.setFavorite(MagazineProvider.getMagazineCommon().isFavorite(id));
                    openGalleryFragment(magazineDataList, magazineContent);
                } else {
                    VirtualServer.getInstance().send(new GetCollectStateHandler(id, new EmptyResultCallback() {
                        @Override
                        public void onSuccessData(Object... objds) {
                            boolean isFavorite = (boolean) objds[0];
                            magazineData.setFavorite(isFavorite);
                            openGalleryFragment(magazineDataList, magazineContent);
                        }

                        @Override
                        public void onFailure() {
                        }
                    }));
                }
            }
        });

        scrollView.animateToTop();

        TranslateManager.getInstance().setTranslator(new ShrinkTranslator(){
            @Override
            public void translateImages(TranslateData bean, ImageView originView, ImageView targetView) {
                super.translateImages(bean, originView, targetView);
                logger.debug("[trans_test] bean:{}", bean);
            }

            @Override
            public void translateImage(TranslateData bean, final ImageView iv) {

                final String imgUrl = bean.getImgUrl();
                // A local copy is preferred. The same empty-gallery drawable serves as both
                // placeholder and error image.
                String path = StoragePaths.resolvePath(imgUrl, true);
                final ImageConfig config = new ImageConfig().setErrorRes(AppResources.drawable.pic_empty_gallery).
                        setPlaceholder(AppResources.drawable.pic_empty_gallery).
                        setCenterCrop(true).setFit(true);
                if (FileUtils.exists(path)) {
                    config.setUri(UriUtils.getUri(path));
                    ImageUtils.display(config, iv);
                } else {
                    // Builds the download URL in a task posted to the scheduler, then moves the
                    // display call back to the main thread.
                    TaskScheduler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            config.setUri(DownloadUrls.getImageDownloadUrl(imgUrl));
                            TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageUtils.display(config, iv);
                                }
                            });
                        }
                    });
                }
            }
        });

        TaskScheduler2.getInstance().postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                // Starts the transition of the big image within the flyphoto container 250 ms
                // after setup.
                TranslateManager.getInstance().startTranslate(getActivity(), "fuck", subscribeImg, flyphoto);
            }
        }, 250L);


        TaskScheduler2.getInstance().postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null) {
                    scrollView.fadeViews(maskView, title);
                }
            }
        }, 800L);

    }

    private void openGalleryFragment(final List<MagazineData> magazineDataList, MagazineContent magazineContent) {
        Bundle cropData = new Bundle();
        List<MagazineData> magazineDatas = new ArrayList<>();
        magazineDatas.addAll(magazineDataList);
        // The cast holds because magazineDatas is created as an ArrayList, and the copy keeps the
        // caller's list itself out of the bundle.
        cropData.putParcelableArrayList("magazineData", (ArrayList<MagazineData>) magazineDatas);
        cropData.putString("magazine_content_data", JsonUtil.simpleDataToJson(magazineContent));
        cropData.putInt("position", 0);
        // Position type 2 makes GalleryFragment pick GalleryFragment2, and the gallery opens at
        // index 0.
        cropData.putInt("position_type", 2);
        cropData.putBoolean("isDefault", true);
        pushFragment("GalleryFragment",
                GalleryFragment.class.getName(), cropData);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.fragment_magazine_subscribe_content_layout;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scrollView != null) {
            scrollView.clearItems();
        }
        // The update is sent only when the refresh state is enabled. Clearing the flag afterwards
        // means it is sent once per enable.
        if (MagazineRefreshState.getInstance().isRefreshEnabled()) {
            TranslateManager.getInstance().reset();
            // The list behind updates the tapped source's cell (or reloads) before the flag is
            // cleared.
            SubscribeUpdateNotifier.getInstance().notifyUpdate();
            //restore state
            MagazineRefreshState.getInstance().setRefreshEnabled(false);
        }
        // Always drops the translator, so the singleton stops holding this screen's image-loading
        // code and views.
        TranslateManager.getInstance().setTranslator((BaseTranslator) null);

    }
}
