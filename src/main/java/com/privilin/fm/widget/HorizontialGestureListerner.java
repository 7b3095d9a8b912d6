/*
 * Turns gestures from a GestureDetector into changes on a HorizontalListView. Down and fling
 * events go straight to the view's own handlers. Scrolls move the view's target offset mNextX,
 * resisting past the ends, and then request a layout. Taps are matched to the child under the
 * finger, and the item click and selection listeners are called with that item's adapter position.
 */
package com.privilin.fm.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class HorizontialGestureListerner extends GestureDetector.SimpleOnGestureListener {

    private HorizontalListView mHorizontalListView;

    public HorizontialGestureListerner(HorizontalListView horizontalListView) {
        mHorizontalListView = horizontalListView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return mHorizontalListView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return mHorizontalListView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Stops the parent from taking the touch stream once a horizontal drag has started, so an
        // enclosing scroller cannot steal the gesture.
        mHorizontalListView.getParent().requestDisallowInterceptTouchEvent(true);

        synchronized(mHorizontalListView){
            mHorizontalListView.mLastMode = 1;
            // distanceX is the old position minus the new one, so a leftward finger move gives a
            // positive value and increases the offset.
            mHorizontalListView.mNextX += (int) distanceX;
            // damp the scroll when dragging past either edge
            if (mHorizontalListView.mNextX < 0 || mHorizontalListView.mNextX > mHorizontalListView.mMaxX) {
                // Takes back half of the step when the offset falls outside 0..mMaxX. For example,
                // distanceX 10 at the right edge moves the offset by only 5.
                mHorizontalListView.mNextX -= (int) (distanceX / 2);
            }
            
        }
        mHorizontalListView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Rect viewRect = new Rect();
        // Only children currently laid out are tested, and the loop stops at the first child whose
        // bounds contain the tap.
        for (int i = 0; i < mHorizontalListView.getChildCount(); i++) {
            View child = mHorizontalListView.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();
            viewRect.set(left, top, right, bottom);
            if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                if (mHorizontalListView.mOnItemClicked != null) {
                    // The child's adapter position is mLeftViewIndex + 1 + i, because
                    // mLeftViewIndex is the position just before the first visible child. With
                    // mLeftViewIndex at 4, a tap on child 0 reports position 5.
                    mHorizontalListView.mOnItemClicked.onItemClick(mHorizontalListView, child, mHorizontalListView.mLeftViewIndex
                            + 1 + i, mHorizontalListView.mAdapter.getItemId(mHorizontalListView.mLeftViewIndex + 1 + i));
                }
                if (mHorizontalListView.mOnItemSelected != null) {
                    mHorizontalListView.mOnItemSelected.onItemSelected(mHorizontalListView, child, mHorizontalListView.mLeftViewIndex
                            + 1 + i, mHorizontalListView.mAdapter.getItemId(mHorizontalListView.mLeftViewIndex + 1 + i));
                }
                break;
            }
        }
        return true;
    }
}
