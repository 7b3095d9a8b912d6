/*
 * Lists live categories as stacked sections and offers a province chooser in a popup. onCreate
 * inflates the container, sets the title from Configuration.DefLocata and posts a request whose
 * results reach the handler through CategoryProvinceDataListener. The handler reacts to three
 * codes: 1010 appends a header and a list per group, 1008 pushes the province list into the
 * popup's adapter, and 101 refreshes the title. Tapping an entry plays it and opens
 * DetailPlayerActivity.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.CategoryCommList;
import com.privilin.app.entity.Province;
import com.privilin.app.utils.Configuration;
import com.privilin.fm.adapter.CategoryCommLiveAdapter;
import com.privilin.fm.adapter.LocalPosSetAdapter;
import com.privilin.fm.datalistener.CategoryProvinceDataListener;
import com.umeng.analytics.MobclickAgent;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;

public class CategoryCommLiveProvinceActivity extends Activity implements
		View.OnClickListener {

	ImageView chooseProvince;

	LayoutInflater mInflater;
	LinearLayout container;
	private String tempcoor = "gcj02";

	/**
	 * Stays null until a 1008 message arrives; each popup built before then gets null.
	 */
	private ArrayList<Province> provinces;
	TextView provinceName;
	PopupWindow popupWindow;
	private ListView provinceList;
	/**
	 * Rebuilt on every showPopupWindow call; a 1008 message updates whichever instance is current.
	 */
	private LocalPosSetAdapter localPosSetAdapter;// 本地
	private ImageView provinceBack;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1008:
				provinces = (ArrayList<Province>) msg.obj;
				// The list is swapped into the adapter and then redrawn.
				localPosSetAdapter.provinces = provinces;
				localPosSetAdapter.notifyDataSetChanged();
				break;
			case 101:
				// Re-reads Configuration.DefLocata so the title follows a changed location.
				provinceName.setText(Configuration.DefLocata);
				break;
			case 1010:
				ArrayList<CategoryCommList> list = (ArrayList<CategoryCommList>) msg.obj;
				// For each group, a title TextView and a ListView are appended to the container in
				// list order. A second 1010 message appends a second set, because nothing is
				// removed first.
				for (int i = 0; i < list.size(); i++) {
					// Declared final so the click listener below can capture this group and index
					// into its list.
					final CategoryCommList commList = list.get(i);
					TextView commTv = (TextView) mInflater.inflate(
							R.layout.category_comm_live_tv, null);
					commTv.setText(commList.getCategoryName());

					ListView gv = (ListView) mInflater.inflate(
							R.layout.ranking_listview, null);
					CategoryCommLiveAdapter adapter = new CategoryCommLiveAdapter(
							CategoryCommLiveProvinceActivity.this);
					adapter.categoryInfos = commList.getCategoryList();
					gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Plays the tapped entry first, then opens the player screen.
							FmPlayerManager.play(commList.getCategoryList().get(position),
									CategoryCommLiveProvinceActivity.this);
							Intent intent = new Intent(
									CategoryCommLiveProvinceActivity.this,
									DetailPlayerActivity.class);
							startActivity(intent);
						}

					});
					gv.setAdapter(adapter);

					container.addView(commTv);
					container.addView(gv);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_live_province_activity);

		// The container must be found before the handler can append sections to it.
		container = (LinearLayout) this
				.findViewById(R.id.category_comm_live_container);
		mInflater = LayoutInflater.from(CategoryCommLiveProvinceActivity.this);
		init();
		loadData();
	}

	private void loadData() {
		CategoryProvinceDataListener listener = new CategoryProvinceDataListener(
				handler);
		// Request code 1010, with no parameters.
		DataProvider.getInstance()
				.postDataWithContext(
						this,
						"http://api.radio.example/api/Client/category_shengshitai",
						listener, 1010, null);
	}

	private void init() {
		provinceBack = (ImageView) findViewById(R.id.img_back);
		chooseProvince = (ImageView) findViewById(R.id.choose_province);
		provinceName = (TextView) findViewById(R.id.cat_title);
		provinceName.setText(Configuration.DefLocata);
		provinceBack.setOnClickListener(this);
		chooseProvince.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.choose_province:
			showPopupWindow();
			// The popup is rebuilt from the current province list on every tap, then anchored
			// under the icon.
			popupWindow.showAsDropDown(view);
			break;
		}
	}

	private void showPopupWindow() {
		View popupView = this.getLayoutInflater()
				.inflate(R.layout.popup_window, null);
		GridView localSet = (GridView) popupView.findViewById(R.id.set_local);
		localPosSetAdapter = new LocalPosSetAdapter(getApplicationContext(),
				provinces);
		localSet.setAdapter(localPosSetAdapter);

		// Spans the screen width and wraps its content height; the final true makes the popup
		// focusable.
		popupWindow = new PopupWindow(popupView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true); // 宽高自己定义
		popupWindow.setTouchable(true); // 设置popupWindow可触摸
		popupWindow.setOutsideTouchable(false); // 设置非popupWindow区域不可触摸
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; onPause ends it.
		MobclickAgent.onResume(CategoryCommLiveProvinceActivity.this);

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(CategoryCommLiveProvinceActivity.this);
	}
}
