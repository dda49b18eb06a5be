/*
 * A tab view built on ImageTextView that can draw an extra label drawable over its top-right
 * quarter, after the normal content. setLabelImage loads the drawable and registers the view as
 * its callback. drawableStateChanged passes the view's drawable state to it, so a state-list label
 * follows the tab's pressed or enabled look.
 */
package com.albelio.slwhnd.client.active;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class MissionTabView extends ImageTextView {	
	protected Drawable mLabel = null;
	
	public MissionTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MissionTabView(Context context) {
		this(context, null);
	}
	
	public MissionTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setLabelImage(int resId) {
		mLabel = getResources().getDrawable(resId);
		mLabel.setCallback(this);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (mLabel != null) {
			mLabel.setState(getDrawableState());
		}
	}
	
    @Override  
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas); 
		if (mLabel != null) {
			int canvasWidth = getWidth();
			int canvasHeight = getHeight();

			Rect labelBounds = new Rect();
			// Top-right quarter: a 100x80 view gives bounds 50,0 to 100,40.
			labelBounds.set(canvasWidth/2, 0, canvasWidth, canvasHeight/2);
			
			mLabel.setBounds(labelBounds);			
			mLabel.draw(canvas);			
		}  
    }  
	
}
