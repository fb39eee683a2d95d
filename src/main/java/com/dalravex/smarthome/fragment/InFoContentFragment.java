/*
 * Shows a remote message list of a given type in a WebView. It falls back to a bundled error page
 * when the message service is disconnected, a load fails, or a page is still incomplete after the
 * timeout. onCreate builds the list URL from the gateway id, the type argument and the configured
 * cloud server, and creates the main-thread handler that carries the timeout. onCreateView creates
 * the WebView and wires its clients, whose onPageStarted arms that timeout. When WorkConfig.isPad
 * is false, a script bridge lets the page broadcast whether the info menu should show, and
 * onDestroy tears the WebView down after cancelling pending timeouts.
 */
package com.dalravex.smarthome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solrono.assistance.SCSystem;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.ServiceUtil;

import java.lang.reflect.Field;

public class InFoContentFragment extends InFoFragment
{
    private WebView mWebView;
    private MainUIHander mUIHander;

    /**
     * Message type from the arguments, passed to the page as the type query parameter.
     */
    private String type;

    private String mUrl;
    private Bundle bundle = null;
    private ProgressBar pb;
    private String gwID;

    private String mGwIp;
    private int index = 0;
    /**
     * Milliseconds a page may take to reach full progress before the error page replaces it:
     * 30000, i.e. 30 seconds.
     */
    private int mTimerOut = 30 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        gwID = ServiceUtil.getService()
                          .getZytCore()
                          .getAppInfo()
                          .getGwid();
        bundle = getArguments();
        // The arguments must contain type, since toString is called on it.
        type = bundle.get("type")
                     .toString();

        SCSystem scSystem = ServiceUtil.getService()
                                       .getZytCore()
                                       .getConfigManager()
                                       .getSysConfig()
                                       .getSystem();

         mUrl ="HTTP://"+ scSystem.getCenter().getCloudSer()+"/icos/push/msg/toList.html?gwid=" + gwID + "&type=" + type;
        // Bound to the main looper so the timeout check runs on the UI thread, where the WebView
        // must be touched.
        mUIHander = new MainUIHander(getActivity()
                .getMainLooper());
        setConfigCallback((WindowManager) getActivity().getApplicationContext()
                                                       .getSystemService(
                                                               Context.WINDOW_SERVICE));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view_layout = inflater.inflate(R.layout.zyt_info_security,
                container, false);
        // Built with the application context rather than the activity, then added to the llContent
        // container filling both dimensions (-1 is MATCH_PARENT).
        mWebView = new WebView(getActivity().getApplicationContext());
        mWebView.clearCache(true);

        LinearLayout lly = (LinearLayout) view_layout
                .findViewById(R.id.llContent);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        lly.addView(mWebView, lp);
        mWebView.setBackgroundColor(0); // 透明背景
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        pb = (ProgressBar) view_layout.findViewById(R.id.pb);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        String htmlUrl = "";
        // Both connection checks lead to the same URL; only when neither reports a connection does
        // the fragment show the bundled error page without any network request.
        if (ServiceUtil.getService().getZytCore().getMessageManager().isConnected(true))
        {
            htmlUrl = mUrl;
        }
        else if (ServiceUtil.getService().getZytCore().getMessageManager().isConnected(false))
        {
            htmlUrl = mUrl;
        }
        else
        {
            htmlUrl = null;
        }
        if (null != htmlUrl)
        {
            // WebView delivers load callbacks later on this thread, so setting the clients after
            // loadUrl still catches the first load.
            mWebView.loadUrl(htmlUrl);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress)
                {
                    pb.setProgress(progress);
                    // The bar is hidden once and never shown again, so later navigations show no
                    // progress.
                    if (progress == 100)
                    {
                        pb.setVisibility(View.GONE);
                    }
                    super.onProgressChanged(view, progress);
                }
            });
            mWebView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon)
                {
                    super.onPageStarted(view, url, favicon);
                    // Cancels the previous page's timer so only the latest load can trigger the
                    // error page.
                    mUIHander.removeMessages(0);
                    Message message = mUIHander.obtainMessage();
                    message.what = 0;
                    mUIHander.sendMessageDelayed(message, mTimerOut); // 超时后显示错误页面
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl)
                {
                    super.onReceivedError(view, errorCode, description,
                            failingUrl);
                    try
                    {
                        view.stopLoading();
                    }
                    catch (Exception e)
                    {

                    }
                    // Replaces the failed page with the bundled error page; a failure in
                    // stopLoading is ignored so that the fallback still loads.
                    String errorFile = "file:///android_asset/HtmlPage/error.html";
                    mWebView.loadUrl(errorFile);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // Every link, whatever its scheme, opens in this same WebView instead of
                    // another app.
                    view.loadUrl(url);
                    return true;
                }

            });
        }
        else
        {
            htmlUrl = "file:///android_asset/HtmlPage/error.html";
            mWebView.loadUrl(htmlUrl);
        }

        // The bridge is exposed to page script under the name AndroidFun only when
        // WorkConfig.isPad is false.
        if (!WorkConfig.isPad)
        {
            mWebView.addJavascriptInterface(new JavaScriptInterface(),
                    "AndroidFun");
        }

        return view_layout;

    }

    /**
     * Page scripts reach these methods through AndroidFun. The two annotated methods send the
     * dalravex.info.page.menu broadcast, with SHOW_INFO_MENU set to true by htmlBack and false by
     * goToHTML.
     */
    public class JavaScriptInterface
    {

        @JavascriptInterface
        public void htmlBack()
        {
            Intent intent = new Intent();
            intent.setAction("dalravex.info.page.menu");
            intent.putExtra(WorkConfig.SHOW_INFO_MENU, true);
            getActivity().sendBroadcast(intent);
        }

        @JavascriptInterface
        public void goToHTML()
        {
            Intent intent = new Intent();
            intent.setAction("dalravex.info.page.menu");
            intent.putExtra(WorkConfig.SHOW_INFO_MENU, false);
            getActivity().sendBroadcast(intent);
        }

        public int showMenu()
        {
            return 1;
        }

        public void showParam(String mode)
        {
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // WebView.pauseTimers pauses layout, parsing and JavaScript timers for every WebView in
        // the process, not just this one; onResume undoes it.
        if (mWebView != null)
        {
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mWebView != null)
        {
            mWebView.resumeTimers();
        }
    }

    /**
     * Handles message 0, the load timeout armed in onPageStarted.
     */
    class MainUIHander extends Handler
    {
        public MainUIHander(Looper mainLooper)
        {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    try
                    {
                        // A page that reached full progress is left alone; otherwise loading stops
                        // and the error page is shown. Exceptions are swallowed here.
                        if (mWebView.getProgress() < 100)
                        {
                            mWebView.stopLoading();
                            String errorFile = "file:///android_asset/HtmlPage/error.html";
                            mWebView.loadUrl(errorFile);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Walks the private fields WebView.mWebViewCore, then mBrowserFrame, then the static
     * sConfigCallback. If that callback object exists, it sets its mWindowManager field to the
     * given value: onCreate passes the application window manager and onDestroy passes null. Any
     * missing field throws and the exception is swallowed, so on WebView implementations without
     * these fields the method does nothing.
     */
    public void setConfigCallback(WindowManager windowManager)
    {
        try
        {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);

            if (null == configCallback)
            {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        }
        catch (Exception e)
        {
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pending timeouts are removed first so the handler cannot load the error page into the
        // WebView after it is destroyed.
        mUIHander.removeCallbacksAndMessages(null);
        mWebView.stopLoading();
        mWebView.removeAllViewsInLayout();
        mWebView.removeAllViews();
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.destroyDrawingCache();
        // destroy comes after the other cleanup calls because a WebView cannot be used once
        // destroyed.
        mWebView.destroy();
        // Clears the window manager that onCreate stored in the static callback.
        setConfigCallback(null);

    }

}
