/*
 * Keeps the state of one course details screen: the parsed header (course, pictures, labels,
 * counts and flags) and the paged comments. Each success callback stores its parsed reply and
 * notifies. The screen then calls the matching add method to merge it, so an add method reads only
 * the latest reply of its kind. Like and favourite are different: they update their flags in the
 * callback itself.
 */
package com.dranevel.photoshop.course;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.CourseMeiJiaListData;
import com.dranevel.photoshop.data.HomePictureDetailsCommentListData;
import com.dranevel.photoshop.data.HomePictureDetailsLowerCommentListData;
import com.dranevel.photoshop.data.PictureData;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教程详情的数据: 头部 006, 评论列表 007, 评论 008, 回复 009, 赞 010, 收藏 011. Each send_ method
 * sets up the request on the shared client and queues this model; the results come back as
 * JsonState values (header SECCUSEE, list _TWO, comment _THREE, like _FOUR, fav _FIVE, reply _SIX).
 * One model per details screen.
 */
public class CourseDetailsModel extends JsonModel {

	/**
	 * The latest parsed replies for the header, the comment page, a new comment and a reply. Each
	 * add method reads one of them.
	 */
	private JSONObject JSONData, JSONCOMMENTData, JSONReplyData, JSONReplytoRepleyData;
	private CourseMeiJiaListData course;

	/**
	 * course_listnum is the offset sent for the next comment page. course_list_total is the
	 * server's Total, which getMore reads.
	 */
	private int course_listnum = 0, course_list_total = 0;
	private int PraiseCount = 0, CommentCount = 0;
	private boolean Fav = false, Praise = false;

	private ArrayList<PictureData> picturetextlist = new ArrayList<PictureData>();
	private ArrayList<String> lablelist = new ArrayList<String>();
	private ArrayList<HomePictureDetailsCommentListData> commentlist = new ArrayList<HomePictureDetailsCommentListData>();

	public CourseMeiJiaListData getCourse() {
		return course;
	}

	public ArrayList<PictureData> getPicturetextlist() {
		return picturetextlist;
	}

	public ArrayList<String> getLablelist() {
		return lablelist;
	}

	public ArrayList<HomePictureDetailsCommentListData> getCommentlist() {
		return commentlist;
	}

	public boolean getFav() {
		return Fav;
	}

	public boolean getPraise() {
		return Praise;
	}

	public int getPraiseCount() {
		return PraiseCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public boolean getMore() {
		// More pages remain while Total is larger than the number of comments held, for example
		// Total 23 with 20 loaded.
		return course_list_total > commentlist.size();
	}

	// 加载教程头部: 教程字段, 图片, 标签
	public void addheadlist() {
		// Cleared so that reloading the header replaces the pictures and labels instead of
		// duplicating them.
		picturetextlist.clear();
		lablelist.clear();
		course = new CourseMeiJiaListData(JSONData);
		// The opt calls default a missing flag to false and a missing count to 0.
		Fav = JSONData.optBoolean("Fav");
		Praise = JSONData.optBoolean("Praise");
		PraiseCount = JSONData.optInt("PraiseCount");
		CommentCount = JSONData.optInt("CommentCount");
		JSONArray jarray = JSONData.optJSONArray("Detail");
		for (int j = 0; jarray != null && j < jarray.length(); j++) {
			JSONObject o = jarray.optJSONObject(j);
			PictureData pd = new PictureData();
			// Each Detail entry is expected to be an object, because o is used without a check.
			pd.setUrl(o.optString("Url"));
			// Size holds [width, height]
			JSONArray size = o.optJSONArray("Size");
			if (size != null) {
				// Kept as strings. showHead parses them and falls back to wrap_content when they
				// are not numbers.
				pd.setWidth(size.optString(0));
				pd.setHeight(size.optString(1));
			}
			picturetextlist.add(pd);
		}
		JSONArray labels = JSONData.optJSONArray("Label");
		for (int j = 0; labels != null && j < labels.length(); j++) {
			lablelist.add(labels.optString(j));
		}
	}

	// 一条评论及其回复
	private HomePictureDetailsCommentListData toComment(JSONObject jb) {
		HomePictureDetailsCommentListData comment = new HomePictureDetailsCommentListData(jb);
		ArrayList<HomePictureDetailsLowerCommentListData> lowercommentlist = new ArrayList<HomePictureDetailsLowerCommentListData>();
		JSONArray lowerarray = jb.optJSONArray("LowerCommentList");
		// A missing LowerCommentList leaves the comment with an empty reply list.
		for (int i = 0; lowerarray != null && i < lowerarray.length(); i++) {
			lowercommentlist.add(new HomePictureDetailsLowerCommentListData(lowerarray.optJSONObject(i)));
		}
		comment.sethomepicturedetailslowerCommentlistdata(lowercommentlist);
		return comment;
	}

	// 加载评论列表: resh true replaces the loaded comments, false appends the page
	public void addcommentlist(boolean resh) {
		if (resh)
			commentlist.clear();
		JSONArray jarray = JSONCOMMENTData.optJSONArray("CommentList");
		for (int j = 0; jarray != null && j < jarray.length(); j++) {
			commentlist.add(toComment(jarray.optJSONObject(j)));
		}
		// The offset advances by the page length, so the next load-more starts after this page.
		if (jarray != null)
			course_listnum += jarray.length();
	}

	// 新评论放在最前面
	public void addheadreplylist() {
		commentlist.add(0, toComment(JSONReplyData));
		// The offset and Total grow along with the list, so getMore and the next page request stay
		// in step with the comment added here.
		CommentCount++;
		course_list_total++;
		course_listnum++;
	}

	// 回复后用服务器返回的评论替换 position 处的评论
	public void addheadreplytorepleylist(int position) {
		// position must still index the comment that was replied to. The whole entry, including
		// its replies, is replaced.
		commentlist.set(position, toComment(JSONReplytoRepleyData));
	}

	private String session() {
		// Read from the local database for each request rather than kept in the model.
		return TabHostModel.getInstance().getDatabase().getDBString("Session");
	}

	/**
	 * Every request reports ERROR as it is and any other failure as ERROR_NO_CONNECT.
	 */
	private abstract class Response extends JsonResponse {
		@Override
		public void handleError(Enum<JsonModel.JsonState> e) {
			if (e == JsonModel.JsonState.ERROR) {
				notifyListeners(JsonModel.JsonState.ERROR);
			} else {
				notifyListeners(JsonModel.JsonState.ERROR_NO_CONNECT);
			}
		}
	}

	public void send_course_header(String Courseid) {
		TabHostModel.getInstance().getYimeijsonclient().send_course_header(session(),
				UserData.getInstance().getUid(), Courseid, new Response() {
					@Override
					public void handleSuccess(JSONObject response) {
						JSONData = parseJsonRpc(response);
						if (JSONData == null) {
							notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR);
							return;
						}
						notifyListeners(JsonModel.JsonState.SECCUSEE);
					}
				});
		// invoke() then makes the shared client send its oldest pending request.
		TaskQueue.getTaskQueue().add(this);
	}

	public void send_course_list(String Courseid, boolean resh) {
		// A refresh restarts comment paging at 0. The list itself is cleared only when
		// addcommentlist(true) runs.
		if (resh)
			course_listnum = 0;
		TabHostModel.getInstance().getYimeijsonclient().send_course_list(Courseid,
				String.valueOf(course_listnum), new Response() {
					@Override
					public void handleSuccess(JSONObject response) {
						JSONCOMMENTData = parseJsonRpc(response);
						if (JSONCOMMENTData == null) {
							notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR_TWO);
							return;
						}
						// Total is stored here, before the page is merged, so getMore already uses
						// the new Total once addcommentlist runs.
						course_list_total = JSONCOMMENTData.optInt("Total");
						notifyListeners(JsonModel.JsonState.SECCUSEE_TWO);
					}
				});
		TaskQueue.getTaskQueue().add(this);
	}

	public void send_comment(String Courseid, String comment) {
		TabHostModel.getInstance().getYimeijsonclient().send_comment(session(),
				UserData.getInstance().getUid(), Courseid, comment, new Response() {
					@Override
					public void handleSuccess(JSONObject response) {
						JSONReplyData = parseJsonRpc(response);
						if (JSONReplyData == null) {
							notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR_THREE);
							return;
						}
						notifyListeners(JsonModel.JsonState.SECCUSEE_THREE);
					}
				});
		TaskQueue.getTaskQueue().add(this);
	}

	public void send_commenttocomment(String Courseid, String comment, String ToUid, String Commentid) {
		TabHostModel.getInstance().getYimeijsonclient().send_commenttocomment(session(),
				UserData.getInstance().getUid(), Courseid, comment, ToUid, Commentid, new Response() {
					@Override
					public void handleSuccess(JSONObject response) {
						JSONReplytoRepleyData = parseJsonRpc(response);
						if (JSONReplytoRepleyData == null) {
							notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR_SIX);
							return;
						}
						notifyListeners(JsonModel.JsonState.SECCUSEE_SIX);
					}
				});
		TaskQueue.getTaskQueue().add(this);
	}

	// 赞: the reply holds the new Praise state
	public void send_like(String Courseid) {
		TabHostModel.getInstance().getYimeijsonclient().send_like(session(),
				UserData.getInstance().getUid(), Courseid, new Response() {
					@Override
					public void handleSuccess(JSONObject response) {
						JSONObject o = parseJsonRpc(response);
						if (o == null) {
							notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR_FOUR);
							return;
						}
						// The count follows the change of the flag. For example, Praise going from
						// false to true with PraiseCount 7 gives 8. A reply that repeats the
						// current state leaves the count alone.
						boolean now = o.optBoolean("Praise");
						if (now != Praise)
							PraiseCount += now ? 1 : -1;
						Praise = now;
						notifyListeners(JsonModel.JsonState.SECCUSEE_FOUR);
					}
				});
		TaskQueue.getTaskQueue().add(this);
	}

	// 收藏: the reply holds the new Fav state
	public void send_fav(String Courseid) {
		TabHostModel.getInstance().getYimeijsonclient().send_fav(session(),
				UserData.getInstance().getUid(), Courseid, new Response() {
					@Override
					public void handleSuccess(JSONObject response) {
						JSONObject o = parseJsonRpc(response);
						if (o == null) {
							notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR_FIVE);
							return;
						}
						// Only the flag changes, because the model keeps no favourite count.
						Fav = o.optBoolean("Fav");
						notifyListeners(JsonModel.JsonState.SECCUSEE_FIVE);
					}
				});
		TaskQueue.getTaskQueue().add(this);
	}

	@Override
	public void invoke() {
		// Exceptions from the send are logged and dropped. Failures that the client catches itself
		// still reach the Response as error states.
		try {
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
