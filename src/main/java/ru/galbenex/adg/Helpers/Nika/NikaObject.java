/*
 * Wraps the server reply: a success flag and a list of banner descriptions, of which only the
 * first is used, through getParams.
 */
package ru.galbenex.adg.Helpers.Nika;

import java.util.ArrayList;

public class NikaObject {

    int success;
    ArrayList<NikaData> data;

    public NikaObject(){

    }

    public ArrayList<NikaData> getData() {
        return data;
    }

    /**
     * Throws when data is null or empty; NikaHelper calls it only after success equals 1.
     */
    public NikaData getParams(){
        return getData().get(0);
    }

    public int getSuccess() {
        return success;
    }

    public void setData(ArrayList<NikaData> data) {
        this.data = data;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "Success: " + Integer.toString(success) + "\n" + "\n" +
                "Data: " + data.get(0).toString();
    }
}
