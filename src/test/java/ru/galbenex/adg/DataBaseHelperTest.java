/*
 * Robolectric tests of the diary database helper. Each test builds a new helper, writes entries
 * with Add2Data or Add2MyProductLocalDB, and reads them back through the day, chart, check and
 * search queries. Entry keys are twelve-digit yyyyMMddHHmm strings with a zero-based month, and
 * day queries take the first eight digits of such a key.
 */
package ru.galbenex.adg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import ru.galbenex.adg.customElements.RowItemDietDiaryMain;
import ru.galbenex.adg.customElements.RowItemSearchDB;
import ru.galbenex.adg.db.ChartData;
import ru.galbenex.adg.db.Data;
import ru.galbenex.adg.db.DataBaseHelper;
import ru.galbenex.adg.db.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    private DataBaseHelper dbh;

    @Before
    public void setUp() {
        dbh = new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Adds a type-1 food entry titled Гречка with key as both date fields; kkal100 is calories per
     * 100 g, grams is the weight eaten, and the first nutrient, read back by get_belki, is 10.
     */
    private void product(String key, String kkal100, String grams) {
        dbh.Add2Data(new Data(1, key, key, "Гречка", "10", "2", "60", kkal100, grams));
    }

    @Test
    public void dayKeyHasZeroBasedMonth() {
        Calendar c = Calendar.getInstance();
        c.set(2021, Calendar.MARCH, 5, 9, 7);
        String key = dbh.getStringDateFromCalendar(c);
        // The key keeps Calendar's zero-based month, so March 5 gives 02 in the month digits, and
        // the day query below uses that same 20210205 prefix.
        assertEquals("202102050907", key);
        product(key, "300", "150");
        List<RowItemDietDiaryMain> rows = dbh.getDiaryDataByIntDate("20210205");
        assertEquals(1, rows.size());
        // Data turns the key back into a Calendar, so 02 becomes MARCH again.
        assertEquals(Calendar.MARCH, new Data(1, key, key, "0").getDate().get(Calendar.MONTH));
    }

    @Test
    public void updateDataKeepsTitleAndNutrients() {
        product("202102050907", "300", "150");
        int pid = dbh.getDiaryDataByIntDate("20210205").get(0).get_pid();
        // The four-argument form carries only a new time and grams; the row keeps its title and
        // nutrients and takes hour 10 from the new key.
        dbh.UpdateData(new Data(1, "202102051015", "202102051016", "200"), Integer.toString(pid));
        RowItemDietDiaryMain row = dbh.getDiaryDataByIntDate("20210205").get(0);
        assertEquals("Гречка", row.get_Title());
        assertEquals("300", row.get_Kkal_100());
        assertEquals("10", row.get_belki());
        assertEquals("200", row.get_ves());
        assertEquals("10", row.get_Hours());
    }

    @Test
    public void checkProductAndCheckWaterHaveOppositePolarity() {
        // On an empty day checkProduct answers true and checkWater false.
        assertTrue(dbh.checkProduct(2021, 2, 5, 13, 14, 0, 0));
        assertFalse(dbh.checkWater(2021, 2, 5, 12, 30));
        product("202102051330", "300", "100");
        dbh.Add2Data(new Data(2, "202102051240", "202102051240", "250"));
        // A product at 13:30 makes the 13–14 check false, while the 19–20 check stays true; water
        // at 12:40 makes the 12:30 query true but not the 12:50 one.
        assertFalse(dbh.checkProduct(2021, 2, 5, 13, 14, 0, 0));
        assertTrue(dbh.checkProduct(2021, 2, 5, 19, 20, 0, 0));
        assertTrue(dbh.checkWater(2021, 2, 5, 12, 30));
        assertFalse(dbh.checkWater(2021, 2, 5, 12, 50));
    }

    @Test
    public void chartPeriodSumsEachDay() {
        product("202102050900", "300", "150");
        product("202102051300", "100", "50");
        dbh.Add2Data(new Data(2, "202102051000", "202102051000", "250"));
        dbh.Add2Data(new Data(2, "202102051100", "202102051100", "500"));
        dbh.Add2Data(new Data(3, "202102050800", "202102050800", "80.5"));
        dbh.Add2Data(new Data(3, "202102052000", "202102052000", "80,1"));
        dbh.Add2Data(new Data(4, "Бег", "202102051800", "1900", "202102051800", "400"));
        product("202102060900", "200", "100");
        // For the 5th, calories are 300·150/100 + 100·50/100 = 500, the first nutrient is
        // 10·150/100 + 10·50/100 = 20 and water is 250 + 500 = 750; the training entry's 400 is
        // not subtracted.
        List<ChartData> res = dbh.getDays4GraphicLikeDatePeriod("20210205", "20210206");
        assertEquals(2, res.size());
        ChartData d = res.get(0);
        assertEquals(2, d.getMonth());
        assertEquals(5, d.getDay());
        assertEquals(500f, d.getKkal100(), 0.01f);
        assertEquals(20f, d.getBelki(), 0.01f);
        assertEquals(750f, d.getWater(), 0.01f);
        // Weight is the 20:00 value 80.1, not the earlier 80.5; the comma is read as a decimal
        // point.
        assertEquals(80.1f, d.getWeight(), 0.01f);
        assertEquals(200f, res.get(1).getKkal100(), 0.01f);
        assertEquals(6, dbh.getDays4GraphicLikeDay("20210205").size());
    }

    @Test
    public void searchFindsShippedProductsAndMyProductsIgnoringCase() {
        dbh.Add2MyProductLocalDB(new ProductServer("", "Гречневые хлопья", "11", "3", "65", "330", null, null));
        List<RowItemSearchDB> found = dbh.searchProduct("греч");
        // The lower-case query matches the capitalised entry from my products plus one shipped
        // product, and the shipped one comes first.
        assertEquals(2, found.size());
        assertEquals("313", found.get(0).get_Kkal_100());
        assertEquals(0, dbh.searchProduct("несуществующий").size());
    }
}
