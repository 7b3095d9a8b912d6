/*
 * Feeds a list with one row per CategoryInfoList. Each row shows the category name and an inner
 * GridView whose CategoryIndexAdapter is given that category's sub-list. Callers fill the public
 * categoryInfos list directly, and the count and the rows are read from it on each layout pass.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.privilin.app.entity.CategoryInfoList;
import com.branobex.history.R;

import java.util.ArrayList;

public class CategoryPullListViewAdapter extends BaseAdapter {

    /**
     * Filled by the caller. After changing it, the caller must call notifyDataSetChanged for the
     * list to pick up the new size.
     */
    public ArrayList<CategoryInfoList> categoryInfos = new ArrayList<CategoryInfoList>();
    private Context context;

    public CategoryPullListViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return categoryInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        CategoryInfoList cateRadioInfo = categoryInfos
                .get(position);

        if (cateRadioInfo != null) {

            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.category_list_adapter, null);
            }
            TextView categoryName = (TextView) convertView
                    .findViewById(R.id.category_index_live_name);
            categoryName.setText(cateRadioInfo.getCategoryName());
            GridView catGridView = (GridView) convertView
                    .findViewById(R.id.home_categroy_gv);

            // A fresh inner adapter is made on every bind, so a recycled row never keeps the grid
            // contents of the category it showed before.
            CategoryIndexAdapter adapter = new CategoryIndexAdapter(context);
            adapter.categoryInfos = cateRadioInfo.getCategoryList();
            catGridView.setAdapter(adapter);
            view = convertView;
        }

        return view;
    }

}
