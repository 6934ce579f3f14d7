/*
 * A ViewPager whose height follows its pages' content and whose swiping can be turned off. Pages
 * are registered by position through setObjectForPosition. resetHeight records the current
 * position and applies the stored height to the layout params, which requests a new layout.
 * onMeasure then measures the registered current page, or, when none is registered, the tallest
 * child. It passes the result to the superclass as an exact height. With scrollable false, touches
 * are consumed without paging.
 */
package com.valrelia.topic.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valrelia.moudule.error.ErrorActivity;

public class CustomViewPager extends ViewPager {
    private int height = 0;//本ViewPager的高度
    /**
     * topY and bottomY are set by callers and only used to keep the height at least bottomY - topY
     * when a current page is registered.
     */
    public int topY;
    public int bottomY;
    private int current;
    public boolean scrollable = true;
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomViewPager(Context context) {
        super(context);
    }

    /**
     * 存放子View
     */
    private SparseArray<View> mChildrenViews = new SparseArray<View>();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 防止父类传入的宽高为精确的值
        if (mChildrenViews.get(current) != null) {// 已经保存了View，无需遍历
            View view = mChildrenViews.get(current);
            // An UNSPECIFIED height lets the page report its full content height, whatever limit
            // the parent imposed.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            height = h;
            // Keeps height at least bottomY - topY. For example, top 100, bottom 900 and
            // page 500 give 500 + 300 = 800.
            if(bottomY>(topY+height)){
                height+=bottomY-height-topY;
            }
        } else {
            // No page registered for current: the field keeps its previous value and only grows
            // here, so if it was 800 and the children are 600, it stays 800.
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                childAt.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = childAt.getMeasuredHeight();
                if (h > height) {
                    height = h;

                }
            }

        }

        // This local shadows the field; EXACTLY makes the superclass lay out the pages at exactly
        // the computed height.
        int height = MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY);
        try {
            super.onMeasure(widthMeasureSpec, height);
        }catch (Exception e){
            // Exceptions from measuring are not rethrown; ErrorActivity is started instead.
            getContext().startActivity(new Intent(getContext(), ErrorActivity.class));
        }

    }
    /**
     * current is always updated, but layout params change only if a page is registered at that
     * position.
     */
    public void resetHeight(int current) {
        this.current = current;
        if (mChildrenViews.get(current) != null) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (layoutParams == null) {
                // With no params yet, width is MATCH_PARENT and height is the last measured value.
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = height;
            }
            this.setLayoutParams(layoutParams);
        }

    }

    /**
     * 将ViewPager中的子View和viewPager的Position保存在SpareArray集合中（只存储一次）
     * @param view       需要添加的子View
     * @param position   ViewPager的位置
     */
    public void setObjectForPosition(View view, int position) {
        // put replaces any view already stored at this position.
        mChildrenViews.put(position, view);
    }
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // Returning true consumes the touch, so the pager never starts a swipe.
        if (!scrollable) {
            return true;
        } else {
            return super.onTouchEvent(arg0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // With scrolling off, a drag that starts on a clickable child is not taken over either.
        return scrollable && super.onInterceptTouchEvent(arg0);
    }


}
