/*
 * Builds one scrollable page of radio entries for the parent CategoryRequestPageLayout, which
 * later fills this page's adapter and drives its paging. The constructor stores the parent, the
 * activity and the page index, then init inflates the list, wires the adapter and item clicks, and
 * installs the inflated view as this layout's child. Tapping a row opens
 * CategoryRequestMoreDetailActivity for a result, passing that row's RadioInfo together with the
 * parent's current page and title.
 */
package com.privilin.fm.widget;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.CategoryRequestMoreResultCommonAdapter;
import com.branobex.childhood.fragment.CategoryRequestMoreActivity;
import com.branobex.childhood.fragment.CategoryRequestMoreDetailActivity;
import com.branobex.history.R;

import java.util.ArrayList;

/**
 * Fragment横向滑动的分页面板
 * 
 * @Title: CategoryRequestMoreCommonPageLayout.java
 * @Package com.privilin.fm.widget
 */
public class CategoryRequestMoreCommonPageLayout extends BaseLayout {


    public ListView mListView;

    public CategoryRequestMoreResultCommonAdapter categoryReqMoreListAdapter;
    
    public ArrayList<RadioInfo> infos = new ArrayList<RadioInfo>();
    
    public int cur_page;
    
    /**
     * Request code handed to startActivityForResult, so the activity's result callback sees 80 for
     * details opened from this page.
     */
    public int retCode = 80;
    
    public CategoryRequestMoreActivity dActivity;

    private CategoryRequestPageLayout layout;
    
    public CategoryRequestMoreCommonPageLayout(CategoryRequestPageLayout context,CategoryRequestMoreActivity activity,int current_page) {
        super(context.getContext());
        layout = context;
        dActivity = activity;
        // Page index 0 or 1 from the parent; init passes it to the adapter, so it must be set
        // before init runs.
        cur_page = current_page;
        init();
        
    }

    /**
     * 初始化
     */
    public void init() {
        View searchView = LayoutInflater.from(layout.getContext()).inflate(
                R.layout.category_request_more_common_layout, null);//获取category_request_more_common_layout
        mListView = (ListView) searchView
                .findViewById(R.id.category_request_more_result_list);

        categoryReqMoreListAdapter = new CategoryRequestMoreResultCommonAdapter(this, layout, infos,cur_page);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                ImageView img = (ImageView)view.findViewById(R.id.album_img);
                // The RadioInfo is read from the tag on the row's album image, not looked up by
                // position, so this relies on the adapter tagging album_img on each row it binds.
                RadioInfo info = (RadioInfo) img.getTag();
                
                Intent intent = new Intent();
                intent.putExtra("raidoinfo", info);
                // Read from the parent at click time, so the extra carries the parent's selected
                // pager position.
                intent.putExtra("curpage", layout.current_page);
                intent.putExtra("tit_name", layout.tit_name);
                intent.setClass(dActivity, CategoryRequestMoreDetailActivity.class);
                dActivity.startActivityForResult(intent, retCode);

            }
        });
        
        
        
        //添加尾部加载条目
        mListView.addFooterView(layout.footer);

        //设置Adapter
        mListView.setAdapter(categoryReqMoreListAdapter);
        
        //去除尾部加载条目
        mListView.removeFooterView(layout.footer);
        // The footer was added before setAdapter and removed right after; on older Android
        // releases a ListView accepts footers added later only if one was present when the adapter
        // was set, which the parent needs when it adds the footer during scroll loading.
        removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        
        addView(searchView, params);


    }

    
    

}
