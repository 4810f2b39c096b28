/*
 * Gallery screen that adds wallpaper actions, a dynamic preview overlay and tap-to-hide chrome on
 * top of BaseGalleryFragment. After the base binds the pager and title bar, it sets up the preview
 * view, a bottom wallpaper panel and a lock-tap listener. Each successful image load wires the
 * panel buttons to the presenter, whose callbacks update canDownload, the panel state and
 * analytics. panelVisible is shared by every show/hide path. On resume and on each page change,
 * the dynamic preview is added or removed according to the current magazine's type.
 */
package app.core;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.ui.view.PreviewDynamicView;
import com.selrorix.magazine.settings.ui.view.SetWallpaperView;

public class GalleryFragment2 extends BaseGalleryFragment implements MagazinePagerAdapter.PreviewClickListener, WallpaperActionListener, DynamicPreviewView.TouchListener {

    private Logger logger = Logs.getLogger(getClass());
    /**
     * Created in the constructor with this fragment as its listener, and disposed in onRelease.
     */
    private MagazinePresenter actionHandler;
    private SetWallpaperPanel wallpaperView;
    private MagazinePagerAdapter pagerAdapter;
    /**
     * True while the current magazine still needs a download. Success of a download or of setting
     * a wallpaper clears it, and deleting an item that is not from the list sets it again.
     */
    private boolean canDownload;
    private DynamicPreviewView dynamicView;
    private FrameLayout galleryLayout;
    private CustomDialog deleteDialog;
    /**
     * True while the title bar, wallpaper panel and lock overlays are shown. Each show or hide
     * path flips it once, so every such path must flip it exactly once to stay in step with what
     * is on screen.
     */
    private boolean panelVisible = true;
    /**
     * The view passed to showPreviewView; onTouch makes it visible again.
     */
    private View currentPreviewView;
    private LoadingDialog progressDialog;
    /**
     * One shared instance of each animation is reused for every view that is shown or hidden.
     */
    private final Animation showAnimation = AnimationHelper.loadAnimation(getContext(), R.anim.click_picture_show);
    private final Animation hideAnimation = AnimationHelper.loadAnimation(getContext(), R.anim.click_picture_hide);
    /**
     * Set when toggleViewVisibility hid the lock overlays of the other pages, so that onTouch
     * knows it must show them again.
     */
    private boolean lockHidden = false;

    public GalleryFragment2() {
        // Runs at construction, before any view exists.
        actionHandler = new WallpaperPresenter(getContext(), this);
    }

    @Override
    public void onViewBound(View view) {
        // The base call must run first, because it creates the pager and title bar that the
        // methods below and the click handlers use.
        super.onViewBound(view);
        initGallery(view);
        // Casts the root view, so the fragment layout's root must be a FrameLayout.
        addWallpaperPanel((FrameLayout) view);

        bindGalleryClick(view);
    }

    private void bindGalleryClick(View view) {
        getPagerAdapter().setLockClickListener(new MagazinePagerAdapter.LockClickListener() {
            @Override
            public void onLockClick(View lockView) {
                toggleViewVisibility(lockView);

            }
        });
    }

    private void toggleViewVisibility(View view) {
        // Only pages the pager currently holds as children are changed; pages scrolled in later
        // are handled by onScrollNextChildView.
        int childCount = getViewPager().getChildCount();
        logger.debug("[gallery_test] [gallery_click] [childCount:{} isShow:{}]", childCount, panelVisible);
        // panelVisible is read here and flipped only at the end, so true at this point means hide.
        if (panelVisible) {
            logger.debug("[gallery_test] [gallery_click] GONE");
            view.startAnimation(hideAnimation);
            view.setVisibility(View.GONE);
            getTitleBar().setVisibility(View.GONE);
            getTitleBar().startAnimation(hideAnimation);
            wallpaperView.getSetWallpaperView().setVisibility(View.GONE);
            wallpaperView.getSetWallpaperView().startAnimation(hideAnimation);
        } else {
            logger.debug("[gallery_test] [gallery_click] VISIBLE");
            view.startAnimation(showAnimation);
            view.setVisibility(View.VISIBLE);
            getTitleBar().setVisibility(View.VISIBLE);
            getTitleBar().startAnimation(showAnimation);
            wallpaperView.getSetWallpaperView().setVisibility(View.VISIBLE);
            wallpaperView.getSetWallpaperView().startAnimation(showAnimation);
        }
        for (int i = 0; i < childCount; i++) {
            View childView = getViewPager().getChildAt(i);
            View lockContent = childView.findViewById(R.id.lock_content_back);
            if (lockContent != null) {
                // The tapped overlay was already animated above, so it is skipped. Every other
                // loaded page's overlay is set to match.
                if (lockContent == view) {
                    logger.debug("[gallery_test] [gallery_click] [view:{}] [lockContent:{}] continue [i:{}]",
                            view,
                            lockContent,
                            i);

                    continue;
                } else {
                    if (panelVisible) {
                        logger.debug("[gallery_test] [gallery_click] " +
                                        "for GONE [view:{} [i:{}]] [lockContent:{}]",
                                view,
                                i,
                                lockContent);
                        // Remembers that other pages' overlays were hidden, for onTouch.
                        lockHidden = true;
                        lockContent.setVisibility(View.GONE);
                    } else {
                        lockHidden = false;
                        logger.debug("[gallery_test] [gallery_click] " +
                                        "for VISIBLE [view:{} [i:{}]] [lockContent:{}]",
                                view,
                                i,
                                lockContent);
                        lockContent.setVisibility(View.VISIBLE);

                    }
                }
            }
        }
        // One flip per tap keeps the flag matching the new visibility.
        panelVisible = !panelVisible;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the preview overlay for the current page each time the screen resumes.
        addDynamicView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Teardown order: stop and detach the preview, release the adapter, then dispose the
        // presenter.
        removeDynamicView();
        getPagerAdapter().release();
        actionHandler.dispose();
    }

    private void initGallery(View view) {
        galleryLayout = (FrameLayout) view.findViewById(R.id.gallery_layout);
        // The preview view starts hidden and becomes visible only in showPreviewView.
        dynamicView = new PreviewDynamicView(getContext());
        dynamicView.getView().setVisibility(View.GONE);
        getPagerAdapter().setPreviewClickListener(this);
        dynamicView.setOnDynamicPreviewTouchListener(this);
    }

    private void addWallpaperPanel(FrameLayout container) {
        SetWallpaperView view = (SetWallpaperView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_set_wallpaper, null);
        wallpaperView = view;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The panel is 60 dp tall and pinned to the bottom, e.g. 180 px at a density of 3.
        params.height = ScreenUtil.dpToPx(getContext(), 60.0F);
        params.gravity = Gravity.BOTTOM;
        view.setLayoutParams(params);
        // A false value makes the download button open the delete dialog instead.
        canDownload = actionHandler.needsDownload(getCurrentMagazine());
        logger.debug("[gallery_test] [isCanDownload:{}]", canDownload);
        // canDownload is computed once, for the magazine selected when the panel is built.
        // onPageSelected does not recompute it.
        wallpaperView.setWallpaperEnabled(canDownload);
        // Added last, so it is drawn above the root's existing children.
        container.addView(view);
    }


    @Override
    public void onDownloadSuccess() {
        logger.debug("[gallery_test] [View] [downloadMagazineSuccess]");
        // After a download the item is local, so the download button then opens the delete dialog.
        canDownload = false;
        wallpaperView.setLoading(canDownload);
        wallpaperView.hideLoading();
        // Notifies observers registered under this key.
        ObserverManager.getInstance().notify("custom_content_fragment_handler");
    }

    @Override
    public void onDownloadFailure() {
        logger.debug("[gallery_test] [View] [downloadMagazineFailure]");
        wallpaperView.hideLoading();
    }

    @Override
    public void onWallpaperSuccess() {
        // Setting a wallpaper clears canDownload too, if it was still set.
        if (canDownload) {
            canDownload = false;
            wallpaperView.setLoading(canDownload);
        }
        logger.debug("[gallery_test] [View] [setMagazineAsWallpaperSuccess]");
        wallpaperView.showWallpaperButton();
        AnalyticsParams params = null;

        Toast.makeText(getContext(), getResources2().getText(R.string.magazine_set_as_wallpaper_attention), Toast.LENGTH_SHORT).show();
        params = Analytics.create();
        // Reports the id of the magazine at the current position, which is null if there is none.
        params.put("id", getCurrentId());
        Analytics.report(TrackEvent.load_wallpaper_success, params);
    }

    @Override
    public void onWallpaperFailure() {
        logger.debug("[gallery_test] [View] [setMagazineAsWallpaperFailure]");
        wallpaperView.showWallpaperButton();
    }

    @Override
    public void onMagazineDownloaded(MagazineData data, boolean isFromList) {
        logger.debug("[gallery_test] [View] [deleteWallpaperSuccess]");
        if (!isFromList) {
            canDownload = true;
            wallpaperView.setLoading(canDownload);
            wallpaperView.hideWallpaperButton();
        }
        removeMagazine(data, isFromList);
        ProgressHelper.showProgress(getContext().getString(R.string.delete_success));
        ObserverManager.getInstance().notify("custom_content_fragment_handler");

        AnalyticsParams params = Analytics.create();
        // Runs after removal, so it reports the id now at the current position, or null if the
        // list is empty.
        params.put("id", getCurrentId());
        Analytics.report(TrackEvent.mag_lock_local_delete, params);
    }

    @Override
    public void onDownloadTypeFailure() {
        logger.debug("[gallery_test] [View] [deleteWallpaperFailure]");
        // Only a toast is shown; canDownload and the panel are left as they were.
        ProgressHelper.showProgress(getContext().getString(R.string.delete_failure));
    }

    //dynamic
    @Override
    public void showPreviewView(View view) {
        // Closes the spinner opened in onPreparePreviewStart before the overlay is shown.
        hideProgress();
        logger.info("[gallery_test] [View] [PreviewDynamicView] [preparePreviewSuccess]");
        dynamicView.getView().setVisibility(View.VISIBLE);
        actionHandler.handleResult(dynamicView, getCurrentMagazine());
        currentPreviewView = view;
        // Unlike toggleViewVisibility, this only hides, and it leaves other pages' lock overlays
        // and lockHidden alone. onTouch brings the chrome back.
        if (panelVisible) {
            logger.debug("[gallery_test] [gallery_click] GONE");
            view.startAnimation(hideAnimation);
            view.setVisibility(View.GONE);
            getTitleBar().setVisibility(View.GONE);
            getTitleBar().startAnimation(hideAnimation);
            wallpaperView.getSetWallpaperView().setVisibility(View.GONE);
            wallpaperView.getSetWallpaperView().startAnimation(hideAnimation);
            panelVisible = !panelVisible;

        }

    }

    //dynamic
    @Override
    public void onPreparePreviewFailure() {
        logger.info("[gallery_test] [View] [PreviewDynamicView] [preparePreviewFailure]");
        hideProgress();
    }

    //dynamic
    @Override
    public void onPreparePreviewStart() {
        logger.info("[gallery_test] [View] [PreviewDynamicView] [preparePreviewStart]");
        showProgress();
    }

    @Override
    public void onPreviewSuccess() {
        logger.info("[gallery_test] [View] [PreviewDynamicView] [previewSuccess]");
    }

    @Override
    public void onPreviewError() {
        logger.info("[gallery_test] [View] [PreviewDynamicView] [previewFailure]");
        hideProgress();
    }

    @NonNull
    @Override
    protected MagazinePagerAdapter getPagerAdapter() {
        // Created lazily on the first call, which can come from bindData before any view exists.
        // The same instance is used after that.
        if (pagerAdapter == null) {
            pagerAdapter = new LockscreenGalleryAdapter(getContext());
        }
        return pagerAdapter;
    }

    @Override
    protected PageType getPageType() {
        // This value is passed to downloadWithType when a delete is confirmed.
        return PageType.SUBSCRIBE_TYPE;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the base position in step with the visible page, so getCurrentMagazine, the
        // analytics and the button handlers use that page.
        setCurrentPosition(i);
        logger.debug("[gallery_test] onPageSelected");
        // Adds the preview for "dynamic" pages and removes it for all others.
        addDynamicView();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onScrollNextChildView(View nextView) {
        logger.debug("[gallery_test] [gallery_click] onPageScrollGetNextChildView isShow:{} nextView:{}",
                panelVisible,
                nextView);
        // Brings an incoming page's overlay into line with panelVisible: while the chrome is
        // hidden, a newly scrolled-in page also shows its overlay hidden.
        if (nextView != null) {
            View lockContent = nextView.findViewById(R.id.lock_content_back);
            if (lockContent != null) {
                if (panelVisible) {
                    logger.debug("[gallery_test] [gallery_click] onPageScrollGetNextChildView VISIBLE");
                    lockContent.setVisibility(View.VISIBLE);
                } else {
                    logger.debug("[gallery_test] [gallery_click] onPageScrollGetNextChildView GONE");
                    lockContent.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onLoadSuccess(View view) {
        logger.debug("[gallery_test] [load_success] onLoadSuccess");
        // The listeners are set again on each successful load, replacing the earlier ones. They
        // read the current magazine when clicked, not when loaded.
        wallpaperView.setOnClickDownloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDownload) {
                    // A tap during loading, or once a wallpaper is set, does nothing, so no second
                    // download starts.
                    if (!wallpaperView.isLoading() && !wallpaperView.isWallpaperSet()) {
                        actionHandler.download(getCurrentMagazine(), getContentData());
                        wallpaperView.showLoading();
                    }
                } else {
                    showDeleteDialog();
                }
            }
        });
        wallpaperView.setOnClickSetWallpaperListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wallpaperView.isLoading() && !wallpaperView.isWallpaperSet()) {
                    actionHandler.previewMagazine(getCurrentMagazine(), getContentData());
                    // The panel is hidden once the preview request is made.
                    wallpaperView.hideAll();
                }
            }
        });
        wallpaperView.setPreviewWallpaperOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path toggles only the title bar and panel, not the lock overlays, but it
                // still flips panelVisible.
                if (panelVisible) {
                    getTitleBar().setVisibility(View.GONE);
                    getTitleBar().startAnimation(hideAnimation);
                    wallpaperView.getSetWallpaperView().setVisibility(View.GONE);
                    wallpaperView.getSetWallpaperView().startAnimation(hideAnimation);
                } else {
                    getTitleBar().setVisibility(View.VISIBLE);
                    getTitleBar().startAnimation(showAnimation);
                    wallpaperView.getSetWallpaperView().setVisibility(View.VISIBLE);
                    wallpaperView.getSetWallpaperView().startAnimation(showAnimation);
                }
                panelVisible = !panelVisible;
            }
        });
        AnalyticsParams params = Analytics.create();
        params.put("id", getCurrentId());
        Analytics.report(TrackEvent.mag_gallery_load_pic_finish, params);
    }

    @Override
    public void onLoadFailed() {
        logger.info("[gallery_test] [load_success] onLoadFailure");
    }

    private void createDeleteDialog() {
        // Built once, on first use from showDeleteDialog, and reused after that.
        deleteDialog = new CustomDialog(getActivity()).create();
        deleteDialog.setTitle(getResources2().getString(R.string.magazine_confirm));
        deleteDialog.setMessage(getResources2().getString(R.string.magazine_delete_attention));
        deleteDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm sends the current magazine with this fragment's page type,
                // SUBSCRIBE_TYPE here or FULL_TYPE in FullGalleryFragment, then closes the dialog.
                actionHandler.downloadWithType(getCurrentMagazine(), getPageType());
                dismissDeleteDialog();
            }
        }).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDeleteDialog();
            }
        });
    }

    private void showDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.show();
        } else {
            createDeleteDialog();
            deleteDialog.show();
        }
    }

    private void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    private void addDynamicView() {
        // The constant comes first in equals, so a null type is handled; with no magazine,
        // getCurrentType gives "static" and the preview is removed.
        if ("dynamic".equals(getCurrentType())) {
            logger.debug("[gallery_test] [PreviewDynamicView] [addDynamicView]");
            if (dynamicView.getView() != null) {
                // A view can have only one parent, so it is detached first; otherwise addView
                // would throw when the view is re-added.
                ViewParent viewParent = dynamicView.getView().getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(dynamicView.getView());
                }
                dynamicView.start();
                galleryLayout.addView(dynamicView.getView());
            }
        } else {
            removeDynamicView();
        }
    }

    private void removeDynamicView() {
        // Order is stop, detach, then release.
        if (dynamicView.getView() != null) {
            logger.info("[gallery_test] [PreviewDynamicView] [removeDynamicView]");
            dynamicView.stop();
            galleryLayout.removeView(dynamicView.getView());
            dynamicView.release();
        }
    }


    @Override
    public void onPreviewClick(View view) {
        // Forwards the preview tap, with the current magazine and content string, to the
        // presenter.
        actionHandler.showPreview(view, getCurrentMagazine(), getContentData());
    }

    @Override
    public void onTouch() {
        // Acts only after showPreviewView hid the chrome; touches while the chrome is visible do
        // nothing.
        if (currentPreviewView != null && !panelVisible) {
            logger.debug("[gallery_test] [gallery_click] VISIBLE");
            currentPreviewView.startAnimation(showAnimation);
            currentPreviewView.setVisibility(View.VISIBLE);
            getTitleBar().setVisibility(View.VISIBLE);
            getTitleBar().startAnimation(showAnimation);
            wallpaperView.getSetWallpaperView().setVisibility(View.VISIBLE);
            wallpaperView.getSetWallpaperView().startAnimation(showAnimation);
            // Other pages' overlays are restored only if toggleViewVisibility hid them.
            if (lockHidden) {
                int childCount = getViewPager().getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childView = getViewPager().getChildAt(i);
                    View lockContent = childView.findViewById(R.id.lock_content_back);
                    if (lockContent != null) {
                        if (lockContent == currentPreviewView) {
                            continue;
                        } else {
                            lockHidden = false;
                            lockContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            panelVisible = !panelVisible;
        }
    }

    private void showProgress() {
        // Created on first use and reused for later spinners.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity()).create();
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
