/*
 * Shows the user's favourite radio items in a list that loads 20 per page and asks for the next
 * page when scrolling stops at the last row. getData posts the page request, and mHandler receives
 * the reply under code 1015, appends that page's items to infos and advances pageindex. The same
 * handler takes code 1024 with an item id to post a cancel request, and code 1018 with the cancel
 * result. onCreate must run initViewPage before the first getData, since the listener and adapter
 * built there serve the request and its reply.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.FavList;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.SystemUtils;
import com.privilin.fm.adapter.FavResultAdapter;
import com.privilin.fm.datalistener.FavouritesDataListener;
import com.privilin.fm.datalistener.FavouritesDelDataListener;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏
 *
 */
public class FavouritesActivity extends Activity implements View.OnClickListener {
	private ListView favList;  
    public  boolean curSel = false;
    ImageView  favAllSel; 
    public int curPage;
    ImageView favBackImg;
    private Context context;
    
    FavouritesDataListener dataListener;
    FavouritesDelDataListener deldataListener;
 	public FavResultAdapter favAdapter;
 	/**
 	 * Accumulates the items of every loaded page; the adapter is given this same list.
 	 */
 	public ArrayList<RadioInfo>	infos = new ArrayList<RadioInfo>();
 	HashMap<String, String> dataMap = new HashMap<String, String>();
 	
 	private ArrayList<FavList> rInfos;
 	/**
 	 * Next page to request, starting at 1 and raised only after a reply is handled.
 	 */
 	private int pageindex = 1;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rInfos = new ArrayList<FavList>();
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 getWindow().requestFeature(Window.FEATURE_PROGRESS);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.favourites_activity);	
	     context = this;	
	     initViewPage();
	     getData(String.valueOf(pageindex));
	}
	/*
	 * 初始化页面
	 * */
	private void initViewPage() {
		// Both listeners deliver their results to mHandler.
		dataListener = new FavouritesDataListener(mHandler);
		deldataListener = new FavouritesDelDataListener(mHandler);
		
	     favList=(ListView) findViewById(R.id.fav_result_list);
	     favBackImg=(ImageView)findViewById(R.id.fav_back);
	     favBackImg.setOnClickListener(this);
	     favAdapter = new FavResultAdapter(context, infos,mHandler);
	     favList.setAdapter(favAdapter);
	     //设置OnScrollListener
			class RecommendOnScrollListener implements AbsListView.OnScrollListener{
				/**
				 * Set by onScroll when the last row is visible and consumed at the next idle
				 * state, so each stop at the bottom requests one page.
				 */
				boolean isLastRow = false;
				@Override
				public void onScrollStateChanged(AbsListView absListView, int scrollState){	
					if(isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
						isLastRow = false;
						getData(String.valueOf(pageindex));
					}
				}
				@Override
				public void onScroll(AbsListView absListView,int firstVisibleItem, int visibleItemCount, int totalItemCount){
					//如果滑动到最后一行，则加载更多数据
					if(firstVisibleItem+visibleItemCount==totalItemCount && totalItemCount>0)
						isLastRow = true;
				}	
			}
			favList.setOnScrollListener(new RecommendOnScrollListener());
	  	
	}
	/**
	 * 加载信息
	 */
	private void loadData(ArrayList<RadioInfo> infos) {
		// Hands the accumulated list to the adapter, so all pages loaded so far are shown after
		// the redraw.
		favAdapter.infos = infos;
		favAdapter.notifyDataSetChanged();
	}
	/**
	 * 请求数据
	 */
	public void getData(String page){
		dataMap.put("type", "0");
		dataMap.put("page", page);
		// Page size is fixed at 20, and sn comes from SystemUtils.getMd5UniqueID.
		dataMap.put("page_num", "20");
		dataMap.put("sn", SystemUtils.getMd5UniqueID(this));
		DataProvider.getInstance().postDataWithContext(context,"http://api.radio.example/favlist/getFavlist" , dataListener, 1015, dataMap);
		// The shared map is emptied after posting so these keys do not carry into the cancel
		// request, which reuses it.
		dataMap.clear();
	}
	
	public Handler mHandler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
		
			case 1015:
				// Items are appended only while pageindex does not exceed a FavList's total page
				// count; with total "3", a reply handled at pageindex 4 adds nothing, yet
				// pageindex still rises to 5. A non-numeric total makes parseInt throw.
				rInfos = (ArrayList<FavList>)msg.obj;
				for (int i=0;i<rInfos.size();i++){
					if(pageindex<=Integer.parseInt(rInfos.get(i).getTotalPage())){
						for (int j=0;j<rInfos.get(i).getRadioList().size();j++){
							infos.add(rInfos.get(i).getRadioList().get(j));
						}
					}
				}
				loadData(infos);
				pageindex +=1 ;
				break;
			case 1018:
				// Only a result of "0" shows a toast; any other result is silent.
				if(msg.obj.equals("0")){
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				}
				break;	
			case 1024:
				// msg.obj is taken as the favourite's id to cancel, and the reply returns under
				// 1018.
				dataMap.put("id", (String)msg.obj);
				dataMap.put("sn", SystemUtils.getMd5UniqueID(context));
				DataProvider.getInstance().postDataWithContext(context,"http://api.radio.example/favorite/cancel" , deldataListener, 1018, dataMap);
				dataMap.clear();
				break;
		}
	  }
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fav_back:
			finish();
			break;
		}
	}
	 //统计数据
		public void onResume(){
            super.onResume();
            MobclickAgent.onResume(this);
         }
        
         
         public void onPause(){
                super.onPause();
                MobclickAgent.onPause(this);
         }

}
