/*
 * Shows an expandable list of physical activities in twelve categories, where each activity has a
 * name and an hourly kilocalorie rate, and adds a chosen activity to the diary for the date and
 * time passed in the fragment arguments. onCreateView fills parallel lists of category titles,
 * icons and activities once, then hands them to ExpListAdapter. A click on an activity either
 * opens TraningListAddToDiary with the date, name and rate, or, when the "old_traning_add_page"
 * preference is false, shows a dialog. That dialog takes a start time and a duration, works out
 * the calories and writes a Data row through the activity's DataBaseHelper. The options menu opens
 * AddCustomTraning instead, and onResume pops this list once another screen has set the
 * "goBackTraning" preference flag.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import ru.galbenex.adg.customElements.ExpListAdapter;
import ru.galbenex.adg.customElements.TimePicker24Hours;
import ru.galbenex.adg.db.Data;
import ru.galbenex.adg.db.DataBaseHelper;

/**
 * Lint's InflateParams warning is suppressed because both layout inflations in this class pass a
 * null parent: the list layout in onCreateView and the dialog body built on a child click.
 */
@SuppressLint("InflateParams")
public class TraningList extends Fragment {
	View rootView;
	/**
	 * Taken from MainActivity in onCreateView; only the dialog path writes through it, and the
	 * separate add screens receive no reference to it from here.
	 */
	DataBaseHelper dbh;

	/**
	 * Default shared preferences, fetched in onCreateView and again in onResume. They hold the
	 * "old_traning_add_page" switch, the "goBackTraning" return flag and the diary position
	 * written after a save.
	 */
	SharedPreferences sp;
	/**
	 * Reassigned from sp.edit() before each group of writes, in onResume and again in the dialog's
	 * OK handler, so it never carries edits from one write to the next.
	 */
	SharedPreferences.Editor edit;

	/**
	 * The diary moment that new entries default to. It starts as the current time and is replaced
	 * by the date and time from the arguments when they are present; both add paths read their
	 * day, month and year from it.
	 */
	Calendar date;
	/**
	 * Index i of groups_title, groups_icon and the groups list built in onCreateView all describe
	 * the same category, so these three must be kept in the same order and have the same length.
	 */
	ArrayList<Integer> groups_icon = new ArrayList<Integer>();;
	ArrayList<String> groups_title = new ArrayList<String>();
	/**
	 * Each category list holds two-element arrays of activity name and kilocalories per hour. The
	 * order inside each list is the order in which the rows appear.
	 */
	ArrayList<String[]> dela_po_domu = new ArrayList<String[]>();
	ArrayList<String[]> dosug = new ArrayList<String[]>();
	ArrayList<String[]> ohota = new ArrayList<String[]>();
	ArrayList<String[]> transport = new ArrayList<String[]>();
	ArrayList<String[]> dacha = new ArrayList<String[]>();
	ArrayList<String[]> remont = new ArrayList<String[]>();
	ArrayList<String[]> sport = new ArrayList<String[]>();
	ArrayList<String[]> tancy = new ArrayList<String[]>();
	ArrayList<String[]> trud = new ArrayList<String[]>();
	ArrayList<String[]> igry_s_rebenkom = new ArrayList<String[]>();
	ArrayList<String[]> uhod_za_soboy = new ArrayList<String[]>();
	ArrayList<String[]> aerobika = new ArrayList<String[]>();

	/**
	 * Kind codes for Data rows. This class only ever writes DATA_TYPE_TRANING, as the first
	 * argument of the Data it stores.
	 */
	private final static int DATA_TYPE_PRODUCT = 1;
	private final static int DATA_TYPE_WATER = 2;
	private final static int DATA_TYPE_WEIGHT = 3;
	private final static int DATA_TYPE_TRANING = 4;

	/**
	 * Fills every title, icon and category list by appending, so a second call would duplicate all
	 * rows; onCreateView calls it only while groups_title is still empty. Because the fragment is
	 * retained, the filled lists survive configuration changes.
	 */
	void InitArrays() {
		// categories
		groups_title.add("Аэробика и фитнесс");
		groups_title.add("Дела по дому");
		groups_title.add("Досуг");
		groups_title.add("Игры с ребенком и уход за ним");
		groups_title.add("Охота и рыбалка");
		groups_title.add("Поездка в транспорте");
		groups_title.add("Работа на даче");
		groups_title.add("Ремонт квартиры и машины");
		groups_title.add("Спорт");
		groups_title.add("Танцы");
		groups_title.add("Трудовая деятельность");
		groups_title.add("Уход за собой, гигиена и т.п.");
		// group icons
		groups_icon.add(R.drawable.ic_aerobika);
		groups_icon.add(R.drawable.ic_dela_po_domu);
		groups_icon.add(R.drawable.ic_dosug);
		groups_icon.add(R.drawable.ic_deti);
		groups_icon.add(R.drawable.ic_ohota);
		groups_icon.add(R.drawable.ic_transport);
		groups_icon.add(R.drawable.ic_dacha);
		groups_icon.add(R.drawable.ic_remont);
		groups_icon.add(R.drawable.ic_sport);
		groups_icon.add(R.drawable.ic_dance);
		groups_icon.add(R.drawable.ic_trud);
		groups_icon.add(R.drawable.ic_uhod);

		// Дела по дому
		dela_po_domu.add(new String[] { "Активная прогулка с животными", "281" });
		dela_po_domu.add(new String[] { "Вынос мусора", "141" });
		dela_po_domu.add(new String[] { "Вытирание пыли", "141" });
		dela_po_domu.add(new String[] { "Вязание", "46" });
		dela_po_domu.add(new String[] { "Генеральная уборка", "188" });
		dela_po_domu.add(new String[] { "Глажка белья", "122" });
		dela_po_domu.add(new String[] { "Застилание постели", "93" });
		dela_po_domu.add(new String[] { "Игры с животными активные", "169" });
		dela_po_domu.add(new String[] { "Игры с животными тихие", "141" });
		dela_po_domu.add(new String[] { "Кормление животных", "141" });
		dela_po_domu.add(new String[] { "Мытье животного", "234" });
		dela_po_domu.add(new String[] { "Мытье окон", "188" });
		dela_po_domu.add(new String[] { "Мытье полов", "234" });
		dela_po_domu.add(new String[] { "Мытье полов вручную", "262" });
		dela_po_domu.add(new String[] { "Мытье посуды стоя", "123" });
		dela_po_domu.add(new String[] { "Перемещение мебели", "445" });
		dela_po_domu.add(new String[] { "Перенос коробок", "517" });
		dela_po_domu.add(new String[] { "Подметание полов и ковров", "215" });
		dela_po_domu.add(new String[] { "Подъем продуктов пешком по лестнице", "612" });
		dela_po_domu.add(new String[] { "Покупка предметов для дома", "122" });
		dela_po_domu.add(new String[] { "Покупка продуктов", "260" });
		dela_po_domu.add(new String[] { "Поливка домашних растений", "141" });
		dela_po_domu.add(new String[] { "Приготовление пищи сидя", "93" });
		dela_po_domu.add(new String[] { "Приготовление пищи стоя", "141" });
		dela_po_domu.add(new String[] { "Прогулка с животными по пересеченной местности", "375" });
		dela_po_domu.add(new String[] { "Просмотр телепередач", "55" });
		dela_po_domu.add(new String[] { "Развешивание одежды", "122" });
		dela_po_domu.add(new String[] { "Распаковка коробок", "260" });
		dela_po_domu.add(new String[] { "Складывание одежды", "92" });
		dela_po_domu.add(new String[] { "Сон", "46" });
		dela_po_domu.add(new String[] { "Спокойная прогулка с животными", "169" });
		dela_po_domu.add(new String[] { "Стирка вручную", "202" });
		dela_po_domu.add(new String[] { "Стояние в очереди", "92" });
		dela_po_domu.add(new String[] { "Тяжелая уборка", "332" });
		dela_po_domu.add(new String[] { "Упаковка коробок", "141" });
		dela_po_domu.add(new String[] { "Шитье", "46" });
		// Досуг
		dosug.add(new String[] { "Дирижирование", "151" });
		dosug.add(new String[] { "Досуг в палаточном лагере", "151" });
		dosug.add(new String[] { "Игра в казино", "130" });
		dosug.add(new String[] { "Игра в карты", "50" });
		dosug.add(new String[] { "Игра в марширующем оркестре", "302" });
		dosug.add(new String[] { "Игра на аккордеоне", "80" });
		dosug.add(new String[] { "Игра на барабане", "302" });
		dosug.add(new String[] { "Игра на виолончели", "101" });
		dosug.add(new String[] { "Игра на гитаре сидя", "101" });
		dosug.add(new String[] { "Игра на гитаре стоя", "202" });
		dosug.add(new String[] { "Игра на горне", "101" });
		dosug.add(new String[] { "Игра на органе", "151" });
		dosug.add(new String[] { "Игра на пианино", "151" });
		dosug.add(new String[] { "Игра на скрипке", "151" });
		dosug.add(new String[] { "Игра на тромбоне", "252" });
		dosug.add(new String[] { "Игра на трубе", "151" });
		dosug.add(new String[] { "Игра на флейте", "101" });
		dosug.add(new String[] { "Изготовление поделок сидя", "50" });
		dosug.add(new String[] { "Изготовление поделок стоя", "80" });
		dosug.add(new String[] { "Наблюдение за птицами", "151" });
		dosug.add(new String[] { "Написание писем", "80" });
		dosug.add(new String[] { "Настольные игры", "50" });
		dosug.add(new String[] { "Пеший поход", "609" });
		dosug.add(new String[] { "Прогулка по полю", "403" });
		dosug.add(new String[] { "Прогулка с собакой", "202" });
		dosug.add(new String[] { "Разговор по телефону сидя", "50" });
		dosug.add(new String[] { "Разговор по телефону стоя", "80" });
		dosug.add(new String[] { "Семейная прогулка", "101" });
		dosug.add(new String[] { "Семейный досуг (совместный ужин, беседа)", "50" });
		dosug.add(new String[] { "Строительство из снега", "710" });
		dosug.add(new String[] { "Урок в классе", "80" });
		dosug.add(new String[] { "Чтение книг сидя", "29" });
		dosug.add(new String[] { "Чтение стихов или прозы перед аудиторией", "80" });
		// охота и рыбалка
		ohota.add(new String[] { "Копание червей", "302" });
		ohota.add(new String[] { "Ловля на спиннинг", "302" });
		ohota.add(new String[] { "Ловля рыбы в быстрой реке, стоя в воде", "508" });
		ohota.add(new String[] { "Ловля рыбы с берега", "252" });
		ohota.add(new String[] { "Ловля рыбы с лодки", "151" });
		ohota.add(new String[] { "Охота на копытных", "508" });
		ohota.add(new String[] { "Охота на кроликов", "403" });
		ohota.add(new String[] { "Охота на мелкую пушную дичь", "403" });
		ohota.add(new String[] { "Охота на уток", "151" });
		ohota.add(new String[] { "Охота на фазанов", "508" });
		ohota.add(new String[] { "Охота с луком или арбалетом", "151" });
		ohota.add(new String[] { "Подледный лов", "101" });
		// поездка в транспорте
		transport.add(new String[] { "Вождение автомобиля", "101" });
		transport.add(new String[] { "Вождение трактора", "187" });
		transport.add(new String[] { "Поездка на мотоцикле или скутере", "141" });
		transport.add(new String[] { "Поездка на такси", "50" });
		transport.add(new String[] { "Полет на самолете", "92" });
		// работа на даче
		dacha.add(new String[] { "Внесение удобрений, компоста", "403" });
		dacha.add(new String[] { "Выкапывание ям", "369" });
		dacha.add(new String[] { "Закладка щебня", "403" });
		dacha.add(new String[] { "Обрезка деревьев и кустарника", "353" });
		dacha.add(new String[] { "Перевозка груза на тачке", "403" });
		dacha.add(new String[] { "Посадка в огороде", "294" });
		dacha.add(new String[] { "Посадка деревьев", "332" });
		dacha.add(new String[] { "Посадка саженцев деревьев и кустов", "353" });
		dacha.add(new String[] { "Работа в огороде (общая)", "332" });
		dacha.add(new String[] { "Работа в огороде (прополка)", "340" });
		dacha.add(new String[] { "Работа граблями", "294" });
		dacha.add(new String[] { "Работа ручной косой", "508" });
		dacha.add(new String[] { "Работа с газонокосилкой", "332" });
		dacha.add(new String[] { "Разгрузка пиломатериалов", "403" });
		dacha.add(new String[] { "Рубка дров", "508" });
		dacha.add(new String[] { "Ручная уборка снега", "445" });
		dacha.add(new String[] { "Складывание, переноска дров", "369" });
		dacha.add(new String[] { "Уборка газона", "336" });
		dacha.add(new String[] { "Уборка листьев", "294" });
		dacha.add(new String[] { "Уборка снега", "508" });
		dacha.add(new String[] { "Укладывание дерна", "369" });
		// ремонт квартиры или машины
		remont.add(new String[] { "Внутренние малярные работы", "353" });
		remont.add(new String[] { "Водопровод", "202" });
		remont.add(new String[] { "Изготовление мебели", "353" });
		remont.add(new String[] { "Кровельные работы", "445" });
		remont.add(new String[] { "Мойка и полировка автомобиля", "353" });
		remont.add(new String[] { "Наружные малярные работы", "374" });
		remont.add(new String[] { "Окраска забора", "353" });
		remont.add(new String[] { "Плотницкие работы", "445" });
		remont.add(new String[] { "Починка машины", "223" });
		remont.add(new String[] { "Починка мебели", "332" });
		remont.add(new String[] { "Прочистка водостоков", "369" });
		remont.add(new String[] { "Ремонт автомобиля", "188" });
		remont.add(new String[] { "Слесарные работы", "403" });
		remont.add(new String[] { "Столярные работы", "202" });
		remont.add(new String[] { "Уборка в гараже", "403" });
		remont.add(new String[] { "Укладка ковра или кафеля", "332" });
		remont.add(new String[] { "Укладка линолеума", "353" });
		remont.add(new String[] { "Шлифовка полов", "353" });
		remont.add(new String[] { "Электропроводка", "223" });
		// спорт
		sport.add(new String[] { "Альпинизм (восхождение)", "815" });
		sport.add(new String[] { "Американский футбол", "664" });
		sport.add(new String[] { "Бадминтон", "332" });
		sport.add(new String[] { "Баскетбол", "479" });
		sport.add(new String[] { "Бег 8,5 км/ч", "592" });
		sport.add(new String[] { "Бег 10 км/ч", "739" });
		sport.add(new String[] { "Бег 15 км/ч", "1071" });
		sport.add(new String[] { "Бег на лыжах", "592" });
		sport.add(new String[] { "Бег на месте", "710" });
		sport.add(new String[] { "Бег на природе", "664" });
		sport.add(new String[] { "Бег по лестнице вверх", "1424" });
		sport.add(new String[] { "Бег по пересеченной местности", "811" });
		sport.add(new String[] { "Бег трусцой", "609" });
		sport.add(new String[] { "Бильярд", "184" });
		sport.add(new String[] { "Бокс", "664" });
		sport.add(new String[] { "Боксирование с грушей", "1117" });
		sport.add(new String[] { "Борьба", "445" });
		sport.add(new String[] { "Быстрая ходьба", "445" });
		sport.add(new String[] { "Быстрое плавание", "739" });
		sport.add(new String[] { "Велосипед <10 км/ч", "302" });
		sport.add(new String[] { "Велосипед 10 км/ч", "508" });
		sport.add(new String[] { "Велосипед 20 км/ч", "592" });
		sport.add(new String[] { "Велосипед 25 км/ч", "739" });
		sport.add(new String[] { "Велосипед 30 км/ч", "886" });
		sport.add(new String[] { "Велосипед 35+ км/ч", "1218" });
		sport.add(new String[] { "Верховая езда, галоп", "710" });
		sport.add(new String[] { "Верховая езда, рысь", "559" });
		sport.add(new String[] { "Верховая езда, шаг", "160" });
		sport.add(new String[] { "Водное поло", "739" });
		sport.add(new String[] { "Водные лыжи", "445" });
		sport.add(new String[] { "Водный волейбол", "223" });
		sport.add(new String[] { "Волейбол (игра)", "223" });
		sport.add(new String[] { "Волейбол (соревнования)", "294" });
		sport.add(new String[] { "Восточные гимнастики", "302" });
		sport.add(new String[] { "Восточные единоборства", "739" });
		sport.add(new String[] { "Гандбол", "886" });
		sport.add(new String[] { "Гольф", "407" });
		sport.add(new String[] { "Горный велосипед", "630" });
		sport.add(new String[] { "Гребля на байдарке", "369" });
		sport.add(new String[] { "Дартс", "151" });
		sport.add(new String[] { "Езда на одноколесном велосипеде", "403" });
		sport.add(new String[] { "Езда на велосипеде по пересеченной местности", "761" });
		sport.add(new String[] { "Игры на воде", "302" });
		sport.add(new String[] { "Катание на коньках", "609" });
		sport.add(new String[] { "Катание на лыжах", "609" });
		sport.add(new String[] { "Катание на лыжах по пересеченной местности", "609" });
		sport.add(new String[] { "Катание на роликах", "517" });
		sport.add(new String[] { "Катание на скейтборде", "369" });
		sport.add(new String[] { "Катание с гор на лыжах", "445" });
		sport.add(new String[] { "Кегли", "223" });
		sport.add(new String[] { "Керлинг", "294" });
		sport.add(new String[] { "Конькобежный спорт", "1424" });
		sport.add(new String[] { "Медленные танцы", "223" });
		sport.add(new String[] { "Мотокросс", "302" });
		sport.add(new String[] { "Настольный теннис", "302" });
		sport.add(new String[] { "Ныряние с лодки", "202" });
		sport.add(new String[] { "Ориентирование на местности", "664" });
		sport.add(new String[] { "Отжимания", "681" });
		sport.add(new String[] { "Пеший поход", "563" });
		sport.add(new String[] { "Плавание (баттерфляй)", "815" });
		sport.add(new String[] { "Плавание (брасс)", "739" });
		sport.add(new String[] { "Плавание (кроль)", "815" });
		sport.add(new String[] { "Плавание (общее)", "445" });
		sport.add(new String[] { "Плавание на спине", "592" });
		sport.add(new String[] { "Плавание с маской и трубкой", "369" });
		sport.add(new String[] { "Пляжный волейбол", "592" });
		sport.add(new String[] { "Подводное плавание", "609" });
		sport.add(new String[] { "Пресс", "315" });
		sport.add(new String[] { "Прыжки на лыжах с трамплина", "609" });
		sport.add(new String[] { "Прыжки с веревкой", "739" });
		sport.add(new String[] { "Ракетбол", "517" });
		sport.add(new String[] { "Санный спорт", "517" });
		sport.add(new String[] { "Синхронное плавание", "710" });
		sport.add(new String[] { "Софтбол", "369" });
		sport.add(new String[] { "Спортивная гимнастика", "302" });
		sport.add(new String[] { "Спортивная ходьба", "479" });
		sport.add(new String[] { "Стрельба из лука", "260" });
		sport.add(new String[] { "Стрельба из лука", "231" });
		sport.add(new String[] { "Стрельба из пистолета", "151" });
		sport.add(new String[] { "Теннис", "517" });
		sport.add(new String[] { "Фехтование", "445" });
		sport.add(new String[] { "Фрисби", "202" });
		sport.add(new String[] { "Футбол", "517" });
		sport.add(new String[] { "Ходьба 6 км/ч", "294" });
		sport.add(new String[] { "Ходьба 7 км/ч", "332" });
		sport.add(new String[] { "Ходьба 8 км/ч", "369" });
		sport.add(new String[] { "Ходьба на природе", "445" });
		sport.add(new String[] { "Хоккей", "592" });
		sport.add(new String[] { "Хоккей на траве", "710" });
		// танцы
		tancy.add(new String[] { "Бальные танцы (медленные)", "207" });
		tancy.add(new String[] { "Бальные танцы (быстрые)", "378" });
		tancy.add(new String[] { "Вальс", "202" });
		tancy.add(new String[] { "Хип-хоп", "465" });
		tancy.add(new String[] { "Джаз", "382" });
		tancy.add(new String[] { "Дискотека (кто во что горазд)", "394" });
		tancy.add(new String[] { "Народные танцы", "353" });
		tancy.add(new String[] { "Полька", "353" });
		tancy.add(new String[] { "Рок-н-ролл", "454" });
		tancy.add(new String[] { "Свинг", "353" });
		tancy.add(new String[] { "Степ", "353" });
		tancy.add(new String[] { "Танго", "202" });
		tancy.add(new String[] { "Твист", "382" });
		tancy.add(new String[] { "Фламенко", "353" });
		tancy.add(new String[] { "Фокстрот", "202" });
		// трудовая деятельность
		trud.add(new String[] { "Добыча угля", "508" });
		trud.add(new String[] { "Доение вручную", "202" });
		trud.add(new String[] { "Кормление крупных животных", "353" });
		trud.add(new String[] { "Кормление мелких животных", "302" });
		trud.add(new String[] { "Работа актером в театре", "223" });
		trud.add(new String[] { "Работа барменом", "184" });
		trud.add(new String[] { "Работа бетонщиком", "609" });
		trud.add(new String[] { "Работа в офисе", "87" });
		trud.add(new String[] { "Работа в пекарне", "302" });
		trud.add(new String[] { "Работа грузчиком", "662" });
		trud.add(new String[] { "Работа за компьютером", "101" });
		trud.add(new String[] { "Работа землекопом", "760" });
		trud.add(new String[] { "Работа каменщиком", "517" });
		trud.add(new String[] { "Работа клерком", "130" });
		trud.add(new String[] { "Работа лесником", "592" });
		trud.add(new String[] { "Работа лесорубом", "710" });
		trud.add(new String[] { "Работа массажистом", "294" });
		trud.add(new String[] { "Работа милиционером (задержание преступника)", "302" });
		trud.add(new String[] { "Работа милиционером (патрулирование на машине)", "101" });
		trud.add(new String[] { "Работа монтажником", "454" });
		trud.add(new String[] { "Работа на металлургическом производстве", "710" });
		trud.add(new String[] { "Работа на погрузчике", "151" });
		trud.add(new String[] { "Работа на сверлильном станке", "302" });
		trud.add(new String[] { "Работа на токарном станке", "202" });
		trud.add(new String[] { "Работа на ферме, птичнике", "710" });
		trud.add(new String[] { "Работа на штамповочном станке", "403" });
		trud.add(new String[] { "Работа оператором листопрокатного стана", "151" });
		trud.add(new String[] { "Работа оператором тяжелых машин", "184" });
		trud.add(new String[] { "Работа переплетчиком", "151" });
		trud.add(new String[] { "Работа плотником", "260" });
		trud.add(new String[] { "Работа пожарным", "886" });
		trud.add(new String[] { "Работа полицейским", "184" });
		trud.add(new String[] { "Работа портным", "151" });
		trud.add(new String[] { "Работа регулировщиком дорожного движения", "101" });
		trud.add(new String[] { "Работа санитаркой", "151" });
		trud.add(new String[] { "Работа скорняком", "353" });
		trud.add(new String[] { "Работа слесарем", "252" });
		trud.add(new String[] { "Работа спортивным тренером", "294" });
		trud.add(new String[] { "Работа сталелитейщиком", "592" });
		trud.add(new String[] { "Работа трактористом", "151" });
		trud.add(new String[] { "Работа у типографского станка", "131" });
		trud.add(new String[] { "Работа учителем физкультуры", "559" });
		trud.add(new String[] { "Работа шахтером", "445" });
		trud.add(new String[] { "Работа шофером грузовика", "147" });
		trud.add(new String[] { "Ремонт обуви", "151" });
		trud.add(new String[] { "Сбор фруктов", "356" });
		trud.add(new String[] { "Сварочные работы", "202" });
		trud.add(new String[] { "Строительство", "407" });
		trud.add(new String[] { "Тяжелые ручные инструменты", "592" });
		trud.add(new String[] { "Уборка мусора", "252" });
		trud.add(new String[] { "Уборка помещений", "252" });
		trud.add(new String[] { "Уборка туалетов", "151" });
		trud.add(new String[] { "Уход за лошадьми", "445" });
		trud.add(new String[] { "Учеба в классе", "130" });
		trud.add(new String[] { "Ходьба в строю", "560" });
		// Игры с ребенком и уход за ним
		igry_s_rebenkom.add(new String[] { "Активные игры с детьми", "375" });
		igry_s_rebenkom.add(new String[] { "Игра с детьми с ходьбой и бегом", "281" });
		igry_s_rebenkom.add(new String[] { "Игра с детьми сидя", "141" });
		igry_s_rebenkom.add(new String[] { "Игры с ребенком (высокая активность)", "375" });
		igry_s_rebenkom.add(new String[] { "Игры с ребенком (умеренная активность)", "281" });
		igry_s_rebenkom.add(new String[] { "Кормление ребенка", "141" });
		igry_s_rebenkom.add(new String[] { "Купание ребенка", "188" });
		igry_s_rebenkom.add(new String[] { "Одевание ребенка", "141" });
		igry_s_rebenkom.add(new String[] { "Перенос маленьких детей на руках", "188" });
		igry_s_rebenkom.add(new String[] { "Прогулка с коляской", "151" });
		igry_s_rebenkom.add(new String[] { "Сидение с ребенком на коленях", "47" });
		// уход за собой, гигиена и т.п.
		uhod_za_soboy.add(new String[] { "Баня или сауна", "586" });
		uhod_za_soboy.add(new String[] { "Еда сидя", "47" });
		uhod_za_soboy.add(new String[] { "Еда стоя", "93" });
		uhod_za_soboy.add(new String[] { "Одевание", "93" });
		uhod_za_soboy.add(new String[] { "Персональная гигиена", "93" });
		uhod_za_soboy.add(new String[] { "Принятие ванны", "47" });
		uhod_za_soboy.add(new String[] { "Принятие душа", "93" });
		uhod_za_soboy.add(new String[] { "Секс", "152" });
		uhod_za_soboy.add(new String[] { "Разговор во время еды", "93" });
		uhod_za_soboy.add(new String[] { "Раздевание", "93" });
		uhod_za_soboy.add(new String[] { "Укладка волос", "141" });
		// Аэробика и фитнесс
		aerobika.add(new String[] { "Акваэробика", "500" });
		aerobika.add(new String[] { "Аэробика интенсивная", "517" });
		aerobika.add(new String[] { "Аэробика лёгкая", "407" });
		aerobika.add(new String[] { "Боди-билдинг", "508" });
		aerobika.add(new String[] { "Бодифлекс", "1166" });
		aerobika.add(new String[] { "Велосипедный тренажер (высокая активность)", "777" });
		aerobika.add(new String[] { "Велосипедный тренажер (средняя активность)", "517" });
		aerobika.add(new String[] { "Велосипедный тренажер, очень активная тренировка", "1168" });
		aerobika.add(new String[] { "Велосипедный тренажер, разминка", "202" });
		aerobika.add(new String[] { "Гребной тренажер (средняя активность)", "517" });
		aerobika.add(new String[] { "Занятие на тренажерах средней активности", "202" });
		aerobika.add(new String[] { "Занятия со скакалкой", "916" });
		aerobika.add(new String[] { "Интенсивный подъем тяжестей", "445" });
		aerobika.add(new String[] { "Калланетика", "483" });
		aerobika.add(new String[] { "Лыжный тренажер", "701" });
		aerobika.add(new String[] { "Обруч", "504" });
		aerobika.add(new String[] { "Подъем тяжестей", "223" });
		aerobika.add(new String[] { "Приседания", "516" });
		aerobika.add(new String[] { "Работа тренером по аэробике", "508" });
		aerobika.add(new String[] { "Растяжка, стрейчинг", "151" });
		aerobika.add(new String[] { "Ритмическая гимнастика (легкая)", "332" });
		aerobika.add(new String[] { "Ритмическая гимнастика (тяжелая)", "592" });
		aerobika.add(new String[] { "Степ-аэробика интенсивная", "739" });
		aerobika.add(new String[] { "Степ-аэробика легкая", "517" });
		aerobika.add(new String[] { "Тренажеры типа «наездник»", "369" });
		aerobika.add(new String[] { "Хатха-йога", "350" });
		aerobika.add(new String[] { "Ходьба вверх по лестнице", "1036" });
		aerobika.add(new String[] { "Ходьба вниз по лестнице", "202" });
	}

	/**
	 * Opens the screen for entering an activity that is not in the list, passing along the current
	 * diary moment so the new entry lands on the same day and time.
	 */
	void addCustomTraning() {
		Bundle b = new Bundle();

		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		int hour = date.get(Calendar.HOUR_OF_DAY);
		int minute = date.get(Calendar.MINUTE);

		// Uses a different key from the list's own "addProductDateAndTime", with the same
		// five-part layout of day, month, year, hour and minute. The month is Calendar's
		// zero-based value, so March is sent as "2".
		b.putStringArray("addProductDateAndTimeCustom", new String[] { Integer.toString(day), Integer.toString(month),
				Integer.toString(year), Integer.toString(hour), Integer.toString(minute) });
		AddCustomTraning add = new AddCustomTraning();
		add.setArguments(b);

		// Replaces the content of the main frame with the new screen and adds it to the back stack
		// under "MainTag", so Back returns to this list.
		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
		fragmentTransaction.replace(getActivity().findViewById(R.id.MainFrame).getId(), add);
		fragmentTransaction.addToBackStack("MainTag");
		fragmentTransaction.commit();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is cleared first so only this screen's add-activity item shows, not items left
		// by the activity or an earlier fragment.
		menu.clear();
		inflater.inflate(R.menu.menu_add_traning, menu);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps this fragment instance, and so its filled lists and date, across configuration
		// changes; together with the emptiness check below this stops the rows being added twice.
		setRetainInstance(true);
		// Without this call onCreateOptionsMenu and onOptionsItemSelected are never invoked for
		// this fragment.
		setHasOptionsMenu(true);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		getActivity().setTitle(getString(R.string.dnevmik_kaloriy_i_bzhu));
		((MainActivity) getActivity()).getSupportActionBar().setSubtitle(getString(R.string.phisical_training));
		((MainActivity) getActivity()).sendScreenToAnalytics("Физические упражнения");
		dbh = ((MainActivity) getActivity()).getDataBaseHelper();
		Bundle bundle = this.getArguments();

		// Defaults to the current moment. When the arguments carry "addProductDateAndTime", its
		// five strings are read as day, month, year, hour and minute and replace it.
		date = Calendar.getInstance(Locale.US);
		if (bundle != null) {
			String[] dateAndTime = bundle.getStringArray("addProductDateAndTime");
			if (dateAndTime != null) {
				// Integer.valueOf throws NumberFormatException on non-numeric text, and an array
				// shorter than five elements throws ArrayIndexOutOfBoundsException; the caller
				// must supply all five numeric parts. The month is zero-based, as Calendar.set
				// expects.
				int year = Integer.valueOf(dateAndTime[2]);
				int month = Integer.valueOf(dateAndTime[1]);
				int day = Integer.valueOf(dateAndTime[0]);
				int hour = Integer.valueOf(dateAndTime[3]);
				int minute = Integer.valueOf(dateAndTime[4]);
				date.set(year, month, day, hour, minute);
			}

		}

		rootView = inflater.inflate(R.layout.traning_list, null);
		ExpandableListView exp_elv = (ExpandableListView) rootView.findViewById(R.id.expandableListView1);

		// Guards against refilling the lists when the view is recreated for a retained instance,
		// which would double every row.
		if (groups_title.isEmpty()) InitArrays();
		// Declared final so the click listener below can index into it; the add order must match
		// groups_title and groups_icon, from aerobics first to personal care last.
		final ArrayList<ArrayList<String[]>> groups = new ArrayList<ArrayList<String[]>>();

		groups.add(aerobika);
		groups.add(dela_po_domu);
		groups.add(dosug);
		groups.add(igry_s_rebenkom);
		groups.add(ohota);
		groups.add(transport);
		groups.add(dacha);
		groups.add(remont);
		groups.add(sport);
		groups.add(tancy);
		groups.add(trud);
		groups.add(uhod_za_soboy);

		// создаем адаптер
		ExpListAdapter mAdapter = new ExpListAdapter(getActivity().getApplicationContext(), groups, groups_title,
				groups_icon);
		// присваиваем адаптер списку
		exp_elv.setAdapter(mAdapter);

		// Turns off the list's built-in expand indicator and its row dividers.
		exp_elv.setGroupIndicator(null);
		exp_elv.setDivider(null);

		exp_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// The group and child positions from the click index straight into groups, so they
				// rely on the adapter showing the rows in the same order as these lists.
				String title_upr = groups.get(groupPosition).get(childPosition)[0];
				String kkal_hour = groups.get(groupPosition).get(childPosition)[1];
				Bundle b = new Bundle();

				int year = date.get(Calendar.YEAR);
				int month = date.get(Calendar.MONTH);
				int day = date.get(Calendar.DAY_OF_MONTH);
				int hour = date.get(Calendar.HOUR_OF_DAY);
				int minute = date.get(Calendar.MINUTE);

				// Seven strings: the five date parts in the same layout as the incoming arguments,
				// then the activity name and its hourly rate as text. This reuses the key the list
				// itself reads.
				b.putStringArray("addProductDateAndTime", new String[] { Integer.toString(day),
						Integer.toString(month), Integer.toString(year), Integer.toString(hour), Integer.toString(minute),
						title_upr, kkal_hour });

				// The preference defaults to true, so the full add screen is used unless the
				// setting has been switched off; only the false case uses the dialog below.
				if (sp.getBoolean("old_traning_add_page", true)) {
					TraningListAddToDiary trnadd = new TraningListAddToDiary();
					trnadd.setArguments(b);
					FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
					fragmentTransaction.replace(getActivity().findViewById(R.id.MainFrame).getId(), trnadd);
					fragmentTransaction.addToBackStack("MainTag");
					fragmentTransaction.commit();
				}
				else {
					// Two pickers share this layout. tmpckr gives the start time and stays hidden
					// until the checkbox is ticked. time_traning gives the duration.
					final View convertView = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_add_traning, null);

					final TimePicker24Hours tmpckr = (TimePicker24Hours) convertView
							.findViewById(R.id.TimePicker24Hours_voda);
					tmpckr.setVisibility(View.GONE);
					final TimePicker24Hours time_traning = (TimePicker24Hours) convertView.findViewById(R.id.tp_select_time);
					// The duration starts at 0:00; pressing OK without changing it makes the end
					// equal the start, which is rejected with an error message.
					time_traning.setCurrentHour(0);
					time_traning.setCurrentMinute(0);
					LinearLayout ll_change_time_alert = (LinearLayout) convertView.findViewById(R.id.ll_change_time_alert);
					// The checkbox is built in code and placed into a container from the layout;
					// removeAllViews first clears whatever the layout put there, so only this one
					// checkbox remains.
					CheckBox cb_change_time_alert = new CheckBox(getActivity());
					cb_change_time_alert.setChecked(false);
					cb_change_time_alert.setText(getResources().getString(R.string.izmenit_vremya_zapisi));
					// Only toggles whether the start picker is shown. The OK handler reads tmpckr
					// either way, so its value is used as the start even while it is hidden.
					cb_change_time_alert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								tmpckr.setVisibility(View.VISIBLE);
							}
							else {
								tmpckr.setVisibility(View.GONE);
							}
						}
					});
					ll_change_time_alert.removeAllViews();
					ll_change_time_alert.addView(cb_change_time_alert);

					final AlertDialog.Builder b2 = new AlertDialog.Builder(getActivity());
					b2.setTitle(title_upr);
					b2.setView(convertView);
					b2.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							String hour = Integer.toString(tmpckr.getCurrentHour());
							String minute = Integer.toString(tmpckr.getCurrentMinute());
							if (tmpckr.getCurrentHour() < 10) {
								hour = "0" + hour;
							}
							if (tmpckr.getCurrentMinute() < 10) {
								minute = "0" + minute;
							}
							// Today with the chosen start hour and minute; seconds and
							// milliseconds keep their current values. Adding the duration in
							// milliseconds lets the calendar roll past midnight, and only its hour
							// and minute are read back.
							Calendar cal = Calendar.getInstance(Locale.US);
							cal.set(Calendar.HOUR_OF_DAY, tmpckr.getCurrentHour());
							cal.set(Calendar.MINUTE, tmpckr.getCurrentMinute());
							// Whole milliseconds for the duration, computed in int arithmetic:
							// 1:30 gives 1×3,600,000 + 30×60,000 = 5,400,000. The largest picker
							// value, 23:59, gives 86,340,000, which fits in an int.
							long new_time = time_traning.getCurrentHour() * 1000 * 60 * 60 + time_traning.getCurrentMinute() * 1000
									* 60;
							cal.setTimeInMillis(cal.getTimeInMillis() + new_time);

							int hour_alarm = tmpckr.getCurrentHour();
							int minute_alarm = tmpckr.getCurrentMinute();
							// End time of day. For example, start 23:30 with duration 1:00 gives
							// an end of 0:30, and the next line raises the end hour to 24.
							int hour_alarm_end = cal.get(Calendar.HOUR_OF_DAY);
							int minute_alarm_end = cal.get(Calendar.MINUTE);
							// An end past midnight counts on from 24:00 for the span below.
							if (hour_alarm_end * 60 + minute_alarm_end < hour_alarm * 60 + minute_alarm) hour_alarm_end += 24;

							// Both parts stay zero unless the span is accepted.
							int span_hours = 0;
							int span_minutes = 0;

							// An end at the start, from a 0:00 duration, is rejected. Nothing is
							// written, and the list stays open.
							if (hour_alarm * 60 + minute_alarm >= hour_alarm_end * 60 + minute_alarm_end) {

								AlertDialog.Builder errorAlert = new AlertDialog.Builder(getActivity());
								errorAlert.setTitle(getString(R.string.error));
								errorAlert.setMessage(R.string.error_select_time_end_traning);
								errorAlert.setPositiveButton(getString(R.string.ponyatno), null);
								errorAlert.show();

							}
							else {
								// Splits the span into whole hours (span_hours) and leftover minutes
								// (span_minutes). For example, start 10:50 and end 12:10 take the third
								// branch: 12 - 10 - 1 = 1 hour and 60 - 40 = 20 minutes.
								if (hour_alarm < hour_alarm_end & minute_alarm == minute_alarm_end) {
									span_hours = Math.abs(hour_alarm - hour_alarm_end);
									Log.e("Traning", "1");
								}
								else if (hour_alarm == hour_alarm_end & minute_alarm != minute_alarm_end) {
									span_minutes = Math.abs(minute_alarm_end - minute_alarm);
									Log.e("Traning", "2");
								}
								else if (hour_alarm < hour_alarm_end & minute_alarm > minute_alarm_end) {
									// минуты переходят через час, поэтому один час вычитаем
									span_hours = Math.abs(hour_alarm - hour_alarm_end) - 1;
									span_minutes = 60 - Math.abs(minute_alarm - minute_alarm_end);
									Log.e("Traning", "3");
								}
								else if (hour_alarm < hour_alarm_end & minute_alarm < minute_alarm_end) {
									span_hours = Math.abs(hour_alarm - hour_alarm_end);
									span_minutes = Math.abs(minute_alarm - minute_alarm_end);
									Log.e("Traning", "4");
								}
								else {
									span_hours = Math.abs(hour_alarm - hour_alarm_end);
									span_minutes = Math.abs(minute_alarm - minute_alarm_end);
									Log.e("Traning", "5");
								}

								// The hourly rate times whole hours plus the rate per minute times
								// leftover minutes. For example, a rate of 609 for 1 hour 30
								// minutes gives 609 + 30 × 609 / 60 = 913.5.
								float istogo_min_and_hour_kkal_for_sekond_all = span_hours * Float.valueOf(kkal_hour) + span_minutes
										* Float.valueOf(kkal_hour) / 60;

								// Zero-padded to two digits. The month is still Calendar's
								// zero-based value, so January is written as "00".
								String month_string = "";
								if (month < 10) {
									month_string = "0" + Integer.toString(month);
								}
								else {
									month_string = Integer.toString(month);
								}
								String day_string = "";
								if (day < 10) {
									day_string = "0" + Integer.toString(day);
								}
								else {
									day_string = Integer.toString(day);
								}
								String hour_alarm_string = "";
								if (hour_alarm < 10) {
									hour_alarm_string = "0" + Integer.toString(hour_alarm);
								}
								else {
									hour_alarm_string = Integer.toString(hour_alarm);
								}
								String minute_alarm_string = "";
								if (minute_alarm < 10) {
									minute_alarm_string = "0" + Integer.toString(minute_alarm);
								}
								else {
									minute_alarm_string = Integer.toString(minute_alarm);
								}

								String hour_alarm_string_end = "";
								// Undoes the +24 added for a span past midnight, so an end of
								// 24:30 is stored as "00" and "30".
								hour_alarm_end %= 24;
								if (hour_alarm_end < 10) {
									hour_alarm_string_end = "0" + Integer.toString(hour_alarm_end);
								}
								else {
									hour_alarm_string_end = Integer.toString(hour_alarm_end);
								}
								String minute_alarm_string_end = "";
								if (minute_alarm_end < 10) {
									minute_alarm_string_end = "0" + Integer.toString(minute_alarm_end);
								}
								else {
									minute_alarm_string_end = Integer.toString(minute_alarm_end);
								}

								// Key for the entry: the year digits followed by two-digit
								// zero-based month, day, start hour and start minute. It is passed
								// twice to Data and is also the point the diary is moved to.
								String diary_data_for_db = Integer.toString(year) + month_string + day_string + hour_alarm_string
										+ minute_alarm_string;

								// Rounds half up to one decimal place before turning the value
								// into text. For example, 45 minutes at 141 kcal per hour gives
								// 105.75 and is stored as "105.8", while a whole number such as
								// 609 becomes "609.0".
								String kkal_all_for_sekond = Float
										.toString(new BigDecimal(istogo_min_and_hour_kkal_for_sekond_all).setScale(1, RoundingMode.HALF_UP).floatValue());

								// The end time as four digits, two for the hour from 00 to 23 and
								// two for the minute.
								String time_for_db = hour_alarm_string_end + minute_alarm_string_end;

								dbh.Add2Data(new Data(DATA_TYPE_TRANING, title_upr, diary_data_for_db, time_for_db, diary_data_for_db,
										kkal_all_for_sekond));

								// The diary position is committed before this list pops itself.
								edit = sp.edit();
								// The month is written in the same zero-based form used for the
								// date arguments, so a screen that reads these keys back can pass
								// them straight to Calendar.
								edit.putInt("diaryYear", year);
								edit.putInt("diaryMonth", month);
								edit.putInt("diaryDay", day);
								edit.putInt("diaryHour", hour_alarm);
								edit.putInt("diaryMinute", minute_alarm);
								edit.commit();
								// Leaves the list after a successful save; on the rejected path
								// the list stays on top.
								getActivity().getSupportFragmentManager().popBackStack();
							}
							// Runs on both paths, after either the error dialog is shown or the
							// entry is written.
							dialog.dismiss();

						}
					});
					// Cancel only closes the dialog; nothing is stored and the list stays open.
					b2.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					b2.show();
				}

				// Returning false tells the list view the click was not consumed, after one of the
				// two add paths has already been started.
				return false;
			}
		});

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Logs the chosen item's title at error level for every menu selection, not just the add
		// item.
		Log.e("Menu", item.toString());
		switch (item.getItemId()) {
		// The only item handled here. Other ids, and this one after it opens the custom screen,
		// still fall through to the superclass result.
		case R.id.menu_add_my_traning:
			addCustomTraning();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		edit = sp.edit();
		// "goBackTraning" is set after an add screen saves an entry. When this list resumes with it set, the
		// flag is cleared and the list pops itself, so the user lands back on the screen before
		// the list. The flag is removed and committed before popping, so the extra pop happens
		// only once per saved entry.
		if (sp.getBoolean("goBackTraning", false)) {

			edit.remove("goBackTraning");
			edit.commit();
			getActivity().getSupportFragmentManager().popBackStack();
		}

	}
}
