/*
 * Activity screen that loads a URL from its launch intent into a MagazineWebView and shows a
 * tap-to-retry error panel when there is no network, no URL, a load error or a slow start. A
 * Handler runs a countdown of about ten seconds that begins when a page starts and is cancelled
 * when the page finishes; the error panel appears only if progress is still under 30 when it runs
 * out. Web callbacks post to that Handler, the title bar offers back and reload, downloads go to
 * DownloadManager, and onRelease tears down the view and every pending message.
 */
package app.core;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;
import com.selrorix.magazine.settings.ui.view.MagazineWebView;

import java.io.File;

/**
 * Shows a web page with a load timeout and a retry view.
 */

public class WebPageActivity extends SettingsActivityPresenter implements
        View.OnClickListener, MagazineWebView.WebLoadListener {
    /**
     * Message codes for timeoutHandler: WEB_ERROR shows the error panel, and CUT_OFF is one
     * countdown tick whose arg1 holds the seconds left.
     */
    private static final int WEB_ERROR = 1;
    private static final int CUT_OFF = 2;
    private MagazineTitleBar titleBar;
    private LinearLayout webContainer;
    private LinearLayout errorContainer;
    private MagazineWebView webView;
    private Logger logger = Logs.getLogger(getClass());
    private String url;
    /**
     * Turned off once a countdown ends with progress at 30 or more; after that, later page starts
     * post no new countdown.
     */
    private boolean timeoutEnabled = true;
    /**
     * Built with no looper argument, so it runs on the looper of the thread that creates the
     * activity, which lets handleMessage change views.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEB_ERROR:
                    logger.debug("[web_test] WEB_ERROR");

                    errorContainer.setVisibility(View.VISIBLE);
                    break;
                case CUT_OFF:
                    int currentTime = msg.arg1;
                    logger.debug("[web_test] currentTime:{}", currentTime);

                    // Countdown trace: onPageStarted posts arg1 9 after one second, and each tick
                    // posts arg1 minus one a second later, so arg1 reaches 0 about ten seconds
                    // after the page started.
                    if (currentTime == 0) {
                        logger.debug("[web_test] timeout");

                        // Clears any other pending ticks so only one timeout decision is made.
                        timeoutHandler.removeMessages(CUT_OFF);

                        if (webView != null) {
                            int progress = webView.getProgress();
                            logger.debug("[web_test] progress:{}", progress);
                            // Under 30 the page counts as stalled, so the error panel appears and
                            // loading stops; at 30 or more the page is left to finish and the
                            // timeout is disabled for the rest of this activity.
                            if (progress < 30) {
                                errorContainer.setVisibility(View.VISIBLE);
                                webView.stopLoading();
                            } else {
                                logger.debug("[web_test] close timeout");
                                timeoutEnabled = false;
                            }
                        }
                    } else if (currentTime > 0) {

                        // A null webView means onRelease has run, so the countdown stops instead
                        // of rescheduling.
                        if (webView != null) {
                            logger.debug("[web_test] timeout --");

                            currentTime--;

                            Message message = timeoutHandler.obtainMessage();
                            message.arg1 = currentTime;
                            message.what = CUT_OFF;
                            timeoutHandler.sendMessageDelayed(message, 1000);
                        } else {
                            timeoutHandler.removeMessages(CUT_OFF);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return AppResources.g.activity_web_layout;
    }

    @Override
    protected void initViews() {
        titleBar = (MagazineTitleBar) findViewById(AppResources.f.web_title);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed already calls finishActivity, so with the magazine_vendor toggle on
                // finishActivity runs twice.
                onBackPressed();
                if (FeatureToggle.magazine_vendor.isEnabled()) {
                    finishActivity();
                }
            }
        });
        titleBar.setRightTextVisibility(View.VISIBLE);
        titleBar.setRightView(AppResources.e.st_ic_update);
        titleBar.setRightText("");
        // The right-hand button only reloads the current page; it does not hide the error panel.
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        webContainer = (LinearLayout) findViewById(AppResources.f.web_container);
        errorContainer = (LinearLayout) findViewById(AppResources.f.error_container);

        webView = (MagazineWebView) findViewById(AppResources.f.web_view);
        titleBar.addTitleContent(webView.getProgressbar());

        // Hidden until an error path shows it; tapping it goes to onClick for a retry.
        errorContainer.setVisibility(View.GONE);
        errorContainer.setOnClickListener(this);
        // Must run after the views are found, because it configures webView and may show
        // errorContainer.
        setupWebView();
    }

    @Override
    protected void bindData() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only intents flagged isWeb matter, and only when a URL is already set and the new one
        // differs: a non-empty new URL restarts the screen with that intent, and an empty one
        // shows the error panel. The same URL, or no current URL, changes nothing here.
        if (intent != null) {
            boolean isWeb = intent.getBooleanExtra("isWeb", false);
            if (isWeb) {
                String urlTemp = intent.getStringExtra("url");
                logger.debug("[web_test] [onNewIntent] isWeb urlTemp:{} url:{}", urlTemp, url);
                if (!TextUtils.isEmpty(url) && !url.equals(urlTemp)) {
                    if (!TextUtils.isEmpty(urlTemp)) {
                        finishActivity();
                        startActivityAndClose(intent);
                    } else {
                        errorContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        logger.debug("[web_test] onDestroy");
        // The view is detached from its container before destroy, then the field is nulled so the
        // countdown and click paths see it as gone.
        if (webContainer != null && webView != null) {
            webContainer.removeAllViews();
            webView.destroy();

        }
        webView = null;
        if (timeoutHandler != null) {
            // Passing null removes every pending message and callback, so no tick or error message
            // runs after release.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onTitleReceived(final String title) {
        // The received page title replaces the left title text, and the back handler is set again
        // with the same behaviour as in initViews.
        if (titleBar != null) {
            titleBar.setLeftView(title);
            titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    if (FeatureToggle.magazine_vendor.isEnabled()) {
                        finishActivity();
                    }
                }
            });
        }
    }

    private void setupWebView() {
        Intent intent = getIntent();
        if (intent != null) {
            // url is read once here and reused by the error-panel retry and by the comparison in
            // onNewIntent.
            url = intent.getStringExtra("url");
        }
        logger.debug("[web_test] [notice_view] isWeb url:{}", url);
        webView.setWebLoadListener(this);
        WebViewSetup.configure(getContext2(), webView);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mediaType, long contentLength) {
                downloadFile(url, userAgent, contentDisposition, contentLength);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String shouldUrl) {
                logger.debug("[web_test] [shouldOverrideUrlLoading] isWeb callback url:{}", shouldUrl);
                // Returning true on every call keeps navigation in this view: http and https links
                // load here, and any other scheme is neither loaded nor opened elsewhere.
                if (shouldUrl.startsWith("http")) {
                    view.loadUrl(shouldUrl);
                    logger.debug("[web_test] shouldOverrideUrlLoading HtpUrl:{}", shouldUrl);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                logger.debug("[web_test] [onReceivedError] [errorCode:{} description:{} failingUrl:{}]", errorCode, description, failingUrl);
                // Stops and blanks the view, then shows the error panel by sending a WEB_ERROR
                // message to the Handler.
                view.stopLoading();
                view.clearView();
                Message message = timeoutHandler.obtainMessage();
                message.what = WEB_ERROR;
                timeoutHandler.sendMessage(message);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                logger.debug("[web_test] onPageStarted");

                // A countdown starts only while progress is under 30 and the timeout is still
                // enabled; its first tick runs one second later with 9 seconds left.
                if (webView.getProgress() < 30 && timeoutEnabled) {
                    Message message = timeoutHandler.obtainMessage();
                    message.arg1 = 9;
                    message.what = CUT_OFF;
                    timeoutHandler.sendMessageDelayed(message, 1000);

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                logger.debug("[web_test] onPageFinished");

                // Cancels any pending tick, so a page that finishes before the countdown reaches 0
                // never shows the error panel from it.
                timeoutHandler.removeMessages(CUT_OFF);

            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back pressed with web history steps back one page; otherwise returning false
                // lets the activity handle back and close the screen.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
                        && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });

        // Without network, or without a URL, nothing is loaded and the error panel shows at once.
        boolean isNetAvailable = AppContext.getInstance().isNetAvailable();
        if (isNetAvailable) {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                errorContainer.setVisibility(View.VISIBLE);
            }
        } else {
            errorContainer.setVisibility(View.VISIBLE);
        }
    }

    private void downloadFile(String url, String userAgent, String contentDisposition, long contentLength) {
        // Goes on only when checkPermission returns 1; any other value, or unmounted external
        // storage, returns with no download and no notice.
        int permissionValue = PermissionManager.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionValue == 1) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                logger.debug("[magazineWebView] faile");
                return;
            }

            // The folder is created ahead of time at the same external location that is later
            // passed to setDestinationInExternalPublicDir.
            final String dir = Environment.getExternalStorageDirectory().getPath() + "/downloadFile";

            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }

            logger.debug("[magazineWebView]url:{} userAgent={} contentDisposition={}", url, userAgent, contentDisposition);

            DownloadManager dm = (DownloadManager) getContext2().getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Only http and https URIs are queued, because DownloadManager.Request throws for
            // other schemes; any other scheme is logged and skipped.
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                logger.debug("[magazineWebView] unsupported scheme:{}", scheme);
                return;
            }
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDescription("正在下载");
            // Limited to Wi-Fi, with a notification kept after completion and the entry listed in
            // the system Downloads UI.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // The file name is the content length plus .apk, so a 2048-byte download is saved as
            // 2048.apk under downloadFile.
            request.setDestinationInExternalPublicDir("/downloadFile", contentLength + ".apk");
            request.setVisibleInDownloadsUi(true);
            dm.enqueue(request);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen; web history is handled only by the key listener on
        // webView.
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        // Retrying from the error panel does nothing without a URL or without network. Otherwise
        // it uses loadUrl when nothing has loaded yet and reload when a page exists, then hides
        // the panel.
        if (v == errorContainer) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            boolean isNetAvailable = AppContext.getInstance().isNetAvailable();
            if (isNetAvailable) {
                if (webView.getUrl() == null) {
                    webView.loadUrl(url);
                } else {
                    webView.reload();
                }
                errorContainer.setVisibility(View.GONE);
            }
        }
    }
}
