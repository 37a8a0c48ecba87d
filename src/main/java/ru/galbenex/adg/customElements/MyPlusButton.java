/*
 * A plus button that opens and closes a menu of five items with staggered animations and forwards
 * item taps to a listener. init inflates the layout, finds the views, loads the animations and
 * installs the click handlers. show and hide start the animations, flip the visibility flag and
 * toggle rl_main. The menu container becomes GONE only when the longest out animation ends, so the
 * items stay on screen while they animate away.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ru.galbenex.adg.R;

public class MyPlusButton extends RelativeLayout{


    LinearLayout ll_menu;
    RelativeLayout rl_plus, rl_main;
    LinearLayout ll_product, ll_fav, ll_weight, ll_water, ll_upr;

    /**
     * onMenuShow and onMenuHide are called only when a listener is set, while the five item
     * handlers call the listener directly, so a listener must be set before any item can be
     * tapped.
     */
    public interface onPlusMenuClickListener{
        void onMenuShow();
        void onMenuHide();
        void onFavButtonClick();
        void onUprButtonClick();
        void onWaterButtonClick();
        void onWeightButtonClick();
        void onProductButtonClick();

    }

    /**
     * True between show and hide; isVisible reads this flag, not the actual visibility of any
     * view.
     */
    boolean visibility = false;
    Context context;

    Animation showAnimationPlus, hideAnimationPlus;
    Animation inAnimationProduct,inAnimationFav,inAnimationWeight,inAnimationWater,inAnimationUpr;
    Animation outAnimationProduct,outAnimationFav,outAnimationWeight,outAnimationWater,outAnimationUpr;
    /**
     * Base duration in milliseconds; each item animation uses this value divided by a number from
     * 1 to 5, which staggers the items.
     */
    int max_duration = 500;
    private onPlusMenuClickListener listener;

    public MyPlusButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyPlusButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    public MyPlusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init()
    {
        inflate(getContext(),R.layout.my_plus_button,this);

        rl_plus = (RelativeLayout) findViewById(R.id.rl_plus_button);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main_add_plus_button);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu_lay);

        ll_product = (LinearLayout) findViewById(R.id.ll_product);
        ll_fav = (LinearLayout) findViewById(R.id.ll_fav);
        ll_weight = (LinearLayout) findViewById(R.id.ll_weight);
        ll_water = (LinearLayout) findViewById(R.id.ll_water);
        ll_upr = (LinearLayout) findViewById(R.id.ll_upr);

        initAnimations();

        // Tapping the plus button toggles the menu according to the flag.
        rl_plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("MyPLUS","CICK");
                if(isVisible())
                    hide();
                else
                    show();
            }
        });

        // Tapping rl_main only closes the menu; it is visible only while the menu is open.
        rl_main.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Main","CICK");
                if(isVisible())
                    hide();
            }
        });

        // Each item reports its tap and then closes the menu.
        ll_fav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFavButtonClick();
                if(isVisible())
                    hide();
            }
        });
        ll_product.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProductButtonClick();
                if(isVisible())
                    hide();
            }
        });
        ll_upr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUprButtonClick();
                if(isVisible())
                    hide();
            }
        });
        ll_water.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWaterButtonClick();
                if(isVisible())
                    hide();
            }
        });
        ll_weight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWeightButtonClick();
                if(isVisible())
                    hide();
            }
        });

    }
    private void initAnimations()
    {
        showAnimationPlus =  AnimationUtils.loadAnimation(context,R.anim.plus_show);
        hideAnimationPlus =  AnimationUtils.loadAnimation(context,R.anim.plus_hide);

        // Each item gets its own Animation instance, because the durations set below differ per
        // item and a shared instance would hold only one duration.
        inAnimationProduct =  AnimationUtils.loadAnimation(context,R.anim.in_animation);
        outAnimationProduct =  AnimationUtils.loadAnimation(context,R.anim.out_animation);

        inAnimationFav =  AnimationUtils.loadAnimation(context,R.anim.in_animation);
        outAnimationFav =  AnimationUtils.loadAnimation(context,R.anim.out_animation);

        inAnimationWeight =  AnimationUtils.loadAnimation(context,R.anim.in_animation);
        outAnimationWeight =  AnimationUtils.loadAnimation(context,R.anim.out_animation);

        inAnimationWater =  AnimationUtils.loadAnimation(context,R.anim.in_animation);
        outAnimationWater =  AnimationUtils.loadAnimation(context,R.anim.out_animation);

        inAnimationUpr =  AnimationUtils.loadAnimation(context,R.anim.in_animation);
        outAnimationUpr =  AnimationUtils.loadAnimation(context,R.anim.out_animation);

        // With a base of 500, the in durations are upr 100, water 125, weight 166 (from integer
        // division), fav 250 and product 500, so the items further along animate in more slowly.
        inAnimationUpr.setDuration(max_duration/5);
        inAnimationWater.setDuration(max_duration/4);
        inAnimationWeight.setDuration(max_duration/3);
        inAnimationFav.setDuration(max_duration/2);
        inAnimationProduct.setDuration(max_duration/1);

        // The out order is reversed: product 100, fav 125, weight 166, water 250, upr 500, so upr
        // always finishes last.
        outAnimationProduct.setDuration(max_duration/5);
        outAnimationFav.setDuration(max_duration/4);
        outAnimationWeight.setDuration(max_duration/3);
        outAnimationWater.setDuration(max_duration/2);
        outAnimationUpr.setDuration(max_duration/1);

        // Only the longest out animation has a listener, so its end marks the end of the whole
        // hide; only then does it make upr INVISIBLE and the menu container GONE.
        outAnimationUpr.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_upr.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_upr.setVisibility(View.INVISIBLE);
                ll_menu.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    public void hide()
    {
        if(listener!=null)
            listener.onMenuHide();
        // The flag is cleared and rl_main goes GONE at once, while the item animations keep
        // running.
        rl_plus.startAnimation(hideAnimationPlus);
        ll_product.startAnimation(outAnimationProduct);
        ll_fav.startAnimation(outAnimationFav);
        ll_weight.startAnimation(outAnimationWeight);
        ll_water.startAnimation(outAnimationWater);
        ll_upr.startAnimation(outAnimationUpr);
        visibility = false;
        rl_main.setVisibility(GONE);
    };
    public boolean isVisible()
    {
        return visibility;
    }
    public void setonPlusMenuClickListener(onPlusMenuClickListener listener)
    {
        this.listener = listener;
    }

    public void show()
    {
        if(listener!=null)
            listener.onMenuShow();
        rl_plus.startAnimation(showAnimationPlus);
        // The container must be made VISIBLE before the animations start, because the previous
        // hide left it GONE.
        ll_menu.setVisibility(VISIBLE);
        // The upr item is left INVISIBLE by the last hide.
        ll_upr.setVisibility(VISIBLE);
        ll_upr.startAnimation(inAnimationUpr);
        ll_water.startAnimation(inAnimationWater);
        ll_weight.startAnimation(inAnimationWeight);
        ll_fav.startAnimation(inAnimationFav);
        ll_product.startAnimation(inAnimationProduct);
        // The flag is set when the animations start, not when they end, so a quick second tap
        // starts hide right away.
        visibility = true;
        rl_main.setVisibility(VISIBLE);
    }
}
