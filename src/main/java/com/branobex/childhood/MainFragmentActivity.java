/*
 * Hosts the main screen: onCreate builds one tab view per entry of TAB_FRAGMENTS and TAB_TITLES,
 * and each tap goes through onClick to showTab, which attaches the chosen tab's fragment in
 * R.id.main_content and detaches the others. Fragments are created lazily and cached in fragments,
 * tagged by class name, so after recreation the fragment manager's restored copies are reused
 * instead of added twice. The activity is in App.activityList from onCreate to onDestroy.
 */
package com.branobex.childhood;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privilin.app.entity.App;
import com.branobex.childhood.fragment.CategoryFragment;
import com.branobex.childhood.fragment.DetailPlayerActivity;
import com.branobex.childhood.fragment.HitShowFragment;
import com.branobex.childhood.fragment.HomeFragment;
import com.branobex.childhood.fragment.MineFragment;
import com.branobex.childhood.fragment.MineSettingFragment;
import com.branobex.childhood.fragment.RankingFragment;
import com.branobex.childhood.fragment.SearchFragment;
import com.branobex.history.R;

/**
 * 主界面：底部一排标签，每次显示一个 fragment
 */
public class MainFragmentActivity extends FragmentActivity implements View.OnClickListener {

	// 各标签的 fragment 与标题
	private static final Class<?>[] TAB_FRAGMENTS = { HomeFragment.class, CategoryFragment.class,
			RankingFragment.class, HitShowFragment.class, SearchFragment.class, MineFragment.class,
			MineSettingFragment.class };
	/**
	 * Read in parallel with TAB_FRAGMENTS: onCreate takes TAB_TITLES[i] for every fragment index,
	 * so both arrays must keep the same length and order.
	 */
	private static final int[] TAB_TITLES = { R.string.tab_home, R.string.tab_category,
			R.string.tab_ranking, R.string.tab_hitshow, R.string.tab_search, R.string.tab_mine,
			R.string.tab_setting };

	private LinearLayout tabBar;
	/**
	 * Slot i holds tab i's fragment once created or restored; null tells showTab to instantiate
	 * it.
	 */
	private Fragment[] fragments = new Fragment[TAB_FRAGMENTS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.activityList.add(this);
		setContentView(R.layout.main_fragment_activity);
		tabBar = (LinearLayout) findViewById(R.id.main_tabs);
		for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(TAB_TITLES[i]);
			// The tag is the tab index that onClick casts back and hands to showTab.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 gives every tab an equal share of the bar.
			tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			// 重建时（如旋转）系统已恢复的 fragment 沿用，不再另加
			fragments[i] = getSupportFragmentManager().findFragmentByTag(TAB_FRAGMENTS[i].getName());
		}
		showTab(0);
		// 从通知栏进入时打开播放界面
		if (getIntent().getBooleanExtra("StartPlayActivity", false)) {
			// Started after showTab(0), so the home tab is already in place behind the player
			// screen.
			startActivity(new Intent(this, DetailPlayerActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.activityList.remove(this);
	}

	@Override
	public void onClick(View v) {
		showTab((Integer) v.getTag());
	}

	private void showTab(int index) {
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).setSelected(i == index);
		}
		// 离开的标签只 detach（fragment 仍属于本 activity）：晚到的数据不会落到没有 activity 的 fragment 上
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] != null && i != index) {
				ft.detach(fragments[i]);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = Fragment.instantiate(this, TAB_FRAGMENTS[index].getName());
			ft.add(R.id.main_content, fragments[index], TAB_FRAGMENTS[index].getName());
		} else {
			ft.attach(fragments[index]);
		}
		ft.commit();
	}
}
