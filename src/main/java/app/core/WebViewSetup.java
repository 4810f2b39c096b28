/*
 * Applies one fixed configuration to a WebView. It turns on JavaScript, DOM storage, the database,
 * app cache, cookies, zoom gestures without on-screen controls, wide-viewport layout, multiple
 * windows and plugins, and turns off cross access from file URLs. Settings are gated by SDK level
 * where the API requires it, and remote debugging follows the app's debuggable flag. A null
 * WebView is ignored.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSetup {

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public static void configure(Context context,WebView homePageWV) {

        if (homePageWV == null) {
            return;
        }
        // Returning true consumes every long press, so the default text-selection or context menu
        // never appears.
        homePageWV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the view with a software layer instead of hardware.
            homePageWV.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
        }

        // CookieManager is process-wide, so these cookie settings affect every WebView in the app.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            CookieManager.setAcceptFileSchemeCookies(true);
        }
        WebSettings webSettings = homePageWV.getSettings();


        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            webSettings.setAllowContentAccess(true);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            // Pages loaded from file URLs cannot read other files or other origins.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        //启用缓存
        webSettings.setAppCacheEnabled(true);

        //设置缓存大小 10M
        webSettings.setAppCacheMaxSize(10*1024*1024);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //地理信息
        webSettings.setGeolocationEnabled(true);

        webSettings.setNeedInitialFocus(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //Android 3.0以上去掉缩放控件
            webSettings.setDisplayZoomControls(false);
        }

        //去掉滚动轴
        homePageWV.setVerticalScrollBarEnabled(false);
        homePageWV.setHorizontalScrollBarEnabled(false);
        //开启调试支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled is static, so this turns debugging on or off for all
            // WebViews; a null context turns it off.
            boolean debuggable = context != null
                    && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        homePageWV.requestFocusFromTouch();

        webSettings.setDefaultTextEncodingName("UTF-8");

        // 支持打开新窗口
        webSettings.setSupportMultipleWindows(true);
        // Window requests from pages are then handed to the WebChromeClient's onCreateWindow.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

    }
}
