package com.dranevel.photoshop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;

import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server once, points the app at it, and gives each test a fresh app state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StandInServer server;

	@Before
	public void pointAppAtServer() throws Exception {
		if (server == null) {
			server = StandInServer.start();
		}
		System.setProperty("photoshop.server", server.url());
		TabHostModel.getInstance().clean();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) { resumed.add(activity); }
			public void onActivityPaused(Activity activity) { resumed.remove(activity); }
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
	}

	private final List<Activity> resumed = new ArrayList<Activity>();

	/** Screens left in the foreground would go on observing the shared models in later tests. */
	@After
	public void pauseScreensLeftOpen() {
		for (Activity activity : new ArrayList<Activity>(resumed)) {
			new Instrumentation().callActivityOnPause(activity);
		}
	}

	/** Runs the main looper until the condition holds (replies arrive from the network thread). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
	}

	/** Collects the states a model notifies. */
	protected static List<Object> observe(Observable model) {
		final List<Object> states = new ArrayList<Object>();
		model.addObserver((o, state) -> states.add(state));
		return states;
	}
}
