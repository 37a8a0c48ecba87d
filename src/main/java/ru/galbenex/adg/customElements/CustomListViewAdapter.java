/*
 * Binds each RowItem's title into a row inflated from the layout id kept at construction, reusing
 * recycled rows instead of inflating new ones.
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

/**
 * One title row per RowItem, in the given row layout.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {
	private final int resourceId;

	public CustomListViewAdapter(Context context, int resourceId, List<RowItem> items) {
		super(context, resourceId, items);
		this.resourceId = resourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout must contain a TextView with id tv_diets_lv, since the title is written
		// into it on every call.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
		((TextView) convertView.findViewById(R.id.tv_diets_lv)).setText(getItem(position).get_Title());
		return convertView;
	}
}
