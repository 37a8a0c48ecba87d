/*
 * Builds the main screen with four buttons, and each one opens another fragment in the activity's
 * MainFrame container through an animated replace that is pushed onto the back stack. The diets
 * and weight-loss buttons choose their target from the device's default language, so English and
 * other locales reach different screens. The diary button first asks the activity's database
 * helper whether it is ready, and until it is, it shows a toast instead of navigating. The
 * FragmentManager is captured once in onCreateView and shared by all listeners, while
 * newCustomFragment holds the last fragment the diets button created.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

public class MainFA extends Fragment {
    final String LOG_TAG = "myLogs";
    SharedPreferences sp;
    View v;
    Fragment newCustomFragment;
    FragmentManager fragmentManager;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        v = inflater.inflate(R.layout.fragment_main, null);
        // DAY_OF_WEEK yields 1 for Sunday through 7 for Saturday whatever the locale. The value is
        // only logged, at error level.
        @SuppressLint("SimpleDateFormat") Integer day = Calendar.getInstance(Locale.US).get(Calendar.DAY_OF_WEEK);
        Log.e("DAY_OF_WEEK_NUMBER", Integer.toString(day));
        // The fragment object survives configuration changes, but this method still runs again
        // each time the view is rebuilt.
        setRetainInstance(true);
        final MainActivity ma = (MainActivity) getActivity();
        if (ma != null) {
            ma.sendScreenToAnalytics("Главный экран");
        }
        // Stored for the listeners below. Each tap begins its own transaction on this manager.
        fragmentManager = getFragmentManager();
        // Кнопка диеты
        final Button btn_diets_main = (Button) v
                .findViewById(R.id.btn_diets_main);
        // Кнопка калькуляторы
        final Button btn_calculations_main = (Button) v
                .findViewById(R.id.btn_calculations_main);
        // Кнопка Дневник диет
        final Button btn_dieta_diary_main = (Button) v
                .findViewById(R.id.btn_dieta_diary_main);
        // Кнопка похудения
        final Button btn_kosmetik_main = (Button) v
                .findViewById(R.id.btn_kosmetik_main);
        // Нажатие на кнопку диеты
        btn_diets_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLanguage returns a lowercase code such as "en" or "ru". With "ru",
                // contains("en") is false, so DietsFA opens under the back-stack name "DietsFA";
                // with "en", the else branch runs instead.
                String lang = Locale.getDefault().getLanguage();
                if (!lang.contains("en")) {
                    newCustomFragment = new DietsFA();
                    FragmentTransaction tran = fragmentManager
                            .beginTransaction();
                    tran.setCustomAnimations(R.anim.enter, R.anim.exit,
                            R.anim.pop_enter, R.anim.pop_exit);
                    tran.replace(getActivity().findViewById(R.id.MainFrame)
                            .getId(), newCustomFragment);
                    tran.addToBackStack("DietsFA");
                    tran.commit();
                } else {
                    // English locales go to DbSearchProduct, pushed under its own back-stack name
                    // "DbSearch".
                    newCustomFragment = new DbSearchProduct();
                    FragmentTransaction tran = fragmentManager.beginTransaction();
                    tran.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    tran.replace(getActivity().findViewById(R.id.MainFrame).getId(), newCustomFragment);
                    tran.addToBackStack("DbSearch");
                    tran.commit();
                }
            }
        });
        // Нажатие на кнопку сам похудей

        btn_kosmetik_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String lang = Locale.getDefault().getLanguage();
                // This is an exact case-insensitive match, unlike the contains test on the diets
                // button. "en" opens GraphicNew, and any other code, e.g. "ru", opens the
                // YaroslavFragment built by newInstance with a fixed string argument.
                if (lang.equalsIgnoreCase("en")) {
                    GraphicNew graphic = new GraphicNew();
                    FragmentTransaction tran = fragmentManager
                            .beginTransaction();
                    tran.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    tran.replace(getActivity().findViewById(R.id.MainFrame)
                            .getId(), graphic);
                    tran.addToBackStack("Graphics");
                    tran.commit();
                } else {
                    ru.galbenex.adg.Pohudenie.YaroslavFragment fragment = ru.galbenex.adg.Pohudenie.YaroslavFragment
                            .newInstance("Похудение");
                    FragmentTransaction tran = fragmentManager
                            .beginTransaction();
                    tran.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    tran.replace(getActivity().findViewById(R.id.MainFrame).getId(), fragment);
                    tran.addToBackStack("Pohudenie");
                    tran.commit();
                }
            }
		});

        // Нажатие на кнопку питание калькуляторы
        btn_calculations_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens CalculationsFA under the same "MainTag" back-stack name that the
                // bodybuilder calculator rows use.
                CalculationsFA calc = new CalculationsFA();
                FragmentTransaction tran = fragmentManager
                        .beginTransaction();
                tran.setCustomAnimations(R.anim.enter, R.anim.exit,
                        R.anim.pop_enter, R.anim.pop_exit);
                tran.replace(
                        getActivity().findViewById(R.id.MainFrame).getId(),
                        calc);
                tran.addToBackStack("MainTag");
                tran.commit();

            }
        });

        btn_dieta_diary_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ma is the activity captured when the view was built. Until its database helper
                // reports ready, a tap only shows a long toast and pushes nothing, so the user has
                // to tap again later.
                if (!ma.getDataBaseHelper().isReady())
                    Toast.makeText(
                            getActivity(),
                            "Пожалуйста подождите, идет подготовка базы данных...",
                            Toast.LENGTH_LONG).show();
                else {
                    DietaDiaryMain diary = new DietaDiaryMain();
                    FragmentTransaction tran = fragmentManager
                            .beginTransaction();
                    tran.setCustomAnimations(R.anim.enter, R.anim.exit,
                            R.anim.pop_enter, R.anim.pop_exit);
                    // Unlike the other buttons, this one also adds the fragment with the tag
                    // "Diary", so the FragmentManager can find it by that tag while it is
                    // attached.
                    tran.replace(
                            getActivity().findViewById(R.id.MainFrame).getId(),
                            diary, "Diary");
                    tran.addToBackStack("Diary");
                    tran.commit();
                }
            }
        });

        // Runs on every onCreateView, including when Back recreates this view, so it replaces any
        // title that a child screen set.
        getActivity().setTitle(getString(R.string.app_name_small));

        return v;
    }
}
