package com.branobex.childhood.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.HotSearchInfo;
import com.privilin.app.entity.SearchHistoryInfo;
import com.privilin.app.utils.Helpers;
import com.privilin.app.utils.Tools;
import com.privilin.fm.adapter.HistoryGVAdapter;
import com.privilin.fm.adapter.HotSearchGvAdapter;
import com.privilin.fm.database.RadioEntity;
import com.privilin.fm.datalistener.SearchDataListener;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

import java.util.ArrayList;

public class SearchFragment extends Fragment implements View.OnClickListener {

	private EditText searchWord;
	private ImageView searchBtn;
	private GridView gv_history;
	private GridView gv_hot;
	private ArrayList<HotSearchInfo> hotInfos;
	private LinearLayout llSearchClear;
	private HistoryGVAdapter historyGVAdapter;
	private HotSearchGvAdapter hotSearchGvAdapter;
	private SearchDataListener searchDataListener;
	private ImageView setImg;
	private ImageView openPlayer;
	private int per_num = 10;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_fragment, null);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init() {
		View view=getView();
		setImg = (ImageView) view.findViewById(R.id.tit_set);
		openPlayer = (ImageView) view.findViewById(R.id.common_playing_player);
		setImg.setOnClickListener(this);
		openPlayer.setOnClickListener(this);
		searchWord = (EditText) view.findViewById(R.id.search_input);
		searchBtn = (ImageView) view.findViewById(R.id.search_button);
		searchBtn.setOnClickListener(this);
		llSearchClear = (LinearLayout) view.findViewById(R.id.search_ll_clear);
		llSearchClear.setOnClickListener(this);
		gv_hot = (GridView) view.findViewById(R.id.gv_hot);
		gv_history = (GridView) view.findViewById(R.id.gv_history);
		searchDataListener = new SearchDataListener(this);
		historyGVAdapter = new HistoryGVAdapter(getActivity());
		historyGVAdapter.searchInfos = getSearchHistory();
		hotSearchGvAdapter = new HotSearchGvAdapter(getActivity());
		gv_history.setAdapter(historyGVAdapter);
		gv_hot.setAdapter(hotSearchGvAdapter);
		gv_hot.setOnItemClickListener(new HotOnItemClickListener());
		gv_history.setOnItemClickListener(new HistoryOnItemClickListenter());
		searchWord.setOnClickListener(this);
		loadhotData();
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 96:
				hotInfos = (ArrayList<HotSearchInfo>) msg.obj;
				if (hotInfos != null) {
					hotSearchGvAdapter.infos = hotInfos;
					hotSearchGvAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	};

	private void loadhotData() {
		Helpers.showNetWorkDialog(getActivity());
		DataProvider.getInstance().postDataWithContext(getActivity(), "http://api.audio-platform.example/recommend/shotkey", searchDataListener,
				96, null);
	}

	private ArrayList<SearchHistoryInfo> getSearchHistory() {
		ArrayList<SearchHistoryInfo> tvInfos = new ArrayList<SearchHistoryInfo>();
		Cursor cursor = getActivity().getContentResolver().query(RadioEntity.SearchHistory.SEARCH_HISTORY_URI, null,
				null, null, "_id desc");

		// 如果不为空就取出相应的内容
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SearchHistoryInfo info = new SearchHistoryInfo();
				info.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				info.setTime(cursor
						.getString(cursor.getColumnIndex("time")));
				tvInfos.add(info);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return tvInfos;
	}

	// 更新界面中历史搜索记录
	private void refreshHistoryView() {
		ArrayList<SearchHistoryInfo> tvInfos = getSearchHistory();
		if (tvInfos.size() > per_num) {
			historyGVAdapter.searchInfos.clear();
			for (int i = 0; i < per_num; i++) {
				historyGVAdapter.searchInfos.add(tvInfos.get(i));
			}
		} else {
			historyGVAdapter.searchInfos = tvInfos;
		}
		historyGVAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.common_playing_player:
			 intent=new Intent(getActivity(),DetailPlayerActivity.class);
			 startActivity(intent);
			break;
		case R.id.tit_set:
			 intent=new Intent(getActivity(),MineSettingActivity.class);
			 startActivity(intent);
			break;
		// 点击搜索按钮
		case R.id.search_button:
			String word = searchWord.getText().toString().trim();
			if (word.equals("")) {
				Toast.makeText(getActivity(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(getActivity(), SearchResultActivity.class);
				intent.putExtra("word", word);
				startActivity(intent);
			}
			// 搜索后,无论是否搜索成功,都要保存搜索记录
			Tools.saveSearchHistory(word, getActivity());
			searchWord.setText("");
			break;
		// 点击清理按钮,清空历史记录
		case R.id.search_ll_clear:
			if (getSearchHistory().size() >= 1) {
				showDeleteDialog();
			} else {
				Toast.makeText(getActivity(), "当前没有历史记录", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	// 弹出删除对话框
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("确定要删除历史记录吗?");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteSearchHistory();
			}
		});
		builder.show();
	}

	// 清空所有历史记录
	private void deleteSearchHistory() {
		getActivity().getContentResolver().delete(RadioEntity.SearchHistory.SEARCH_HISTORY_URI, null, null);
		// 删除历史后,更新历史view
		ArrayList<SearchHistoryInfo> tvInfos = getSearchHistory();
		historyGVAdapter.searchInfos = tvInfos;
		historyGVAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshHistoryView();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	// 热门gridview 中条目点击事件
	class HotOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent;
			TextView searchTV = (TextView) view.findViewById(R.id.hot_search_word);
			HotSearchInfo searchInfo = (HotSearchInfo) searchTV.getTag();
			intent = new Intent(getActivity(), SearchResultActivity.class);
			intent.putExtra("word", searchInfo.getName());
			startActivity(intent);
			// 保存搜索关键词到历史记录中
			Tools.saveSearchHistory(searchInfo.getName(), getActivity());
		}
	}

	// 搜索历史 gridview 中条目点击事件
	class HistoryOnItemClickListenter implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SearchHistoryInfo info = (SearchHistoryInfo) view.getTag();
			Intent intent = new Intent(getActivity(), SearchResultActivity.class);
			intent.putExtra("word", info.getName());
			startActivity(intent);
		}
	}
}
