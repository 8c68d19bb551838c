/*
 * Walks the login, e-mail registration, phone registration and password-reset screens as a user
 * would: typing into fields, pressing buttons and waiting for the toast each press leads to.
 * Refusals are checked one at a time, each press filling just enough to pass the check before, so
 * the press order follows the order in which a screen validates its fields. Accounts are made with
 * register from AppTestBase or the phone model, and verification codes are read from the server's
 * record of the codes it sent. Stored names and passwords are read back from TabHostModel's
 * database.
 */
package com.dranevel.photoshop.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.dranevel.photoshop.AppTestBase;
import com.dranevel.photoshop.R;
import com.dranevel.photoshop.main.TabHostActivity;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.util.Database;
import com.dranevel.photoshop.util.MyApplication;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class AccountsTest extends AppTestBase {

	/**
	 * The four account models are singletons shared by all tests, so they are cleaned before each
	 * test.
	 */
	@Before
	public void freshModels() {
		LoginModel.getInstance().clean();
		EmailRegisterModel.getInstance().clean();
		PhoneRegisterModel.getInstance().clean();
		ForgetPassWordModel.getInstance().clean();
	}

	private static Database db() {
		return TabHostModel.getInstance().getDatabase();
	}

	/**
	 * Registering logs the user in; clearing the flag leaves an account on the server with no one
	 * logged in.
	 */
	private void registerAndLeave(String name, String password) {
		register(name, password);
		MyApplication.getInstance().setLogin(false);
	}

	@Test
	public void logInFromTheMeTab() {
		registerAndLeave("me@example.com", "secret1");
		TabHostActivity tabs = start(TabHostActivity.class, null);
		// Logged out, this tab opens the login screen; after login, the last assert expects
		// nothing further started from the first tab host, whose earlier start follow already
		// consumed.
		tabs.findViewById(R.id.layout_4).performClick();
		LoginActivity login = follow(tabs, LoginActivity.class);
		type(login, R.id.edit_username, "me@example.com");
		type(login, R.id.edit_password, "secret1");
		press(login, R.id.btn_login, R.string.login_success);
		assertTrue(MyApplication.getInstance().isLogin());
		// The password used is saved, and a later login screen fills both fields from the saved
		// values.
		assertEquals("secret1", db().getDBString("password"));
		follow(login, TabHostActivity.class).findViewById(R.id.layout_4).performClick();
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());

		LoginActivity again = start(LoginActivity.class, null);
		assertEquals("me@example.com", text(again, R.id.edit_username));
		assertEquals("secret1", text(again, R.id.edit_password));
		// right_textview is a field of the screen, read directly; it opens e-mail registration.
		again.right_textview.performClick();
		next(again, EmailRegisterActivity.class);
		again.findViewById(R.id.txt_forget_password).performClick();
		next(again, ForgetPassWordActivity.class);
	}

	@Test
	public void logInRefusals() {
		registerAndLeave("refused@example.com", "secret1");
		LoginActivity login = start(LoginActivity.class, null);
		// Each press fills one more field: no name gives the e-mail hint, no password asks for
		// one, 12345 gets password_error, and only then does the server refuse the wrong password.
		press(login, R.id.btn_login, R.string.register_email_hint);
		type(login, R.id.edit_username, "refused@example.com");
		press(login, R.id.btn_login, R.string.input_password);
		type(login, R.id.edit_password, "12345");
		press(login, R.id.btn_login, R.string.password_error);
		type(login, R.id.edit_password, "secret2");
		press(login, R.id.btn_login, "用户名或密码错误");
		assertFalse(MyApplication.getInstance().isLogin());
		// A refused login starts no screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerByEmail() {
		LoginActivity login = start(LoginActivity.class, null);
		login.right_textview.performClick();
		EmailRegisterActivity reg = follow(login, EmailRegisterActivity.class);
		type(reg, R.id.username_edittext, "new@example.com");
		type(reg, R.id.password_edittext, "secret1");
		// Success opens the tab host and stores the e-mail and password in the database.
		press(reg, R.id.register_button, R.string.regist_success);
		follow(reg, TabHostActivity.class);
		assertTrue(MyApplication.getInstance().isLogin());
		assertEquals("new@example.com", db().getDBString("username"));
		assertEquals("secret1", db().getDBString("password"));
	}

	@Test
	public void emailRegisterRefusals() {
		registerAndLeave("taken@example.com", "secret1");
		EmailRegisterActivity reg = start(EmailRegisterActivity.class, null);
		// Empty name, a name without the e-mail form, empty password and 12345 are turned down in
		// that order; the taken name is refused by the server last.
		press(reg, R.id.register_button, R.string.register_email_hint);
		type(reg, R.id.username_edittext, "taken");
		press(reg, R.id.register_button, R.string.email_error);
		type(reg, R.id.username_edittext, "taken@example.com");
		press(reg, R.id.register_button, R.string.input_password);
		type(reg, R.id.password_edittext, "12345");
		press(reg, R.id.register_button, R.string.password_error);
		type(reg, R.id.password_edittext, "secret2");
		press(reg, R.id.register_button, "该用户名已被注册");
		assertFalse(MyApplication.getInstance().isLogin());
	}

	@Test
	public void registerByPhone() {
		EmailRegisterActivity email = start(EmailRegisterActivity.class, null);
		email.right_textview.performClick();
		PhoneRegisterActivity phone = follow(email, PhoneRegisterActivity.class);
		// The right button leads back to e-mail registration; next only checks that Intent, and
		// the test stays on the phone screen.
		phone.right_textview.performClick();
		next(phone, EmailRegisterActivity.class);
		type(phone, R.id.edit_phone, "18200000001");
		// Once a code is sent the button stops being clickable and shows a countdown ending in the
		// seconds character.
		press(phone, R.id.code_button, R.string.send_code_success);
		Button code = (Button) phone.findViewById(R.id.code_button);
		assertFalse(code.isClickable());
		assertTrue(code.getText().toString().endsWith("秒"));
		// The code typed is the one the server recorded for this number.
		type(phone, R.id.edit_code, server.accounts.codes.get("18200000001"));
		type(phone, R.id.password_edittext, "secret1");
		press(phone, R.id.register_button, R.string.regist_success);
		follow(phone, TabHostActivity.class);
		assertTrue(MyApplication.getInstance().isLogin());
		assertEquals("18200000001", db().getDBString("username"));
	}

	@Test
	public void phoneRegisterRefusals() {
		PhoneRegisterActivity phone = start(PhoneRegisterActivity.class, null);
		// With no number the code button is refused; 12345678901 then fails the phone format
		// check.
		press(phone, R.id.code_button, R.string.phone_register);
		type(phone, R.id.edit_phone, "12345678901");
		press(phone, R.id.code_button, R.string.phone_format_error);
		press(phone, R.id.register_button, R.string.register_code_hint);
		type(phone, R.id.edit_code, "000000");
		// The code is filled before the phone is cleared, so the next refusal is the empty phone,
		// not the missing code.
		type(phone, R.id.edit_phone, "");
		press(phone, R.id.register_button, R.string.phone_empty_error);
		type(phone, R.id.edit_phone, "13800000002");
		press(phone, R.id.register_button, R.string.input_password);
		type(phone, R.id.password_edittext, "12345");
		press(phone, R.id.register_button, R.string.password_error);
		press(phone, R.id.code_button, R.string.send_code_success);
		// Whichever of 000000 and 111111 differs from the sent code is typed, so the server must
		// refuse it.
		String sent = server.accounts.codes.get("13800000002");
		type(phone, R.id.edit_code, sent.equals("000000") ? "111111" : "000000");
		type(phone, R.id.password_edittext, "secret1");
		press(phone, R.id.register_button, "验证码错误");
		assertFalse(MyApplication.getInstance().isLogin());
	}

	@Test
	public void resetAForgottenPassword() {
		// The account is made through the phone model directly, send_code then
		// send_phone_register, each awaited as one more notified state.
		List<Object> states = observe(PhoneRegisterModel.getInstance());
		PhoneRegisterModel.getInstance().send_code("17700000003");
		waitFor(() -> states.size() == 1);
		PhoneRegisterModel.getInstance().send_phone_register("17700000003", "oldpass1", "0", "0",
				server.accounts.codes.get("17700000003"));
		waitFor(() -> states.size() == 2);
		MyApplication.getInstance().setLogin(false);

		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.txt_forget_password).performClick();
		ForgetPassWordActivity reset = follow(login, ForgetPassWordActivity.class);
		type(reset, R.id.phone_edittext, "17700000003");
		press(reset, R.id.code_button, R.string.send_code_success);
		String sent = server.accounts.codes.get("17700000003");
		// The reset first fails with a wrong code, then succeeds with the sent one, which logs the
		// user in.
		type(reset, R.id.code_edittext, sent.equals("000000") ? "111111" : "000000");
		type(reset, R.id.edit_password, "newpass1");
		press(reset, R.id.sure_button, "验证码错误");
		type(reset, R.id.code_edittext, sent);
		press(reset, R.id.sure_button, R.string.regist_success);
		follow(reset, TabHostActivity.class);
		assertTrue(MyApplication.getInstance().isLogin());

		// A new login screen is filled with the phone and the new password, and the old password
		// is refused by the server.
		LoginActivity again = start(LoginActivity.class, null);
		assertEquals("17700000003", text(again, R.id.edit_username));
		assertEquals("newpass1", text(again, R.id.edit_password));
		type(again, R.id.edit_password, "oldpass1");
		press(again, R.id.btn_login, "用户名或密码错误");
	}
}
