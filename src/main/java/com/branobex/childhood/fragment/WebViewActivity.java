/*
 * Shows a fixed web page in a WebView with JavaScript, file access and DOM storage enabled, and
 * keeps every link the page follows inside the same view. The WebView is paused and resumed
 * together with the activity and destroyed with it. Back steps through its history before it
 * closes the activity.
 */
package com.branobex.childhood.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity {
	private WebView wv_html;
	private String title;
	private String playUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_webview);
		initView();
		// initView must run first, because initData uses the WebView it looks up.
		initData();
	}

	private void initData() {
		loadUrl("http://m.miguxue.com/course/486623.html?cm=J0450001");
		WebSettings webSettings = wv_html.getSettings();
		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setDomStorageEnabled(true);
			webSettings.setMediaPlaybackRequiresUserGesture(true);
		}
		wv_html.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this view and returning true keeps navigation inside this
				// activity instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	private void initView() {
		wv_html = (WebView) findViewById(R.id.game_wv);
	}

	private void loadUrl(String url) {
		if (url.startsWith("http://")) {
			wv_html.setVisibility(View.VISIBLE);
			wv_html.loadUrl(url);
		}
	}

	public void onResume() {
		super.onResume();
		wv_html.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		wv_html.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy, so the WebView is torn down with no children
		// attached.
		wv_html.removeAllViews();
		wv_html.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed. Other keys return false without calling the superclass.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wv_html.canGoBack()) {
				wv_html.goBack();
			} else {
				finish();
			}
			flag = true;
		}
		return flag;
	}
}
