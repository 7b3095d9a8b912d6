package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privilin.app.entity.App;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Tools;
import com.privilin.fm.widget.SearchResultPageLayout;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

/**
 * 搜索结果Activity
 */
public class SearchResultActivity extends Activity implements View.OnClickListener {
	private EditText searchWord;// 搜索输入框
	private LinearLayout llSearchBack;// 返回箭头图标的线性布局
	private LinearLayout llSearchBtn;// 搜索按钮的线性布局
	private ImageView searchResutlBack;
	public RelativeLayout playerList;
	SearchResultPageLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result_activity);
		App.activityList.add(this);
		init();
	}

	private void init() {
		searchWord = (EditText) findViewById(R.id.search_text);
		llSearchBack = (LinearLayout) findViewById(R.id.ll_search_result_back);
		llSearchBack.setOnClickListener(this);

		llSearchBtn = (LinearLayout) findViewById(R.id.ll_search_btn);
		llSearchBtn.setOnClickListener(this);
		playerList = (RelativeLayout) findViewById(R.id.search_player_list);
		layout = new SearchResultPageLayout(this);
		playerList.addView(layout);
		String hotword = getIntent().getStringExtra("word");
		searchWord.setText(hotword);
		searchWord.setSelection(searchWord.length());
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		layout.setHotword(hotword);
		playerList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮逻辑
		case R.id.ll_search_result_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchWord.getWindowToken(), 0);
			finish();
			break;
		// 搜索按钮逻辑
		case R.id.ll_search_btn:
			if (searchWord.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
			} else {
				InputMethodManager ime = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				ime.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
				playerList.setVisibility(View.VISIBLE);
				layout.setHotword(searchWord.getText().toString());
				Tools.saveSearchHistory(searchWord.getText().toString(), this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.activityList.remove(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 81 && requestCode == 80) {
			if (data != null) {
				RadioInfo resultInfo = (RadioInfo) data.getExtras().get("checkFav");
				for (int i = 0; i < layout.infosAlbum.size(); i++) {
					if (resultInfo.getId() == layout.infosAlbum.get(i).getId()) {
						layout.infosAlbum.get(i).setCollect(resultInfo.isCollect());
						layout.albumPageLayout.searchAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
}
