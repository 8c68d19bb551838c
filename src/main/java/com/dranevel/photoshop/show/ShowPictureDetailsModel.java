/*
 * Holds the state of one picture detail screen and exchanges it with the server: the header,
 * picture pages, labels, likers, paged comments, and the viewer's like, favourite and follow
 * flags. Each send_ method hands a request and a callback to the shared JSON client, then queues
 * this model, whose invoke asks the client to send. Callbacks only store the parsed reply and
 * notify listeners with a state. The add methods turn the stored JSON into lists afterwards, so
 * the matching request must have succeeded first. getInstance returns one shared instance until
 * clean drops it.
 */
package com.dranevel.photoshop.show;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.HomePictureDetailsCommentListData;
import com.dranevel.photoshop.data.HomePictureDetailsHeaderData;
import com.dranevel.photoshop.data.HomePictureDetailsLowerCommentListData;
import com.dranevel.photoshop.data.HomePitureDetailsPraiseData;
import com.dranevel.photoshop.data.PictureData;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPictureDetailsModel extends JsonModel {

	private static ShowPictureDetailsModel _instance;
	/**
	 * JSONData holds the last parsed header reply, which addheadlist reads; JSONCOMMENTData holds
	 * the last comment page, which addcommentlist reads.
	 */
	private JSONObject JSONData, JSONCOMMENTData;
	private HomePictureDetailsHeaderData header;
	/**
	 * JSONReplyData is set by a new comment and cleared once addheadreplylist uses it.
	 * JSONReplytoRepleyData is written by the reply, like, favourite and follow callbacks alike,
	 * so addheadreplytorepleylist reads whichever of those answers arrived last.
	 */
	private JSONObject JSONReplyData, JSONReplytoRepleyData;

	private JSONArray commentlist_jarray, lowercommentlist_jarray;

	/**
	 * picture_listnum counts the comments fetched so far and is sent as the offset of the next
	 * page; picture_list_total is the comment total the server reported.
	 */
	private int picture_listnum = 0, picture_list_total = 0, picture_head_total = 0;
	private boolean Fav = false, Praise = false, Follow = false;
	private String more;

	private ArrayList<PictureData> picturetextlist = new ArrayList<PictureData>();
	private ArrayList<String> lablelist = new ArrayList<String>();
	private ArrayList<HomePitureDetailsPraiseData> praisepeoplelist = new ArrayList<HomePitureDetailsPraiseData>();
	private ArrayList<HomePictureDetailsCommentListData> commentlist = new ArrayList<HomePictureDetailsCommentListData>();

	private ShowPictureDetailsModel() {

	}

	/**
	 * Created lazily on first request; after clean() the next call builds a new instance.
	 */
	public static ShowPictureDetailsModel getInstance() {
		if (_instance == null) {
			_instance = new ShowPictureDetailsModel();
		}
		return _instance;
	}

	public ArrayList<PictureData> getPicturetextlist() {
		return picturetextlist;
	}

	public ArrayList<String> getLablelist() {
		return lablelist;
	}

	public ArrayList<HomePitureDetailsPraiseData> getPraisepeoplelist() {
		return praisepeoplelist;
	}

	public boolean getFav() {
		return Fav;
	}

	public boolean getPraise() {
		return Praise;
	}

	public boolean getFollow() {
		return Follow;
	}

	public HomePictureDetailsHeaderData getHomePictureDetailsHeaderData() {
		return header;
	}

	public ArrayList<HomePictureDetailsCommentListData> getHomePictureDetailsCommentListData() {
		return commentlist;
	}

	/**
	 * True while the server reports more comments than are held: with Total 25 and 20 loaded it is
	 * true, and with 25 loaded it is false.
	 */
	public boolean getMore() {
		return picture_list_total > commentlist.size();
	}

	/**
	 * Each list is cleared and set to null only when it is non-empty; empty lists are kept.
	 * Resetting _instance makes the next getInstance build a fresh model, while callers still
	 * holding this one keep it.
	 */
	public void clean() {

		if (picturetextlist != null && picturetextlist.size() > 0) {
			picturetextlist.clear();
			picturetextlist = null;
		}
		if (lablelist != null && lablelist.size() > 0) {
			lablelist.clear();
			lablelist = null;
		}
		if (praisepeoplelist != null && praisepeoplelist.size() > 0) {
			praisepeoplelist.clear();
			praisepeoplelist = null;
		}
		if (commentlist != null && commentlist.size() > 0) {
			commentlist.clear();
			commentlist = null;
		}
		JSONData = null;
		_instance = null;
	}

	//加载作品图片和标签和点赞列表
	public void addheadlist() {
		// Clearing first means each call rebuilds the three lists from the current JSONData
		// instead of appending to them.
		if (picturetextlist != null)
			picturetextlist.clear();
		if (praisepeoplelist != null)
			praisepeoplelist.clear();
		if (lablelist != null)
			lablelist.clear();
		try {
			JSONArray jarray = this.JSONData.getJSONArray("Detail");
			int j;
			for (j = 0; j < jarray.length(); j++) {
				PictureData pd = new PictureData();
				String Url = jarray.getJSONObject(j).optString("Url");
				// Size is a two-element array read as [width, height] strings, so [800, 600] gives
				// width "800" and height "600".
				String Width = jarray.getJSONObject(j).getJSONArray("Size")
						.getString(0);
				String Hieght = jarray.getJSONObject(j).getJSONArray("Size")
						.getString(1);
				pd.setUrl(Url);
				pd.setWidth(Width);
				pd.setHeight(Hieght);
				picturetextlist.add(pd);
			}
			JSONArray praisearray = this.JSONData.getJSONArray("PraiseList");
			for (int i = 0; i < praisearray.length(); i++) {
				JSONObject praisejson = praisearray.optJSONObject(i);
				praisepeoplelist.add(new HomePitureDetailsPraiseData(praisejson));
			}

			JSONArray labelarray = this.JSONData.getJSONArray("Label");
			for (j = 0; j < labelarray.length(); j++) {
				lablelist.add(labelarray.getString(j));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 加载评论列表
	public void addcommentlist(boolean resh) {
		// With resh the list starts over; otherwise the page is appended after the comments
		// already held.
		if (resh && commentlist != null)
			commentlist.clear();
		try {
			JSONArray jarray = this.JSONCOMMENTData.getJSONArray("CommentList");
			for (int j = 0; j < jarray.length(); j++) {
				JSONObject jb = jarray.optJSONObject(j);
				HomePictureDetailsCommentListData comment = new HomePictureDetailsCommentListData(jb);
				ArrayList<HomePictureDetailsLowerCommentListData> lowercommentlist = new ArrayList<HomePictureDetailsLowerCommentListData>();
				// Each comment must carry a LowerCommentList array; if one lacks it, the comments
				// before it stay added and the rest of the page is dropped.
				JSONArray lowerarray = jb.getJSONArray("LowerCommentList");
				for (int i = 0; i < lowerarray.length(); i++) {
					JSONObject lowerjson = lowerarray.optJSONObject(i);
					lowercommentlist.add(new HomePictureDetailsLowerCommentListData(lowerjson));
				}
				comment.sethomepicturedetailslowerCommentlistdata(lowercommentlist);
				commentlist.add(comment);
			}
			// Reached only when the whole page parsed, so the next offset advances by the page
			// size, for example from 20 to 40 after a page of 20.
			picture_listnum += jarray.length();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	// 添加进评论列表
	public void addheadreplylist() {

		if (JSONReplyData != null) {

			HomePictureDetailsCommentListData comment = new HomePictureDetailsCommentListData(JSONReplyData);
			ArrayList<HomePictureDetailsLowerCommentListData> lowercommentlist = new ArrayList<HomePictureDetailsLowerCommentListData>();
			JSONArray lowerarray;
			try {
				lowerarray = JSONReplyData.getJSONArray("LowerCommentList");
				for (int i = 0; i < lowerarray.length(); i++) {
					JSONObject lowerjson = lowerarray.optJSONObject(i);
					lowercommentlist.add(new HomePictureDetailsLowerCommentListData(lowerjson));
				}
				comment.sethomepicturedetailslowerCommentlistdata(lowercommentlist);
				// The new comment goes to the top, and both counters grow by one so the next page
				// offset skips it and getMore stays accurate: a total of 10 with 10 loaded becomes
				// 11 and 11, still with no more to fetch.
				commentlist.add(0, comment);
				picture_list_total++;
				picture_listnum++;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Cleared even when parsing failed, so the same reply is never inserted twice.
			JSONReplyData = null;
		}
	}

	// 添加进评论列表
	public void addheadreplytorepleylist(int position) {
		if (JSONReplytoRepleyData != null) {
			HomePictureDetailsCommentListData comment = new HomePictureDetailsCommentListData(JSONReplytoRepleyData);
			ArrayList<HomePictureDetailsLowerCommentListData> lowercommentlist = new ArrayList<HomePictureDetailsLowerCommentListData>();
			JSONArray lowerarray;
			try {
				lowerarray = JSONReplytoRepleyData.getJSONArray("LowerCommentList");
				for (int i = 0; i < lowerarray.length(); i++) {
					JSONObject lowerjson = lowerarray.optJSONObject(i);
					lowercommentlist.add(new HomePictureDetailsLowerCommentListData(lowerjson));
				}
				comment.sethomepicturedetailslowerCommentlistdata(lowercommentlist);
				// The server's updated comment, with its full reply list, replaces the one at
				// position; position must be within commentlist or set throws
				// IndexOutOfBoundsException.
				commentlist.set(position, comment);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONReplytoRepleyData = null;
		}
	}

	public void send_picture_header(String Showid) {

		// The request carries the stored session and the current user's id along with the show id.
		TabHostModel
				.getInstance()
				.getYimeijsonclient()
				.send_picture_header(
						TabHostModel.getInstance().getDatabase()
								.getDBString("Session"),
						UserData.getInstance().getUid(),
						Showid,
						new JsonResponse() {

							@Override
							public void handleSuccess(JSONObject response) {

								// header is replaced only on success, so a failed request leaves the
								// earlier header in place.
								JSONData = parseJsonRpc(response);
								if (JSONData == null) {
									notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR);
									return;
								}
								// 下载课程头部数据
								header = new HomePictureDetailsHeaderData(
										JSONData);

								notifyListeners(JsonModel.JsonState.SECCUSEE);
							}

							@Override
							public void handleError(Enum<JsonModel.JsonState> e) {

								// An ERROR state is passed on unchanged, and any other failure
								// state is reported as ERROR_NO_CONNECT; every request in this
								// class maps failures the same way.
								if (e == JsonModel.JsonState.ERROR) {
									notifyListeners(JsonModel.JsonState.ERROR);
								} else {
									notifyListeners(JsonModel.JsonState.ERROR_NO_CONNECT);
								}
							}
						});

		// Queued after the client call, so invoke sends the request that was just prepared.
		TaskQueue.getTaskQueue().add(this);
	}

	public void send_picture_list(String Showid, boolean resh) {
		// A refresh restarts paging at offset 0; otherwise the count fetched so far serves as the
		// offset.
		if (resh)
			this.picture_listnum = 0;
		TabHostModel
				.getInstance()
				.getYimeijsonclient()
				.send_picture_list(Showid,
						String.valueOf(picture_listnum),
						new JsonResponse() {
							@Override
							public void handleSuccess(JSONObject response) {
								JSONCOMMENTData = parseJsonRpc(response);
								if (JSONCOMMENTData == null) {
									notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR_TWO);
									return;
								}
								try {
									// If Total is missing, the old total stays, yet listeners
									// still receive SECCUSEE_TWO.
									picture_list_total = JSONCOMMENTData.getInt("Total");
								} catch (JSONException e) {
									e.printStackTrace();
								} // 评论总数
								notifyListeners(JsonModel.JsonState.SECCUSEE_TWO);
							}

							@Override
							public void handleError(Enum<JsonModel.JsonState> e) {
								if (e == JsonModel.JsonState.ERROR) {
									notifyListeners(JsonModel.JsonState.ERROR);
								} else {
									notifyListeners(JsonModel.JsonState.ERROR_NO_CONNECT);
								}
							}

						});
		TaskQueue.getTaskQueue().add(this);
	}

	public void send_picture_comment(String Showid, String comment) {
		TabHostModel
				.getInstance()
				.getYimeijsonclient()
				.send_picture_comment(
						TabHostModel.getInstance().getDatabase()
								.getDBString("Session"),
						UserData.getInstance().getUid(), Showid,
						comment, new JsonResponse() {

							@Override
							public void handleSuccess(JSONObject response) {
								// Only stored here; addheadreplylist inserts it into the list
								// later.
								JSONReplyData = parseJsonRpc(response);
								if (JSONReplyData == null) {
									notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR_THREE);
									return;
								}
								notifyListeners(JsonModel.JsonState.SECCUSEE_THREE);
							}

							@Override
							public void handleError(Enum<JsonModel.JsonState> e) {
								if (e == JsonModel.JsonState.ERROR) {
									notifyListeners(JsonModel.JsonState.ERROR);
								} else {
									notifyListeners(JsonModel.JsonState.ERROR_NO_CONNECT);
								}
							}
						});

		TaskQueue.getTaskQueue().add(this);
	}

	public void send_picture_commenttocomment(String Showid, String comment,
			String ToUid, String Commentid) {
		TabHostModel
				.getInstance()
				.getYimeijsonclient()
				.send_picture_commenttocomment(
						TabHostModel.getInstance().getDatabase()
								.getDBString("Session"),
						UserData.getInstance().getUid(), Showid,
						comment, ToUid, Commentid,
						new JsonResponse() {

							@Override
							public void handleSuccess(JSONObject response) {
								// Stored for addheadreplytorepleylist, which swaps it in at the
								// comment's position.
								JSONReplytoRepleyData = parseJsonRpc(response);
								if (JSONReplytoRepleyData == null) {
									notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR_SIX);
									return;
								}
								notifyListeners(JsonModel.JsonState.SECCUSEE_SIX);
							}

							@Override
							public void handleError(Enum<JsonModel.JsonState> e) {
								if (e == JsonModel.JsonState.ERROR) {
									notifyListeners(JsonModel.JsonState.ERROR);
								} else {
									notifyListeners(JsonModel.JsonState.ERROR_NO_CONNECT);
								}
							}
						});
		TaskQueue.getTaskQueue().add(this);
	}

	// 贊
	public void send_picture_like(String Showid) {
		TabHostModel
				.getInstance()
				.getYimeijsonclient()
				.send_picture_like(
						TabHostModel.getInstance().getDatabase()
								.getDBString("Session"),
						UserData.getInstance().getUid(), Showid,
						new JsonResponse() {

							@Override
							public void handleSuccess(JSONObject response) {
								JSONReplytoRepleyData = parseJsonRpc(response);
								if (JSONReplytoRepleyData == null) {
									notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR_FOUR);
									return;
								}
                                try {
                                    // The boolean in the reply becomes the Praise flag; if it is
                                    // missing, Praise keeps its old value but listeners still
                                    // receive SECCUSEE_FOUR.
                                    Praise = JSONReplytoRepleyData.getBoolean("Fav");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                notifyListeners(JsonModel.JsonState.SECCUSEE_FOUR);
							}

							@Override
							public void handleError(Enum<JsonModel.JsonState> e) {
								if (e == JsonModel.JsonState.ERROR) {
									notifyListeners(JsonModel.JsonState.ERROR);
								} else {
									notifyListeners(JsonModel.JsonState.ERROR_NO_CONNECT);
								}
							}
						});

		TaskQueue.getTaskQueue().add(this);
	}

	// 收藏
	public void send_picture_fav(String Showid) {
		TabHostModel
				.getInstance()
				.getYimeijsonclient()
				.send_picture_fav(
						TabHostModel.getInstance().getDatabase()
								.getDBString("Session"),
						UserData.getInstance().getUid(), Showid,
						new JsonResponse() {

							@Override
							public void handleSuccess(JSONObject response) {
								JSONReplytoRepleyData = parseJsonRpc(response);
								if (JSONReplytoRepleyData == null) {
									notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR_FIVE);
									return;
								}
                                try {
                                    // If the flag is missing, Fav keeps its old value while
                                    // SECCUSEE_FIVE is still sent.
                                    Fav = JSONReplytoRepleyData.getBoolean("Fav");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                notifyListeners(JsonModel.JsonState.SECCUSEE_FIVE);

							}

							@Override
							public void handleError(Enum<JsonModel.JsonState> e) {
								if (e == JsonModel.JsonState.ERROR) {
									notifyListeners(JsonModel.JsonState.ERROR);
								} else {
									notifyListeners(JsonModel.JsonState.ERROR_NO_CONNECT);
								}
							}
						});

		TaskQueue.getTaskQueue().add(this);
	}

	// 关注
	public void send_Followed(String ToUid, String Act) {
		TabHostModel
				.getInstance()
				.getYimeijsonclient()
				.send_Followed(
						TabHostModel.getInstance().getDatabase()
								.getDBString("Session"),
						UserData.getInstance().getUid(), ToUid, Act,
						new JsonResponse() {

							@Override
							public void handleSuccess(JSONObject response) {
								JSONReplytoRepleyData = parseJsonRpc(response);
								if (JSONReplytoRepleyData == null) {
									notifyListeners(JsonModel.JsonState.SECCUSEE_ERROR_SEVEN);
									return;
								}
                                try {
                                    // Follow takes the server's answer, so it reflects the state
                                    // after the requested Act; if the flag is missing, the old
                                    // value stays.
                                    Follow = JSONReplytoRepleyData.getBoolean("Followed");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                notifyListeners(JsonModel.JsonState.SECCUSEE_SEVEN);

							}

							@Override
							public void handleError(Enum<JsonModel.JsonState> e) {
								if (e == JsonModel.JsonState.ERROR) {
									notifyListeners(JsonModel.JsonState.ERROR);
								} else {
									notifyListeners(JsonModel.JsonState.ERROR_NO_CONNECT);
								}
							}
						});

		TaskQueue.getTaskQueue().add(this);
	}

	@Override
	public void invoke() {

		// Exceptions from sending are printed and swallowed, so a failure here reaches no
		// listener.
		try {
			TabHostModel.getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
