/*
 * Extends WebView with a horizontal progress bar that follows page-load progress and a listener
 * hook that receives page titles. initView builds the bar and installs one WebChromeClient that
 * both updates the bar and forwards titles. The constructors only create the bar and set its
 * layout params; getProgressbar returns it.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.core.AppResources;
import app.core.Logger;
import app.core.Logs;
import app.core.ScreenUtil;

public class MagazineWebView extends WebView {
    private ProgressBar progressBar;
    private WebLoadListener webLoadListener;

    private Logger logger = Logs.getLogger(getClass());


    public MagazineWebView(Context context) {
        super(context);
        initView(context);
    }

    public MagazineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public MagazineWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setWebLoadListener(WebLoadListener webLoadListener){
        this.webLoadListener = webLoadListener;
    }

    private void initView(Context context) {
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // Width fills the parent and height is a fixed 6 pixels, while the 72 dp top margin is
        // converted to pixels for the screen density.
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, 6);
        ll.topMargin = ScreenUtil.dpToPx(getContext(), 72);
        progressBar.setLayoutParams(ll);

        // 自定义webview进度条
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressDrawable(this.getResources().getDrawable(AppResources.drawable.progressbar_for_webview));
        } else {
            progressBar.setProgressDrawable(this.getResources().getDrawable(AppResources.drawable.progressbar_for_webview, null));
        }
        setWebChromeClient(new WebChromeClient() {
            // At 100 the bar hides. Any lower value shows it again if it was hidden, so a new load
            // after a finished one makes it visible, and then sets the progress.
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(GONE);
                    } else {
                        if (progressBar.getVisibility() == GONE)
                            progressBar.setVisibility(VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webLoadListener != null){
                    webLoadListener.onTitleReceived(title);
                }
            }
        });

    }

    public ProgressBar getProgressbar() {
        return progressBar;
    }

    public interface WebLoadListener {
        void onTitleReceived(String title);
    }
}
