/*
 * A card that shows one library's AboutData (name, author, text, version, license) and turns its
 * parts into links. A tap on the license opens the license link, a tap on the text opens the
 * library site, and a tap on the author opens the site, an e-mail chooser, or a dialog that offers
 * both. setData must run before a tap on the license, author or text, because those handlers read
 * data. The EULA button is hidden in init and reports taps only to an optional listener.
 */
package ru.galbenex.adg.customElements;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.galbenex.adg.Adapters.AboutData;
import ru.galbenex.adg.R;

public class NewAboutCard extends RelativeLayout {

    private Context context;
    private Activity activity;
    private TextViewButton tvbAutor, tvbLicense, tvbEula;
    private TextView tvName, tvText, tvVersion;

    private AboutData data;

    private int cardId;

    /**
     * These override View's setId and getId without calling super, so the value lives only in
     * cardId and not in the view's own id.
     */
    public void setId(int id)
    {
        this.cardId = id;
    }
    public int getId()
    {
        return cardId;
    }

    private MaterialRippleLayout mrlText;

    private AboutCardListener listener;

    /**
     * Also replaces cardId with the card id from the data, which overrides any earlier setId call.
     */
    public void setData(AboutData data)
    {
        this.data = data;
        cardId = data.getCardId();
        tvName.setText(data.getName());
        tvbAutor.setText(data.getAutor());
        tvText.setText(data.getText());
        tvVersion.setText(data.getVersion());
        tvbLicense.setText(data.getLicense());
    }
    public AboutData getData()
    {
        return data;
    }

    /**
     * ShareCompat builds its e-mail chooser from activity, so the e-mail actions rely on it; the
     * other constructors take it from their context when that is an Activity.
     */
    public NewAboutCard(Activity a)
    {
        super(a);
        this.activity = a;
        this.context = a;
        init();
    }

    public NewAboutCard(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NewAboutCard(Context context , AttributeSet attrs) {
        super(context,attrs);

        this.context = context;
        init();
    }

    public NewAboutCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The four-argument superclass constructor exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NewAboutCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init()
    {
        // The Activity constructor sets activity before init; the other constructors take it from
        // context only when that is an Activity, and otherwise it stays null.
        if (activity == null && context instanceof Activity) activity = (Activity) context;
        // The layout is attached to this card, so the lookups below search its children.
        inflate(context, R.layout.new_about_card, this);

        tvName = (TextView) findViewById(R.id.tvNameNewAbout);
        tvText = (TextView) findViewById(R.id.tvTextNewAbout);
        tvVersion = (TextView) findViewById(R.id.tvVersionNewAbout);
        tvbAutor = (TextViewButton) findViewById(R.id.tvAutorNewAbout);
        tvbEula = (TextViewButton) findViewById(R.id.tvEULA_NewAbout);
        tvbLicense = (TextViewButton) findViewById(R.id.tvLicenseNewAbout);

        mrlText = (MaterialRippleLayout) findViewById(R.id.mrlTextNewAboutCard);

        tvbEula.setVisibility(GONE);

        tvbLicense.setOnClickListener(new TextViewButton.onClick() {
            @Override
            public void onClicked() {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The link is opened with ACTION_VIEW from the stored context, so whichever app
                // handles the URI shows it.
                i.setData(Uri.parse(data.getLicenseLink()));
                context.startActivity(i);
            }
        });
        tvbEula.setOnClickListener(new TextViewButton.onClick() {
            @Override
            public void onClicked() {
                // The listener is optional, and the tap passes the card id and the button's
                // current text.
                if(listener!=null)
                listener.onEulaClick(cardId,tvbEula.getText().toString());
            }
        });
        tvbAutor.setOnClickListener(new TextViewButton.onClick() {
            @Override
            public void onClicked() {

                // with both a site and an e-mail the user chooses; otherwise the available one is used
                if(data.getAutorEmail()!=null && data.getAutorEmail().length()>0 && data.getAutorSite()!=null && data.getAutorSite().length()>0)
                {
                    // The positive button opens the site and the neutral button starts the e-mail
                    // chooser; dismissing the dialog does nothing.
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle(context.getString(R.string.chose_action));

                    alert.setPositiveButton(context.getString(R.string.go_to_developer_site), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(data.getAutorSite()));
                            context.startActivity(intent);
                        }
                    });
                    alert.setNeutralButton(context.getString(R.string.send_email), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The message/rfc822 type limits the chooser to e-mail apps, and the
                            // builder draws its chooser from activity, with an empty subject and
                            // body.
                            ShareCompat.IntentBuilder
                                    .from(activity)
                                    .setType("message/rfc822")
                                    .addEmailTo(data.getAutorEmail())
                                    .setSubject("")
                                    .setText("")
                                    .setChooserTitle(context.getString(R.string.send_email))
                                    .startChooser();
                        }
                    });
                    alert.show();
                }
                else if(data.getAutorSite()!=null && data.getAutorSite().length()>0)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(data.getAutorSite()));
                    context.startActivity(intent);
                }
                else if(data.getAutorEmail()!=null && data.getAutorEmail().length()>0)
                {
                    ShareCompat.IntentBuilder
                            .from(activity)
                            .setType("message/rfc822")
                            .addEmailTo(data.getAutorEmail())
                            .setSubject("")
                            .setText("")
                            .setChooserTitle(context.getString(R.string.send_email))
                            .startChooser();
                }
            }
        });

        mrlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the text area opens the library site taken from the current data.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(data.getLibSite()));
                context.startActivity(i);
            }
        });
    }

    public void setOnAboutCardListener(AboutCardListener listener)
    {
        this.listener = listener;
    }


    /**
     * Receives EULA taps with the card id and the button text.
     */
    private interface AboutCardListener{
        void onEulaClick(int cardId, String eula_text);
    }
}
