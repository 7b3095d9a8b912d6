/*
 * Binds ranked programmes, each a RadioInfo, to rows that show name, introduction, length and play
 * count, with play and download buttons. getView reuses recycled rows through a view holder and
 * attaches new listeners on each bind. Play passes the item to FmPlayerManager when it has album
 * URLs. Download swaps the button image, disables the button and queues one request with the
 * application's DownloadManager, or shows a toast when the item has no download URL.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.app.entity.RadioInfo;
import com.privilin.download.DownloadManager;
import com.privilin.download.DownloadRequest;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;

public class HitShowRankAdapter extends BaseAdapter {

    public ArrayList<RadioInfo> infos;
    private Context mContext;
    boolean isDown;

    public HitShowRankAdapter(Context mContext, ArrayList<RadioInfo> info) {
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
        // Null or empty data yields no view; getCount reports zero rows in that case.
        if (infos == null || infos.size() <= 0) {
            return null;
        }
        HitViewHolder viewHolder;
        // The first use of a row inflates the layout and caches every child view in a holder on
        // the tag.
        if (convertView == null) {
            viewHolder = new HitViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.hitshow_detail_item, null);
            viewHolder.resutlImg = (ImageView) convertView
                    .findViewById(R.id.hitshow_detail_img);
            viewHolder.resultName = (TextView) convertView
                    .findViewById(R.id.hitshow_detail_name);
            viewHolder.resultIntro = (TextView) convertView
                    .findViewById(R.id.hitshow_detail_intro);
            viewHolder.resultPlayCounts = (TextView) convertView
                    .findViewById(R.id.hitshow_detail_playcount);
            viewHolder.resultSize = (TextView) convertView
                    .findViewById(R.id.hitshow_detail_size);
            viewHolder.resultPlay = (ImageView) convertView
                    .findViewById(R.id.hitshow_detail_play);
            viewHolder.resultDownld = (ImageView) convertView
                    .findViewById(R.id.hitshow_detail_download);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HitViewHolder) convertView.getTag();
        }

        RadioInfo info = infos.get(position);
        viewHolder.resultName.setText(info.getName());
        viewHolder.resultIntro.setText(info.getIntroduction());
        viewHolder.resultSize.setText(info.getPlayLength());
        viewHolder.resultPlayCounts.setText(info.getPlayCount());
        viewHolder.resultName.setTag(info);
        // The item is looked up again by the captured position at click time, so it reflects the
        // list's contents when the click happens.
        viewHolder.resultPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RadioInfo info = infos.get(position);
                if (info != null && info.getAlbumUrlList() != null) {
                    if (info.getAlbumUrlList().size() >= 1) {
                        FmPlayerManager.play(infos.get(position), mContext);

                    }
                }
            }
        });
        // A new listener is created on each bind, so its click counter starts again at zero
        // whenever the row is rebound.
        viewHolder.resultDownld.setOnClickListener(new MyOnClickListener(info, viewHolder.resultDownld));

        return convertView;
    }

    /**
     * Download trigger for one row; its counter lets only the first click on this listener start a
     * download.
     */
    class MyOnClickListener implements View.OnClickListener {
        ImageView imgDownld;
        RadioInfo itemInfo;
        public int count = 0;

        public MyOnClickListener(RadioInfo itemInfo, ImageView imgDownld) {
            this.imgDownld = imgDownld;
            this.itemInfo = itemInfo;

        }

        @Override
        public void onClick(View arg0) {
            // The button's icon changes and it becomes unclickable before the request is made.
            imgDownld.setImageResource(R.drawable.common_down_img_nor);
            imgDownld.setClickable(false);
            count++;
            // The first click raises count to 1 and starts the download; any further click raises
            // it to 2 or more and does nothing.
            if (count == 1) {
                downloadFile(itemInfo);
            }

        }

    }

    public static class HitViewHolder {
        TextView resultType;
        ImageView resutlImg;
        TextView resultName;
        TextView resultIntro;
        TextView resultSize;
        TextView resultPlayCounts;
        ImageView resultPlay;
        ImageView resultDownld;
    }

    // 添加下载的逻辑代码
    private void downloadFile(RadioInfo radioInfo) {
        CnrfmApplication application = (CnrfmApplication) CnrfmApplication
                .getContext();
        DownloadManager mDownloadManager = application.getDownloadManager();
        // A null download URL only shows a message; otherwise a request is built and queued.
        if (radioInfo.getDownloadUrl() == null) {
            Toast.makeText(mContext.getApplicationContext(), "该节目不能下载", 1000).show();
        } else {
            DownloadRequest request = new DownloadRequest(radioInfo.getDownloadUrl());
            // The request carries the item's id as its unique id, the recommend value as the
            // episode and the cover URL as its extra value.
            request.setmUniquely_id(String.valueOf(radioInfo.getId()));
            request.setDownloadEpisode(radioInfo.getRecommed());
            request.setExtraValue(radioInfo.getImgUrl());
            mDownloadManager.enqueue(request);
        }
    }
}
