/*
 * Exercises the course screens against the course data the server holds: the per-class lists with
 * paging, pull-to-refresh and back-to-top, the keyword search, the details page with its comments,
 * and liking, favouriting and the collection list. Expected titles are read from server.courses,
 * so the checks follow the server's data instead of fixed lists. Lists page by 20 rows: a class of
 * 24 shows 20, then 24 after the footer is pressed, and the footer text switches to the no-more
 * text. Replies come from the network thread, so each step waits by idling the main looper.
 */
package com.dranevel.photoshop.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevel.photoshop.AppTestBase;
import com.dranevel.photoshop.R;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.login.LoginActivity;
import com.dranevel.photoshop.me.MeActivity;
import com.dranevel.photoshop.me.MyCollectListActivity;
import com.dranevel.photoshop.me.MyCollectListModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

public class CoursesTest extends AppTestBase {

	/**
	 * Row i of the wrapped data adapter, so the pull-to-refresh header does not shift the index.
	 */
	private static String title(XListView list, int i) {
		return text(row(list, i), R.id.title_textview);
	}

	/**
	 * Visibility of the row's play icon; the salon list expects it on row 0 and not on row 1.
	 */
	private static int playMark(XListView list, int i) {
		return row(list, i).findViewById(R.id.video_play_imageview).getVisibility();
	}

	private static List<String> names(XListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < data(list).getCount(); i++) names.add(title(list, i));
		return names;
	}

	/**
	 * The server's courses of one Classify, in stored order, which is the order the lists are
	 * expected to show.
	 */
	private static List<String> names(String classify) throws Exception {
		List<String> names = new ArrayList<String>();
		for (JSONObject c : server.courses.courses) {
			if (c.getString("Classify").equals(classify)) names.add(c.getString("Coursename"));
		}
		return names;
	}

	@Test
	public void salonListPagesToTotalRefreshesAndOpensACourse() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as after a finger touched the screen
		CourseSalonListActivity a = start(CourseSalonListActivity.class, null);
		XListView list = (XListView) a.findViewById(R.id.meifaListview);
		// The first page holds 20 of the salon courses, hence the subList of the full class.
		rows(list, 20);
		assertEquals(names("SALON").subList(0, 20), names(list));
		assertEquals(View.VISIBLE, playMark(list, 0));
		assertEquals(View.GONE, playMark(list, 1));
		assertEquals("查看更多", footer(list).getText().toString());

		// The salon class has 24 courses, so the second page adds 4 and the footer then says there
		// is nothing more.
		footer(list).performClick();
		rows(list, 24);
		assertEquals(names("SALON"), names(list));
		assertEquals("没有更多了", footer(list).getText().toString());

		// From row 15 the list can scroll up; after the top button and 100 ms of looper time it
		// can't, and the button is hidden.
		list.setSelection(15);
		idle();
		assertTrue(list.canScrollVertically(-1));
		a.findViewById(R.id.meifatop_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, a.findViewById(R.id.meifatop_btn).getVisibility());
		assertTrue(!list.canScrollVertically(-1));

		// A pull-down refresh reloads only the first page, dropping from 24 rows back to 20 with
		// the footer offering more again.
		pullDown(list);
		rows(list, 20);
		assertEquals("查看更多", footer(list).getText().toString());

		// Position 0 is the pull-to-refresh header, so position 3 is the third data row, which the
		// test expects to be course 3 with its date and image address.
		list.performItemClick(null, 3, 0);
		Intent details = next(a, CourseDetailsActivity.class);
		assertEquals("3", details.getStringExtra("Courseid"));
		assertEquals("2014-03-03", details.getStringExtra("Date"));
		assertTrue(details.getStringExtra("ShowImageHttp").endsWith("course-3.png"));

		// The search bar passes the list's class as classtypeString; the salon list passes ALL.
		a.findViewById(R.id.result_lauout).performClick();
		Intent search = next(a, CourseListSearchActivity.class);
		assertEquals("ALL", search.getStringExtra("classtypeString"));
	}

	@Test
	public void aListLeftBeforeItsPageCameShowsThePageOnReturn() {
		// holdRequests blocks the request queue, so the list's first request waits until the latch
		// is counted down.
		CountDownLatch left = holdRequests();
		ActivityController<CourseSalonListActivity> salon = Robolectric.buildActivity(CourseSalonListActivity.class).setup();
		List<Object> states = observe(CourseListModel.getInstance());
		// The screen is paused before its page arrives; the reply is notified while it is in the
		// background, and the page must still show after resume.
		salon.pause();
		left.countDown();
		waitFor(() -> !states.isEmpty());
		salon.resume();
		rows((XListView) salon.get().findViewById(R.id.meifaListview), 20);
	}

	@Test
	public void manicureMakeupAndSkinListsShowTheirOwnClass() throws Exception {
		XListView list = (XListView) start(CourseManicureListActivity.class, null).findViewById(R.id.meijiaListview);
		rows(list, 20);
		assertEquals(names("MANICURE").subList(0, 20), names(list));

		CourseMakeupListActivity makeup = start(CourseMakeupListActivity.class, null);
		list = (XListView) makeup.findViewById(R.id.huazhuangListview);
		rows(list, 20);
		assertEquals(names("MAKEUP").subList(0, 20), names(list));
		assertEquals("查看更多", footer(list).getText().toString());

		// The title's right text leads from makeup to skin; skin has 8 courses, less than a page,
		// so the footer says no more at once.
		makeup.findViewById(R.id.right_textview).performClick();
		list = (XListView) follow(makeup, CourseSkinListActivity.class).findViewById(R.id.hufuListview);
		rows(list, 8);
		assertEquals(names("SKIN"), names(list));
		assertEquals("没有更多了", footer(list).getText().toString());
	}

	@Test
	public void searchRefusesAnEmptyKeywordPagesAndANewKeywordReplacesTheResults() {
		Activity manicure = start(CourseManicureListActivity.class, null);
		manicure.findViewById(R.id.result_lauout).performClick();
		Activity a = follow(manicure, CourseListSearchActivity.class);
		XListView list = (XListView) a.findViewById(R.id.listview);
		TextView keyword = (TextView) a.findViewById(R.id.search_edit);

		// The empty-keyword toast is checked without waiting, so it must be shown synchronously on
		// the click.
		a.findViewById(R.id.search_text).performClick();
		assertEquals("请输入关键字", toast());

		keyword.setText("美甲");
		a.findViewById(R.id.search_text).performClick();
		rows(list, 20);
		assertEquals("查看更多", footer(list).getText().toString());
		footer(list).performClick();
		// This keyword matches 22 courses: 20 on the first page and 2 after the footer, every
		// title containing it.
		rows(list, 22);
		for (String name : names(list)) assertTrue(name, name.contains("美甲"));
		assertEquals("没有更多了", footer(list).getText().toString());

		// A new keyword replaces the 22 rows rather than adding to them: the list drops to its 3
		// matches.
		keyword.setText("面膜");
		a.findViewById(R.id.search_text).performClick();
		rows(list, 3);
		assertEquals("面膜教程 第1课", title(list, 0));

		// Position 1 is the first data row after the header; it is expected to open course 69.
		list.performItemClick(null, 1, 0);
		assertEquals("69", shadowOf(a).getNextStartedActivity().getStringExtra("Courseid"));
	}

	@Test
	public void detailsShowTheCoursePageCommentsAndAskALoggedOutUserToLogIn() throws Exception {
		// Course 48, the one the makeup list's second row opens, gets 21 extra comments, one more
		// than a page, so the footer loads the 21st.
		for (int i = 0; i < 21; i++) {
			server.courses.comments.get("48").add(new JSONObject().put("Commentid", 1000 + i).put("Uid", "0")
					.put("Nickname", "n").put("Headimg", "").put("Date", "2014-01-01").put("Des", "c" + i)
					.put("LowerCommentList", new JSONArray()));
		}
		CourseMakeupListActivity makeup = start(CourseMakeupListActivity.class, null);
		XListView rowsList = (XListView) makeup.findViewById(R.id.huazhuangListview);
		rows(rowsList, 20);
		rowsList.performItemClick(null, 2, 0);
		Activity a = follow(makeup, CourseDetailsActivity.class);
		XListView list = (XListView) a.findViewById(R.id.coursedetails_listview);
		rows(list, 20);
		// The comment rows and the course name can arrive at different times, so the test waits
		// for both.
		waitFor(() -> text(a, R.id.coursename_textview).length() > 0);

		assertEquals("眼妆教程 第1课", text(a, R.id.coursename_textview));
		assertEquals("2014-02-02", text(a, R.id.date_textview));
		assertEquals("彩妆  日常", text(a, R.id.label_textview));
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.detail_layout)).getChildCount());
		assertEquals("赞 0", text(a, R.id.like_textview));
		assertEquals("收藏", text(a, R.id.fav_textview));
		// The count reads 21 while only 20 rows are loaded, so it does not follow the loaded row
		// count.
		assertEquals("评论 21", text(a, R.id.commentcount_textview));
		footer(list).performClick();
		rows(list, 21);
		assertEquals("没有更多了", footer(list).getText().toString());

		// With no user logged in, like, favourite and send each open the login screen; next
		// consumes one started Intent per press.
		for (int id : new int[] { R.id.like_textview, R.id.fav_textview, R.id.send_button }) {
			a.findViewById(id).performClick();
			next(a, LoginActivity.class);
		}
	}

	@Test
	public void aUserCommentsRepliesLikesAndFavouritesACourseThatThenIsInTheirCollection() {
		// register logs the new user in, which commenting, liking and favouriting need.
		register("fan@example.com", "secret1");

		// Course 70 is opened directly by id; the asserts expect the new comment to be its only
		// row, raising the count to 1.
		Activity a = start(CourseDetailsActivity.class, new Intent().putExtra("Courseid", "70"));
		XListView list = (XListView) a.findViewById(R.id.coursedetails_listview);
		TextView box = (TextView) a.findViewById(R.id.comment_edittext);
		waitFor(() -> text(a, R.id.coursename_textview).length() > 0);
		a.findViewById(R.id.send_button).performClick();
		assertEquals("请输入评论内容", toast());

		box.setText("好教程");
		a.findViewById(R.id.send_button).performClick();
		rows(list, 1);
		View row = row(list, 0);
		assertEquals("好教程", text(row, R.id.meno_textview));
		assertEquals("评论 1", text(a, R.id.commentcount_textview));

		// The reply icon turns the box into a reply to that comment's author, "fan" from the
		// e-mail; once the reply is sent it shows inside the comment and the hint resets.
		row.findViewById(R.id.imagereply_imageview).performClick();
		assertEquals("回复 fan:", box.getHint().toString());
		box.setText("谢谢");
		a.findViewById(R.id.send_button).performClick();
		waitFor(() -> ((ViewGroup) row(list, 0).findViewById(R.id.content_reply_layout)).getChildCount() == 1);
		TextView reply = (TextView) row(list, 0).findViewById(R.id.meno_text);
		assertTrue(reply.getText().toString(), reply.getText().toString().contains("谢谢"));
		assertEquals("说点什么吧", box.getHint().toString());

		// Like and favourite go through the server, so their texts are awaited rather than read at
		// once.
		a.findViewById(R.id.like_textview).performClick();
		waitFor(() -> text(a, R.id.like_textview).equals("赞 1"));
		a.findViewById(R.id.fav_textview).performClick();
		waitFor(() -> text(a, R.id.fav_textview).equals("已收藏"));

		// The collection model is a singleton, so it is cleaned before the screen loads this
		// user's favourites.
		MyCollectListModel.getInstance().clean();
		Activity me = start(MeActivity.class, null);
		me.findViewById(R.id.relativelayout_collect).performClick();
		Activity mine = follow(me, MyCollectListActivity.class);
		XListView collected = (XListView) mine.findViewById(R.id.course_Listview);
		rows(collected, 1);
		assertEquals("防晒教程 第1课", title(collected, 0));
		// Reopening the course from the collection must show the like and favourite the server
		// kept.
		collected.performItemClick(null, 1, 0);
		Activity again = follow(mine, CourseDetailsActivity.class);
		waitFor(() -> text(again, R.id.fav_textview).equals("已收藏"));
		assertEquals("赞 1", text(again, R.id.like_textview));
	}
}
