/*
 * Starts the Backend stub, opens MainActivity, and prints its title and every visible non-empty
 * text in its window, then does the same for the latest dialog if one was created.
 */
package ru.galbenex.adg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** README's start command: starts the program from the manifest and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Backend.start();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Title: " + a.getTitle());
		print(a.getWindow().getDecorView());
		if (ShadowDialog.getLatestDialog() != null) {
			System.out.println("Dialog:");
			print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		}
	}

	static void print(View v) {
		// An invisible view ends the walk for its whole subtree, so nothing inside it is printed.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
