/*
 * Binds product search results into list rows, each showing a title and four nutrient texts taken
 * from a RowItemSearchDB. A new row view is inflated once, its five TextViews are looked up into a
 * holder, and the holder is stored as the view tag so later calls only read it back.
 * getItemViewType and getViewTypeCount both declare a single view type, so any recycled row can
 * serve any position.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.galbenex.adg.R;

public class CLVA_AddProductSearchDiary extends ArrayAdapter<RowItemSearchDB> {

    /**
     * Kept only to obtain the LayoutInflater system service in getView.
     */
    Context context;
    public CLVA_AddProductSearchDiary(Context context, int resourceId, List<RowItemSearchDB> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    private class ViewHolder_product {
        TextView title;
        TextView belki;
        TextView zhiri;
        TextView uglevody;
        TextView kkal_100;
    }

    /**
     * All rows share one view type; getView fills a reused row with its position's item.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder_product holderProduct;


        RowItemSearchDB rowItem = getItem(position);


        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The row is built once and its text set on every call, so a reused view shows this
        // position's item.
        if (convertView == null) {

                // Inflated with a null root, so the layout_ attributes on the row's root element
                // in the XML are not applied.
                convertView = mInflater.inflate(R.layout.lv_add_product_diary, null);
                holderProduct = new ViewHolder_product();
                holderProduct.title = (TextView) convertView.findViewById(R.id.tv_title_add_product_lv_diary);
                holderProduct.belki = (TextView) convertView.findViewById(R.id.tv_belkov_listitem_add_product_lv_diary);
                holderProduct.zhiri = (TextView) convertView.findViewById(R.id.tv_zhirov_listitem_add_product_lv_diary);
                holderProduct.uglevody = (TextView) convertView.findViewById(R.id.tv_uglevodov_listitem_add_product_lv_diary);
                holderProduct.kkal_100 = (TextView) convertView.findViewById(R.id.kaloriinost_add_product_lv_diary);



                convertView.setTag(holderProduct);


        } else
            holderProduct = (CLVA_AddProductSearchDiary.ViewHolder_product) convertView.getTag();

        // Values are shown exactly as the item's getters return them, with no number formatting
        // here.
        holderProduct.title.setText(rowItem.get_Title());
        holderProduct.belki.setText(rowItem.get_belki());
        holderProduct.zhiri.setText(rowItem.get_zhiri());
        holderProduct.uglevody.setText(rowItem.get_uglevody());
        holderProduct.kkal_100.setText(rowItem.get_Kkal_100());


        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        // Must stay consistent with getItemViewType, which only returns 0, so the list keeps a
        // single pool of recycled rows.
        return 1;
    }
}
