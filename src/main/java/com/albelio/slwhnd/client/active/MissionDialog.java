/*
 * Shows a mission popup sized to 90% of the screen width and 75% of its height. It has a row of
 * tabs built from info.tab and a ViewPager that cannot be swiped, with one page per tab whose
 * fram_name resolves to a layout. Pages are filled from info when the pager instantiates them: the
 * "mission" page shows goal rows and a credits bar with reward buttons, and the "accumulate" page
 * shows charge event times and awards. Clicking a tab moves the highlight and jumps to its page.
 * Clicking a reward button replaces any open CreditsRewardDialog with a new one that gets the
 * reward's current claim state. onCreate, the pages and queryCreditsState all read the static info
 * field, so a five-argument constructor must have set it first.
 */
package com.albelio.slwhnd.client.active;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albelio.game.R;
import com.albelio.slwhnd.client.active.info.ChargeBall;
import com.albelio.slwhnd.client.active.info.CreditsInfo;
import com.albelio.slwhnd.client.active.info.MissionLoad;
import com.albelio.slwhnd.client.active.info.TabCommand;
import com.albelio.slwhnd.client.active.info.TabInfo;
import com.albelio.slwhnd.client.data.GameDataManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MissionDialog extends Dialog {
	Context mcontext;	
	private MissionViewPager viewPager;
	private List<View> listViews; 
	private List<String> pageNames;
	private MissionTabView indicator = null;
	/**
	 * Static, so every instance and the static queryCreditsState share the MissionLoad from the
	 * most recent five-argument constructor; the other constructors leave it unchanged.
	 */
	private static MissionLoad info;
	/**
	 * Dialog content width in pixels, set in onCreate and reused by initProgressBarAward as the
	 * width of the reward track.
	 */
	private int screenW;
	private ProgressBar progressbar;
	private TextView cur_credits;
	/**
	 * Not used by this class except to be handed to each CreditsRewardDialog, together with hall.
	 */
	Handler handler;
	Activity hall; 
	public MissionDialog(Context context) {
		super(context);
	}
	
	public MissionDialog(Context context, int theme) {
        super(context, theme);
        this.mcontext = context;
    }
	
	/**
	 * The only constructor that sets info, handler and hall; the one- and two-argument forms also
	 * leave mcontext unset or info as it was.
	 */
	public MissionDialog(Context context, int theme, MissionLoad mission, Handler handler, Activity hall)	{        
        super(context, theme);   
        this.mcontext = context;
        this.info = mission;
        this.handler = handler;
        this.hall = hall;
	}
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
          
        // Inflated without a parent, so its size comes only from the LayoutParams passed to
        // setContentView below.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.mission_dialog, null);  
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // Example: a 1080x1920 display gives 972 by 1440 pixels.
        screenW = (dm.widthPixels*9)/10;
        int screenH = (dm.heightPixels*75)/100;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenW, screenH);  
        setContentView(view, layoutParams);  
        InitCloseView();
        InitTabView();
        InitViewPager(); 
	}
	    
    private void InitCloseView()
    {
    	ImageView mission_close = (ImageView)findViewById(R.id.mission_close);
    	
    	mission_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// cancel rather than dismiss, so any cancel listener on this dialog also runs.
				cancel();
			}});
    }
	    
    private void InitTabView()
    {  
        // Rebuilt from scratch, one MissionTabView per info.tab entry in order; hidden tabs are
        // still added, so child positions follow info.tab indexes.
        LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout1);
        layout.removeAllViews();
  
        int i;
        for(i=0; i<info.tab.size(); i++)
        {
        	TabInfo item = info.tab.get(i);
        	MissionTabView view = new MissionTabView(mcontext);
        	// getIdentifier returns 0 when no drawable has that name, which is why both ids are
        	// tested against 0 below.
        	int srcId = mcontext.getResources().getIdentifier("src_"+item.src_img, "drawable", mcontext.getPackageName());
        	int labelId = mcontext.getResources().getIdentifier("image_"+item.active_img, "drawable", mcontext.getPackageName());
        	view.setBackgroundResource(R.drawable.mission_tab_bg);
        	
        	int margin = mcontext.getResources().getDimensionPixelSize(R.dimen.mission_tab_padding);
        	int width  = mcontext.getResources().getDimensionPixelSize(R.dimen.mission_tab_width);
        	int height = mcontext.getResources().getDimensionPixelSize(R.dimen.mission_tab_height);
        	
   		 	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        	lp.setMargins(margin, 0, margin, 0);     		  
        	view.setLayoutParams(lp);           	  
        	view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        	
        	// An ENABLED tab with no matching src drawable is not DISENABLE either, so it falls
        	// through to the last branch and is hidden.
        	if(item.state == TabCommand.ENABLED && srcId != 0)
        	{
        		if(srcId != 0)
        			view.setImageResource(srcId);
        		
        		if(labelId != 0)
        			view.setLabelImage(labelId);
        		
        		if(item.title != null && !item.title.equals(""))
        		{
        			view.setText(item.title);
        			view.setTextSize(10.5f);
        			view.setTextColor(mcontext.getResources().getColor(R.color.mission_tab_text_color));    		
        		}
        		view.setVisibility(View.VISIBLE);  
        		view.setEnabled(true);
        	}
        	else if(item.state == TabCommand.DISENABLE)
        	{
        		// Kept visible but without image or text; a disabled view does not pass clicks to
        		// the listener set below.
        		view.setEnabled(false);  
        	}
        	else
        	{
        		view.setVisibility(View.GONE);         		
        	}
        	
        	// Each tab's listener keeps its index into info.tab, not into the pager, which may
        	// have fewer pages.
        	view.setOnClickListener(new TabOnClickListener(i));
        	
        	// The first tab is highlighted and stored as indicator whatever its state, so the
        	// first click has a previous tab to un-highlight.
        	if(i==0)
        	{
        		indicator = view;
	           	view.setBackgroundResource(R.drawable.mission_tab_hightlight);
        	}
        	
        	layout.addView(view);
        }        
    }
       
    private void InitViewPager()
    {
        viewPager = (MissionViewPager) findViewById(R.id.vPager);    
        listViews = new ArrayList<View>();  
        pageNames= new ArrayList<String>(); 
        LayoutInflater mInflater = getLayoutInflater();  
        int i;
        
        // Only tabs with a mission_viewpager_ layout get a page. pageNames stays parallel to listViews
        // so the adapter can map a position to its page name.
        for(i=0; i<info.tab.size(); i++)
        {
        	TabInfo item = info.tab.get(i);
        	// fram_name both picks the layout named mission_viewpager_ plus that name and is the
        	// key instantiateItem uses to decide how to fill the page.
        	int layoutId = mcontext.getResources().getIdentifier("mission_viewpager_"+item.fram_name, "layout", mcontext.getPackageName());
        	
        	if(layoutId != 0)
        	{
        		listViews.add(mInflater.inflate(layoutId, null));
        		pageNames.add(item.fram_name);        		
        	}
        }
        
        // 初始化adapter  
        viewPager.setAdapter(new MissionPagerAdapter(listViews, pageNames));  
        // With swiping off, pages change only through setCurrentItem from tab clicks.
        viewPager.setEnableMove(false);
        // 设置默认开始位置  
        viewPager.setCurrentItem(0);  
        // 设置page滑动事件监听器
        viewPager.setOnPageChangeListener(new MissionOnPageChangeListener());  
    }
    
    /**
     * Returns 0 when the reward is not reached, 1 when it can be claimed and 2 when it has been
     * claimed. Bit index of info.state marks a claim. For index 2, claimBit is 4: state 5 (101) gives
     * 4, so 2; state 1 gives 0, so 1 or 0 depending on credits. The threshold comes from
     * GameDataManager.missionInfo, but the claim bits and credits come from info.
     */
    public static short queryCreditsState(int index)
    {
    	short credits = GameDataManager.missionInfo.reward.get(index).credits;
    	short state = 0;
    	short claimBit = 1;
    	
    	// The index must stay below 15. Bit 15 makes claimBit negative, and higher bits are lost in the
    	// short cast, so neither can yield 2.
    	claimBit = (short) (claimBit<<index);
    	claimBit = (short)(claimBit & info.state);
    	
    	// A set claim bit gives 2 even if info.credits is now below the threshold; with no claim
    	// bit, too few credits gives 0.
    	if(claimBit == 0 && info.credits >= credits)
    		state = 1;
    	else if(claimBit > 0)
    		state = 2;
    	
    	return state;
    }
    
    /**
     * Formats value capped at upper, then upper, into string id, and picks the finish colour once
     * value reaches upper. Example: value 7 and upper 5 show 5 and 5 in the finish colour. An
     * upper of 0 or less hides the view.
     */
    private void TextViewInit(TextView text, int id, short value, short upper)
    {
    	if(upper > 0)
    	{
    		text.setText(mcontext.getString(id, Integer.valueOf(Math.min(value, upper)), upper));
    		if(value >= upper)
    		{
        		text.setTextColor(mcontext.getResources().getColor(R.color.mission_finish_color));
    		}
    		else
    		{
        		text.setTextColor(mcontext.getResources().getColor(R.color.mission_unfinish_color));
    		}
    		text.setVisibility(View.VISIBLE);
    	}
    	else
    		text.setVisibility(View.GONE);
    }

    /**
     * Same rule as the four-argument form, with credits as a third format argument and a 16sp text
     * size.
     */
    private void TextViewInit(TextView text, int id, short value, short upper, short credits)
    {
    	text.setTextSize(16f);
    	if(upper > 0)
    	{
    		text.setText(mcontext.getString(id, Integer.valueOf(Math.min(value, upper)), upper, credits));
    		if(value >= upper)
    		{
        		text.setTextColor(mcontext.getResources().getColor(R.color.mission_finish_color));
    		}
    		else
    		{
        		text.setTextColor(mcontext.getResources().getColor(R.color.mission_unfinish_color));
    		}
    		text.setVisibility(View.VISIBLE);
    	}
    	else
    		text.setVisibility(View.GONE);
    }    
    
    private void initMissionStateLay()
    {
    	// Called each time the mission page is instantiated, so removeAllViews keeps refills from
    	// stacking rows.
    	LinearLayout layout = (LinearLayout)findViewById(R.id.state_lay);
    	TextView text;
    	
    	layout.removeAllViews();
    	// Each of the bet, boss and bossDown lists adds one row per goal, comparing the shared
    	// counter (betNum, bossNum or downNum) with that goal's count; a null or empty list adds
    	// nothing.
    	if(info.bet == null || info.bet.size() <= 0)
    		;
    	else
    	{
        	int i;
	    	for(i=0; i<info.bet.size(); i++)
	    	{
	    		text = new TextView(mcontext);
	    		TextViewInit(text, R.string.mission_bet, info.betNum, info.bet.get(i).count, info.bet.get(i).credits);
	    		layout.addView(text);
	    	}
    	}
    	
    	if(info.boss == null || info.boss.size() <= 0)
    		;
    	else
    	{
        	int i;
	    	for(i=0; i<info.boss.size(); i++)
	    	{
	    		text = new TextView(mcontext);
	    		TextViewInit(text, R.string.mission_boss_fir, info.bossNum, info.boss.get(i).count, info.boss.get(i).credits);
	    		layout.addView(text);
	    	}
    	}
    	
    	if(info.bossDown == null || info.bossDown.size() <= 0)
    		;
    	else
    	{
        	int i;
	    	for(i=0; i<info.bossDown.size(); i++)
	    	{
	    		text = new TextView(mcontext);
	    		TextViewInit(text, R.string.mission_boss_down, info.downNum, info.bossDown.get(i).count, info.bossDown.get(i).credits);
	    		layout.addView(text);
	    	}
    	}
    }
    
    private void initProgressBarAward()
    {
    	int i;
    	
    	if(info.reward == null || info.reward.size() <= 0)
    		return;
    	
    	progressbar = (ProgressBar)findViewById(R.id.progress_bar);
    	// The last reward's credits set the bar maximum and the scale for every button, so
    	// positions fit the track only when rewards are listed in ascending credits; a maximum of
    	// 0 makes the integer division below throw ArithmeticException.
    	short maxCredits = info.reward.get(info.reward.size()-1).credits;
    	progressbar.setMax(maxCredits);
    	// ProgressBar clamps a progress above the maximum, so the bar shows full once all rewards
    	// are reached.
    	progressbar.setProgress(info.credits);
    	
    	cur_credits = (TextView)findViewById(R.id.cur_credits);
    	// The label shows credits capped at maxCredits, in the finish colour once the last reward
    	// is reached.
    	TextViewInit(cur_credits, R.string.mis_credits_txt, info.credits, maxCredits);
    	
    	RelativeLayout layout = (RelativeLayout)findViewById(R.id.button_lay);
    	RelativeLayout creditsLay = (RelativeLayout)findViewById(R.id.award_box_credits_lay);
    	
    	int padding = mcontext.getResources().getDimensionPixelSize(R.dimen.mission_margin);
   		int progressLeft = mcontext.getResources().getDimensionPixelSize(R.dimen.mission_progress_left);
   		int progressRight = mcontext.getResources().getDimensionPixelSize(R.dimen.mission_progress_right);
    	
    	// Both containers are cleared because the page can be instantiated again, and old buttons
    	// would otherwise stay.
    	layout.removeAllViews();
    	creditsLay.removeAllViews();
    	
    	for(i=0; i<info.reward.size(); i++)
    	{
    		int size =  mcontext.getResources().getDimensionPixelSize(R.dimen.reward_button_size);
    		int widthSize =  mcontext.getResources().getDimensionPixelSize(R.dimen.award_credits_width_size);
    		int heightSize =  mcontext.getResources().getDimensionPixelSize(R.dimen.award_credits_height_size);
    		
    		// Maps credits onto the track between the side margins and progress insets, centring
    		// the button. With screenW 972, padding 20 and insets 30/30, the track is 872. 50 of
    		// 200 credits gives 218+30-30 = 218. Multiplying before dividing keeps integer
    		// precision.
    		int marginLeft = (info.reward.get(i).credits*(screenW-padding*2-progressLeft-progressRight))/maxCredits+progressLeft-size/2;
    		// Centres the wider credits label under the button: with widthSize 100 and size 60 it
    		// starts 20 px left of the button.
    		int creditsLeft = marginLeft - (widthSize - size)/2; 
    		    		
    		// The last button is pinned so its right edge sits 5 px short of screenW minus both
    		// margins, and its label's right edge lines up with the button's right edge instead of
    		// being centred.
    		if(i == info.reward.size()-1)
    		{
    			int lastwidthSize =  mcontext.getResources().getDimensionPixelSize(R.dimen.reward_last_button_size);
    			marginLeft = screenW-padding*2-5-lastwidthSize;
    			size = lastwidthSize;
        		creditsLeft = marginLeft - (widthSize - size); 
        		
    		}
    		
    		// The state only picks the background here: 0 not reached, 1 claimable, 2 claimed.
    		short state = queryCreditsState(i);
    		Button btn = new Button(mcontext);
    		TextView credits_text = new TextView(mcontext);
    		if(state == 0)
    			btn.setBackgroundResource(R.drawable.mission_reward_un_selector);
			else if(state == 1)
    			btn.setBackgroundResource(R.drawable.mission_reward_selector);
			else
	    		btn.setBackgroundResource(R.drawable.reward_receive);
    		
    		btn.setGravity(Gravity.CENTER);
    		btn.setPadding(0, 0, 0, 0);
    		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
    		lp.addRule(RelativeLayout.CENTER_VERTICAL);
    		lp.setMargins(marginLeft, 0, 0, 0);
    		btn.setOnClickListener(new ProgressButOnClickListener(i, info.reward.get(i), state));
    		layout.addView(btn, lp);  
    		
    		// Shows the reward's credit threshold followed by a unit suffix.
    		credits_text.setText(info.reward.get(i).credits+"积分");
    		credits_text.setTextColor(mcontext.getResources().getColor(R.color.mission_reward_highlight));
    		RelativeLayout.LayoutParams lpCr = new RelativeLayout.LayoutParams(widthSize, heightSize);
    		lpCr.addRule(RelativeLayout.CENTER_VERTICAL);  
    		lpCr.setMargins(creditsLeft, 0, 0, 0);
    		creditsLay.addView(credits_text, lpCr);  
    	}
    }
    
    public void initRankingPager()
    {
    	;
    }
    
    private void ChargeTextViewInit(TextView text, int id, int value)
    {
    	text.setTextSize(16f);
    	text.setText(mcontext.getString(id, Integer.valueOf(value)));
		text.setTextColor(mcontext.getResources().getColor(R.color.charge_money_text_color));    			

    	text.setVisibility(View.VISIBLE);
    }    

    /**
     * Gold above 10000 that is a whole multiple of it is divided by 10000 and gets a unit suffix,
     * so 50000 shows as 5 with the suffix; exactly 10000 is not above the limit and is shown as
     * is.
     */
    private void ChargeTextViewInit(TextView text, int id, int number, long gold)
    {
    	text.setTextSize(16f);
    	
    	if(gold > 10000 && gold%10000 == 0)
    	    text.setText(mcontext.getString(id, Integer.valueOf(number), gold/10000+"万"));
    	else
    	    text.setText(mcontext.getString(id, Integer.valueOf(number), Long.valueOf(gold)));
    	
    	text.setTextColor(mcontext.getResources().getColor(R.color.charge_award_text_color));    	
    	text.setVisibility(View.VISIBLE);
    }

    /**
     * Coupon-only award line: the charge amount and the coupon count.
     */
    private void ChargeTextViewInit(TextView text, int id, int number, int coupon)
    {
    	text.setTextSize(16f);
    	text.setText(mcontext.getString(id, Integer.valueOf(number), Integer.valueOf(coupon)));
    	text.setTextColor(mcontext.getResources().getColor(R.color.charge_award_text_color)); 
    	text.setVisibility(View.VISIBLE);
    }
       
    /**
     * Same gold rule as the three-argument gold form, with the coupon count as a further format
     * argument.
     */
    private void ChargeTextViewInit(TextView text, int id, int number, long gold, int coupon)
    {
    	text.setTextSize(16f);
    	
    	if(gold > 10000 && gold%10000 == 0)
    	   	text.setText(mcontext.getString(id, Integer.valueOf(number), gold/10000+"万", Integer.valueOf(coupon)));
    	else
    	   	text.setText(mcontext.getString(id, Integer.valueOf(number), Long.valueOf(gold), Integer.valueOf(coupon)));
    	    
    	text.setTextColor(mcontext.getResources().getColor(R.color.charge_award_text_color)); 
    	text.setVisibility(View.VISIBLE);
    }
    
    public void initAccumulateChargePager()
    {
    	// Without charge data the page keeps its inflated layout untouched.
    	if(info.charge == null)
    		return;
    	   	
    	TextView active_time = (TextView)findViewById(R.id.active_time);
    	// Start and end strings are parsed and reformatted to day and hour; an unparsable one
    	// becomes 0, which formats as the epoch in the local time zone.
    	String time = mcontext.getString(R.string.connect_time, formatTime(dateToMillion(info.charge.charge_s)), formatTime(dateToMillion(info.charge.charge_e)));
    	active_time.setText(time);
    	
    	LinearLayout layout = (LinearLayout)findViewById(R.id.charge_award);
    	TextView text;
    	
    	layout.removeAllViews();
    	text = new TextView(mcontext);
		// The first row always shows the total money charged, before any award rows.
		ChargeTextViewInit(text, R.string.charge_active_money, info.charge.money);
		layout.addView(text);
    	int i;
    	for(i=0; i<info.charge.award.size(); i++)
    	{
    		text = new TextView(mcontext);
    		ChargeBall item = info.charge.award.get(i);
    		// Both gold and coupon use the combined strings, coupon alone the coupon string, and
    		// anything else the gold string; each _more string is chosen exactly when the helper
    		// will apply the ten-thousand suffix.
    		if(item.gold>0 && item.coupon>0)
    		{
    			if(item.gold>10000 && item.gold%10000 == 0)
    				ChargeTextViewInit(text, R.string.charge_active_ball_more, item.money, item.gold, item.coupon);
    			else
    				ChargeTextViewInit(text, R.string.charge_active_ball, item.money, item.gold, item.coupon);
    		}
    		else if(item.coupon>0)
    			ChargeTextViewInit(text, R.string.charge_active_ball_coupon, item.money, item.coupon);
    		else
    		{
    			// In this branch coupon is 0 or less, but the _more gold string is still filled
    			// through the overload that also passes it.
    			if(item.gold>10000 && item.gold%10000 == 0)
    				ChargeTextViewInit(text, R.string.charge_active_ball_gold_more, item.money, item.gold, item.coupon);
    			else
    				ChargeTextViewInit(text, R.string.charge_active_ball_gold, item.money, item.gold);
    		}
    		layout.addView(text);
    	}

    	TextView award_time = (TextView)findViewById(R.id.award_time);
    	
    	// Uses the same parse and format path as the event times, so a bad award_s also shows the
    	// epoch.
    	award_time.setText(mcontext.getString(R.string.conn_mail_time, formatTime(dateToMillion(info.charge.award_s))));
  	
    }
    
    /**
     * Parses in the default time zone; on a ParseException it prints the stack trace and returns 0
     * rather than failing.
     */
    private long dateToMillion(String date)
    {

    	// 需要转换的时间
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	long millionSeconds = 0;
    	try
    	{
    	millionSeconds = sdf.parse(date).getTime();
    	// 毫秒
    	} catch(ParseException e)
    	{
    	e.printStackTrace();
    	}
    	return millionSeconds;
    }
    
    private String formatTime(long time)
    {
    	// A new formatter per call, using the default time zone, with hour precision only.
    	return new SimpleDateFormat("yyyy年MM月dd日HH时").format(new Date(time));
    }    
    
    public class ProgressButOnClickListener implements View.OnClickListener {
    	private int index=0;
    	public short state;
    	CreditsInfo reward = null;
    	
		/**
		 * The state argument is not stored; onClick queries it again.
		 */
		public ProgressButOnClickListener(int index, CreditsInfo reward, short state) {
			this.index=index;
			this.reward = reward;
		}
		
		@Override
		public void onClick(View v)
		{
			// Only one reward dialog is kept: one opened from any button is dismissed before a new
			// one is made.
			if(dialog != null)
			{
				dialog.dismiss();
				dialog = null;
			}
			
			// Queried again because a claim made after this button was built may have changed the
			// state.
			state = queryCreditsState(index);
			dialog = new CreditsRewardDialog(mcontext, R.style.MyDialog, reward, state, index, handler, (Button)v, hall);  
			dialog.show();
		}    	
    }
    
    public class TabOnClickListener implements View.OnClickListener {
    	private int index=0;
   	 	
		public TabOnClickListener(int index) {
			this.index=index;
		}
		
		@Override
		public void onClick(View v) {
			// Moves the highlight: the previously selected tab gets its plain background back.
			if(indicator != null)
			{
				indicator.setBackgroundResource(R.drawable.mission_tab_bg);
			}
			indicator = (MissionTabView)v;
		 	// A tab whose fram_name has no page makes indexOf below return -1, which ViewPager
		 	// clamps to the first page.
		 	v.setBackgroundResource(R.drawable.mission_tab_hightlight);
			// index counts every tab but only some have a page: pageNames names each page in order.
			viewPager.setCurrentItem(pageNames.indexOf(info.tab.get(index).fram_name), false);
		}    	
    }
    
    /**
     * ViewPager适配器
     */
    public class MissionPagerAdapter extends PagerAdapter {  
        public List<View> mListViews;
        private List<String> pageNames;
        /**
         * Keeps the dialog's own lists, so pages and names stay matched by position.
         */
        public MissionPagerAdapter(List<View> mListViews, List<String> pageNames) {
        	this.mListViews = mListViews;
        	this.pageNames = pageNames;
        }  
  
        /**
         * The view is only detached and stays in mListViews, so a later instantiateItem can re-add
         * and refill the same view.
         */
        @Override  
        public void destroyItem(View container, int position, Object object)  {
        	((MissionViewPager) container).removeView(mListViews.get(position));
        }  
  
        @Override  
        public void finishUpdate(View container)	{ }  
   
        @Override  
        public int getCount()  {
            return mListViews.size();
        }   
  
        /**
         * The page is added to the pager before it is filled, so the fill methods can reach its
         * children through the dialog's findViewById. Every instantiation rebuilds the content
         * from info.
         */
        @Override  
        public Object instantiateItem(View container, int position) {  
            ((MissionViewPager) container).addView(mListViews.get(position), 0);
            // Names other than mission, ranking and accumulate leave the page as inflated.
            if(pageNames.get(position).equals("mission"))
            {
            	initMissionStateLay();
            	initProgressBarAward();
            }
            else if(pageNames.get(position).equals("ranking"))
        		initRankingPager();
            else if(pageNames.get(position).equals("accumulate"))
            	initAccumulateChargePager();
            // Returns the view itself as the page key, which is what the identity check in
            // isViewFromObject expects.
            return mListViews.get(position);  
                 
        }  
   
        @Override  
        public boolean isViewFromObject(View view, Object object)	{
            return view == object;
        }
        
        @Override  
        public void restoreState(Parcelable state, ClassLoader loader)	{ } 
        
        @Override  
        public Parcelable saveState() {
            // Nothing is saved, so pages are rebuilt from info after a restore.
            return null;
        }  
        @Override  
        public void startUpdate(View container) { }  
    }
    
    /**
     * All callbacks are empty, so the tab highlight is moved only by TabOnClickListener.
     */
    public class MissionOnPageChangeListener implements ViewPager.OnPageChangeListener  {  
    	  
        @Override
        public void onPageScrollStateChanged(int state) { }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        
        @Override
        public void onPageSelected(int page)  { }  
    }
    
    /**
     * Shared by every reward button, so opening a reward dialog from one button closes the one
     * opened by another.
     */
    Dialog dialog;
}
