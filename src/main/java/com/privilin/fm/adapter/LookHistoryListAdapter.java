/*
 * Lists watched-history items with a checkbox per row, keeping each row's checked state in
 * isCheckMap keyed by position so the state survives view recycling. Every checkbox change updates
 * the map and switches the owning LookHistoryActivity's hisSel and hisUnSel views between their
 * selected and unselected forms. configCheckMap sets all rows at once, hasChecked reports whether
 * any entry is true, and getCheckMap hands out the live map itself.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Tools;
import com.branobex.childhood.fragment.LookHistoryActivity;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 观看历史记录列表Adapter。
 */
public class LookHistoryListAdapter extends BaseAdapter {
    public ArrayList<RadioInfo> radioInfos = new ArrayList<RadioInfo>();
    private Context mContext;
    /**
     * Used both as the share dialog's arguments and for the hisSel and hisUnSel views toggled on
     * checkbox changes.
     */
    LookHistoryActivity activity;
    /**
     * Keys are adapter positions, not item ids; entries are added lazily in getView or in bulk by
     * configCheckMap.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    public LookHistoryListAdapter(Context context, LookHistoryActivity activity) {
        super();
        this.mContext = context;
        this.activity = activity;
    }

    /**
     * Sets every current position to the same value, as for select-all or clear-all; nothing is
     * redrawn here, and visible checkboxes follow only when getView runs again.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < radioInfos.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }

    /**
     * Stops at the first true value and returns false for an empty map; no value is ever null,
     * since every put passes a primitive boolean.
     */
    public boolean hasChecked() {
        boolean result = false;
        Iterator<Map.Entry<Integer, Boolean>> iter = isCheckMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iter.next();
            Boolean val = entry.getValue();
            if (val) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return radioInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return radioInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (radioInfos.size() > 0) {
            HisViewHolder viewHolder;
            // A new row gets its holder built and stored in the tag; a recycled row reuses the one
            // it already carries.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.history_list_item, null);
                //绑定view
                viewHolder = new HisViewHolder();
                viewHolder.hisCurrentPlay = (TextView) convertView.findViewById(R.id.his_currentplay);
                viewHolder.hisPlayCounts = (TextView) convertView.findViewById(R.id.his_play_counts);
                viewHolder.hisRadioName = (TextView) convertView.findViewById(R.id.his_radio_name);
                viewHolder.hisShareBtn = (ImageView) convertView.findViewById(R.id.hist_share_btn);
                viewHolder.cbCheck = (CheckBox) convertView.findViewById(R.id.his_bn_radio);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HisViewHolder) convertView.getTag();
            }

            RadioInfo radioInfo = radioInfos.get(position);
            viewHolder.hisRadioName.setText(radioInfo.getName());
            viewHolder.hisRadioName.setTag(radioInfo);
            // A new listener replaces the old one on each bind; the dialog gets null as its middle
            // argument, so the click behaves the same for every row.
            viewHolder.hisShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Tools().showShareDialog(activity, null, activity);
                }
            });

            // Attached before setChecked below so the restore cannot reach a listener bound to
            // another position; restoring therefore runs this listener too, which rewrites the
            // same value and refreshes the activity's views.
            viewHolder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //修改列表选中的状态
                    isCheckMap.put(position, isChecked);
                    // A true isChecked short-circuits the scan; only an uncheck needs hasChecked
                    // to learn whether another row is still checked.
                    if (isChecked || hasChecked()) {
                        activity.hisSel.setVisibility(View.VISIBLE);
                        activity.hisUnSel.setVisibility(View.GONE);
                    } else {
                        activity.hisSel.setVisibility(View.GONE);
                        activity.hisUnSel.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The first bind of a position defaults it to unchecked, so the unboxing in setChecked
            // never receives null.
            if (isCheckMap.get(position) == null) {
                isCheckMap.put(position, false);
            }
            viewHolder.cbCheck.setChecked(isCheckMap.get(position));
            view = convertView;
        }

        return view;
    }

    /**
     * 移除列表记录
     */
    public void remove(int position) {
        // Removes only the item; isCheckMap is left as it is and no redraw is triggered.
        radioInfos.remove(position);
    }

    public Map<Integer, Boolean> getCheckMap() {
        return isCheckMap;
    }

    public static class HisViewHolder {
        TextView hisCurrentPlay;
        TextView hisPlayCounts;
        TextView hisRadioName;
        ImageView hisShareBtn;
        public CheckBox cbCheck = null; //save the state of item's selection
        ImageView hisSel;
        ImageView hisUnSel;
    }

}
