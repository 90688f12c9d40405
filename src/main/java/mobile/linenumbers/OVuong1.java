/*
 * Square ImageView: after the normal measure pass it copies the measured width into the height, so
 * an image cell stays square whatever height its parent allows.
 */
package mobile.linenumbers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OVuong1 extends ImageView {

	public OVuong1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OVuong1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OVuong1(Context context) {
		super(context);
	}

	// keep the image square: height follows the measured width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure (widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth(); 
		setMeasuredDimension(width,width  );
	
	}  
	
}
