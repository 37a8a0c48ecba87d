/*
 * Binds comments into a RecyclerView with the lv_comments layout, where each VH holds the row's
 * text views, its container and its ripple wrapper. onBindViewHolder fills in the author name,
 * elapsed time, text and 1-based number, and hides the container when pid contains "-777". It
 * picks a background drawable by position parity, which a third drawable replaces when the
 * device's OpenUDID equals the comment's nic. A tap on the ripple layout reports the bound
 * position to the listener given through setOnItemClickListener, if one is set. The constructor
 * stores the caller's list reference, so that list's size and order are what the adapter shows.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import org.openudid.OpenUDID_manager;

import ru.galbenex.adg.R;

public class CustomRVAComments extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Recomputed from the position at the start of each bind, so it holds nothing between rows.
     */
    private boolean chetnoe = false;
    private List<RowItemComments> records;
    private Context ctx;

    public CustomRVAComments(List<RowItemComments> recordList, Context ctx){
        this.records = recordList;
        this.ctx = ctx;
    }


    @Override
    public int getItemCount(){
        // Reads the current size of the caller's list, and RecyclerView only picks up changes to
        // it after a notify call on the adapter.
        return records.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        final RowItemComments rowItem = records.get(position);
        if (position%2 == 0)
            chetnoe = true;
        else
            chetnoe = false;

        // The cast holds because onCreateViewHolder only ever creates VH instances.
        VH viewHolder = (VH) holder;
        viewHolder.rl_comment_lv.setVisibility(rowItem.getPid().contains("-777") ? View.INVISIBLE : View.VISIBLE);

        viewHolder.tv_date.setText(rowItem.getElapsedTime(ctx));
        viewHolder.tv_name.setText(rowItem.getName(ctx));
        // Formatted with the default locale, so the digits follow the device's locale. Position 0
        // shows "#1".
        viewHolder.tv_number.setText(String.format(Locale.getDefault(), "#%d", position + 1));
        viewHolder.tv_text.setText(rowItem.getText());
        // A new listener is set on each bind and captures that bind's position. The listener field
        // is read at click time, so a listener set after binding still receives taps.
        viewHolder.mrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick != null){
                    onItemClick.Clicked(position);
                }
            }
        });
        if(chetnoe){
            // setBackground needs API 16 (JELLY_BEAN), and older versions use
            // setBackgroundDrawable. Even positions get fon_button_google and odd positions get
            // fon_button_google_chetnoe.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                viewHolder.rl_comment_lv.setBackground(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.fon_button_google, null));
            else
                viewHolder.rl_comment_lv.setBackgroundDrawable(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.fon_button_google, null));
        }else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                viewHolder.rl_comment_lv.setBackground(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.fon_button_google_chetnoe, null));
            else
                viewHolder.rl_comment_lv.setBackgroundDrawable(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.fon_button_google_chetnoe, null));
        }

        // Checked after the parity drawable so that a match replaces it. The init and null checks
        // keep equals from being called on a null id.
        if(OpenUDID_manager.isInitialized() && OpenUDID_manager.getOpenUDID() != null && OpenUDID_manager.getOpenUDID().equals(rowItem.getNic())){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                viewHolder.rl_comment_lv.setBackground(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.fon_button_google_my, null));
            else
                viewHolder.rl_comment_lv.setBackgroundDrawable(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.fon_button_google_my, null));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Inflated against the parent with attachToRoot false, so the row's XML layout params
        // apply and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_comments, parent, false);
        return new VH(view) ;
    }

    /**
     * Callback for row taps, and Clicked receives the position captured at bind time.
     */
    public interface onItemClick{
        void Clicked(int pos);
    }
    private onItemClick onItemClick;
    /**
     * Passing null stops click reports, since onClick checks the field for null.
     */
    public void setOnItemClickListener(onItemClick click){
        onItemClick = click;
    }
    /**
     * Looks up the views once per created row, so onBindViewHolder only sets values.
     */
    class VH extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_date;
        TextView tv_text;
        TextView tv_number;
        RelativeLayout rl_comment_lv;
        MaterialRippleLayout mrl;


        VH(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name_lv_comments);
            tv_date = (TextView) v.findViewById(R.id.tv_time_lv_comments);
            tv_text = (TextView) v.findViewById(R.id.tv_text_lv_comments);
            tv_number = (TextView) v.findViewById(R.id.tv_number_comments);
            rl_comment_lv = (RelativeLayout) v.findViewById(R.id.rl_comment_lv);
            mrl = (MaterialRippleLayout) v.findViewById(R.id.mrlLVComments);

        }
    }
}
