/*
 * Callback notified with the Channel to show when a page changes.
 */
package com.privilin.fm.datalistener;

import com.privilin.app.entity.Channel;

public interface PageChangeListener {
	public void onPageChange(Channel channel);
}
