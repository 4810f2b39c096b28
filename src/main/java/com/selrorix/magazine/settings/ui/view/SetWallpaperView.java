/*
 * Drives the download and set-wallpaper buttons of a gallery preview menu. Each action swaps its
 * button container for a spinner, then animates the spinner into a check mark and restores both
 * buttons. One progress bar and one success image are shared by the two actions and moved between
 * the download layout and the set-wallpaper layout. Child fields are filled only in
 * onFinishInflate after XML inflation and stay null before that. isLoading and isWallpaperSet
 * report flags that showLoading and hideAll set and that the finish animation clears.
 */
package com.selrorix.magazine.settings.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.AnimationHelper;
import app.core.AppResources;
import app.core.Logger;
import app.core.Logs;
import app.core.ScreenUtil;
import app.core.SetWallpaperPanel;

public class SetWallpaperView extends LinearLayout implements SetWallpaperPanel {
    private Logger logger = Logs.getLogger(getClass());

    private ImageView setWallpaperButton;
    private ImageView downloadButton;
    private FrameLayout setWallpaperLayout;
    private TextView downloadText;
    private FrameLayout downloadLayout;
    private ProgressBar progressBar;
    private ImageView successView;
    /**
     * Selects which icon and label hideWallpaperButton shows on the download button; set by
     * setLoading and setWallpaperEnabled.
     */
    private boolean downloaded;
    /**
     * True from showLoading until the finish animation is scheduled; returned by isLoading.
     */
    private boolean isDownloading;
    /**
     * True from hideAll until the finish animation is scheduled; returned by isWallpaperSet.
     */
    private boolean isSettingWallpaper;

    private LinearLayout downloadContainer;
    private LinearLayout setWallpaperContainer;
    private LinearLayout previewContainer;

    public SetWallpaperView(Context context) {
        super(context);
    }

    public SetWallpaperView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SetWallpaperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both action layouts start hidden; they hold only the spinner or check mark and are shown
     * while an action is in progress.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        setWallpaperButton = (ImageView) findViewById(AppResources.id.bt_set_wallpaper);
        downloadButton = (ImageView) findViewById(AppResources.id.bt_download_wallpaper);
        downloadText = (TextView) findViewById(AppResources.id.text_download_wallpaper);
        setWallpaperLayout = (FrameLayout) findViewById(AppResources.id.bt_set_wallpaper_layout);
        previewContainer = (LinearLayout) findViewById(AppResources.id.preview_wallpaper_container);
        setWallpaperLayout.setVisibility(GONE);
        downloadLayout = (FrameLayout) findViewById(AppResources.id.bt_download_wallpaper_layout);
        downloadLayout.setVisibility(GONE);

        downloadContainer = (LinearLayout) findViewById(AppResources.id.magazine_gallery_menu_download_container);
        setWallpaperContainer = (LinearLayout) findViewById(AppResources.id.magazine_gallery_menu_set_wallpaper_container);

        initDownloadProgress();
        initSuccessView();
    }

    private void initDownloadProgress() {
        // Inflated with no parent so it can be attached to whichever action layout needs it. The
        // 30 dp square params are FrameLayout params because both action layouts are FrameLayouts.
        progressBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(AppResources.layout.custom_progressbar, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtil.dpToPx(getContext(),30),ScreenUtil.dpToPx(getContext(),30));
        lp.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lp);
    }

    private void initSuccessView() {
        successView = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtil.dpToPx(getContext(),30),ScreenUtil.dpToPx(getContext(),30));
        lp.gravity = Gravity.CENTER;
        successView.setLayoutParams(lp);

        // 设置图片
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            successView.setImageDrawable(getContext().getDrawable(AppResources.drawable.btn_preview_done));
        }else {
            successView.setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.btn_preview_done));
        }
    }

    @Override
    public void setPreviewWallpaperOnclickListener(View.OnClickListener listener) {
        if (previewContainer != null){
            previewContainer.setOnClickListener(listener);
        }
    }

    @Override
    public void setOnClickDownloadListener(View.OnClickListener listener) {
        if (downloadButton != null) {
            downloadContainer.setOnClickListener(listener);
        }
    }

    @Override
    public void setOnClickSetWallpaperListener(View.OnClickListener listener) {
        if (setWallpaperButton != null) {
            setWallpaperContainer.setOnClickListener(listener);
        }
    }

    @Override
    public void hideAll(){

        // Starts the set-wallpaper busy state. The spinner's current parent is cleared entirely,
        // which also drops a check mark still sitting in that layout. Then the set-wallpaper
        // button container hides, its layout shows the spinner, taps there are consumed, and the
        // flags switch to setting-wallpaper. Nothing happens if the layout or spinner is null.
        if(setWallpaperLayout != null) {
            if (progressBar != null){
                ViewParent parent = progressBar.getParent();
                if(parent != null){
                    ((ViewGroup) parent).removeAllViews();
                }
                setWallpaperContainer.setVisibility(GONE);
                setWallpaperLayout.addView(progressBar);
                setWallpaperLayout.setVisibility(VISIBLE);
                setWallpaperLayout.setOnClickListener(emptyClickListener);
                isDownloading = false;
                isSettingWallpaper = true;
            }

        }
    }

    @Override
    public void showWallpaperButton() {
        // Ends the set-wallpaper action with the spinner-to-check-mark animation.
        if(setWallpaperLayout != null && progressBar != null){
            animateProgressToSuccess(setWallpaperLayout);
        }
    }

    /**
     * Installed on an action layout while it shows the spinner, so taps there are consumed with no
     * effect.
     */
    private OnClickListener emptyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void hideWallpaperButton() {

        // With downloaded false the download button shows the white delete icon and the finished
        // label; with true it shows the download icon and the download label.
        if(!downloaded){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                downloadButton.setImageDrawable(getContext().getDrawable(AppResources.drawable.ic_delete_white));
            }else{
                downloadButton.setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.ic_delete_white));
            }
            downloadText.setText(getContext().getText(AppResources.string.magazine_gallery_menu_download_wallpaper_finish));
        }else{

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                downloadButton.setImageDrawable(getContext().getDrawable(AppResources.drawable.icon_wallpaper_download));
            }else{
                downloadButton.setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.icon_wallpaper_download));
            }
            downloadText.setText(getContext().getText(AppResources.string.magazine_gallery_menu_download_wallpaper));

        }
    }

    @Override
    public void showLoading() {
        // Same sequence as hideAll for the download action: clears the spinner's old parent, hides
        // the download button container and shows the spinner in the download layout with taps
        // consumed.
        if (downloadLayout != null && progressBar != null) {
            ViewParent parent = progressBar.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }
            downloadContainer.setVisibility(GONE);
            downloadLayout.addView(progressBar);
            downloadLayout.setVisibility(VISIBLE);
            downloadLayout.setOnClickListener(emptyClickListener);
            isDownloading = true;
            isSettingWallpaper = false;
        }
    }


    @Override
    public void hideLoading() {
        if (downloadLayout != null && progressBar != null) {
            animateProgressToSuccess(downloadLayout);
        }
    }

    /**
     * Runs the spinner's 1000 ms alpha animation, then swaps it for the check mark and runs that
     * for another 1000 ms. After a 200 ms wait it hides the action layout and restores both button
     * containers, about 2.2 s end to end. Alpha is reset to 1 before each view is removed, so the
     * next use starts fully visible. The container parameter decides which action layout is
     * cleaned up.
     */
    private void animateProgressToSuccess(final FrameLayout container) {
        logger.debug("[gallery_test] [wallpaper_view] layout:{}", container);
        AnimationHelper.fadeAlpha(progressBar, 1000L, new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                progressBar.setAlpha(1f);
                container.removeView(progressBar);
                logger.debug("[gallery_test] [wallpaper_view] remove progress");
                successView.setVisibility(VISIBLE);
                // The check mark may still sit in the other action layout from an earlier run, so
                // it is detached before being added here.
                ViewParent parent = successView.getParent();
                if(parent != null){
                    ((ViewGroup) parent).removeView(successView);
                }
                logger.debug("[gallery_test] [wallpaper_view] addView successView");
                container.addView(successView);

                AnimationHelper.fadeAlpha(successView, 1000L, new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                successView.setAlpha(1f);
                                container.removeView(successView);
                                // Refreshes the download button's icon and label from the
                                // downloaded flag before the buttons reappear.
                                hideWallpaperButton();
                                container.setVisibility(GONE);
                                if (downloadContainer.getVisibility() == GONE){
                                    downloadContainer.setVisibility(VISIBLE);
                                }
                                if (setWallpaperContainer.getVisibility() == GONE){
                                    setWallpaperContainer.setVisibility(VISIBLE);
                                }
                            }
                        }, 200L);
                    }
                }, false);

            }
        }, false);
        // The flags clear as soon as the animation is scheduled, not when it ends, so isLoading
        // and isWallpaperSet turn false while the spinner is still animating.
        isDownloading = false;
        isSettingWallpaper = false;
    }

    @Override
    public boolean isLoading() {
        return isDownloading;
    }

    @Override
    public boolean isWallpaperSet() {
        return isSettingWallpaper;
    }
    /**
     * Only stores the flag; the download button keeps its look until hideWallpaperButton runs, as
     * it does at the end of the finish animation.
     */
    @Override
    public void setLoading(boolean downloaded){
        this.downloaded = downloaded;
    }

    /**
     * Stores the flag and refreshes the download button at once.
     */
    @Override
    public void setWallpaperEnabled(boolean enabled) {
        downloaded = enabled;
        hideWallpaperButton();
    }

    @Override
    public SetWallpaperView getSetWallpaperView() {
        return this;
    }
}
