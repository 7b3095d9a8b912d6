/*
 * Binds album entries (RadioInfo) into rows with a square cover, name, introduction, play count, a
 * play button and a favourite toggle, for one page of a two-page category screen. Play clicks go
 * to FmPlayerManager, mark the row as current and start the owning activity's animation. Favourite
 * clicks flip the item's collect flag, copy it into the matching item of the parent layout's
 * classic or hot list and refresh that list, then post a collect or cancel request through
 * DataProvider. Covers load through Universal Image Loader and fade in only the first time each
 * URI is shown.
 */
package com.privilin.fm.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.SystemUtils;
import com.privilin.fm.widget.CategoryRequestMoreCommonPageLayout;
import com.privilin.fm.widget.CategoryRequestPageLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CategoryRequestMoreResultCommonAdapter extends BaseAdapter {

    /**
     * The page layout that owns this adapter. It supplies the Context for inflating, the
     * resources, and dActivity for the play animation.
     */
    private CategoryRequestMoreCommonPageLayout mContext;
    /**
     * Parent layout that holds both pages' lists (infos_classic, infos_hot) and their page
     * layouts. It is used to keep favourite flags in step across the two pages.
     */
    private CategoryRequestPageLayout pageL_context;
    /**
     * 0 selects the classic list and 1 the hot list when a favourite change is mirrored. In the
     * unfavourite path, any value other than 0 goes to the hot list.
     */
    private int current_page;

    public ArrayList<RadioInfo> infos;
    /**
     * Position of the row last started with the play button; -1 highlights none.
     */
    public int curPos = -1;

    public CategoryRequestMoreResultCommonAdapter(
            CategoryRequestMoreCommonPageLayout context,
            CategoryRequestPageLayout layout_context,
            ArrayList<RadioInfo> infoList, int page) {
        this.mContext = context;
        this.infos = infoList;
        this.current_page = page;
        this.pageL_context = layout_context;
    }

    @Override
    public int getCount() {
        if (infos != null) {
            if (infos.size() > 0) {
                return infos.size();

            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        if (infos != null) {
            if (infos.size() > 0) {
                return infos.get(position);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        if (infos != null) {
            if (infos.size() > 0) {
                FavViewHolder viewHolder;
                // Child views are looked up only when a row is first inflated. Recycled rows reuse
                // the FavViewHolder kept in the tag.
                if (convertView == null) {

                    viewHolder = new FavViewHolder();
                    convertView = View
                            .inflate(mContext.getContext(),
                                    R.layout.category_request_more_list_item,
                                    null);

                    viewHolder.detailImg = (ImageView) convertView
                            .findViewById(R.id.album_img);
                    viewHolder.imgPlay = (ImageView) convertView
                            .findViewById(R.id.res_album_play_img);
                    viewHolder.imgFav = (ImageView) convertView
                            .findViewById(R.id.res_album_fav_img);
                    viewHolder.albumName = (TextView) convertView
                            .findViewById(R.id.album_name);
                    viewHolder.albumInfo = (TextView) convertView
                            .findViewById(R.id.album_inteo);
                    viewHolder.albumCount = (TextView) convertView
                            .findViewById(R.id.album_clickcount);

                    convertView.setTag(viewHolder);

                } else {

                    viewHolder = (FavViewHolder) convertView.getTag();
                }

                RadioInfo info = infos.get(position);

                // The cover is forced square, with a side from createTopicWidth that is recomputed
                // on every bind.
                int topicWidth = createTopicWidth();
                viewHolder.detailImg.getLayoutParams().width = topicWidth;
                viewHolder.detailImg.getLayoutParams().height = topicWidth;

                loadImage(info.getAlbumDetailImgUrl(), viewHolder.detailImg);

                viewHolder.albumName.setText(info.getRecommed());
                viewHolder.albumInfo.setText(info.getIntroduction());
                viewHolder.albumCount.setText(info.getPlayCount());

                // Both branches set an image, so recycled rows never keep the previous item's
                // favourite icon.
                if (info.isCollect()) {
                    viewHolder.imgFav.setImageResource(R.drawable.common_fav);
                } else {
                    viewHolder.imgFav
                            .setImageResource(R.drawable.common_nor_fav);
                }

                if (this.curPos == position) {
                    viewHolder.albumName.setTextColor(mContext.getResources()
                            .getColor(R.color.common_red_bg));
                } else {
                    viewHolder.albumName
                            .setTextColor(mContext.getResources().getColor(
                                    R.color.common_black_text_color));
                }

                // New listeners are made on every bind, which ties them to this position's item
                // rather than to whatever a recycled row showed before.
                viewHolder.imgFav.setOnClickListener(new FavbtnOnClickListener(
                        info, viewHolder.imgFav));

                viewHolder.imgPlay
                        .setOnClickListener(new PlaybtnOnClickListener(info,
                                viewHolder.imgPlay, position));

                viewHolder.detailImg.setTag(info);

                view = convertView;

            }
        }

        return view;
    }

    public static class FavViewHolder {
        ImageView detailImg;

        TextView albumName;
        TextView albumInfo;
        TextView albumCount;

        ImageView imgPlay;
        ImageView imgFav;
    }

    class PlaybtnOnClickListener implements View.OnClickListener {

        ImageView imgPlay;
        int position;
        RadioInfo itemInfo;

        public PlaybtnOnClickListener(RadioInfo info, ImageView img_play,
                int pos) {
            this.imgPlay = img_play;
            this.itemInfo = info;
            this.position = pos;
        }

        /**
         * The position is stored and the list redrawn so that getView paints this row red and the
         * previously played row black.
         */
        @Override
        public void onClick(View view) {
            FmPlayerManager.play(itemInfo, mContext.getContext());
            curPos = position;
            notifyDataSetChanged();
            mContext.dActivity.startAnimation(view);
        }
    }

    class FavbtnOnClickListener implements View.OnClickListener {

        ImageView favImage;
        RadioInfo FavItem;

        public FavbtnOnClickListener(RadioInfo item, ImageView fav) {
            this.FavItem = item;
            this.favImage = fav;
        }

        @Override
        public void onClick(View view) {

            // The clicked item's collect flag decides the direction. The same album may be a
            // separate RadioInfo object in the parent's lists, so the loop finds the first entry
            // with an equal id, sets its flag, refreshes that page's adapter and stops. With no
            // match, only the clicked item changes.
            if (!FavItem.isCollect()) {
                favImage.setImageResource(R.drawable.common_fav);
                FavItem.setCollect(true);

                // When the chosen page's list is not loaded (null), the mirroring is skipped and
                // only the request is sent.
                if (current_page == 0
                        && pageL_context.infos_classic != null) {
                    for (int i = 0; i < pageL_context.infos_classic.size(); i++) {
                        if (pageL_context.infos_classic.get(i).getId() == FavItem
                                .getId()) {
                            pageL_context.infos_classic.get(i)
                                    .setCollect(true);
                            pageL_context.pageLayout_classic.categoryReqMoreListAdapter
                                    .notifyDataSetChanged();
                            break;
                        }
                    }

                } else if (current_page == 1&& pageL_context.infos_hot != null) {
                    for (int i = 0; i < pageL_context.infos_hot.size(); i++) {
                        if (pageL_context.infos_hot.get(i).getId() == FavItem
                                .getId()) {
                            pageL_context.infos_hot.get(i).setCollect(true);
                            pageL_context.pageLayout_hot.categoryReqMoreListAdapter
                                    .notifyDataSetChanged();
                            break;
                        }
                    }

                }

                // The request is posted after the local state changes, so the icon flips at once
                // without waiting for the server.
                addFavReques(FavItem);

            } else {
                favImage.setImageResource(R.drawable.common_nor_fav);
                FavItem.setCollect(false);

                if (current_page == 0) {
                    for (int i = 0; i < pageL_context.infos_classic.size(); i++) {
                        if (pageL_context.infos_classic.get(i).getId() == FavItem.getId()) {
                            pageL_context.infos_classic.get(i)
                                    .setCollect(false);
                            pageL_context.pageLayout_classic.categoryReqMoreListAdapter
                                    .notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < pageL_context.infos_hot.size(); i++) {
                        if (pageL_context.infos_hot.get(i).getId() == FavItem.getId()) {
                            pageL_context.infos_hot.get(i).setCollect(false);
                            pageL_context.pageLayout_hot.categoryReqMoreListAdapter
                                    .notifyDataSetChanged();
                            break;
                        }
                    }
                }
                cancelFavReques(FavItem);
            }
        }
    }

    /**
     * Posts type_id, value_id (the id as decimal text) and sn, the value from
     * SystemUtils.getMd5UniqueID, with request code 1020. FavAddRequestListener tags its Message
     * with the same code.
     */
    private void addFavReques(RadioInfo FavItem) {

        FavAddRequestListener dataListener = new FavAddRequestListener(
                mHandler);

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("type_id", FavItem.getType());
        dataMap.put("value_id", Integer.toString(FavItem.getId()));
        dataMap.put("sn", SystemUtils.getMd5UniqueID(mContext.getContext()));

        DataProvider.getInstance().postDataWithContext(mContext.getContext(),
                "http://api.radio-service.example/favorite/collect", dataListener, 1020,
                dataMap);
    }

    /**
     * Sends the same form fields as addFavReques to the cancel endpoint, with request code 1021.
     */
    private void cancelFavReques(RadioInfo FavItem) {

        FavCancelRequestListener dataListener = new FavCancelRequestListener(
                mHandler);

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("type_id", FavItem.getType());
        dataMap.put("value_id", Integer.toString(FavItem.getId()));

        dataMap.put("sn", SystemUtils.getMd5UniqueID(mContext.getContext()));

        DataProvider.getInstance().postDataWithContext(mContext.getContext(),
                "http://api.radio-service.example/favorite/cancel", dataListener,
                1021, dataMap);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the adapter. Messages
     * from the data listeners are therefore handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            default:
                break;
            }
        }
    };

    /**
     * Forwards the favRespond part of a successful response as a Message with what set to 1020.
     * onNoData does nothing, so the icon stays as it was already changed.
     */
    public class FavAddRequestListener implements DataProvider.DataListener {

        Handler mHandler;

        public FavAddRequestListener(Handler mHandler) {
            this.mHandler = mHandler;
        }

        @Override
        public void onNoData(int code) {

        }

        @Override
        public void onDataReady(DataHolder dataHolder) {

            Message message = Message.obtain();
            message.what = 1020;
            message.obj = dataHolder.favRespond;
            mHandler.sendMessage(message);
        }

    }

    /**
     * Counterpart to FavAddRequestListener for cancel requests; its messages are tagged 1021.
     */
    public class FavCancelRequestListener implements DataProvider.DataListener {

        Handler mHandler;

        public FavCancelRequestListener(Handler mHandler) {
            this.mHandler = mHandler;
        }

        @Override
        public void onNoData(int code) {

        }

        @Override
        public void onDataReady(DataHolder dataHolder) {

            Message message = Message.obtain();
            message.what = 1021;
            message.obj = dataHolder.favRespond;
            mHandler.sendMessage(message);
        }

    }

    private void loadImage(String imgUrl, ImageView imageView) {

        AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

        // Images are cached on disk, rotated by their EXIF data and decoded as RGB_565, which uses
        // 2 bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoader.getInstance().displayImage(imgUrl, imageView, options, animateFirstListener);
    }

    private static class AnimateFirstDisplayListener extends
    SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener instance and every loader callback shares it.
         * As a result, a URI fades in only on its first display while the process lives, and
         * entries are never removed.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            // A failed load gives a null bitmap and records nothing, so a later successful load
            // can still fade in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Side of the square cover in pixels, based on the shorter screen side. Example: with a 1080
     * by 1920 screen and a 10 px margin, margin is 50, screenWidth is 1030, 1030 / 5.0 is 206.0,
     * 1030 % 3.0 is 1.0, and the result is 207.
     */
    private int createTopicWidth() {
        int width = Math.min(CnrfmApplication.mScreenWidth,
                CnrfmApplication.mScreenHeight);

        int margin = (int) (mContext.getResources().getDimensionPixelSize(
                R.dimen.category_topic_item_margin) * 5.0);

        int screenWidth = width - margin;

        return (int) (screenWidth / 5.0 + screenWidth % 3.0);
    }

}
