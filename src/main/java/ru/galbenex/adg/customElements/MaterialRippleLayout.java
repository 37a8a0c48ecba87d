package ru.galbenex.adg.customElements;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A clickable frame around one row or button that shows the system ripple when touched.
 */
public class MaterialRippleLayout extends FrameLayout {

	public MaterialRippleLayout(Context context) {
		this(context, null);
	}

	public MaterialRippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });
		setForeground(a.getDrawable(0));
		a.recycle();
		setClickable(true);
	}
}
