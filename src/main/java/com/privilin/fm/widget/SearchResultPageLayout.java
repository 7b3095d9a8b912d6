/*
 * A search results screen that sends the keyword to the server and shows the album matches in a
 * pager. The constructor stores the activity and builds one album page, held at index 0 of
 * fragmentList and given to the ViewPager. setHotword stores the keyword and calls loadData.
 * loadData either warns that the network is unavailable or posts the keyword with request code 95
 * through DataProvider and a SearchResultDataListener tied to this layout. mHandler then handles
 * message 95: it keeps only items of type "4" and either fills the album page's adapter or shows
 * its no-data text.
 */
package com.privilin.fm.widget;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Helpers;
import com.privilin.fm.adapter.NormalPageAdapter;
import com.privilin.fm.datalistener.SearchResultDataListener;
import com.branobex.childhood.fragment.SearchResultActivity;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultPageLayout extends RelativeLayout {
    /**
     * Created without a Looper, so it runs its messages on the thread that builds this layout.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 95:
                    // msg.obj is cast unchecked; anything other than an ArrayList of RadioInfo
                    // throws here.
                    infosAll = (ArrayList<RadioInfo>) msg.obj;
                    // The pager list holds only the album page, so index 0 is always that page.
                    albumPageLayout = (SearchResultAlbumPageLayout) fragmentList.get(0);
                    if (infosAll != null && infosAll.size() > 0) {
                        infosAlbum = new ArrayList<RadioInfo>();
                        for (int i = 0; i < infosAll.size(); i++) {
                            // Comparing with the constant first tolerates a null type. For items
                            // typed "4", "1", "4", two items go into infosAlbum.
                            type = infosAll.get(i).getType();
                            if ("4".equals(type)) {
                                infosAlbum.add(infosAll.get(i));
                            }
                        }
                        // Each branch shows exactly one of the list and the no-data text.
                        if (infosAlbum.size() == 0) {
                            albumPageLayout.albumText.setVisibility(View.VISIBLE);
                            albumPageLayout.mListView.setVisibility(View.GONE);
                        } else {
                            albumPageLayout.albumText.setVisibility(View.GONE);
                            albumPageLayout.mListView.setVisibility(View.VISIBLE);
                            // A new list replaces the adapter's data on each response instead of
                            // being appended to earlier results.
                            albumPageLayout.searchAdapter.infos = infosAlbum;
                            albumPageLayout.searchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        albumPageLayout.albumText.setVisibility(View.VISIBLE);
                        albumPageLayout.mListView.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;

            }

        }

    };


    public ArrayList<RadioInfo> infosAlbum;
    private ArrayList<RadioInfo> infosAlbumProgram, infosRadioLive;
    private ArrayList<RadioInfo> infosAll = new ArrayList<RadioInfo>();
    String hotword;
    ArrayList<View> fragmentList;

    public SearchResultAlbumPageLayout albumPageLayout;
    SearchResultIndexLivePageLayout indexLivePageLayout;
    SearchResultProgramPageLayout programPageLayout;

    TextView btnAll, btnAlbum, btnProgram;
    ImageView indexRedImg, indexPinkImg, programRedImg, programPinkImg, albumRedImg, albumPinkImg;
    /**
     * Scratch value reused inside the handler loop; after the loop it holds the last item's type.
     */
    String type;

    public SearchResultPageLayout(SearchResultActivity activity) {
        super(activity);
        // The activity must be set before init, because init passes it to the album page; if it
        // were set afterwards, the page would hold null.
        this.activity = activity;
        init();
    }

    public void setHotword(String hotword) {
        this.hotword = hotword;
        // Every keyword change triggers a fresh request.
        loadData(0);
    }

    private SearchResultActivity activity;
    ViewPager searchViewPager;

    private void init() {
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.search_result_layout, null);
        addView(layoutView);

        fragmentList = new ArrayList<View>();
        SearchResultAlbumPageLayout albumResProLayout = new SearchResultAlbumPageLayout(getContext(), activity);
        fragmentList.add(albumResProLayout);
        searchViewPager = (ViewPager) findViewById(R.id.search_result_viewpager);
        NormalPageAdapter adapter = new NormalPageAdapter(fragmentList, 0);
        searchViewPager.setAdapter(adapter);

        initWidget();
    }

    private void initWidget() {
        btnAll = (TextView) findViewById(R.id.search_result_btn_all);
        btnProgram = (TextView) findViewById(R.id.search_result_btn_program);
        btnAlbum = (TextView) findViewById(R.id.search_result_btn_album);

        indexRedImg = (ImageView) findViewById(R.id.index_red);
        indexPinkImg = (ImageView) findViewById(R.id.index_pink);
        programRedImg = (ImageView) findViewById(R.id.program_red);
        programPinkImg = (ImageView) findViewById(R.id.program_pink);
        albumRedImg = (ImageView) findViewById(R.id.album_red);
        albumPinkImg = (ImageView) findViewById(R.id.album_pink);
    }

    /**
     * Without a network, only a warning dialog appears and no request is sent; a null hotword is
     * still sent as the keyword value.
     */
    public void loadData(int retCode) {
        if (!Helpers.isNetworkAvailable(getContext())) {
            new AlertDialog.Builder(getContext())
                    .setTitle(getResources().getString(R.string.tips))
                    .setMessage(getResources().getString(R.string.check_network))
                    .setPositiveButton("确定", null)
                    .show();
        } else {
            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("keyword", hotword);
            SearchResultDataListener dataListener = new SearchResultDataListener(this);
            // The same 95 appears as the case that mHandler matches.
            DataProvider.getInstance().postDataWithContext(getContext(), "http://api.radio.example/search/index", dataListener, 95, dataMap);
        }
    }

}
