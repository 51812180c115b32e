/*
 * Shows a number that counts up from zero to a target in steps, in the font from FontUtils.
 * setText with a Handler parses the text as a double and posts a Runnable that adds one thirtieth
 * of the target per tick and shows it with two decimal places, reposting itself until it reaches
 * the target. reset restarts the last count from zero when the shown value equals the target.
 */
package com.vallalor.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallalor.common.FontUtils;

import java.text.NumberFormat;

public class AutoNumber extends FontTextView{

	Runnable r=null;
	private Handler handler;
	double startnum=0;
	double newnum;
	double oldnum;
	private CharSequence text;
	public AutoNumber(Context context, Handler handler) {
		super(context);
		init(context);
	}
	
	public AutoNumber(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	public AutoNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		init(context);
	}
	
	private void init(Context context){

		setTypeface(FontUtils.getFont(context));
	}
	public CharSequence getText() {
		return super.getText();
	}
	
	public void reset(){
		if(oldnum == newnum){
			setText(text,null,handler);
		}
		
	}
	
	public void setText(CharSequence text, TextView.BufferType type,final Handler myHandler)
	{
		if(text == null){
			setText("");
		}else{
			// A count still running stops before the new one starts.
			if(r != null){
				handler.removeCallbacks(r);
			}
			// The handler is replaced only after the old Runnable has been removed from the
			// handler it was posted to.
			handler=myHandler;
			this.text = text;

	        // Each count starts again from zero, not from the value shown before.
	        oldnum=0;
	        newnum=Double.valueOf(text.toString());

	        final NumberFormat af=NumberFormat.getIntegerInstance();
	        af.setMinimumFractionDigits(2);
	        r=new Runnable(){
	            public void run(){
	                // Example: a target of 300 adds 10 per tick, giving 30 ticks 15 ms apart, and
	                // a step past the target is clamped to it. A target of 0 takes the else branch
	                // and shows 0.00 once.
	                oldnum+=(newnum/30);
	                if(startnum<newnum){
	                    if(oldnum>newnum){
	                        oldnum=newnum;
	                    }	
	                    setText(af.format(oldnum));
	                    if(oldnum<newnum){
	                        handler.postDelayed(r,15);
	                    }
	                }
	                else{
	                    if (oldnum==newnum)
	                    setText(af.format(oldnum));
	                }
	            }
	        };
	        handler.postDelayed(r, 10);
		}
	}
	
}
