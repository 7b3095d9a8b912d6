/*
 * Binds program entries (RadioInfo) into rows of name, introduction and play count, and starts
 * downloads from a row's download icon. Each bind asks the application's DatabaseHelper whether a
 * file is recorded for the item's id, and sets the icon and click listener from that answer. A
 * click on the icon goes through MyOnClickListener to downloadFile, which builds a DownloadRequest
 * and hands it to the application's DownloadManager. The public pos field picks one row to draw in
 * the highlight colour; callers set it and then refresh the list.
 */
package com.privilin.fm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.app.entity.RadioInfo;
import com.privilin.download.DatabaseHelper;
import com.privilin.download.DownloadManager;
import com.privilin.download.DownloadRequest;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.fragment.CategoryRequestMoreDetailActivity;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;

public class CategoryRequestAlbumDetailAdapter extends BaseAdapter {

    private CategoryRequestMoreDetailActivity mContext;
    /**
     * Scratch value that is overwritten on every bind; it carries no state between rows.
     */
    private boolean isHasFileFlag;

    /**
     * Index of the row drawn in common_red_bg. -1 matches no position, so no row is highlighted.
     */
    public int pos = -1;

    /**
     * Shared with the caller, who may replace or change it. Null and empty are both treated as
     * zero rows.
     */
    public ArrayList<RadioInfo> infos;

    private DatabaseHelper databaseHelper;

    public CategoryRequestAlbumDetailAdapter(
            CategoryRequestMoreDetailActivity content,
            ArrayList<RadioInfo> infoList) {
        this.mContext = content;
        this.infos = infoList;
        // Looked up once here and reused for the file check on every bind.
        CnrfmApplication app = (CnrfmApplication) CnrfmApplication.getContext();
        databaseHelper = app.getDatabaseHelper();
    }

    @Override
    public int getCount() {

        // A null list and an empty list both give 0, so the list shows no rows.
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

                ViewHolder viewHolder;
                // Inflation and the findViewById lookups happen only for a new row. Recycled rows
                // keep their ViewHolder in the tag, which saves the lookups on each scroll.
                if (convertView == null) {
                    convertView = View
                            .inflate(
                                    mContext,
                                    R.layout.category_request_album_detail_list_item,
                                    null);

                    viewHolder = new ViewHolder();
                    viewHolder.name = (TextView) convertView
                            .findViewById(R.id.program_name);

                    viewHolder.proIntro = (TextView) convertView
                            .findViewById(R.id.program_inteo);

                    viewHolder.proPlaycount = (TextView) convertView
                            .findViewById(R.id.pro_clickcount);

                    viewHolder.proListener = (ImageView) convertView
                            .findViewById(R.id.program_play_img);
                    viewHolder.downld = (ImageView) convertView
                            .findViewById(R.id.program_down_img);

                    convertView.setTag(viewHolder);

                } else {

                    viewHolder = (ViewHolder) convertView.getTag();
                }

                RadioInfo info = infos.get(position);

                viewHolder.name.setText(info.getRecommed());

                viewHolder.proIntro.setText(info.getIntroduction());

                viewHolder.proPlaycount.setText(info.getPlayCount());

                // The file check uses the item's numeric id as a string, the same key that
                // downloadFile gives the request through setmUniquely_id.
                isHasFileFlag = databaseHelper.isHasFile(String.valueOf(info
                        .getId()));
                // The listener is set or cleared on every bind. Otherwise a recycled row would
                // keep the listener, and with it the RadioInfo, of the row it showed before.
                if (isHasFileFlag) {
                    viewHolder.downld.setImageResource(R.drawable.common_down_img);
                    viewHolder.downld.setOnClickListener(new MyOnClickListener(info, viewHolder.downld));
                } else {
                    viewHolder.downld.setImageResource(R.drawable.common_down_img_nor);
                    viewHolder.downld.setOnClickListener(null);
                }

                // The colour is set in both branches so that a recycled row that was highlighted
                // goes back to black.
                if (this.pos == position) {
                    viewHolder.name.setTextColor(mContext.getResources()
                            .getColor(R.color.common_red_bg));
                } else {
                    viewHolder.name.setTextColor(mContext.getResources()
                            .getColor(R.color.common_black_text_color));
                }

                view = convertView;

            }

        }

        return view;
    }

    static class ViewHolder {
        TextView name;
        TextView proIntro;
        TextView proPlaycount;

        ImageView proListener;
        ImageView downld;
    }

    /**
     * One listener is made per bind, and it holds that row's item and icon.
     */
    class MyOnClickListener implements View.OnClickListener {

        ImageView imgDownld;
        public int count = 0;
        RadioInfo itemInfo;

        public MyOnClickListener(RadioInfo info, ImageView img_download) {
            this.imgDownld = img_download;
            this.itemInfo = info;
        }

        /**
         * The icon is greyed and made unclickable at once, and count lets only the first click on
         * this listener start a download. For example, a quick double tap gives count 1 and then
         * 2, and only the first calls downloadFile.
         */
        @Override
        public void onClick(View view) {
            imgDownld.setImageResource(R.drawable.common_down_img_nor);
            imgDownld.setClickable(false);
            count++;
            if (count == 1) {
                downloadFile(itemInfo);
            }
        }
    }

    /**
     * Without a download URL only a toast is shown. Otherwise the request carries the item's id as
     * its unique key, its title as the episode name and its image URL as the extra value before it
     * is queued.
     */
    private void downloadFile(RadioInfo info) {
        CnrfmApplication app = (CnrfmApplication) CnrfmApplication.getContext();
        DownloadManager mDownloadManager = app.getDownloadManager();
        if (info.getDownloadUrl() == null) {
            Toast.makeText(mContext.getApplicationContext(), "该节目不能下载", 1000).show();
        } else {
            DownloadRequest request = new DownloadRequest(info.getDownloadUrl());
            request.setmUniquely_id(String.valueOf(info.getId()));
            request.setDownloadEpisode(info.getRecommed());
            request.setExtraValue(info.getImgUrl());
            mDownloadManager.enqueue(request);
        }
    }

    class PlayOnClickListener implements View.OnClickListener {

        ImageView img_play;
        RadioInfo itemInfo;

        public PlayOnClickListener(RadioInfo info, ImageView imgPlay) {
            this.img_play = imgPlay;
            this.itemInfo = info;
        }

        @Override
        public void onClick(View view) {

            FmPlayerManager.play(itemInfo, mContext);

        }
    }
}
