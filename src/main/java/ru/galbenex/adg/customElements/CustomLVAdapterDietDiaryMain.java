/*
 * Builds the main diet diary list, where get_dataType marks each RowItemDietDiaryMain as one of
 * four kinds: weight, water, training or food product. When it has no view, getView inflates that
 * kind's layout, looks up its TextViews into the matching holder, writes all the text and stores
 * the holder as the tag. Time labels join hours and minutes with a colon and are hidden when the
 * item's date string is shorter than 9 characters. Product rows show the per-100 values in
 * brackets, next to amounts scaled to the eaten weight.
 */
package ru.galbenex.adg.customElements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import ru.galbenex.adg.R;

@SuppressLint("InflateParams") public class CustomLVAdapterDietDiaryMain extends ArrayAdapter<RowItemDietDiaryMain> {

	/**
	 * Used only to get the LayoutInflater system service in getView.
	 */
	Context context;
    /**
     * Codes compared with get_dataType to pick a row's layout and holder. The four values are
     * distinct, so at most one branch matches.
     */
    final private static int DATA_TYPE_PRODUCT = 1;
    final private static int DATA_TYPE_WATER = 2;
    final private static int DATA_TYPE_WEIGHT = 3;
    final private static int DATA_TYPE_TRANING = 4;

	public CustomLVAdapterDietDiaryMain(Context context, int resourceId, List<RowItemDietDiaryMain> items) {
		super(context, resourceId, items);
		this.context = context;
	}

    /**
     * Rows are of the ignored view type, so the list never hands a row back as convertView. Each
     * row is inflated for its own item, which is why all text is set only when a view is inflated.
     */
    @Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}
	
	/**
	 * belki, zhiri, uglevody and kkal_100 receive values scaled to the eaten weight, and ves shows
	 * that weight. b_100, z_100, u_100 and k_100 receive the item's values unscaled.
	 */
	private class ViewHolder_product {
		TextView title;
		TextView belki;
		TextView zhiri;
		TextView uglevody;
		TextView kkal_100;
		TextView ves;
		TextView time;
		TextView b_100;
		TextView z_100;
		TextView u_100;
		TextView k_100;
	}
	
	private class ViewHolder_voda {
		TextView ves;
		TextView time;
	}
	
	private class ViewHolder_weight {
		TextView my_weight;
		TextView time;
	}
	
	private class ViewHolder_traning {
		TextView title;
		TextView kkal_100;
		TextView time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder_product holderProduct;

        ViewHolder_traning holderTraning;

        ViewHolder_voda holderWater;

        ViewHolder_weight holderWeight;

		RowItemDietDiaryMain rowItem = getItem(position);

		
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
		if (convertView == null) {

            // The layout and holder class chosen in each branch must agree with the cast used when
            // the tag is read back for the same data type.
            if(rowItem.get_dataType() == DATA_TYPE_WEIGHT){
                convertView = mInflater.inflate(R.layout.lv_my_weight_dieta_diary_main_page_1, null);
				holderWeight = new ViewHolder_weight();
                holderWeight.my_weight = (TextView) convertView.findViewById(R.id.tv_kilogramm_chislo_lv_my_weight_diary_main);
                holderWeight.time = (TextView) convertView.findViewById(R.id.tv_time_lv_my_weight_diary_main);
                // Hours, a colon, then minutes, exactly as the getters return them, with no
                // padding added here.
                holderWeight.time.setText(rowItem.get_Hours() + ":" + rowItem.get_Minuts());
                // A date string shorter than 9 characters hides the time label with GONE, so the
                // label takes no space in the row.
                if(rowItem.get_intDate().length() < 9)
                    holderWeight.time.setVisibility(View.GONE);
                // For weight rows, get_ves supplies the weight number shown.
                holderWeight.my_weight.setText(rowItem.get_ves());

				convertView.setTag(holderWeight);
            }else if(rowItem.get_dataType() == DATA_TYPE_WATER){
                convertView = mInflater.inflate(R.layout.lv_water_dieta_diary_main_page_1, null);

                holderWater = new ViewHolder_voda();
                holderWater.ves = (TextView) convertView
                        .findViewById(R.id.tv_ml_chislo_water_diary);

                holderWater.time = (TextView) convertView
                        .findViewById(R.id.tv_time_lv_woda);
                holderWater.time.setText(rowItem.get_Hours() + ":" + rowItem.get_Minuts());
                if(rowItem.get_intDate().length() < 9)
                    holderWater.time.setVisibility(View.GONE);

				// For water rows, get_ves supplies the amount label.
				holderWater.ves.setText(rowItem.get_ves());

				convertView.setTag(holderWater);
            }else if(rowItem.get_dataType() == DATA_TYPE_TRANING){
                convertView = mInflater.inflate(R.layout.lv_traning_dieta_diary_main_page_1, null);

                holderTraning = new ViewHolder_traning();
                holderTraning.title = (TextView) convertView.findViewById(R.id.tv_title_lv_traning_diary);
                holderTraning.time = (TextView) convertView.findViewById(R.id.tv_time_lv_traning);
                // The check depends only on the date length, so it can run before the time text is
                // set further down.
                if(rowItem.get_intDate().length() < 9)
                    holderTraning.time.setVisibility(View.GONE);
                holderTraning.kkal_100 = (TextView) convertView.findViewById(R.id.tv_kkal_traning_diary);

                holderTraning.title.setText(rowItem.get_Title());
                // For training rows, get_ves goes into the calorie label, while get_Kkal_100 holds
                // the end time that is parsed below.
                holderTraning.kkal_100.setText(rowItem.get_ves());

                // Defaults used when no end time can be read, which shows "00:00".
                String valueHours = "00";
                String valueMinuts = "00";
                int prov = 0;
                // Integer.valueOf throws on null, empty or non-numeric text, and the catch turns
                // that into 0 so the defaults stay.
                try {
                    prov = Integer.valueOf(rowItem.get_Kkal_100());
				} catch (Exception e) {
					prov = 0;
				}
                // Only a positive value is split: the first two characters become hours and the
                // rest minutes. For example, "1430" gives "14:30" and "0930" (parsed as 930) gives
                // "09:30", while "0000" parses to 0 and keeps "00:00".
                if(prov > 0){
                    valueHours = rowItem.get_Kkal_100().substring(0, 2);
                    valueMinuts = rowItem.get_Kkal_100().substring(2, rowItem.get_Kkal_100().length());
                }

                // The end time is appended after the start time with " - " between them.
                holderTraning.time.setText(rowItem.get_Hours() + ":" + rowItem.get_Minuts() + " - " + valueHours + ":" + valueMinuts);

                convertView.setTag(holderTraning);

			}else if(rowItem.get_dataType() == DATA_TYPE_PRODUCT){
                convertView = mInflater.inflate(R.layout.lv_product_dieta_diary_main_page_1, null);

                holderProduct = new ViewHolder_product();
                holderProduct.title = (TextView) convertView
                        .findViewById(R.id.tv_title_dieta_diary);
                holderProduct.belki = (TextView) convertView
                        .findViewById(R.id.tv_belkov_listitem);
                holderProduct.zhiri = (TextView) convertView
                        .findViewById(R.id.tv_zhirov_listitem);
                holderProduct.uglevody = (TextView) convertView
                        .findViewById(R.id.tv_uglevodov_listitem);
                holderProduct.kkal_100 = (TextView) convertView
                        .findViewById(R.id.kaloriinost_dieta_diary);
                holderProduct.ves = (TextView) convertView
                        .findViewById(R.id.tv_ves_dieta_diary);

                holderProduct.time = (TextView) convertView
                        .findViewById(R.id.tv_time_product_dieta_diary);

                holderProduct.k_100 = (TextView) convertView
                        .findViewById(R.id.tv_kkal_100_dieta_diary);
                holderProduct.b_100 = (TextView) convertView
                        .findViewById(R.id.tv_belki_100_dieta_diary);
                holderProduct.z_100 = (TextView) convertView
						.findViewById(R.id.tv_zhiri_100_dieta_diary);
				holderProduct.u_100 = (TextView) convertView
						.findViewById(R.id.tv_uglevody_100_dieta_diary);

                // All start at 0, so any field not reached by a successful parse stays 0.
                float b = 0;
				float z = 0;
				float u = 0;
				float k = 0;

				float ves = 0;
				// Parses in order belki, zhiri, uglevody, kcal, then weight, and the first failure
				// skips the rest. For example, a non-numeric zhiri leaves z, u, k and ves at 0, so
				// every scaled amount shows 0.0 while b_100 still shows belki.
				try {
                    b = Float.valueOf(rowItem.get_belki());
					z = Float.valueOf(rowItem.get_zhiri());
					u = Float.valueOf(rowItem.get_uglevody());
					k = Float.valueOf(rowItem.get_Kkal_100());
					ves = Float.valueOf(rowItem.get_ves());

				} catch (Exception e) {}

                // Each per-100 value is rounded to one decimal with HALF_UP through BigDecimal and
                // printed as a float in brackets. For example, 4.25 gives "(4.3)" and 5 gives
                // "(5.0)".
                holderProduct.k_100.setText("(" + Float.toString(new BigDecimal(k).setScale(1, RoundingMode.HALF_UP).floatValue()) + ")");
				holderProduct.b_100.setText("(" + Float.toString(new BigDecimal(b).setScale(1, RoundingMode.HALF_UP).floatValue()) + ")");
				holderProduct.z_100.setText("(" + Float.toString(new BigDecimal(z).setScale(1, RoundingMode.HALF_UP).floatValue()) + ")");
				holderProduct.u_100.setText("(" + Float.toString(new BigDecimal(u).setScale(1, RoundingMode.HALF_UP).floatValue()) + ")");


                holderProduct.title.setText(rowItem.get_Title());
                // The weight label shows the raw get_ves string, not the parsed float.
                holderProduct.ves.setText(rowItem.get_ves());
                // Each amount for the eaten weight is the per-100 value times ves divided by 100,
                // rounded the same way. For example, 20 per 100 with ves 150 gives 30.0.
                holderProduct.belki.setText(Float.toString(new BigDecimal((b*ves)/100).setScale(1, RoundingMode.HALF_UP).floatValue()));
                holderProduct.zhiri.setText(Float.toString(new BigDecimal((z*ves)/100).setScale(1, RoundingMode.HALF_UP).floatValue()));
                holderProduct.uglevody.setText(Float.toString(new BigDecimal((u*ves)/100).setScale(1, RoundingMode.HALF_UP).floatValue()));
                holderProduct.kkal_100.setText(Float.toString(new BigDecimal((k*ves)/100).setScale(1, RoundingMode.HALF_UP).floatValue()));
                holderProduct.time.setText(rowItem.get_Hours() + ":" + rowItem.get_Minuts());
                if(rowItem.get_intDate().length() < 9)
                    holderProduct.time.setVisibility(View.GONE);

                convertView.setTag(holderProduct);
            }
		} else{
            if(rowItem.get_dataType() == DATA_TYPE_WEIGHT)
                holderWeight = (ViewHolder_weight) convertView.getTag();
            else if(rowItem.get_dataType() == DATA_TYPE_WATER)
                holderWater = (ViewHolder_voda) convertView.getTag();
            else if(rowItem.get_dataType() == DATA_TYPE_TRANING)
                holderTraning = (ViewHolder_traning) convertView.getTag();
            else if(rowItem.get_dataType() == DATA_TYPE_PRODUCT)
                holderProduct = (ViewHolder_product) convertView.getTag();
        }

		return convertView;
	}

	
	@Override
    public int getViewTypeCount() {
        // A single declared type. Every row reports IGNORE_ITEM_VIEW_TYPE, which is not one of the
        // counted types.
        return 1;
    }
}
