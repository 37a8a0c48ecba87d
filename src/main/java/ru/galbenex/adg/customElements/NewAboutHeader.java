/*
 * A RelativeLayout header view that inflates its own layout, shows the app's version name and
 * code, and wires the email, EULA, social and site buttons. Each button first notifies an optional
 * HeaderListener and then launches an ACTION_VIEW intent. Every constructor stores the context and
 * calls init, which binds the child views and attaches all click handlers. Afterwards,
 * setHeaderType shows or hides the used-libraries text and the social row. The listener may be set
 * or replaced at any time, because each handler reads the field when clicked, not when attached.
 */
package ru.galbenex.adg.customElements;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ru.galbenex.adg.R;

public class NewAboutHeader extends RelativeLayout{
	
	private HeaderType type;
	private boolean isAboutHeader = true;
	TextView tvUsedLibs;
	/**
	 * Assigned in every constructor before init runs, because init inflates with it and every
	 * click handler captures it to resolve strings and start activities.
	 */
	private Context ctx;
	
	private LinearLayout llSocial;
	
	private TextView tvVersion;
	public enum HeaderType {TYPE_ABOUT, TYPE_DRAWER}
	
	/**
	 * Callbacks fired just before the matching intent is started; onClickEmail receives the email
	 * button's current text.
	 */
	public interface HeaderListener {
		void onClickVK();
		void onClickOK();
		void onClickInstagram();
		void onClickSite();
		void onClickBrinBook();
		void onClickEmail(String email);
		void onClickEula();
	}
	
	private HeaderListener listener;
	
	public void setOnHeaderListener(HeaderListener listener) {
		this.listener = listener;
	}
	/**
	 * Each constructor delegates to the matching super constructor, then runs the same init, so
	 * the view behaves the same whether built in code or from XML.
	 */
	public NewAboutHeader(Context ctx) {
		super(ctx);
		this.ctx = ctx;
		init();
	}
	public NewAboutHeader(final Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.ctx = ctx;
		init();
	}
	public NewAboutHeader(final Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		this.ctx = ctx;
		init();
	}
	/**
	 * Only callable on API 21 and above, because the four-argument View constructor exists from
	 * that level.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public NewAboutHeader(final Context ctx, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(ctx, attrs, defStyle, defStyleRes);
		this.ctx = ctx;
		init();
	}
	private void init() {
		// The layout is inflated with this view as its root, so the findViewById calls below
		// resolve children of this header.
		inflate(ctx, R.layout.new_about_card_header, this);
		final TextViewButton tvbEmail = (TextViewButton) findViewById(R.id.tvbNewAboutHeaderEmail);
		final TextViewButton eulaButton = (TextViewButton) findViewById(R.id.tvbNewAboutHeaderEULA);
		tvUsedLibs = (TextView) findViewById(R.id.tvNewAboutHeaderUsedLibs);
		MaterialRippleLayout vkLayout = (MaterialRippleLayout) findViewById(R.id.mrlNewAboutHeaderVK);
		MaterialRippleLayout okLayout = (MaterialRippleLayout) findViewById(R.id.mrlNewAboutHeaderOK);
		MaterialRippleLayout instaLayout = (MaterialRippleLayout) findViewById(R.id.mrlNewAboutHeaderINSTA);
		MaterialRippleLayout siteLayout = (MaterialRippleLayout) findViewById(R.id.mrlNewAboutHeaderSite);
		MaterialRippleLayout bookLayout = (MaterialRippleLayout) findViewById(R.id.mrlNewAboutHeaderBrinBook);
		llSocial = (LinearLayout) findViewById(R.id.llNewAboutHeaderSocial);
		tvVersion = (TextView) findViewById(R.id.tvNewAboutHeaderVersion);
		// Stays null if the package lookup throws, which selects the fallback text below.
		PackageInfo pInfo = null;
		try {
			pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
		// With versionName "1.2" and versionCode 15 the text is "1.2(15)". A failed lookup yields
		// just "0" with no brackets.
		String InfoVersion = (pInfo != null ? pInfo.versionName : "0") + (pInfo != null ? ("("+Integer.toString(pInfo.versionCode)+")") : "");
		tvVersion.setText(InfoVersion);
		tvbEmail.setOnClickListener(new TextViewButton.onClick() {
			@Override
			public void onClicked() {
				// The listener gets the button text, but the intent below always targets the fixed
				// mailto address.
				if (listener != null) listener.onClickEmail(tvbEmail.getText().toString());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("mailto:feedback@example.com"));
				// Any exception from startActivity, such as no mail app installed, is turned into
				// a short toast.
				try {ctx.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(ctx, ctx.getString(R.string.no_apps_for_send_email), Toast.LENGTH_SHORT).show();
				}
			}
		});
		eulaButton.setOnClickListener(new TextViewButton.onClick() {
			@Override
			public void onClicked() {
				if (listener != null) listener.onClickEula();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(ctx.getString(R.string.eula_url)));
				ctx.startActivity(intent);
			}
		});
		vkLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onClickVK();
				String url = ctx.getString(R.string.group_vk_url);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				ctx.startActivity(i);
			}
		});
		okLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onClickOK();
				String url = ctx.getString(R.string.group_ok_url);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				ctx.startActivity(i);
			}
		});
		instaLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onClickInstagram();
				Uri uri = Uri.parse(ctx.getString(R.string.group_instagram_url));
				Intent i = new Intent(Intent.ACTION_VIEW,uri);
				// Restricting the intent to the Instagram package id from resources makes it open
				// in that app rather than in a browser.
				i.setPackage(ctx.getString(R.string.instagramm_package_id));
				try {
					ctx.startActivity(i);
				}catch(ActivityNotFoundException e){
					ctx.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(ctx.getString(R.string.group_instagram_web_url))));
				}
			}
		});
		siteLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onClickSite();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(ctx.getString(R.string.legko_dieta_site)));
				ctx.startActivity(intent);
			}
		});
		bookLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onClickBrinBook();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(ctx.getString(R.string.yaroslav_vip_diet_url)));
				ctx.startActivity(intent);
			}
		});
	}
	
	/**
	 * TYPE_ABOUT shows the used-libraries text and the social row. TYPE_DRAWER hides both with
	 * GONE, so they take no space. A null type only stores the value and leaves visibility as it
	 * was.
	 */
	public void setHeaderType(HeaderType type) {
		this.type = type;
		if (type == HeaderType.TYPE_ABOUT) {
			tvUsedLibs.setVisibility(VISIBLE);
			llSocial.setVisibility(VISIBLE);
			
		} else if (type == HeaderType.TYPE_DRAWER) {
			tvUsedLibs.setVisibility(GONE);
			llSocial.setVisibility(GONE);
		}
	}
}
