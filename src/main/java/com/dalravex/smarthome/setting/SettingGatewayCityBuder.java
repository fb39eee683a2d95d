/*
 * Embeds a WebView that loads the cloud server's area-tree page for the gateway's region. The
 * server address is built from the system config in onCreate. The page loads only if the message
 * manager reports a connection; otherwise, and on any load error, a bundled error page is shown.
 * Each page start arms a delayed what 0 message, and handleMessages replaces a page that is still
 * below 100 percent with the error page. When a page finishes, the gateway id is passed in through
 * the page's getGwid JavaScript function.
 */
package com.dalravex.smarthome.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solrono.assistance.SCSystem;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;

/**
 * 网关所属区域设置（加载云端区域树网页）
 */
public class SettingGatewayCityBuder extends AbstractSettingFragment {
	private ProgressBar pb;
	private WebView mWebView;
	/**
	 * Milliseconds to wait after a page starts before it counts as timed out.
	 */
	private int mTimerOut = 15000;
	private String mRemoteServerIp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SCSystem scSystem = ServiceUtil.getService().getZytCore().getConfigManager().getSysConfig().getSystem();
		
		// Base URL on the configured cloud server, ending in a slash so page names can be
		// appended.
		mRemoteServerIp ="HTTP://" + scSystem.getCenter().getCloudSer() +  "/AssistanceWeb/application/manager/";						
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		View view_layout = inflater.inflate(R.layout.zyt_info_security, container, false);
	   
		// Created in code with the application context and added to llContent, not inflated from
		// the layout.
		mWebView = new WebView (getActivity().getApplicationContext());
		mWebView.clearCache(true);//清除cache
		

		LinearLayout lly = (LinearLayout) view_layout.findViewById(R.id.llContent);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams (
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT); 
		lly.addView(mWebView, lp);
		mWebView.setBackgroundColor(0);// 设置背景色 
		mWebView.setScrollBarStyle(0);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上 
		pb = (ProgressBar)view_layout.findViewById(R.id.pb);
		
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		
		String htmlUrl = null;
		// 检测服务器联通性
		if(ServiceUtil.getService().getZytCore().getMessageManager().isConnected(true) || 
			ServiceUtil.getService().getZytCore().getMessageManager().isConnected(false) ) {
			
			//  /AssistanceWeb/application/manager/AreaTree.jsp
			htmlUrl = mRemoteServerIp + "AreaTree.jsp";		
		}		
		
		if(htmlUrl != null){		
			mWebView.loadUrl(htmlUrl);	
			mWebView.setWebChromeClient(new WebChromeClient() {
				
				@Override
				public void onProgressChanged(WebView view, int progress) {
					pb.setProgress(progress);
					if (progress == 100) {
						pb.setVisibility(View.GONE);//WebView加载成功，进度条消失  
					}
					super.onProgressChanged(view, progress);
				}
			});
			
			mWebView.setWebViewClient(new WebViewClient() {  
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					
					//加载超时检测
					mUIHander.removeMessages(0);
                    // Removing any earlier what 0 message first restarts the timer, so only the
                    // most recent page load is timed.
                    Message message = mUIHander.obtainMessage();                    
                    message.what = 0;
                    mUIHander.sendMessageDelayed(message, mTimerOut);	
				}
				 
				@Override
				public void onPageFinished(WebView view, String url) {
					String gwID = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();	
					
					//把网关ID传给网页
					mWebView.loadUrl("javascript:getGwid('"+gwID+"')");

				} 
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {					
					super.onReceivedError(view, errorCode, description, failingUrl);										
					
					try
					{
					    // A failure in stopLoading is ignored so the error page still loads.
					    view.stopLoading();										
					}
					catch (Exception ex)
					{					     
					}
					
					String errorFile = "file:///android_asset/HtmlPage/error.html";
					mWebView.loadUrl(errorFile);					
				}
				
				@Override  
				public boolean shouldOverrideUrlLoading(WebView view, String url) {    
					// Opens every link inside this WebView instead of handing it to another app.
					view.loadUrl(url);      
					return true;  
				}  
			});
		}
		else{			
			// Without a connection no clients are set, so there is no progress bar update, no
			// timeout and no gateway id injection.
			String errorFile = "file:///android_asset/HtmlPage/error.html";			
			mWebView.loadUrl(errorFile);
		}		
	
	    return view_layout; 
	}
	
	@Override
	public void onActive(boolean isUpdate) {
	}
	
	@Override
	protected void handleMessages(Message msg) {
		switch(msg.what){
		    case 0:
			try{
			    // Only a page still below 100 is replaced, so a timer that fires after a finished
			    // load changes nothing.
			    if(mWebView.getProgress() < 100){
				mWebView.stopLoading();
				
				String errorFile = "file:///android_asset/HtmlPage/error.html";
				
				mWebView.loadUrl(errorFile);
			    }
			}
			catch (Exception ex){				
			}
			
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if(mWebView != null){
			// WebView.pauseTimers pauses JavaScript timers for all WebViews in the process, and
			// onResume turns them back on.
			mWebView.pauseTimers();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(mWebView != null){
			mWebView.resumeTimers();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Requires onCreateView to have created mWebView. The WebView is cleared and then
		// destroyed last, after which it must not be used.
		mWebView.stopLoading();
		
		// 退出时释放 WebView
		mWebView.removeAllViewsInLayout();
		mWebView.removeAllViews();	    	   
		mWebView.clearHistory();
		mWebView.clearCache(true);
		mWebView.destroyDrawingCache();
		mWebView.destroy();		       
	}
}
