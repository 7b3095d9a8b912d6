/*
 * Base dialog whose constructors inflate a layout resource, pass the view to the setViewValue
 * hook, and then install it as content. Subclasses override setViewValue to fill the view and
 * onClick to handle clicks, since the dialog is itself a click listener. The constructor variants
 * differ in what extra input they store (bundle, text or map) before the hook runs, and in window
 * tweaks such as hiding the title or closing on an outside touch.
 */
package com.privilin.fm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;

public class BaseDialog extends Dialog implements View.OnClickListener {

	private String TAG = BaseDialog.class.getName();

	protected Context context ;

	int layout;

	public String mText;

	protected Bundle bundle;
	
	public HashMap map;

	protected int type;
	String sid;
	public BaseDialog(Context context) {
		super(context);
	}

	public BaseDialog(Context context, int layout) {
		super(context);
		this.context = context;
		this.layout = layout;
		View view = getView(layout);
		// The hook runs inside the superclass constructor, so it may read only fields assigned
		// above; a subclass's own fields are not yet initialised at this point.
		setViewValue(view);
		setContentView(view);
	}

	public BaseDialog(Context context, int layout, int width) {
		super(context);
		this.context = context;
		this.layout = layout;
		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getView(layout);
		setViewValue(view);
		setContentView(view);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Dimming is switched on with a zero amount, so the area behind the dialog is not
		// darkened.
		params.dimAmount = 0.0f;
		this.getWindow().setAttributes(params);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	public BaseDialog(Context context, int layout ,int flag,int style){
		super(context,style);
		this.context = context;
		this.layout = layout;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getView(layout);
		setViewValue(view);
		setContentView(view);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.dimAmount = 0.0f;
		this.getWindow().setAttributes(params);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public BaseDialog(Context context, int layout , Bundle bundle){
		super(context);
		this.context = context;
		this.bundle = bundle;
		this.layout = layout;
		View view = getView(layout);
		setViewValue(view);
		setContentView(view);
	}

	public BaseDialog(Context context, int layout , Bundle bundle,int flag){
		super(context);
		this.context = context;
		this.bundle = bundle;
		this.layout = layout;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getView(layout);
		setViewValue(view);
		setContentView(view);
		setCanceledOnTouchOutside(true);
	}
	
	public BaseDialog(Context context, int layout , String text){
		super(context);
		this.context = context;
		mText = text;
		this.layout = layout;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getView(layout);
		setViewValue(view);
		setContentView(view);
	}
	
	public BaseDialog(Context context, int layout , HashMap map){
		super(context);
		this.context = context;
		this.map= map;
		this.layout = layout;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getView(layout);
		setViewValue(view);
		setContentView(view);
	}

	public View getView(int layout) {
		// With a null root, the layout's own root layout_ attributes are not applied.
		return LayoutInflater.from(context).inflate(layout, null, false);
	}

	public void setViewValue(View view) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Fakes bold text on the TextView with the given id inside view; that id must name a TextView
	 * there.
	 */
	public void setBold(View view, int layoutid) {
		TextView Text = (TextView) view.findViewById(layoutid);
		TextPaint tp = Text.getPaint();
		tp.setFakeBoldText(true);
	}

}
