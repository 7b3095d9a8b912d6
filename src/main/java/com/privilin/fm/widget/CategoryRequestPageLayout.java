/*
 * Hosts two paged lists of radio entries in a ViewPager, page 0 with type code "0" and page 1 with
 * type code "1", and fetches their data from urlString in blocks of per_num items. init builds
 * both CategoryRequestMoreCommonPageLayout pages, attaches a scroll listener to each, and requests
 * the first block of both with code 1027. Responses return through mHandler, which picks the page
 * by the response's type code: 1027 replaces that page's list and computes its page count, 1031
 * appends to it. Each scroll listener asks for the next block with code 1031 once its list is
 * scrolled to the end, and a per-page finish flag stops further requests until a response resets
 * it. Tab taps and swipes both end in setOneSelect or setTwoSelect, which keep the indicator
 * images and the selected type in step.
 */
package com.privilin.fm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.CategoryRequestMoreList;
import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.NormalPageAdapter;
import com.privilin.fm.datalistener.CategoryRequestMoreDataListener;
import com.privilin.fm.datalistener.CategoryRequestMoreDataNewListener;
import com.branobex.childhood.fragment.CategoryRequestMoreActivity;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Title: CategoryRequestPageLayout.java 电台排行专辑页面
 */

@SuppressLint("ResourceAsColor")
public class CategoryRequestPageLayout extends RelativeLayout {

	/**
	 * Raw list of the two page views in pager order; its index is the ViewPager position, so page
	 * 0 is added before page 1.
	 */
	public ArrayList fragmentList;

	/* 电台排行ViewPager */
	ViewPager favViewPager;

	/* 人气电台TextView */
	TextView btnAll;

	TextView btnLatest;

	ImageView indexRedImg;

	ImageView indexPinkImg;

	/* 节目热议Fragment */
	public CategoryRequestMoreCommonPageLayout pageLayout_hot;

	/* 热门节目Fragment */
	public CategoryRequestMoreCommonPageLayout pageLayout_classic;

	ImageView programRedImg;

	ImageView programPinkImg;

	Context context;

	/**
	 * Type codes sent as is_type and compared with the response's getType() to decide which page a
	 * result belongs to.
	 */
	static final String pageHot = "0";

	static final String pageClassic = "1";

	public CategoryRequestMoreActivity mActivity;

	/**
	 * Selected pager position, set in onPageSelected and read by the child page when it starts the
	 * detail activity.
	 */
	public int current_page = 0;

	/**
	 * Offset sent as "page" in the next request; it starts at 0 and grows by per_num each time the
	 * scroll listener asks for more, e.g. 0, 10, 20.
	 */
	public int start_position_hot = 0;

	public int start_position_classic = 0;

	/**
	 * Page size kept as a string and parsed with Integer.valueOf at every use, so it must stay a
	 * decimal number or those calls throw NumberFormatException.
	 */
	public String per_num = "10";

	/**
	 * True while no next-block request is pending for this page; the scroll listener clears it
	 * before requesting and mHandler sets it again when a result for this page arrives.
	 */
	private boolean finish_hot = true;

	private boolean finish_classic = true;

	public boolean isFooter_hot = false;

	private boolean isFooter_classic = false;

	/**
	 * Page count from the server's total; it stays -1 until the first 1027 response, so the scroll
	 * listener's nextPage check fails and no next-block request goes out before then.
	 */
	private int countPage_hot = -1;

	private int countPage_classic = -1;

	private int datasize_hot;

	private int datasize_classic;

	private String type;

	private String urlString;

	public CategoryRequestMoreList categoryReqMoreInfos;

	CategoryRequestMoreDataListener dataListener;

	CategoryRequestMoreDataNewListener dataListener_new;

	public ArrayList<RadioInfo> infos_hot;

	public ArrayList<RadioInfo> infos_classic;

	/**
	 * Request parameters reused by getData and getNewData, which fill, post and clear it on every
	 * call.
	 */
	HashMap<String, String> dataMap = new HashMap<String, String>();

	/* 脚布局View */
	View footer;

	public MyPlayerScrollerListener scrollListener_hot;

	public MyPlayerScrollerListener scrollListener_classic;

	/* 滑动加载文字提示 */
	TextView txt_footer;

	/* 标题名称 */
	public String tit_name;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param urlString
	 *            URL
	 * @param title_name
	 *            标题名称
	 * @param mac
	 *            CategoryRequestMoreActivity
	 */
	public CategoryRequestPageLayout(Context context, String urlString,
			String title_name, CategoryRequestMoreActivity mac) {
		super(context);
		this.context = context;
		this.urlString = urlString;
		this.mActivity = mac;
		this.tit_name = title_name;
		init();

	}

	/**
	 * 初始化
	 */
	private void init() {

		// R.layout.category_request_more_layout
		View localView = LayoutInflater.from(getContext()).inflate(
				R.layout.category_request_more_layout, null);
		addView(localView);
		this.fragmentList = new ArrayList();
		// One footer view shared by both lists; the child pages use it in their init, so it must
		// be inflated before they are built.
		footer = mActivity.getLayoutInflater().inflate(R.layout.footer, null);

		// PageView
		pageLayout_hot = new CategoryRequestMoreCommonPageLayout(this,
				mActivity, 0);
		// Each listener gets its page's type code, which selects the counters and flags it works
		// on.
		scrollListener_hot = new MyPlayerScrollerListener("0");
		pageLayout_hot.mListView.setOnScrollListener(scrollListener_hot);

		this.fragmentList.add(pageLayout_hot);

		pageLayout_classic = new CategoryRequestMoreCommonPageLayout(this,
				mActivity, 1);
		scrollListener_classic = new MyPlayerScrollerListener("1");
		pageLayout_classic.mListView.setOnScrollListener(scrollListener_classic);
		this.fragmentList.add(pageLayout_classic);

		favViewPager = (ViewPager) findViewById(R.id.category_request_more_viewpager);
		favViewPager.setCurrentItem(0);
		NormalPageAdapter normalPageAdapter = new NormalPageAdapter(
				this.fragmentList, 0);
		this.favViewPager.setAdapter(normalPageAdapter);
		this.favViewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器

		txt_footer = (TextView) footer.findViewById(R.id.bill_loading_tv);

		txt_footer.setTextColor(getResources().getColor(R.color.common_black_text_color));
		initWidget();

		// Both listeners deliver to mHandler; dataListener serves the first loads and
		// dataListener_new serves scroll loads.
		dataListener = new CategoryRequestMoreDataListener(mHandler);
		dataListener_new = new CategoryRequestMoreDataNewListener(mHandler);

		type = pageHot;

		// Both pages are fetched up front with offset 0, so switching pages shows data without
		// another request.
		getData(type, start_position_hot, 1027);
		getData(pageClassic, start_position_classic,
				1027);

	}

	/**
	 * 电台排行专辑的页面的相关点击事件
	 */
	private void initWidget() {

		// R.id.category_request_more_oder_hot
		btnAll = (TextView) findViewById(R.id.category_request_more_oder_hot);
		// R.id.category_request_more_oder_name
		btnLatest = (TextView) findViewById(R.id.category_request_more_oder_name);
		// R.id.index_red
		indexRedImg = (ImageView) findViewById(R.id.index_red);
		// R.id.index_pink
		indexPinkImg = (ImageView) findViewById(R.id.index_pink);
		// R.id.program_red
		programRedImg = (ImageView) findViewById(R.id.program_red);
		// R.id.program_pink
		programPinkImg = (ImageView) findViewById(R.id.program_pink);

		this.btnAll.setOnClickListener(new View.OnClickListener() {

			/**
			 * 切换主页面为人气电台
			 */
			@Override
			public void onClick(View view) {
				setOneSelect();
				// When the page actually changes, setCurrentItem leads to onPageSelected, which
				// also updates current_page.
				favViewPager.setCurrentItem(0);
			}
		});

		this.btnLatest.setOnClickListener(new View.OnClickListener() {

			/**
			 * 切换主页面为专辑热议
			 */
			@Override
			public void onClick(View view) {
				setTwoSelect();
				favViewPager.setCurrentItem(1);

			}
		});
	}

	/*
	 * SetOneSelect用于设置人气电台页面为选中页面
	 */
	private void setOneSelect() {
		// Page 0 selected shows index red and program pink; setTwoSelect shows the reverse pair.
		indexPinkImg.setVisibility(View.INVISIBLE);
		indexRedImg.setVisibility(View.VISIBLE);

		programPinkImg.setVisibility(View.VISIBLE);
		programRedImg.setVisibility(View.INVISIBLE);

		type = pageHot;
	}

	/*
	 * SetTwoSelect用于设置专辑热议页面为选中页面
	 */
	private void setTwoSelect() {
		indexPinkImg.setVisibility(View.VISIBLE);
		indexRedImg.setVisibility(View.INVISIBLE);

		programPinkImg.setVisibility(View.INVISIBLE);
		programRedImg.setVisibility(View.VISIBLE);

		type = pageClassic;
	}

	/*
	 * 处理数据返回结果：1027为首次加载，1031为加载下一页
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			categoryReqMoreInfos = (CategoryRequestMoreList) msg.obj;

			// A null response, missing type or empty list ends handling here, leaving the page's
			// list and flags as they were.
			if (categoryReqMoreInfos == null
					|| categoryReqMoreInfos.getType() == null
					|| categoryReqMoreInfos.getRadioList() == null
					|| categoryReqMoreInfos.getRadioList().size() <= 0)
				return;

			// 1027 is the code the initial getData calls use, 1031 the code scroll loading uses.
			switch (msg.what) {
			case 1027:
				if (categoryReqMoreInfos.getType().equals(pageHot)) {

					infos_hot = categoryReqMoreInfos.getRadioList();

					datasize_hot = categoryReqMoreInfos.getCount();

					// Page count is the total divided by per_num, rounded up: a count of 25 gives
					// 25 % 10 = 5, so 25 / 10 + 1 = 3; a count of 20 gives exactly 2.
					if (datasize_hot % Integer.valueOf(per_num) == 0) {
						countPage_hot = datasize_hot / Integer.valueOf(per_num);
					} else {
						countPage_hot = datasize_hot / Integer.valueOf(per_num)
								+ 1;
					}

					finish_hot = true;

					loadData(0, infos_hot);

					// A footer left from loading is taken off once data lands, and isFooter_hot is
					// cleared so the next load adds it again.
					if (pageLayout_hot.mListView.getFooterViewsCount() > 0) {
						pageLayout_hot.mListView.removeFooterView(footer);
						isFooter_hot = false;

					}
				} else {

					infos_classic = categoryReqMoreInfos.getRadioList();
					finish_classic = true;
					datasize_classic = categoryReqMoreInfos.getCount();
					loadData(1, infos_classic);

					if (datasize_classic % Integer.valueOf(per_num) == 0) {
						countPage_classic = datasize_classic
								/ Integer.valueOf(per_num);
					} else {
						countPage_classic = datasize_classic
								/ Integer.valueOf(per_num) + 1;
					}

					if (pageLayout_classic.mListView.getFooterViewsCount() > 0) {
						pageLayout_classic.mListView.removeFooterView(footer);
						isFooter_classic = false;
					}

				}
				break;
			case 1031:
				if (categoryReqMoreInfos.getType().equals(pageHot)) {

					// Appends to the list stored by an earlier 1027 response; scroll loading
					// starts only after that response has set countPage_hot, and the same holds
					// for infos_classic below.
					infos_hot.addAll(categoryReqMoreInfos.getRadioList());

					loadData(0, infos_hot);

					finish_hot = true;

					if (pageLayout_hot.mListView.getFooterViewsCount() > 0) {
						pageLayout_hot.mListView.removeFooterView(footer);

						isFooter_hot = false;

					}

				} else {
					infos_classic.addAll(categoryReqMoreInfos.getRadioList());
					loadData(1, infos_classic);

					finish_classic = true;

					if (pageLayout_classic.mListView.getFooterViewsCount() > 0) {
						pageLayout_classic.mListView.removeFooterView(footer);

						isFooter_classic = false;
					}
				}

				break;
			}
		}

	};

	/*
	 * 用于加载数据
	 */
	private void loadData(int index, ArrayList<RadioInfo> infos) {
		// The argument is only checked for content; the adapter's list is cleared and refilled
		// from the matching field, which callers pass as the argument anyway, then the list is
		// redrawn.
		if (infos != null && infos.size() > 0) {
			if (index == 0) {
				pageLayout_hot.categoryReqMoreListAdapter.infos.clear();
				pageLayout_hot.categoryReqMoreListAdapter.infos
						.addAll(infos_hot);

				pageLayout_hot.categoryReqMoreListAdapter.notifyDataSetChanged();
			} else {
				pageLayout_classic.categoryReqMoreListAdapter.infos.clear();
				pageLayout_classic.categoryReqMoreListAdapter.infos
						.addAll(infos_classic);
				pageLayout_classic.categoryReqMoreListAdapter
						.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 获取数据函数 getData(根据当前的电台页面相关类型请求数据类型)
	 */
	public void getData(String is_type, int start_position, int configureType) {
		// is_type, page and page_num are posted with configureType as the request code; nothing is
		// sent when urlString is empty.
		dataMap.put("is_type", is_type);// 页面状态:0人气电台页面1人气专辑页面
		dataMap.put("page", String.valueOf(start_position));// 第一次手动为0，第二次手动递增,URL中进行计算
		dataMap.put("page_num", String.valueOf(per_num));// 每页多少条

		if (this.urlString.length() > 0) {
			DataProvider.getInstance().postDataWithContext(this.context,
					this.urlString, dataListener, configureType, dataMap);
		}
		// Cleared after posting so the next call starts from an empty map.
		dataMap.clear();
	}

	/**
	 * 获取数据函数 getNewData(根据当前的电台页面相关类型请求数据类型)
	 */
	public void getNewData(String is_type, int start_position,
			int configureType) {
		// Same parameters as getData, but results go through dataListener_new.
		dataMap.put("is_type", is_type);// 页面状态:0人气电台页面1人气专辑页面
		dataMap.put("page", String.valueOf(start_position));// 第一次手动为0，第二次手动递增,URL中进行计算
		dataMap.put("page_num", String.valueOf(per_num));// 每页多少条

		if (this.urlString.length() > 0) {
			DataProvider.getInstance().postDataWithContext(this.context,
					this.urlString, dataListener_new, configureType, dataMap);

		}

		dataMap.clear();
	}

	/**
	 * <ul>
	 * SetPageChangedListener用于配置ViewPager的滑动监听事件
	 * </ul>
	 */

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		// 如果手指正在拖动着时的监听器
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		// 正在滚动时的监听器
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		// 当你将当前的Pagr滑动完时的监听器position滑动后Pagr的位置
		@Override
		public void onPageSelected(int position) {

			// Positions other than 0 and 1 are ignored.
			if (position == 0) {
				current_page = 0;
				setOneSelect();// 人气节目页面
			} else if (position == 1) {
				/**
				 * 设定当前页面为热门节目页面
				 */
				current_page = 1;
				setTwoSelect();
			}
		}
	}

	/**
	 * 滑动监听类内部类<br>
	 */
	class MyPlayerScrollerListener implements AbsListView.OnScrollListener {

		/**
		 * Latest values cached by onScroll and read once scrolling stops.
		 */
		private int visibleCount;

		private int firstItem;

		private int totalItemNumber;

		String typePage;

		boolean islast = false;

		public MyPlayerScrollerListener(String typePage) {
			super();
			this.typePage = typePage;
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				if (typePage.equals("0")) {
					// Position just past the last visible row, converted to a page number rounded
					// up: firstItem 3 with 7 visible gives 10, one full page of 10, so currentPage
					// is 1 and nextPage 2.
					int currentPage = firstItem + visibleCount;

					if (currentPage % Integer.valueOf(per_num) == 0) {
						currentPage = currentPage / Integer.valueOf(per_num);
					} else {
						currentPage = (currentPage / Integer.valueOf(per_num))
								+ 1;
					}

					int nextPage = currentPage + 1;

					// Loads only when the last row is visible, a further page exists and no
					// request is pending; clearing finish_hot first means repeated idle events
					// send nothing more until the response arrives.
					if ((firstItem + visibleCount) == totalItemNumber
							&& nextPage <= countPage_hot && finish_hot) {
						finish_hot = false;

						if (!isFooter_hot) {
							// The footer goes in as a non-selectable row while loading;
							// isFooter_hot keeps it from being added twice.
							pageLayout_hot.mListView.addFooterView(footer, null,
									false);

							isFooter_hot = true;
						}
						// 手动计算次页地址
						start_position_hot += Integer.valueOf(per_num);

						// The offset was advanced by per_num just before, so this asks for the
						// next block, e.g. offset 10 after the first.
						getNewData(typePage, start_position_hot,
								1031);

					}
				} else if (typePage.equals("1")) {
					int currentPage = firstItem + visibleCount;

					if (currentPage % Integer.valueOf(per_num) == 0) {
						currentPage = currentPage / Integer.valueOf(per_num);
					} else {
						currentPage = (currentPage / Integer.valueOf(per_num))
								+ 1;
					}

					int nextPage = currentPage + 1;

					// Same rule for page 1, using the classic counters and flags.
					if ((firstItem + visibleCount) == totalItemNumber
							&& nextPage <= countPage_classic && finish_classic) {
						finish_classic = false;

						if (!isFooter_classic) {
							pageLayout_classic.mListView.addFooterView(footer,
									null, false);
							isFooter_classic = true;
						}
						// 手动计算次页地址
						start_position_classic += Integer.valueOf(per_num);
						getNewData(typePage, start_position_classic,
								1031);
					}

				}
			}
		}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			this.firstItem = firstVisibleItem;
			this.visibleCount = visibleItemCount;
			this.totalItemNumber = totalItemCount;
		}
	}

}
