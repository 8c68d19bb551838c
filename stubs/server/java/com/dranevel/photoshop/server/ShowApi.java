/*
 * Adds a seed user with three placeholder shows when constructed, then registers the show and
 * people handlers on the shared server. Shows stay newest first because add() inserts each one at
 * index 0. item() works on a copy of a show and fills in, at request time, the author's nickname
 * and head image, the praise and comment counts, and the first picture's URL and size. Posting
 * decodes base64 pictures, refuses any picture ImageIO cannot read, and stores the bytes as served
 * files. Follows are the server's "follower>followed" pairs, which the follow toggle, the 031/032
 * lists and the Followed flags all share. 014 and 033 look up the session without requiring one,
 * so a visitor gets false flags rather than a refusal.
 */
package com.dranevel.photoshop.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server, shows and people: 013 post a show, 014 details, 015 the feed (Hot=1 by
 * praise), 016-018 comments and replies, 019 like, 020 favourite, 028 my shows, 030 follow,
 * 031/032 whom I follow and my fans, 033 another user's page, 034 replies to me.
 * A seed user holds a few shows with placeholder pictures, so the feed is not empty at first.
 */
public class ShowApi {
	private final StandInServer server;
	/** The shows, newest first; each holds its fields, Label and Detail. */
	public final List<JSONObject> shows = new ArrayList<JSONObject>();
	/** Showid -> its comments, newest first. */
	public final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
	/** "uid>Showid" pairs. */
	public final Set<String> likes = new LinkedHashSet<String>();
	public final Set<String> favourites = new LinkedHashSet<String>();

	ShowApi(StandInServer server) throws Exception {
		this.server = server;
		String uid = server.newId();
		server.users.put(uid, new JSONObject().put("Uid", uid).put("Name", "seed@example.com").put("Password", "seed123")
				.put("Nickname", "美妆达人").put("Headimg", server.placeholder("head-" + uid + ".png", 64, 64, new Color(0x8D6E63)))
				.put("Role", 1).put("Gender", "女").put("Mobile", "").put("Mail", "seed@example.com").put("Address", "上海")
				.put("Des", "分享每天的妆容"));
		String[] names = { "今日妆容", "新做的美甲", "周末编发" };
		for (int i = 0; i < names.length; i++) {
			JSONArray detail = new JSONArray().put(picture(server.placeholder("seedshow-" + i + ".png", 120, 160,
					new Color(0x81C784)), 120, 160));
			add(uid, names[i], "", new JSONArray().put(i == 1 ? "美甲" : "彩妆"), detail);
		}
		server.register("013", this::post);
		server.register("014", this::header);
		server.register("015", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject show : shows) list.add(item(show));
			if (r.optString("Hot").equals("1")) {
				list.sort((a, b) -> b.optInt("PraiseCount") - a.optInt("PraiseCount"));
			}
			return StandInServer.ok().put("Total", list.size()).put("CourseList", StandInServer.page(list, r));
		});
		server.registerComments("016", "017", "018", "Showid", this::comments);
		server.register("019", r -> {
			show(r.optString("Showid"));
			return StandInServer.ok().put("Fav", StandInServer.toggle(likes, server.checkSession(r), r.optString("Showid")));
		});
		server.register("020", r -> {
			show(r.optString("Showid"));
			return StandInServer.ok().put("Fav", StandInServer.toggle(favourites, server.checkSession(r), r.optString("Showid")));
		});
		server.register("028", r -> {
			List<JSONObject> mine = showsOf(server.checkSession(r));
			return StandInServer.ok().put("Total", mine.size()).put("ShowList", StandInServer.page(mine, r));
		});
		server.register("030", r -> {
			String me = server.checkSession(r);
			server.user(r.optString("ToUid"));
			String pair = me + ">" + r.optString("ToUid");
			if (r.optString("Act").equals("follow")) server.follows.add(pair);
			else server.follows.remove(pair);
			return StandInServer.ok().put("Followed", server.follows.contains(pair));
		});
		server.register("031", r -> people(r, true));
		server.register("032", r -> people(r, false));
		server.register("033", this::userPage);
		server.register("034", this::repliesToMe);
	}

	private static JSONObject picture(String url, int width, int height) throws Exception {
		return new JSONObject().put("Url", url).put("Size", new JSONArray().put(width).put(height));
	}

	private JSONObject add(String uid, String name, String content, JSONArray labels, JSONArray detail) throws Exception {
		String id = server.newId();
		JSONObject show = new JSONObject().put("Showid", Integer.parseInt(id)).put("Showname", name).put("Content", content)
				.put("Uid", uid).put("Date", StandInServer.now()).put("Label", labels).put("Detail", detail)
				.put("Classify", "SHOW");
		shows.add(0, show);
		comments.put(id, new ArrayList<JSONObject>());
		return show;
	}

	private JSONObject show(String id) throws StandInServer.Refusal {
		for (JSONObject show : shows) {
			if (show.optString("Showid").equals(id)) return show;
		}
		throw new StandInServer.Refusal("作品不存在");
	}

	private List<JSONObject> comments(String id) throws StandInServer.Refusal {
		show(id);
		return comments.get(id);
	}

	private int count(Set<String> pairs, String id) {
		int n = 0;
		for (String pair : pairs) {
			if (pair.endsWith(">" + id)) n++;
		}
		return n;
	}

	/** A show as the lists carry it: its fields, its author's, and the counts. */
	JSONObject item(JSONObject show) throws Exception {
		JSONObject item = new JSONObject(show.toString());
		JSONObject author = server.user(show.getString("Uid"));
		JSONObject first = show.getJSONArray("Detail").optJSONObject(0);
		String id = show.optString("Showid");
		item.put("Nickname", author.optString("Nickname")).put("Headimg", author.optString("Headimg"))
				.put("PraiseCount", count(likes, id)).put("CommentCount", comments.get(id).size())
				.put("Img", first == null ? "" : first.getString("Url"))
				.put("ImgWidth", first == null ? 0 : first.getJSONArray("Size").getInt(0))
				.put("ImgHeight", first == null ? 0 : first.getJSONArray("Size").getInt(1));
		return item;
	}

	private List<JSONObject> showsOf(String uid) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject show : shows) {
			if (show.getString("Uid").equals(uid)) list.add(item(show));
		}
		return list;
	}

	private JSONObject post(JSONObject r) throws Exception {
		String uid = server.checkSession(r);
		JSONArray pictures = r.getJSONArray("Detail");
		JSONArray detail = new JSONArray();
		for (int i = 0; i < pictures.length(); i++) {
			byte[] bytes = Base64.getMimeDecoder().decode(pictures.getString(i));
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
			if (image == null) {
				throw new StandInServer.Refusal("图片无法识别");
			}
			String url = server.saveFile("show-" + server.newId() + ".jpg", bytes);
			detail.put(picture(url, image.getWidth(), image.getHeight()));
		}
		JSONArray labels = r.optJSONArray("Label");
		add(uid, r.optString("Showname"), r.optString("Content"), labels == null ? new JSONArray() : labels, detail);
		return StandInServer.ok();
	}

	private JSONObject header(JSONObject r) throws Exception {
		String id = r.optString("Showid");
		JSONObject show = show(id);
		String uid = server.sessions.get(r.optString("Session"));
		JSONArray praiseList = new JSONArray();
		for (String pair : likes) {
			if (pair.endsWith(">" + id)) praiseList.put(server.userJson(pair.substring(0, pair.indexOf('>'))));
		}
		return item(show).put("Success", true).put("PraiseList", praiseList)
				.put("Praise", uid != null && likes.contains(uid + ">" + id))
				.put("Fav", uid != null && favourites.contains(uid + ">" + id))
				.put("Followed", uid != null && server.follows.contains(uid + ">" + show.getString("Uid")));
	}

	private JSONObject person(String uid) throws Exception {
		JSONObject person = server.userJson(uid);
		person.put("ShowCount", showsOf(uid).size());
		return person;
	}

	private JSONObject people(JSONObject r, boolean following) throws Exception {
		String me = server.checkSession(r);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String pair : server.follows) {
			String[] two = pair.split(">");
			if (following ? two[0].equals(me) : two[1].equals(me)) list.add(person(following ? two[1] : two[0]));
		}
		return StandInServer.ok().put("Total", list.size()).put(following ? "FriendList" : "FollowerList",
				StandInServer.page(list, r));
	}

	private JSONObject userPage(JSONObject r) throws Exception {
		String viewed = r.optString("ViewUid");
		String me = server.sessions.get(r.optString("Session"));
		List<JSONObject> list = showsOf(viewed);
		JSONObject user = person(viewed).put("Followed", me != null && server.follows.contains(me + ">" + viewed));
		return StandInServer.ok().put("Total", list.size()).put("User", user).put("ShowList", StandInServer.page(list, r));
	}

	/** 034: comments others left on my shows, and replies others gave to my comments on any show. */
	private JSONObject repliesToMe(JSONObject r) throws Exception {
		String me = server.checkSession(r);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject show : shows) {
			boolean mine = show.getString("Uid").equals(me);
			JSONObject about = item(show).put("Followed", server.follows.contains(me + ">" + show.getString("Uid")));
			for (JSONObject comment : comments.get(show.optString("Showid"))) {
				if (mine && !comment.getString("Uid").equals(me)) list.add(replyItem(comment, comment, about));
				JSONArray replies = comment.getJSONArray("LowerCommentList");
				for (int i = 0; i < replies.length(); i++) {
					JSONObject reply = replies.getJSONObject(i);
					if (reply.getString("ToUid").equals(me) && !reply.getString("Uid").equals(me)) {
						list.add(replyItem(reply, comment, about));
					}
				}
			}
		}
		return StandInServer.ok().put("Total", list.size()).put("CommentList", StandInServer.page(list, r));
	}

	/** One 034 item: what was said and by whom, under which comment and show. */
	private JSONObject replyItem(JSONObject said, JSONObject comment, JSONObject about) throws Exception {
		return new JSONObject().put("Commentid", comment.get("Commentid")).put("Des", said.get("Des"))
				.put("Date", said.get("Date")).put("FromUser", server.userJson(said.getString("Uid"))).put("Show", about);
	}
}
