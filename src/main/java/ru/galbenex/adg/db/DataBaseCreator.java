package ru.galbenex.adg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens one database file per instance and creates only the table that matches the file name. The
 * name must equal one of the onCreate case labels, or the new file is left with no tables.
 */
public class DataBaseCreator extends SQLiteOpenHelper{
	/**
	 * This is the only statement with IF NOT EXISTS. The others fail if their table is already in
	 * the file.
	 */
	private static final String SQL_CREATE_ENTRIES_PRODUCTS = "CREATE TABLE IF NOT EXISTS 'Products'"+"(" +
			"[pid] integer primary key autoincrement not null " + // ID
			",'pidServer' bigint " + // ID на сервере
			", 'catID' integer " + // Категория
			", 'data' varchar " + // Дата изменения
			", 'title' varchar " + // Название продукта
			", 'belki' varchar " + // Белки
			", 'zhiri' varchar " + // Жиры
			", 'uglevody' varchar " + // Углеводы
			",'kkal100' varchar " + // Калорийность на 100
			", 'needModerate' integer " + // Нужно ли модерация
			", 'needModerateComments' varchar " + // Комментарий к модерации
			",'Reserv1' varchar " +
			", 'Reserv2' varchar " +
			", 'Reserv3' varchar " +
			", 'Reserv4' varchar " +
			", 'Reserv5' varchar " +
			");";

	private static final String SQL_CREATE_ENTRIES_MY_PRODUCTS = "CREATE TABLE 'MyProducts'"+"(" +
			"'pid' integer primary key autoincrement not null " + // ID
			", 'data' TEXT " + // Дата изменения
			", 'title' TEXT " + // Название продукта
			", 'belki' TEXT " + // Белки
			", 'zhiri' TEXT " + // Жиры
			", 'uglevody' TEXT " + // Углеводы
			", 'kkal100' TEXT " + // Калорийность на 100
			", 'Reserv1' TEXT " +
			", 'Reserv2' TEXT " +
			", 'Reserv3' TEXT " +
			", 'Reserv4' TEXT " +
			", 'Reserv5' TEXT " +
			");";

	private static final String SQL_CREATE_ENTRIES_FAVORITES = "CREATE TABLE 'Favorite'"+"(" +
			"'pid' integer primary key autoincrement not null " + // ID
			", 'data' TEXT " + // Дата изменения
			",'title' TEXT " + // Название продукта
			",'belki' TEXT " + // Белки
			",'zhiri' TEXT " + // Жиры
			", 'uglevody' TEXT " + // Углеводы
			",'kkal100' TEXT " + // Калорийность на 100
			",'Reserv1' TEXT " +
			", 'Reserv2' TEXT " +
			",'Reserv3' TEXT " +
			",'Reserv4' TEXT " +
			",'Reserv5' TEXT " +
			");";

	private static final String SQL_CREATE_ENTRIES_TRANING = "CREATE TABLE 'Traning'"+"(" +
			"'pid' integer primary key autoincrement not null " + // ID
			", 'pidServer' integer " + // ID на сервере
			",'title' TEXT " + // Название тренировки
			",'needModerate' integer " + // Нужно ли модерирование
			", 'needModerateComments' TEXT " + // Комментарий к модерации
			",'zhenKkalMinut' TEXT " + // КалорииЖ
			", 'ZhenKkalHour' TEXT " + // КалорииЖ на час
			",'MuzhKkalMinut' TEXT " + // Калории
			",'MuzhKkalHour' TEXT " + // Калории на час
			", 'Reserv1' TEXT " +
			",'Reserv2' TEXT " +
			",'Reserv3' TEXT " +
			",'Reserv4' TEXT " +
			", 'Reserv5' TEXT " +
			");";

	private static final String SQL_CREATE_ENTRIES_MY_TRANING = "CREATE TABLE 'MyTraning'"+"(" +
			"'pid' integer primary key autoincrement not null " + // ID
			", 'pidServer' integer " + // ID на сервере
			",'title' TEXT " + // Название тренировки
			",'needModerate' integer " + // Нужно ли модерирование
			", 'needModerateComments' TEXT " + // Комментарий к модерации
			",'zhenKkalMinut' TEXT " + // КалорииЖ
			", 'ZhenKkalHour' TEXT " + // КалорииЖ на час
			",'MuzhKkalMinut' TEXT " + // Калории
			",'MuzhKkalHour' TEXT " + // Калории на час
			", 'Reserv1' TEXT " +
			",'Reserv2' TEXT " +
			",'Reserv3' TEXT " +
			",'Reserv4' TEXT " +
			", 'Reserv5' TEXT " +
			");";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which only writes a log line. No table
	 * is changed or dropped.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * One table holds several kinds of rows, so the meaning of belki, zhiri, uglevody and kkal100
	 * depends on the row, as the column comments list.
	 */
	private static final String SQL_CREATE_ENTRIES_DIARY_DATA = "CREATE TABLE " + "[Data]"+" (" +
			"  [pid] integer NOT NULL PRIMARY KEY AUTOINCREMENT" +
			", [pidServer] INTEGER" + // ID на сервере
			", [dataType] INTEGER" + // 1 продукт, 2 вода, 3 вес, 4 тренировка
			", [intDate] TEXT" + // Дата создания продукта/тренировки/Итог дня/Данные
			", [intDateEdit] TEXT" +
			", [Picture] TEXT" +
			", [data] TEXT" + // Дата занесенных данных
			", [title] TEXT" + // Текст/Название продукта
			", [belki] TEXT" + // Количество белков/Продолжительность/время
			", [zhiri] TEXT" + // Количество жиров/еденица измерения
			", [uglevody] TEXT" + // Количество углеводов/Спалено/Объем
			", [kkal100] TEXT" + // Калории на 100 грамм или вес/ВЕС или калории
			", [ves] TEXT" + // ВЕС
			", [Reserv1] TEXT" +
			", [Reserv2] TEXT" +
			",  [Reserv3] TEXT" +
			", [Reserv4] TEXT" +
			", [Reserv5] TEXT" +
			");";

	String DATABASE_NAME;
	public DataBaseCreator(Context context,String DB_NAME) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		// onCreate reads this field, so it must be set here in the constructor.
		DATABASE_NAME= DB_NAME;
		Log.e("DB_INFO: ","DB_NAME = "+ DB_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		switch(DATABASE_NAME) {
			case "Products.db":
				sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES_PRODUCTS);
				break;
			case "MyProducts.db":
				sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES_MY_PRODUCTS);
				break;
			case "Favorite.db":
				sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES_FAVORITES);
				break;
			case "DiaryData.db":
				sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES_DIARY_DATA);
				break;
			case "Traning.db":
				sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES_TRANING);
				break;
			case "MyTraning.db":
				sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES_MY_TRANING);
				break;
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		Log.w("LOG_TAG", "Обновление базы данных с версии " + oldVersion + " до версии " + newVersion + ", которое удалит все старые данные");
	}
}
