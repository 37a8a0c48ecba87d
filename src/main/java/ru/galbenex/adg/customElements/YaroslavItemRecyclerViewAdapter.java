/*
 * Binds a list of YaroslavItem records to rows that show an icon and a name, and reports taps by
 * list position. Items of the YouTube type load a thumbnail by their code name. All other items
 * load their icon resource through Picasso. The adapter reads the list it was given on every bind
 * and count.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.galbenex.adg.Helpers.Constants;
import ru.galbenex.adg.R;

public class YaroslavItemRecyclerViewAdapter extends RecyclerView.Adapter<YaroslavItemRecyclerViewAdapter.ViewHolder> {

	private List<YaroslavItem> records;
	int lastPosition = 0;
	
	public interface OnItemClickListener {
		void onItemClick(int Position);
	}
	private OnItemClickListener listener;
	
	private Context ctx;

	/**
	 * Caches the three child views so each bind skips the lookups.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView icon;
		private TextView name;
		private MaterialRippleLayout mrl;

		public ViewHolder(View view) {
			super(view);

			icon = (ImageView) view.findViewById(R.id.iv_icon_yaroslav_item);
			name = (TextView) view.findViewById(R.id.tv_yaroslav_item_name);
			mrl = (MaterialRippleLayout) view.findViewById(R.id.mrlYaroslavItem);
		}
	}

	public YaroslavItemRecyclerViewAdapter(Context ctxParent, List<YaroslavItem> records) {
		this.records = records;
		ctx = ctxParent;
	}
	
	@Override
	public int getItemCount() {
		return records.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int i) {
		// Each bind loads the image again and replaces the click listener, so a reused row shows
		// only the current item.
		final YaroslavItem item = records.get(i);

		// type 1 items are videos: show the video thumbnail
		if (records.get(i).getType() == Constants.YAROSLAV_VIDEO.TYPE_YOUTUBE) {
			Picasso.with(ctx).load("https://img.youtube.com/vi/"+item.getItemCodeName()+"/0.jpg").into(viewHolder.icon);
		} else {
			Picasso.with(ctx).load(item.getIconResId()).into(viewHolder.icon);
		}
		viewHolder.name.setText(item.getName());

		viewHolder.mrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					// Sends the position captured at bind time; the listener looks the item up in
					// its own list.
					listener.onItemClick(i);
				}
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yaroslav_item_view, viewGroup, false);
		ViewHolder holder = new ViewHolder(view);
		// The holder is also stored as the view's tag, in addition to RecyclerView's own tracking.
		view.setTag(holder);
		
		return holder;
	}


	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
