/*
 * Robolectric test that takes the launcher activity, SuperCam, through its full start and prints
 * its view tree, one line per view giving the class, id name, TextView text and visibility.
 */
package com.beldevo.network;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android would (launcher activity) and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void launch() {
		Activity activity = Robolectric.buildActivity(SuperCam.class).setup().get();
		print(activity.getWindow().getDecorView());
	}

	private void print(View v) {
		String id = "-";
		if (v.getId() != View.NO_ID) {
			try {
				// An id without a resource entry throws, and the view keeps the dash.
				id = v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
			}
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(v.getClass().getSimpleName() + " " + id + text + " "
				+ (v.isShown() ? "shown" : "hidden"));
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Depth-first, each parent before its children, with no indentation.
			for (int i = 0; i < g.getChildCount(); i++)
				print(g.getChildAt(i));
		}
	}
}
