/*
 * Drives the app's login and registration models directly, with no screen, against the server
 * AppTestBase starts. It checks the states each model notifies, the refusal text kept in the
 * static JsonModel.ErrorString, the login flag, and the uid and Session the models write to
 * TabHostModel's database. The server keeps accounts across tests, so each test that registers
 * uses a name of its own. The last test runs a util TaskQueue instance on its own, apart from the
 * models.
 */
package com.dranevel.photoshop.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranevel.photoshop.AppTestBase;
import com.dranevel.photoshop.connect.JsonModel.JsonState;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.login.LoginModel;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.util.MyApplication;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class NetworkLayerTest extends AppTestBase {

	@Test
	public void registerByEmailLogsIn() {
		// register waits for the model's first notification, so states holds at least one entry;
		// the nickname check expects the part of the e-mail before the @, "reg" here.
		List<Object> states = register("reg@example.com", "secret1");
		assertEquals(JsonState.SECCUSEE, states.get(0));
		assertTrue(MyApplication.getInstance().isLogin());
		assertEquals("reg", UserData.getInstance().getNickname());
		// The uid the model keeps in memory must match the one written to the database.
		assertEquals(UserData.getInstance().getUid(), TabHostModel.getInstance().getDatabase().getDBString("uid"));
	}

	@Test
	public void logInWithRegisteredAccountAndRefuseWrongPassword() {
		register("login@example.com", "secret1");
		String uid = UserData.getInstance().getUid();
		// Clearing the stored uid and the login flag means the asserts below can only pass if
		// sendlogin writes them again itself, not the earlier registration.
		TabHostModel.getInstance().getDatabase().setDB("uid", "");
		MyApplication.getInstance().setLogin(false);

		// LoginModel is a singleton shared by all tests, so it is cleaned before a new observer is
		// added.
		LoginModel.getInstance().clean();
		List<Object> states = observe(LoginModel.getInstance());
		LoginModel.getInstance().sendlogin("login@example.com", "secret1");
		waitFor(() -> !states.isEmpty());
		assertEquals(JsonState.SECCUSEE, states.get(0));
		assertEquals(uid, UserData.getInstance().getUid());
		assertEquals(uid, TabHostModel.getInstance().getDatabase().getDBString("uid"));
		assertFalse(TabHostModel.getInstance().getDatabase().getDBString("Session").isEmpty());
		assertTrue(MyApplication.getInstance().isLogin());

		// The same observer stays attached, so the refusal is the second state, and the login flag
		// set by the success above must be cleared again.
		LoginModel.getInstance().sendlogin("login@example.com", "wrong1");
		waitFor(() -> states.size() == 2);
		assertEquals(JsonState.SECCUSEE_ERROR, states.get(1));
		assertEquals("用户名或密码错误", JsonModel.ErrorString);
		assertFalse(MyApplication.getInstance().isLogin());
	}

	@Test
	public void aNameTakenIsRefused() {
		register("taken@example.com", "secret1");
		List<Object> states = register("taken@example.com", "secret2");
		assertEquals(JsonState.SECCUSEE_ERROR, states.get(0));
		assertEquals("该用户名已被注册", JsonModel.ErrorString);
	}

	@Test
	public void noServerAtTheAddress() throws Exception {
		// Port 0 picks a free port; closing it at once leaves an address where nothing listens, so
		// the request fails to connect instead of getting a reply.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		System.setProperty("photoshop.server", "http://127.0.0.1:" + port + "/ps/api.php");
		// TabHostModel is cleaned after the property is set, the same order AppTestBase uses to
		// point the app at the server.
		TabHostModel.getInstance().clean();
		LoginModel.getInstance().clean();
		List<Object> states = observe(LoginModel.getInstance());
		LoginModel.getInstance().sendlogin("nobody", "secret1");
		waitFor(() -> !states.isEmpty());
		assertEquals(JsonState.ERROR_NO_CONNECT, states.get(0));
	}

	@Test
	public void eachNotificationDeliversItsOwnState() {
		LoginModel model = LoginModel.getInstance();
		List<Object> states = observe(model);
		// Both notifications are sent before the looper runs; the asserts expect each observer
		// call to carry its own state, in order.
		model.notifyListeners(JsonState.SECCUSEE);
		model.notifyListeners(JsonState.SECCUSEE_TWO);
		waitFor(() -> states.size() == 2);
		assertEquals(JsonState.SECCUSEE, states.get(0));
		assertEquals(JsonState.SECCUSEE_TWO, states.get(1));
	}

	@Test
	public void utilTaskQueueRunsTasksAddedWhileItWaitsAndStops() throws Exception {
		// This is the util TaskQueue, not the connect one the models share, so the test owns the
		// worker it starts and stops.
		com.dranevel.photoshop.util.TaskQueue queue = new com.dranevel.photoshop.util.TaskQueue();
		queue.start();
		Thread.sleep(1000); // the worker has spun on its empty queue for a while
		CountDownLatch ran = new CountDownLatch(1);
		// A one-element array lets the lambda hand back the thread that ran it, since a lambda can
		// capture only effectively final locals.
		Thread[] worker = new Thread[1];
		queue.add(() -> { worker[0] = Thread.currentThread(); ran.countDown(); });
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		// After stop, joining the captured worker for up to 5 seconds must leave it no longer
		// alive.
		queue.stop();
		worker[0].join(5000);
		assertFalse(worker[0].isAlive());
	}
}
