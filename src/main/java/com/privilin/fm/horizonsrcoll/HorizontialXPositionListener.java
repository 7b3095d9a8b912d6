/*
 * Implements the horizontal-position callback for a HorizontalListView and holds the view only
 * through a weak reference, so this listener does not keep it reachable; setCurrentX takes no
 * action.
 */
package com.privilin.fm.horizonsrcoll;

import com.privilin.fm.widget.HorizontalListView;

import java.lang.ref.WeakReference;

public class HorizontialXPositionListener implements XpositionListener {
	private WeakReference<HorizontalListView> mWeakListVIew;
	
	public HorizontialXPositionListener(HorizontalListView horizontiallistview) {
		mWeakListVIew = new WeakReference<HorizontalListView>(horizontiallistview);
	}

	@Override
	public void setCurrentX(int currentx) {
	}
	
	

}
