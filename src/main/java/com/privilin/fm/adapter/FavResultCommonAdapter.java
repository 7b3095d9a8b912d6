/*
 * Binds favourite programmes, each a RadioInfo, to rows with a name, a play button and a delete
 * button. It inflates rows and builds dialogs with the activity held by the owning
 * FavResultCommonPageLayout. getView reuses recycled rows through a view holder and attaches new
 * listeners on every bind. Pressing play starts the item through FmPlayerManager when it has play
 * URLs, stores the row in lstPositon and rebinds, which turns that name red and the others black.
 * Confirming a delete reports the item to mHandler, removes it from the shared list and adjusts
 * lstPositon to follow the playing programme.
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
import com.privilin.fm.widget.FavResultCommonPageLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description:我的收藏的详细节目adapter
 **/

public class FavResultCommonAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, which
     * deletions then modify directly.
     */
    public ArrayList<RadioInfo> infos = new ArrayList<RadioInfo>();
    /**
     * The owner must assign this before any delete is confirmed, because the dialog sends to it
     * without a null check.
     */
    public Handler mHandler;
    private FavResultCommonPageLayout favLayout;
    /**
     * Row index of the programme last started here, or -1 when no row is highlighted.
     */
    public int lstPositon = -1;
    // 勾选的状态
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();


    public FavResultCommonAdapter(FavResultCommonPageLayout mContext,
                                  ArrayList<RadioInfo> info) {
        this.favLayout = mContext;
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
        if (infos == null || infos.size() <= 0) {
            return null;
        }
        FavViewHolder viewHolder;
        // A new row is inflated once and its views are cached in a holder on the tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            viewHolder = new FavViewHolder();
            convertView = View.inflate(favLayout.favActivity,
                    R.layout.favourites_result_item, null);
            viewHolder.resultName = (TextView) convertView
                    .findViewById(R.id.fav_item_name);
            viewHolder.resultPlay = (ImageView) convertView
                    .findViewById(R.id.fav_item_play);
            viewHolder.resultDel = (ImageView) convertView
                    .findViewById(R.id.fav_item_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FavViewHolder) convertView.getTag();
        }

        RadioInfo info = infos.get(position);
        viewHolder.resultName.setText(info.getName());
        viewHolder.resultName.setTag(info);
        // The listener is recreated on each bind so it always refers to the position the recycled
        // row now shows.
        viewHolder.resultDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infos.size() > 0) {
                    showDeleteDialog(position);
                }
            }
        });
        // Both colours are set explicitly so a recycled row never keeps the red of an earlier
        // highlight.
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

    public static class FavViewHolder {
        TextView resultName;
        ImageView resultPlay;
        ImageView resultDel;
    }

    private void showDeleteDialog(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                favLayout.favActivity);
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
                // The item is read and sent before it is removed, since remove shifts every later
                // item down one index.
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

    private void loadImage(String url, ImageView imageView) {
        // 创建图片属性
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // 图片加载
        ImageLoader.getInstance().displayImage(url, imageView, mOptions);
    }

    /**
     * Holds the item, its name view and its index, so a click can start playback and mark that row
     * as highlighted.
     */
    class PlaybtnOnClickListener implements View.OnClickListener {
        RadioInfo transferInfo = new RadioInfo();
        TextView resultName;
        int mPosition;

        public PlaybtnOnClickListener(RadioInfo transferInfo,
                                      TextView resultName, final int mPosition) {
            this.resultName = resultName;
            this.transferInfo = transferInfo;
            this.mPosition = mPosition;
        }

        @Override
        public void onClick(View arg0) {
            // Unlike the album adapter, this checks the play URL list; items without any play URL
            // are ignored.
            if (transferInfo != null && transferInfo.getPlayUrlList() != null) {
                if (transferInfo.getPlayUrlList().size() >= 1) {
                    FmPlayerManager.play(transferInfo, favLayout.favActivity);
                    // Colours the name immediately; the rebind that follows clears the red from
                    // the previously highlighted row.
                    resultName.setTextColor(arg0.getResources().getColor(R.color.common_red_bg));
                    lstPositon = mPosition;
                    favLayout.favActivity.startAnimation(arg0);
                    notifyDataSetChanged();
                }
            }
        }
    }

}
