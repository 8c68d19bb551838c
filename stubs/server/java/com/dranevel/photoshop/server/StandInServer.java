package com.dranevel.photoshop.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's own JSON server, which is not part of this project (see PROTOCOL.md).
 * An HTTP server on a free loopback port: every POST carries one request object whose "Cid" picks
 * the handler; GET /files/NAME serves the pictures and files it stores. It keeps real state in
 * memory and computes every answer from it. The areas (accounts, courses, shows, my lists) add
 * their handlers in their own classes.
 */
public class StandInServer {
	public interface Handler {
		JSONObject handle(JSONObject request) throws Exception;
	}

	/** Thrown by a handler to answer Success:false with this Des. */
	public static class Refusal extends Exception {
		public Refusal(String des) {
			super(des);
		}
	}

	private final HttpServer http;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	final File filesDir;
	private int nextId = 1;

	/** Users by Uid; each holds its own fields plus "Password". */
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** Session -> Uid. */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** "follower>followed" pairs. */
	final Set<String> follows = new LinkedHashSet<String>();
	/** Everything logged on the server's own output, newest last (codes for the SMS stand-in). */
	public final List<String> log = new ArrayList<String>();

	public final AccountApi accounts;
	public final CourseApi courses;
	public final ShowApi shows;

	public StandInServer() throws Exception {
		filesDir = Files.createTempDirectory("standin").toFile();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::serve);
		accounts = new AccountApi(this);
		courses = new CourseApi(this);
		shows = new ShowApi(this);
	}

	public static StandInServer start() throws Exception {
		StandInServer server = new StandInServer();
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The address the app posts to. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/ps/api.php";
	}

	public String fileUrl(String name) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + name;
	}

	void register(String cid, Handler handler) {
		handlers.put(cid, handler);
	}

	synchronized String newId() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("Success", true);
	}

	void println(String line) {
		log.add(line);
		System.out.println("[stand-in server] " + line);
	}

	/** The Uid whose Session the request carries; Success:false when they don't match. */
	String checkSession(JSONObject request) throws Refusal {
		String uid = sessions.get(request.optString("Session"));
		if (uid == null || !uid.equals(request.optString("Uid"))) {
			throw new Refusal("请先登录");
		}
		return uid;
	}

	JSONObject user(String uid) throws Refusal {
		JSONObject user = users.get(uid);
		if (user == null) {
			throw new Refusal("用户不存在");
		}
		return user;
	}

	/** A user's public fields, with counts computed from the follows. */
	JSONObject userJson(String uid) throws Exception {
		JSONObject user = user(uid);
		JSONObject out = new JSONObject();
		for (String key : new String[] { "Uid", "Headimg", "Nickname", "Role", "Mobile", "Gender", "Mail",
				"Address", "Name", "Des" }) {
			out.put(key, user.opt(key));
		}
		int friends = 0, followers = 0;
		for (String pair : follows) {
			if (pair.startsWith(uid + ">")) friends++;
			if (pair.endsWith(">" + uid)) followers++;
		}
		out.put("FriendCount", friends);
		out.put("FollowerCount", followers);
		out.put("NewReply", user.optInt("NewReply"));
		return out;
	}

	/** Stores bytes as a served file and answers its URL. */
	String saveFile(String name, byte[] bytes) throws IOException {
		Files.write(new File(filesDir, name).toPath(), bytes);
		return fileUrl(name);
	}

	/** A small solid placeholder picture, stored as a served PNG. */
	String placeholder(String name, int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return saveFile(name, png.toByteArray());
	}

	/** Pages a list with the request's Start and Count. */
	static JSONArray page(List<JSONObject> all, JSONObject request) {
		int start = Integer.parseInt(request.optString("Start", "0"));
		int count = Integer.parseInt(request.optString("Count", "20"));
		JSONArray out = new JSONArray();
		for (int i = start; i < all.size() && i < start + count; i++) {
			out.put(all.get(i));
		}
		return out;
	}

	/** Finds the comment list, newest first, of the course or show with this id. */
	interface CommentLists {
		List<JSONObject> of(String id) throws Refusal;
	}

	/** The three comment calls of courses or shows: list (paged), add on top, reply under one. */
	void registerComments(String listCid, String addCid, String replyCid, final String idKey, final CommentLists lists) {
		register(listCid, r -> {
			List<JSONObject> list = lists.of(r.optString(idKey));
			return ok().put("Total", list.size()).put("CommentList", page(list, r));
		});
		register(addCid, r -> {
			JSONObject comment = newComment(checkSession(r), r.optString("Content"));
			lists.of(r.optString(idKey)).add(0, comment);
			return new JSONObject(comment.toString()).put("Success", true);
		});
		register(replyCid, r -> {
			String uid = checkSession(r);
			return new JSONObject(reply(lists.of(r.optString(idKey)), r, uid).toString()).put("Success", true);
		});
	}

	/** A new comment by this user, with an empty LowerCommentList for the replies under it. */
	JSONObject newComment(String uid, String des) throws Exception {
		JSONObject user = user(uid);
		return new JSONObject().put("Commentid", Integer.parseInt(newId())).put("Uid", uid)
				.put("Nickname", user.optString("Nickname")).put("Headimg", user.optString("Headimg"))
				.put("Date", now()).put("Des", des).put("LowerCommentList", new JSONArray());
	}

	/** Adds a reply under the comment with this Commentid and answers that parent comment. */
	JSONObject reply(List<JSONObject> comments, JSONObject request, String uid) throws Exception {
		for (JSONObject comment : comments) {
			if (comment.optString("Commentid").equals(request.optString("Commentid"))) {
				String toUid = request.optString("ToUid");
				comment.getJSONArray("LowerCommentList").put(new JSONObject().put("Uid", uid)
						.put("Nickname", user(uid).optString("Nickname")).put("ToUid", toUid)
						.put("ToNickname", user(toUid).optString("Nickname")).put("Des", request.optString("Content"))
						.put("Date", now()));
				return comment;
			}
		}
		throw new Refusal("评论不存在");
	}

	/** Adds or removes "uid>id" in a set of pairs and answers whether it is now there. */
	static boolean toggle(Set<String> pairs, String uid, String id) {
		if (!pairs.remove(uid + ">" + id)) {
			pairs.add(uid + ">" + id);
			return true;
		}
		return false;
	}

	String newSession(String uid) {
		String session = UUID.randomUUID().toString();
		sessions.put(session, uid);
		return session;
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/files/")) {
			File file = new File(filesDir, path.substring("/files/".length()));
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = new byte[0];
			}
		} else {
			body = answer(readAll(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** One request's JSON text in, one reply's JSON text out. */
	public synchronized String answer(String requestText) {
		try {
			JSONObject request = new JSONObject(requestText);
			Handler handler = handlers.get(request.optString("Cid"));
			if (handler == null) {
				return new JSONObject().put("Success", false).put("Des", "未知请求").toString();
			}
			return handler.handle(request).toString();
		} catch (Refusal refusal) {
			return "{\"Success\":false,\"Des\":" + JSONObject.quote(refusal.getMessage()) + "}";
		} catch (Exception e) {
			e.printStackTrace();
			return "{\"Success\":false,\"Des\":" + JSONObject.quote(String.valueOf(e)) + "}";
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
