/*
 * Supplies a Gallery with items that each show one remote image, with a progress bar shown until
 * the image loads. The file names come from the array passed to the constructor, and each is
 * appended to a fixed base URL. Views are reused through a holder stored as the view's tag. Each
 * item is sized from the current display metrics, so items scale with the screen.
 */
package ru.galbenex.adg.customElements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ru.galbenex.adg.R;

public class GalleryImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Background resource id read from the theme at construction, or 0 when the attribute is not
     * set; it is applied to every image view.
     */
    int GalItemBg;
    private String[] mImageIds;

    public GalleryImageAdapter(Context c,String[] image) {
        mContext = c;
        mImageIds=image;
        // The TypedArray must be recycled after the single read so that it is released for reuse.
        TypedArray attr = c.obtainStyledAttributes(R.styleable.GalleryTheme);
        GalItemBg = attr.getResourceId(R.styleable.GalleryTheme_android_galleryItemBackground, 0);
        attr.recycle();
    }

    public int getCount() {
        return mImageIds.length;
    }

    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the file name at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    // inflates a gallery item and loads its image
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;


        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // A fresh view is inflated and its children looked up only once; recycled views reuse the
        // holder from their tag, which skips the inflate and the lookups.
        if(convertView == null)
        {
            view = vi.inflate(R.layout.image_gallery, null);

            holder = new ViewHolder();
            holder.iv = (ImageView)view.findViewById(R.id.imageView1);
            holder.pg = (ProgressBar) view.findViewById(R.id.pg_img);

            view.setTag( holder );
        }
        else
        {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The bar is shown again on every bind because a recycled view may have hidden it after a
        // previous load; it is hidden only on success, so it stays visible after an error.
        holder.pg.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load("http://diet-images.example/loseweight/demotivators/" +mImageIds[position]).into(holder.iv, new Callback() {
            @Override
            public void onSuccess() {
                holder.pg.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            }
        });
        holder.iv.setBackgroundResource(GalItemBg);
        DisplayMetrics displaymetrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        // item size is derived from the smaller screen side
        if(width<height)
            height=width;
        // For a 1080x1920 screen, height becomes 1080, so the width is 1080/2.88 = 375 and the
        // height is 375/1.39 = 269.78, truncated to 269.
        view.setLayoutParams(new Gallery.LayoutParams((int)(height/2.88),(int)(height/2.88/1.39)));
        return view;
    }
    /**
     * Caches the two child views of one item so that rebinding avoids findViewById.
     */
    private class ViewHolder
    {

        ImageView iv;
        ProgressBar pg;
    }
}
