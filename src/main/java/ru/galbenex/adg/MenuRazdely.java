/*
 * Inflates the static menu_razdely layout and returns it, with no listeners or state attached.
 * setRetainInstance keeps the fragment object across configuration changes while the view is still
 * rebuilt.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("ValidFragment")
public class MenuRazdely extends Fragment {
    View v;

    @SuppressLint({"InlinedApi", "NewApi", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setRetainInstance(true);
        v = inflater.inflate(R.layout.menu_razdely, null);
        return v;
    }

}
