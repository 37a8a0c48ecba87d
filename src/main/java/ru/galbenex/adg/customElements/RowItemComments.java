/*
 * Holds one comment's id, author name, nickname, text and posting time, with each date and time
 * part kept as a separate string. getElapsedTime parses those strings and compares them with the
 * current clock to build a short relative age. getName substitutes a numbered anonymous label when
 * the author name is empty.
 */
package ru.galbenex.adg.customElements;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

import ru.galbenex.adg.R;

public class RowItemComments {

  /**
   * Stored exactly as given; nothing is parsed until getElapsedTime runs.
   */
  private String pid,name,text,nicname;
  private String year,month,day;
  private String hour,minute,second;


  /**
   * The argument order places text before name and the nickname last, which differs from the field
   * order.
   */
  public RowItemComments(String pid_, String text_, String name_, String year_, String month_, String day_, String hour_, String minute_, String second_, String nic_) {
   this.pid = pid_;
   this.name = name_;
   this.text = text_;
   this.year = year_;
   this.month = month_;
   this.day = day_;
   this.hour = hour_;
   this.minute = minute_;
   this.second = second_;
   this.nicname = nic_;
 }
    public String getDay() {
        return day;
    }
    /**
     * Compares year, month, day, hour and minute in turn and reports the difference only in the
     * first unit that differs. A comment posted at 10:58 and read at 11:02 on the same day returns
     * "1" plus the hour label. The month is compared with the zero-based Calendar.MONTH, so a
     * stored month is expected to be zero-based.
     */
    public String getElapsedTime(Context ctx) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        int
                c_year = calendar.get(Calendar.YEAR),
                c_month = calendar.get(Calendar.MONTH),
                c_day = calendar.get(Calendar.DAY_OF_MONTH),
                c_hour = calendar.get(Calendar.HOUR_OF_DAY),
                c_minutes = calendar.get(Calendar.MINUTE),
                c_second = calendar.get(Calendar.SECOND);
        // These stay 0 for any part whose string fails to parse.
        int
                r_year = 0,
                r_month = 0,
                r_day = 0,
                r_hour = 0,
                r_minutes = 0,
                r_second = 0;
        // Parsing stops at the first bad string, so parts parsed before it keep their values and
        // later ones remain 0.
        try {
            r_year = Integer.valueOf(year);
            r_month = Integer.valueOf(month);
            r_day = Integer.valueOf(day);
            r_hour = Integer.valueOf(hour);
            r_minutes = Integer.valueOf(minute);
            r_second = Integer.valueOf(second);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        // The single & evaluates every comparison, but on booleans it gives the same result as &&.
        if (c_year == r_year & c_month == r_month & c_day == r_day & c_hour == r_hour & c_minutes == r_minutes) {
            return Integer.toString(c_second-r_second) + " " + ctx.getString(R.string.sek);
        } else if (c_year == r_year & c_month == r_month & c_day == r_day & c_hour == r_hour) {
            return Integer.toString((c_minutes-r_minutes)) + " " + ctx.getString(R.string.minut_short);
        } else if (c_year == r_year & c_month == r_month & c_day == r_day) {
            return Integer.toString((c_hour-r_hour)) + " " + ctx.getString(R.string.chasov_short);
        } else if (c_year == r_year & c_month == r_month) {
            return Integer.toString((c_day-r_day)) + " " + ctx.getString(R.string.dney_short);
        } else if (c_year == r_year) {
            return Integer.toString((c_month-r_month)) + " " + ctx.getString(R.string.month_short);
        } else {
            // Used when the year differs. The month is printed plus one, so a stored month of 2
            // prints as 3, in day.month.year order.
            return Integer.toString(r_day) + "." + Integer.toString(r_month + 1) + "." + Integer.toString(r_year);
        }
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getMonth() {
        return month;
    }

    public String getName(Context ctx) {
        // An empty name is replaced by the anonymous label resource followed by the pid; pid "17"
        // gives that label plus "17".
        return (name.length() > 0) ? name : ctx.getString(R.string.anonime_comment_number) + pid;
    }
    

    public String getNic() {
        return nicname;
    }

    public String getPid() {
        return pid;
    }

    public String getSecond() {
        return second;
    }

    public String getText() {
        return text;
    }

    public String getYear() {
        return year;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNicName(String nicname) {
        this.nicname = nicname;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
