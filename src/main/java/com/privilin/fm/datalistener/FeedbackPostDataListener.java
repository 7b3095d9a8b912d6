/*
 * Passes feedbackstatus straight to feedbackActivity.feedbackAlert, a null status included, on
 * whatever thread delivers onDataReady rather than through a Handler.
 */
package com.privilin.fm.datalistener;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.branobex.childhood.fragment.FeedbackActivity;

public class FeedbackPostDataListener implements DataProvider.DataListener {
	FeedbackActivity feedbackActivity;

	public FeedbackPostDataListener(FeedbackActivity feedbackActivity) {
		this.feedbackActivity = feedbackActivity;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		String feedbackstatus = dataHolder.feedbackstatus;
		feedbackActivity.feedbackAlert(feedbackstatus);
	}

	@Override
	public void onNoData(int status) {

	}

}
