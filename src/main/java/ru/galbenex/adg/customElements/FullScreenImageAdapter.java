/*
 * Creates one ImageView per page and has Picasso fetch its image from a fixed base address plus
 * the page's name, fitted to the centre; pages leaving the pager are removed from the container.
 */
package ru.galbenex.adg.customElements;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One full-screen demotivator per page, loaded by name from the server. The list is shared with
 * the caller, who refills it and calls notifyDataSetChanged.
 */
public class FullScreenImageAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<String> names;

    public FullScreenImageAdapter(Activity activity, ArrayList<String> names, boolean unused) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a
        // refilled list shows new images at old positions.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(activity);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Loading is asynchronous: the view is returned empty and filled when the image arrives.
        Picasso.with(activity).load("http://content.example/loseweight/demotivators/" + names.get(position)).into(iv);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
