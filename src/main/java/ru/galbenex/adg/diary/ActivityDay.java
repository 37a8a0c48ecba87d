/*
 * Shows one diary day as a ListView with a placeholder text over it, and setAdapter shows or hides
 * that text depending on whether the adapter has rows.
 */
package ru.galbenex.adg.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import ru.galbenex.adg.R;
import ru.galbenex.adg.customElements.CustomLVAdapterDietDiaryMain;

@SuppressLint("InflateParams")
public class ActivityDay extends FrameLayout {
	TextView tv;
	Context ctx;
	ListView lv;
	public ActivityDay(Context context) {
		super(context);
		ctx=context;
		init();
	}

	public ActivityDay(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx=context;
		init();
	}

	public ActivityDay(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ctx=context;
		init();
	}
	@SuppressLint("NewApi")

	public ActivityDay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		ctx=context;
		init();
	}
	public ListView getListView(){
		return lv;
	}
	/**
	 * Inflates the day page into this view and puts the list under it, as the page layout holds
	 * no ListView of its own.
	 */
	public void init(){
		inflate(ctx, R.layout.dieta_diary_page_1, this);
		tv=(TextView) findViewById(R.id.tv_not_found_diary_page_1);
		// Index 0 makes the list the first child, so the FrameLayout draws it beneath the inflated
		// page and the placeholder text stays on top.
		addView(lv = new ListView(ctx), 0);

	}
	/**
	 * A null adapter or one with zero rows leaves the placeholder visible; with three rows it
	 * becomes GONE, so it takes no space.
	 */
	public void setAdapter(CustomLVAdapterDietDiaryMain adapter){
		lv.setAdapter(adapter);
		if(adapter!=null && adapter.getCount()>0){
			tv.setVisibility(GONE);
		}else{
			tv.setVisibility(VISIBLE);
		}
	}
}
