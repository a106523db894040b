package com.calredex.classic.custometextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.calredex.classic.R;

/**
 * Shrinks its text size so that a single line fits the view's width, searching between minTextSize
 * and the size it was created with.
 */
public class AutoScaleTextView extends TextView{

    private float normalSize = 40;

    // Default constructor override
    public AutoScaleTextView(Context context)
    {
        this(context, null);
    		Typeface type=Typeface.createFromAsset(context.getAssets(), "fonts/noteworthy.ttf");        
    		this.setTypeface(type,Typeface.BOLD);
    		this.setIncludeFontPadding(false);
       
    }

    // Default constructor when inflating from XML file
    public AutoScaleTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.autoScaleTextViewStyle);
        Typeface type=Typeface.createFromAsset(context.getAssets(), "fonts/noteworthy.ttf");        
		this.setTypeface(type,Typeface.BOLD);
		this.setIncludeFontPadding(false);
    }

    // Default constructor override
    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
		Typeface type=Typeface.createFromAsset(context.getAssets(), "fonts/noteworthy.ttf");        
		this.setTypeface(type,Typeface.BOLD);
		this.setIncludeFontPadding(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, defStyle, 0);
        // When minTextSize is unset, the minimum is 10 px.
        minTextSize = a.getDimension(R.styleable.AutoScaleTextView_minTextSize, 10f);
        a.recycle();
        
        
        // Retrieve the text size set from either XML or style
        preferredTextSize =this.getTextSize(); 
    }
    	/**
    	 * preferredTextSize is read once at construction. refitText never writes it, so text can
    	 * grow back after a width increase.
    	 */
    	private float minTextSize, preferredTextSize;
    
		private Paint textPaint = new Paint();

	public void setMinTextSize(float minTextSize) {
	    this.minTextSize = minTextSize;
	}
	
	private void refitText(String text, int textWidth) {
		if (textWidth <= 0 || text==null || text.length()==0)
			return;
	        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
	        // Measuring works on a copy so the search doesn't change the size the view draws with.
	        textPaint.set(this.getPaint());
	        // Binary search between the bounds without losing them for later refits
	        float lo = minTextSize;
	        float hi = preferredTextSize;
	        // this checks how wide the text is, then adjusts the text size
	        while ((hi - lo) > 0.5f)
	        {
	            float size = (hi + lo) / 2;
	            textPaint.setTextSize(size);
	            // An exact fit counts as too big.
	            if (textPaint.measureText(text) >= targetWidth)
	                hi = size; // too big
	            else
	                lo = size; // too small
	        }
	        // Use min size, so we are sure it will fit
	        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
	    
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
	      final int before, final int after) {
	        // Before layout getWidth() is 0, so refitText returns early.
	        refitText(text.toString(), getWidth());
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    if (w != oldw) {
	      refitText(this.getText().toString(), w);
	        }
	}
    
    
}
