/*
 * Full-screen page that loads the server's message list for the current gwid into a WebView,
 * showing an indeterminate progress dialog while each page loads. Two controls close it, and both
 * go through finish, which turns off the exit animation; onDestroy dismisses any dialog still
 * showing.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.RequestManager;

/**
 * 消息类。
 */
public class NewsActivity extends Activity {
	private ProgressDialog progressDialog;
	private Context context;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature requested after the content is
		// set is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_news_layout);
		this.context = this;

		right = (LinearLayout) findViewById(R.id.news_layout_right);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		newswebview = (WebView) findViewById(R.id.news_webview);
		WebSettings setting = newswebview.getSettings();
		setting.setJavaScriptEnabled(true);
		// Pages that declare no charset are decoded as GBK.
		setting.setDefaultTextEncodingName("GBK");
		newswebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		ZytCore zytCore = ServiceUtil.getService().getZytCore();
		// The URL is the server root plus the list path, with the gwid from the app info and
		// type=0 as query parameters.
		String url = RequestManager.getServerRootUrl()
				+ "/icos/push/msg/toList.html?gwid="
				+ zytCore.getAppInfo().getGwid() + "&type=0";
		Log.e("News-URl", url);
		newswebview.loadUrl(url);
		newswebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The dialog is built on the first page start and reused for later navigations
				// inside the WebView; being cancelable lets the back key hide it.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage("正在加载...");
					progressDialog.setCancelable(true);
				}
				progressDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
		
		goBack = (TextView) findViewById(R.id.news_go_back);
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private WebView newswebview;
	private LinearLayout right;
	private TextView goBack;

	public void finish() {
		super.finish();

		// Zero for both the enter and exit resources turns off the transition animation when
		// closing.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away, so a dialog that is still showing is not left
		// attached to it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
