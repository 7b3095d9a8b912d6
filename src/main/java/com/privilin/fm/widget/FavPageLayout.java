/*
 * Shows the user's favorites as a ViewPager page that holds an album list, loaded page by page
 * from the favorites web service. getData builds each request in the shared dataMap and posts it
 * through DataProvider with one of three listeners. Results come back as messages to mHandler,
 * which either appends album entries to rInfos0 and redraws the album page, appends program
 * entries to rInfos1, or sends and confirms a favorite cancel. curPage picks which list addData
 * fetches, and scrolling to the end of the album list and stopping triggers the next album fetch.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.FavList;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.SystemUtils;
import com.privilin.fm.adapter.FavResultAlbumAdapter;
import com.privilin.fm.adapter.FavResultCommonAdapter;
import com.privilin.fm.adapter.NormalPageAdapter;
import com.privilin.fm.datalistener.FavAlbumResultDataListener;
import com.privilin.fm.datalistener.FavProgramResultDataListener;
import com.privilin.fm.datalistener.FavResultDataListener;
import com.privilin.fm.datalistener.FavResultDelDataListener;
import com.branobex.childhood.fragment.CategoryRequestMoreDetailActivity;
import com.branobex.childhood.fragment.FavActivity;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FavPageLayout extends RelativeLayout {
	
	ViewPager favViewPager;
	FavResultAlbumPageLayout proAlbumPageLayout;
	public ArrayList fragmentList;
	Context context;
    FavActivity activity;
    /**
     * Last batch of FavList results received; it is replaced on each list message.
     */
    private ArrayList<FavList> rInfos = new ArrayList<FavList>();
	private ArrayList<RadioInfo> rInfos0 = new ArrayList<RadioInfo>();
	private ArrayList<RadioInfo> rInfos1 = new ArrayList<RadioInfo>();
	/**
	 * Next page numbers to request. Album paging starts at 1 and program paging at 0, and each is
	 * incremented only when its result message is handled.
	 */
	private int page0index = 1;
	private int page1index = 0;
	FavResultDataListener dataListener;
	FavProgramResultDataListener pdataListener;// 节目
	FavAlbumResultDataListener adataListener;// 专辑
	FavResultDelDataListener deldataListener;// 删除收藏;
	/**
	 * 0 selects albums and 1 selects programs in addData. init leaves it at 0, so loads triggered
	 * by scrolling fetch albums.
	 */
	private int curPage;
	private static final int MSG_FAVORITE_ALIST = 100112;
	private static final int MSG_FAVORITE_PLIST = 100113;

	static final String PAGENUM = "20";
	/**
	 * Shared request parameter map. It is refilled before each post and cleared afterwards, so the
	 * next request starts from an empty map.
	 */
	HashMap<String, String> dataMap = new HashMap<String, String>();
	public FavPageLayout(Context context, FavActivity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
		init();
	}

	/**
	 * 初始化UI
	 */
	private void init() {
		// 节目点击播放（未注册到列表）
		class RecommendOnItemClickListener implements AdapterView.OnItemClickListener{

			@Override
			public void onItemClick(AdapterView<?> arg0, View convertView,
					int position, long arg3) {
				if(convertView.getTag() instanceof FavResultCommonAdapter.FavViewHolder){
					TextView tv = (TextView) convertView.findViewById(R.id.fav_item_name);
					RadioInfo raidoinfo = (RadioInfo) tv.getTag();
					// Plays only when the entry has at least one play URL; a null or empty URL
					// list does nothing.
					if (raidoinfo != null && raidoinfo.getPlayUrlList()!=null
							&&raidoinfo.getPlayUrlList().size()>=1){
						FmPlayerManager.play(raidoinfo,context);
					}
				}
			}
		}
		
		View localView = LayoutInflater.from(getContext()).inflate(
				R.layout.fav_page_layout, null);
		addView(localView);
		fragmentList = new ArrayList();
		//专辑
		proAlbumPageLayout = new FavResultAlbumPageLayout(activity);
		class AlbumRecommendOnItemClickListener implements AdapterView.OnItemClickListener{

			@Override
			public void onItemClick(AdapterView<?> arg0, View convertView,
					int position, long arg3) {
				// The holder-type check skips rows whose tag is not an album holder. The RadioInfo
				// itself is read from the image view's tag.
				if(convertView.getTag() instanceof FavResultAlbumAdapter.FavAlbumViewHolder){
					ImageView img = (ImageView) convertView.findViewById(R.id.fav_album_item_img);
					RadioInfo raidoinfo = (RadioInfo) img.getTag();
					// Opens the album's detail screen after marking the album as collected.
					// Request code 0 lets the activity receive a result, and nothing starts when
					// the tag is null.
					Intent intent = new Intent(activity, CategoryRequestMoreDetailActivity.class);
					if(raidoinfo != null){
						if(!raidoinfo.isCollect()){
							raidoinfo.setCollect(true);
						}
						intent.putExtra("raidoinfo", raidoinfo);
						intent.putExtra("position", position);
						activity.startActivityForResult(intent, 0);
					}
				}
			}
		}
		AlbumRecommendOnItemClickListener albumrecommendOnItemClickListener = new AlbumRecommendOnItemClickListener();
		proAlbumPageLayout.mListView.setOnItemClickListener(albumrecommendOnItemClickListener);
		
		class RecommendOnScrollListener implements AbsListView.OnScrollListener{

			/**
			 * Set when the last item is on screen. The load waits until scrolling goes idle, so
			 * one fling produces one request.
			 */
			boolean isLastRow = false;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int nowState) {
				if(isLastRow && nowState==SCROLL_STATE_IDLE){
					isLastRow = false;
					addData();
				}
				
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible 10 plus 10 visible equals a total of 20, which is the end
				// of the list. The total-above-0 check keeps an empty list from firing.
				if(firstVisibleItem+visibleItemCount==totalItemCount
						&& totalItemCount>0){
					isLastRow = true;
				}
				
			}
			
		}
		proAlbumPageLayout.mListView.setOnScrollListener(new RecommendOnScrollListener());
		// Shares mHandler with the album adapter, so the adapter's code can post messages to it.
		proAlbumPageLayout.favAdapter.mHandler = mHandler;
		fragmentList.add(proAlbumPageLayout);
		
		//嵌入到vp中
		favViewPager = (ViewPager) findViewById(R.id.fav_result_viewpager);
		favViewPager.setCurrentItem(0);
		
		//加载指定布局，指定适配器，setAdapter
		NormalPageAdapter adapter = new NormalPageAdapter(fragmentList,0);
		favViewPager.setAdapter(adapter);
		initWidget();
		adataListener = new FavAlbumResultDataListener(this);
		pdataListener = new FavProgramResultDataListener(this);
		deldataListener = new FavResultDelDataListener(this);
		// Requests the first album page and then the first program page, then resets curPage to 0
		// so later loads fetch albums.
		curPage = 0;
		addData();
		curPage = 1;
		addData();
		curPage = 0;
	}

	private void initWidget() {

	}

	public void addData() {
		if (curPage == 0) {// 专辑
			getData("2", String.valueOf(page0index));
		} else if (curPage == 1) {// 节目
			getData("1", String.valueOf(page1index));
		}
	}

public Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			//节目收藏列表返回
			case MSG_FAVORITE_PLIST:
				rInfos = (ArrayList<FavList>) msg.obj;
				for (int i = 0; i < rInfos.size(); i++) {
					// A FavList's entries are kept only while the current page number does not
					// exceed its totalPage, parsed as an integer. For example, page 3 with
					// totalPage "2" appends nothing, yet the page index still advances.
					if (page1index <= Integer.parseInt(rInfos.get(i)
							.getTotalPage())) {
						for (int j = 0; j < rInfos.get(i).getRadioList()
								.size(); j++) {
							rInfos1.add(rInfos.get(i).getRadioList().get(j));
						}
					}
				}
				page1index++;
				break;
			case MSG_FAVORITE_ALIST:
				rInfos = (ArrayList<FavList>) msg.obj;
				for (int i = 0; i < rInfos.size(); i++) {
					if (page0index <= Integer.parseInt(rInfos.get(i)
							.getTotalPage())) {
						for (int j = 0; j < rInfos.get(i).getRadioList()
								.size(); j++) {
							rInfos0.add(rInfos.get(i).getRadioList().get(j));
						}
					}
				}
				// The whole accumulated album list is handed over each time, so the page shows
				// every album page loaded so far.
				loadAlbumData(0, rInfos0);
				page0index++;
				break;
			case 1024:
				// Cancels one favorite by sending the device id plus the type and id of the
				// RadioInfo in msg.obj. The reply is tagged 1018 and goes through deldataListener.
				RadioInfo raidoinfo = (RadioInfo) msg.obj;
				dataMap.put("sn", SystemUtils.getMd5UniqueID(context));
				dataMap.put("type_id", raidoinfo.getType());
				dataMap.put("value_id", Integer.toString(raidoinfo.getId()));
				DataProvider.getInstance().postDataWithContext(context,
						"http://api.radio-service.example/favorite/cancel",
						deldataListener, 1018, dataMap);
				dataMap.clear();
				break;
			case 1018:
				// A reply object equal to "0" shows a deleted-successfully toast; any other reply
				// is silently ignored.
				if(msg.obj.equals("0")){
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				}
				
				break;
			default:
				break;
		}
			
		}
		
	};


	// 加载专辑
	private void loadAlbumData(int flag, ArrayList<RadioInfo> raidoinfos) {
		// An empty list shows the empty-favorites text and hides the list view; a non-empty list
		// does the reverse. The adapter receives the list object itself, not a copy.
		if (raidoinfos.size() == 0) {
				proAlbumPageLayout.favIsnull.setVisibility(TextView.VISIBLE);
				proAlbumPageLayout.mListView.setVisibility(TextView.INVISIBLE);

		} else {
			proAlbumPageLayout.mListView.setVisibility(TextView.VISIBLE);
			proAlbumPageLayout.favIsnull.setVisibility(TextView.INVISIBLE);
			// 专辑
			proAlbumPageLayout.favAdapter.infos = raidoinfos;
			proAlbumPageLayout.favAdapter.notifyDataSetChanged();
		}
	}

	public void getData(String type, String page) {
		dataMap.put("type", type);// 收藏的类型，1为节目，2为专辑
		dataMap.put("page", page);// 页数
		dataMap.put("page_num", PAGENUM);// 每页条数
		dataMap.put("sn", SystemUtils.getMd5UniqueID(context));
		int requestId;
		// Type "1" (programs) posts with request id 1016 and the program listener, and type "2"
		// (albums) posts with 1017 and the album listener. Any other type posts nothing but still
		// clears the map. Each page asks for PAGENUM, that is 20, entries.
		if ("1".equals(type)) {

			requestId = 1016;
			DataProvider.getInstance().postDataWithContext(
					context,
					"http://api.radio-service.example/favlist/getFavlist",
					pdataListener, requestId, dataMap);
		} else if ("2".equals(type)) {
			requestId = 1017;
			DataProvider.getInstance().postDataWithContext(
					context,
					"http://api.radio-service.example/favlist/getFavlist",
					adataListener, requestId, dataMap);
		}
		dataMap.clear();
	}
}
