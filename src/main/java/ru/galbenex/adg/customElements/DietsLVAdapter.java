/*
 * Shows an array of strings in rows of the diets_lv layout, inflating a new row on every getView
 * call and setting its text to the string at that position.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ru.galbenex.adg.R;

public class DietsLVAdapter extends ArrayAdapter<String> {
	/**
	 * Refers to the TextView of the row built by the most recent getView call.
	 */
	TextView textView;
	private final Context context;
	private final String[] values;

	public DietsLVAdapter(Context context, String[] values) {
		super(context, R.layout.diets_lv, values);
		this.context = context;
		this.values = values;
	}

	/**
	 * Returns the TextView from the latest getView call, or null before the first call.
	 */
	public TextView getTextView(int position){
		return textView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused, and the row is inflated against the parent with attachToRoot
		// false.
		View rowView = inflater.inflate(R.layout.diets_lv, parent, false);
		this.textView = (TextView) rowView.findViewById(R.id.tv_diets_lv);

		this.textView.setText(values[position]);		

		return rowView;
	}
}
