/*
 * Shows a portrait, title-less about screen with the app version, a statement and contact lines
 * built from string resources, and a back row that closes it. The activity adds itself to
 * App.activityList when created and removes itself when destroyed, and reports resume and pause to
 * MobclickAgent analytics.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privilin.app.entity.App;
import com.privilin.app.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

public class AboutActivity extends Activity implements OnClickListener{

	LinearLayout ll_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView, otherwise the framework throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		App.activityList.add(this);
		TextView v = (TextView) findViewById(R.id.version);
		String version = SystemUtils.getAppVersionName(this);
		// The version name from SystemUtils is appended to a fixed label.
		v.setText("历史大讲堂："+version);
		TextView view = (TextView) findViewById(R.id.tv_about_name);
		ll_back = (LinearLayout) findViewById(R.id.ll_about_back);
		ll_back.setOnClickListener(this);
		TextView tv_statement = (TextView)findViewById(R.id.tv_statement1);
		TextView tv_contact = (TextView)findViewById(R.id.about_contact);
		TextView tv_contact_comm = (TextView)findViewById(R.id.about_contact_comm);
		TextView tv_contact_web = (TextView)findViewById(R.id.about_contact_web);
		TextView tv_contact_weibo = (TextView)findViewById(R.id.about_contact_weibo);
		// Each of these texts joins two string resources with a newline; the comm name line also
		// starts with a newline of its own.
		tv_statement.setText(getResources().getText(R.string.statement_about)+"\n"+getResources().getText(R.string.statement_about1));
		tv_contact.setText(getResources().getText(R.string.tel)+"\n"+getResources().getText(R.string.qq));
		tv_contact_comm.setText("\n"+getResources().getText(R.string.comm_name));
		// LinkMovementMethod makes links inside the web and weibo text views respond to taps.
		tv_contact_web.setMovementMethod(LinkMovementMethod.getInstance());
		tv_contact_weibo.setMovementMethod(LinkMovementMethod.getInstance());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_about_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics session brackets the time the screen is visible.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		App.activityList.remove(this);
	}
	

}
