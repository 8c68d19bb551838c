/*
 * Drives app start-up and the tab screen under Robolectric. MainActivity hands off to
 * SplashActivity, which records a device id and the screen width in the TabHostModel database and
 * logs in with stored credentials. Only after main-looper time passes does the splash open
 * TabHostActivity. The tab test clicks each course tab and checks the first page of its list, then
 * clicks the fourth button, which leads to login when signed out. The last test presses back twice
 * and traps the process exit with a SecurityManager.
 */
package com.dranevel.photoshop.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.dranevel.photoshop.AppTestBase;
import com.dranevel.photoshop.R;
import com.dranevel.photoshop.course.CourseMakeupListActivity;
import com.dranevel.photoshop.course.CourseManicureListActivity;
import com.dranevel.photoshop.course.CourseSalonListActivity;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.login.LoginActivity;
import com.dranevel.photoshop.util.MyApplication;

import java.security.Permission;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	@Test
	public void startLogsInWithStoredAccountAndOpensTheTabs() throws Exception {
		// Creates the account first; the reply carries the Uid that the splash's automatic login
		// must later place in UserData.
		JSONObject reply = new JSONObject(server.answer(
				"{\"Cid\":\"002\",\"Name\":\"start@example.com\",\"Password\":\"secret1\",\"IMEI\":\"x\"}"));
		// The splash logs in from these stored values with no screen input, so they must be
		// written before MainActivity starts.
		TabHostModel.getInstance().getDatabase().setDB("username", "start@example.com");
		TabHostModel.getInstance().getDatabase().setDB("password", "secret1");

		MainActivity main = start(MainActivity.class, null);
		// the host has no device id: the splash stores the MAC address instead
		assertEquals("-1", TabHostModel.getInstance().getDatabase().getDBWidth("imei"));
		// Nothing is asserted here, but parseInt throws when the stored width is not a whole
		// number, and that fails the test.
		Integer.parseInt(TabHostModel.getInstance().getDatabase().getDBWidth("width"));
		SplashActivity splash = follow(main, SplashActivity.class);
		String imei = TabHostModel.getInstance().getDatabase().getDBWidth("imei");
		assertTrue(imei, imei.startsWith("mac"));
		// Polled because the login ends later; the device record is keyed by the MAC-based id read
		// just above.
		waitFor(() -> MyApplication.getInstance().isLogin() && server.accounts.devices.containsKey(imei));
		assertEquals(reply.getString("Uid"), UserData.getInstance().getUid());
		assertEquals(1, (int) server.accounts.devices.get(imei));
		// Right after login the splash has started nothing; only after 4 s of main-looper time
		// does it open the tabs, which next then expects.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		next(splash, TabHostActivity.class);
	}

	@Test
	public void tabsShowTheCourseClassesAndMeNeedsLogin() {
		MyApplication.getInstance().setLogin(false);
		TabHostActivity host = start(TabHostActivity.class, new Intent());
		TabHost tabHost = host.findViewById(R.id.tabhost);
		// The three arrays are paired by index: clicking buttons[i] must show tabs[i], whose list
		// starts with the course first[i].
		Class<?>[] tabs = { CourseSalonListActivity.class, CourseManicureListActivity.class, CourseMakeupListActivity.class };
		int[] buttons = { R.id.layout_1, R.id.layout_2, R.id.layout_3 };
		String[] first = { "盘发教程 第1课", "法式美甲教程 第1课", "日常淡妆教程 第1课" };
		for (int i = 0; i < tabs.length; i++) {
			host.findViewById(buttons[i]).performClick();
			assertEquals(tabs[i], host.getLocalActivityManager().getCurrentActivity().getClass());
			View page = tabHost.getCurrentView();
			XListView list = (XListView) findList(page);
			// The list fills later; a count above 2 means rows arrived besides the header and the
			// footer.
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
			// header + 20 rows (the first page of Count 20) + footer
			assertEquals(22, list.getAdapter().getCount());
			// Item 0 is the header, so the first course is item 1; a null item is compared as null
			// instead of being passed to title().
			assertEquals(first[i], list.getAdapter().getItem(1) == null ? null : title(list.getAdapter().getItem(1)));
		}
		host.findViewById(R.id.layout_4).performClick();
		next(host, LoginActivity.class);
	}

	/**
	 * Depth-first search of the tab page, returning the first XListView met, or null when there is
	 * none.
	 */
	private static View findList(View view) {
		if (view instanceof XListView) return view;
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = findList(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Each tab's adapter holds a different item type, so the course name is read by reflection
	 * through a public getCoursename method; any lookup or call failure becomes an AssertionError.
	 */
	private static String title(Object course) {
		try {
			return (String) course.getClass().getMethod("getCoursename").invoke(course);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void backTwiceLeavesTheApp() {
		TabHostActivity host = start(TabHostActivity.class, new Intent());
		// Only ACTION_UP is sent; the first press must show the exit hint and leave the activity
		// open.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		host.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(host.isFinishing());
		boolean[] exited = { false };
		// The second press ends the process through System.exit; this manager records the call in
		// exited and throws so the JVM keeps running. checkPermission is empty so every other
		// check passes, including the one for removing this manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit");
			}
		});
		try {
			host.dispatchKeyEvent(back);
		} catch (SecurityException expected) {
		} finally {
			// Removed in finally so later tests run without the exit trap even if the dispatch
			// throws something else.
			System.setSecurityManager(null);
		}
		assertTrue(exited[0]);
		assertTrue(host.isFinishing());
	}
}
