/*
 * Feeds the home screen grid from radioInfos, binding each item's image and recommendation text
 * into a row view. It keeps no view holder: the row's tag holds the RadioInfo itself, and both
 * child views are looked up again on every bind. Images go through Universal Image Loader with a
 * listener that fades a URI in only the first time it is shown, and each image is sized as a
 * square from the shorter screen side.
 */
package com.privilin.fm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页GridView的adproter
 */
public class HomeGridViewAdapter extends BaseAdapter {

    /**
     * Null until the owner assigns it; getCount reports zero while it is null.
     */
    public ArrayList<RadioInfo> radioInfos;
    private Context mContext;


    public HomeGridViewAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return radioInfos == null ? 0 : radioInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return radioInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (radioInfos.size() > 0) {
            RadioInfo radioInfo = radioInfos.get(position);
            if (convertView == null) {

                convertView = View.inflate(mContext, R.layout.home_center_gvitem, null);
            }
            // The tag is replaced on every bind so a reused view always points at the item it
            // currently shows.
            convertView.setTag(radioInfo);

            // Looked up on each bind because no holder is cached for these views.
            ImageView homeCenterImg = (ImageView) convertView.findViewById(R.id.home_center_img);
            TextView homeCenterName = (TextView) convertView.findViewById(R.id.home_center_name);

            //宽度 （减去了marrgin后的宽度除以6）。 图片的高度和宽度一致
            int wdt = createTopicWidth();
            // Square image: the same computed size goes into both layout params, overwriting
            // whatever a recycled view carried.
            homeCenterImg.getLayoutParams().width = wdt;
            homeCenterImg.getLayoutParams().height = wdt;

            //设置图片
            loadImage(radioInfo.getImgUrl(), homeCenterImg);//给view设置图片

            // The caption comes from getRecommed rather than from the item's name.
            homeCenterName.setText(radioInfo.getRecommed());
            view = convertView;
        }

        return view;
    }

    /**
     * 加载图片，UIL框架
     */
    private void loadImage(String imgUrl, ImageView imageView) {
        // A new listener is made per call, but the record of displayed URIs is static, so fade
        // state is shared by all rows and calls.
        AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.home_recommed_index_live_bg) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.home_recommed_index_live_bg)  //设置图片Uri为空时显示的图片
                .showImageOnFail(R.drawable.home_recommed_index_live_bg)   //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)   //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build();//构建完成

        // Runs on every bind; Universal Image Loader keeps its first configuration and ignores
        // later init calls, so this matters only when nothing configured the singleton before.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options, animateFirstListener);//对ImageView设置图片

    }

    /**
     * Uil 默认图片监听器，新建类对图片进行处理。图片渐现的方式显示。
     *
     */

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Wrapped with Collections.synchronizedList so access from concurrent callbacks is
         * serialized; entries are never removed, so a URI fades in at most once while the class
         * stays loaded.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the fade and leaves the URI unrecorded, so a later successful
            // load still animates.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The 500 ms fade plays over the bitmap already set; once the URI is recorded,
                    // showing it again in any row skips the animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    class ViewHolder {
        ImageView homeCenterImg;
        TextView homeCenterName;
    }

    /**
     * 设置宽度
     */
    private int createTopicWidth() {
        // Example: a shorter side of 1080 px and a 10 px margin dimension give a width of 1030;
        // 1030 / 6 is 171 by integer division, 1030 % 3 adds 1, and 172 is returned.
        int width = Math.min(CnrfmApplication.mScreenWidth, CnrfmApplication.mScreenHeight);

        int margin = 5 * mContext.getResources().getDimensionPixelSize(R.dimen.category_topic_item_margin);
        width = width - margin;
        float preferedWidth = width / 6;
        return (int) (preferedWidth + width % 3);
    }

}
