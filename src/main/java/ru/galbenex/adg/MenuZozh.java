/*
 * A fragment showing three promotional blocks. Each block has a description text, a toggle button
 * that expands or collapses that text, and a button that opens an external page. Each toggle
 * method swaps the text between a long and a short version and styles its first character red at
 * 25dp. It plays a vertical grow animation only when expanding and flips a per-block boolean that
 * records which version is on screen. onCreateView inflates the layout, resets the three flags,
 * fills each block with its short text, wires the click listeners and shows an intro dialog on
 * first start; the link buttons report an analytics event through the host MainActivity before
 * starting an ACTION_VIEW intent.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class MenuZozh extends Fragment {
	
	TextView tvNeKuruOpis;
	Button btnNeKuruInfo;
	Button btnNeKuru;
	AlertDialog dialog;
	SharedPreferences sPref;
	SharedPreferences.Editor ed;
	/**
	 * Key in the default shared preferences; false or absent means the intro dialog has not been
	 * shown yet, and onCreateView sets it to true after showing it.
	 */
	private static final String FIRSTSTART = "firststartzozh";
	TextView tvBrosaemOpis;
	Button btnBrosaemInfo;
	Button btnBrosaem;
	TextView tvGalbenexVKOpis;
	Button btnGalbenexVKInfo;
	Button btnGalbenexVK;
	/**
	 * Each of these three flags is true while its block shows the long text and its toggle button
	 * reads the close label; each toggle method reads and then inverts its own flag.
	 */
	boolean galbenexVKInfo = false;
	boolean nekuruInfo;
	boolean brosaemInfo;
	View v;
	
	/**
	 * Toggles the tvBrosaemOpis block: while collapsed it loads the long resource text and
	 * expands, otherwise it loads the short text and collapses.
	 */
	void brosaemInfo(){
		Spannable sbrosaemopis;
		if(!brosaemInfo){
			sbrosaemopis = Spannable.Factory.getInstance().newSpannable(getResources().getText(R.string.brosaemopis));
	        // Both spans cover only index 0 to 1, so the string must be non-empty or setSpan
	        // throws; the size is 25 times the display density in pixels, e.g. 50px at density
	        // 2.0, which is 25dp.
	        sbrosaemopis.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
	                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        sbrosaemopis.setSpan(new AbsoluteSizeSpan((int) (25 * getResources().getDisplayMetrics().density)), 0, 1,
	                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvBrosaemOpis.setText(sbrosaemopis);

			// Keeps the X scale at 1 and grows Y from 30% to full height over 150 ms; with this
			// constructor the pivot is the view's top-left corner, so the text unfolds downward.
			Animation animation = new ScaleAnimation(1.0f, 1.0f, 0.3f, 1.0f);
			animation.setDuration(150);
			tvBrosaemOpis.startAnimation(animation);
			btnBrosaemInfo.setText(getString(R.string.close));
			brosaemInfo = true;
		}
		else{
			sbrosaemopis = Spannable.Factory.getInstance().newSpannable(getResources().getText(R.string.brosaemopisshort));
	        sbrosaemopis.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
	                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        sbrosaemopis.setSpan(new AbsoluteSizeSpan((int) (25 * getResources().getDisplayMetrics().density)), 0, 1,
	                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvBrosaemOpis.setText(sbrosaemopis);
			btnBrosaemInfo.setText(getString(R.string.read_more));
			brosaemInfo = false;
		}
	}
	
	/**
	 * Dispatches by view id to the same actions as two of the listeners set in onCreateView, but
	 * sends no analytics event; any other id is ignored.
	 */
	public void btnClick(View v) {
	    switch(v.getId()){
	    	case R.id.btnBrosaemInfo:
	    		brosaemInfo();
	    		break;
	    	case R.id.btnBrosaem:
	    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.quitsmoking"));
	    		startActivity(intent);
	    		break;
	    }
	}
	
	/**
	 * Same toggle pattern as brosaemInfo for the tvGalbenexVKOpis block, but both texts and both
	 * button labels here are string literals rather than resources.
	 */
	void galbenexInfo(){
		Spannable sinfo;
		if(!galbenexVKInfo){
			sinfo = Spannable.Factory.getInstance().newSpannable("Знакомьтесь и находите новых друзей, с которыми вас связывает общее приложение. Делитесь впечатлениями, добавляйте статьи, отзывы, картинки, видео о похудении, оставляйте лайки и комментарии - в общем, примите участие в развитии такой важной темы, как похудение.");
			sinfo.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
            		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sinfo.setSpan(new AbsoluteSizeSpan((int) (25 * getResources().getDisplayMetrics().density)), 0, 1,
            		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvGalbenexVKOpis.setText(sinfo);

			Animation animation = new ScaleAnimation(1.0f, 1.0f, 0.3f, 1.0f);
			animation.setDuration(150);
			tvGalbenexVKOpis.startAnimation(animation);
			btnGalbenexVKInfo.setText("ЗАКРЫТЬ");
			galbenexVKInfo = true;
		}else{
			sinfo = Spannable.Factory.getInstance().newSpannable("Наша группа Вконтакте");
			sinfo.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
            		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sinfo.setSpan(new AbsoluteSizeSpan((int) (25 * getResources().getDisplayMetrics().density)), 0, 1,
            		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvGalbenexVKOpis.setText(sinfo);
			btnGalbenexVKInfo.setText("ПОДРОБНЕЕ");
			galbenexVKInfo = false;
		}
	}
	
	/**
	 * Builds but does not show the intro dialog, so the caller must call show(); it can be
	 * cancelled with back, and its OK button only dismisses it.
	 */
	public AlertDialog infoDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.zdoroviy_obraz_zhizni)
				.setIcon(R.drawable.ic_logo);
		builder.setMessage(getString(R.string.zozh));
		builder.setCancelable(true);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}
	
	/**
	 * Same toggle pattern as brosaemInfo, applied to the tvNeKuruOpis block with the nekuruopis
	 * and nekuruopisshort resources.
	 */
	void nekuruInfo(){
		Spannable snekuruopis;
		if(!nekuruInfo){
			snekuruopis = Spannable.Factory.getInstance().newSpannable(getResources().getText(R.string.nekuruopis));
	        snekuruopis.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
	                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        snekuruopis.setSpan(new AbsoluteSizeSpan((int) (25 * getResources().getDisplayMetrics().density)), 0, 1,
	                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvNeKuruOpis.setText(snekuruopis);

			Animation animation = new ScaleAnimation(1.0f, 1.0f, 0.3f, 1.0f);
			animation.setDuration(150);
			tvNeKuruOpis.startAnimation(animation);
			btnNeKuruInfo.setText(getString(R.string.close));
			nekuruInfo = true;
		}
		else{
			snekuruopis = Spannable.Factory.getInstance().newSpannable(getResources().getText(R.string.nekuruopisshort));
	        snekuruopis.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
	                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        snekuruopis.setSpan(new AbsoluteSizeSpan((int) (25 * getResources().getDisplayMetrics().density)), 0, 1,
	                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvNeKuruOpis.setText(snekuruopis);
			btnNeKuruInfo.setText(getString(R.string.read_more));
			nekuruInfo = false;
		}
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "InlinedApi", "NewApi", "SetJavaScriptEnabled",
			"InflateParams" })
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The retained instance survives configuration changes, but this method still runs again
		// and inflates a new view, so the fields are re-bound and the flags reset each time.
		setRetainInstance(true);
		// With a null parent, layout parameters on the root of the layout file are ignored until
		// the fragment manager attaches the view.
		v = inflater.inflate(R.layout.zozh, null);
		getActivity().setTitle(getString(R.string.useful_apps));
		sPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		ed = sPref.edit();
		// All three blocks start with their short text, so the flags are reset to false.
		galbenexVKInfo = nekuruInfo = brosaemInfo = false;
		// These three spannables use the same first-letter styling as the toggle methods, so the
		// initial look matches the collapsed state the flags describe.
		Spannable sbrosaemopis = Spannable.Factory.getInstance().newSpannable(getResources().getText(R.string.brosaemopisshort));
	    sbrosaemopis.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
	                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    sbrosaemopis.setSpan(new AbsoluteSizeSpan((int) (25 * getResources().getDisplayMetrics().density)), 0, 1,
	                          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Spannable sinfo = Spannable.Factory.getInstance().newSpannable(getString(R.string.nasha_gruppa_vk));
	    sinfo.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
	                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    sinfo.setSpan(new AbsoluteSizeSpan((int) (25 * getResources().getDisplayMetrics().density)), 0, 1,
	                          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Spannable snekuruopis = Spannable.Factory.getInstance().newSpannable(getResources().getText(R.string.nekuruopisshort));
	    snekuruopis.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
	                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    snekuruopis.setSpan(new AbsoluteSizeSpan((int) (25 * getResources().getDisplayMetrics().density)), 0, 1,
	                          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The tvNeKuruOpis block uses generic ids: MyButton01 is its toggle and MyButton02 its
		// link button.
		tvNeKuruOpis = (TextView)v.findViewById(R.id.MyTextView02);
		tvNeKuruOpis.setText(snekuruopis);
		btnNeKuruInfo = (Button)v.findViewById(R.id.MyButton01);
		btnNeKuru = (Button)v.findViewById(R.id.MyButton02);
		
		tvBrosaemOpis = (TextView)v.findViewById(R.id.tvBrosaemOpis);
		tvBrosaemOpis.setText(sbrosaemopis);
		btnBrosaemInfo = (Button)v.findViewById(R.id.btnBrosaemInfo);
		btnBrosaem = (Button)v.findViewById(R.id.btnBrosaem);
		
		tvGalbenexVKOpis = (TextView)v.findViewById(R.id.tvGalbenexVKOpis);
		tvGalbenexVKOpis.setText(sinfo);
		btnGalbenexVKInfo = (Button)v.findViewById(R.id.MyButton03);
		btnGalbenexVK = (Button)v.findViewById(R.id.btn_galbenex_vk);
		
		btnGalbenexVKInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				galbenexInfo();
			}
        });
		// The cast requires the host activity to be MainActivity; any other host throws
		// ClassCastException on click.
		btnGalbenexVK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).SendEventToAnalytics("Переход по ссылке", "Вконтакте", "Группа Худеем вместе");
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vk.com/example_group"));
        		startActivity(intent);
			}
        });
		btnBrosaem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).SendEventToAnalytics("Алексей", "Бросаем курить", "Переход по ссылке на PlayMarket");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.quitsmoking"));
				startActivity(intent);
			}
        });
		btnBrosaemInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				brosaemInfo();
			}
        });
		btnNeKuru.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).SendEventToAnalytics("Алексей", "Не курю!", "Переход по ссылке на PlayMarket");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.nosmoking"));
				startActivity(intent);
			}
        });
		btnNeKuruInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nekuruInfo();
			}
        });
        // getBoolean defaults to false, so the dialog appears when the key is absent; commit
        // writes synchronously, and the dialog does not appear again while the stored key stays
        // true.
        if (!sPref.getBoolean(FIRSTSTART, false)) {
            dialog = infoDialog();
            dialog.show();
            ed.putBoolean(FIRSTSTART, true).commit();
        }
		return v;
	}
}
