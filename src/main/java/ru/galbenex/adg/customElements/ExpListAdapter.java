/*
 * Feeds an expandable list whose groups show a title with a left icon and whose children show a
 * name over a value labelled as kcal per hour. The three lists are parallel: group g reads
 * groups.get(g), titles.get(g) and icons.get(g), so they need equal lengths. Ids are plain
 * positions and are not stable.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ExpListAdapter extends BaseExpandableListAdapter {
	private final Context context;
	/**
	 * Each child array needs at least two items: [0] is shown as the name and [1] gets the suffix
	 * ккал/ч, so {"Бег", "600"} shows 600 ккал/ч.
	 */
	private final ArrayList<ArrayList<String[]>> groups;
	private final ArrayList<String> titles;
	private final ArrayList<Integer> icons;

	public ExpListAdapter(Context context, ArrayList<ArrayList<String[]>> groups, ArrayList<String> titles, ArrayList<Integer> icons) {
		this.context = context;
		this.groups = groups;
		this.titles = titles;
		this.icons = icons;
	}

	@Override public int getGroupCount() { return groups.size(); }
	@Override public int getChildrenCount(int g) { return groups.get(g).size(); }
	@Override public Object getGroup(int g) { return groups.get(g); }
	@Override public Object getChild(int g, int c) { return groups.get(g).get(c); }
	@Override public long getGroupId(int g) { return g; }
	@Override public long getChildId(int g, int c) { return c; }
	/**
	 * Ids are positions, which shift whenever the lists change.
	 */
	@Override public boolean hasStableIds() { return false; }
	@Override public boolean isChildSelectable(int g, int c) { return true; }

	@Override
	public View getGroupView(int g, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		tv.setText(titles.get(g));
		// The icon entry is a drawable resource id for the left side; 0 on the other sides means
		// no drawable.
		tv.setCompoundDrawablesWithIntrinsicBounds(icons.get(g), 0, 0, 0);
		tv.setPadding(16, tv.getPaddingTop(), 16, tv.getPaddingBottom());
		return convertView;
	}

	@Override
	public View getChildView(int g, int c, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(g).get(c)[0]);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(groups.get(g).get(c)[1] + " ккал/ч");
		return convertView;
	}
}
