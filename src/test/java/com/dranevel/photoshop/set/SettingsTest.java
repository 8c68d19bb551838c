/*
 * Robolectric tests of the settings screen, each reached by registering a fresh user and opening
 * the settings icon from the tabbed screen. They cover the settings rows (version text, store
 * link, about page), feedback, cache clearing, the update offer made both from settings and at
 * start, and logging out. The tests share the fake server held by the base class and singleton
 * models, so models are cleaned before each test. Tests that raise the server's version put it
 * back in a finally block.
 */
package com.dranevel.photoshop.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TabHost;
import android.widget.TextView;

import com.dranevel.photoshop.AppTestBase;
import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.login.EmailRegisterActivity;
import com.dranevel.photoshop.login.EmailRegisterModel;
import com.dranevel.photoshop.login.LoginActivity;
import com.dranevel.photoshop.main.TabHostActivity;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.util.AskUpdateProgress;
import com.dranevel.photoshop.util.MyApplication;
import com.dranevel.photoshop.util.UpdateProgress;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {
	private static int users;

	@Before
	public void freshModels() {
		EmailRegisterModel.getInstance().clean();
		SetListModel.getInstance().clean();
		SuggestionModel.getInstance().clean();
	}

	/** Logs a new user in, then Me tab → settings icon; the start's update check has answered. */
	private SetListActivity openSettings() {
		// Observing starts before registering so that the tabbed screen's start-up update check
		// cannot be missed; the wait below keeps later dialog checks from racing that answer.
		List<Object> checks = observe(TabHostModel.getInstance());
		TabHostActivity tabs = registerByEmail("set" + (++users) + "@example.com", "secret1");
		waitFor(() -> !checks.isEmpty());
		tabs.findViewById(R.id.layout_4).performClick();
		((TabHost) tabs.findViewById(R.id.tabhost)).getCurrentView().findViewById(R.id.right_imageview).performClick();
		return follow(tabs, SetListActivity.class);
	}

	/** Registers on the e-mail screen, as a user does; answers the tabbed screen it returns to. */
	private static TabHostActivity registerByEmail(String name, String password) {
		// A null intent starts the screen with no extras.
		EmailRegisterActivity reg = start(EmailRegisterActivity.class, null);
		type(reg, R.id.username_edittext, name);
		type(reg, R.id.password_edittext, password);
		press(reg, R.id.register_button, R.string.regist_success);
		return follow(reg, TabHostActivity.class);
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The update dialog shows the server's text; its update button downloads and hands the file on. */
	private static void acceptUpdate(Activity screen) throws Exception {
		// The update check answers asynchronously, so the dialog is awaited rather than read at
		// once.
		waitFor(() -> dialog() instanceof AskUpdateProgress && dialog().isShowing());
		assertEquals("新版本 1.1.0 可以下载", ((TextView) dialog().findViewById(R.id.askupdate_message)).getText().toString());
		Dialog ask = dialog();
		ask.findViewById(R.id.btn_update).performClick();
		// Pressing update dismisses the question, and the latest dialog becomes the download
		// progress dialog.
		assertFalse(ask.isShowing());
		Dialog progress = dialog();
		assertTrue(progress instanceof UpdateProgress && progress.isShowing());
		// The download also runs off the main thread; the first started activity after it is taken
		// as the install request.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file behind the intent's URI must hold the server's package bytes, which shows that
		// the download was written where the intent points.
		assertEquals("package 1.1.0", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
		assertFalse(progress.isShowing());
	}

	@Test
	public void settingsScreenRows() {
		SetListActivity set = openSettings();
		assertEquals("当前版本：1.0.0", text(set, R.id.textview_update));
		set.findViewById(R.id.relativelayout_show).performClick();
		// This pops the intent recorded by the click, so a later check sees only newer starts.
		Intent market = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Only the scheme is checked, so the store URI's path can change without breaking the
		// test.
		assertEquals("market", market.getData().getScheme());
		set.findViewById(R.id.relativelayout_about).performClick();
		AboutUsActivity about = follow(set, AboutUsActivity.class);
		about.button_back.performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void sendFeedback() {
		SetListActivity set = openSettings();
		set.findViewById(R.id.relativelayout_collect).performClick();
		SuggestionActivity suggestion = follow(set, SuggestionActivity.class);
		// A blank entry is refused with the prompt message. The next entry has spaces around the
		// text, and the stored value shows they are trimmed before sending.
		type(suggestion, R.id.meno, "  ");
		press(suggestion, R.id.register_button, R.string.massage_suggestion);
		type(suggestion, R.id.meno, " 很好用 ");
		press(suggestion, R.id.register_button, R.string.send_success);
		// The newest feedback is the last entry in the server's list.
		JSONObject stored = server.accounts.feedback.get(server.accounts.feedback.size() - 1);
		assertEquals("很好用", stored.optString("Feedback"));
		assertEquals(UserData.getInstance().getUid(), stored.optString("Uid"));
	}

	@Test
	public void clearCache() throws Exception {
		SetListActivity set = openSettings();
		// One entry is seeded in each cache under an arbitrary URL. The disc cache only maps the
		// URL to a file, so the parent folders and a one-byte file are created to make it exist.
		MyApplication.imageLoader.getMemoryCache().put("http://x/a.png", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		File cached = MyApplication.imageLoader.getDiscCache().get("http://x/a.png");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[] { 1 });
		// Counting the open dialogs before and after the click shows that clearing opens no dialog
		// that is still showing.
		long showing = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
		set.findViewById(R.id.relativelayout_comment).performClick();
		assertTrue(MyApplication.imageLoader.getMemoryCache().keys().isEmpty());
		assertFalse(cached.exists());
		assertEquals(showing, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
	}

	@Test
	public void upToDateAsksNothing() {
		SetListActivity set = openSettings();
		// The server's version equals the app's at start, so neither the start check nor the
		// manual check may offer an update.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof AskUpdateProgress);
		}
		press(set, R.id.relativelayout_update, R.string.set_update_on);
		assertFalse(dialog() instanceof AskUpdateProgress);
	}

	@Test
	public void updateFromSettings() throws Exception {
		SetListActivity set = openSettings();
		// The version is raised only after openSettings has waited for the start check, so only
		// the manual check sees 1.1.0. The finally block restores it because the server is shared
		// with later tests.
		server.accounts.currentVersion = "1.1.0";
		try {
			set.findViewById(R.id.relativelayout_update).performClick();
			waitFor(() -> dialog() instanceof AskUpdateProgress && dialog().isShowing());
			Dialog ask = dialog();
			// Cancelling dismisses the offer without downloading; a second press of the row must
			// offer it again.
			ask.findViewById(R.id.btn_cancel).performClick();
			assertFalse(ask.isShowing());
			set.findViewById(R.id.relativelayout_update).performClick();
			acceptUpdate(set);
		} finally {
			server.accounts.currentVersion = "1.0.0";
		}
	}

	@Test
	public void updateOfferedAtStart() throws Exception {
		// It is raised before the tabbed screen starts, so its own start-up check is the one that
		// offers the update.
		server.accounts.currentVersion = "1.1.0";
		try {
			acceptUpdate(start(TabHostActivity.class, null));
		} finally {
			server.accounts.currentVersion = "1.0.0";
		}
	}

	@Test
	public void logOut() {
		SetListActivity set = openSettings();
		// On this screen register_button is the log-out control; it clears the login flag and the
		// stored username, password and uid.
		set.findViewById(R.id.register_button).performClick();
		assertFalse(MyApplication.getInstance().isLogin());
		for (String key : new String[] { "username", "password", "uid" }) {
			assertEquals("", TabHostModel.getInstance().getDatabase().getDBString(key));
		}
		assertTrue(set.isFinishing());
		// After logging out, the Me tab no longer shows the profile but leads to the login screen.
		TabHostActivity back = follow(set, TabHostActivity.class);
		back.findViewById(R.id.layout_4).performClick();
		follow(back, LoginActivity.class);
	}
}
