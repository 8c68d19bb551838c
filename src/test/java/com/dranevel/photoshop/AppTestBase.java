package com.dranevel.photoshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.login.EmailRegisterModel;
import com.dranevel.photoshop.login.LoginModel;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.server.StandInServer;
import com.dranevel.photoshop.util.MyApplication;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

	/** Screens left in the foreground (tab activities too) would go on observing the shared models in later tests. */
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
			idle();
			Thread.yield();
		}
	}

	/** Collects the states a model notifies. */
	protected static List<Object> observe(Observable model) {
		final List<Object> states = new ArrayList<Object>();
		model.addObserver((o, state) -> states.add(state));
		return states;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts a screen as the host does. */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The Intent the screen started last, checking which screen it names. */
	protected static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Hands a finished screen's result back to the screen that started it. */
	protected static void back(Activity to, Intent request, Activity from) {
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Starts the screen the given one started last, checking which it is. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		return start(expected, next(from, expected));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The latest toast's text (the app's toasts are custom views), "" while none was shown. */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? "" : text(t.getView(), R.id.TextViewInfo);
	}

	/** Presses a view and waits for the toast it leads to (at once for a refused input, else the reply's). */
	protected static void press(Activity a, int id, String expected) {
		a.findViewById(id).performClick();
		waitFor(() -> expected.equals(toast()));
	}

	protected static void press(Activity a, int id, int expected) {
		press(a, id, a.getString(expected));
	}

	/** The list's data rows, without its header and footer. */
	protected static ListAdapter data(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	protected static View row(XListView list, int i) {
		return data(list).getView(i, null, list);
	}

	/** Idles until the screen's progress bar is gone and its list shows n data rows. */
	protected static void rows(XListView list, int n) {
		View progress = list.getRootView().findViewById(R.id.progressbar);
		waitFor(() -> data(list).getCount() == n && (progress == null || progress.getVisibility() != View.VISIBLE));
		idle();
	}

	/** The list's "more" / "no more" footer. */
	protected static TextView footer(XListView list) {
		ListAdapter all = list.getAdapter();
		return (TextView) ((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0);
	}

	/** The height the list's pull-to-refresh hint is drawn at (0 once no refresh is under way). */
	protected static int pullHeight(XListView list) {
		return ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).getLayoutParams().height;
	}

	/** Points the app at a port where no server listens. */
	protected static void noServer() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("photoshop.server", "http://127.0.0.1:" + socket.getLocalPort() + "/ps/api.php");
		socket.close();
		TabHostModel.getInstance().clean();
	}

	/** Holds back the requests queued after it until the latch is counted down. */
	protected static CountDownLatch holdRequests() {
		CountDownLatch held = new CountDownLatch(1);
		TaskQueue.getTaskQueue().add(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
			}
		});
		return held;
	}

	/** A finger pulling the list down (refresh). */
	protected static void pullDown(XListView list) {
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } };
		for (int[] m : moves) list.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
	}

	/** A request to the server's own handlers, as this user (Uid, Session) when given; it must succeed. */
	protected static JSONObject call(JSONObject user, String cid, Object... kv) throws Exception {
		JSONObject request = new JSONObject().put("Cid", cid);
		if (user != null) request.put("Uid", user.get("Uid")).put("Session", user.get("Session"));
		for (int i = 0; i < kv.length; i += 2) request.put((String) kv[i], kv[i + 1]);
		JSONObject reply = new JSONObject(server.answer(request.toString()));
		assertTrue(reply.toString(), reply.getBoolean("Success"));
		return reply;
	}

	/** A new user, registered by the server's own 002. */
	protected static JSONObject user() throws Exception {
		return call(null, "002", "Name", "me" + System.nanoTime() + "@me.test", "Password", "secret1");
	}

	/** Logs the user in through the app's own login; answers it with the app's Session. */
	protected static JSONObject logIn(JSONObject user) throws Exception {
		LoginModel.getInstance().clean();
		List<Object> states = observe(LoginModel.getInstance());
		LoginModel.getInstance().sendlogin(user.getString("Name"), "secret1");
		waitFor(() -> !states.isEmpty());
		assertTrue(MyApplication.getInstance().isLogin());
		return user.put("Session", TabHostModel.getInstance().getDatabase().getDBString("Session"));
	}

	/** Registers by e-mail through the app's model (which logs the user in); answers its states. */
	protected static List<Object> register(String name, String password) {
		EmailRegisterModel.getInstance().clean();
		List<Object> states = observe(EmailRegisterModel.getInstance());
		EmailRegisterModel.getInstance().send_register(name, password);
		waitFor(() -> !states.isEmpty());
		return states;
	}

	/** A PNG picture, top half one colour and bottom half another, as Base64. */
	protected static String picture(int width, int height, Color top, Color bottom) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(top);
		g.fillRect(0, 0, width, height / 2);
		g.setColor(bottom);
		g.fillRect(0, height / 2, width, height - height / 2);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
