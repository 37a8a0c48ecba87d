/*
 * Shows a fixed list of eight article entries in a RecyclerView and sets the activity title from a
 * fragment argument. Tapping an entry replaces the content of the main frame with a
 * WebViewKosmetik fragment for that article and adds the change to the back stack. The view is
 * rebuilt each time onCreateView runs. init() creates the adapter over the shared items list
 * before loadItems() refills that list and notifies the adapter.
 */
package ru.galbenex.adg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.galbenex.adg.customElements.YaroslavItem;
import ru.galbenex.adg.customElements.YaroslavItemRecyclerViewAdapter;

/**
 * Built through newInstance so that the title survives fragment recreation in the arguments
 * bundle.
 */
public class YaroslavFragment extends Fragment {


    //Items shown in the list, refilled by loadItems()
    private ArrayList<YaroslavItem> items = new ArrayList<>();
    /**
     * Created anew in each init() call, always over the same items list instance.
     */
    private YaroslavItemRecyclerViewAdapter adapter;
    private RecyclerView rv;
    private View v;
    //Title of the toolbar that should be displayed when in this fragment
    private String title;

    /**
     * Android needs a public no-argument constructor to recreate the fragment. Values passed
     * through newInstance reach it through the arguments instead.
     */
    public YaroslavFragment(){

    }

    /**
     * Stores the title under the key "title", the same key onCreate reads back.
     */
    public static YaroslavFragment newInstance(String title) {
        YaroslavFragment fragment = new YaroslavFragment();
        Bundle args = new  Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Arguments are read here rather than in the constructor because they are attached only after
     * construction.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        v = inflater.inflate(R.layout.yaroslav_fragment,container,false);
        // A null or empty title keeps the current toolbar title.
        if(title!=null&&title.length()>0) {
            getActivity().setTitle(title);
        }
        rv = (RecyclerView)v.findViewById(R.id.rvYaroslavFragment);
        init();
        return v;
    }
    /**
     * The layout manager, animator and adapter are attached before the data is loaded, so the
     * notifyDataSetChanged call in loadItems reaches a fully set-up RecyclerView.
     */
    private void init() {
        // set the info to adapter.
        adapter = new YaroslavItemRecyclerViewAdapter(getActivity(),items);
        // The position is looked up in items when the click happens. The article's name, its code
        // name and the source tag "yaroslav" are passed to the web view fragment.
        adapter.setOnItemClickListener(new YaroslavItemRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.e("Pos", String.format("%d",position));
                WebViewKosmetik fragment =
                        WebViewKosmetik.newInstance(items.get(position).getName(),items.get(position).getItemCodeName(),"yaroslav");
                //Replace the actual yaroslav fragment with WebViewKosmetik
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                // The container id is read from the view with id MainFrame, so that view must
                // exist in the hosting activity's layout.
                transaction.replace(getActivity().findViewById(R.id.MainFrame).getId(), fragment);
                // Adding the change to the back stack lets the back button return to this list.
                transaction.addToBackStack("PohudenieWV");
                transaction.commit();
            }
        });

        // Set them to recycler view
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Create new object of default animator
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Set the layout manager
        rv.setLayoutManager(llm);
        // Assign animator to recycler view
        rv.setItemAnimator(defaultItemAnimator);
        // Set the adapter
        rv.setAdapter(adapter);
        // Load data
        loadItems();
    }

    /**
     * The list is cleared first because this runs on every view recreation, while the fragment
     * instance and its items field persist. Without the clear, returning from an article would add
     * all eight entries again.
     */
    private void loadItems() {
        //Items to load
        items.clear();
        items.add(new YaroslavItem("2 Банальных Совета, Без Которых Не Видать Вам Красивой Фигуры!", R.drawable.ic_dva_soveta, "dva_soveta"));
        items.add(new YaroslavItem("Зубы на полку? Или всё-таки изменим рацион питания?", R.drawable.ic_zubi_na_polku, "zubi_na_polku"));
        items.add(new YaroslavItem("Как НЕ  набрать вес за праздники или Праздничные похождения блудного ЖКТ", R.drawable.ic_pohozhdeniya, "pohozhdeniya"));
        items.add(new YaroslavItem("Эффект плато во время диеты и как его побороть.", R.drawable.ic_effect_plato, "effect_plato"));
        items.add(new YaroslavItem("Как Сделать Талию", R.drawable.ic_kak_sdelat_taliyu, "kak_sdelat_taliyu"));
        items.add(new YaroslavItem("Как убрать живот и бока. Метод папы Карло.", R.drawable.ic_metod_papy_karlo, "metod_papy_karlo"));
        items.add(new YaroslavItem("Разбор Жиросжигателей", R.drawable.ic_razbor_zhiroszhigateley, "razbor_zhiroszhigateley"));
        items.add(new YaroslavItem("Сказание о поломанном Метаболизме…", R.drawable.ic_skazanie_o_polomannom_metabolizme, "skazanie_o_polomannom_metabolizme"));
        // Notify adapter about data changes
        adapter.notifyDataSetChanged();
    }

}
