package ru.galbenex.adg.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Класс для работы с базой данных, поставляемой в ресурсах приложения.
 */
public class Base extends SQLiteAssetHelper {

    /**
     * Название базы данных
     */
    private static final String DATABASE_NAME = "base.db";
    /**
     * Версия базы
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Конструктор
     *
     * @param context - контекст
     */
    public Base(Context context) {
        // DATABASE_NAME must match the database file shipped in the assets. A null factory selects
        // the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
