/*
 * ViewPager whose swiping can be switched off. When enableTouch is false, both touch hooks return
 * false without calling ViewPager, so the pager never pages and child views still get their
 * touches.
 */
package com.welrovan.smart.android.screenlock.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisableViewPager extends ViewPager {
    public DisableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public DisableViewPager(Context context){
    	super(context);
    }

    private boolean enableTouch=true;

    public void setPagingEnabled(boolean enabled) {

        enableTouch = enabled;

        postInvalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Any exception thrown by ViewPager's handling is swallowed and reported as an unhandled
    	// event.
    	try{
        return enableTouch && super.onInterceptTouchEvent(ev);}
    	catch(Exception g){}
    	return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	try{
        return enableTouch && super.onTouchEvent(event);}
    	catch(Exception d){}
    	return false;
    }
   
}
