package com.telrafen.valentine.picturesms;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the host's part for the README's start command. Robolectric stands in for the device;
 * this launches MainActivity as the launcher would and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() {
		// setupActivity runs create, start and resume, so the databases are copied as on a real
		// launch.
		Activity main = Robolectric.setupActivity(MainActivity.class);
		print(main.getWindow().getDecorView(), "");
	}

	static void print(View view, String indent) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A TextView shows its text and other views their content description. Nothing is appended
		// when that is null or empty.
		CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
		System.out.println(indent + view.getClass().getSimpleName() + (shown == null || shown.length() == 0 ? "" : ": " + shown));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
