/*
 * A ScrollView that calls a registered listener after a scroll leaves its visible bottom edge
 * within a set pixel margin of the bottom of its first child. The listener and margin are set
 * through setters, and with no listener or no child the scroll behaves as a plain ScrollView.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public  class BottomEventScrollView extends ScrollView {
    /**スクロールが下部に達した際のイベントリスナ*/
    private ScrollToBottomListener scrollToBottomListener;

    /** 下端のマージン(px) */
    private int scrollBottomMargin = 0;

    public interface ScrollToBottomListener{
        void onScrollToBottom(BottomEventScrollView bottomEventScrollView);
    }

    public BottomEventScrollView(Context context){
        super(context);
    }

    public BottomEventScrollView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    public BottomEventScrollView(Context context, AttributeSet attributeSet, int defStyle){
        super(context, attributeSet, defStyle);
    }

    public void setScrollToBottomListener(ScrollToBottomListener scrollToBottomListener){
        this.scrollToBottomListener = scrollToBottomListener;
    }

    /**
     * Sets how far above the child's true bottom the trigger starts. A margin of 0 fires only at
     * the very end, and a larger margin fires earlier.
     */
    public void setScrollBottomMargin(int scrollBottomMargin){
        this.scrollBottomMargin = scrollBottomMargin;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY){
        super.onScrollChanged(x, y, oldX, oldY);

        // Only the first child is measured, since the bottom test compares against that child's
        // height.
        View view = getChildAt(0);
        if(scrollToBottomListener == null){
            return;
        }
        if(view == null){
            return;
        }
        //スクロールが最下部に達したか
        if(y + getHeight() >= view.getHeight() - scrollBottomMargin){
            // Fires on every scroll change that lands at or past the threshold, so it can fire
            // many times near the end. For example, with a view 800 px tall, a child 2000 px tall
            // and a margin of 100, any y of 1100 or more qualifies.
            scrollToBottomListener.onScrollToBottom(this);
        }
    }
}
