/*
 * Robolectric tests of the show feed and the show details screen, driven against the shared fake
 * server. Shows, comments and other state are seeded through the base class's call helper with the
 * server's numeric request codes, then the screens are started and checked through their list
 * rows, footer, indicator and pager. The feed tests cover the hot and new pages, paging to the
 * end, scroll-to-top, pull refresh and a failed refresh. The details tests cover the header,
 * picture sizing, comment paging, replies, like, favourite and follow, and the redirect to login
 * for a logged-out user. Model singletons are cleaned before each test.
 */
package com.dranevel.photoshop.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevel.photoshop.AppTestBase;
import com.dranevel.photoshop.R;
import com.dranevel.photoshop.course.CourseSalonListActivity;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.login.LoginActivity;
import com.dranevel.photoshop.me.TaActivity;
import com.dranevel.photoshop.util.Indicator;

import java.awt.Color;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class ShowsTest extends AppTestBase {

	@Before
	public void freshModels() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as after a finger touched the screen
		// Both models are singletons that keep loaded lists between tests, so each test starts
		// them empty.
		ShowPictureListModel.getInstance().clean();
		ShowPictureDetailsModel.getInstance().clean();
	}

	private static String png(int width, int height) throws Exception {
		// Only the size matters: the details test derives the expected picture heights from these
		// dimensions.
		return picture(width, height, Color.BLACK, Color.BLACK);
	}

	/** Posts a show with the server's own 013 and answers its Showid. */
	private static String post(JSONObject user, String name, JSONArray labels, String... pictures) throws Exception {
		call(user, "013", "Showname", name, "Content", "", "Label", labels, "Detail", new JSONArray(List.of(pictures)));
		// This relies on the server keeping its newest show at index 0, so the id read is that of
		// the show just posted.
		return server.shows.shows.get(0).getString("Showid");
	}

	private static JSONArray feed(String hot) throws Exception {
		// Hot "1" and "0" give the orders the hot and new pages are compared against; a count of
		// 1000 fetches the whole feed at once as the reference.
		return call(null, "015", "Hot", hot, "Count", "1000").getJSONArray("CourseList");
	}

	private static List<String> names(JSONArray shows, int n) throws Exception {
		List<String> names = new ArrayList<String>();
		// This takes the first n names, or fewer when the feed is shorter.
		for (int i = 0; i < n && i < shows.length(); i++) names.add(shows.getJSONObject(i).getString("Showname"));
		return names;
	}

	private static List<String> names(XListView list) {
		List<String> names = new ArrayList<String>();
		// It reads the name each loaded row shows in its count_textview, in row order.
		for (int i = 0; i < data(list).getCount(); i++) names.add(text(row(list, i), R.id.count_textview));
		return names;
	}

	private static ViewGroup replies(XListView list, int i) {
		return (ViewGroup) row(list, i).findViewById(R.id.content_reply_layout);
	}

	/** Draws the screen for a second of frames, as the display would (a pager's smooth scroll moves while drawn). */
	private static void frames(Activity a) {
		// The canvas matches the window size so that every view is laid out and drawn as on a real
		// display.
		View screen = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms advance the clock by 960 ms, long enough for the pager's smooth
		// scroll to settle.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			screen.draw(canvas);
		}
	}

	/** Whether the title's indicator bar is drawn under the right title (else under the left one). */
	private static boolean indicatorOnRight(Indicator indicator) {
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		// It samples the second pixel row at one quarter and three quarters of the width. The
		// assertion requires exactly one side to carry the bar, and an unpainted pixel reads 0, so
		// a non-zero right pixel means the bar is on the right.
		int left = bitmap.getPixel(indicator.getWidth() / 4, 1), right = bitmap.getPixel(indicator.getWidth() * 3 / 4, 1);
		assertNotEquals(left, right);
		return right != 0;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theFeedOpensFromTheCourseTabsSwitchesHotAndNewPagesToTotalAndOpensAShow() throws Exception {
		JSONObject fan = user();
		while (server.shows.shows.size() < 22) post(fan, "作品" + server.shows.shows.size(), new JSONArray());
		// This gives the oldest show the request that the details test shows as adding one like,
		// so the hot order differs from the new order, as checked below.
		call(fan, "019", "Showid", server.shows.shows.get(server.shows.shows.size() - 1).getString("Showid"));
		// The newest show carries two labels and a picture; it heads the new page and is checked
		// row by row there.
		post(fan, "新作", new JSONArray().put("美甲").put("日常"), png(4, 4));

		Activity salon = start(CourseSalonListActivity.class, null);
		salon.findViewById(R.id.show_imageview).performClick();
		Activity a = follow(salon, ShowPictureListActivity.class);
		XListView hot = (XListView) a.findViewById(R.id.selectedListview);
		XListView news = (XListView) a.findViewById(R.id.newsListview);
		Indicator indicator = (Indicator) a.findViewById(R.id.indicatortextview);
		rows(hot, 20);
		assertEquals(names(feed("1"), 20), names(hot));
		// The hot page is shown first, so the bar starts under the left title.
		assertTrue(!indicatorOnRight(indicator));

		// Switching pages moves the pager by a smooth scroll, which advances only while frames are
		// drawn; hence frames() before the indicator is checked.
		a.findViewById(R.id.meijia_imagebutton).performClick();
		rows(news, 20);
		assertEquals(names(feed("0"), 20), names(news));
		assertNotEquals(names(hot).get(0), names(news).get(0));
		frames(a);
		assertTrue(indicatorOnRight(indicator));
		View first = row(news, 0);
		assertEquals(fan.getString("Nickname"), text(first, R.id.nickname_textview));
		assertEquals("0", text(first, R.id.like_textview));
		ViewGroup tags = (ViewGroup) first.findViewById(R.id.tag_linearlayout);
		assertEquals("美甲日常", ((TextView) tags.getChildAt(0)).getText() + "" + ((TextView) tags.getChildAt(1)).getText());
		assertEquals(3, ((ViewGroup) first.findViewById(R.id.image_linearlayout)).getChildCount());

		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpage);
		// Dragging right by 70% of the width is enough to settle back on page 0, the hot page, and
		// the bar returns to the left.
		pager.beginFakeDrag();
		pager.fakeDragBy(pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		frames(a);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(!indicatorOnRight(indicator));

		int total = feed("1").length();
		// Each footer click adds up to 20 rows. With a total of 23, for example, one click goes
		// from 20 to 23 and the footer then reports that nothing more is left.
		while (data(hot).getCount() < total) {
			int n = data(hot).getCount();
			assertEquals("查看更多", footer(hot).getText().toString());
			footer(hot).performClick();
			rows(hot, Math.min(n + 20, total));
		}
		assertEquals(names(feed("1"), total), names(hot));
		assertEquals("没有更多了", footer(hot).getText().toString());

		// The list is scrolled down first so that the top button has something to undo; 100 ms of
		// idling lets its scroll finish.
		hot.setSelection(15);
		idle();
		assertTrue(hot.canScrollVertically(-1));
		a.findViewById(R.id.meijiatop_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(!hot.canScrollVertically(-1));

		// A pull refresh shrinks the list back to its first page of 20, and the footer offers more
		// again.
		pullDown(hot);
		rows(hot, 20);
		assertEquals("查看更多", footer(hot).getText().toString());

		// Position 2 corresponds to feed entry 1 because the list's position 0 is taken by its
		// header.
		hot.performItemClick(null, 2, 0);
		assertEquals(feed("1").getJSONObject(1).getInt("Showid"), next(a, ShowPictureDetailsActivity.class).getIntExtra("Showid", 0));
	}

	@Test
	public void eachPageKeepsItsListWhileTheOtherLoadsAndAFailedRefreshEnds() throws Exception {
		// Every state the list model publishes is recorded, so each load or refresh answer can be
		// awaited by count.
		List<Object> states = observe(ShowPictureListModel.getInstance());
		Activity a = start(ShowPictureListActivity.class, null);
		XListView hot = (XListView) a.findViewById(R.id.selectedListview);
		XListView news = (XListView) a.findViewById(R.id.newsListview);
		waitFor(() -> states.size() == 1);
		a.findViewById(R.id.meijia_imagebutton).performClick();
		waitFor(() -> states.size() == 2);
		idle();

		// the new page pulled, then back to the hot page before its answer came
		pullDown(news);
		a.findViewById(R.id.meifa_imagebutton).performClick();
		waitFor(() -> states.size() == 3);
		idle();
		assertEquals(View.VISIBLE, hot.getVisibility());
		// and the other way round
		pullDown(hot);
		a.findViewById(R.id.meijia_imagebutton).performClick();
		waitFor(() -> states.size() == 4);
		idle();
		assertEquals(View.VISIBLE, news.getVisibility());

		// With no server the refresh fails, and the pulled header must still shrink back to zero
		// height.
		noServer();
		pullDown(news);
		waitFor(() -> states.size() == 5);
		idle();
		assertEquals(0, pullHeight(news));
	}

	@Test
	public void detailsShowTheHeaderPageCommentsAndSendALoggedOutUserToLogIn() throws Exception {
		JSONObject author = user(), fan = user();
		// A tall 8×12 and a wide 20×10 picture let the sizing check tell the two ratios apart.
		String show = post(author, "新发型", new JSONArray().put("编发").put("日常"), png(8, 12), png(20, 10));
		// 21 comments fill one page of 20 and leave one for the second page.
		for (int i = 0; i < 21; i++) call(fan, "017", "Showid", show, "Content", "评论" + i);
		call(fan, "019", "Showid", show);

		Activity a = start(ShowPictureDetailsActivity.class, new Intent().putExtra("Showid", Integer.parseInt(show)));
		XListView list = (XListView) a.findViewById(R.id.details_listview);
		rows(list, 20);
		// The header loads apart from the comments, so its nickname is awaited.
		waitFor(() -> text(list, R.id.nickname_textview).length() > 0);
		assertEquals(author.getString("Nickname"), text(list, R.id.nickname_textview));
		assertEquals("新发型", text(list, R.id.showname_textview));
		assertEquals("赞 1", text(list, R.id.like_textview));
		ViewGroup pictures = (ViewGroup) list.findViewById(R.id.picture_linearlayout);
		assertEquals(2, pictures.getChildCount());
		ViewGroup.LayoutParams tall = pictures.getChildAt(0).getLayoutParams(), wide = pictures.getChildAt(1).getLayoutParams();
		// Each picture's height is its width times the picture's height over its width; a 300-wide
		// view of the 8×12 picture gets 450.
		assertEquals(tall.width * 12 / 8 + " " + wide.width * 10 / 20, tall.height + " " + wide.height);
		ViewGroup tags = (ViewGroup) list.findViewById(R.id.tag_linearlayout);
		assertEquals("编发日常", ((TextView) tags.getChildAt(0)).getText() + "" + ((TextView) tags.getChildAt(1)).getText());
		assertEquals(1, ((ViewGroup) list.findViewById(R.id.praise_linearlayout)).getChildCount());
		List<Object> states = observe(ShowPictureDetailsModel.getInstance());
		// A refresh reloads both the header and the first comment page, hence two states; the tag
		// count staying at 2 shows the tags are replaced, not appended.
		pullDown(list);
		waitFor(() -> states.size() == 2); // the header and the first comment page anew
		idle();
		assertEquals(2, tags.getChildCount());

		// Comments come newest first, so "评论20" leads the list and, after the second page, "评论0"
		// is row 20.
		assertEquals("评论20", text(row(list, 0), R.id.meno_textview));
		footer(list).performClick();
		rows(list, 21);
		assertEquals("评论0", text(row(list, 20), R.id.meno_textview));
		assertEquals("没有更多了", footer(list).getText().toString());

		row(list, 3).findViewById(R.id.userhead_circleimageview).performClick();
		assertEquals(fan.getString("Uid"), next(a, TaActivity.class).getStringExtra("uid"));

		// Each of these actions needs a login, so a logged-out user is sent to the login screen
		// each time.
		for (View v : new View[] { list.findViewById(R.id.like_textview), list.findViewById(R.id.fav_textview),
				list.findViewById(R.id.follow_button), a.findViewById(R.id.send_button),
				row(list, 0).findViewById(R.id.imagereply_imageview) }) {
			v.performClick();
			next(a, LoginActivity.class);
		}

		// An id with no show behind it ends in a toast instead of a filled page.
		start(ShowPictureDetailsActivity.class, new Intent().putExtra("Showid", 999999));
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("作品不存在", toast());
	}

	@Test
	public void aUserCommentsRepliesToACommentAndToAReplyLikesFavouritesAndFollows() throws Exception {
		JSONObject author = user(), me = user();
		String show = post(author, "周末妆", new JSONArray(), png(6, 6));
		// The last comment is the newest and sits in row 1 once the user's own comment is added on
		// top; its id is kept for the server-side reply below.
		for (int i = 0; i < 20; i++) call(author, "017", "Showid", show, "Content", "评论" + i);
		String commentid = call(author, "017", "Showid", show, "Content", "欢迎").getString("Commentid");
		String mine = me.getString("Nickname"), theirs = author.getString("Nickname");
		logIn(me);

		Activity a = start(ShowPictureDetailsActivity.class, new Intent().putExtra("Showid", Integer.parseInt(show)));
		XListView list = (XListView) a.findViewById(R.id.details_listview);
		TextView box = (TextView) a.findViewById(R.id.comment_edittext);
		rows(list, 20);
		waitFor(() -> text(list, R.id.nickname_textview).length() > 0);
		a.findViewById(R.id.send_button).performClick();
		assertEquals("请输入评论内容", toast());

		box.setText("好看");
		a.findViewById(R.id.send_button).performClick();
		// The sent comment is put at the top without a reload, making 21 rows, while the server
		// now holds 22.
		rows(list, 21);
		assertEquals("好看", text(row(list, 0), R.id.meno_textview));
		assertEquals(22, server.shows.comments.get(show).size());
		footer(list).performClick(); // the next page starts after the comments that my own moved down
		rows(list, 22);
		// Rows 0 to 20 are "好看", "欢迎" and "评论19" to "评论1", so the next page starts with "评论0" at
		// row 21.
		assertEquals("评论0 评论1", text(row(list, 21), R.id.meno_textview) + " " + text(row(list, 20), R.id.meno_textview));
		assertEquals("没有更多了", footer(list).getText().toString());

		// Row 1 is the author's comment, so the reply hint names the author.
		row(list, 1).findViewById(R.id.imagereply_imageview).performClick();
		assertEquals("回复 " + theirs + ":", box.getHint().toString());
		box.setText("谢谢");
		a.findViewById(R.id.send_button).performClick();
		waitFor(() -> replies(list, 1).getChildCount() == 1);
		assertEquals(mine + " 回复 " + theirs + ": 谢谢", text(row(list, 1), R.id.meno_text));
		// After sending, the hint returns to the plain prompt, so the next send is a new comment
		// again.
		assertEquals("说点什么吧", box.getHint().toString());

		// The author answers through the server directly, and the refresh must bring it in as the
		// second reply.
		call(author, "018", "Showid", show, "Commentid", commentid, "ToUid", me.get("Uid"), "Content", "不客气");
		pullDown(list);
		waitFor(() -> replies(list, 1).getChildCount() == 2);
		TextView reply = (TextView) replies(list, 1).getChildAt(1).findViewById(R.id.meno_text);
		assertEquals(theirs + " 回复 " + mine + ": 不客气", reply.getText().toString());
		((Spanned) reply.getText()).getSpans(0, reply.length(), ClickableSpan.class)[0].onClick(reply);
		assertEquals(author.getString("Uid"), next(a, TaActivity.class).getStringExtra("uid"));
		// Clicking a reply targets its writer, so the stored third reply's ToUid is the author's
		// uid.
		reply.performClick();
		assertEquals("回复 " + theirs + ":", box.getHint().toString());
		box.setText("好的");
		a.findViewById(R.id.send_button).performClick();
		waitFor(() -> replies(list, 1).getChildCount() == 3);
		assertEquals(author.get("Uid"), server.shows.comments.get(show).get(1).getJSONArray("LowerCommentList").getJSONObject(2).get("ToUid"));

		list.findViewById(R.id.like_textview).performClick();
		waitFor(() -> text(list, R.id.like_textview).equals("已赞 1"));
		assertEquals(1, ((ViewGroup) list.findViewById(R.id.praise_linearlayout)).getChildCount());
		list.findViewById(R.id.fav_textview).performClick();
		waitFor(() -> text(list, R.id.fav_textview).equals("已收藏"));
		// The server keys each favourite as uid, ">" and show id.
		assertTrue(server.shows.favourites.contains(me.get("Uid") + ">" + show));
		list.findViewById(R.id.follow_button).performClick();
		waitFor(() -> text(list, R.id.follow_button).equals("已关注"));
		assertEquals(author.get("Uid"), call(me, "031").getJSONArray("FriendList").getJSONObject(0).get("Uid"));
		// A second click on follow undoes the follow, leaving the friend list empty.
		list.findViewById(R.id.follow_button).performClick();
		waitFor(() -> text(list, R.id.follow_button).equals("关注"));
		assertEquals(0, call(me, "031").getInt("Total"));
	}
}
