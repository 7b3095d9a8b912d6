/*
 * Shows a two-tab, two-page list of hit shows and fetches it from urlString in pages of 20 rows.
 * Tab "all" sends type "0" and tab "latest" sends type "1". The constructor stores the URL and
 * runs init, which builds both pages, wires the tabs and asks for page 1 of each type. Replies
 * come back on mHandler with code 1023. Each reply is appended to the page that matches its type.
 * curPage is set when a page is selected, and it decides which type an end-of-list scroll loads
 * next. The page counters are checked against the total count the server reported.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.FavList;
import com.privilin.app.entity.HitShowDetailList;
import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.NormalPageAdapter;
import com.privilin.fm.datalistener.HitShowDetailDataListener;
import com.branobex.childhood.fragment.HitShowDetailActivity;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HitShowPageLayout extends RelativeLayout{
	
	TextView btnAll;
	TextView btnLatest;

	HitShowDetailActivity activity;
	HitShowDetailDataListener dataListener;
	
	static final String ALL = "0";
	static final String LATEST = "1";
	
	ViewPager favViewPager;
	
	private ArrayList<FavList> rInfos = new ArrayList<FavList>();
	
	public ArrayList fragmentList;
	
	static final int PAGENUM = 20;
	//默认第一页数据
	private ArrayList<RadioInfo> rInfos0 = new ArrayList<RadioInfo>();
	//默认第二页数据
	private ArrayList<RadioInfo> rInfos1 = new ArrayList<RadioInfo>();
	//搜索页数据
	private ArrayList<RadioInfo> rInfos2 = new ArrayList<RadioInfo>();
	
	private int page0count = 0;
	private int page1count = 0;
	private int page0index = 1;
	private int page1index = 1;
	private String urlString;
	private int curPage;
	HashMap<String, String> dataMap = new HashMap<String, String>();
	private HitShowDetailList hitShowInfos;
	
	public HitShowPageLayout(Context context, String url) {
		super(context);
		this.context = context;
		this.urlString = url;
		init();
	}
	
	Context context;

	private void init() {
		// The layout is inflated with no parent and then added as this view's only child, so later
		// findViewById calls search inside it.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.hitshow_detail_layout, null);
		addView(view);
		
		fragmentList = new ArrayList();
		// Page index 0 holds the ALL list and index 1 the LATEST list, and loadData and mHandler
		// depend on this order.
		for (int i = 0; i < 2; i++) {
			final HitShowResultCommonPageLayout proCommonPageLayout = new HitShowResultCommonPageLayout(getContext());			
			//分页加载数据 
			class RecommendOnScrollListener implements AbsListView.OnScrollListener {
				/**
				 * onScroll sets this flag when the last row is on screen, and onScrollStateChanged
				 * clears it once scrolling stops, so each stop at the bottom causes at most one
				 * request.
				 */
				boolean isLastRow = false;

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					//如果有加载剩余数据的操作，和header与footer的操作也可以放进来
					if(isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
						isLastRow = false;
						// The type to load comes from curPage, the selected tab, and not from
						// which list's listener fired.
						if(curPage == 0){
						// Example: a reported count of 45 gives 45/20+1 = 3, so pages 2 and 3 are
						// requested and then loading stops.
						if(page0index < page0count/PAGENUM+1)
						{
							getData(ALL,++page0index);
						}
						}else{
							if(page1index < page1count/PAGENUM+1)
							{
								getData(LATEST,++page1index);
							}
						}
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if(firstVisibleItem+visibleItemCount == totalItemCount && totalItemCount > 0){
						isLastRow = true;
					}
				}
				
			
			}
		proCommonPageLayout.mListView.setOnScrollListener(new RecommendOnScrollListener());
			fragmentList.add(proCommonPageLayout);
		}
		favViewPager = (ViewPager) findViewById(R.id.hitshow_result_viewpager);
		// The pages were created above, so the adapter receives both before the ViewPager is
		// shown.
		favViewPager.setCurrentItem(0);
		NormalPageAdapter adapter = new NormalPageAdapter(fragmentList, 0);
		favViewPager.setAdapter(adapter);
		favViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initWidget();
	
		// The listener must exist before the first getData calls, because every request hands it
		// the handler.
		dataListener =   new HitShowDetailDataListener(mHandler);
		
		// Both first pages are requested at once, and each reply is routed by its type, not by
		// arrival order.
		getData(ALL,1);
		getData(LATEST,1);
	}
	
	/**
	 * Receives the parsed reply for request code 1023, the same code that getData posts with.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1023:
				hitShowInfos = (HitShowDetailList)msg.obj;
				// Any non-null type other than "0" is treated as LATEST and lands on page 1.
				if(hitShowInfos != null && hitShowInfos.getType() != null){
					if(hitShowInfos.getType().equals(ALL))
					{
						// The total row count is kept so the scroll listener can work out the last
						// page number.
						page0count = hitShowInfos.getCount();
						loadData(0,hitShowInfos.getRadioList());
					}else{
						page1count = hitShowInfos.getCount();
						loadData(1,hitShowInfos.getRadioList());		
					}
				
				}
				
				break;

			default:
				break;
			}
		};
	};
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			// Swiping also updates curPage and the tab highlight, so later scroll loads follow the
			// visible page.
			if(position == 0)
			{
				curPage = 0;
				setOneSelect();
				
			}else if(position == 1)
			{
				curPage = 1;
				setTwoSelect();
				
			}
		}
	}

	private void initWidget() {
		
		btnAll = (TextView) findViewById(R.id.hitshow_result_all);
		btnLatest = (TextView) findViewById(R.id.hitshow_result_latest);
		
		btnAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Selecting the ViewPager item also fires onPageSelected when the page changes,
				// which then sets curPage.
				setOneSelect();
				favViewPager.setCurrentItem(0);
			}
		});
		
		btnLatest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				setTwoSelect();
				favViewPager.setCurrentItem(1);
				
			}
		});
		
	}
	
	private void setOneSelect()
	{
		btnAll.setBackgroundResource(R.drawable.tit_btn_switch_sl);
		btnAll.setTextColor(this.getResources().getColor(R.color.channel_selected_txt_color));

		btnLatest.setBackgroundDrawable(null);
		btnLatest.setTextColor(this.getResources().getColor(R.color.channel_normal_txt_color));
	}
	
	private void setTwoSelect()
	{
		btnLatest.setBackgroundResource(R.drawable.tit_btn_switch_sl);
		btnLatest.setTextColor(this.getResources().getColor(R.color.channel_selected_txt_color));

		btnAll.setBackgroundDrawable(null);
		btnAll.setTextColor(this.getResources().getColor(R.color.channel_normal_txt_color));
	}
	
	
	/**
	 * Rows are appended, so every loaded page adds to what is already there. A null or empty list
	 * changes nothing. i must be 0 or 1.
	 */
	private void loadData(int i, ArrayList<RadioInfo> infos) {
		HitShowResultCommonPageLayout curPageLayout =  (HitShowResultCommonPageLayout) fragmentList.get(i);
		
		if(null != infos && infos.size()>0)
		{
			curPageLayout.hitAdapter.infos.addAll(infos);
			curPageLayout.hitAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Posts one page request with h_type, page and page_num. Nothing is sent when urlString is
	 * empty.
	 */
	public void getData(String type,int idx){
		
		dataMap.put("h_type", type);
		dataMap.put("page", String.valueOf(idx));
		dataMap.put("page_num", String.valueOf(PAGENUM));
		if(urlString.length()>0){
			DataProvider.getInstance().postDataWithContext(context, urlString, dataListener, 1023,dataMap);	
		}
		// The shared map is emptied after every post, so the next call starts with only its own
		// three keys.
		dataMap.clear();
	}
	
}
