/*
 * A bottom bar of four text tabs that highlights whichever tab is tapped and, for the card and
 * share tabs, opens a popup panel just above the player. The constructor takes the player's height
 * and a decor view, inflates the bar and wires every tab to onClick. onClick first recolors the
 * tabs, then builds a popup through showPopMenuList or sharePopMenuList, which store it in the
 * shared popupWindow1 field. It then shows that popup at the bottom of decorView. Both builders
 * must run before showAtLocation, because they are what create popupWindow1.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branobex.history.R;

public class PlayMoreLayout extends RelativeLayout implements View.OnClickListener {
    TextView playCard;
    TextView playDownload;
    TextView playStore;
    TextView playShared;

    /**
     * Height in pixels of the player area; it is added to the title bitmap height to lift popups
     * clear of the player.
     */
    int playerHeight;
    View decorView;

    /**
     * Holds the most recently created popup, card or share alike, so the card tab's open check
     * sees whichever one is current.
     */
    PopupWindow popupWindow1;

    /**
     * Built in initWidget in the order card, download, store, shared; btnClickEvent walks it to
     * pick the selected tab.
     */
    TextView[] tvNames;

    public PlayMoreLayout(Context context, int playerHeight, View decorView) {
        super(context);
        this.playerHeight = playerHeight;
        this.decorView = decorView;
        init();
        initWidget();
    }


    private void init() {
        // Inflating with a null root drops the layout's own root params, so the bar is added with
        // the RelativeLayout default params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.player_control_1, null);
        addView(v);
    }

    private void initWidget() {
        playCard = (TextView) findViewById(R.id.play_card);
        playDownload = (TextView) findViewById(R.id.play_download);
        playStore = (TextView) findViewById(R.id.play_store);
        playShared = (TextView) findViewById(R.id.play_shared);

        playShared.setOnClickListener(this);
        playStore.setOnClickListener(this);
        playDownload.setOnClickListener(this);
        playCard.setOnClickListener(this);

        tvNames = new TextView[]{playCard, playDownload, playStore, playShared};
    }

    /**
     * Matches by view id: tapping the store tab gives index 2 the selected color and background,
     * and resets indices 0, 1 and 3 to the normal color with no background.
     */
    private void btnClickEvent(View v) {
        for (int i = 0; i < tvNames.length; i++) {
            if (v.getId() == tvNames[i].getId()) {
                tvNames[i].setTextColor(getResources().getColor(R.color.play_control_txt_sel));
                tvNames[i].setBackgroundResource(R.drawable.bar_menu_btn_bg);
            } else {
                tvNames[i].setTextColor(getResources().getColor(R.color.play_control_txt_nom));
                tvNames[i].setBackgroundDrawable(null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        btnClickEvent(view);// 按钮文本颜色背景图变换
        switch (view.getId()) {
            case R.id.play_card:
            {
                // A second tap on the card tab closes the open popup instead of stacking a new
                // one; because the field is shared, this also closes an open share popup.
                if (popupWindow1 != null && popupWindow1.isShowing()) {
                    popupWindow1.dismiss();
                    return;
                }
                showPopMenuList();
                // The bitmap is decoded only to read its height. With Gravity.BOTTOM the y offset
                // counts up from the bottom edge, so a 120 px player and a 40 px title image place
                // the popup 160 px above the bottom.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bar_menu_tit_bg);
                int titBgHeight = bitmap.getHeight();
                popupWindow1.showAtLocation(decorView, Gravity.BOTTOM, 0, playerHeight + titBgHeight);
            }
            break;
            case R.id.play_shared:
            {
                // There is no open check here, so each tap builds and shows a fresh share popup.
                sharePopMenuList();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bar_menu_tit_bg);
                int titBgHeight = bitmap.getHeight();
                popupWindow1.showAtLocation(decorView, Gravity.BOTTOM, 0, playerHeight + titBgHeight);
            }
            break;
            default:
                break;
        }
    }

    private void showPopMenuList() {
        View popupView = new PlayCardLayout(getContext(), "dd");
        popupWindow1 = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        // An empty bitmap drawable still gives the popup a background, which outside-touch
        // dismissal relies on.
        popupWindow1.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Both the whole popup and its inner player_card_layout are animated: a fade plus a slide
        // up from the bottom.
        popupView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        RelativeLayout ll_popup = (RelativeLayout) popupView.findViewById(R.id.player_card_layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in));
        popupWindow1.setContentView(popupView);
    }

    private void sharePopMenuList() {
        View popupView = new ShareLayout(getContext());
        popupWindow1 = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow1.setFocusable(true);
        popupWindow1.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Outside touches do not dismiss the share panel, while the card panel allows it.
        popupWindow1.setOutsideTouchable(false);

        popupView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        RelativeLayout ll_popup = (RelativeLayout) popupView.findViewById(R.id.play_share_rl);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in));
        popupWindow1.setContentView(popupView);
    }

}
