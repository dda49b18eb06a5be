/*
 * An ImageView that draws an optional text string over its image in onDraw, centred horizontally.
 * Text, colour and size live in fields. setText and setTextColor trigger a redraw, while
 * setTextSize converts dip to pixels and takes effect on the next draw.
 */
package com.albelio.slwhnd.client.active;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.albelio.util.LogCxx;

/**
 * 
 * <strong>Description: 在ImageView上居中显示文字
 */
public class ImageTextView extends ImageView {
	protected String mText = null;
	protected float mTextSize = 15;
	protected int mTextColor = Color.WHITE;

	/**
	 * All constructors end here, so the defaults of no text, 15 px and white apply until the
	 * setters run.
	 */
	public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageTextView(Context context) {
		this(context, null);
	}

	public ImageTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setText(String text) {
		mText = text;
		invalidate();
	}

	public void setTextSize(float size) {
		Context c = getContext();
        Resources r;
       
        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();
        
        // size is in dip, e.g. 15 on a density-2.0 screen becomes 30 px. System resources are used
        // when there is no context.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                        r.getDisplayMetrics());
        
		LogCxx.i("ImageTextView textSize = " + mTextSize);
	}

	public void setTextColor(int color) {
		mTextColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With no text set, only the image is drawn.
		if (mText != null) {

			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 设置画笔
			textPaint.setTextSize(mTextSize);// 字体大小
			textPaint.setColor(mTextColor);// 字体颜色
			int w = this.getWidth();
			int h = this.getHeight();

			// getTextBounds gives the text's tight bounding box, whose size positions the text
			// below.
			Rect rect = new Rect();
			textPaint.getTextBounds(mText, 0, mText.length(), rect);
			// x is (w - width) / 2, e.g. a 100 px view with 40 px text starts at 30. The baseline
			// sits half the text height above the bottom, e.g. 82 for h = 100 and height = 36.
			int width = rect.width();
			int height = rect.height();
			LogCxx.i("ImageTextView onDraw height = " + height + " ,  h = " + h);
			// 水平居中
			canvas.drawText(mText, (w - width) / 2, h - height / 2, textPaint);// 画出字体
		}
	}
}
