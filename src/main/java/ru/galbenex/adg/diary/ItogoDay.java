/*
 * Shows one day's totals as text cells inside this LinearLayout. init inflates itogo_day_diary and
 * caches twenty MyTextView cells and an inner LinearLayout; setData writes every cell's text in
 * one call, and six colour setters recolour single cells without touching their text. The kkal,
 * belki, zhiri and uglevody groups each have norma, potrebleno, poteryano and itogo cells, while
 * voda and ves have only norma and itogo.
 */
package ru.galbenex.adg.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import ru.galbenex.adg.R;
import ru.galbenex.adg.customElements.MyTextView;

/**
 * NewApi is suppressed for the four-argument constructor, whose LinearLayout super constructor
 * exists only from API level 21.
 */
@SuppressLint({"InflateParams", "NewApi"})
public class ItogoDay extends LinearLayout {
	Context ctx;
	LinearLayout ll;
	// Each field is null until init runs its findViewById lookup, and if an id is absent from the
	// inflated layout, that field stays null.
	MyTextView kkal_norma,
			   kkal_potrebleno,
			   kkal_poteryano,
			   kkal_itogo,

				voda_norma,
				voda_itogo,

				ves_norma,
				ves_itogo,

				belki_norma,
				belki_potrebleno,
				belki_poteryano,
				belki_itogo,

				zhiri_norma,
				zhiri_potrebleno,
				zhiri_poteryano,
				zhiri_itogo,

				uglevody_norma,
				uglevody_potrebleno ,
				uglevody_poteryano,
				uglevody_itogo;
	public ItogoDay(Context context) {
		super(context);
		// Only this one-argument constructor logs NEW, while init logs INIT on every path, so the
		// log separates the creation paths.
		Log.e("ITOGO", "NEW");
		ctx=context;
		init();
	}

	public ItogoDay(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx=context;
		init();
	}

	public ItogoDay(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ctx=context;
		init();
	}

	public ItogoDay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		ctx=context;
		init();
	}
	// Returns the ll_result_day_linear_layout found inside the inflated content, which is a child
	// of this view, not this ItogoDay itself.
	public LinearLayout getLL(){
		return ll;
	}

	// The layout is inflated into this view, and the field lookups follow. setData and the colour
	// setters use these fields, so init must run first, and every constructor makes sure it does.
	public void init(){
		Log.e("ITOGO", "INIT");
		// Passing this as the root attaches the layout's views as children here, which is what
		// lets the findViewById calls below find them.
		inflate(ctx, R.layout.itogo_day_diary, this);
		//Начало Блока с калориями
		kkal_norma= (MyTextView) findViewById(R.id.tv_kkal_norma_diary_main_result_day);
		kkal_potrebleno= (MyTextView) findViewById(R.id.tv_kkal_plus_diary_main_result_day);
		kkal_poteryano= (MyTextView) findViewById(R.id.tv_kkal_minus_diary_main_result_day);
		kkal_itogo= (MyTextView) findViewById(R.id.tv_kkal_summa_diary_main_result_day);
		//Конец Блока с калориями

		//Начало Блока с белками
		belki_norma= (MyTextView) findViewById(R.id.tv_belkov_norma_diary_main_result_day);
		belki_potrebleno= (MyTextView) findViewById(R.id.tv_belkov_plus_diary_main_result_day);
		belki_poteryano= (MyTextView) findViewById(R.id.tv_belkov_minus_diary_main_result_day);
		belki_itogo= (MyTextView) findViewById(R.id.tv_belkov_summa_diary_main_result_day);
		//Конец Блока с белками

		//Начало Блока с жирами
		zhiri_norma= (MyTextView) findViewById(R.id.tv_zhirov_norma_diary_main_result_day);
		zhiri_potrebleno= (MyTextView) findViewById(R.id.tv_zhirov_plus_diary_main_result_day);
		zhiri_poteryano= (MyTextView) findViewById(R.id.tv_zhirov_minus_diary_main_result_day);
		zhiri_itogo= (MyTextView) findViewById(R.id.tv_zhirov_summa_diary_main_result_day);
		//Конец Блока с жирами

		//Начало Блока с углеводами
		uglevody_norma= (MyTextView) findViewById(R.id.tv_uglevodov_norma_diary_main_result_day);
		uglevody_potrebleno= (MyTextView) findViewById(R.id.tv_uglevodov_plus_diary_main_result_day);
		uglevody_poteryano= (MyTextView) findViewById(R.id.tv_uglevodov_minus_diary_main_result_day);
		uglevody_itogo= (MyTextView) findViewById(R.id.tv_uglevodov_summa_diary_main_result_day);
		//Конец Блока с углеводами

		//Начало Блока с водой
				voda_norma= (MyTextView) findViewById(R.id.tv_vody_norma_diary_main_result_day);
		voda_itogo= (MyTextView) findViewById(R.id.tv_vody_summa_diary_main_result_day);
		//Конец Блока с водой


		//Начало Блока ВЕС
		ves_norma= (MyTextView) findViewById(R.id.tv_weight_norma_diary_main_result_day);
		ves_itogo= (MyTextView) findViewById(R.id.tv_my_weight_diary_main_result_day);
		//Конец Блока с ВЕСОМ

		ll= (LinearLayout) findViewById(R.id.ll_result_day_linear_layout);
	}
	// Arguments reach cells purely by position, in the order kkal, belki, zhiri, uglevody, voda,
	// ves, which differs from the field declaration order; swapping two arguments puts the values
	// in the wrong cells without any error. Text is shown exactly as passed, with no formatting or
	// parsing.
	public void setData(
			String kkal_norma,String kkal_potrebleno,String kkal_poteryano,String kkal_itogo,
			String belki_norma,String belki_potrebleno,String belki_poteryano,String belki_itogo,
			String zhiri_norma,String zhiri_potrebleno,String zhiri_poteryano,String zhiri_itogo,
			String uglevody_norma,String uglevody_potrebleno ,String uglevody_poteryano,String uglevody_itogo,
			String voda_norma,String voda_itogo,
			String ves_norma,String ves_itogo){
		Log.e("ITOGO", "SET_DATA");

				// The this prefix is required because each parameter shadows the field of the same
				// name.
				this.kkal_norma		 .setText(kkal_norma);
				this.kkal_potrebleno .setText(kkal_potrebleno);
				this.kkal_poteryano  .setText(kkal_poteryano);
				this.kkal_itogo		 .setText(kkal_itogo);

				this.belki_norma	 .setText(belki_norma);
				this.belki_potrebleno.setText(belki_potrebleno);
				this.belki_poteryano .setText(belki_poteryano);
				this.belki_itogo	 .setText(belki_itogo);

				this.zhiri_norma	 .setText(zhiri_norma);
				this.zhiri_potrebleno.setText(zhiri_potrebleno);
				this.zhiri_poteryano .setText(zhiri_poteryano);
				this.zhiri_itogo	 .setText(zhiri_itogo);

				this.uglevody_norma	 	  .setText(uglevody_norma);
				this.uglevody_potrebleno  .setText(uglevody_potrebleno);
				this.uglevody_poteryano	  .setText(uglevody_poteryano);
				this.uglevody_itogo	 	  .setText(uglevody_itogo);

				this.voda_norma		 .setText(voda_norma);
				this.voda_itogo		 .setText(voda_itogo);

				this.ves_norma		 .setText(ves_norma);
				this.ves_itogo		 .setText(ves_itogo);
	}
	// Each setter recolours one cell: the potrebleno cell for kkal, belki, zhiri and uglevody, and
	// the itogo cell for voda and ves. The argument is a colour int as TextView.setTextColor takes
	// it, not a resource id, and it stays through later setData calls because setData changes only
	// text.
	public void setTextColorZhiriPlus(int color) {
		zhiri_potrebleno.setTextColor(color);
	}
	public void setTextColorKkalPlus(int color) {
		kkal_potrebleno.setTextColor(color);
	}
	public void setTextColorUglevodyPlus(int color) {
		uglevody_potrebleno.setTextColor(color);
	}
	public void setTextColorVesSumma(int color) {
		ves_itogo.setTextColor(color);
	}
	public void setTextColorBelkiPlus(int color) {
		belki_potrebleno.setTextColor(color);
	}
	public void setTextColorVodaSumma(int color) {
		voda_itogo.setTextColor(color);
	}
}
