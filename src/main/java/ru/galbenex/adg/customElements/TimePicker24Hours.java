package ru.galbenex.adg.customElements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * A time picker that always shows 24 hours; it starts at the current time.
 */
public class TimePicker24Hours extends TimePicker {

	public TimePicker24Hours(Context context) {
		super(context);
		setIs24HourView(true);
	}

	public TimePicker24Hours(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIs24HourView(true);
	}
}
