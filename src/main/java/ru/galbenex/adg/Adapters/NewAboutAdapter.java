/*
 * Feeds a RecyclerView for an about screen from a list of AboutData entries. Each CARD entry
 * becomes a library card, and every other entry becomes a header showing the app version, a
 * support email and links to social and partner pages. getItemViewType picks the view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the views
 * and wires taps to ACTION_VIEW intents. Optional HeaderListener and AboutCardListener callbacks
 * hear about taps. Header rows and author dialogs read the activity field, so they need the
 * Activity constructor.
 */
package ru.galbenex.adg.Adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.galbenex.adg.R;
import ru.galbenex.adg.customElements.MaterialRippleLayout;
import ru.galbenex.adg.customElements.TextViewButton;

public class NewAboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Set only by the Activity constructor. It supplies package info for the header, the owner of
	 * the author dialog and the source of the email chooser.
	 */
	private Activity activity;
	/**
	 * Starts every link intent and loads dialog strings. With the Activity constructor this is the
	 * application context, which is why each intent adds FLAG_ACTIVITY_NEW_TASK.
	 */
	private Context context;
	/**
	 * Holds the caller's list reference directly and indexes it by adapter position, so changes to
	 * that list must be reported through the adapter's notify methods.
	 */
	private ArrayList<AboutData> data;
	private boolean isAboutHeader = true;
	/**
	 * Stays null until setOnAboutCardListener is called, and each use checks for null first.
	 */
	private AboutCardListener cardListener;
	/**
	 * Stays null until setHeaderListener is called. Each header handler checks it and calls it
	 * before starting its intent, so the callback runs even if no app can open the link.
	 */
	private HeaderListener listener;
	
	public NewAboutAdapter(ArrayList<AboutData> data, Activity activity) {
		this.data = data;
		this.activity = activity;
		this.context = activity.getApplicationContext();
	}
	
	public NewAboutAdapter(ArrayList<AboutData> data, Context context) {
		this.data = data;
		this.context = context;
	}
	
	@Override
	public int getItemCount() {
		return data.size();
	}
	
	
	@Override
	public int getItemViewType(int position) {
		// Only CARD entries get the card layout. Any other TYPE value falls through to the header,
		// so a list may hold more than one header row.
		if (data.get(position).getType() == AboutData.TYPE.CARD) {
			return AboutData.TYPE_CARD;
		} else {
			return AboutData.TYPE_HEADER;
		}
	}
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder.getItemViewType() == AboutData.TYPE_HEADER) {
			final VHAbout about = (VHAbout) holder;
			PackageInfo pInfo = null;
			try {
				// If the package lookup fails, pInfo stays null and the version text falls back
				// below.
				pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// For versionName "1.2" and versionCode 15 this gives "1.2(15)". If the lookup failed
			// it gives just "0", because the bracketed code is left out too.
			String version = (pInfo != null ? pInfo.versionName : "0") + (pInfo != null ? "(" + Integer.toString(pInfo.versionCode) + ")" : "");
			about.tvVersion.setText(version);
			about.tvbEmail.setOnClickListener(new TextViewButton.onClick() {
				@Override
				public void onClicked() {
					// The callback receives the button's visible label rather than the address,
					// which is fixed in the mailto URI below.
					if (listener != null) listener.onClickEmail(about.tvbEmail.getText().toString());
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
					emailIntent.setData(Uri.parse("mailto:" + "support@app-site.example"));
					emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(emailIntent);
				}
			});
			about.tvbEula.setOnClickListener(new TextViewButton.onClick() {
				@Override
				public void onClicked() {
					final Intent eulaIntent = new Intent(android.content.Intent.ACTION_VIEW);
					eulaIntent.setData(Uri.parse("https://app-site.example/eula/android/"));
					eulaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(eulaIntent);
				}
			});
			about.mrlVK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onClickVK();
					Intent intentVk = new Intent(android.content.Intent.ACTION_VIEW);
					intentVk.setData(Uri.parse("https://vk.com/example_group"));
					intentVk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentVk);
				}
			});
			about.mrlOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onClickOK();
					Intent okIntent = new Intent(android.content.Intent.ACTION_VIEW);
					okIntent.setData(Uri.parse("https://ok.ru/group/example_group"));
					okIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(okIntent);
				}
			});
			about.mrlIN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onClickInstagram();
					Uri uri = Uri.parse("https://instagram.com/_u/example_group");
					Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
					// Limits resolution to that one app package. When the app is missing,
					// startActivity throws ActivityNotFoundException instead of offering other
					// handlers, and the catch below opens the web page instead.
					likeIng.setPackage("com.instagram.android");
					likeIng.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						context.startActivity(likeIng);
					} catch (ActivityNotFoundException e) {
						// Instagram app is not installed, open the page in a browser
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://instagram.com/example_group")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}
			});
			about.mrlST.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onClickSite();
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://app-site.example/"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			about.mrlBB.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onClickBrinBook();
					Intent intentBrinBook = new Intent(android.content.Intent.ACTION_VIEW);
					intentBrinBook.setData(Uri.parse("http://partner-site.example/R/"));
					intentBrinBook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentBrinBook);
				}
			});
		} else if (holder.getItemViewType() == AboutData.TYPE_CARD) {
			final VHCard card = (VHCard) holder;
			// Stores the entry on the holder. The click handlers below still fetch
			// data.get(position) each time they fire, using the position captured at bind time.
			card.data = data.get(position);
			// Hides the EULA button on every card, whatever the entry holds, before the other
			// fields are filled.
			card.tvbEula.setVisibility(View.GONE);
			card.tvName.setText(data.get(position).getName());
			card.tvText.setText(data.get(position).getText());
			card.tvVersion.setText(data.get(position).getVersion());
			card.tvbAutor.setText(data.get(position).getAutor());
			card.tvbLicense.setText(data.get(position).getLicense());
			card.tvbLicense.setOnClickListener(new TextViewButton.onClick() {
				@Override
				public void onClicked() {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					// The license URI is parsed when the button is tapped, not when the row is
					// bound.
					intent.setData(Uri.parse(data.get(position).getLicenseLink()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			card.tvbEula.setOnClickListener(new TextViewButton.onClick() {
				@Override
				public void onClicked() {
					// Reports the entry's card id together with the button's current label.
					if (cardListener != null)
						cardListener.onEulaClick(data.get(position).getCardId(), card.tvbEula.getText().toString());
				}
			});
			card.tvbAutor.setOnClickListener(new TextViewButton.onClick() {
				@Override
				public void onClicked() {
					// Author tap logic: with both email and site non-empty, a dialog offers both
					// choices. With only a site, it opens the site. With only an email, it opens a
					// mailto link. With neither, or only empty strings, the tap does nothing.
					if (data.get(position).getAutorEmail() != null &&
							data.get(position).getAutorEmail().length() > 0 &&
							data.get(position).getAutorSite() != null &&
							data.get(position).getAutorSite().length() > 0) {
						// AlertDialog needs a window-bearing context, so it is built on the
						// activity rather than the application context.
						AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
						mBuilder.setTitle(context.getString(R.string.chose_action));
						mBuilder.setPositiveButton(context.getString(R.string.go_to_developer_site), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
								intent.setData(Uri.parse(data.get(position).getAutorSite()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						mBuilder.setNeutralButton(context.getString(R.string.send_email), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The message/rfc822 type narrows the chooser to apps that handle
								// email. The recipient is prefilled, and the subject and body are
								// left blank.
								ShareCompat.IntentBuilder
										.from(activity)
										.setType("message/rfc822")
										.addEmailTo(data.get(position).getAutorEmail())
										.setSubject("")
										.setText("")
										.setChooserTitle(context.getString(R.string.send_email))
										.startChooser();
							}
						});
						mBuilder.show();
					} else if (data.get(position).getAutorSite() != null && data.get(position).getAutorSite().length() > 0) {
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
						intent.setData(Uri.parse(data.get(position).getAutorSite()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (data.get(position).getAutorEmail() != null && data.get(position).getAutorEmail().length() > 0) {
						// The author email is opened as a "mailto:" link.
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
						intent.setData(Uri.parse("mailto:" + data.get(position).getAutorEmail()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});
			card.mrlText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					// Tapping anywhere on the card's text area opens the library's own site.
					i.setData(Uri.parse(data.get(position).getLibSite()));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			});
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		View view = null;
		if (viewType == AboutData.TYPE_CARD) {
			// Inflates with attachToRoot false because RecyclerView attaches each row itself.
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.new_about_card, parent, false);
			viewHolder = new VHCard(view, activity);
		} else if (viewType == AboutData.TYPE_HEADER) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.new_about_card_header, parent, false);
			viewHolder = new VHAbout(view, activity);
		}
		// Returns null when viewType matches neither constant.
		return viewHolder;
	}
	
	public enum HeaderType {
		TYPE_ABOUT, TYPE_DRAWER
	}
	
	
	/**
	 * Caches the card layout's views once per holder, so rebinding only sets text and listeners.
	 */
	private class VHCard extends RecyclerView.ViewHolder {
		private TextView tvName, tvText, tvVersion;
		private TextViewButton tvbAutor, tvbEula, tvbLicense;
		private MaterialRippleLayout mrlText;
		private Activity activity;
		private Context context;
		private AboutData data;
		private int cardId;
		
		private VHCard(View v, Context context) {
			super(v);
			tvName = (TextView) v.findViewById(R.id.tvNameNewAbout);
			tvText = (TextView) v.findViewById(R.id.tvTextNewAbout);
			tvVersion = (TextView) v.findViewById(R.id.tvVersionNewAbout);
			tvbAutor = (TextViewButton) v.findViewById(R.id.tvAutorNewAbout);
			tvbEula = (TextViewButton) v.findViewById(R.id.tvEULA_NewAbout);
			tvbLicense = (TextViewButton) v.findViewById(R.id.tvLicenseNewAbout);
			mrlText = (MaterialRippleLayout) v.findViewById(R.id.mrlTextNewAboutCard);
			
		}
	}
	
	/**
	 * Caches the header layout's views, including the social and partner link rows that
	 * onBindViewHolder wires up.
	 */
	private class VHAbout extends RecyclerView.ViewHolder {
		private MaterialRippleLayout mrlVK, mrlOK, mrlIN, mrlST, mrlBB;
		private TextViewButton tvbEmail, tvbEula;
		private TextView tvVersion, tvUsedLibs;
		private Context context;
		
		private VHAbout(View view, Context context) {
			super(view);
			tvbEmail = (TextViewButton) view.findViewById(R.id.tvbNewAboutHeaderEmail);
			tvUsedLibs = (TextView) view.findViewById(R.id.tvNewAboutHeaderUsedLibs);
			tvbEula = (TextViewButton) view.findViewById(R.id.tvbNewAboutHeaderEULA);
			mrlVK = (MaterialRippleLayout) view.findViewById(R.id.mrlNewAboutHeaderVK);
			mrlOK = (MaterialRippleLayout) view.findViewById(R.id.mrlNewAboutHeaderOK);
			mrlIN = (MaterialRippleLayout) view.findViewById(R.id.mrlNewAboutHeaderINSTA);
			mrlST = (MaterialRippleLayout) view.findViewById(R.id.mrlNewAboutHeaderSite);
			mrlBB = (MaterialRippleLayout) view.findViewById(R.id.mrlNewAboutHeaderBrinBook);
			tvVersion = (TextView) view.findViewById(R.id.tvNewAboutHeaderVersion);
		}
	}
	
	/**
	 * Replaces any earlier header listener. Passing null stops the callbacks, because every
	 * handler tests for null.
	 */
	public void setHeaderListener(HeaderListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The header handlers call these before opening the matching link. The header EULA button has
	 * no callback.
	 */
	public interface HeaderListener {
		void onClickEmail(String text);
		
		void onClickVK();
		
		void onClickOK();
		
		void onClickInstagram();
		
		void onClickSite();
		
		void onClickBrinBook();
	}
	
	/**
	 * The card handlers call this only from the card's EULA button, passing the entry's card id
	 * and the button text.
	 */
	private interface AboutCardListener {
		void onEulaClick(int cardid, String text);
	}
	
	/**
	 * Replaces any earlier card listener. A null value silences EULA callbacks.
	 */
	public void setOnAboutCardListener(AboutCardListener listener) {
		this.cardListener = listener;
	}
}
