/*
 * Shows rows for an about screen, and each adapter instance is set at construction to inflate
 * either a header layout or a card layout for every row. When no view is passed in, getView
 * inflates one. For cards it tags the view with a holder of five text fields, then copies the row
 * item's name, author, text, version and license into them. getItemViewType returns the position
 * and getViewTypeCount returns the item count, so each position has its own view type and a
 * recycled view only comes back to the position it was built for.
 */
package ru.galbenex.adg.customElements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.galbenex.adg.R;

public class AboutCardsLVAdapter extends ArrayAdapter<RowItemAbout> {

	private static final int TYPE_HEADER = 0;
	/**
	 * Only compared with TYPE_HEADER (0). The default 0 selects the header layout, and any other
	 * value selects the card layout.
	 */
	private int type = 0;
	
	Context context;
	public AboutCardsLVAdapter(Context context, int resourceId, List<RowItemAbout> items, int type) {
		super(context, resourceId, items);
		this.context = context;
		this.type = type;
	}
	
	private class ViewHolder {
		TextView tv_name;
		TextView tv_autor;
		TextView tv_text;
		TextView tv_version;
		TextView tv_license;
	}
	
	@Override
    public int getItemViewType(int position) {
        return position;
    }
     
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null for the header layout, and that null is what setTag stores.
		ViewHolder holder = null;
		RowItemAbout rowItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			if(type == TYPE_HEADER){
				convertView = mInflater.inflate(R.layout.about_header, null);
			}else{
				convertView = mInflater.inflate(R.layout.about_cardview_item, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tvLibName);
				holder.tv_autor = (TextView) convertView.findViewById(R.id.tvLibAutor);
				holder.tv_text = (TextView) convertView.findViewById(R.id.tvLibText);
				holder.tv_version = (TextView) convertView.findViewById(R.id.tvLibVersion);
				holder.tv_license = (TextView) convertView.findViewById(R.id.tvLibLicenseType);
			}
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		if(type == TYPE_HEADER){
			// the header layout has no holder and nothing to fill in
		}else{
			holder.tv_name.setText(rowItem.getName());
			holder.tv_autor.setText(rowItem.getAutor());
			holder.tv_text.setText(rowItem.getText());
			holder.tv_version.setText(rowItem.getVersion());
			holder.tv_license.setText(rowItem.getLicense());
		}
		
		return convertView;
	}
	
	@Override
    public int getViewTypeCount() {
        return getCount();
    }
}
