/*
 * Shows one course: a list header with its pictures, labels and like and favourite counts, then a
 * paged comment list, with a comment box at the bottom. All network work goes through a
 * CourseDetailsModel that this screen observes. Each request ends in update(), which acts on the
 * JsonState the model reports. Liking, favouriting and sending all require a login. The reply
 * target picked from the list decides whether sending posts a new comment or a reply.
 */
package com.dranevel.photoshop.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.data.HomePictureDetailsCommentListData;
import com.dranevel.photoshop.data.HomePictureDetailsLowerCommentListData;
import com.dranevel.photoshop.data.PictureData;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.login.LoginActivity;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.show.ShowPictureDetailsAdapter;
import com.dranevel.photoshop.util.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Observable;
import java.util.Observer;

/**
 * 教程详情: 头部(图片, 名称, 日期, 标签, 赞, 收藏) 加评论列表, 底部评论框.
 * Extras: "Courseid" (String), optional "Date" and "ShowImageHttp" shown before the header loads.
 */
public class CourseDetailsActivity extends HeadActivity implements XListView.IXListViewListener, Observer {
	private CourseDetailsModel model;
	private String Courseid;
	private XListView listview;
	private ShowPictureDetailsAdapter adapter;
	private ImageView course_imageview;
	private TextView coursename_textview, date_textview, label_textview;
	private TextView like_textview, fav_textview, commentcount_textview;
	private LinearLayout detail_layout;
	private EditText comment_edittext;
	private Button send_button;
	/**
	 * True on the first load and on refresh, false on load-more. showList reads it when the page
	 * arrives to decide between replacing and appending.
	 */
	private boolean resh = true;
	// 回复的评论位置 (-1: 评论教程) 与被回复人
	private int replyposition = -1;
	private String replyToUid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursedetailsactivity);
		Courseid = getIntent().getStringExtra("Courseid");
		model = new CourseDetailsModel();
		model.addObserver(this);
		initlayout();
		// The first result to reach update() dismisses this dialog, whichever request it answers.
		showProgressDialog();
		// The header and the first comment page are requested together, and each result reaches
		// update() separately.
		model.send_course_header(Courseid);
		model.send_course_list(Courseid, resh);
	}

	private void initlayout() {
		Init(getString(R.string.course_details_title), true);
		button_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		View head = getLayoutInflater().inflate(R.layout.coursedetails_head, null);
		course_imageview = (ImageView) head.findViewById(R.id.course_imageview);
		coursename_textview = (TextView) head.findViewById(R.id.coursename_textview);
		date_textview = (TextView) head.findViewById(R.id.date_textview);
		label_textview = (TextView) head.findViewById(R.id.label_textview);
		detail_layout = (LinearLayout) head.findViewById(R.id.detail_layout);
		like_textview = (TextView) head.findViewById(R.id.like_textview);
		fav_textview = (TextView) head.findViewById(R.id.fav_textview);
		commentcount_textview = (TextView) head.findViewById(R.id.commentcount_textview);
		// The date and image from the extras fill the header until the header reply arrives.
		// showHead then overwrites them.
		date_textview.setText(getIntent().getStringExtra("Date"));
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("ShowImageHttp"), course_imageview);
		like_textview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkLogin())
					model.send_like(Courseid);
			}
		});
		fav_textview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkLogin())
					model.send_fav(Courseid);
			}
		});
		// Shows the model's starting values (zero counts, flags off) until the header loads.
		showCounts();

		listview = (XListView) findViewById(R.id.coursedetails_listview);
		listview.setCacheColorHint(Color.TRANSPARENT);
		// false makes the header row unselectable.
		listview.addHeaderView(head, null, false);
		// The adapter holds the model's own comment list, so changes the model makes show up after
		// notifyDataSetChanged.
		adapter = new ShowPictureDetailsAdapter(listview, this, model.getCommentlist());
		// 文字: 回复那条回复的作者; 头像: 无; 回复图标: 回复该评论
		adapter.setListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tag has the form "commentIndex,replyIndex". For example, "2,0" picks the
				// first reply of the third comment, and that reply's author becomes the reply
				// target.
				String[] tag = ((String) v.getTag()).split(",");
				int position = Integer.parseInt(tag[0]);
				HomePictureDetailsLowerCommentListData lower = model.getCommentlist().get(position)
						.gethomepicturedetailslowerCommentlistdataData().get(Integer.parseInt(tag[1]));
				setReply(position, lower.getUid(), lower.getNickname());
			}
		}, null, new View.OnClickListener() {
			public void onClick(View v) {
				// Here the tag is the comment's index in the model's comment list.
				int position = (Integer) v.getTag();
				HomePictureDetailsCommentListData c = model.getCommentlist().get(position);
				setReply(position, c.getUid(), c.getNickname());
			}
		});
		listview.setAdapter(adapter);
		listview.setXListViewListener(this);
		// Load-more stays off until showList turns it on when the first page arrives.
		listview.setPullLoadEnable(false);

		comment_edittext = (EditText) findViewById(R.id.comment_edittext);
		send_button = (Button) findViewById(R.id.send_button);
		send_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
	}

	/**
	 * Returns false after opening the login screen, so callers simply skip their action.
	 */
	private boolean checkLogin() {
		if (MyApplication.getInstance().isLogin())
			return true;
		startActivity(new Intent(CourseDetailsActivity.this, LoginActivity.class));
		return false;
	}

	private void setReply(int position, String toUid, String nickname) {
		// The SECCUSEE_SIX handler later uses this index to replace the comment, so it must still
		// point at the same comment when the reply returns.
		replyposition = position;
		replyToUid = toUid;
		comment_edittext.setHint(getString(R.string.course_reply_hint, nickname));
		comment_edittext.requestFocus();
	}

	private void clearReply() {
		replyposition = -1;
		replyToUid = null;
		comment_edittext.setHint(R.string.course_comment_hint);
	}

	private void send() {
		if (!checkLogin())
			return;
		String content = comment_edittext.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.course_comment_empty);
			return;
		}
		showProgressDialog();
		// A reply sends the target user and the id of the comment at replyposition. Otherwise the
		// text is posted as a new comment on the course.
		if (replyposition >= 0) {
			model.send_commenttocomment(Courseid, content, replyToUid,
					model.getCommentlist().get(replyposition).getCommentid());
		} else {
			model.send_comment(Courseid, content);
		}
	}

	private void showCounts() {
		like_textview.setText(getString(R.string.course_like, model.getPraiseCount()));
		like_textview.setSelected(model.getPraise());
		fav_textview.setText(model.getFav() ? R.string.course_faved : R.string.course_fav);
		fav_textview.setSelected(model.getFav());
		commentcount_textview.setText(getString(R.string.course_comment_count, model.getCommentCount()));
	}

	/**
	 * addheadlist must run first, because every line below reads what it parsed from the latest
	 * header reply.
	 */
	private void showHead() {
		model.addheadlist();
		ImageLoader.getInstance().displayImage(model.getCourse().getImg(), course_imageview);
		coursename_textview.setText(model.getCourse().getCoursename());
		date_textview.setText(model.getCourse().getDate());
		label_textview.setText(TextUtils.join("  ", model.getLablelist()));
		// 教程图片, 按宽高比铺满宽度
		detail_layout.removeAllViews();
		int width = getResources().getDisplayMetrics().widthPixels;
		for (PictureData pd : model.getPicturetextlist()) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			int height = LinearLayout.LayoutParams.WRAP_CONTENT;
			try {
				// Scales each picture to the screen width while keeping its ratio. For example,
				// width 1080 and Size [600, 800] give 1080*800/600 = 1440. A missing or
				// non-numeric size, or a width of 0, throws, and the view falls back to
				// wrap_content with adjusted bounds.
				height = width * Integer.parseInt(pd.getHeight()) / Integer.parseInt(pd.getWidth());
			} catch (RuntimeException e) {
				iv.setAdjustViewBounds(true);
			}
			detail_layout.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			ImageLoader.getInstance().displayImage(pd.getUrl(), iv);
		}
		showCounts();
	}

	private void showList() {
		// Pull-to-load is enabled only once a page has arrived.
		listview.setPullLoadEnable(true);
		listview.stopRefresh();
		listview.stopLoadMore();
		// Merges the page before notifying the adapter. resh holds the value set by the latest
		// onRefresh or onLoadMore, or true on the first load.
		model.addcommentlist(resh);
		adapter.notifyDataSetChanged();
		if (model.getMore())
			listview.setMore();
		else
			listview.setNomore();
	}

	@Override
	public void update(Observable observable, Object data) {
		JsonModel.JsonState e = (JsonModel.JsonState) data;
		// Every result dismisses the progress dialog, including results of like and favourite,
		// which never showed it.
		cancelProgressDialog();
		switch (e) {
		case SECCUSEE:
			showHead();
			break;
		case SECCUSEE_TWO:
			showList();
			break;
		case SECCUSEE_THREE:
			// The new comment goes to the top of the list, and the comment count shown goes up by
			// one.
			model.addheadreplylist();
			adapter.notifyDataSetChanged();
			comment_edittext.setText("");
			showCounts();
			break;
		case SECCUSEE_SIX:
			// Replaces the replied-to comment with the server's copy, then resets the box to
			// commenting on the course.
			model.addheadreplytorepleylist(replyposition);
			adapter.notifyDataSetChanged();
			comment_edittext.setText("");
			clearReply();
			break;
		case SECCUSEE_FOUR:
		case SECCUSEE_FIVE:
			showCounts();
			break;
		case SECCUSEE_ERROR:
		case SECCUSEE_ERROR_TWO:
		case SECCUSEE_ERROR_THREE:
		case SECCUSEE_ERROR_FOUR:
		case SECCUSEE_ERROR_FIVE:
		case SECCUSEE_ERROR_SIX:
			// Failures stop both list indicators so a pending pull does not keep spinning. These
			// states show the message stored in JsonModel.ErrorString.
			listview.stopRefresh();
			listview.stopLoadMore();
			showToastLong(JsonModel.ErrorString);
			break;
		default:
			listview.stopRefresh();
			listview.stopLoadMore();
			// Covers ERROR, ERROR_NO_CONNECT and any other state not listed above.
			showToastLong(R.string.TKN_connet_wrong);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh reloads the header as well, so counts and pictures update together with page
		// one.
		resh = true;
		model.send_course_header(Courseid);
		model.send_course_list(Courseid, resh);
	}

	@Override
	public void onLoadMore() {
		resh = false;
		model.send_course_list(Courseid, resh);
	}

	@Override
	public void onDestroy() {
		// Removing the observer stops later results from reaching this destroyed screen.
		model.deleteObserver(this);
		super.onDestroy();
	}
}
