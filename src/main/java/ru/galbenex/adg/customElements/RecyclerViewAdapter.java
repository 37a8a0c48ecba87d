/*
 * A RecyclerView adapter that renders a list of RowItemAbout records: position 0 uses a header
 * layout with two group links, and every other position uses a card item layout. getItemViewType
 * picks the type from the position, and onCreateViewHolder inflates the matching layout into a
 * VHHeader or VHItem. onBindViewHolder then copies the record's five Spanned fields into the
 * holder's text views. The record at index 0 therefore supplies the header text, so callers put
 * header data first. The adapter keeps the list and context references it is given and reads the
 * list on every count and bind.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.galbenex.adg.R;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Used only by the header's link handlers, to resolve the group URLs and start their
     * activities.
     */
    private Context ctx;
    
    /**
     * Caches the five text views of an item card, looked up once per inflated view, so binding
     * does no view lookups.
     */
    class VHItem extends RecyclerView.ViewHolder {
    
        private TextView name;
        private TextView autor;
        private TextView text;
        private TextView version;
        private TextView license;
    
        public VHItem(View itemView) {
            super(itemView);
            
            name = (TextView) itemView.findViewById(R.id.tvLibName);
            autor = (TextView) itemView.findViewById(R.id.tvLibAutor);
            text = (TextView) itemView.findViewById(R.id.tvLibText);
            version = (TextView) itemView.findViewById(R.id.tvLibVersion);
            license = (TextView) itemView.findViewById(R.id.tvLibLicenseType);
        }
    }
    
    /**
     * Holds the same five text views as VHItem plus the two clickable group rows that exist only
     * in the header layout.
     */
    class VHHeader extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView autor;
        private TextView text;
        private TextView version;
        private TextView license;
        
        private LinearLayout ll_vk_group;
        private LinearLayout ll_ok_group;

        public VHHeader(final View itemView) {
            super(itemView);
            
            name = (TextView) itemView.findViewById(R.id.tvLibName);
            autor = (TextView) itemView.findViewById(R.id.tvLibAutor);
            text = (TextView) itemView.findViewById(R.id.tvLibText);
            version = (TextView) itemView.findViewById(R.id.tvLibVersion);
            license = (TextView) itemView.findViewById(R.id.tvLibLicenseType);
            ll_vk_group = (LinearLayout) itemView.findViewById(R.id.ll_group_vk);
            ll_ok_group = (LinearLayout) itemView.findViewById(R.id.ll_group_ok);
        }
    }

    /**
     * getItemViewType returns only these two values, so onCreateViewHolder receives no other view
     * type.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    
    /**
     * Holds one entry per row, header included, so getItemCount counts the header as a row.
     */
    private List<RowItemAbout> records;

    public RecyclerViewAdapter(List<RowItemAbout> records, Context ctx) {
        this.records = records;
        this.ctx = ctx;
    }

    private boolean isPositionHeader(int position) {
        // Only the first row is the header; an empty list yields a count of 0 and no header.
        return position == 0;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The record is fetched before the holder check because both holder kinds display the same
        // five fields.
        RowItemAbout record = records.get(position);
        if (holder instanceof VHItem) {
            ((VHItem)holder).name.setText(record.getName());
            ((VHItem)holder).autor.setText(record.getAutor());
            ((VHItem)holder).text.setText(record.getText());
            ((VHItem)holder).version.setText(record.getVersion());
            ((VHItem)holder).license.setText(record.getLicense());
        } else if (holder instanceof VHHeader) {
            ((VHHeader)holder).name.setText(record.getName());
            ((VHHeader)holder).autor.setText(record.getAutor());
            ((VHHeader)holder).text.setText(record.getText());
            ((VHHeader)holder).version.setText(record.getVersion());
            ((VHHeader)holder).license.setText(record.getLicense());
            ((VHHeader)holder).ll_vk_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set again on every bind, replacing the previous listener. The click opens
                    // the VK group URL from resources with ACTION_VIEW.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.group_vk_url)));
                    ctx.startActivity(i);
    
                }
            });
            ((VHHeader)holder).ll_ok_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the OK group URL from resources with ACTION_VIEW, in the same way as
                    // the VK row.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.group_ok_url)));
                    ctx.startActivity(i);
    
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = null;
        RecyclerView.ViewHolder holder = null;
        
        // Both layouts are inflated against the parent with attachToRoot false, so layout params
        // come from the RecyclerView while the RecyclerView does the attaching.
        if (viewType == TYPE_HEADER) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.about_header, parent, false);
            holder = new VHHeader(layoutView);
        } else {
            // The viewType here is always TYPE_ITEM, so this branch always inflates the card
            // layout before the VHItem is built.
            if (viewType == TYPE_ITEM) {
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.about_cardview_item, parent, false);
            }
            holder = new VHItem(layoutView);
        }
        return holder;
    }

}
