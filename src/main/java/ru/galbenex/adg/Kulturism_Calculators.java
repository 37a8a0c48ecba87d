/*
 * Shows a menu of five tappable rows, and tapping one replaces the activity's MainFrame container
 * with a new instance of the matching fragment (Calc_Kult, NormaKaloriiKulturist,
 * BelkiUglevodyVodaKreatin_Kult, TestKupera_Kult or ChSS_Kult). Every row runs the same
 * transaction steps: set the animations, replace, push onto the back stack under "MainTag", then
 * commit, so Back returns to this menu. onCreateView also reports a screen name to the hosting
 * MainActivity and sets the activity title. The view and preferences live in fields that are
 * reassigned on each onCreateView call.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

@SuppressLint("ValidFragment")
public class Kulturism_Calculators extends Fragment {

	final String LOG_TAG = "myLogs";

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(@NonNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Keeps this fragment object across configuration changes, but the view is still rebuilt,
		// so onCreateView runs again and reassigns v and sp.
		setRetainInstance(true);
		v = inflater.inflate(R.layout.kulturism_calcs, null);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// The cast requires the host to be MainActivity. The null check only covers a fragment
		// that is no longer attached.
		final MainActivity ma = (MainActivity) getActivity();
		if (ma != null)
            ma.sendScreenToAnalytics("Калькуляторы для культуристов");

		if (getActivity() != null)
			getActivity()
					.setTitle(getString(R.string.calculation_for_bodybuilders));

		// Флаги рекламы читаются, но здесь не используются
		sp.getBoolean("FullScreenAdDisabled", false);
		sp.getBoolean("SmallBannerAdDisabled", false);

		// Each row is expected in kulturism_calcs. A missing id gives null, and the
		// setOnClickListener call below then throws.
		RelativeLayout rl_proporcii_culturist = (RelativeLayout) v
				.findViewById(R.id.rl_proporcii_culturist);
		RelativeLayout rl_norma_kkal_kulturist = (RelativeLayout) v
				.findViewById(R.id.rl_norma_kkal_kulturist);
		RelativeLayout rl_norma_buvk_kulturist = (RelativeLayout) v
				.findViewById(R.id.rl_norma_buvk_kulturist);
		RelativeLayout rl_test_kupera_kulturist = (RelativeLayout) v
				.findViewById(R.id.rl_test_kupera_kulturist);
		RelativeLayout rl_ChSS_kulturist = (RelativeLayout) v
				.findViewById(R.id.rl_ChSS_kulturist);

		rl_proporcii_culturist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh fragment is created on every tap, so no calculator state carries over
				// from an earlier visit.
				Calc_Kult calc_kult = new Calc_Kult();
				FragmentManager frgManager = getFragmentManager();
				FragmentTransaction tran = frgManager.beginTransaction();
				// The animations are set before replace so that they apply to it. pop_enter and
				// pop_exit play when Back reverses the transaction.
				tran.setCustomAnimations(R.anim.enter, R.anim.exit,
						R.anim.pop_enter, R.anim.pop_exit);
				// Looking up MainFrame in the activity and reading its id yields R.id.MainFrame
				// itself, so the activity layout must contain that view.
				tran.replace(
						getActivity().findViewById(R.id.MainFrame).getId(),
						calc_kult);
				// Pushing the transaction lets Back restore this menu. All five rows use the same
				// back-stack name.
				tran.addToBackStack("MainTag");
				tran.commit();

			}
		});

		rl_norma_kkal_kulturist
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NormaKaloriiKulturist normakkal_kult = new NormaKaloriiKulturist();
						FragmentManager frgManager = getFragmentManager();
						FragmentTransaction tran = frgManager
								.beginTransaction();
						tran.setCustomAnimations(R.anim.enter, R.anim.exit,
								R.anim.pop_enter, R.anim.pop_exit);
						tran.replace(getActivity().findViewById(
								R.id.MainFrame).getId(), normakkal_kult);
						tran.addToBackStack("MainTag");
						tran.commit();
					}
				});

		rl_norma_buvk_kulturist
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BelkiUglevodyVodaKreatin_Kult buvk_kult = new BelkiUglevodyVodaKreatin_Kult();
						FragmentManager frgManager = getFragmentManager();
						FragmentTransaction tran = frgManager
								.beginTransaction();
						tran.setCustomAnimations(R.anim.enter, R.anim.exit,
								R.anim.pop_enter, R.anim.pop_exit);
						tran.replace(getActivity().findViewById(
								R.id.MainFrame).getId(), buvk_kult);
						tran.addToBackStack("MainTag");
						tran.commit();
					}
				});

		rl_test_kupera_kulturist
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TestKupera_Kult testKupera_kult = new TestKupera_Kult();
						FragmentManager frgManager = getFragmentManager();
						FragmentTransaction tran = frgManager
								.beginTransaction();
						tran.setCustomAnimations(R.anim.enter, R.anim.exit,
								R.anim.pop_enter, R.anim.pop_exit);
						tran.replace(getActivity().findViewById(
								R.id.MainFrame).getId(), testKupera_kult);
						tran.addToBackStack("MainTag");
						tran.commit();
					}
				});
		rl_ChSS_kulturist
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						ChSS_Kult chss_kult = new ChSS_Kult();
						FragmentManager frgManager = getFragmentManager();
						FragmentTransaction tran = frgManager
								.beginTransaction();
						tran.setCustomAnimations(R.anim.enter, R.anim.exit,
								R.anim.pop_enter, R.anim.pop_exit);
						tran.replace(getActivity().findViewById(
								R.id.MainFrame).getId(), chss_kult);
						tran.addToBackStack("MainTag");
						tran.commit();
					}
				});

		return v;
	}

	SharedPreferences sp;
	View v;
}
