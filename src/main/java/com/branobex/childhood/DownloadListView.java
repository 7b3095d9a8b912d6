/*
 * Builds a channel tab strip above a ViewPager from one inflated layout. The constructor sizes
 * tabs to half the screen width, wires the page adapter and page-change listener, and places the
 * cursor on the first visible channel. addChannelType creates one Button per Channel, with the
 * view id set to its list index. onClick turns that id back into a channel index, then scrolls the
 * strip, animates the cursor, switches the pager page and recolors the tabs. currentChannel and
 * currentPosition are shared by startMoveCursor and onClick and record the selected index and the
 * cursor's start x.
 */
package com.branobex.childhood;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privilin.app.entity.Channel;
import com.privilin.app.utils.Debug;
import com.privilin.app.utils.Helpers;
import com.privilin.fm.adapter.NormalPageAdapter;
import com.privilin.fm.datalistener.DownloadViewPagerChangeListener;
import com.branobex.childhood.fragment.DownloadActivity;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadListView implements View.OnClickListener {


	// 滑动条的宽度
	private int buttonWidth = 150;
	private float slideHeight = 40;
	private float slidewidth = 0;
	private HorizontalScrollView scrollView;
	private TextView mapPositionText;
	private AdapterView.OnItemClickListener provinceSelectItemClickListener;

	int buttonSpace = 10;

	// channel的list
	public ArrayList<Channel> channelList;
	// 最底部一条线，用来占用没有channel填充的部分
	TextView sepLine;
	// 当前activity

	public DownloadActivity activity;
	// viewpage的List
	public ArrayList<View> viewPageList;
	// scrollViewpage对应的布局控制器
	public ViewPager viewPager;
	// 滑动条对应的image
	ImageView cursorView;
	// 虚拟滚动的childlayout，对应所有的滚动channel
	public LinearLayout channelLayout;
	// 相对于父类原点的原始x坐标
	float currentPosition;
	LayoutInflater mInflater;
	View mainView;
	// 最近创建的channel按钮
	public Button localButton;
	// 滑动布局对应的pageadater
	public NormalPageAdapter adapter;
	public int currentChannel;

	// 点击button
	public Button selectItem;


	/**
	 * getDisplayMetrics must run before anything that reads buttonWidth, since the cursor start
	 * and the tab widths derive from it.
	 */
	@SuppressWarnings("deprecation")
	public DownloadListView(DownloadActivity context, ArrayList<View> viewList,
			int firstVisibleChannelPosition, String regionFlag) {

		this.viewPageList = viewList;

		activity = context;

		// 按屏幕宽度计算按钮宽度
		getDisplayMetrics();
		
		mInflater = LayoutInflater.from(context);
		mainView = mInflater.inflate(R.layout.search_slidepagerview, null);
		viewPager = (ViewPager) mainView.findViewById(R.id.vPager);
		scrollView = (HorizontalScrollView) mainView.findViewById(R.id.horizontalScrollView);
		cursorView = (ImageView) mainView.findViewById(R.id.img1);
		channelLayout = (LinearLayout) mainView.findViewById(R.id.top_title_father_layout);
		// 设置viewPage的adpter
		adapter = new NormalPageAdapter(viewList, firstVisibleChannelPosition);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new DownloadViewPagerChangeListener(this));
		setCurrentItem(firstVisibleChannelPosition);

		// Start x equals the target minus 1dp, so the cursor appears at the first channel without
		// a visible slide, e.g. position 1 with width 540 animates from 540 to 540 plus 1dp in
		// pixels.
		currentPosition = buttonWidth * firstVisibleChannelPosition;
		startMoveCursor(firstVisibleChannelPosition);
		itemOnSelect(firstVisibleChannelPosition);
		// 首次加载的地域编号
		tabType = regionFlag;
		currentChannel = firstVisibleChannelPosition;
		
		
		setPerfromClick(currentChannel);
	}

	/**
	 * Tabs are half the screen wide, so two fit across, e.g. a 1080-pixel-wide screen gives 540.
	 */
	private void getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();   
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;     
		buttonWidth = w_screen/2;
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);

	}

	private void setViewContext() {
		viewPager.setAdapter(new NormalPageAdapter(viewPageList, currentChannel));
	}

	public void freshView() {

		// Posting makes notifyDataSetChanged run on the UI thread; the Thread object only serves
		// as a Runnable and is never started.
		viewPager.post(new Thread() {
			public void run() {
				adapter.notifyDataSetChanged();

			}
		});
	}

	/**
	 * Keeps the field and the adapter on the same list but does not notify the adapter; freshView
	 * does that.
	 */
	public void setViewPageList(ArrayList<View> viewList) {
		viewPageList = viewList;
		adapter.viewList = viewList;
	}

	public View getView() {
		return mainView;
	}

	public ViewPager getViewPage() {
		return this.viewPager;
	}

	public void clearAllView() {
		viewPager.removeAllViews();
	}

	public int getCurrentChannel() {
		return currentChannel;
	}
	

	/**
	 * With slidewidth 0 the target is buttonWidth * position plus 1dp, e.g. position 2 with width
	 * 540 gives 1080 plus 1dp in pixels; fillAfter keeps the cursor at the end point.
	 */
	public void startMoveCursor(int position) {
		currentChannel = position;
		int psoi = buttonWidth * position + (int) (position * slidewidth)
				+ Helpers.dip2px(activity.getApplicationContext(), 1);
		TranslateAnimation animation = new TranslateAnimation(currentPosition,
				psoi, 0, 0);
		animation.setFillAfter(true);
		cursorView.setAnimation(animation);
	}

	String tabType;
	
	
	/**
	 * Only acts once addChannelType has built a button at that index; the click then goes through
	 * onClick.
	 */
	public void setPerfromClick(int position) {
		if (btnList != null && btnList.size() > position) {
			Button btn = btnList.get(position);
			btn.performClick();
		}
	}

	/**
	 * Rebuilds every tab and replaces btnList; a null list leaves the existing tabs in place, and
	 * the tab at currentChannel starts in the pressed color.
	 */
	public void addChannelType(ArrayList<Channel> CTList) {
		if (CTList != null) {
			channelLayout.removeAllViews();
			btnList = new ArrayList<Button>();
			channelList = CTList;
			for (int x = 0; x < CTList.size(); x++) {
				Channel item = CTList.get(x);
				localButton = (Button) mInflater.inflate(R.layout.top_tab_seed_rb, null);
				localButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				localButton.setText(item.getName());
				localButton.setWidth(buttonWidth);
				// onClick relies on the id being the list index.
				localButton.setId(x);
				localButton.setTag(item);
				btnList.add(localButton);
				localButton.setOnClickListener(this);
				channelLayout.addView(localButton);
				
				if (x == currentChannel) {
					localButton.setTextColor(activity.getResources().getColor(R.color.channel_press));
				}
			}

		}
	}

	private void setSepLine() {
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		if (this.channelLayout.getChildCount() * buttonWidth < screenWidth) {
			sepLine.setWidth(screenWidth);
		} else {
			sepLine.setWidth(this.channelLayout.getChildCount() * buttonWidth);
		}
	}

	private List<Button> btnList;

	public void loadCurrentPage(int position) {
		if (btnList != null && btnList.size() > position) {
			Debug.print("loadCurrentPage " + position + " size " + btnList.size());
			Button btn = btnList.get(position);
		}
	}

	// 设置选中按钮的文字颜色
	public void itemOnSelect(int posiion) {
		
		// Every child is cast to Button, so channelLayout must hold only Buttons; an out-of-range
		// index gives all tabs the normal color.
		for (int rbNum = 0; rbNum < this.channelLayout.getChildCount(); rbNum++) {
			
			if (rbNum == posiion) {
				this.selectItem = (Button) this.channelLayout.getChildAt(posiion);
				this.selectItem.setTextColor(activity.getResources().getColor(R.color.channel_press));
				
			} else {
				Button item = (Button) this.channelLayout.getChildAt(rbNum);
				item.setTextColor(activity.getResources().getColor(R.color.local_header_font));
			}
		}
	}



	@Override
	public void onClick(View view) {
		
		//点击事件，可自行修改
		int channId = view.getId();
		
		currentChannel = channId;
		
		// The offset includes 10 pixels of spacing per tab, e.g. id 3 with width 540 gives 1650,
		// and the strip is scrolled to 1650 - 1080 = 570; for ids 0 and 1 the target is negative.
		int posi = channId*buttonWidth + (buttonSpace*channId);
		
		scrollView.smoothScrollTo(posi-2*buttonWidth, 0);
		
		startMoveCursor(channId);
		currentPosition = posi;// 光标从上一个位置滑过来之后再记下

		setCurrentItem(channId);

		itemOnSelect(channId);
		
		Debug.print("onClick id:" + channId + ",currentPosition:" + currentPosition);
		
	}


}
