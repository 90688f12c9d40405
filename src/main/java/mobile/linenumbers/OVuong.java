/*
 * Shows one game value in a square cell, with its height set to its width in onMeasure. Adapters
 * call showNumber each time the cell is bound. Every branch sets the text size and colour again,
 * so a recycled cell keeps nothing from its previous value. The background fill colour for each
 * value comes from GameState.
 */
package mobile.linenumbers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * A square grid cell that shows one number; showNumber sets its size, colour, animation and text
 * from that value.
 */
public class OVuong extends TextView {
	private TextView numberLabel;

	public OVuong(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OVuong(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OVuong(Context context) {
		super(context);
	}

	// keep the cell square: height follows the measured width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure (widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth(); 
		setMeasuredDimension(width,width  );
	} 

	public void showNumber(int num)
	{
		numberLabel = findViewById(R.id.tvOvuong);
		Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
		Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha);
		
		numberLabel.endBatchEdit();
        numberLabel.animate().cancel();
        
        onAnimationEnd();
        
		// Values of 10 or more show their tens digit in black and play the rotate animation; for
		// example, 37 displays "3".
		if (num >=10 ){			
			setTextSize(28);
			setTextColor(Color.BLACK);
			numberLabel.startAnimation(animation1);
			setText(""+num/10);
		}
		if (num == 0){
			setTextSize(15);
			setTextColor(Color.WHITE);	
		}
		// Negative values fade in with the alpha animation and show their absolute value in red,
		// so -4 displays "4". Zero shows a blank in smaller white text.
		if (num < 0){
			numberLabel.startAnimation(animation2);
			setTextSize(28);
			setTextColor(Color.RED);	
		}
		if (num < 10 & num > 0){
			setTextSize(28);
			setTextColor(Color.BLACK);
		}
		
		// The view's background must be a GradientDrawable, or this cast throws. Its fill is set
		// to the colour GameState gives for the same value.
		GradientDrawable background = (GradientDrawable) getBackground();		
		background.setColor(GameState.getInstance().getColor(num));
		setBackground( background );
		setText(num == 0 ? " " : (num >= 10 ? (""+(num/10)) : (""+Math.abs(num))));  
	} 
	
}
