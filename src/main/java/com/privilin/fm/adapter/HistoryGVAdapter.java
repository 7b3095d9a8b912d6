/*
 * Shows saved search history entries in a grid, one text cell per SearchHistoryInfo, taken from a
 * list the caller fills through the public field. getView inflates a cell only when no recycled
 * one is supplied, sets the entry's name and tags the whole cell with the entry.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.SearchHistoryInfo;
import com.branobex.history.R;

import java.util.ArrayList;

public class HistoryGVAdapter extends BaseAdapter {

    /**
     * Created empty in the constructor and never set to null here, so the size checks below need
     * no null test.
     */
    public ArrayList<SearchHistoryInfo> searchInfos;
    private Context mContext;

    public HistoryGVAdapter(Context context) {
        mContext = context;
        searchInfos = new ArrayList<SearchHistoryInfo>();
    }

    @Override
    public int getCount() {
        return searchInfos.size() <= 0 ? 0 : searchInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return searchInfos.size() <= 0 ? null : searchInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (searchInfos.size() <= 0) {
            return null;
        }
        // Inflated only when no recycled cell is supplied; the views are then looked up again on
        // every bind, as no holder is cached.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.his_search_item, null);
        }
        SearchHistoryInfo info = searchInfos.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.item_history_name);
        ImageView line = (ImageView) convertView.findViewById(R.id.item_history_line);
        name.setText(info.getName());
        // The cell's tag holds the entry, so a click handler can read it back from the view.
        convertView.setTag(info);
        return convertView;
    }

}
