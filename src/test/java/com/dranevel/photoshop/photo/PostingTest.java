/*
 * Covers posting a show: the choose-picture dialog, the camera, the album's folder and gallery
 * screens, the compose screen with its picture cells and tags, the big previews, and sending to
 * the server field of AppTestBase. Chosen pictures and tags live in MyApplication (getGalleryList
 * and choosetag), shared by every screen in the flow, so the tests read them directly and expect
 * them emptied after a send. HostPictures acts as MediaStore for pictures seeded by store and for
 * the scanner call the camera flow makes. shoot writes the photo file a capture intent asks for
 * before answering it.
 */
package com.dranevel.photoshop.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevel.photoshop.AppTestBase;
import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.CustomGalleryData;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.login.LoginActivity;
import com.dranevel.photoshop.main.TabHostActivity;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.show.ShowPictureListActivity;
import com.dranevel.photoshop.show.ShowPictureListModel;
import com.dranevel.photoshop.util.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class PostingTest extends AppTestBase {

	@Before
	public void freshModels() {
		SendTextAndImgActivityModel.getInstance().clean();
		ShowPictureListModel.getInstance().clean();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A real picture file of that size (an Android bitmap compressed to JPEG). */
	private static File picture(File file, int width, int height) throws Exception {
		// Creates missing folders so a path from a capture intent or a test folder can be written;
		// the picture is one solid colour at JPEG quality 90.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 60, 90));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Plays the host's camera: writes a photo where the started capture intent asks, answers OK. */
	private static void shoot(Activity a, int width, int height) throws Exception {
		shoot(a, a, width, height);
	}

	/** The same, answering the screen made anew from the asking one's saved state. */
	private static void shoot(Activity a, Activity to, int width, int height) throws Exception {
		// The capture intent is read from the asking activity, but the result goes to to, which
		// after a restore is a different instance.
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width, height);
		shadowOf(to).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Plays the host's picture store (MediaStore images) and its scanner, which the camera intent asks. */
	public static class HostPictures extends ContentProvider {
		/**
		 * Rows in insertion order, one list per provider instance; a row's _ID is its position
		 * plus 1.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		/**
		 * Any method name returns the argument path as a file Uri under EXTRA_STREAM, as MeTest's
		 * scanner does.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// The id is written into the stored values so a query for _ID gets it back; the
			// returned Uri ends in the same number, e.g. the first insert gets _ID 1 and a Uri
			// ending in /1.
			values.put(MediaStore.Images.Media._ID, rows.size() + 1);
			rows.add(values);
			return uri.buildUpon().appendPath(String.valueOf(rows.size())).build();
		}

		/**
		 * Ignores the selection and sort: every stored row comes back in insertion order with only
		 * the asked columns, and a column a row lacks reads as null.
		 */
		public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(columns);
			for (ContentValues row : rows) {
				Object[] values = new Object[columns.length];
				for (int c = 0; c < columns.length; c++) values[c] = row.get(columns[c]);
				cursor.addRow(values);
			}
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri u) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Writes a width x 30 picture into the folder and records its path with the folder name as
	 * bucket, the values the folder list is expected to show.
	 */
	private static String store(File folder, String name, int width) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, picture(new File(folder, name), width, 30).getAbsolutePath());
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
		MyApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return values.getAsString(MediaStore.Images.Media.DATA);
	}

	private static int shownWidth(Activity a, int id) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	/**
	 * With id 0 the row's own children are the TextViews; otherwise each child is searched for id.
	 * Hidden ones are skipped, so only shown tags are listed.
	 */
	private static List<String> texts(ViewGroup row, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			TextView t = (TextView) (id == 0 ? row.getChildAt(i) : row.getChildAt(i).findViewById(id));
			if (t.getVisibility() == View.VISIBLE) texts.add(t.getText().toString());
		}
		return texts;
	}

	/**
	 * Paths of the pictures currently chosen, in the order MyApplication keeps them.
	 */
	private static List<String> chosen() {
		List<String> paths = new ArrayList<String>();
		for (CustomGalleryData picture : MyApplication.getInstance().getGalleryList()) paths.add(picture.getSdcardPath());
		return paths;
	}

	/** Picture i of the album grid, three a row. */
	private static String tapPicture(ShowImgGalleryActivity a, int i) {
		// The grid is a ListView of rows of three: picture i sits in row i / 3, cell i % 3, so i =
		// 4 is row 1, second cell. A fresh row view is built with a null convertView and its cell
		// clicked.
		ListView grid = (ListView) a.findViewById(R.id.gridGallery);
		grid.getAdapter().getView(i / 3, null, grid)
				.findViewById(new int[] { R.id.me_view_image1, R.id.me_view_image2, R.id.me_view_image3 }[i % 3]).performClick();
		return ((ShowImgGalleryAdapter) grid.getAdapter()).getItem(i).getSdcardPath();
	}

	@Test
	public void aPhotoPostedFromTheFeedWithTagsIsFirstOnTheNewPage() throws Exception {
		Robolectric.buildContentProvider(HostPictures.class).create(MediaStore.AUTHORITY);
		logIn(user());
		ShowPictureListActivity feed = start(ShowPictureListActivity.class, null);
		feed.findViewById(R.id.right_imageview).performClick();
		ActivityController<MainChoosePictureDialogActivity> dialog = Robolectric.buildActivity(
				MainChoosePictureDialogActivity.class, next(feed, MainChoosePictureDialogActivity.class)).setup();
		dialog.get().findViewById(R.id.takephoto_textview).performClick();
		// the app's process ends while the camera is open; the dialog comes back from its saved state
		Bundle saved = new Bundle();
		dialog.saveInstanceState(saved);
		// The static filename would survive in this JVM though a real process end loses it;
		// clearing it makes the restored dialog rely on what it put in the Bundle.
		MainChoosePictureDialogActivity.filename = null;
		Activity restored = Robolectric.buildActivity(MainChoosePictureDialogActivity.class).setup(saved).get();
		// The capture intent comes from the first dialog, but the photo result goes to the
		// restored one.
		shoot(dialog.get(), restored, 2000, 1000);
		Activity compose = follow(restored, SendTextAndImgActivity.class);
		// The 2000 x 1000 photo is shown 500 px wide in the first cell; the server later receives
		// it as 1000 x 500.
		assertEquals(500, shownWidth(compose, R.id.imageview0));

		// two more by the add cell's camera; the second seen big and deleted
		for (int i = 1; i <= 2; i++) {
			compose.findViewById(i == 1 ? R.id.imageview1 : R.id.imageview2).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			shoot(compose, 300 * i, 300);
		}
		compose.findViewById(R.id.imageview1).performClick();
		Intent toBig = next(compose, ShowBigImgTwoActivity.class);
		Activity big = start(ShowBigImgTwoActivity.class, toBig);
		// Cell 1 opens the big view on picture 2 of 3; deleting it leaves 2 of 2, so the 600-wide
		// photo moves into cell 1 and cell 2 shows the add picture again.
		assertEquals("2/3", text(big, R.id.Title));
		big.findViewById(R.id.btnchoose).performClick();
		assertEquals("2/2", text(big, R.id.Title));
		big.findViewById(R.id.btnback).performClick();
		// The big view's back is answered with RESULT_CANCELED, yet the deletion must already
		// hold.
		shadowOf(compose).receiveResult(toBig, Activity.RESULT_CANCELED, null);
		assertEquals(600, shownWidth(compose, R.id.imageview1));
		assertEquals(R.drawable.write_add, shadowOf(((ImageView) compose.findViewById(R.id.imageview2)).getDrawable()).getCreatedFromResId());

		// tags: a preset one, then on a second visit a typed one and a preset; a fourth is refused
		ViewGroup tagRow = (ViewGroup) compose.findViewById(R.id.tag_linearlayout);
		// The first visit picks preset tag_001, 晒货; the second types 新娘妆 and adds it, picks
		// tag_004, 彩妆, and the tap on tag_005 is refused as a fourth tag. The row keeps choosing
		// order.
		for (int visit = 0; visit < 2; visit++) {
			tagRow.performClick();
			Intent toTags = next(compose, ChooseTagActivity.class);
			Activity tags = start(ChooseTagActivity.class, toTags);
			if (visit == 0) {
				tags.findViewById(R.id.tag_001_textview).performClick();
			} else {
				((EditText) tags.findViewById(R.id.edit_tag)).setText("新娘妆");
				tags.findViewById(R.id.addtag_button).performClick();
				tags.findViewById(R.id.tag_004_textview).performClick();
				tags.findViewById(R.id.tag_005_textview).performClick();
				assertEquals("最多只能选择3个标签", toast());
			}
			tags.findViewById(R.id.right_textview).performClick();
			back(compose, toTags, tags);
		}
		assertEquals(List.of("晒货", "新娘妆", "彩妆"), texts(tagRow, R.id.tag_textview));

		((EditText) compose.findViewById(R.id.title_edittext)).setText("约会妆");
		((EditText) compose.findViewById(R.id.meno)).setText("淡淡的粉色");
		compose.findViewById(R.id.right_textview).performClick();
		// Runs 50 ms of main-looper time so the send can start before its success toast is polled
		// for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		waitFor(() -> toast().equals("发送成功"));
		next(compose, TabHostActivity.class);
		assertTrue(compose.isFinishing());
		// A successful send clears both the chosen pictures and the chosen tags.
		assertEquals(0, MyApplication.getInstance().getGalleryList().size() + MyApplication.choosetag.size());
		JSONObject show = server.shows.shows.get(0);
		assertEquals("约会妆|淡淡的粉色|[\"晒货\",\"新娘妆\",\"彩妆\"]",
				show.getString("Showname") + "|" + show.getString("Content") + "|" + show.getJSONArray("Label"));
		JSONArray detail = show.getJSONArray("Detail");
		// Sizes as the server received them: the first photo at 1000 x 500 and the kept 600 x 300
		// one; the deleted 300 x 300 photo is absent.
		assertEquals("[1000,500] [600,300]", detail.getJSONObject(0).get("Size") + " " + detail.getJSONObject(1).get("Size"));

		// back on the tabs (the screens above them closed), the feed shows it first on its new page
		pauseScreensLeftOpen();
		Activity again = start(ShowPictureListActivity.class, null);
		// The post must appear on the page reached by meijia_imagebutton, in the first row with
		// its title, tags and both pictures.
		again.findViewById(R.id.meijia_imagebutton).performClick();
		XListView news = (XListView) again.findViewById(R.id.newsListview);
		waitFor(() -> data(news).getCount() > 0);
		View first = row(news, 0);
		assertEquals("约会妆", text(first, R.id.count_textview));
		assertEquals(List.of("晒货", "新娘妆", "彩妆"), texts((ViewGroup) first.findViewById(R.id.tag_linearlayout), 0));
		ViewGroup pictures = (ViewGroup) first.findViewById(R.id.image_linearlayout);
		waitFor(() -> ((ImageView) pictures.getChildAt(0)).getDrawable() != null
				&& ((ImageView) pictures.getChildAt(1)).getDrawable() != null);
	}

	@Test
	public void theAlbumListsFoldersCameraFirstAndPicksAtMostSixInAll() throws Exception {
		Robolectric.buildContentProvider(HostPictures.class).create(MediaStore.AUTHORITY);
		File root = Environment.getExternalStorageDirectory();
		File camera = new File(root, "DCIM/Camera"), weixin = new File(root, "Pictures/Weixin");
		// Three 30-wide pictures in Weixin and seven in Camera with widths 40 to 46, so each can
		// be told apart by width.
		for (int i = 0; i < 3; i++) store(weixin, "w" + i + ".png", 30);
		for (int i = 0; i < 7; i++) store(camera, "c" + i + ".jpg", 40 + i);

		Activity dialog = start(MainChoosePictureDialogActivity.class, null);
		dialog.findViewById(R.id.choosephoto_textview).performClick();
		Activity folders = follow(dialog, ShowImgFolderListActivity.class);
		ListView list = (ListView) folders.findViewById(R.id.list);
		// Two folders, Camera first; its cover is c0, the only 40 px wide picture.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Camera (7)", text(first, R.id.folder_name_textview) + " " + text(first, R.id.folder_count_textview));
		ImageView cover = (ImageView) first.findViewById(R.id.folder_imageview);
		waitFor(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 40);
		list.performItemClick(first, 0, 0);
		Intent toGallery = next(folders, ShowImgGalleryActivity.class);
		assertEquals(camera.getAbsolutePath(), toGallery.getStringExtra("folder_path"));

		ShowImgGalleryActivity gallery = start(ShowImgGalleryActivity.class, toGallery);
		// Seven pictures in rows of three give 3 rows.
		assertEquals(3, ((ListView) gallery.findViewById(R.id.gridGallery)).getAdapter().getCount());
		List<String> picked = new ArrayList<String>();
		// Taps pictures 0 to 6: the seventh is refused at the limit of 6; tapping picture 0 again
		// unselects it, leaving 5 (pictures 1 to 5).
		for (int i = 0; i < 7; i++) picked.add(tapPicture(gallery, i));
		assertEquals("你最多只能选择6张照片", toast());
		tapPicture(gallery, 0);
		assertEquals("5", text(gallery, R.id.fu_num));

		// the chosen ones big: swipe to the second, unselect it, confirm
		gallery.findViewById(R.id.img_watch_big).performClick();
		Activity preview = follow(gallery, ShowBigImgActivity.class);
		((ViewPager) preview.findViewById(R.id.guidePages)).setCurrentItem(1);
		// The pager was moved to item 1, the second chosen picture, picked.get(2); unselecting it
		// leaves pictures 1, 3, 4 and 5.
		preview.findViewById(R.id.btnchoose).performClick();
		assertEquals("4", text(preview, R.id.fu_num));
		preview.findViewById(R.id.img_watch_ok).performClick();
		Activity compose = follow(preview, SendTextAndImgActivity.class);
		assertEquals(List.of(picked.get(1), picked.get(3), picked.get(4), picked.get(5)), chosen());

		// the add cell's album again, the other folder: only two more fit; OK adds them
		compose.findViewById(R.id.imageview4).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		folders = follow(compose, ShowImgFolderListActivity.class);
		((ListView) folders.findViewById(R.id.list)).performItemClick(null, 1, 1);
		gallery = follow(folders, ShowImgGalleryActivity.class);
		// 6 - 4 = 2 more fit: the third tap is refused at the limit of 2, and OK adds the two,
		// making 6 with a 30-wide Weixin picture in cell 5.
		for (int i = 0; i < 3; i++) tapPicture(gallery, i);
		assertEquals("你最多只能选择2张照片", toast());
		gallery.findViewById(R.id.img_watch_ok).performClick();
		compose = follow(gallery, SendTextAndImgActivity.class);
		assertEquals(6, chosen().size());
		assertEquals(30, shownWidth(compose, R.id.imageview5));
	}

	@Test
	public void thePreviewShowsTheFirstPickChosenAndClosedUnconfirmedRedrawsWhatItUnselected() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip");
		for (int i = 0; i < 3; i++) picture(new File(folder, "t" + i + ".jpg"), 30, 30);
		ShowImgGalleryActivity gallery = start(ShowImgGalleryActivity.class, new Intent().putExtra("folder_path", folder.getAbsolutePath()));
		idle();
		// All three pictures are chosen before the preview rounds.
		for (int i = 0; i < 3; i++) tapPicture(gallery, i);
		// twice: the first shown is unselected, then the preview closed
		for (int round = 0; round < 2; round++) {
			gallery.findViewById(R.id.img_watch_big).performClick();
			Intent toPreview = next(gallery, ShowBigImgActivity.class);
			Activity preview = start(ShowBigImgActivity.class, toPreview);
			View chooser = preview.findViewById(R.id.btnchoose);
			assertEquals(R.drawable.image_chooseed_big, shadowOf(chooser.getBackground()).getCreatedFromResId());
			chooser.performClick();
			preview.findViewById(R.id.btnback).performClick();
			back(gallery, toPreview, preview);
		}
		View cells = ((ListView) gallery.findViewById(R.id.gridGallery)).getChildAt(0);
		assertEquals(R.drawable.image_choose, shadowOf(cells.findViewById(R.id.imgChoose2).getBackground()).getCreatedFromResId());
	}

	@Test
	public void theDialogCancelsAndSendingNeedsALoginATitleAndTheServersYes() throws Exception {
		Activity dialog = start(MainChoosePictureDialogActivity.class, null);
		// Both the cancel button and share_view end the dialog.
		dialog.findViewById(R.id.button_cancle).performClick();
		assertTrue(dialog.isFinishing());
		dialog = start(MainChoosePictureDialogActivity.class, null);
		dialog.findViewById(R.id.share_view).performClick();
		assertTrue(dialog.isFinishing());

		Robolectric.buildContentProvider(HostPictures.class).create(MediaStore.AUTHORITY);
		// A tag already in MyApplication.choosetag must appear on a new compose screen.
		MyApplication.choosetag.add("晒货"); // chosen on a compose left earlier
		Activity compose = start(SendTextAndImgActivity.class, null);
		assertEquals(List.of("晒货"), texts((ViewGroup) compose.findViewById(R.id.tag_linearlayout), R.id.tag_textview));
		EditText title = (EditText) compose.findViewById(R.id.title_edittext);
		title.setText("标题");
		// Signed out, send leads to LoginActivity even with a title.
		compose.findViewById(R.id.right_textview).performClick();
		next(compose, LoginActivity.class);

		JSONObject me = logIn(user());
		compose.findViewById(R.id.imageview0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shoot(compose, 300, 300);
		int before = server.shows.shows.size();
		// A title of only spaces counts as empty.
		title.setText("  ");
		compose.findViewById(R.id.right_textview).performClick();
		assertEquals("请输入标题", toast());
		title.setText("标题");
		// With the Session replaced the server refuses, and the show count stays as before.
		TabHostModel.getInstance().getDatabase().setDB("Session", "lapsed");
		compose.findViewById(R.id.right_textview).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		waitFor(() -> toast().equals("请先登录"));
		assertEquals(before, server.shows.shows.size());

		// one more picture, then sent again: both go
		compose.findViewById(R.id.imageview1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shoot(compose, 600, 300);
		// Restoring the real Session lets the send through; both cells' pictures arrive in the
		// post's Detail.
		TabHostModel.getInstance().getDatabase().setDB("Session", me.getString("Session"));
		compose.findViewById(R.id.right_textview).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		waitFor(() -> toast().equals("发送成功"));
		assertEquals(2, server.shows.shows.get(0).getJSONArray("Detail").length());
	}
}
