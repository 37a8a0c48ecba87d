/*
 * Builds the credits screen: init assembles an in-memory list of one header entry followed by a
 * fixed series of library cards, and binds it to a RecyclerView through NewAboutAdapter with a
 * vertical LinearLayoutManager and a DefaultItemAnimator. onCreateView must inflate the layout
 * into the field v before calling init, because init looks up the RecyclerView through v. Nothing
 * is read from storage or the network. Every card's text, version, licence and links are literals
 * in the code, so changing the list means editing init.
 */
package ru.galbenex.adg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.galbenex.adg.Adapters.AboutData;
import ru.galbenex.adg.Adapters.NewAboutAdapter;

/**
 * Lint's InflateParams warning flags inflating with a null parent. It is suppressed because
 * onCreateView inflates about_fragment without a root, so the root's layout params are not
 * resolved against the container.
 */
@SuppressLint("InflateParams")
public class About extends Fragment {
	/**
	 * Root view of the inflated layout. It is set in onCreateView and read by init, so init must
	 * not run before inflation or findViewById would be called on null.
	 */
	View v;

    /**
     * Builds the entries in display order and wires up the RecyclerView. Each call creates a fresh
     * list, adapter, layout manager and animator, so running it again after the view is recreated
     * replaces them rather than adding to them.
     */
    void init() {
        ArrayList<AboutData> aboutDatas = new ArrayList<>();

        // The header entry carries only its type. It is added first, so it is the first element
        // the adapter receives, ahead of all the cards.
        aboutDatas.add(new AboutData(AboutData.TYPE.HEADER));

        // Card arguments in order: type, title, author, description, version, licence name, an
        // int, a contact address or null, then three links, which in these entries are a home
        // page, a project page and the licence page. This first card passes null in the contact
        // slot.
        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "Apache Http",
                        "Apache Software Foundation",
                        "The Apache HttpComponents™ project is responsible for creating and" +
                                " maintaining a toolset of low level Java components" +
                                " focused on HTTP and associated protocols.\n" +
                                "This project functions under the Apache Software Foundation" +
                                " (http://www.apache.org), and is part of a larger community" +
                                " of developers and users.",
                        "4.5", "Apache License 2.0", 1, null,
                        "https://hc.apache.org/index.html",
                        "https://hc.apache.org/httpcomponents-client-4.5.x/index.html",
                        "http://www.apache.org/licenses/")
        );

        // Cards differ in whether the contact slot is filled. This one supplies an address, while
        // others pass null.
        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "MPAndroidChart",
                        "Martin Kessler",
                        "MPAndroidChart ⚡️ is a powerful & easy to use chart library" +
                                " for Android. It runs on API level 8 and upwards.",
                        "1.0.0", "Apache License 2.0", 2,
                        "mkessler@mail.example",
                        "https://github.com/mkessler",
                        "https://github.com/mkessler/MPAndroidChart",
                        "http://www.apache.org/licenses/")
        );


        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "SQLiteAssetHelper",
                        "Tom Harlow",
                        "An Android helper class to manage database creation" +
                                " and version management using an application's raw asset files.",
                        "2.0.1", "Apache License 2.0", 3,
                        null,
                        "https://github.com/tharlow",
                        "https://github.com/tharlow/android-sqlite-asset-helper",
                        "http://www.apache.org/licenses/")
        );

        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "Android-Iconics",
                        "Leon Brandt",
                        "This library allows you to include vector icons everywhere" +
                                " in your project. No limits are given." +
                                " Scale with no limit, use any color at any time, provide a contour," +
                                " and many additional customizations...",
                        "2.8.2", "Apache License 2.0", 4,
                        "lbrandt@mail.example",
                        "https://github.com/lbrandt",
                        "https://github.com/lbrandt/Android-Iconics",
                        "http://www.apache.org/licenses/")
        );

        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "ViewPagerIndicator",
                        "Paul Lemaire",
                        "Paging indicator widgets that are compatible with the" +
                                " ViewPager from the Android Support Library to improve" +
                                " discoverability of content.",
                        "2.4.1", "Apache License 2.0", 5,
                        null,
                        "https://github.com/plemaire",
                        "https://github.com/plemaire/Android-ViewPagerIndicator",
                        "http://www.apache.org/licenses/")
        );

        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "AsyncHTTPClient",
                        "Oliver Grant",
                        "An asynchronous, callback-based Http client for Android" +
                                " built on top of Apache's HttpClient libraries.",
                        "1.4.9", "Apache License 2.0", 6,
                        "ogrant@mail.example",
                        "https://github.com/ogrant",
                        "https://github.com/ogrant/android-async-http",
                        "http://www.apache.org/licenses/")
        );

        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "NineOldAndroids",
                        "Samuel Reed",
                        "Android library for using the Honeycomb (Android 3.0)" +
                                " animation API on all versions of the platform back to 1.0!",
                        "2.4.0", "Apache License 2.0", 7,
                        "sreed@mail.example",
                        "https://github.com/sreed",
                        "https://github.com/sreed/NineOldAndroids",
                        "http://www.apache.org/licenses/")
        );

        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "DateTimePicker",
                        "Hugo Marchand",
                        "DateTimePicker is a library which contains the beautiful" +
                                " DatePicker and TimePicker that can be seen in the new Google Agenda app.",
                        "0.0.2", "Apache License 2.0", 8,
                        null,
                        "https://github.com/hmarchand",
                        "https://github.com/hmarchand/datetimepicker",
                        "http://www.apache.org/licenses/")
        );

        // This card reuses the int 8 from the previous card, and the next card reuses it again.
        // The value rises from 1 to 12 across the list but is not unique, so it cannot serve as a
        // key for the entries.
        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "DateRangePicker",
                        "Ravi Menon",
                        "Material Date and Time Picker with Range Selection",
                        "1.9", "Apache License 2.0", 8,
                        null,
                        "https://github.com/rmenon",
                        "https://github.com/rmenon/MaterialDateRangePicker",
                        "http://www.apache.org/licenses/")
        );

        // The description holds two newline characters in a row, which gives a blank line between
        // its two paragraphs when the text is shown as-is.
        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "Joda-time",
                        "Joda.org",
                        "Joda-Time provides a quality replacement for the Java date and time classes.\n\n" +
                        "Joda-Time is the de facto standard date and time library for Java prior to" +
                        " Java SE 8. Users are now asked to migrate to java.time (JSR-310).",
                        "2.9.7", "Apache License 2.0", 8,
                        null,
                        "http://www.joda.org",
                        "http://www.joda.org/joda-time/",
                        "http://www.apache.org/licenses/")
        );

        // The first of this card's three links is a personal site rather than a code-hosting page,
        // so the first link slot is not tied to any one host.
        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "FloatingToolbar",
                        "Diogo Pereira",
                        "A toolbar that morphs from a FloatingActionButton",
                        "1.4.3", "Apache License 2.0", 9,
                        null,
                        "https://dpereira.example",
                        "https://github.com/dpereira/FloatingToolbar",
                        "http://www.apache.org/licenses/")
        );

        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "SmoothProgressBar",
                        "Julien Roux",
                        "Small library allowing you to make a smooth indeterminate" +
                                " progress bar. You can either user your progress bars" +
                                " and set this drawable or use directly the SmoothProgressBarView.",
                        "1.1.0", "Apache License 2.0", 10,
                        "jroux@mail.example",
                        "https://github.com/jroux",
                        "https://github.com/jroux/SmoothProgressBar",
                        "http://www.apache.org/licenses/")
        );

        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD,
                        "ImageViewTouch",
                        "Marco Bellini",
                        "ImageViewTouch is an android ImageView widget with zoom and" +
                                " pan capabilities. This is an implementation of the ImageView widget" +
                                " used in the Gallery app of the Android opensource project.",
                        "2.0.1", "Apache License 2.0", 11,
                        null,
                        "https://github.com/mbellini",
                        "https://github.com/mbellini/ImageViewZoom",
                        "http://www.apache.org/licenses/")
        );

        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD, "fastjson",
                        "Alibaba Open Source",
                        "Fastjson is a Java library that can be used to convert Java Objects" +
                                " into their JSON representation. It can also be used to convert" +
                                " a JSON string to an equivalent Java object. Fastjson can work" +
                                " with arbitrary Java objects including pre-existing objects that" +
                                " you do not have source-code of.",
                        "1.1.56", "Apache License 2.0", 12,
                        null,
                        "https://github.com/alibaba/",
                        "https://github.com/alibaba/fastjson",
                        "http://www.apache.org/licenses/")
        );

        // This is the last card added, so it is the last item in the list. Its int of 12 repeats
        // the previous card's.
        aboutDatas.add(
                new AboutData(AboutData.TYPE.CARD, "Pacasso",
                        "Square Open Source",
                        "Images add much-needed context and visual flair to Android applications." +
                                " Picasso allows for hassle-free image loading in your application—often" +
                                " in one line of code!",
                        "2.5.2", "Apache License 2.0", 12,
                        null,
                        "http://square.github.io/",
                        "http://square.github.io/picasso/",
                        "http://www.apache.org/licenses/")
        );

        // getActivity() supplies the Context for both the adapter and the layout manager. init
        // only runs from onCreateView, which is called while the fragment is attached.
        NewAboutAdapter adapter = new NewAboutAdapter(aboutDatas, getActivity());
        // The cast assumes about_fragment contains a RecyclerView with this id. v is the root that
        // was inflated just before init was called.
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();

        // The adapter, layout manager and animator are all set before the method returns, so the
        // list is laid out in the first layout pass after the view is attached.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(itemAnimator);
    }

    /**
     * Inflates the layout, fills it through init and sets the activity title. The view returned is
     * the same object stored in v.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, which is why the class suppresses InflateParams. The
        // container is ignored, and the fragment manager attaches the view itself.
        v = inflater.inflate(R.layout.about_fragment, null);
        init();
        // Skips the title when the fragment is detached.
        if (getActivity() != null)
            getActivity().setTitle(getString(R.string.about));
        return v;
    }
}
