/*
 * A TextView that behaves as a link-style button: its text is blue, it dims to 40% alpha while
 * pressed, and clicks are forwarded to an onClick callback. The callback is set through the
 * overloaded setOnClickListener. Init installs both the touch and click listeners once per
 * instance, and each click reads the callback field at that moment.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

public class TextViewButton extends TextView {

    private onClick onclick;

    Context ctx;
    public TextViewButton(Context ctx) {
        super(ctx);
        this.ctx = ctx;
        Init();
    }

    public TextViewButton(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.ctx = ctx;
        Init();
    }

    public TextViewButton(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        this.ctx = ctx;
        Init();
    }
    private void Init() {
        setTextColor(Color.BLUE);
        final TextViewButton tv = this;
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN dims the view, and any other action, including move, up and cancel,
                // restores full opacity.
                if(event.getAction() == MotionEvent.ACTION_DOWN) ViewHelper.setAlpha(tv,0.4f);
                else ViewHelper.setAlpha(tv,1f);
                // Returning false leaves the event unconsumed, so normal click handling still runs
                // after the alpha change.
                return false;
            }
        });
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This internal listener is the only route to the callback. Calling the standard
                // View.OnClickListener setter would replace it and stop forwarding.
                if(onclick != null) onclick.onClicked();
            }
        });
    }

    /**
     * An overload rather than an override; it stores the callback for the forwarder. A null
     * callback means clicks do nothing.
     */
    public void setOnClickListener(onClick onclick) {
        this.onclick = onclick;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
    }

    public interface onClick {
        void onClicked();
    }
}
