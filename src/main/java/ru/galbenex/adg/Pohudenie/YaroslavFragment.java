/*
 * Lists a fixed set of articles and videos in a RecyclerView and opens whichever one is tapped.
 * onCreateView inflates the layout and finds the list. It then calls init, which creates the
 * adapter over the items list, installs the click handler and layout manager, and calls loadItems
 * to fill the list and redraw. Article entries replace the main frame with a WebViewKosmetik
 * showing that article's HTML from the yaroslav asset folder, added to the back stack. Video
 * entries open a YouTube watch page through a view intent.
 */
package ru.galbenex.adg.Pohudenie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.galbenex.adg.Helpers.Constants;
import ru.galbenex.adg.MainActivity;
import ru.galbenex.adg.R;
import ru.galbenex.adg.customElements.YaroslavItem;
import ru.galbenex.adg.customElements.YaroslavItemRecyclerViewAdapter;

public class YaroslavFragment extends Fragment {

    private View rootView;

    private RecyclerView rv;
    /**
     * Filled on first use by getMa from getActivity cast to MainActivity, then reused.
     */
    private MainActivity ma;
    /**
     * Shared between this fragment and the adapter; loadItems refills it and the click handler
     * reads it by position.
     */
    private ArrayList<YaroslavItem> items = new ArrayList<>();
    private YaroslavItemRecyclerViewAdapter adapter;
    private String title;

    private MainActivity getMa(){
        if(ma == null)
            ma = (MainActivity) getActivity();
        return ma;
    }

    /**
     * Must run after rv is found, and must create the adapter before loadItems, which calls
     * notifyDataSetChanged on it.
     */
    private void init(){
        adapter  = new YaroslavItemRecyclerViewAdapter(getActivity(), items);
        adapter.setOnItemClickListener(new YaroslavItemRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Log.e("Pos", String.format("%d", pos));
                // Positions come from the adapter and index this same items list; an item whose
                // type matches neither constant does nothing when tapped.
                if(items.get(pos).getType() == Constants.YAROSLAV_VIDEO.TYPE_WEBVIEW){
                    FragmentManager fm = getMa().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.anim.enter , R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    // The item's name becomes the page title and its code name the HTML file name,
                    // with yaroslav as the asset key; for dva_soveta that is
                    // html/yaroslav/dva_soveta.html.
                    ft.replace(getActivity().findViewById(R.id.MainFrame).getId(), WebViewKosmetik.newInstance(items.get(pos).getName(), items.get(pos).getItemCodeName(), "yaroslav"));
                    // The back-stack entry lets back return to this list, and when it does,
                    // onCreateView runs again on this same instance.
                    ft.addToBackStack("YaroslavWV");
                    ft.commit();
                } else if(items.get(pos).getType() == Constants.YAROSLAV_VIDEO.TYPE_YOUTUBE){
                    // For video items the code name is the YouTube video id, appended as the v
                    // parameter of the watch address.
                    startActivity(new Intent (Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + items.get(pos).getItemCodeName())));
                }
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        rv.setLayoutManager(llm);
        rv.setItemAnimator(itemAnimator);
        rv.setAdapter(adapter);
        loadItems();
    }

    private void loadItems(){
        // Clearing first keeps the list from gaining duplicates when onCreateView runs again on
        // this instance after returning from the back stack.
        items.clear();
        items.add(new YaroslavItem("2 Банальных Совета, Без Которых Не Видать Вам Красивой Фигуры!", R.mipmap.ic_dva_soveta, "dva_soveta"));
        items.add(new YaroslavItem("Зубы на полку? Или всё-таки изменим рацион питания?", R.mipmap.ic_zubi_na_polku, "zubi_na_polku"));
        items.add(new YaroslavItem("Как НЕ  набрать вес за праздники или Праздничные похождения блудного ЖКТ", R.mipmap.ic_pohozhdeniya, "pohozhdeniya"));
        items.add(new YaroslavItem("Эффект плато во время диеты и как его побороть.", R.mipmap.ic_effect_plato, "effect_plato"));
        items.add(new YaroslavItem("Как Сделать Талию", R.mipmap.ic_kak_sdelat_taliyu, "kak_sdelat_taliyu"));
        items.add(new YaroslavItem("Как убрать живот и бока. Метод папы Карло.", R.mipmap.ic_metod_papy_karlo, "metod_papy_karlo"));
        items.add(new YaroslavItem("Разбор Жиросжигателей", R.mipmap.ic_razbor_zhiroszhigateley, "razbor_zhiroszhigateley"));
        items.add(new YaroslavItem("Сказание о поломанном Метаболизме…", R.mipmap.ic_skazanie_o_polomannom_metabolizme, "skazanie_o_polomannom_metabolizme"));
        // The four-argument form sets the type explicitly; these eight entries are videos and
        // carry a video id instead of an HTML file name.
        items.add(new YaroslavItem("(Видео) Первая тренировка жиробаса. ФМ4М часть 1 из 8", R.mipmap.fm4m, "xPh95kAQm3k", Constants.YAROSLAV_VIDEO.TYPE_YOUTUBE));
        items.add(new YaroslavItem("(Видео) Продуктовая корзина на Диете. Иван Петров идет в Ашан. ФМ4М часть 2 из 8", R.mipmap.fm4m, "Md6LBts7TFg", Constants.YAROSLAV_VIDEO.TYPE_YOUTUBE));
        items.add(new YaroslavItem("(Видео) Кардио Тренировка жиробаса. ФМ4М Часть 3 из 8", R.mipmap.fm4m, "mCMnYrJTZt4", Constants.YAROSLAV_VIDEO.TYPE_YOUTUBE));
        items.add(new YaroslavItem("(Видео) Спортивное Питание - Все что надо Знать. ФМ4М часть 4 из 8", R.mipmap.fm4m, "6XPJ290lzwo", Constants.YAROSLAV_VIDEO.TYPE_YOUTUBE));
        items.add(new YaroslavItem("(Видео) Диета Жиробаса / ПП для ТП / Diet fat man / ФМ4М Часть 5 из 8", R.mipmap.fm4m, "uQxI8H_lXkY", Constants.YAROSLAV_VIDEO.TYPE_YOUTUBE));
        items.add(new YaroslavItem("(Видео) Тренировки для сжигания жира. Схема на неделю. ФМ4М Часть 6 из 8", R.mipmap.fm4m, "QoXpEcEm3Ko", Constants.YAROSLAV_VIDEO.TYPE_YOUTUBE));
        items.add(new YaroslavItem("(Видео) Кроссфит / Экстремальная жиросжигающая тренировка 2 / ФМ4М Часть 7 из 8", R.mipmap.fm4m, "rOFwH-wjZoI", Constants.YAROSLAV_VIDEO.TYPE_YOUTUBE));
        items.add(new YaroslavItem("(Видео) Финальная трансформация жиробаса. ФМ4М 8 из 8", R.mipmap.fm4m, "Npqmqry752Q", Constants.YAROSLAV_VIDEO.TYPE_YOUTUBE));

        adapter.notifyDataSetChanged();
    }

    public static YaroslavFragment newInstance(String title) {
        YaroslavFragment fragment = new YaroslavFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yaroslav_fragment, container, false);
        // A null or empty title leaves the activity title unchanged.
        if(title != null && title.length() > 0) {
            if (getActivity() != null) {
                getActivity().setTitle(title);
            }
        }

        rv = (RecyclerView) rootView.findViewById(R.id.rvYaroslavFragment);

        init();

        return rootView;
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }
}
