/*
 * Shows a precomputed set of calorie and macronutrient results, passed in as a string array under
 * the "calcpohResult" argument key. onCreateView inflates the layout, binds the twelve text views
 * through init, then copies each array element into its view. Without arguments, the views keep
 * their layout text.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class CalcPohResult extends Fragment {

    View v;
    /**
     * Each view shows one result value; init binds them all and onCreateView fills them.
     */
    TextView tv_kkal_norma, tv_kkal_min, tv_kkal_max, tv_belki_min, tv_belki_max, tv_zhiri_min, tv_zhiri_max,
            tv_uglevody_min, tv_uglevody_max, tv_dney, tv_procent_zhira, tv_voda;
    final String LOG_TAG="myLogs";

    /**
     * Reads from v, so it must run after the layout has been inflated, as onCreateView does.
     */
    public void init(){
        tv_kkal_norma=v.findViewById(R.id.tv_kkal_norma_calc_poh);
        tv_kkal_min=v.findViewById(R.id.tv_kkal_min_calc_poh);
        tv_kkal_max= v.findViewById(R.id.tv_kkal_max_calc_poh);
        tv_belki_min=v.findViewById(R.id.tv_belki_min_calc_poh);
        tv_belki_max= v.findViewById(R.id.tv_belki_max_calc_poh);
        tv_zhiri_min=v.findViewById(R.id.tv_zhiri_min_calc_poh);
        tv_zhiri_max=v.findViewById(R.id.tv_zhiri_max_calc_poh);
        tv_uglevody_min=v.findViewById(R.id.tv_uglevody_min_calc_poh);
        tv_uglevody_max= v.findViewById(R.id.tv_uglevody_max_calc_poh);
        tv_dney=v.findViewById(R.id.tv_vremya__calc_poh);
        tv_procent_zhira=v.findViewById(R.id.tv_procent_zhira_calc_poh);
        tv_voda=v.findViewById(R.id.tv_voda_calc_poh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        v = inflater.inflate(R.layout.calc_poh_result, null);
        if(getActivity()!=null) getActivity()
                .setTitle(getString(R.string.calc_KBZHU_result_title));
        final MainActivity mainActivity=((MainActivity) getActivity());

         if(mainActivity!=null) mainActivity.sendScreenToAnalytics("Результаты вычислений (КБЖУ)");
        init();
        Bundle bundle=getArguments();
        if (bundle!=null) {
            // Expects at least twelve entries: 0 calorie norm, 1 and 2 calorie minimum and
            // maximum, 3 and 4 protein, 5 and 6 fat, 7 and 8 carbohydrates, 9 duration, 10 fat
            // percentage, 11 water.
            final String arr[]=bundle.getStringArray("calcpohResult");
            tv_kkal_norma.setText(arr[0]);
            tv_belki_min.setText(arr[3]);
            tv_belki_max.setText(arr[4]);
            tv_zhiri_min.setText(arr[5]);
            tv_zhiri_max.setText(arr[6]);
            tv_uglevody_min.setText(arr[7]);
            tv_uglevody_max.setText(arr[8]);
            tv_kkal_min.setText(arr[1]);
            tv_kkal_max.setText(arr[2]);
            tv_dney.setText(arr[9]);
            tv_procent_zhira.setText(arr[10]);
            tv_voda.setText(arr[11]);
        }
        return v;
    }
}
