/*
 * Loads the seed courses from the classpath JSON when constructed and gives each a solid
 * placeholder picture, coloured by its Classify. It then registers its handlers on the shared
 * server by Cid. Courses, comments, likes and favourites are all held in memory. Likes and
 * favourites are "uid>Courseid" strings, so counts and liker lists come from scanning for a
 * suffix. Handlers that name a course call course() first, so an unknown id answers Success:false
 * before the toggle changes any set.
 */
package com.dranevel.photoshop.server;

import java.awt.Color;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server, courses: 005 class lists (and Ad=1), 006 details, 007-009 comments and
 * replies, 010 like, 011 favourite, 012 my favourite courses, 022 my comments, 040 search.
 * The courses come from the seed file standin/courses.json; their pictures are plain placeholders.
 */
public class CourseApi {
	private final StandInServer server;
	public final List<JSONObject> courses = new ArrayList<JSONObject>();
	/** Courseid -> its comments, newest first. */
	public final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
	/** "uid>Courseid" pairs. */
	public final Set<String> likes = new LinkedHashSet<String>();
	public final Set<String> favourites = new LinkedHashSet<String>();

	CourseApi(StandInServer server) throws Exception {
		this.server = server;
		InputStream in = CourseApi.class.getResourceAsStream("/standin/courses.json");
		JSONArray seed = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		Map<String, Color> colors = Map.of("SALON", new Color(0xE57373), "MANICURE", new Color(0xBA68C8),
				"MAKEUP", new Color(0xFFB74D), "SKIN", new Color(0x4FC3F7));
		for (int i = 0; i < seed.length(); i++) {
			JSONObject course = seed.getJSONObject(i);
			String id = course.getString("Courseid");
			String img = server.placeholder("course-" + id + ".png", 160, 120, colors.get(course.getString("Classify")));
			course.put("Img", img).put("ThumbImg", img).put("TYPE", course.getString("Type"));
			courses.add(course);
			comments.put(id, new ArrayList<JSONObject>());
		}
		server.register("005", this::list);
		server.register("006", this::header);
		server.registerComments("007", "008", "009", "Courseid", this::comments);
		server.register("010", r -> {
			course(r.optString("Courseid"));
			boolean praise = StandInServer.toggle(likes, server.checkSession(r), r.optString("Courseid"));
			return StandInServer.ok().put("Praise", praise).put("Fav", praise)
					.put("PraiseCount", likers(r.optString("Courseid")).size());
		});
		server.register("011", r -> {
			course(r.optString("Courseid"));
			return StandInServer.ok().put("Fav",
					StandInServer.toggle(favourites, server.checkSession(r), r.optString("Courseid")));
		});
		server.register("012", r -> {
			String uid = server.checkSession(r);
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (String pair : favourites) {
				if (pair.startsWith(uid + ">")) mine.add(0, item(course(pair.substring(uid.length() + 1))));
			}
			return StandInServer.ok().put("Total", mine.size()).put("CourseList", StandInServer.page(mine, r));
		});
		server.register("022", r -> {
			String uid = server.checkSession(r);
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject course : courses) {
				for (JSONObject comment : comments.get(course.getString("Courseid"))) {
					if (comment.getString("Uid").equals(uid)) {
						mine.add(new JSONObject().put("Commentid", comment.get("Commentid"))
								.put("Des", comment.get("Des")).put("Date", comment.get("Date")).put("Course", item(course)));
					}
				}
			}
			return StandInServer.ok().put("Total", mine.size()).put("CommentList", StandInServer.page(mine, r));
		});
		server.register("040", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			String classify = r.optString("Classify", "ALL");
			for (JSONObject course : courses) {
				if ((classify.equals("ALL") || classify.equals(course.getString("Classify")))
						&& course.getString("Coursename").contains(r.optString("SearchString"))) {
					found.add(item(course));
				}
			}
			return StandInServer.ok().put("Total", found.size()).put("CourseList", StandInServer.page(found, r));
		});
	}

	/** A course as the lists carry it. */
	static JSONObject item(JSONObject course) throws Exception {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "Courseid", "Coursename", "Img", "ThumbImg", "Date", "Type", "TYPE", "Classify" }) {
			item.put(key, course.get(key));
		}
		return item;
	}

	JSONObject course(String id) throws StandInServer.Refusal {
		for (JSONObject course : courses) {
			if (course.optString("Courseid").equals(id)) return course;
		}
		throw new StandInServer.Refusal("教程不存在");
	}

	private List<JSONObject> comments(String id) throws StandInServer.Refusal {
		course(id);
		return comments.get(id);
	}

	private List<String> likers(String id) {
		List<String> uids = new ArrayList<String>();
		for (String pair : likes) {
			if (pair.endsWith(">" + id)) uids.add(pair.substring(0, pair.indexOf('>')));
		}
		return uids;
	}

	private JSONObject list(JSONObject r) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		boolean ad = r.optString("Ad").equals("1");
		for (JSONObject course : courses) {
			if (ad ? course.getBoolean("Ad") : course.getString("Classify").equals(r.optString("Classify"))) {
				found.add(item(course));
			}
		}
		return StandInServer.ok().put("Total", found.size()).put("CourseList", StandInServer.page(found, r));
	}

	private JSONObject header(JSONObject r) throws Exception {
		String id = r.optString("Courseid");
		JSONObject course = course(id);
		String uid = server.sessions.get(r.optString("Session"));
		JSONObject out = item(course).put("Success", true).put("Label", course.getJSONArray("Label"));
		JSONArray detail = new JSONArray();
		for (int i = 0; i < course.getInt("Pictures"); i++) {
			detail.put(new JSONObject().put("Url", course.getString("Img")).put("Size", new JSONArray().put(160).put(120)));
		}
		JSONArray praiseList = new JSONArray();
		for (String liker : likers(id)) {
			praiseList.put(server.userJson(liker));
		}
		out.put("Detail", detail).put("PraiseList", praiseList).put("PraiseCount", praiseList.length())
				.put("CommentCount", comments.get(id).size())
				.put("Praise", uid != null && likes.contains(uid + ">" + id))
				.put("Fav", uid != null && favourites.contains(uid + ">" + id));
		return out;
	}
}
