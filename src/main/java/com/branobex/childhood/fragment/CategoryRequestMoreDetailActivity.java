/*
 * Shows one album's detail screen: the header with image, name, introduction and
 * favorite/order/play buttons, and a paged list of the album's programs. Each network request goes
 * through DataProvider with a listener bound to mHandler, and mHandler fills the header, replaces
 * or appends list pages, or starts billing depending on the message code. Scrolling to the bottom
 * loads the next page, while the order button reloads from the start in the other sort order. Paid
 * albums ask for a phone number, confirm the order with the server and then call
 * GameInterface.doBilling; payCallback then resumes, plays the clicked item or skips to the next
 * one. playerHandler follows player state to animate the title-bar player button.
 */
package com.branobex.childhood.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.App;
import com.privilin.app.entity.CategoryRequestAlbumList;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.CNTrace;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.Helpers;
import com.privilin.fm.adapter.CategoryRequestAlbumDetailAdapter;
import com.privilin.fm.datalistener.CategoryReqMoreDetailIntroListener;
import com.privilin.fm.datalistener.CategoryReqMoreDetailListListener;
import com.privilin.fm.datalistener.CategoryReqMoreDetailListNewListener;
import com.privilin.fm.datalistener.CategoryReqMoreDetailListOrderListener;
import com.privilin.fm.datalistener.CompletedOrderListener;
import com.privilin.fm.widget.BaseDialog;
import com.privilin.fm.widget.OtherGuideLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.childhood.player.MeidaPlay;
import com.branobex.childhood.player.PlayManager;
import com.branobex.history.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class CategoryRequestMoreDetailActivity extends Activity implements OnClickListener {

	private static final String TAG = "CategoryRequestMoreDetailActivity";

	private LinearLayout setImg, openPlayer;
	private TextView title_name;

	public ImageView detailImg;
	public TextView ablumName, ablumTro;
	public ImageView album_play, album_fav, album_order;

	private MyPlayerScrollerListener scrollListener;

	public CategoryRequestAlbumList albumDetailList;

	public CategoryRequestAlbumDetailAdapter albumListAdapter;
	private ListView albumList;
	BaseDialog progressBar;
	private String phone;
	public RadioInfo info, albumIntro;
	/**
	 * Static, so the last loaded album's id is shared by every instance of this screen and
	 * readable from other classes.
	 */
	public static int albumId = 0;
	RadioInfo clickPlayItem;
	int clickPosition;
	View clickView;
	View footer;
	TextView txt_footer;

	/**
	 * Static flag read by payCallback: when true, a successful payment only resumes playback. Both
	 * billing paths set it to false just after starting billing.
	 */
	public static boolean autoPause = false;

	/**
	 * Offset sent as the "page" parameter; it moves in steps of per_num (0, 10, 20, …) and goes
	 * back to 0 when the order changes.
	 */
	public int start_position = 0;
	public int cur_page;
	/**
	 * Page size kept as a string so it can go straight into request maps; it is parsed with
	 * Integer.valueOf wherever page maths is done.
	 */
	public String per_num = "10";
	/**
	 * 1 for ascending and 0 for descending, taken from the server's reply and sent again with
	 * every following page request.
	 */
	private int cur_order;
	/**
	 * pageCount is the number of pages in the whole album, worked out from datasize, the item
	 * total the server reports.
	 */
	private int pageCount, datasize;
	/**
	 * Stays false while a next-page request is in flight so the scroll listener can't send it
	 * twice; the 1029 and 1030 replies set it back to true.
	 */
	private boolean finish = true;
	/**
	 * True while the loading footer is attached; the order button does nothing while it is set.
	 */
	private boolean isFooter = false;

	private ImageView imgPlay;

	Animation rotateAnimation;
	/**
	 * Picks what payCallback does after a successful payment: true plays the clicked item, false
	 * moves the player to the next item.
	 */
	private boolean isOnClickSend = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_request_more_detail);
		title_name = (TextView) findViewById(R.id.common_title_name);
		// Registers this screen in the app-wide activity list; onDestroy removes it again.
		App.activityList.add(this);
		setImg = (LinearLayout) findViewById(R.id.ll_common_tit_back_img);
		openPlayer = (LinearLayout) findViewById(R.id.ll_common_tit_play_img);
		imgPlay = (ImageView) findViewById(R.id.common_tit_play_img);
		setImg.setOnClickListener(this);
		openPlayer.setOnClickListener(this);
		// Subscribes playerHandler to player state changes; it stays registered until
		// removeHandler is called in onDestroy.
		PlayManager.getInstance().addHandler(playerHandler, true);

		// Starts the spinning player button at once if something is already playing, because no
		// state message may arrive to trigger it.
		if (!PlayManager.isPause() && PlayManager.getInstance().getLastState() != 0) {
			imgPlay.setImageResource(R.drawable.playing_img);
			startPlayAnimation();
		}
		detailImg = (ImageView) findViewById(R.id.category_req_more_detail_pic);
		ablumName = (TextView) findViewById(R.id.detail_name);
		ablumTro = (TextView) findViewById(R.id.detail_introduction);
		album_play = (ImageView) findViewById(R.id.category_req_more_detail_play);
		album_fav = (ImageView) findViewById(R.id.category_req_more_detail_fav);
		album_order = (ImageView) findViewById(R.id.category_req_more_detail_order);
		footer = getLayoutInflater().inflate(R.layout.footer, null);
		txt_footer = (TextView) footer.findViewById(R.id.bill_loading_tv);
		txt_footer.setTextColor(getResources().getColor(R.color.common_black_text_color));

		Intent intent = this.getIntent();
		// The caller must supply the "raidoinfo", "tit_name" and "curpage" extras; info is read
		// before anything is loaded and is used everywhere else.
		info = (RadioInfo) intent.getExtras().get("raidoinfo");
		title_name.setText((CharSequence) intent.getExtras().get("tit_name"));
		cur_page = intent.getExtras().getInt("curpage");
		if (info.isCollect()) {
			album_fav.setImageResource(R.drawable.common_fav);
		} else {
			album_fav.setImageResource(R.drawable.common_nor_fav);
		}

		albumList = (ListView) findViewById(R.id.category_request_more_detail_list);
		scrollListener = new MyPlayerScrollerListener();
		albumList.setOnScrollListener(scrollListener);
		// The adapter starts with no data; the first 1029 reply assigns its infos list and
		// attaches it to the ListView.
		albumListAdapter = new CategoryRequestAlbumDetailAdapter(this, null);

		album_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Reorders only once a first page has loaded and no page load is showing its
				// footer. The request is sent for the opposite of cur_order, starting at offset 0.
				if (albumListAdapter.infos != null && !isFooter) {
					showProgressDialog();
					start_position = 0;
					if (cur_order == 1) {
						loadAlbumOrderList(0, 0, 1032);
					} else
						loadAlbumOrderList(1, 0, 1032);
				}
			}
		});
		album_fav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Flips the icon and the local collect flag before the request is sent; the flag
				// is handed back to the caller when this screen closes.
				if (info.isCollect() == false) {

					album_fav.setImageResource(R.drawable.common_fav);
					info.setCollect(true);
					addFavReques(info);

				} else {

					album_fav.setImageResource(R.drawable.common_nor_fav);
					info.setCollect(false);
					cancelFavReques(info);

				}

			}
		});

		album_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Plays the album item given by the caller, then flies an icon from the tapped
				// button toward the player button.
				FmPlayerManager.play(info, CategoryRequestMoreDetailActivity.this);
				startAnimation(arg0);
			}
		});

		// Starts both loads at once: the intro fills the header and the list starts at offset 0,
		// descending.
		Helpers.showNetWorkDialog(this);
		loadAlbumIntroData();
		cur_order = 0;
		loadAlbumListData(cur_order, start_position, 1029);

	}

	/**
	 * Asks for the album introduction with is_pay=1, using 1028 as the configure type, the same
	 * code mHandler handles for a RadioInfo header. No request is sent when the intro URL is null
	 * or empty.
	 */
	private void loadAlbumIntroData() {
		CategoryReqMoreDetailIntroListener dataListener = new CategoryReqMoreDetailIntroListener(mHandler);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("is_pay", "1");
		if (info.getAlbumIntroductionUrl() != null && !info.getAlbumIntroductionUrl().equals("")) {
			DataProvider.getInstance().postDataWithContext(this, info.getAlbumIntroductionUrl(), dataListener,
					1028, dataMap);
		}
	}

	/**
	 * Fetches a page and passes configureType through, so the caller chooses the handler case:
	 * 1029 for the first page. The request is skipped when the list URL is missing.
	 */
	private void loadAlbumListData(int ord, int position, int configureType) {
		CategoryReqMoreDetailListListener dataListener = new CategoryReqMoreDetailListListener(mHandler);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("page", String.valueOf(position));
		dataMap.put("page_num", per_num);
		dataMap.put("order", String.valueOf(ord));
		if (info.getAlbumListUrl() != null && !info.getAlbumListUrl().equals("")) {
			DataProvider.getInstance().postDataWithContext(this, info.getAlbumListUrl(), dataListener, configureType,
					dataMap);
		}
	}

	/**
	 * Same request as loadAlbumListData but with a different listener; the scroll listener uses it
	 * with 1030 to append a page.
	 */
	private void loadAlbumListNewData(int ord, int position, int configureType) {
		CategoryReqMoreDetailListNewListener dataListener = new CategoryReqMoreDetailListNewListener(mHandler);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("page", String.valueOf(position));
		dataMap.put("page_num", per_num);
		dataMap.put("order", String.valueOf(ord));
		if (info.getAlbumListUrl() != null && !info.getAlbumListUrl().equals("")) {
			DataProvider.getInstance().postDataWithContext(this, info.getAlbumListUrl(), dataListener, configureType,
					dataMap);
		}
	}

	/**
	 * Same page request with the order listener; the order button calls it with 1032 so the reply
	 * replaces the list.
	 */
	private void loadAlbumOrderList(int ord, int position, int configureType) {
		CategoryReqMoreDetailListOrderListener dataListener = new CategoryReqMoreDetailListOrderListener(mHandler);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("page", String.valueOf(position));
		dataMap.put("page_num", per_num);
		dataMap.put("order", String.valueOf(ord));
		if (info.getAlbumListUrl() != null && !info.getAlbumListUrl().equals("")) {
			DataProvider.getInstance().postDataWithContext(this, info.getAlbumListUrl(), dataListener, configureType,
					dataMap);
		}
	}

	/**
	 * Runs on the main thread and receives every data listener's result keyed by msg.what; each
	 * case casts msg.obj to the type that request gives back.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1028:

				albumIntro = (RadioInfo) msg.obj;
				// Stores the id in the static field and keeps albumIntro; item clicks, ordering
				// and billing all read their price and order state from it.
				albumId = albumIntro.getId();
				ablumName.setText(albumIntro.getName());
				ablumTro.setText(albumIntro.getIntroduction());

				// Makes the header image a square whose side comes from createTopicWidth.
				int width = createTopicWidth();
				detailImg.getLayoutParams().width = width;
				detailImg.getLayoutParams().height = width;

				loadImage(albumIntro.getAlbumDetailImgUrl(), detailImg);

				break;

			case 1029:

				albumDetailList = (CategoryRequestAlbumList) msg.obj;

				finish = true;
				// An empty or missing first page leaves the list and click listener unset, so the
				// screen shows no items.
				if (albumDetailList != null && albumDetailList.getRadioList() != null
						&& albumDetailList.getRadioList().size() > 0) {

					datasize = albumDetailList.getCount();
					// Rounds the page count up. Example: datasize 25 with per_num 10 gives 25 % 10
					// = 5, so pageCount = 2 + 1 = 3.
					if ((datasize % Integer.valueOf(per_num)) == 0) {
						pageCount = datasize / Integer.valueOf(per_num);
					} else {
						pageCount = (datasize / Integer.valueOf(per_num)) + 1;
					}
					// 1为按正排序，0为逆序
					if (albumDetailList.getOrder() == 1) {
						album_order.setImageResource(R.drawable.order_ascend);
						cur_order = 1;
					} else {
						album_order.setImageResource(R.drawable.order_descend);
						cur_order = 0;
					}
					// The footer is attached before setAdapter; the check after this block then
					// removes it again once the page has loaded.
					albumList.addFooterView(footer);
					isFooter = true;

					// The adapter keeps a reference to the server's list, so appends in case 1030
					// and the clear in case 1032 change that same list.
					albumListAdapter.infos = albumDetailList.getRadioList();
					albumList.setAdapter(albumListAdapter);
					albumList.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
							// Position is taken as an index into infos; the footer only follows
							// the items, so item rows line up with the list.
							RadioInfo playItem = albumListAdapter.infos.get(position);

							clickPosition = position;
							clickView = view;
							clickPlayItem = playItem;

							if (albumIntro != null) {
								// A price index of "0" means the album is free and anything plays.
								// For paid albums position 0 plays without a check, and later
								// items need an order.
								if (albumIntro.getPrice_index_id().equals("0")) {
									play();
								} else if (position >= 1) {
									if (albumIntro.isIs_payorder()) {
										play();
									} else {
										// Asks for a phone number; the positive button starts the
										// order request, which leads to billing through case 1040.
										AlertDialog.Builder builder = new AlertDialog.Builder(
												CategoryRequestMoreDetailActivity.this);
										final EditText editText = new EditText(CategoryRequestMoreDetailActivity.this);
										builder.setTitle("请输入手机号");
										builder.setView(editText);
										builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												phone = editText.getText().toString();
												// isEmpty returns true for non-empty text, so the
												// order goes out only when a phone number was typed;
												// otherwise a toast asks again and the dialog stays
												// open.
												if (isEmpty(phone)) {
													cOrder();
													dialog.dismiss();
												} else {
													Toast.makeText(CategoryRequestMoreDetailActivity.this,
															"请输入手机号", Toast.LENGTH_LONG).show();
												}

											}
										});
										builder.show();
									}
								} else {
									play();
								}
							} else {
								Toast.makeText(CategoryRequestMoreDetailActivity.this, "当前专辑信息为空",
										Toast.LENGTH_SHORT).show();
							}

						}
					});

				}

				// Runs whether or not data came back, so a failed or empty page never leaves the
				// loading footer showing.
				if (albumList.getFooterViewsCount() > 0) {
					albumList.removeFooterView(footer);
					isFooter = false;
				}

				break;

			case 1030:

				albumDetailList = (CategoryRequestAlbumList) msg.obj;
				CNTrace.d("albumDetailList : " + albumDetailList);
				finish = true;
				// Appends only once a first page has set infos; an empty next page just clears the
				// footer and unblocks scrolling.
				if (albumDetailList != null && albumDetailList.getRadioList() != null
						&& albumDetailList.getRadioList().size() > 0 && albumListAdapter.infos != null) {

					// The listener set up in case 1029 reads from the same infos list, so appended
					// items can be clicked and follow the same payment rules.
					albumListAdapter.infos.addAll(albumDetailList.getRadioList());

					albumListAdapter.notifyDataSetChanged();
					datasize = albumDetailList.getCount();
					// 沿用第一页的点击监听：它会检查付费专辑是否已订购

				}

				if (albumList.getFooterViewsCount() > 0) {
					albumList.removeFooterView(footer);
					isFooter = false;
				}

				break;

			case 1032:
				albumDetailList = (CategoryRequestAlbumList) msg.obj;
				CNTrace.d("albumDetailList : " + albumDetailList);
				dismissProgressDialog();
				// Always dismisses the dialog the order button opened, even when the reply is
				// empty and the list is left as it was.
				if (albumDetailList != null && albumDetailList.getRadioList() != null
						&& albumDetailList.getRadioList().size() > 0 && albumListAdapter.infos != null) {

					// 1为按正排序，0为逆序
					if (albumDetailList.getOrder() == 1) {
						album_order.setImageResource(R.drawable.order_ascend);
						cur_order = 1;
					} else {
						album_order.setImageResource(R.drawable.order_descend);
						cur_order = 0;
					}
					// Replaces the contents instead of appending; start_position was already reset
					// to 0 before the request, so paging goes on from the new first page.
					albumListAdapter.infos.clear();
					albumListAdapter.infos.addAll(albumDetailList.getRadioList());
					albumListAdapter.notifyDataSetChanged();
					datasize = albumDetailList.getCount();
					// 沿用第一页的点击监听：它会检查付费专辑是否已订购

				}

				break;

			case 1040:
				// Sent by cOrderListener only when the server confirms the order. It starts
				// billing for the album and sets isOnClickSend so a successful payment plays the
				// clicked item.
				boolean orderStatus = (Boolean) msg.obj;
				if (orderStatus) {
					if (albumIntro.getPrice_index_id() != null) {
						CNTrace.d("GameInterface.doBilling orderStatus : " + orderStatus);
						// The phone number comes from the dialog; payCallback gets the billing
						// result.
						GameInterface.doBilling(CategoryRequestMoreDetailActivity.this, true, true,
								albumIntro.getId() + "",
								albumIntro.getPrice_index_id(), phone, payCallback);
						Log.i("TAG", albumIntro.getPrice_index_id() + "-------");
						autoPause = false;
						isOnClickSend = true;
					}
				}

				break;
			}

		}
	};

	/**
	 * Marks the clicked row in the adapter, starts playback and the fly-to-player animation, then
	 * saves the album's order state and price index in Configuration for later player-side checks.
	 */
	private void play() {
		albumListAdapter.pos = clickPosition;
		FmPlayerManager.play(clickPlayItem, CategoryRequestMoreDetailActivity.this);
		startAnimation(clickView);
		albumListAdapter.notifyDataSetChanged();
		// Reads albumIntro without a null check; callers reach this only through the item click
		// path, which checks albumIntro first.
		Configuration.GLOBAL_IS_PAY_ORDER = albumIntro.isIs_payorder();
		Configuration.GLOBAL_PRICE_INDEX_ID = albumIntro.getPrice_index_id();
	}

	/**
	 * Returns the negation of TextUtils.isEmpty, so it is true for a non-null, non-empty string.
	 */
	private boolean isEmpty(String mPassWord) {
		return !TextUtils.isEmpty(mPassWord);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Handles the two title-bar buttons registered in onCreate; other views have their own
		// listeners.
		switch (v.getId()) {
		case R.id.ll_common_tit_play_img:
			intent = new Intent(this, DetailPlayerActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_common_tit_back_img:
			// Returns result code 81 with the possibly changed info, the collect flag, the page
			// and the caller's "position" so the list screen can update that row; onBackPressed
			// sends the same result.
			intent = new Intent();
			intent.setClass(CategoryRequestMoreDetailActivity.this, CategoryRequestMoreActivity.class);
			intent.putExtra("checkFav", info);
			intent.putExtra("curpage", cur_page);
			this.setResult(81, intent);
			intent.putExtra("collect", info.isCollect());
			intent.putExtra("position", this.getIntent().getExtras().getInt("position"));
			this.setResult(81, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Unregisters playerHandler so the player stops sending messages to a destroyed screen.
		PlayManager.getInstance().removeHandler(playerHandler);
		App.activityList.remove(this);
	}

	@Override
	public void onBackPressed() {

		// Builds the same result as the title-bar back button so the caller gets the favorite
		// state whichever way the user leaves.
		Intent intent = new Intent();
		intent.setClass(CategoryRequestMoreDetailActivity.this, CategoryRequestMoreActivity.class);
		intent.putExtra("checkFav", info);
		intent.putExtra("curpage", cur_page);
		this.setResult(81, intent);
		intent.putExtra("collect", info.isCollect());
		intent.putExtra("position", this.getIntent().getExtras().getInt("position"));
		this.setResult(81, intent);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Loads with memory and disk caching, uses one placeholder for loading, empty URI and failure,
	 * and decodes as RGB_565 to halve bitmap memory.
	 */
	private void loadImage(String imgUrl, ImageView imageView) {

		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_recommed_index_live_bg)
				.showImageForEmptyUri(R.drawable.home_recommed_index_live_bg).showImageOnFail(R.drawable.home_recommed_index_live_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(imgUrl, imageView, options, animateFirstListener);
	}

	/**
	 * Loads the next page when scrolling stops with the last row visible; onScroll only saves the
	 * latest positions for use here.
	 */
	class MyPlayerScrollerListener implements android.widget.AbsListView.OnScrollListener {
		private int firstItem;
		private int visibleCount;
		private int totalItemNumber;
		private int currentPage, nextPage;
		boolean islast = false;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Rounds up to the page that holds the last visible row. Example: firstItem 2 +
				// visibleCount 8 = 10, 10 % 10 == 0, so currentPage 1 and nextPage 2.
				if ((firstItem + visibleCount) % Integer.valueOf(per_num) == 0)
					currentPage = (firstItem + visibleCount) / Integer.valueOf(per_num);
				else
					currentPage = ((firstItem + visibleCount) / Integer.valueOf(per_num)) + 1;
				nextPage = currentPage + 1;

				// Continuing the example: with totalItemNumber 10, pageCount 3 and no load in
				// flight, the request is sent; at the last page nextPage exceeds pageCount and
				// nothing happens.
				if (totalItemNumber == (firstItem + visibleCount) && nextPage <= pageCount && finish) {
					finish = false;
					if (!isFooter) {
						albumList.addFooterView(footer, null, false);
						isFooter = true;
					}
					// Moves the offset forward by one page before the request; the 1030 reply
					// appends the items under that offset.
					start_position = start_position + Integer.valueOf(per_num);

					loadAlbumListNewData(cur_order, start_position, 1030);
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Only saves the positions; all loading decisions wait until the scroll becomes idle.
			firstItem = firstVisibleItem;
			visibleCount = visibleItemCount;
			totalItemNumber = totalItemCount;

		}
	}

	/**
	 * Forwards the server's favorite response to the given handler as message 1020; onNoData sends
	 * nothing.
	 */
	public class FavAddRequestListener implements DataProvider.DataListener {

		Handler mHandler;

		public FavAddRequestListener(Handler mHandler) {
			this.mHandler = mHandler;
		}

		@Override
		public void onNoData(int type) {
		}

		@Override
		public void onDataReady(DataHolder dataHolder) {
			Message message = Message.obtain();
			message.what = 1020;
			message.obj = dataHolder.favRespond;
			this.mHandler.sendMessage(message);

		}

	}

	/**
	 * Cancel version of FavAddRequestListener; posts favRespond as message 1021.
	 */
	public class FavCancelRequestListener implements DataProvider.DataListener {

		Handler mHandler;

		public FavCancelRequestListener(Handler mHandler) {
			this.mHandler = mHandler;
		}

		@Override
		public void onNoData(int type) {
		}

		@Override
		public void onDataReady(DataHolder dataHolder) {
			Message message = Message.obtain();
			message.what = 1021;
			message.obj = dataHolder.favRespond;
			this.mHandler.sendMessage(message);

		}

	}

	/**
	 * Sends the item's type and id as the favorite key; the collect flag was already changed by
	 * the caller.
	 */
	private void addFavReques(RadioInfo FavItem) {

		FavAddRequestListener dataListener = new FavAddRequestListener(mHandler);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type_id", FavItem.getType());
		dataMap.put("value_id", Integer.toString(FavItem.getId()));
		DataProvider.getInstance().postDataWithContext(this, "http://api.radio.example/favorite/collect", dataListener,
				1020, dataMap);

	}

	private void cancelFavReques(RadioInfo FavItem) {
		FavCancelRequestListener dataListener = new FavCancelRequestListener(mHandler);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type_id", FavItem.getType());
		dataMap.put("value_id", Integer.toString(FavItem.getId()));
		DataProvider.getInstance().postDataWithContext(this, "http://api.radio.example/favorite/cancel", dataListener,
				1021, dataMap);
	}

	/**
	 * msg.arg2 holds the player state; playing and paused states switch the title-bar icon and its
	 * spin.
	 */
	Handler playerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int playState = msg.arg2;
			// 3: playing
			if (playState == MeidaPlay.playState) {
				imgPlay.setImageResource(R.drawable.playing_img);
				startPlayAnimation();
			}
			// 8: stopped
			if (playState == MeidaPlay.pauseState) {
				stopPlayAnimation();
				imgPlay.setImageResource(R.drawable.no_play_img);
			}
			// State 1042 starts billing with the globally saved price index, but only while this
			// screen is on top, so a single screen answers. isOnClickSend false makes a successful
			// payment call playNext.
			if (playState == 1042 && isTopActivity()) {
				CNTrace.d("GameInterface.doBilling");
				GameInterface.doBilling(CategoryRequestMoreDetailActivity.this, true, true, albumIntro.getId() + "",
						Configuration.GLOBAL_PRICE_INDEX_ID, phone, payCallback);
				autoPause = false;
				isOnClickSend = false;
			}
		}
	};

	/**
	 * Loads a new animation each time and uses a linear interpolator so the spin speed stays
	 * steady.
	 */
	private void startPlayAnimation() {
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_play);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		openPlayer.startAnimation(rotateAnimation);
	}

	private void stopPlayAnimation() {
		// The null check lets onStop and pause messages call this repeatedly without harm.
		if (rotateAnimation != null) {
			openPlayer.clearAnimation();
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
	}

	/**
	 * Fades an image in only the first time its URI shows in this process. The URI list is static
	 * and synchronized because loader callbacks may arrive from more than one screen.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStop cleared the spin, so it is restarted here if playback is still running.
		if (!PlayManager.isPause() && PlayManager.getInstance().getLastState() != 0) {
			startPlayAnimation();
		}
		// Records this screen as the top one; isTopActivity compares against this value.
		Configuration.TOP_ACTVITY_CLASS_NAME = TAG;
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopPlayAnimation();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Computes screen points for a flying icon: it starts at the top center of the tapped view and
	 * ends up and to the left of the player button by half its size. OtherGuideLayout does the
	 * drawing.
	 */
	private void startAnimation(View view) {
		// 播放按钮
		ImageView payerBtn = (ImageView) findViewById(R.id.common_tit_play_img);
		int btnWidth = payerBtn.getWidth();
		int btnHeight = payerBtn.getHeight();
		int[] startPos = new int[] { -1, -1 };
		payerBtn.getLocationOnScreen(startPos);
		// getLocationOnScreen gives the button's top-left corner, so subtracting half the width
		// and height moves the end point up and left.
		float endx = startPos[0] - btnWidth / 2;
		float endy = startPos[1] - btnHeight / 2;

		int viewWidth = view.getWidth();
		int viewHeight = view.getHeight();

		int[] endPos = new int[] { -1, -1 };
		view.getLocationOnScreen(endPos);
		float startx = endPos[0] + viewWidth / 2;
		float starty = endPos[1];

		OtherGuideLayout layout = new OtherGuideLayout(CnrfmApplication.getContext(), startx, starty, endx, endy);
		layout.sendMessage();
	}

	/**
	 * Width of one tile for a four-across grid with five margins. Example: a short side of 720
	 * with margin 10 gives (720 - 50) / 4 = 167.5, plus 670 % 3 = 1, so 168.
	 */
	private int createTopicWidth() {
		int size = 4;
		int tmp = Math.min(CnrfmApplication.mScreenWidth, CnrfmApplication.mScreenHeight);
		int margin = 5 * this.getResources().getDimensionPixelSize(R.dimen.category_topic_item_margin);
		return (int) (((tmp - margin) / (double) size) + (tmp - margin) % 3.0);
	}

	/**
	 * Passes only successful order confirmations to the handler as 1040; a failed order or
	 * onNoData sends nothing, so billing never starts.
	 */
	public class cOrderListener implements DataProvider.DataListener {

		private Handler mHandler;

		public cOrderListener(Handler mHandler) {
			this.mHandler = mHandler;
		}

		@Override
		public void onDataReady(DataHolder dataholder) {

			boolean isSuccess = dataholder.orderStatus;

			if (isSuccess) {
				Message msg = Message.obtain();
				msg.what = 1040;
				msg.obj = dataholder.orderStatus;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onNoData(int what) {
		}
	}

	/**
	 * Makes a new dialog each call and keeps only the newest; dismissProgressDialog closes that
	 * one.
	 */
	public void showProgressDialog() {
		progressBar = new BaseDialog(this, R.layout.bar_dialog, 1, R.style.dialog1);
		progressBar.show();
	}

	public void dismissProgressDialog() {
		if (progressBar != null)
			progressBar.dismiss();
	}

	/**
	 * Tells the server the album was bought after payment succeeds; its listener reports back as
	 * 1041.
	 */
	private void orderCompleted() {
		CompletedOrderListener dataListener = new CompletedOrderListener(mHandler);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("album_id", String.valueOf(albumIntro.getId()));
	
		DataProvider.getInstance().postDataWithContext(this,
				"http://api.radio.example/recommend/orderbuy", dataListener,
				1041, dataMap);
	
	}

	/**
	 * Asks the server to register an order for the current album with price "1"; without an intro
	 * loaded no request is sent.
	 */
	private void cOrder() {
		cOrderListener dataListener = new cOrderListener(mHandler);
		if(albumIntro != null && (albumIntro.getId()+"") != null){
	
			HashMap<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("album_id", String.valueOf(albumIntro.getId()));
			dataMap.put("price", "1");
			DataProvider.getInstance().postDataWithContext(this,
					"http://api.radio.example/recommend/orderbinfo", dataListener,
					1040, dataMap);
		}
	}	
	
	/**
	 * Result code 0 is success, -1 failure, and anything else is treated as a cancel; each case
	 * ends with a toast.
	 */
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";

			switch (resultCode) {
			case 0: // 购买道具成功
				result = "支付成功";
				// On success, autoPause decides between just resuming playback and recording the
				// purchase and then continuing playback.
				if (autoPause) {
					PlayManager.getInstance().resume();
				} else {
					orderCompleted();
					// isOnClickSend is true after the dialog path (case 1040) and false after the
					// player-state path (state 1042).
					if(isOnClickSend){
						albumIntro.setIs_payorder(true);
						play();
					}else{
						Configuration.GLOBAL_IS_PAY_ORDER = true;
						PlayManager.getInstance().playNext();
					}
					
				}
				break;
			case -1: // 购买道具失败
				result = "支付失败";
				break;
			default: // 支付界面失败（用户取消支付等）
				result = "取消支付";
			}
			Toast.makeText(CategoryRequestMoreDetailActivity.this, result, Toast.LENGTH_SHORT).show();

		}
	};
	
	/**
	 * Returns true when TAG contains the name saved in Configuration, which onStart sets to this
	 * screen's TAG.
	 */
	private boolean isTopActivity(){
		boolean isTop = false;
		if (this.TAG.contains(Configuration.TOP_ACTVITY_CLASS_NAME)) {
			isTop = true;
		}
		return isTop;
	}
}
