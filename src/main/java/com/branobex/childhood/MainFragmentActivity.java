package com.branobex.childhood;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privilin.app.entity.App;
import com.branobex.history.R;

/**
 * 主界面：底部一排标签，每次显示一个 fragment
 */
public class MainFragmentActivity extends FragmentActivity implements View.OnClickListener {

	// 各标签的 fragment 与标题
	private static final Class<?>[] TAB_FRAGMENTS = {};
	private static final int[] TAB_TITLES = {};

	private LinearLayout tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.activityList.add(this);
		setContentView(R.layout.main_fragment_activity);
		tabBar = (LinearLayout) findViewById(R.id.main_tabs);
		for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(TAB_TITLES[i]);
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		if (TAB_FRAGMENTS.length > 0) {
			showTab(0);
		}
	}

	@Override
	public void onClick(View v) {
		showTab((Integer) v.getTag());
	}

	private void showTab(int index) {
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).setSelected(i == index);
		}
		Fragment fragment = Fragment.instantiate(this, TAB_FRAGMENTS[index].getName());
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}
}
