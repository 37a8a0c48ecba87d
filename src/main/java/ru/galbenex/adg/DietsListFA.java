/*
 * Builds a scrollable list of topic titles for one content section and opens a web-content screen
 * for whichever row is tapped. onCreateView reads a two-element string array from its arguments
 * (display title, then section key), sets the activity title and reports the screen to analytics.
 * It picks a string-array resource by testing the key for known substrings and wraps each entry in
 * a RowItem for a CustomListViewAdapter. The click listener maps the tapped row's position to a
 * content name through per-section chains, packs title, key and that name into a Bundle, and swaps
 * in a WebViewDiets fragment on the back stack. The list order in each resource array and the
 * position chains must stay aligned.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.galbenex.adg.customElements.CustomListViewAdapter;
import ru.galbenex.adg.customElements.RowItem;

/**
 * Lint suppressions only silence warnings; ValidFragment covers the fragment's structure check,
 * and EmptyMethod has no effect on the single overridden method shown here.
 */
@SuppressWarnings("EmptyMethod")
@SuppressLint("ValidFragment")
public class DietsListFA extends Fragment {
	/**
	 * Root view inflated in onCreateView and returned to the framework; kept as a field so
	 * findViewById can be called on it after inflation.
	 */
	View v;
	/**
	 * Tag passed to Log.v in the click listener, so row clicks can be filtered in logcat under
	 * this name.
	 */
	final String LOG_TAG = "myLogs";

	/**
	 * Backing list for the adapter; its index order matches the resource array order, which is
	 * what lets the click listener turn a position back into a RowItem with
	 * rowItems.get(position).
	 */
	List<RowItem> rowItems;
	/**
	 * ListView found in the inflated layout; it receives the adapter and the click listener.
	 */
	ListView lv_diets;
	CustomListViewAdapter adapter;
	/**
	 * Scratch reference reused on each loop pass; after the loop it points at the last RowItem
	 * created, and all created items are kept in rowItems.
	 */
	RowItem item;
	/**
	 * Both default to empty strings so they are non-null even when no arguments bundle is
	 * supplied; with setRetainInstance(true) they keep their values on the retained instance.
	 */
	String name = "", key = "";

	/**
	 * Suppresses the lint warning about passing a null parent to inflate below.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Retains this fragment instance across configuration changes such as rotation, so fields
		// like name and key stay on the same object instead of being rebuilt from arguments by a
		// new instance.
		setRetainInstance(true);
		// Tells the host that this fragment takes part in the options menu; the fragment shown
		// here adds no menu items of its own.
		setHasOptionsMenu(true);
		// Inflating with a null root means layout parameters on the layout's root element are not
		// applied against a parent, and the view is not attached here; the framework attaches the
		// returned view itself.
		v = inflater.inflate(R.layout.diets_list, null);
		
		// Arguments are expected to be set by whoever creates this fragment, before it is added,
		// under the key "DietsListFA".
		Bundle bundle = this.getArguments();
	    // Without arguments, name and key keep their current values, which are empty on a fresh
	    // instance.
	    if(bundle != null) {
	        // The array must hold at least two entries, title first and section key second; a
	        // shorter array makes the index reads below throw ArrayIndexOutOfBoundsException.
	        String[] recText = bundle.getStringArray("DietsListFA");
	        // Index 0 becomes the screen title and is also passed on as part of the analytics
	        // screen name.
	        name = recText[0];
	        // Index 1 is the section key; every later branch uses contains, so the key only needs
	        // to include one of the known substrings, not equal it.
	        key = recText[1];
	    }
	    // The host must be a MainActivity, since the next line casts to it to call
	    // sendScreenToAnalytics; any other host activity would fail with a ClassCastException.
	    getActivity().setTitle(name);
	    ((MainActivity) getActivity()).sendScreenToAnalytics("Диеты+ (" + name + ")");

		// find the ListView and the custom list
		lv_diets = (ListView) v.findViewById(R.id.lv_diets);
		// Starts as null and is assigned only when one of the key tests below matches.
		String[] diets_spisok = null;
		// Tests run in order and the first substring found in key wins; for example, a key such as
		// "vitaminy_list" skips the first seven tests and loads R.array.vit_spisok. The click
		// listener tests the same substrings in a different order, so a key matching two
		// substrings could pick different sections in the two places.
		if (key.contains("diety"))
			diets_spisok = getResources().getStringArray(R.array.diety_spisok);
		else if (key.contains("kult"))
            diets_spisok = getResources().getStringArray(R.array.kulturizm_spisok);
        else if (key.contains("microelementy"))
            diets_spisok = getResources().getStringArray(R.array.microelements);
        else if (key.contains("mify"))
            diets_spisok = getResources().getStringArray(R.array.mify_spisok);
        else if (key.contains("pishdobE"))
            diets_spisok = getResources().getStringArray(R.array.pish_dob);
        else if (key.contains("sovety"))
            diets_spisok = getResources().getStringArray(R.array.sovety_spisok);
        else if (key.contains("uprazhneniya"))
            diets_spisok = getResources().getStringArray(R.array.uprazhneniya);
        else if (key.contains("vitaminy"))
            diets_spisok = getResources().getStringArray(R.array.vit_spisok);

		// A fresh list on each onCreateView, so a retained instance whose view is recreated does
		// not append duplicate rows to the old list.
		rowItems = new ArrayList<>();
		// One RowItem per resource string, in resource order; for a five-entry array, positions 0
		// to 4 map directly to indexes 0 to 4 of rowItems.
		for (int i = 0; i < diets_spisok.length; i++) {
			item = new RowItem(diets_spisok[i]);
			rowItems.add(item);
		}

		// The adapter receives the activity context, the per-row layout R.layout.diets_lv and the
		// rowItems list, so row positions it reports match indexes in rowItems.
		adapter = new CustomListViewAdapter(getActivity(), R.layout.diets_lv, rowItems);
		// Attaching the adapter is what makes the list display the rows built above.
		lv_diets.setAdapter(adapter);
		// Anonymous listener that reads the fragment's rowItems and key fields at click time, not
		// at creation time, so it always uses the values currently on this instance.
		lv_diets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Verbose log of both position and id; the id is whatever the adapter returns from
				// getItemId and is not used further here.
				Log.v(LOG_TAG, "itemClick: position = " + position + ", id = " + id);

                // Fetches the tapped row by position; valid because rowItems is the same list
                // handed to the adapter.
                RowItem temp = rowItems.get(position);
                // A new transaction per click; getFragmentManager returns the manager this
                // fragment is attached to, so the replacement happens in the same container
                // hierarchy.
                FragmentTransaction tt = getFragmentManager().beginTransaction();
                // Animations must be set before replace is called, since they apply only to
                // operations added to the transaction after this call; the four resources cover
                // enter and exit on the forward change and again when the back stack is popped.
                tt.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

                // Always assigned by the chains below, with an empty string as the fallback for
                // any unmatched key or position.
                String html;
                // The row's title is forwarded unchanged as the first element of the bundle for
                // the next screen.
                String text = temp.get_Title();
                // Each branch maps a zero-based row position to a content name; the names must
                // follow the exact order of the matching resource array, so inserting, removing or
                // reordering an array entry means editing the chain for that section.
                if (key.contains("mify")) {
                    // Positions 0 to 5 have content names in this section; any higher position
                    // falls through to the empty name.
                    if (position == 0)
                        html = "glavniezabluzhdeniya";
                    else if (position == 1)
                        html = "zabluzhdeniyaopitanii";
                    else if (position == 2)
                        html = "mifychast1";
                    else if (position == 3)
                        html = "mifychast2";
                    else if (position == 4)
                        html = "mifychast3";
                    else if (position == 5)
                        html = "mifychast4";
                    else
                        html = "";
                } else if (key.contains("sovety")) {
                    // This chain covers positions 0 to 63; its first entries reuse content names
                    // also listed in the previous section, so one content name can be reached from
                    // two sections. Positions 64 and above give an empty name.
                    if (position == 0)
                        html = "glavniezabluzhdeniya";
                    else if(position == 1)
                        html = "zabluzhdeniyaopitanii";
                    else if(position == 2)
                        html = "vechno_hudeyushim";
                    else if(position == 3)
                        html = "mifychast1";
                    else if(position == 4)
                        html = "mifychast2";
                    else if(position == 5)
                        html = "mifychast3";
                    else if(position == 6)
                        html = "mifychast4";
                    else if(position == 7)
                        html = "borbasZHOROM";
                    else if(position == 8)
                        html = "brosaemhudet";
                    else if(position == 9)
                        html = "chtobysest";
                    else if(position == 10)
                        html = "chtotakoecelulit";
                    else if(position == 11)
                        html = "detskoeozhirenie";
                    else if(position == 12)
                        html = "drobnoepitanie";
                    else if(position == 13)
                        html = "dvapodhoda";
                    else if(position == 14)
                        html = "dyhatelnayagimnastika";
                    else if(position == 15)
                        html = "eshihudej";
                    else if(position == 16)
                        html = "eshtechtobypohudet";
                    else if(position == 17)
                        html = "etoochenhorosho";
                    else if(position == 18)
                        html = "fitnesshop";
                    else if(position == 19)
                        html = "funkcionalnoe";
                    else if(position == 20)
                        html = "gdepryachutsyakalorii";
                    else if(position == 21)
                        html = "gruppypitaniya";
                    else if(position == 22)
                        html = "hotitepohudet";
                    else if(position == 23)
                        html = "hudeemperedsvadboj";
                    else if(position == 24)
                        html = "hudeempoumnomu";
                    else if(position == 25)
                        html = "hudeemrazumno";
                    else if(position == 26)
                        html = "hvoshpolevoj";
                    else if(position == 27)
                        html = "isealnayapisha";
                    else if(position == 28)
                        html = "izbavlyaemsyaotcellulita";
                    else if(position == 29)
                        html = "kakpohudetnasale";
                    else if(position == 30)
                        html = "kakpohudetpripomoshiaromaterapii";
                    else if(position == 31)
                        html = "kakpohudetspomoshjumisli";
                    else if(position == 32)
                        html = "kaksaomostoyatelnoprivestifiguruvporyadok";
                    else if(position == 33)
                        html = "kakubratboka";
                    else if(position == 34)
                        html = "kakviderzhatdietu";
                    else if(position == 35)
                        html = "krizisyvpohudenii";
                    else if(position == 36)
                        html = "lenivolya";
                    else if(position == 37)
                        html = "lipadlyapohudeniya";
                    else if(position == 38)
                        html = "liposakciyazaiprotiv";
                    else if(position == 39)
                        html = "lishniekillogrammy";
                    else if(position == 40)
                        html = "lnyanoesemya";
                    else if(position == 41)
                        html = "motivaciyadlyapohudeniya";
                    else if(position == 42)
                        html = "narodniesredstvadlyapohudeniya";
                    else if(position == 43)
                        html = "nekotmomenty";
                    else if(position == 44)
                        html = "nelzyastroitpohudenie";
                    else if(position == 45)
                        html = "obruch";
                    else if(position == 46)
                        html = "oprocesse";
                    else if(position == 47)
                        html = "oshibkivprocesse";
                    else if(position == 48)
                        html = "otknutakpryaniku";
                    else if(position == 49)
                        html = "planirovanierezultata";
                    else if(position == 50)
                        html = "POCHEMUPRIHODITLISHNIJVES";
                    else if(position == 51)
                        html = "pohudenieschegonachat";
                    else if(position == 52)
                        html = "pohudeniespomoshjuaktivirovannogouglya";
                    else if(position == 53)
                        html = "razdelnoepitanie";
                    else if(position == 54)
                        html = "rolzhirnyhkislot";
                    else if(position == 55)
                        html = "samiedurackiesposobypohudeniya";
                    else if(position == 56)
                        html = "schitaemkalorii";
                    else if(position == 57)
                        html = "skorostobmenaveshestv";
                    else if(position == 58)
                        html = "sladkayazhizn";
                    else if(position == 59)
                        html = "utrenniynastoy";
                    else if(position == 60)
                        html = "vecherneepereedanie";
                    else if(position == 61)
                        html = "vpogonezafiguroitancujte";
                    else if(position == 62)
                        html = "yablochnijuksus";
                    else if(position == 63)
                        html = "pp_neobhodim";
                    else
                        html = "";
                } else if (key.contains("diety")) {
                    // Positions 0 to 47 are mapped here; for example, tapping the fourth row gives
                    // position 3 and the content name "bananovaya". Anything past 47 gives an
                    // empty name.
                    if (position == 0)
                        html = "razgruzochnie";
                    else if(position == 1)
                        html = "angliiskaya";
                    else if(position == 2)
                        html = "atkinsa";
                    else if(position == 3)
                        html = "bananovaya";
                    else if(position == 4)
                        html = "bantinga";
                    else if(position == 5)
                        html = "shokoladnaya";
                    else if(position == 6)
                        html = "bistrogopohudeniya";
                    else if(position == 7)
                        html = "bolshaya";
                    else if(position == 8)
                        html = "brazilskaya";
                    else if(position == 9)
                        html = "dlyatehktonelubitchitat";
                    else if(position == 10)
                        html = "doktoraheya";
                    else if(position == 11)
                        html = "dolinoy";
                    else if(position == 12)
                        html = "domohozyaiki";
                    else if(position == 13)
                        html = "dieta_keto";
                    else if(position == 14)
                        html = "ekonomnaya";
                    else if(position == 15)
                        html = "elenymalishevoy";
                    else if(position == 16)
                        html = "franzuskaya";
                    else if(position == 17)
                        html = "fruktovoovoshnaya";
                    else if(position == 18)
                        html = "gibkaya";
                    else if(position == 19)
                        html = "goryachiivinegret";
                    else if(position == 20)
                        html = "institutapitaniya";
                    else if(position == 21)
                        html = "institutkosmetiki";
                    else if(position == 22)
                        html = "jokeev";
                    else if(position == 23)
                        html = "kartofelnaya";
                    else if(position == 24)
                        html = "kashnie";
                    else if(position == 25)
                        html = "kimaprotasova";
                    else if(position == 26)
                        html = "kremljevskaya";
                    else if(position == 27)
                        html = "kseniiborodinoy";
                    else if(position == 28)
                        html = "madlenzhesta";
                    else if(position == 29)
                        html = "mishechnayamassa";
                    else if(position == 30)
                        html = "molochnaya";
                    else if(position == 31)
                        html = "nozkokaloriinaya";
                    else if(position == 32)
                        html = "ochishenieorganizma";
                    else if(position == 33)
                        html = "pogruppekrovi";
                    else if(position == 34)
                        html = "poluzhidkaya";
                    else if(position == 35)
                        html = "prostayakasha";
                    else if(position == 36)
                        html = "pyestraya";
                    else if(position == 37)
                        html = "seilerhouse";
                    else if(position == 38)
                        html = "sheltinubregu";
                    else if(position == 39)
                        html = "shvecarskihvrachey";
                    else if(position == 40)
                        html = "vostochnaya";
                    else if(position == 41)
                        html = "yablochiyuksus";
                    else if(position == 42)
                        html = "yaichnaya";
                    else if(position == 43)
                        html = "yaponskaya";
                    else if(position == 44)
                        html = "zvezdkino";
                    else if(position == 45)
                        html = "2000kalorii";
                    else if(position == 46)
                        html = "minus60";
                    else if(position == 47)
                        html = "arahisovaya";
                    else
                        html = "";
                } else if (key.contains("kult")) {
                    // Forty-three named entries, positions 0 to 42; the names here are distinct
                    // from other sections' names.
                    if (position == 0)
                        html = "dieta_kulturista";
                    else if(position == 1)
                        html = "pravilnoe_pitanie";
                    else if(position == 2)
                        html = "voda1";
                    else if(position == 3)
                        html = "uglevody";
                    else if(position == 4)
                        html = "zhiri";
                    else if(position == 5)
                        html = "riba_zhir";
                    else if(position == 6)
                        html = "nezamenimie_zhir_kisloty";
                    else if(position == 7)
                        html = "potrebnosti_v_belke";
                    else if(position == 8)
                        html = "poluchenie_vashego_belka";
                    else if(position == 9)
                        html = "sol_i_sahar";
                    else if(position == 10)
                        html = "prod_s_visokim_sod_zhira";
                    else if(position == 11)
                        html = "neobhodimoe_kolichestvo_belka_v_den";
                    else if(position == 12)
                        html = "soderzhanie_belka_i_zhira";
                    else if(position == 13)
                        html = "pochemu_neobhodimy_dobavki";
                    else if(position == 14)
                        html = "chto_delayut_vit_mineraly";
                    else if(position == 15)
                        html = "kolichestvo_vit_i_mineralov";
                    else if(position == 16)
                        html = "produkty_soderzhashie_mnogo_soli";
                    else if(position == 17)
                        html = "soderzhanie_soli_v_produktah";
                    else if(position == 18)
                        html = "o_raznoobrazii_pishi";
                    else if(position == 19)
                        html = "produkti_soderzhashie_kletchatku";
                    else if(position == 20)
                        html = "zernovie_i_bobovie_istochniki_belka";
                    else if(position == 21)
                        html = "zernovie_i_bobovie_istochniki_uglevodov";
                    else if(position == 22)
                        html = "zapovedi_pravilnogo_pitaniya";
                    else if(position == 23)
                        html = "vosstanovlenie";
                    else if(position == 24)
                        html = "poteri_microelementov";
                    else if(position == 25)
                        html = "potrebnosti_v_vitaminah";
                    else if(position == 26)
                        html = "polivitaminnie_preparaty";
                    else if(position == 27)
                        html = "aminokislotnie_preparaty";
                    else if(position == 28)
                        html = "anabolicheskie_preparaty";
                    else if(position == 29)
                        html = "preparaty_dlya_adaptacii";
                    else if(position == 30)
                        html = "sredstva_stimuliruyushie_pishevarenie";
                    else if(position == 31)
                        html = "vrachebniy_kontrol";
                    else if(position == 32)
                        html = "chto_takoe_doping";
                    else if(position == 33)
                        html = "dopingovie_sredstva";
                    else if(position == 34)
                        html = "o_vrede_steroidov";
                    else if(position == 35)
                        html = "primenenie_anabolikov";
                    else if(position == 36)
                        html = "anaboliki_prinimat_ili_otkazatsya";
                    else if(position == 37)
                        html = "eshe_doping_sredstva";
                    else if(position == 38)
                        html = "dieta_dlya_bistrogo_nabora_vesa";
                    else if(position == 39)
                        html = "sovety_dlya_bistrogo_uvel_vesa";
                    else if(position == 40)
                        html = "dieta_dlya_trenirovki_mishc";
                    else if(position == 41)
                        html = "pisha_razrushayushaya_pishu";
                    else if(position == 42)
                        html = "priyem_vitaminov";
                    else
                        html = "";
                } else if (key.contains("vitaminy")) {
                    // Braced form of the same position-to-name mapping; positions 0 to 18 each
                    // give a short lowercase name, and the numbering skips values, so position 3
                    // maps to "b5", not "b4".
                    if (position == 0) {
                        // For example, the first row, position 0, sends the bundle {title, key,
                        // "b1"}.
                        html = "b1";
                    } else if (position == 1) {
                        html = "b2";
                    } else if (position == 2) {
                        html = "b3";
                    } else if (position == 3) {
                        html = "b5";
                    } else if (position == 4) {
                        html = "b6";
                    } else if (position == 5) {
                        html = "b8";
                    } else if (position == 6) {
                        html = "b9";
                    } else if (position == 7) {
                        // Position 7 gives "b12"; the names are not derived from the position, so
                        // each one must be listed explicitly.
                        html = "b12";
                    } else if (position == 8) {
                        html = "b13";
                    } else if (position == 9) {
                        html = "b15";
                    } else if (position == 10) {
                        html = "b17";
                    } else if (position == 11) {
                        // From position 11 onward the names are single letters, running up to "u"
                        // at position 18.
                        html = "c";
                    } else if (position == 12) {
                        html = "d";
                    } else if (position == 13) {
                        html = "e";
                    } else if (position == 14) {
                        html = "f";
                    } else if (position == 15) {
                        html = "k";
                    } else if (position == 16) {
                        html = "p";
                    } else if (position == 17) {
                        html = "t";
                    } else if (position == 18) {
                        // Position 19 or higher in this section produces an empty content name.
                        html = "u";
                    } else
                        html = "";
                } else if (key.contains("uprazhneniya")) {
                    // Nineteen entries, positions 0 to 18; every other position gives an empty
                    // name.
                    if (position == 0)
                        html = "kompleks1";
                    else if(position == 1)
                        html = "kompleks2";
                    else if(position == 2)
                        html = "pod_muziku";
                    else if(position == 3)
                        html = "ukr_mishc_zhivota";
                    else if(position == 4)
                        html = "taliya_tonshe";
                    else if(position == 5)
                        html = "gimnastika_na_kazhdiy_chas";
                    else if(position == 6)
                        html = "disk";
                    else if(position == 7)
                        html = "yagodich_mishci";
                    else if(position == 8)
                        html = "voda";
                    else if(position == 9)
                        html = "volshebnaya_skakalochka";
                    else if(position == 10)
                        html = "u_stenki";
                    else if(position == 11)
                        html = "czyanfey";
                    else if(position == 12)
                        html = "volna";
                    else if(position == 13)
                        html = "lyagushka";
                    else if(position == 14)
                        html = "lotos";
                    else if(position == 15)
                        html = "bassein";
                    else if(position == 16)
                        html = "illustracii";
                    else if(position == 17)
                        html = "kartinki";
                    else if(position == 18)
                        html = "domashnie";
                    else
                        html = "";
                } else if (key.contains("microelementy")){
                    // Twenty-one entries, positions 0 to 20, mapped one-to-one in resource order.
                    if (position == 0)
                        html = "brom";
                    else if(position == 1)
                        html = "vanadiy";
                    else if(position == 2)
                        html = "zhelezo";
                    else if(position == 3)
                        html = "iod";
                    else if(position == 4)
                        html = "kaliy";
                    else if(position == 5)
                        html = "kalciy";
                    else if(position == 6)
                        html = "kislorod";
                    else if(position == 7)
                        html = "kobalt";
                    else if(position == 8)
                        html = "magniy";
                    else if(position == 9)
                        html = "marganec";
                    else if(position == 10)
                        html = "med";
                    else if(position == 11)
                        html = "molibden";
                    else if(position == 12)
                        html = "natriy";
                    else if(position == 13)
                        html = "nikel";
                    else if(position == 14)
                        html = "olovo";
                    else if(position == 15)
                        html = "selen";
                    else if(position == 16)
                        html = "sera";
                    else if(position == 17)
                        html = "fosfor";
                    else if(position == 18)
                        html = "hlor";
                    else if(position == 19)
                        html = "hrom";
                    else if(position == 20)
                        html = "cink";
                    else
                        html = "";
                } else if (key.contains("pishdobE")){
                    // Eight entries, positions 0 to 7; this branch is reached only when none of
                    // the earlier substrings in the chain matched the key.
                    if (position == 0)
                        html = "chto_znachit_kod";
                    else if(position == 1)
                        html = "krsiteli";
                    else if(position == 2)
                        html = "konservanty";
                    else if(position == 3)
                        html = "antioksidanty";
                    else if(position == 4)
                        html = "stabilizatory";
                    else if(position == 5)
                        html = "usilitelivkusa";
                    else if(position == 6)
                        html = "antiflamingi";
                    else if(position == 7)
                        html = "vredno";
                    else
                        html = "";
                } else
                    html = "";

                // создаем фрагмент и передаем параметр
                Bundle bundle = new Bundle();
                // The receiving fragment gets a three-element array under "WebViewDiets": row
                // title, the section key as received, and the content name, which may be empty
                // when no mapping applied.
                bundle.putStringArray("WebViewDiets", new String[] {text, key, html});

                // A new instance on each click, so earlier content screens stay on the back stack
                // unchanged.
                WebViewDiets webViewDiets = new WebViewDiets();
                // Arguments must be set before the fragment is added by the transaction; setting
                // them afterwards is not allowed once the fragment is attached.
                webViewDiets.setArguments(bundle);

                // заменяем фрагмент
                tt.replace(getActivity().findViewById(R.id.MainFrame).getId(), webViewDiets);
                // добавляем фрагмент в бэкстек
                tt.addToBackStack("MainTag");
                // выполняем транзакцию
                tt.commit();
			}
		});

		// Returns the inflated view with its list, adapter and listener already set up; the
		// framework attaches it to the container.
		return v;
	}
}
