/*
 * A FrameLayout card that inflates one layout with five text fields and fills them from Spanned
 * values. Every constructor runs init first, so the TextView fields exist before the six-argument
 * constructor or setData writes to them.
 */
package ru.galbenex.adg.customElements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.galbenex.adg.R;

/**
 * Card that shows a library's name, author, text, version and license type. NewApi is suppressed
 * for the four-argument constructor, which calls a FrameLayout constructor added in API 21.
 */
@SuppressLint("NewApi")
public class MyCardViewAboutLibs extends FrameLayout {

    /**
     * Assigned by init from the inflated layout and null until then.
     */
    TextView  name, autor, text, version, license_type;

    public MyCardViewAboutLibs(Context context) {
        super(context);
        init();
    }

    public MyCardViewAboutLibs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCardViewAboutLibs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public MyCardViewAboutLibs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

     /**
      * Works the same as the one-argument constructor followed by setData with the same five
      * values.
      */
     public MyCardViewAboutLibs(Context context, Spanned item_name, Spanned item_autor, Spanned item_text, Spanned item_version, Spanned item_license_type) {
        super(context);
        init();
        name.setText(item_name);
        autor.setText(item_autor);
        text.setText(item_text);
        version.setText(item_version);
        license_type.setText(item_license_type);
    }

    private void init() {
        View v;

        // Inflating with this as the root attaches the layout to the card and returns the card, so
        // the lookups on v search the card's own children.
        v = inflate(getContext(), R.layout.about_cardview_item, this);
        name = (TextView) v.findViewById(R.id.tvLibName);
        autor = (TextView) v.findViewById(R.id.tvLibAutor);
        text = (TextView) v.findViewById(R.id.tvLibText);
        version = (TextView) v.findViewById(R.id.tvLibVersion);
        license_type = (TextView) v.findViewById(R.id.tvLibLicenseType);
    }

    /**
     * Replaces all five texts, so the same card can be rebound to another library.
     */
    public void setData(Spanned item_name, Spanned item_autor, Spanned item_text, Spanned item_version, Spanned item_license_type)
    {
        name.setText(item_name);
        autor.setText(item_autor);
        text.setText(item_text);
        version.setText(item_version);
        license_type.setText(item_license_type);
    }
}
