package com.dranevel.photoshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevel.photoshop.server.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README: mvn -q test -Dtest=StartApp): plays the host's part and no more. It starts
 * the stand-in server, points the app at it, lets Robolectric start the manifest's application and
 * launcher activity, starts each activity the app asks for, and prints each screen's visible texts.
 * Not a test: the README's test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		System.setProperty("photoshop.server", server.url());
		Activity activity = Robolectric.buildActivity(com.dranevel.photoshop.main.MainActivity.class).setup().get();
		for (int screens = 0; activity != null && screens < 5; screens++) {
			// the app's timers (the splash waits) and the server's replies
			for (int i = 0; i < 50; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			print(activity);
			Intent next = shadowOf(activity).getNextStartedActivity();
			activity = next == null ? null : (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		server.stop();
	}

	private static void print(Activity activity) {
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
