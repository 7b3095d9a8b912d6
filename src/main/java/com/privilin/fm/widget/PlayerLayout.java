/*
 * A player control bar that can be shown as a floating system window, toggles a hidden menu row
 * and opens a category popup. The constructor inflates the bar, and init wires only the card
 * button and the more-menu icon to onClick. show adds this view straight to the WindowManager at
 * the bottom of the screen. onClick sends the card button to showPopMenu, which stores a new
 * CategoryLayout popup in the popupWindow field before it is shown, and sends the more icon to a
 * visibility toggle. showPopMenu(View) shows a second copy of the bar in a popup whose buttons act
 * on this layout's state, and popDialog shows a translucent alert.
 */
package com.privilin.fm.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.branobex.history.R;

public class PlayerLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Replaced on every build, so it always refers to the most recently created popup.
     */
    PopupWindow popupWindow;
    /**
     * Menu row toggled between VISIBLE and GONE; GONE frees its space, so the bar's wrap-content
     * height shrinks.
     */
    LinearLayout plaMenuLayout;


    public PlayerLayout(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.player_control, null);
        addView(v);
        init();
    }

    private void init() {
        ImageView moreMenu = (ImageView) findViewById(R.id.more_menu);
        Button playCard = (Button) findViewById(R.id.play_card);
        Button playDownload = (Button) findViewById(R.id.play_download);
        Button playStore = (Button) findViewById(R.id.play_store);
        Button playShared = (Button) findViewById(R.id.play_shared);
        playCard.setOnClickListener(this);
        moreMenu.setOnClickListener(this);
        plaMenuLayout = (LinearLayout) findViewById(R.id.player_menu);
    }


    private WindowManager windowManager;
    private WindowManager.LayoutParams containerParams;

    /**
     * TYPE_PHONE overlay windows need the system overlay permission, otherwise addView fails.
     * Calling show again while the view is still attached also makes addView throw.
     */
    public void show() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        containerParams = new WindowManager.LayoutParams();
        containerParams.type = WindowManager.LayoutParams.TYPE_PHONE;

        containerParams.format = PixelFormat.RGBA_8888;

        // Not focusable: key input stays with other windows, and touches outside the bar pass to
        // the windows beneath.
        containerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        containerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        containerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        containerParams.gravity = Gravity.BOTTOM;
        windowManager.addView(this, containerParams);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_card:
            {
                showPopMenu();
                // The anchor only supplies a window token; the popup is placed at the top center
                // of that window.
                popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            break;
            case R.id.more_menu:
            {
                if (plaMenuLayout.getVisibility() == VISIBLE) {
                    plaMenuLayout.setVisibility(GONE);
                } else {
                    plaMenuLayout.setVisibility(VISIBLE);
                }
            }
            break;
        }
    }

    private void showPopupWindow() {
        View popupView = new CategoryLayout(getContext());
        popupWindow = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));


    }

    private void showPopMenu() {
        View popupView = new CategoryLayout(getContext());
        // Built as focusable with outside touch enabled, so tapping outside or pressing back
        // closes it.
        popupWindow = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        // The category layout must contain player_card_layout; otherwise findViewById returns null
        // and startAnimation throws.
        RelativeLayout ll_popup = (RelativeLayout) popupView.findViewById(R.id.player_card_layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in));
        popupWindow.setContentView(popupView);
    }

    /**
     * Shows the control bar in a popup anchored at the bottom of the given view.
     *
     * @param v anchor view
     */
    public void showPopMenu(View v) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // This inflates a separate copy of the bar, so views found here belong to the popup, not
        // to this layout.
        View popupView = inflater.inflate(R.layout.player_control_1, null);
        ImageView moreMenu = (ImageView) popupView.findViewById(R.id.more_menu);
        Button playCard = (Button) popupView.findViewById(R.id.play_card);
        // The popup's card button shares onClick, which replaces popupWindow with the category
        // popup. The bar popup stays shown but is no longer held by the field.
        playCard.setOnClickListener(this);
        moreMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles this layout's own menu row, not a row inside the popup copy.
                if (plaMenuLayout.getVisibility() == VISIBLE) {
                    plaMenuLayout.setVisibility(GONE);
                } else {
                    plaMenuLayout.setVisibility(VISIBLE);
                }
            }
        });

        popupWindow = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setContentView(popupView);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // update applies the configured flags to the popup now on screen.
        popupWindow.update();

    }


    /**
     * 透明对话框
     */
    public void popDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setMessage("透明对话框")
                .setPositiveButton("确定", null)
                .create();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The attributes object is edited and then passed back through setAttributes, so the 0.6
        // alpha takes effect on the dialog window.
        WindowManager.LayoutParams lp = window.getAttributes();
        alertDialog.setCanceledOnTouchOutside(true);
        lp.alpha = 0.6f;
        window.setAttributes(lp);
        alertDialog.show();
    }
}
