/*
 * Fills comment rows in a ListView, each showing the author name, the elapsed time, the text and
 * the row's 1-based number. Row backgrounds alternate between two colors by position parity, and a
 * third color replaces them when the device's OpenUDID equals the comment's nic. A comment whose
 * pid contains "-777" has its row container set INVISIBLE, which still keeps its space in the
 * layout. The view type equals the position and the type count equals the item count, so a row
 * view is only recycled for the position it was built for.
 */
package ru.galbenex.adg.customElements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.openudid.OpenUDID_manager;

import ru.galbenex.adg.R;

public class CustomLVAComments extends ArrayAdapter<RowItemComments> {
	
	Context context;
	/**
	 * Set at the start of each getView call from the position and read later in that same call, so
	 * it carries nothing from one row to the next.
	 */
	private boolean chetnoe = false;
	public CustomLVAComments(Context context, int resourceId, List<RowItemComments> items) {
		super(context, resourceId, items);
		this.context = context;
	}
	
	private class ViewHolder {
		TextView tv_name;
		TextView tv_date;
		TextView tv_text;
		TextView tv_number;
		RelativeLayout rl_comment_lv;
	}
	
	@Override
    public int getItemViewType(int position) {
        return position;
    }
     
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowItemComments rowItem = getItem(position);
		
		// Positions count from 0, so position 0 is even and gets the first color, and position 1
		// gets the second.
		if (position%2 == 0)
			chetnoe = true;
		else
			chetnoe = false;
		
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_comments, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_lv_comments);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_time_lv_comments);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text_lv_comments);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number_comments);
			holder.rl_comment_lv = (RelativeLayout) convertView.findViewById(R.id.rl_comment_lv);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		holder.rl_comment_lv.setVisibility(rowItem.getPid().contains("-777") ? View.INVISIBLE : View.VISIBLE);
		
		holder.tv_date.setText(rowItem.getElapsedTime(context));
		holder.tv_name.setText(rowItem.getName(context));
		// Shows the position plus 1, so the first row reads "#1".
		holder.tv_number.setText("#" + Integer.toString(position+1));
		holder.tv_text.setText(rowItem.getText());
		// The background is set on every call, so the color always follows the current position.
		if(chetnoe)
			holder.rl_comment_lv.setBackgroundColor(Color.parseColor("#e4f9e4"));
		else
			holder.rl_comment_lv.setBackgroundColor(Color.parseColor("#e4f9af"));
		
		// Runs after the parity color so that a match overrides it. The isInitialized and null
		// checks come first, so equals is never called on a null id.
		if(OpenUDID_manager.isInitialized() && OpenUDID_manager.getOpenUDID() != null && OpenUDID_manager.getOpenUDID().equals(rowItem.getNic())){
			holder.rl_comment_lv.setBackgroundColor(Color.parseColor("#dad200"));
		}
		
		return convertView;
	}
	
	@Override
    public int getViewTypeCount() {
        return getCount();
    }
}
