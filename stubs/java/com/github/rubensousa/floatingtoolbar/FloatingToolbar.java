// Small stand-in for rubensousa's FloatingToolbar (not served by Maven): only the members the app calls.
package com.github.rubensousa.floatingtoolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import ru.galbenex.adg.R;

/** A bar of the app:floatingMenu items (icon over title) that the attached FAB opens; a tap on an item reports it and closes the bar. */
public class FloatingToolbar extends LinearLayout {

    public interface ItemClickListener {
        void onItemClick(MenuItem item);

        void onItemLongClick(MenuItem item);
    }

    private FloatingActionButton fab;
    private ItemClickListener listener;
    private boolean autoHide;
    private final RecyclerView.OnScrollListener scroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (autoHide && getVisibility() == VISIBLE) hide();
        }
    };

    public FloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingToolbar);
        int menuRes = a.getResourceId(R.styleable.FloatingToolbar_floatingMenu, 0);
        a.recycle();
        if (menuRes == 0) return;
        PopupMenu popup = new PopupMenu(context, this);
        popup.inflate(menuRes);
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            Button b = new Button(context);
            b.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            b.setText(item.getTitle());
            b.setTextSize(11);
            b.setTextColor(0xFFFFFFFF);
            b.setAllCaps(false);
            b.setBackgroundColor(0);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    if (listener != null) listener.onItemClick(item);
                }
            });
            b.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) listener.onItemLongClick(item);
                    return true;
                }
            });
            addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void attachFab(FloatingActionButton fab) {
        this.fab = fab;
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    public void attachRecyclerView(RecyclerView rv) {
        rv.removeOnScrollListener(scroll);
        rv.addOnScrollListener(scroll);
    }

    public void enableAutoHide(boolean enable) {
        autoHide = enable;
    }

    public void setClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps visibility at once with no animation, unlike the library, which animates the FAB
     * morphing into the bar and back.
     */
    private void show() {
        if (fab != null) fab.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    private void hide() {
        setVisibility(GONE);
        if (fab != null) fab.setVisibility(VISIBLE);
    }
}
