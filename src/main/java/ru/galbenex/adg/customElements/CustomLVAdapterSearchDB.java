/*
 * Lists search results by title in the row layout given to the constructor, which must contain a
 * TextView with id tv_diets_lv.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.galbenex.adg.R;

public class CustomLVAdapterSearchDB extends ArrayAdapter<RowItemSearchDB> {
	private final int resource;

	public CustomLVAdapterSearchDB(Context context, int resource, List<RowItemSearchDB> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a recycled one just gets its text replaced, and false
		// keeps the inflater from attaching the new row to the list.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		((TextView) convertView.findViewById(R.id.tv_diets_lv)).setText(getItem(position).get_Title());
		return convertView;
	}
}
