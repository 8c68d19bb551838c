package com.dranevel.photoshop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
