/*
 * Shows an album list in a ListView backed by AlbumALLListViewAdapter, inflated once in init.
 * CategoryDataListener turns a DataProvider result into an ALBUM_LIST_STATUS message on mHandler,
 * and the handler swaps the adapter's categoryInfos for the received list and redraws. Because the
 * handler is created along with this view, list updates run on the thread that built it.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.AlbumALLListViewAdapter;
import com.branobex.history.R;

import java.util.ArrayList;

/**
 * 中央台的view
 *
 */
public class CentralMediaLayout extends RelativeLayout {
    Context context;

    private RelativeLayout programLayout;//中央台View

    public ListView albumListView;

    AlbumALLListViewAdapter tvItemAdapter;

    private static final int ALBUM_LIST_STATUS = 100;

    private LinearLayout programLeftLayout;

    private ImageView programTopTvImg;

    private TextView programTopTvName;

    private LinearLayout programBottomLayout;

    private ImageView programBottomTvImg;

    private TextView programBottomTvName;

    /**
     * Built with the no-argument constructor, so it uses the Looper of the constructing thread;
     * message codes other than ALBUM_LIST_STATUS are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALBUM_LIST_STATUS:
                    ArrayList<RadioInfo> list = (ArrayList<RadioInfo>) msg.obj;
                    // The adapter's list reference is replaced outright, so each result shows only
                    // the newest list.
                    tvItemAdapter.categoryInfos = list;
                    tvItemAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    public CentralMediaLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }
private void init() {
    View localView = LayoutInflater.from(context).inflate( R.layout.album_detail_list, null);
    this.albumListView = ((ListView) localView.findViewById(R.id.list_album_item));
    this.tvItemAdapter = new AlbumALLListViewAdapter(context);
    this.albumListView.setAdapter(this.tvItemAdapter);
    // The inflated view is attached only after the adapter is set, so the list is ready when
    // shown.
    addView(localView);
}




    class CategoryDataListener implements DataProvider.DataListener {
        Handler mHandler;

        public CategoryDataListener(Handler handler) {
            this.mHandler = handler;
        }

        @Override
        public void onDataReady(DataHolder dataHolder) {
            // Sending through the handler puts the adapter update on the handler's thread,
            // whichever thread calls onDataReady.
            Message msg = Message.obtain();
            msg.what = ALBUM_LIST_STATUS;
            msg.obj = dataHolder.albumDeailList;
            mHandler.sendMessage(msg);

        }

        @Override
        public void onNoData(int retCode) {
           

        }

    }


}
