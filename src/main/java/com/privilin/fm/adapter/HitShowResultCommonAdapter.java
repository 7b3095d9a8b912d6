/*
 * Binds RadioInfo items to rows of the same layout the rank adapter uses, but fills in only each
 * item's name. Rows are inflated with the context of the owning HitShowResultCommonPageLayout, and
 * their image and name views are cached in a holder on the tag for reuse. No click listeners are
 * attached here.
 */
package com.privilin.fm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.widget.HitShowResultCommonPageLayout;
import com.branobex.history.R;

import java.util.ArrayList;

public class HitShowResultCommonAdapter extends BaseAdapter {

    public ArrayList<RadioInfo> infos;
    private HitShowResultCommonPageLayout mContext;

    public HitShowResultCommonAdapter(HitShowResultCommonPageLayout mContext, ArrayList<RadioInfo> info) {
        this.mContext = mContext;
        infos = info;
    }

    @Override
    public int getCount() {
        return infos != null && infos.size() > 0 ? infos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return infos != null && infos.size() > 0 ? infos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Null or empty data gives no view, matching the zero count from getCount.
        if (infos == null || infos.size() <= 0) {
            return null;
        }
        FavViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FavViewHolder();
            convertView = View.inflate(mContext.getContext(),
                    R.layout.hitshow_detail_item, null);
            viewHolder.resutlImg = (ImageView) convertView
                    .findViewById(R.id.hitshow_detail_img);
            viewHolder.resultName = (TextView) convertView
                    .findViewById(R.id.hitshow_detail_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FavViewHolder) convertView.getTag();
        }

        // Only the name is bound; the other views keep what the inflated layout shows.
        RadioInfo info = infos.get(position);
        viewHolder.resultName.setText(info.getName());

        return convertView;
    }

    /**
     * getView fills in only the image and name fields of this holder.
     */
    public static class FavViewHolder {
        ImageView resutlImg;
        TextView resultName;
        TextView resultCurrentPlay;
        TextView resultPlayCounts;
        TextView resultType;

    }
}
