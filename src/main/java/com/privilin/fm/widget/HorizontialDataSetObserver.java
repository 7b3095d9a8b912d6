/*
 * Marks the given HorizontalListView as changed and asks it to redraw and re-lay itself out
 * whenever its adapter's data changes; on invalidation it only redraws and re-lays out.
 */
package com.privilin.fm.widget;

import android.database.DataSetObserver;

public class HorizontialDataSetObserver extends DataSetObserver {

    private HorizontalListView mHorizontialListView;

    public HorizontialDataSetObserver(HorizontalListView horizontialListView) {
        mHorizontialListView = horizontialListView;
    }

    @Override
    public void onChanged() {
        // Sets the change flag while holding the list view's lock, so a layout pass that
        // synchronizes on the same view sees the flag and the data together.
        synchronized(mHorizontialListView){
            HorizontalListView.setDataChange(mHorizontialListView, true);
        }
        mHorizontialListView.invalidate();
        mHorizontialListView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        mHorizontialListView.invalidate();
        mHorizontialListView.requestLayout();
    }

}
