/*
 * A notice list item that holds the same text in two TextViews and swaps which one is visible on
 * each click, turning the text grey when the second view is shown. Callers fill it with setContent
 * and setDateText, and must call setMessage before the first click because onClick reads the
 * stored notice and context. Each click logs an analytics event and records the notice as seen.
 * For types 1 and 2 it raises an order-number high-water mark in shared preferences; for type 3 it
 * marks the notice read in the local database.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.control.DNImportantNoticeDBControl;
import com.ixleria.donutlive.db.model.DNImportantNoticeDBModel;
import com.ixleria.donutlive.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

public class StretchyTextView extends LinearLayout implements View.OnClickListener
{
	
	private static final int DEFAULT_MAX_LINE_COUNT = 1;
	
	private static final int SPREADTEXT_STATE_NONE = 0;
	
	private static final int SPREADTEXT_STATE_RETRACT = 1;
	
	private static final int SPREADTEXT_STATE_SPREAD = 2;
	
	
	private int mState;
	private boolean flag=false;
	
	private int maxLineCount;
	
	private TextView dateTextView;
	private TextView contentText;
	private TextView contentText1;
	private InnerRunnable runable;

	private Context ctx;
	private DNImportantNoticeDBModel message = null;
	private boolean isShow = false;
	
	
		public StretchyTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
		    // Inflates the item layout with this view as its parent, so the three TextViews are
		    // found inside it and the whole item becomes the click target.
		    View root = inflate(context, R.layout.activity_important_notice_item_tv, this);
			root.setPadding(0, -1, 0, 0);
			this.maxLineCount = DEFAULT_MAX_LINE_COUNT;
	        this.isShow = false;
			this.contentText = ((TextView)root.findViewById(R.id.content_textview));
	        this.contentText1 = ((TextView)root.findViewById(R.id.content_textview1));
	        this.dateTextView = ((TextView)root.findViewById(R.id.date_text_view));
			root.setOnClickListener(this);
		}
		
		public StretchyTextView(Context context){
			
			this(context,null);
			
		}
		

		/**
		 * The grey set here stays after hideAll, which only changes visibility, until
		 * setContentTextColor sets a new colour.
		 */
		private void showAll() {
			contentText.setTextColor(Color.rgb(113, 113, 113));
	        contentText1.setTextColor(Color.rgb(113, 113, 113));
			contentText.setVisibility(TextView.GONE);
			contentText1.setVisibility(TextView.VISIBLE);
		}

		private void hideAll() {
			contentText.setVisibility(TextView.VISIBLE);
			contentText1.setVisibility(TextView.GONE);
		}
		@Override
		public void onClick(View v)
		{
			 MobclickAgent.onEvent(ctx, "me_mymessage_special_check_click");

				flag=false;
	            // isShow starts false, so the first click shows contentText1 and the next one
	            // returns to contentText.
	            if(this.isShow) {
	                this.isShow = false;
	                hideAll();
				}else {
	                this.isShow = true;
	                showAll();
				}
	            //调用该控件的onMeasure
				this.requestLayout();
	            
	            // This runs after the swap and needs message from setMessage; with no message set,
	            // the call on it fails here.
	            int imType = message.getImportant_notice_type();
	            switch (imType) {
				case 1:
				case 2: {
					// Keeps the largest order number seen: with 5 stored, a notice numbered 7
					// stores 7, while a notice numbered 3 leaves 5.
					int numberDB = message.getImportant_notice_order_number();
					int number = (Integer) SPUtil.get(ctx, "my_message_order_number", 0);
					if (numberDB > number) {
						SPUtil.putAndApply(ctx, "my_message_order_number", numberDB);
						number = (Integer) SPUtil.get(ctx, "my_message_order_number", 0);
					}
				}
				break;
				case 3: {
					// The database is written only on the first read, so further clicks on an
					// already read notice do not update it again.
					if(!message.isImportant_notice_whether_read()){
						message.setImportant_notice_whether_read(true);
						DNImportantNoticeDBControl.getInstance().update(message);
					}
				}
					break;

				default:
					break;
				}
	            
		}
		
		
	    /**
	     * Both TextViews get the same text, so the swap in onClick always shows the current
	     * content.
	     */
	    public final void setContent(CharSequence text){
			contentText.setText(text, TextView.BufferType.NORMAL);
			contentText1.setText(text, TextView.BufferType.NORMAL);
	    	mState = SPREADTEXT_STATE_SPREAD;
	        flag=false;
	    	
	        //调用该控件的onMeasure方法
	    	requestLayout();
	    }



	public void setMessage(Context context, DNImportantNoticeDBModel message){
		this.message = message;
		this.ctx = context;
	}
		
	    class InnerRunnable implements Runnable{
			@Override
			public void run() {
		      
				if (mState == SPREADTEXT_STATE_SPREAD) {
	                contentText.setMaxLines(maxLineCount);
					
					mState = SPREADTEXT_STATE_RETRACT;
					
				} else if (mState == SPREADTEXT_STATE_RETRACT) {
	                contentText.setMaxLines(Integer.MAX_VALUE);
					
					mState = SPREADTEXT_STATE_SPREAD;
					
					
				}
				
			}
			
		}
	    
	  
	    @Override
	    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	        super.onLayout(changed, left, top, right, bottom);
	        
	    }

	    public void setMaxLineCount(int maxLineCount){
			
			this.maxLineCount = maxLineCount;
			
		}

		public void setContentTextColor(int contentTextColor){
			contentText.setTextColor(contentTextColor);
			contentText1.setTextColor(contentTextColor);
		}
		
		public void setContentTextSize(float textSize){
			// Only contentText is resized; contentText1 keeps its current size.
			contentText.setTextSize(textSize);
		}
		public void setDateText(String text){
			// Guards against a layout without the date view, where findViewById returns null.
			if(null != dateTextView){
				dateTextView.setText(text);
				}
		}
		public void setContentTextBold(){
			contentText.getPaint().setFakeBoldText(true);
		}
	    public void setBottomTextGravity(int gravity)
		{
		}

}
