/*
 * Shows the listening history stored in a content provider as a checkable list, newest first, and
 * deletes the rows the user checks. getLookHistory reads rows into RadioInfo objects, and
 * refreshLookHistoryView reuses it on every resume and after each delete pass, so the list matches
 * the provider. The adapter keeps a map from row index to checked state: the select-all button
 * passes a toggled flag to configCheckMap, and the clear button removes each checked row from both
 * the provider and the adapter.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.LookHistoryListAdapter;
import com.privilin.fm.database.RadioEntity;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.Map;

public class LookHistoryActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before setContentView, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.history_activity);
        init();

    }

    private ListView historyList;
    private LookHistoryListAdapter historyListAdapter;
    private LinearLayout llHisBack;
    public ImageView hisSel;
    public ImageView hisUnSel;

    private ImageView btnSelectAll = null;
    /**
     * Flipped on each select-all tap; the new value goes to configCheckMap.
     */
    private boolean selALL = false;

    private void init() {
        btnSelectAll = (ImageView) this.findViewById(R.id.his_sel_all);
        hisSel = (ImageView) findViewById(R.id.his_btn_clear_sl);
        hisUnSel = (ImageView) findViewById(R.id.his_btn_clear_usl);
        // get UI from findViewById
        llHisBack = (LinearLayout) findViewById(R.id.ll_history_back);
        historyList = (ListView) findViewById(R.id.history_list);
        // set data array for ListView

        historyListAdapter = new LookHistoryListAdapter(this, this);

        historyListAdapter.radioInfos = getLookHistory();
        historyList.setAdapter(historyListAdapter);
        // set listener for ListView

        llHisBack.setOnClickListener(this);
        btnSelectAll.setOnClickListener(this);
        hisSel.setOnClickListener(this);

        RecommendOnItemClickListener recommendOnItemClickListener = new RecommendOnItemClickListener();
        historyList.setOnItemClickListener(recommendOnItemClickListener);
    }

    /**
     * Queries every row sorted by _id descending, so the latest insert comes first, and copies
     * only id, name and introduction. For an empty result, moveToFirst leaves isAfterLast true, so
     * the loop is skipped and an empty list is returned.
     */
    private ArrayList<RadioInfo> getLookHistory() {

        ArrayList<RadioInfo> infos = new ArrayList<RadioInfo>();
        Cursor cursor = getContentResolver().query(RadioEntity.LookHistory.LOOKHISTORY_CONTENT_URI, null,
                null, null, "_id desc");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RadioInfo info = new RadioInfo();

                info.setId(cursor.getInt(cursor.getColumnIndex("id")));
                info.setName(cursor.getString(cursor.getColumnIndex("name")));
                info.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));

                infos.add(info);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        return infos;
    }

    private void refreshLookHistoryView() {
        historyListAdapter.radioInfos = getLookHistory();
        historyListAdapter.notifyDataSetChanged();
    }

    private void deleteLookHistory(int id) {
        // Matches the id column, the stored RadioInfo id, not the provider's _id.
        getContentResolver().delete(RadioEntity.LookHistory.LOOKHISTORY_CONTENT_URI, "id=?",
                new String[] { String.valueOf(id) });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so rows changed elsewhere show up.
        refreshLookHistoryView();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_history_back:
            finish();
            break;
        case R.id.his_sel_all:
            selALL = !selALL;
            historyListAdapter.configCheckMap(selALL);
            historyListAdapter.notifyDataSetChanged();

            break;
        case R.id.his_btn_clear_sl:
            // Checks are keyed by each row's index at the start of the loop; position subtracts
            // how far getCount has fallen below the starting count, so later rows shift down as
            // earlier ones go. With three rows and rows 0 and 1 checked, if each remove drops one
            // row, both are removed at position 0.
            Map<Integer, Boolean> map = historyListAdapter.getCheckMap();
            int count = historyListAdapter.getCount();
            for (int i = 0; i < count; i++) {
                int position = i - (count - historyListAdapter.getCount());
                if (map.get(i) != null && map.get(i)) {
                    historyListAdapter.getCheckMap().remove(i);
                    deleteLookHistory(historyListAdapter.radioInfos.get(position).getId());
                    historyListAdapter.remove(position);
                }
            }

            // Reloads from the provider so the list shows what was actually deleted.
            refreshLookHistoryView();
            historyListAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * A row tap toggles its checkbox through the view holder instead of opening the item; rows
     * whose tag is not a holder are ignored.
     */
    class RecommendOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            if (view.getTag() instanceof LookHistoryListAdapter.HisViewHolder) {
                LookHistoryListAdapter.HisViewHolder holder = (LookHistoryListAdapter.HisViewHolder) view.getTag();

                holder.cbCheck.toggle();

            }

        }
    }
}
