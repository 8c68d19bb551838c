/*
 * Exercises the signed-in user's own screens and another user's page against the server field from
 * AppTestBase: the profile header and its links, profile editing with a camera photo cropped in
 * ImageWatchActivity, the introduction editor, follow and fan lists, the show waterfall, collected
 * courses, course comments and replies. Data is made with call(user, code, key, value, ...)
 * requests; then the screen is started and polled with waitFor until its rows or pictures arrive.
 * Two nested helpers supply platform parts Robolectric answers differently: a content provider for
 * the camera's Uri request and a MediaStore shadow that decodes the picture at a Uri.
 */
package com.dranevel.photoshop.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevel.photoshop.AppTestBase;
import com.dranevel.photoshop.R;
import com.dranevel.photoshop.choosecity.CityListActivity;
import com.dranevel.photoshop.course.CourseDetailsActivity;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.main.ImageWatchActivity;
import com.dranevel.photoshop.main.TabHostActivity;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.set.SetListActivity;
import com.dranevel.photoshop.show.ShowPictureDetailsActivity;
import com.dranevel.photoshop.util.ImageMerger;
import com.dranevel.photoshop.waterlistview.XWaterListView;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class MeTest extends AppTestBase {

	/**
	 * Each model is reached through getInstance, so rows from an earlier test would otherwise stay
	 * loaded and shift the counts asserted here.
	 */
	@Before
	public void freshModels() {
		MyFollowListModel.getInstance().clean();
		MyFansListModel.getInstance().clean();
		MyShowListModel.getInstance().clean();
		MyCollectListModel.getInstance().clean();
		MyCommentListModel.getInstance().clean();
		ReplyMeListModel.getInstance().clean();
		TaActivityModel.getInstance().clean();
		EditUserModel.getInstance().clean();
	}

	/** Plays the host's media scanner, which Robolectric leaves out (starting the camera asks it for the output's Uri). */
	public static class HostMediaScanner extends ContentProvider {
		/**
		 * Answers every method name alike: the path argument becomes a file Uri under
		 * Intent.EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		/**
		 * onCreate returns true so the provider counts as started; query, getType, insert, delete
		 * and update answer null or 0.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Fills a gap in the host: Robolectric's MediaStore answers a blank picture; the host's reads the one at the Uri. */
	@Implements(MediaStore.Images.Media.class)
	public static class HostMediaStore {
		/**
		 * Makes getBitmap return the real file behind the Uri; try-with-resources closes the
		 * stream, and decodeStream yields null for bytes that are no image.
		 */
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	/**
	 * Logs in as the fixed seed account by name and password; the reply supplies that account's
	 * Uid.
	 */
	private static JSONObject seed() throws Exception {
		return call(null, "003", "Name", "seed@example.com", "Password", "seed123");
	}

	/**
	 * Posts one show with a single 8 x 12 red picture and returns the Showid at index 0 of the
	 * server's list, which is this post only while the server keeps the newest show first.
	 */
	private static int post(JSONObject user, String name) throws Exception {
		call(user, "013", "Showname", name, "Detail", new JSONArray().put(picture(8, 12, Color.RED, Color.RED)));
		return server.shows.shows.get(0).getInt("Showid");
	}

	/** The waterfall's "more" / "no more" footer. */
	private static TextView footer(XWaterListView list) {
		return find(list, "查看更多", "没有更多了");
	}

	/**
	 * Depth-first: a view is checked before its children, and the loop condition skips views that
	 * are not groups, so a leaf returns null after its own check.
	 */
	private static TextView find(View view, String... texts) {
		if (view instanceof TextView && List.of(texts).contains(((TextView) view).getText().toString()))
			return (TextView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), texts);
			if (found != null) return found;
		}
		return null;
	}

	/** The waterfall's cells (the PLA stand-in's content holds headers, cells, footers). */
	private static ViewGroup cells(XWaterListView list) {
		// The cells group is child 1 of the list's first child, so this depends on that child
		// order.
		return (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
	}

	/**
	 * Coordinates come as x, y pairs, one pointer per pair with ids 0, 1 and so on;
	 * touch(ACTION_MOVE, 80, 200, 220, 200) gives pointers at (80, 200) and (220, 200). An odd
	 * trailing number is dropped by the integer halving.
	 */
	private static MotionEvent touch(int action, float... xy) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < p.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, p.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * The resource id the background drawable was made from; the follow button's state is read
	 * this way.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void myPageShowsMeAndEachRowOpensItsScreen() throws Exception {
		// Builds the header counts: me follows one new user and two new users follow me, giving
		// 关注(1) and 粉丝(2).
		JSONObject me = user();
		call(me, "004", "Nickname", "小美", "Des", "爱化妆", "Headimg", picture(40, 40, Color.PINK, Color.PINK));
		call(me, "030", "ToUid", user().get("Uid"), "Act", "follow");
		for (int i = 0; i < 2; i++) call(user(), "030", "ToUid", me.get("Uid"), "Act", "follow");
		logIn(me);
		TabHostActivity host = start(TabHostActivity.class, new Intent());
		host.findViewById(R.id.layout_4).performClick();
		MeActivity page = (MeActivity) host.getLocalActivityManager().getCurrentActivity();
		assertEquals("小美|爱化妆|关注(1)|粉丝(2)", text(page, R.id.textview_name) + "|" + text(page, R.id.textview_des) + "|"
				+ text(page, R.id.follow_textview) + "|" + text(page, R.id.fen_textview));
		ImageView head = page.findViewById(R.id.imageview_head);
		waitFor(() -> head.getDrawable() != null);

		// rows and screens are paired by index; each click must start the matching screen, whose
		// class is passed to next.
		int[] rows = { R.id.right_imageview, R.id.relativelayout_datum, R.id.linearlayout_follow, R.id.linearlayout_fen,
				R.id.relativelayout_show, R.id.relativelayout_collect, R.id.relativelayout_comment, R.id.relativelayout_reply };
		Class<?>[] screens = { SetListActivity.class, EditUserActivity.class, MyFollowListActivity.class, MyFansListActivity.class,
				MyShowListActivity.class, MyCollectListActivity.class, MyCommentListActivity.class, ReplyMeListActivity.class };
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			next(page, screens[i]);
		}
	}

	@Test
	@Config(shadows = HostMediaStore.class)
	public void editMyProfileAndSave() throws Exception {
		// The returned user's Name is reused at the end to read the saved profile back.
		JSONObject me = logIn(user());
		MeActivity page = start(MeActivity.class, null);
		page.findViewById(R.id.relativelayout_datum).performClick();
		Intent toEdit = next(page, EditUserActivity.class);
		EditUserActivity edit = start(EditUserActivity.class, toEdit);

		// head picture by camera: the host's camera writes its photo where the app asks
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage is marked mounted and the scanner provider is registered before the camera item
		// is chosen, since choosing it asks for the output Uri.
		Robolectric.buildContentProvider(HostMediaScanner.class).create(MediaStore.AUTHORITY);
		edit.findViewById(R.id.imageview_relativelayout).performClick();
		// Item 0 of the head dialog is the camera; item 1, used in a later test, is the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(edit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 600 x 800 red-and-blue picture at the path the capture intent named, before the
		// OK result is delivered.
		Files.write(new File(photo.getPath()).toPath(), Base64.getDecoder().decode(picture(600, 800, Color.RED, Color.BLUE)));
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		Intent toCrop = next(edit, ImageWatchActivity.class);
		// turned while cropping: the screen is made anew from its saved state
		ImageWatchActivity crop = Robolectric.buildActivity(ImageWatchActivity.class, toCrop).setup().recreate().get();
		// pinch 40 px wider (zooms in 1.5 times), then drag the picture up 30 px
		crop.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 200, 200));
		crop.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 200, 220, 200));
		// A new ACTION_DOWN starts a one-pointer drag; y 200 to 170 is the move checked later by
		// the blue pixel.
		crop.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 200));
		crop.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 170));
		crop.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, 170));
		crop.findViewById(R.id.img_watch_ok).performClick();
		back(edit, toCrop, crop);
		ImageView head = edit.findViewById(R.id.circleimageview_head);
		// The cropped head is 900 px wide, the same size the server later reports for the stored
		// picture.
		assertEquals(900, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());

		edit.findViewById(R.id.nickname_relativelayout).performClick();
		Intent toName = next(edit, EditNickNameActivity.class);
		EditNickNameActivity name = start(EditNickNameActivity.class, toName);
		((EditText) name.findViewById(R.id.nickname_editview)).setText("lily");
		name.findViewById(R.id.right_textview).performClick();
		back(edit, toName, name);

		edit.findViewById(R.id.sex_relativelayout).performClick();
		// The positive button confirms the sex dialog; the result shows later as 男 on screen and
		// MALE on the server.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		edit.findViewById(R.id.city_relativelayout).performClick();
		Intent toCity = next(edit, CityListActivity.class);
		// Position 2 of this city list, clicked next, is the one that shows as 广州 below.
		CityListActivity cities = start(CityListActivity.class, toCity);
		((ListView) cities.findViewById(R.id.city_listview)).performItemClick(null, 2, 2);
		back(edit, toCity, cities);

		edit.findViewById(R.id.summary_relativelayout).performClick();
		Intent toIntro = next(edit, EditIntroduceActivity.class);
		EditIntroduceActivity intro = start(EditIntroduceActivity.class, toIntro);
		((EditText) intro.findViewById(R.id.introduce_editview)).setText("每天一个look");
		// The counter shows characters left of 50: 每天一个look is 8 characters, so 50 - 8 = 42.
		assertEquals("42", text(intro, R.id.editNums));
		intro.findViewById(R.id.right_textview).performClick();
		back(edit, toIntro, intro);
		assertEquals("lily|男|广州|每天一个look", text(edit, R.id.nickname_textview) + "|" + text(edit, R.id.sex_textview)
				+ "|" + text(edit, R.id.city_textview) + "|" + text(edit, R.id.summary_textview));

		edit.findViewById(R.id.register_button).performClick();
		// The dialog with id 10001 is open during the save; waiting until it closes means the
		// reply has been handled.
		assertNotNull(shadowOf(edit).getDialogById(10001));
		waitFor(() -> shadowOf(edit).getDialogById(10001) == null);
		assertEquals("修改成功", toast());
		// Reads the profile back by logging in again with the same name and the password secret1
		// that user() accounts use here.
		JSONObject saved = call(null, "003", "Name", me.getString("Name"), "Password", "secret1");
		assertEquals("lily|MALE|广州|每天一个look", saved.getString("Nickname") + "|" + saved.getString("Gender") + "|"
				+ saved.getString("Address") + "|" + saved.getString("Des"));
		BufferedImage served = ImageIO.read(new URL(saved.getString("Headimg")));
		assertEquals("900x900", served.getWidth() + "x" + served.getHeight());
		// zoomed in, the picture fills the square (no black border); dragged up, the blue half starts higher
		assertTrue(new Color(served.getRGB(5, 5)).getRed() > 200);
		assertTrue(new Color(served.getRGB(450, 420)).getBlue() > 200);

		edit.findViewById(R.id.button_back).performClick();
		// Returning to MeActivity must refresh its name and description from the saved profile.
		back(page, toEdit, edit);
		assertEquals("lily|每天一个look", text(page, R.id.textview_name) + "|" + text(page, R.id.textview_des));
		ImageView myHead = page.findViewById(R.id.imageview_head);
		waitFor(() -> myHead.getDrawable() != null);
	}

	@Test
	public void pickingFromAnEmptySlotWithNoEarlierOneSelectsNothing() {
		// A fresh merger with no earlier pick: the put must leave the selection null.
		ImageMerger merger = new ImageMerger();
		merger.putSelectedImgUri();
		assertNull(merger.getSelectedImgUri());
	}

	@Test
	public void headFromTheAlbumNoCardAndARefusedSave() throws Exception {
		logIn(user());
		EditUserActivity edit = start(EditUserActivity.class, null);
		edit.findViewById(R.id.imageview_relativelayout).performClick();
		// Item 1 is the album; with external storage not mounted the app refuses and starts no
		// activity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("没有检测到SD卡", toast());
		assertNull(shadowOf(edit).getNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.imageview_relativelayout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK + " image/*", album.getAction() + " " + album.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		// The picked Uri reaches the cropping screen as a string extra named URI.
		assertEquals(picked.toString(), next(edit, ImageWatchActivity.class).getStringExtra("URI"));

		// the session has lapsed: the server refuses the save
		TabHostModel.getInstance().getDatabase().setDB("Session", "lapsed");
		// With the stored Session replaced, the same save dialog opens and closes, but the reply
		// makes the app show 请先登录.
		edit.findViewById(R.id.register_button).performClick();
		assertNotNull(shadowOf(edit).getDialogById(10001));
		waitFor(() -> shadowOf(edit).getDialogById(10001) == null);
		assertEquals("请先登录", toast());
	}

	@Test
	public void introductionKeepsFiftyCharactersAndAsksBeforeClearing() {
		EditIntroduceActivity intro = start(EditIntroduceActivity.class, null);
		EditText field = intro.findViewById(R.id.introduce_editview);
		// The text has 54 characters (five runs of ten plus four); the field keeps 50 and the
		// counter of characters left reads 0.
		field.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的");
		assertEquals("50 0", field.length() + " " + text(intro, R.id.editNums));
		intro.findViewById(R.id.lay_num).performClick();
		// No on the clear question keeps all 50 characters; yes then empties the field, and the
		// counter returns to 50.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(50, field.length());
		intro.findViewById(R.id.lay_num).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("0 50", field.length() + " " + text(intro, R.id.editNums));
	}

	@Test
	public void whomIFollowAndMyFansOpenTheirPages() throws Exception {
		// star gets one show and two fans (fan and me), so its row reads 粉丝2 秀1; me follows star
		// plus 20 new users, 21 in all, one more than the first page shows.
		JSONObject me = user(), star = user(), fan = user();
		post(star, "秀");
		call(star, "004", "Headimg", picture(40, 40, Color.PINK, Color.PINK));
		call(fan, "030", "ToUid", star.get("Uid"), "Act", "follow");
		call(me, "030", "ToUid", star.get("Uid"), "Act", "follow");
		for (int i = 0; i < 20; i++) call(me, "030", "ToUid", user().get("Uid"), "Act", "follow");
		call(fan, "030", "ToUid", me.get("Uid"), "Act", "follow");
		logIn(me);

		MyFollowListActivity follows = start(MyFollowListActivity.class, null);
		XListView list = follows.findViewById(R.id.myfollowListview);
		// The first page holds 20 of the 21 follows; the footer click loads the 21st and turns the
		// footer text to 没有更多了.
		waitFor(() -> data(list).getCount() == 20);
		View first = row(list, 0);
		assertEquals(star.getString("Nickname") + " 粉丝2 秀1", text(first, R.id.username_textview) + " "
				+ text(first, R.id.tit_textview) + " " + text(first, R.id.ShowCount_textview));
		waitFor(() -> ((ImageView) first.findViewById(R.id.userhead_circleimageview)).getDrawable() != null);
		footer(list).performClick();
		waitFor(() -> data(list).getCount() == 21);
		assertEquals("没有更多了", footer(list).getText().toString());
		// Position 1 is the first data row, since position 0 is the list header.
		list.performItemClick(first, 1, 0);
		assertEquals(star.get("Uid"), next(follows, TaActivity.class).getStringExtra("uid"));

		MyFansListActivity fans = start(MyFansListActivity.class, null);
		XListView fanList = fans.findViewById(R.id.myfollowListview);
		// Only fan follows me, so the fans list has one row.
		waitFor(() -> data(fanList).getCount() == 1);
		assertEquals(fan.getString("Nickname"), text(row(fanList, 0), R.id.username_textview));
		fanList.performItemClick(row(fanList, 0), 1, 0);
		assertEquals(fan.get("Uid"), next(fans, TaActivity.class).getStringExtra("uid"));
	}

	@Test
	public void myShowsRefreshLoadMoreAndOpenAShow() throws Exception {
		JSONObject me = logIn(user());
		int newest = 0;
		// Posts 秀0 to 秀20; the last returned Showid is the newest, which the first cell must open.
		for (int i = 0; i < 21; i++) newest = post(me, "秀" + i);
		MyShowListActivity shows = start(MyShowListActivity.class, null);
		XWaterListView list = shows.findViewById(R.id.myshowListview);
		waitFor(() -> cells(list).getChildCount() == 20);
		assertEquals("秀20", text(cells(list).getChildAt(0), R.id.count_textview));
		footer(list).performClick();
		waitFor(() -> cells(list).getChildCount() == 21);
		assertEquals("没有更多了", footer(list).getText().toString());
		cells(list).getChildAt(0).performClick();
		assertEquals(newest, next(shows, ShowPictureDetailsActivity.class).getIntExtra("Showid", 0));

		post(me, "新秀");
		// A drag from y 10 to 600 on the waterfall pulls it down to reload; afterwards the new
		// show leads and only the first page's 20 cells remain.
		for (MotionEvent e : new MotionEvent[] { touch(MotionEvent.ACTION_DOWN, 100, 10), touch(MotionEvent.ACTION_MOVE, 100, 300),
				touch(MotionEvent.ACTION_MOVE, 100, 600), touch(MotionEvent.ACTION_UP, 100, 600) })
			list.dispatchTouchEvent(e);
		waitFor(() -> "新秀".equals(text(cells(list).getChildAt(0), R.id.count_textview)));
		assertEquals(20, cells(list).getChildCount());
	}

	@Test
	public void myCollectedCoursesOpenTheCourse() throws Exception {
		JSONObject me = logIn(user());
		// Courses at indexes 0 and 5 of the server's catalogue are collected in that order; the
		// later collection must be listed first.
		JSONObject older = server.courses.courses.get(0), newer = server.courses.courses.get(5);
		call(me, "011", "Courseid", older.getString("Courseid"));
		call(me, "011", "Courseid", newer.getString("Courseid"));
		MyCollectListActivity screen = start(MyCollectListActivity.class, null);
		XListView list = screen.findViewById(R.id.course_Listview);
		waitFor(() -> data(list).getCount() == 2);
		assertEquals(newer.getString("Coursename"), text(row(list, 0), R.id.title_textview));
		list.performItemClick(row(list, 0), 1, 0);
		assertEquals(newer.getString("Courseid"), next(screen, CourseDetailsActivity.class).getStringExtra("Courseid"));
	}

	@Test
	public void myCommentsShowTheCoursePicture() throws Exception {
		JSONObject me = logIn(user());
		// Code 008 comments on course 2, so the list has one entry, whose picture comes from that
		// course.
		call(me, "008", "Courseid", server.courses.courses.get(2).getString("Courseid"), "Content", "学会了");
		MyCommentListActivity screen = start(MyCommentListActivity.class, null);
		XListView list = screen.findViewById(R.id.course_Listview);
		waitFor(() -> data(list).getCount() == 1);
		View row = row(list, 0);
		assertEquals("学会了", text(row, R.id.count_textview));
		waitFor(() -> ((ImageView) row.findViewById(R.id.image_imageview)).getDrawable() != null);
		// an entry the server sent without its course shows without the picture
		MyCommentListModel.getInstance().getcommentlist().get(0).setMyCommentListCourseDataItem(null);
		// Reading row 0 again after the course item is cleared redraws it; the text must still
		// show with no course attached.
		assertEquals("学会了", text(row(list, 0), R.id.count_textview));

		// With the server gone, a pull-down must end with the connection error toast and the pull
		// header back at height 0.
		noServer();
		pullDown(list);
		waitFor(() -> toast().equals(screen.getString(R.string.TKN_connet_wrong)));
		assertEquals(0, pullHeight(list));
	}

	@Test
	public void repliesToMeSayWhoWhatAndOpenTheShow() throws Exception {
		// Two entries are expected: other's reply 马上发 to my comment on their show (row 1) and
		// other's comment 好看 on my show (row 0); my own comment 谢谢 is not listed.
		JSONObject me = logIn(user()), other = user();
		String theirs = String.valueOf(post(other, "他的妆"));
		Object commentid = call(me, "017", "Showid", theirs, "Content", "求教程").get("Commentid");
		call(other, "018", "Showid", theirs, "Commentid", commentid, "ToUid", me.get("Uid"), "Content", "马上发");
		int show = post(me, "我的妆");
		call(other, "017", "Showid", String.valueOf(show), "Content", "好看");
		call(me, "017", "Showid", String.valueOf(show), "Content", "谢谢");
		ReplyMeListActivity screen = start(ReplyMeListActivity.class, null);
		XListView list = screen.findViewById(R.id.reply_Listview);
		waitFor(() -> data(list).getCount() == 2);
		assertEquals(other.getString("Nickname") + " 马上发", text(row(list, 1), R.id.username_textview) + " "
				+ text(row(list, 1), R.id.meno_textview));
		// Rows 1 and 0 are clicked at positions 2 and 1, one past their row index because of the
		// header; each opens the show its entry came from.
		list.performItemClick(row(list, 1), 2, 0);
		assertEquals(theirs, String.valueOf(next(screen, ShowPictureDetailsActivity.class).getIntExtra("Showid", 0)));
		View row = row(list, 0);
		assertEquals(other.getString("Nickname") + " 好看", text(row, R.id.username_textview) + " " + text(row, R.id.meno_textview));
		waitFor(() -> ((ImageView) row.findViewById(R.id.image_imageview)).getDrawable() != null);
		list.performItemClick(row, 1, 0);
		assertEquals(show, next(screen, ShowPictureDetailsActivity.class).getIntExtra("Showid", 0));
	}

	@Test
	public void anotherUsersPageFollowUnfollowAndBackToTop() throws Exception {
		JSONObject me = logIn(user()), seed = seed();
		// Viewing my own uid must hide the follow button; that page is torn down before the seed
		// account's page is opened.
		ActivityController<TaActivity> myPage = Robolectric.buildActivity(TaActivity.class,
				new Intent().putExtra("uid", me.getString("Uid"))).setup();
		waitFor(() -> me.optString("Nickname").equals(text(myPage.get(), R.id.textview_name)));
		assertEquals(View.GONE, myPage.get().findViewById(R.id.followed_imageview).getVisibility());
		myPage.pause().stop().destroy();

		// Code 033 with ViewUid fetches the seed account's page; its Total and first Showid set
		// what the screen must show, with at most 20 cells on the first page.
		JSONObject page = call(null, "033", "ViewUid", seed.get("Uid"));
		TaActivity ta = start(TaActivity.class, new Intent().putExtra("uid", seed.getString("Uid")));
		waitFor(() -> "美妆达人".equals(text(ta, R.id.textview_name)));
		assertEquals("分享每天的妆容", text(ta, R.id.textview_des));
		ImageView head = ta.findViewById(R.id.imageview_head);
		waitFor(() -> head.getDrawable() != null);
		XWaterListView list = ta.findViewById(R.id.tashowListview);
		assertEquals(Math.min(20, page.getInt("Total")), cells(list).getChildCount());
		cells(list).getChildAt(0).performClick();
		assertEquals(page.getJSONArray("ShowList").getJSONObject(0).getInt("Showid"),
				next(ta, ShowPictureDetailsActivity.class).getIntExtra("Showid", 0));

		View follow = ta.findViewById(R.id.followed_imageview);
		assertEquals(R.drawable.follow_normal, background(follow));
		// Each tap toggles the follow on the server; code 031 reports how many users me follows, 1
		// and then 0.
		follow.performClick();
		waitFor(() -> background(follow) == R.drawable.has_followed);
		assertEquals(1, call(me, "031").getInt("Total"));
		follow.performClick();
		waitFor(() -> background(follow) == R.drawable.follow_normal);
		assertEquals(0, call(me, "031").getInt("Total"));

		// scrollTo gives a known offset of 50; the top button must bring it back to 0, which is
		// waited for rather than checked at once.
		list.scrollTo(0, 50);
		assertEquals(50, list.getScrollY());
		ta.findViewById(R.id.meifatop_btn).performClick();
		waitFor(() -> list.getScrollY() == 0);
	}
}
