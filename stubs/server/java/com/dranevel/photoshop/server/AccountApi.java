/*
 * Registers account and device command handlers on the given server and keeps SMS codes, feedback
 * and device visit counts beside the server's shared users table. Register, log-in and
 * new-password replies carry the user's JSON plus a new Session. A code passes 025 or 027 only if
 * it matches the last code 024 or 026 stored for that mobile, and it is removed on success.
 * Version checks compare dotted numbers part by part, with missing parts counting as 0, so 1.2
 * against 1.10 gives 2 - 10, below 0.
 */
package com.dranevel.photoshop.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Stand-in server, accounts and devices: 001 version check, 002/025 register, 003 log in, 004 profile,
 * 024/026 SMS codes (printed on the server's own output), 027 new password, 029 feedback,
 * 036/037/039 devices.
 */
public class AccountApi {
	private final StandInServer server;
	/** The newest version the server offers (001 compares the app's Version with it). */
	public String currentVersion = System.getProperty("standin.version", "1.0.0");
	/** Mobile -> the last code sent to it. */
	public final Map<String, String> codes = new HashMap<String, String>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** Deviceno -> visits counted by 037. */
	public final Map<String, Integer> devices = new HashMap<String, Integer>();
	private final Random random = new Random();

	AccountApi(StandInServer server) {
		this.server = server;
		server.register("001", this::version);
		server.register("002", r -> register(r.optString("Name"), r.optString("Password"), "Mail"));
		server.register("003", this::login);
		server.register("004", this::editUser);
		server.register("024", r -> code(r, false));
		server.register("025", r -> {
			checkCode(r.optString("Name"), r.optString("Code"));
			return register(r.optString("Name"), r.optString("Password"), "Mobile");
		});
		server.register("026", r -> code(r, true));
		server.register("027", this::newPassword);
		server.register("029", r -> {
			server.checkSession(r);
			feedback.add(r);
			return StandInServer.ok();
		});
		server.register("036", r -> {
			devices.putIfAbsent(r.optString("Deviceno"), 0);
			return StandInServer.ok();
		});
		server.register("037", r -> {
			int count = devices.getOrDefault(r.optString("Deviceno"), 0) + 1;
			devices.put(r.optString("Deviceno"), count);
			return StandInServer.ok().put("isVip", 0).put("count", count);
		});
		server.register("039", r -> StandInServer.ok());
	}

	private JSONObject version(JSONObject r) throws Exception {
		boolean newer = compare(currentVersion, r.optString("Version")) > 0;
		JSONObject out = StandInServer.ok().put("Update", newer ? 1 : 2);
		if (newer) {
			out.put("Des", "新版本 " + currentVersion + " 可以下载");
			out.put("Link", server.saveFile("photoshop-" + currentVersion + ".apk",
					("package " + currentVersion).getBytes("UTF-8")));
		} else {
			out.put("Des", "已是最新版本").put("Link", "");
		}
		return out;
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) return p - q;
		}
		return 0;
	}

	private JSONObject register(String name, String password, String contactKey) throws Exception {
		for (JSONObject user : server.users.values()) {
			if (user.optString("Name").equals(name)) {
				throw new StandInServer.Refusal("该用户名已被注册");
			}
		}
		String uid = server.newId();
		JSONObject user = new JSONObject().put("Uid", uid).put("Name", name).put("Password", password)
				.put("Nickname", name.split("@")[0]).put("Headimg", "").put("Role", 1).put("Gender", "")
				.put("Mobile", "").put("Mail", "").put("Address", "").put("Des", "");
		user.put(contactKey, name);
		server.users.put(uid, user);
		return loggedIn(uid);
	}

	private JSONObject loggedIn(String uid) throws Exception {
		JSONObject out = server.userJson(uid);
		out.put("Success", true).put("Session", server.newSession(uid));
		return out;
	}

	private JSONObject login(JSONObject r) throws Exception {
		for (JSONObject user : server.users.values()) {
			if (user.optString("Name").equals(r.optString("Name"))
					&& user.optString("Password").equals(r.optString("Password"))) {
				return loggedIn(user.optString("Uid"));
			}
		}
		throw new StandInServer.Refusal("用户名或密码错误");
	}

	private JSONObject code(JSONObject r, boolean mustExist) throws Exception {
		String mobile = r.optString("Mobile");
		if (mustExist && byMobile(mobile) == null) {
			throw new StandInServer.Refusal("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		server.println("SMS to " + mobile + ": " + code);
		return StandInServer.ok();
	}

	private void checkCode(String mobile, String code) throws StandInServer.Refusal {
		if (!code.equals(codes.get(mobile))) {
			throw new StandInServer.Refusal("验证码错误");
		}
		codes.remove(mobile);
	}

	private JSONObject editUser(JSONObject r) throws Exception {
		String uid = server.checkSession(r);
		JSONObject user = server.user(uid);
		for (String key : new String[] { "Nickname", "Gender", "Mobile", "Mail", "Address", "Des" }) {
			if (r.has(key)) user.put(key, r.getString(key));
		}
		if (!r.optString("Headimg").isEmpty()) {
			user.put("Headimg", server.saveFile("head-" + server.newId() + ".jpg",
					Base64.getMimeDecoder().decode(r.getString("Headimg"))));
		}
		return server.userJson(uid).put("Success", true);
	}

	private JSONObject byMobile(String mobile) {
		for (JSONObject user : server.users.values()) {
			if (user.optString("Mobile").equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	private JSONObject newPassword(JSONObject r) throws Exception {
		JSONObject user = byMobile(r.optString("Mobile"));
		if (user == null) {
			throw new StandInServer.Refusal("该手机号未注册");
		}
		checkCode(r.optString("Mobile"), r.optString("Code"));
		user.put("Password", r.optString("Password"));
		return loggedIn(user.optString("Uid"));
	}
}
