/*
 * Feeds a grid of featured hosts from the public radioInfos list, which callers fill before the
 * grid asks for rows. Each row view is inflated once and reused through a HitShowHolder kept in
 * its tag. Every bind writes the item's name, sizes the item container from the screen and hands
 * the image URL to Universal Image Loader with one shared placeholder image.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.history.R;

import java.util.ArrayList;

/**
 * 热门主播Adapter。
 */
public class HitShowViewAdapter extends BaseAdapter {

    /**
     * Public and mutable so the owner can fill or replace items directly; positions index straight
     * into this list, so a change shows only after notifyDataSetChanged.
     */
    public ArrayList<RadioInfo> radioInfos = new ArrayList<RadioInfo>();
    private Context mContext;

    public HitShowViewAdapter(Context context) {
        this.mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (radioInfos.size() > 0) {
            //radioInfo为类,里面含有加载的json数据
            HitShowHolder viewHolder;
            // A recycled view already carries its HitShowHolder in the tag, so the findViewById
            // lookups run only on first inflation.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.hitshow_item, null);
                //绑定view
                viewHolder = new HitShowHolder();
                viewHolder.hitRadioName = (TextView) convertView.findViewById(R.id.hitshow_grid_item_tv);
                viewHolder.hitRadioImg = (ImageView) convertView.findViewById(R.id.hitshow_grid_item_iv);
                viewHolder.linearLayout = (RelativeLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HitShowHolder) convertView.getTag();
            }

            RadioInfo radioInfo = radioInfos.get(position);
            viewHolder.hitRadioName.setText(radioInfo.getName());

            //宽度 （减去了marrgin后的宽度除以3）。 高度为宽度的1.5倍
            int wdt = createTopicWidth();
            // The size is written into the existing layout params on every bind because a recycled
            // view keeps the size from its last use. Example: a width of 344 gives a height of 344
            // * 3 / 2 = 516.
            viewHolder.linearLayout.getLayoutParams().width = wdt;
            viewHolder.linearLayout.getLayoutParams().height = wdt * 3 / 2;

            //设置图片
            loadImage(radioInfo.getImgUrl(), viewHolder.hitRadioImg);//给view设置图片

            viewHolder.hitRadioImg.setTag(radioInfo);
            view = convertView;
        }

        return view;
    }

    /**
     * 加载图片，UIL框架
     */
    private void loadImage(String imgUrl, ImageView imageView) {
        // Options are rebuilt on each call; one placeholder covers loading, an empty URL and
        // failure, and RGB_565 decoding uses two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.home_recommed_index_live_bg) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.home_recommed_index_live_bg)  //设置图片Uri为空时显示的图片
                .showImageOnFail(R.drawable.home_recommed_index_live_bg)   //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)   //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build();//构建完成
        //开始下载或显示。
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options);//对ImageView设置图片
    }

    /**
     * 设置宽度
     */
    private int createTopicWidth() {
        // Takes the shorter screen side so the tile size is the same in either orientation.
        // Example: a shorter side of 1080 px and a 10 px margin dimension give a margin of 50 and
        // a width of 1030; 1030 / 3 is 343 by integer division, the remainder 1 is added, and 344
        // is returned.
        int width = Math.min(CnrfmApplication.mScreenWidth, CnrfmApplication.mScreenHeight);

        int margin = 5 * mContext.getResources().getDimensionPixelSize(R.dimen.category_topic_item_margin);
        width = width - margin;
        float preferedWidth = width / 3;
        return (int) (preferedWidth + width % 3);
    }

    /**
     * Caches the views found at inflation; linearLayout is the item container whose size getView
     * sets.
     */
    public static class HitShowHolder {
        ImageView hitRadioImg;
        public TextView hitRadioName;
        RelativeLayout linearLayout;
    }

}
