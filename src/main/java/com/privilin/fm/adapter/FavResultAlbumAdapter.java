/*
 * Binds a list of favourite albums, each a RadioInfo, to rows that show a square cover image, a
 * name and an introduction, plus play and delete buttons. getView reuses recycled rows through a
 * view holder, loads covers with Universal Image Loader and attaches new click listeners on each
 * bind. The play listener starts playback through FmPlayerManager and stores the row index in
 * lstPositon, which getView uses to colour that row's name red and all other names black.
 * Confirming a delete sends the item to mHandler, removes it from the shared list and shifts
 * lstPositon so the highlight stays on the same album.
 */
package com.privilin.fm.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.fragment.FavActivity;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description:我的收藏的专辑页面adapter
 **/

public class FavResultAlbumAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy, so deletions here remove items from it
     * directly.
     */
    public ArrayList<RadioInfo> infos;
    private FavActivity favactivity;
    /**
     * Receives one message for each confirmed deletion. It is not set here, so the owner must
     * assign it before any delete is confirmed.
     */
    public Handler mHandler;
    /**
     * Index of the row last started with the play button, or -1 when no row is highlighted.
     */
    public int lstPositon = -1;

    public FavResultAlbumAdapter(FavActivity favactivity, ArrayList<RadioInfo> info) {
        this.favactivity = favactivity;
        infos = info;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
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
        // With no items there is nothing to bind; getCount reports zero rows in the same case.
        if (infos == null || infos.size() <= 0) {
            return null;
        }
        FavAlbumViewHolder viewHolder;
        // A null convertView means a new row: the layout is inflated once and its child views are
        // cached in a holder on the tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new FavAlbumViewHolder();
            convertView = View.inflate(favactivity, R.layout.favourites_album_item, null);
            viewHolder.resultImg = (ImageView) convertView.findViewById(R.id.fav_album_item_img);
            viewHolder.resultName = (TextView) convertView.findViewById(R.id.fav_album_item_name);
            viewHolder.resultIntr = (TextView) convertView.findViewById(R.id.fav_album_item_intr);
            viewHolder.resultPlay = (ImageView) convertView.findViewById(R.id.fav_album_item_play);
            viewHolder.resultDel = (ImageView) convertView.findViewById(R.id.fav_album_item_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FavAlbumViewHolder) convertView.getTag();
        }
        RadioInfo info = infos.get(position);
        viewHolder.resultName.setText(info.getName());
        viewHolder.resultIntr.setText(info.getIntroduction());
        // Width and height get the same computed value, so each cover is a square sized from the
        // screen rather than from the image.
        int iWidth = createTopicWidth();
        viewHolder.resultImg.getLayoutParams().width = iWidth;
        viewHolder.resultImg.getLayoutParams().height = iWidth;
        // 加载图片
        loadImage(info.getImgUrl(), viewHolder.resultImg);

        // The bound RadioInfo is stored as a tag on these views, so other code can read the item
        // back from a view.
        viewHolder.resultImg.setTag(info);
        viewHolder.resultIntr.setTag(info);
        viewHolder.resultName.setTag(info);

        // A new listener is attached on every bind because a recycled row may now show a different
        // position; it captures the position being bound.
        viewHolder.resultDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infos.size() > 0) {
                    showDeleteDialog(position);
                }
            }
        });

        // The colour is set in both branches; otherwise a recycled row that was once highlighted
        // would keep its red text.
        if (lstPositon != position) {
            viewHolder.resultName.setTextColor(convertView.getResources().getColor(
                    R.color.common_black_text_color));
        } else {
            viewHolder.resultName.setTextColor(convertView.getResources().getColor(
                    R.color.common_red_bg));
        }

        viewHolder.resultPlay.setOnClickListener(new PlaybtnOnClickListener(infos
                .get(position), viewHolder.resultName, position));
        return convertView;
    }

    /**
     * Fades a cover in only the first time its URI loads successfully; later loads of the same URI
     * appear without the animation.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Because the list is static and synchronized, the record of animated URIs is shared by
         * every listener instance and grows for the life of the process.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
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

    public static class FavAlbumViewHolder {
        ImageView resultImg;
        TextView resultName;
        TextView resultIntr;
        ImageView resultPlay;
        ImageView resultDel;
    }

    /**
     * Asks the user to confirm. Cancel only dismisses the dialog; confirm performs the deletion.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(favactivity);
        dialog.setTitle("提示");
        dialog.setMessage("确定要删除吗?");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface argO, int which) {
                // The item is read and sent before remove, because removal shifts later items down
                // and the index would then point at a different album.
                Message message = Message.obtain();
                message.what = 1024;
                message.obj = infos.get(position);
                mHandler.sendMessage(message);
                infos.remove(position);
                // 正在播的一行跟着移
                if (position < lstPositon) {
                    lstPositon--;
                } else if (position == lstPositon) {
                    lstPositon = -1;
                }
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Starts playback of the item it was built with and marks that row as the highlighted one.
     */
    class PlaybtnOnClickListener implements View.OnClickListener {
        RadioInfo transferInfo = new RadioInfo();
        TextView resultName;
        int mPosition;

        public PlaybtnOnClickListener(RadioInfo transferInfo, TextView resultName, int mPosition) {
            this.resultName = resultName;
            this.transferInfo = transferInfo;
            this.mPosition = mPosition;

        }

        @Override
        public void onClick(View arg0) {
            // Only items with a non-empty album URL list are played; for any other item the click
            // does nothing.
            if (transferInfo != null && transferInfo.getAlbumUrlList() != null) {
                if (transferInfo.getAlbumUrlList().size() > 0) {
                    FmPlayerManager.play(transferInfo, favactivity);
                    // The name turns red at once. notifyDataSetChanged then rebinds every row, so
                    // the previously highlighted row goes back to black.
                    resultName.setTextColor(arg0.getResources().getColor(R.color.common_red_bg));
                    lstPositon = mPosition;
                    favactivity.startAnimation(arg0);
                    notifyDataSetChanged();

                }
            }

        }
    }

    /**
     * The placeholder drawable is shown while loading, for an empty URI and on failure. Bitmaps
     * are cached in memory and on disk and decoded as RGB_565.
     */
    private void loadImage(String url, ImageView imageView) {
        // A new listener is created per call, but its record of already animated URIs is static
        // and therefore shared.
        ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        // 创建图片属性
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.home_recommed_index_live_bg)
                .showImageForEmptyUri(R.drawable.home_recommed_index_live_bg)
                .showImageOnFail(R.drawable.home_recommed_index_live_bg)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // 图片加载
        ImageLoader.getInstance().displayImage(url, imageView, mOptions, animateFirstListener);
    }

    // 设置专辑图片的大小
    private int createTopicWidth() {
        // Taking the smaller screen dimension gives the same cover size in portrait and landscape.
        int imgWidth = Math.min(CnrfmApplication.mScreenWidth, CnrfmApplication.mScreenHeight);
        // 设置图片之间左右间隔
        int temp = imgWidth
                - favactivity.getResources().getDimensionPixelSize(
                R.dimen.category_topic_item_margin) * 5;
        imgWidth = (int) ((temp) / 5.0 + (temp % 3.0));
        return imgWidth;
    }

}
