/*
 * Builds a tab strip above a ViewPager: one button per Channel in a horizontal row, an image
 * cursor that slides under the chosen button, and pages supplied by the caller. Tapping a button
 * sets currentChannel, animates the cursor from currentPosition to that button's offset, switches
 * the pager page and recolours the buttons. The pager's page-change listener is a
 * ViewPagerDetailChangeListener that is given this object. Button widths come from the screen
 * width, so getDisplayMetrics must run before any width is used. addChannelType must be called
 * before taps can work, because each button's id is what maps a tap to a page index.
 */
package com.privilin.fm.widget;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privilin.app.entity.Channel;
import com.privilin.app.utils.Debug;
import com.privilin.fm.adapter.NormalPageAdapter;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 更多内容view
 */
public class CompareDetailView implements View.OnClickListener {

    public Button selectItem;
    public Button localButton;

    ImageView cursorView;
    /**
     * Horizontal pixel offset where the cursor currently rests; each new TranslateAnimation starts
     * from it.
     */
    float currentPosition;
    private List<Button> channelBtnList;
    /**
     * Placeholder width in pixels, replaced in the constructor by getDisplayMetrics before it is
     * first read.
     */
    private int buttonWidth = 150;
    private HorizontalScrollView scrollView;
    private float slideHeight = 40;
    /**
     * Extra gap per button added to cursor offsets; at 0 the offset of button i is exactly i times
     * buttonWidth.
     */
    private float slidewidth = 0;
    public LinearLayout channelLayout;

    Activity activity;
    View mainView;
    public NormalPageAdapter adapter;
    public ViewPager viewPager;
    public ArrayList<View> viewPageList;
    LayoutInflater mInflater;
    String tabType;
    public int currentChannel;// 第几个按钮是选中的
    TextView sepLine;// 每个按钮下面放的那条长线，
    int buttonSpace = 10;

    public CompareDetailView(Activity activity, ArrayList<View> viewPageList,
                             int defualtIndex, String tabType) {

        this.viewPageList = viewPageList;
        this.activity = activity;
        // Must come before setMinimumWidth and the offset calculation below, otherwise both would
        // use the 150 placeholder.
        getDisplayMetrics();
        mInflater = LayoutInflater.from(activity);
        mainView = mInflater.inflate(R.layout.slidepagerdetailview, null);
        viewPager = (ViewPager) mainView.findViewById(R.id.vPager);

        scrollView = (HorizontalScrollView) mainView
                .findViewById(R.id.horizontalScrollView);

        cursorView = (ImageView) mainView.findViewById(R.id.img1);
        cursorView.setMinimumWidth(buttonWidth);
        channelLayout = (LinearLayout) mainView
                .findViewById(R.id.top_title_father_layout);

        adapter = new NormalPageAdapter(viewPageList, defualtIndex);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPagerDetailChangeListener(
                this));
        setCurrentItem(defualtIndex);

        // Same formula as startMoveCursor's target, so the first animation runs from the default
        // button's offset to itself and the cursor simply appears there.
        currentPosition = defualtIndex * (buttonWidth);
        startMoveCursor(defualtIndex);
        itemOnSelect(defualtIndex);
        this.tabType = tabType;
        currentChannel = defualtIndex;
        // Has an effect only when channelBtnList already holds more than defualtIndex buttons.
        setPerfromClick(defualtIndex);

    }

    private void getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float marginWidth = activity.getResources().getDimension(R.dimen.video_detail_recommend_margin);
        int widthPi = dm.widthPixels;
        // Half the screen width minus the margin dimension; the halving is integer division and
        // the float result is truncated. Example: a 1080 px wide screen with a 30 px margin gives
        // 540 - 30 = 510 px per button.
        this.buttonWidth = (int) ((widthPi/2) - marginWidth);
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    private void setViewContext() {
        viewPager.setAdapter(new NormalPageAdapter(viewPageList, currentChannel));
    }


    public void freshView() {
        // post runs this object's run() on the pager's UI thread; it is used only as a Runnable
        // and no separate thread is started.
        viewPager.post(new Thread() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Points both this class and the existing adapter at the new list without notifying the
     * adapter; call freshView so the pager redraws.
     */
    public void setViewPageList(ArrayList<View> list) {
        this.viewPageList = list;
        adapter.viewList = list;
    }

    public View getView() {
        return mainView;
    }

    public ViewPager getViewPage() {
        return viewPager;
    }

    public void clearAllView() {
        viewPager.removeAllViews();
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    // 滚动光标
    public void startMoveCursor(int index) {
        currentChannel = index;
        int iconWidth = this.buttonWidth + 0;
        // Target offset in pixels: with buttonWidth 510 and slidewidth 0, index 2 gives 1020.
        // currentPosition is not changed here; onClick stores the target afterwards.
        int toIndex = iconWidth * index + (int) (index * slidewidth);
        TranslateAnimation animation = new TranslateAnimation(currentPosition, toIndex, 0, 0);
        // Keeps the cursor at the end point once the animation finishes instead of snapping back
        // to its layout position.
        animation.setFillAfter(true);
        cursorView.setAnimation(animation);
    }

    // 模拟点击指定按钮
    public void setPerfromClick(int index) {
        // Guards both a list not yet built by addChannelType and an index past its end.
        if (channelBtnList != null && channelBtnList.size() > index) {
            channelBtnList.get(index).performClick();
        }

    }

    public void addChannelType(ArrayList<Channel> channelArrayList) {
        // A null list leaves the existing buttons in place; an empty list clears them and leaves
        // channelBtnList empty.
        if (channelArrayList == null)
            return;
        channelLayout.removeAllViews();
        channelBtnList = new ArrayList<Button>();
        // 动态添加
        for (int i = 0; i < channelArrayList.size(); i++) {
            Channel channelType = channelArrayList.get(i);
            localButton = (Button) mInflater.inflate(R.layout.top_tab_seed_rb,
                    null);

            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            // With weight 1 every button takes an equal share of the row's spare width.
            lParams.weight = 1;
            localButton.setLayoutParams(lParams);
            localButton.setText(channelType.getName());
            localButton.setWidth(this.buttonWidth);
            // The id is the position in the list, which onClick reads back as the page index.
            localButton.setId(i);
            localButton.setTag(channelType);
            channelBtnList.add(localButton);
            localButton.setOnClickListener(this);
            channelLayout.addView(localButton);
            // Only the button at currentChannel is highlighted here; the others keep the layout's
            // default colour.
            if (i == currentChannel) {
                // 设置按钮为选中状态
                localButton.setTextColor((activity.getResources()
                        .getColor(R.color.channel_press)));
            }

        }

    }

    private void setSepLine() {
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int w = display.getWidth();
        display.getHeight();
        if (channelLayout.getChildCount() * buttonWidth < w) {
            sepLine.setWidth(w);
        } else {
            sepLine.setWidth(channelLayout.getChildCount() * buttonWidth);
        }
    }

    public void loadCurrentPage(int position) {
        // Returns without work when the buttons are not built or position is past the last one.
        if (channelBtnList == null || channelBtnList.size() <= position)
            return;
        Debug.print("loadCurrentPage " + position + " size "
                + channelBtnList.size());
        Button tempButton = channelBtnList.get(position);

    }

    @Override
    public void onClick(View v) {
        // Relies on addChannelType having set each button's id to its position.
        int index = v.getId();
        currentChannel = index;
        int toIndex = index * this.buttonWidth + (int) (index * slidewidth);
        // Must run before currentPosition is updated, because the animation starts from the old
        // value; reversing the order would animate from the target to itself.
        startMoveCursor(index);
        setCurrentItem(index);
        currentPosition = toIndex;// 光标滑到之后，下次从这里滑
        itemOnSelect(index);
        Debug.print("onClick id:" + index + ",currentPosition:" + currentPosition);
    }

    public void itemOnSelect(int index) {
        // Every child of channelLayout must be a Button; an index outside the child range leaves
        // all of them in the normal colour.
        for (int i = 0; i < channelLayout.getChildCount(); i++) {
            if (i == index) {
                selectItem = (Button) channelLayout.getChildAt(index);
                selectItem.setTextColor((activity.getResources()
                        .getColor(R.color.channel_press)));
            } else {
                Button otherItem = (Button) channelLayout.getChildAt(i);
                otherItem.setTextColor((activity.getResources()
                        .getColor(R.color.local_header_font)));
            }

        }
    }

}
