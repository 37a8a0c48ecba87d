/*
 * Feeds a RecyclerView with diary rows of four kinds: food product, water, weight and training.
 * Each row's get_dataType() value is both its view type and the key onCreateViewHolder uses to
 * pick a layout and a matching holder class. onBindViewHolder then branches on the holder class to
 * fill the views. For products it rescales per-100 nutrient values by the entered weight. Every
 * row kind wires its ripple layout so that a click forwards the row's data type and position to
 * the optional RVDiaryListener.
 */
package ru.galbenex.adg.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import ru.galbenex.adg.R;
import ru.galbenex.adg.customElements.MaterialRippleLayout;
import ru.galbenex.adg.customElements.RowItemDietDiaryMain;

/**
 * Uses the base ViewHolder type so that one adapter can return four unrelated holder classes.
 */
public class CustomRVAdapterDietDiaryMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These codes must equal the values returned by RowItemDietDiaryMain.get_dataType(), because
     * getItemViewType passes that value straight to onCreateViewHolder.
     */
    private static final int DATA_TYPE_TRANING = 4;
    private static final int DATA_TYPE_WEIGHT = 3;
    private static final int DATA_TYPE_PRODUCT = 1;
    private static final int DATA_TYPE_WATER = 2;
    Context context;
    /**
     * The adapter keeps the caller's list reference, so the caller must call a notify method after
     * changing the list.
     */
    List<RowItemDietDiaryMain> items;
    private RVDiaryListener listener;

    public CustomRVAdapterDietDiaryMain(Context context, List<RowItemDietDiaryMain> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning the row's own data type lets RecyclerView recycle holders only among rows of the
     * same kind.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).get_dataType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the anonymous click listeners below can capture it.
        final RowItemDietDiaryMain rowItem = items.get(position);

        if (holder instanceof VHProduct) {
            VHProduct vhProduct = (VHProduct) holder;
            float belki = 0;
            float zhiri = 0;
            float uglevody = 0;
            float Kkal_100 = 0;
            float ves = 0;
            // The five strings are parsed in order. If one fails, it and every later value keep 0
            // while the earlier ones keep their parsed values, so a bad weight string makes all
            // totals show 0.0.
            try {
                belki = Float.valueOf(rowItem.get_belki());
                zhiri = Float.valueOf(rowItem.get_zhiri());
                uglevody = Float.valueOf(rowItem.get_uglevody());
                Kkal_100 = Float.valueOf(rowItem.get_Kkal_100());
                ves = Float.valueOf(rowItem.get_ves());
            } catch (Exception e) {
            }
            // The bracketed numbers are the per-100 values rounded to one decimal place with
            // half-up rounding. For example, 12.345 becomes (12.3) and 4.25 becomes (4.3).
            vhProduct.k_100.setText("(" + Float.toString(new BigDecimal(Kkal_100).setScale(1, RoundingMode.HALF_UP).floatValue()) + ")");
            vhProduct.b_100.setText("(" + Float.toString(new BigDecimal(belki).setScale(1, RoundingMode.HALF_UP).floatValue()) + ")");
            vhProduct.z_100.setText("(" + Float.toString(new BigDecimal(zhiri).setScale(1, RoundingMode.HALF_UP).floatValue()) + ")");
            vhProduct.u_100.setText("(" + Float.toString(new BigDecimal(uglevody).setScale(1, RoundingMode.HALF_UP).floatValue()) + ")");
            vhProduct.title.setText(rowItem.get_Title());
            vhProduct.ves.setText(rowItem.get_ves());
            // Each total scales the per-100 value by the entered weight. For example, 12.5 g
            // protein per 100 with a weight of 200 gives 12.5*200/100 = 25.0.
            vhProduct.belki.setText(Float.toString(new BigDecimal(belki * ves / 100).setScale(1, RoundingMode.HALF_UP).floatValue()));
            vhProduct.zhiri.setText(Float.toString(new BigDecimal(zhiri * ves / 100).setScale(1, RoundingMode.HALF_UP).floatValue()));
            vhProduct.uglevody.setText(Float.toString(new BigDecimal(uglevody * ves / 100).setScale(1, RoundingMode.HALF_UP).floatValue()));
            vhProduct.kkal_100.setText(Float.toString(new BigDecimal(Kkal_100 * ves / 100).setScale(1, RoundingMode.HALF_UP).floatValue()));
            vhProduct.time.setText(rowItem.get_Hours() + ":" + rowItem.get_Minuts());
            // The time is hidden whenever get_intDate() has fewer than 9 characters, and shown otherwise.
            vhProduct.time.setVisibility(rowItem.get_intDate().length() < 9 ? View.GONE : View.VISIBLE);
            // The listener field is read when the click happens, so a listener set after binding
            // still receives clicks. A null listener makes clicks do nothing.
            vhProduct.mrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(rowItem.get_dataType(), position);
                }
            });
        } else if (holder instanceof VHTraning) {
            // In training rows the fields are reused: get_ves() is shown in the calories view and
            // get_Kkal_100() holds the end time.
            VHTraning vhTraning = (VHTraning) holder;
            vhTraning.time.setVisibility(rowItem.get_intDate().length() < 9 ? View.GONE : View.VISIBLE);
            vhTraning.title.setText(rowItem.get_Title());
            vhTraning.kkal_100.setText(rowItem.get_ves());
            // The end time defaults to 00:00 when get_Kkal_100() does not parse as a positive
            // integer.
            String Hours = "00";
            String Minuts = "00";
            int endTime = 0;
            try {
                endTime = Integer.valueOf(rowItem.get_Kkal_100());
            } catch (Exception e) {
            }
            if (endTime > 0) {
                // Expects an HHMM string such as "1830", which becomes hours "18" and minutes
                // "30". The first two characters are always taken as the hours.
                Hours = rowItem.get_Kkal_100().substring(0, 2);
                Minuts = rowItem.get_Kkal_100().substring(2, rowItem.get_Kkal_100().length());
            }
            // Shows the start and end times as a range, for example 07:15 - 18:30.
            vhTraning.time.setText(rowItem.get_Hours() + ":" + rowItem.get_Minuts() + " - " + Hours + ":" + Minuts);
            vhTraning.mrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(rowItem.get_dataType(), position);
                }
            });
        } else if (holder instanceof VHVes) {
            // A weight row shows only its time and the get_ves() string as the weight number.
            VHVes vhVes = (VHVes) holder;
            vhVes.time.setText(rowItem.get_Hours() + ":" + rowItem.get_Minuts());
            vhVes.time.setVisibility(rowItem.get_intDate().length() < 9 ? View.GONE : View.VISIBLE);
            vhVes.my_weight.setText(rowItem.get_ves());
            vhVes.materialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(rowItem.get_dataType(), position);
                }
            });
        } else if (holder instanceof VHVoda) {
            // A water row shows the get_ves() string as the amount next to its time.
            VHVoda vhVoda = (VHVoda) holder;
            vhVoda.time.setText(rowItem.get_Hours() + ":" + rowItem.get_Minuts());
            vhVoda.time.setVisibility(rowItem.get_intDate().length() < 9 ? View.GONE : View.VISIBLE);
            vhVoda.ves.setText(rowItem.get_ves());
            vhVoda.mrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(rowItem.get_dataType(), position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout without attaching it to the parent, as
        // RecyclerView requires. The holder reads its views from that layout by id.
        RecyclerView.ViewHolder vh = null;
        if (viewType == DATA_TYPE_WEIGHT) {
            View mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lv_my_weight_dieta_diary_main_page_1, parent, false);
            vh = new VHVes(mView);
        } else if (viewType == DATA_TYPE_WATER) {
            View mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lv_water_dieta_diary_main_page_1, parent, false);
            vh = new VHVoda(mView);
        } else if (viewType == DATA_TYPE_TRANING) {
            View mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lv_traning_dieta_diary_main_page_1, parent, false);
            vh = new VHTraning(mView);
        } else if (viewType == DATA_TYPE_PRODUCT) {
            View mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lv_product_dieta_diary_main_page_1, parent, false);
            vh = new VHProduct(mView);
        }
        return vh;
    }

    /**
     * The listener can be replaced or cleared with null at any time. Already bound rows use the
     * new one on their next click.
     */
    public void setRVDiaryListener(RVDiaryListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the views of a training row so that binding does not repeat the findViewById lookups.
     */
    class VHTraning extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView kkal_100;
        MaterialRippleLayout mrl;

        public VHTraning(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title_lv_traning_diary);
            time = (TextView) itemView.findViewById(R.id.tv_time_lv_traning);
            kkal_100 = (TextView) itemView.findViewById(R.id.tv_kkal_traning_diary);
            mrl = (MaterialRippleLayout) itemView.findViewById(R.id.mrl_lv_traning_dieta_diary_page_1);
        }
    }

    /**
     * The plain fields hold the weight-scaled totals, while the ones with the _100 suffix show the
     * bracketed per-100 values.
     */
    class VHProduct extends RecyclerView.ViewHolder {
        TextView title;
        TextView belki, zhiri, uglevody, kkal_100, ves, time, k_100, b_100, z_100, u_100;
        MaterialRippleLayout mrl;

        public VHProduct(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title_dieta_diary);
            belki = (TextView) itemView.findViewById(R.id.tv_belkov_listitem);
            zhiri = (TextView) itemView.findViewById(R.id.tv_zhirov_listitem);
            uglevody = (TextView) itemView.findViewById(R.id.tv_uglevodov_listitem);
            kkal_100 = (TextView) itemView.findViewById(R.id.kaloriinost_dieta_diary);
            ves = (TextView) itemView.findViewById(R.id.tv_ves_dieta_diary);
            time = (TextView) itemView.findViewById(R.id.tv_time_product_dieta_diary);
            k_100 = (TextView) itemView.findViewById(R.id.tv_kkal_100_dieta_diary);
            b_100 = (TextView) itemView.findViewById(R.id.tv_belki_100_dieta_diary);
            z_100 = (TextView) itemView.findViewById(R.id.tv_zhiri_100_dieta_diary);
            u_100 = (TextView) itemView.findViewById(R.id.tv_uglevody_100_dieta_diary);
            mrl = (MaterialRippleLayout) itemView.findViewById(R.id.mrl_lv_product_dieta_diary_main_pae_1);
        }
    }

    /**
     * Holder for a weight row. Its ripple layout field is named differently from the other
     * holders, so the binding code uses materialRippleLayout here.
     */
    class VHVes extends RecyclerView.ViewHolder {
        TextView my_weight;
        TextView time;
        MaterialRippleLayout materialRippleLayout;

        public VHVes(View itemView) {
            super(itemView);
            my_weight = (TextView) itemView.findViewById(R.id.tv_kilogramm_chislo_lv_my_weight_diary_main);
            time = (TextView) itemView.findViewById(R.id.tv_time_lv_my_weight_diary_main);
            materialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.mrl_lv_my_weight_diary_main_page_1);
        }
    }

    /**
     * Holder for a water row. The view called ves shows the amount.
     */
    private class VHVoda extends RecyclerView.ViewHolder {
        TextView ves;
        TextView time;
        MaterialRippleLayout mrl;

        public VHVoda(View itemView) {
            super(itemView);

            ves = (TextView) itemView.findViewById(R.id.tv_ml_chislo_water_diary);
            time = (TextView) itemView.findViewById(R.id.tv_time_lv_woda);
            mrl = (MaterialRippleLayout) itemView.findViewById(R.id.mrl_lv_water_diary_main_page_1);
        }
    }

    /**
     * Receives the clicked row's data type, so one handler can tell the four row kinds apart
     * without looking up the item.
     */
    public interface RVDiaryListener {
        void onItemClick(int dataType, int pos);
    }
}
