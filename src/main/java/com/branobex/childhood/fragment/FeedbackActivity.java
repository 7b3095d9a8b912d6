/*
 * Collects feedback text and submits it along with the app version, device and network details.
 * Tapping the input highlights the submit button. Submitting empty text resets the button and asks
 * for content, while non-empty text runs a network check and then postData. feedbackAlert turns a
 * status string into a success or failure toast, and the activity joins App.activityList on create
 * and leaves it on destroy.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.App;
import com.privilin.app.utils.Helpers;
import com.privilin.app.utils.SystemUtils;
import com.privilin.fm.datalistener.FeedbackPostDataListener;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

import java.util.HashMap;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

	Button submit;	
	LinearLayout ll_back;
	ImageView iv_back;
	EditText contentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 // Features are requested before setContentView, as the window requires.
		 getWindow().requestFeature(Window.FEATURE_PROGRESS);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.feedback);
		 App.activityList.add(this);
		 submit = (Button)findViewById(R.id.feedback_submit);
		 contentInput = (EditText)findViewById(R.id.content_input);
		 iv_back = (ImageView)findViewById(R.id.iv_back);
		 TextView tv_back_name=(TextView)findViewById(R.id.tv_back_name);
		 ll_back = (LinearLayout)findViewById(R.id.ll_back);
		 ll_back.setOnClickListener(this);
		 submit.setOnClickListener(this);
		 contentInput.setOnClickListener(this);
	}
	
	/**
	 * 
	 * 提交反馈
	 */
	private void postData(String content) {

		Helpers.showNetWorkDialog(this);
		// Version name with the code in parentheses; name 1.2 with code 12 gives "1.2(12)".
		String version = SystemUtils.getAppVersionName(this)+"("+SystemUtils.getAppVersionCode(this)+")";
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("content", content);
		dataMap.put("version", version);
		dataMap.put("imei", SystemUtils.getdeviceInfo());
		dataMap.put("network", SystemUtils.getNetType(this));
		dataMap.put("sn", SystemUtils.getMd5UniqueID(this));

		// The listener receives this activity, and the request is posted under code 1012.
		FeedbackPostDataListener listener = new FeedbackPostDataListener(this);
		DataProvider mProvider = DataProvider.getInstance();
		mProvider.postDataWithContext(this, "http://api.radio.example/comment/docomment", listener,1012, dataMap);
	}
	public void feedbackAlert(String status)
	{
		// Comparing from the literal sends a null status to the failure toast instead of throwing.
		if("0".equals(status)){
			Toast.makeText(this, "提交成功，谢谢", Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(this, "提交失败", Toast.LENGTH_LONG).show();
		}
	}
	public void netStatusCheck() {
        // Only shows a notice; the caller posts the feedback whether or not the dialog appears.
        if (!Helpers.isNetworkAvailable(this)) {
            new AlertDialog.Builder(this)
            .setTitle(getResources().getString(R.string.tips))
            .setMessage(getResources().getString(R.string.check_network))
            .setPositiveButton("确定", null).show();
        } 
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.content_input:
			// Tapping the input switches the submit button to its selected background.
			submit.setBackgroundResource(R.drawable.setting_btn_fk_sl);
        	break;
		case R.id.feedback_submit:
			String content = contentInput.getEditableText().toString();
			// Empty text restores the unselected background and prompts for content instead of
			// posting.
			if(content == null || "".equals(content))
			{
				submit.setBackgroundResource(R.drawable.setting_btn_fk_usl);
				Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
			}else {
				netStatusCheck();
				postData(content);
			}
			break;
		}
	}
	 //统计数据
	public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
     }
    
     
     public void onPause(){
            super.onPause();
            MobclickAgent.onPause(this);
     }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the add in onCreate, removing this instance from the shared activity list.
		App.activityList.remove(this);
	}
}
