/*
 * A ViewPager whose swiping can be switched off: after setEnableMove(false), both touch hooks
 * return false without calling ViewPager's handling, so drags neither get intercepted nor move
 * pages, while setCurrentItem still works.
 */
package com.albelio.slwhnd.client.active;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MissionViewPager extends ViewPager 
{

	public MissionViewPager(Context context) {
		super(context);
	}
	
	public MissionViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts true, so the pager swipes normally until setEnableMove(false) is called.
	 */
	private boolean mEnableMove =true;
	
	public void setEnableMove(boolean enable)
	{
		mEnableMove = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mEnableMove)
		{
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnableMove) 
		{
			return false;
		}
		
		return super.onTouchEvent(event);
	}
}
