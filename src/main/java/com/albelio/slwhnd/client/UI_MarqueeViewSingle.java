/*
 * Single-line scrolling text: a TextView inside a ScrollView slides left far enough to reveal text
 * wider than the view, pauses, slides back and repeats. setText clears any animation, requests
 * layout and schedules the first slide after 2 s, while onLayout measures the text with a Paint
 * against the view's width to get scrollDistance and rebuilds both animations. leftAnim ends by
 * starting returnAnim, and the end of returnAnim schedules the next slide, so the cycle keeps
 * itself going.
 */
package com.albelio.slwhnd.client;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class UI_MarqueeViewSingle extends LinearLayout {

	
    private ScrollView scrollView;
    /**
     * 滚动的文字内容的TextView
     */
    private TextView textView;

    private Paint paint;

   
    /**
     * 第一个默认向左平移的动画
     */
    private Animation leftAnim = null;

    /**
     * 向右平移回原位的动画
     */
    private Animation returnAnim = null;

    private float textWidth;
    /**
     * Extra pixels to slide left: the overflow plus 5, or 0 when the text fits.
     */
    private float scrollDistance;
    private boolean overflow = false;//标识文字是否大于了控件宽度

    /**
     * False from setText until a left slide ends; a layout pass also sets it true when the text
     * fits.
     */
    public boolean idle = true;
    private boolean looping = false;
    private Runnable scrollRunnable;
    /**
     * Width of this view from the last layout pass; it is 0 before the first one.
     */
    private int containerWidth;

    public UI_MarqueeViewSingle(Context context) {
        super(context);
        initView(context);
    }

    public UI_MarqueeViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化View
     *
     * @param context
     */
    private void initView(final Context context) {
    	setOrientation(LinearLayout.VERTICAL);
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,3);
    	this.setLayoutParams(layoutParams);
    	this.setPadding(5, 0, 0, 0);
    	layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    	scrollView = new ScrollView(context);
    	// containerWidth is still 0 during construction, so both left margins set here are 0.
    	layoutParams.leftMargin=this.containerWidth;
    	
    	textView = new TextView(context);
    	textView.setSingleLine();
    	textView.setTextColor(Color.WHITE);
    	textView.setEllipsize(TextUtils.TruncateAt.END);
    	textView.setTypeface(null,Typeface.BOLD);
    	//文字部分的布局 用 FrameLayout
    	FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(2000,ViewGroup.LayoutParams.WRAP_CONTENT);
    	frameLayoutParams.leftMargin=this.containerWidth;
    	scrollView.addView(textView,frameLayoutParams);     
    	this.addView(scrollView,layoutParams);
        // paint only measures text width in onLayout, after being matched to the TextView's size
        // and typeface.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);

        paint.setStrokeCap(Paint.Cap.ROUND);
        
        
    }

    /**
     * 创建向左平移和平移回原位的动画
     */
    private void prepareAnimations() {
        // 时长与平移距离成正比，保持匀速
        int leftDuration = (int) (10 * scrollDistance);
        // Durations are 10 ms per pixel, so a scrollDistance of 305 gives 3050 ms each way; at
        // distance 0 both animations are instant and a cycle is just the two 2 s waits.
        leftAnim = new TranslateAnimation(0, -scrollDistance, 0,0);
        leftAnim.setDuration(leftDuration);
        leftAnim.setInterpolator(new LinearInterpolator());
        leftAnim.setFillAfter(true);

        int rightDuration = (int) (10 * scrollDistance);
        returnAnim = new TranslateAnimation(-this.scrollDistance,0,0,0);
        returnAnim.setDuration(rightDuration);
        // The start offset gives a 2 s pause at the left end before the text slides back.
        returnAnim.setStartOffset(2000);
        returnAnim.setInterpolator(new LinearInterpolator());
        returnAnim.setFillAfter(true);

        leftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text is widened to 2000 px as the slide starts, so the part beyond the
                // container is laid out while it moves into view.
                resetWidth(textView);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                idle = true;
                textView.startAnimation(returnAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        returnAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // After the return, the text is narrowed to containerWidth, where the END ellipsis
                // applies again.
                syncWidth(UI_MarqueeViewSingle.this, textView);
                if (!looping) {
                    startDelayedScroll();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    static void resetWidth(TextView textView) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = 2000;
        textView.setLayoutParams(layoutParams);
    }

  static  void syncWidth(UI_MarqueeViewSingle marquee, TextView textView) {
        if (textView.getWidth() != marquee.containerWidth) {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = marquee.containerWidth;
            textView.setLayoutParams(layoutParams);
        }
    }

    private void startDelayedScroll() {
        // Removing the previous runnable keeps only one slide pending, so repeated setText calls
        // do not stack scrolls.
        removeCallbacks(scrollRunnable);
        this.scrollRunnable = new Runnable() {
            @Override
            public void run() {

                textView.startAnimation(leftAnim);
            }
        };
        postDelayed(scrollRunnable, 2000);
    }

 
	
	@Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.containerWidth = this.getMeasuredWidth();
        float distance = this.scrollDistance;
        paint.setTextSize(textView.getTextSize());
        paint.setTypeface(textView.getTypeface());
        this.textWidth = paint.measureText(textView.getText().toString());
        // For example, a width of 400 and a text width of 700 px give overflow and a
        // scrollDistance of 305.
        overflow = textWidth > containerWidth;

        if (this.overflow) {
            this.scrollDistance = Math.abs(this.textWidth - this.containerWidth) + 5;
        } else {

            this.scrollDistance = 0;
            idle = true;
        }
        if (distance != this.scrollDistance) {
            prepareAnimations();
        }
        // The animations are rebuilt on every layout pass; the pending runnable and the listeners
        // read the leftAnim and returnAnim fields only when they fire, so they use the latest
        // ones.
        prepareAnimations();

    }
    /**
     * 显示新的文字并开始滚动
     */
    public void setText(CharSequence text) {
        idle = false;
        textView.clearAnimation();
        textView.setText(text);
        // requestLayout runs before scheduling, so onLayout normally builds leftAnim with the new
        // distance within the 2 s delay.
        requestLayout();
        startDelayedScroll();
    }

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// The listener also goes to the TextView, so clicks on the text reach it.
		textView.setOnClickListener(l);
	}
}
