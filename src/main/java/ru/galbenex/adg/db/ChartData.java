package ru.galbenex.adg.db;

/**
 * Класс для хранения данных для диаграмм
 */
public class ChartData {
    private int dataType; //Тип данных
    private int Year;//Год
    private int Month;//Месяц
    private int Day;//День
    private int Hour;//Час
    private int Minute;//Минута
    private float belki;//Белок
    private float zhiri;//Жиры
    private float uglevody;//Углеводы
    /**
     * Kept per 100 g/ml; this class never multiplies it by ves.
     */
    private float kkal100;//Ккал на 100 граммов/милилитров
    private float ves;//Вес
    private float water;//Вода
    private float weight;//Вес тела
    /**
     * Only the hour/minute constructor sets this. Setters and the other constructors never change
     * it, so calling setHour on a date-based record leaves it false.
     */
    private boolean isDay = false;//true, если запись создана конструктором с часом и минутой

    /**
     * All numbers start at 0 and isDay at false; fill the fields through the setters.
     */
    public ChartData() {
        //пустой конструктор
    }

    /**
     * Конструктор для времени приёма. Сутки.
     *
     * @param dataType - тип данных
     * @param hour - час
     * @param minute - минута
     * @param belki - белки
     * @param zhiri - жиры
     * @param uglevody - углеводы
     * @param kkal100 - калории
     * @param ves - вес данных
     * @param water - вода
     * @param weight - вес тела
     */
    public ChartData(int dataType, int hour, int minute, float belki, float zhiri, float uglevody, float kkal100, float ves, float water, float weight) {
        // This form has ten arguments, which keeps it apart from the nine-argument date form.
        // Year, Month and Day stay 0, so toString prints "0.0.0" for these records.
        this.dataType = dataType;
        this.Hour = hour;
        this.Minute = minute;
        this.belki = belki;
        this.zhiri = zhiri;
        this.uglevody = uglevody;
        this.kkal100 = kkal100;
        this.ves = ves;
        this.water = water;
        this.weight = weight;
        this.isDay = true;
    }

    /**
     * Конструктор с датой, без воды и веса тела
     *
     * @param dataType - тип данных
     * @param year - год
     * @param month - месяц
     * @param day - день
     * @param belki - белки
     * @param zhiri - жиры
     * @param uglevody - углеводы
     * @param kkal100 - калории на 100 грамм/милилитров
     * @param ves - вес данных
     */
    public ChartData(int dataType, int year, int month, int day, float belki, float zhiri, float uglevody, float kkal100, float ves) {
        // Hour, Minute, water and weight stay 0. Use the eleven-argument form when water and body
        // weight are known.
        this.dataType = dataType;
        this.Year = year;
        this.Month = month;
        this.Day = day;
        this.belki = belki;
        this.zhiri = zhiri;
        this.uglevody = uglevody;
        this.kkal100 = kkal100;
        this.ves = ves;
    }

    /**
     * Конструктор с датой, водой и весом тела
     *
     * @param dataType - тип данных
     * @param year - год
     * @param month - месяц
     * @param day - день
     * @param belki - белок
     * @param zhiri - жиры
     * @param uglevody - углеводы
     * @param kkal100 - калории на 100 гарммов/миллилитров
     * @param ves - вес данных
     * @param water - вода
     * @param weight - вес тела
     */
    public ChartData(int dataType, int year, int month, int day, float belki, float zhiri, float uglevody, float kkal100, float ves, float water, float weight) {
        // Same as the nine-argument form plus water and weight. isDay stays false, and Hour and
        // Minute stay 0.
        this.dataType = dataType;
        this.Year = year;
        this.Month = month;
        this.Day = day;
        this.belki = belki;
        this.zhiri = zhiri;
        this.uglevody = uglevody;
        this.kkal100 = kkal100;
        this.ves = ves;
        this.water = water;
        this.weight = weight;
    }

    /**
     * Получение значения белков
     *
     * @return - возвращает belki
     */
    public float getBelki() {
        return belki;
    }

    /**
     * Получение текущего типа данных
     *
     * @return - значение поля dataType
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * Номер дня для конкретной записи
     *
     * @return - номер дня
     */
    public int getDay() {
        return Day;
    }

    /**
     * Час учёта данных
     *
     * @return - час
     */
    public int getHour() {
        return Hour;
    }

    /**
     * Получение количества каллорий на 100 милилитров/грамм
     *
     * @return - значение поля kkal100
     */
    public float getKkal100() {
        return kkal100;
    }

    /**
     * Минута учёта данных
     *
     * @return - минута
     */
    public int getMinute() {
        return Minute;
    }

    /**
     * Номер месяца для конкретной записи
     *
     * @return - номер месяца
     */
    public int getMonth() {
        return Month;
    }

    /**
     * Получение значения углеводов
     *
     * @return - значение поля uglevody
     */
    public float getUglevody() {
        return uglevody;
    }

    /**
     * Получение веса для конкретных данных
     *
     * @return - возвращает поле ves
     */
    public float getVes() {
        return ves;
    }

    /**
     * Получение количества воды
     *
     * @return - значение поля water
     */
    public float getWater() {
        return water;
    }

    /**
     * Получение веса тела
     *
     * @return - значение поля weight
     */
    public float getWeight() {
        return weight;
    }

    /**
     * Год учёта данных для конкретной записи
     *
     * @return - возвращает год
     */
    public int getYear() {
        return Year;
    }

    /**
     * Получение значения жиров
     *
     * @return - значение поля zhiri
     */
    public float getZhiri() {
        return zhiri;
    }

    /**
     * Указывет, что данные относятся к одному дню (заданы час и минута)
     *
     * @return - возвращает значение поля isDay
     */
    public boolean isDay() {
        // Reflects which constructor was used, not whether Hour or Minute hold nonzero values.
        return isDay;
    }

    /**
     * Установка количества белков
     *
     * @param belki - белки
     */
    public void setBelki(float belki) {
        this.belki = belki;
    }

    /**
     * Установка типа данных
     *
     * @param dataType - тип данных
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Установка номера дня для текущей записи
     *
     * @param day - номер дня
     */
    public void setDay(int day) {
        this.Day = day;
    }

    /**
     * Установка часа для учёта данных
     *
     * @param hour - час для учёта данных
     */
    public void setHour(int hour) {
        this.Hour = hour;
    }

    /**
     * Установка количества калорий из расчёта на 100 миллилитров/грамм
     *
     * @param kkal100 - количество каллорий
     */
    public void setKkal100(float kkal100) {
        this.kkal100 = kkal100;
    }

    /**
     * Установка минуты для учёта даннвх
     *
     * @param minute - минута учёта данных
     */
    public void setMinute(int minute) {
        this.Minute = minute;
    }

    /**
     * Установка номера месяца для учёта данных
     *
     * @param month - номер месяца
     */
    public void setMonth(int month) {
        this.Month = month;
    }

    /**
     * Установка количества углеводов
     *
     * @param uglevody - углеводы
     */
    public void setUglevody(float uglevody) {
        this.uglevody = uglevody;
    }

    /**
     * Установка веса данных
     *
     * @param ves - вес данных
     */
    public void setVes(float ves) {
        this.ves = ves;
    }

    /**
     * Количество воды
     *
     * @param water - количество воды
     */
    public void setWater(float water) {
        this.water = water;
    }

    /**
     * Установка веса тела
     *
     * @param weight - вес тела
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Установка номера года для учёта данных
     *
     * @param year - номер года
     */
    public void setYear(int year) {
        this.Year = year;
    }

    /**
     * Установка значение для поля zhiri - количество грамм/миллилитров
     *
     * @see ChartData#zhiri
     *
     * @param zhiri - значение жиров
     */
    public void setZhiri(float zhiri) {
        this.zhiri = zhiri;
    }

    /**
     * Собираем дату, белки, жиры, углеводы, калории, воду и вес тела в строку
     *
     * @return - возвращаем основную инфорвацию о текущем объекте для проверки
     */
    @Override
    public String toString() {
        // The date is printed as day.month.year without zero padding: Day 5, Month 3, Year 2021
        // gives "5.3.2021". Hour, Minute, ves and dataType are left out.
        String tmp = Integer.toString(Day) + "." + Integer.toString(Month) + "." + Integer.toString(Year) + " belki=" + Float.toString(belki) + " zhiri=" + Float.toString(zhiri) + " uglev=" + Float.toString(uglevody) + " kkal100=" + Float.toString(kkal100) + " water=" + Float.toString(water) + " weight=" + Float.toString(weight);
        return tmp;
    }
}
