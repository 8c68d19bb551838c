/*
 * Shows one show's header and its paged comments, and sends likes, favourites, follows, comments
 * and replies through the process-wide ShowPictureDetailsModel. Each request goes out through the
 * model, and its answer comes back through update, where the JsonState picks which part of the
 * screen is redrawn from the model's data. replyposition and replyToUid hold the reply target
 * between setReply and the model's answer, and aftersend resets them. Observation stops in onPause
 * and starts again in onResume, so answers that arrive while the screen is hidden are not drawn
 * here, and onRestart requests everything again.
 */
package com.dranevel.photoshop.show;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.circleimageview.CircleImageView;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.data.HomePictureDetailsCommentListData;
import com.dranevel.photoshop.data.HomePictureDetailsHeaderData;
import com.dranevel.photoshop.data.HomePictureDetailsLowerCommentListData;
import com.dranevel.photoshop.data.HomePitureDetailsPraiseData;
import com.dranevel.photoshop.data.PictureData;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.login.LoginActivity;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.me.TaActivity;
import com.dranevel.photoshop.util.FlowLayout;
import com.dranevel.photoshop.util.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Observable;
import java.util.Observer;

/**
 * 展示详情：头部（作者、图片、标签、赞、收藏、点赞的人）加评论列表，底部评论框。
 * Extras: "Showid" (int), optional "ShowImageHttp" shown before the header loads.
 * The model is process-wide, so a screen coming back (from another details screen, Ta's page or
 * login) loads its show again.
 */
public class ShowPictureDetailsActivity extends HeadActivity implements
		XListView.IXListViewListener, Observer {

	/**
	 * Singleton shared with every other details screen; this screen drops its reference in
	 * onDestroy.
	 */
	private ShowPictureDetailsModel model;
	/**
	 * Sent with every request as text; a missing "Showid" extra gives "0".
	 */
	private String Showid;
	private XListView details_listview;
	private ShowPictureDetailsAdapter adapter;
	private CircleImageView head_imageview;
	private TextView nickname_textview, showname_textview, time_textview, content_textview;
	private TextView like_textview, fav_textview;
	private Button follow_button, send_button;
	private LinearLayout picture_linearlayout, praise_linearlayout;
	private FlowLayout tag_linearlayout;
	private EditText comment_edittext;
	/**
	 * true when the comment page being asked for starts the list again (send_all), false for the
	 * next page (onLoadMore); the same flag later goes to addcommentlist.
	 */
	private boolean comment_resh = true;
	/**
	 * Like count shown by setPraise; it is taken from the header, then moved by one at a time in
	 * freshlike.
	 */
	private int PraiseCount = 0;
	// 关注按钮下次发送的动作
	private String Act = "follow";
	// 回复的评论位置 (-1: 评论作品) 与被回复人
	private int replyposition = -1;
	private String replyToUid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showpicturedetailsactivity);
		model = ShowPictureDetailsModel.getInstance();
		// java.util.Observable adds an observer only once, so adding it again in onResume does not
		// cause double updates.
		model.addObserver(this);
		// 共用的 model 里可能还是上一个作品的评论
		model.getHomePictureDetailsCommentListData().clear();
		Showid = String.valueOf(getIntent().getIntExtra("Showid", 0));
		initlayout();
		// Closed by cancelProgressDialog at the model's first answer, whatever its state.
		showProgressDialog();
		send_all();
	}

	private void initTobBar() {
		Init(getString(R.string.show_details_title), true);
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initlayout() {
		initTobBar();
		View head = getLayoutInflater().inflate(R.layout.showpicturedetails_head, null);
		head_imageview = (CircleImageView) head.findViewById(R.id.head_imageview);
		nickname_textview = (TextView) head.findViewById(R.id.nickname_textview);
		follow_button = (Button) head.findViewById(R.id.follow_button);
		showname_textview = (TextView) head.findViewById(R.id.showname_textview);
		time_textview = (TextView) head.findViewById(R.id.time_textview);
		content_textview = (TextView) head.findViewById(R.id.content_textview);
		picture_linearlayout = (LinearLayout) head.findViewById(R.id.picture_linearlayout);
		tag_linearlayout = (FlowLayout) head.findViewById(R.id.tag_linearlayout);
		like_textview = (TextView) head.findViewById(R.id.like_textview);
		fav_textview = (TextView) head.findViewById(R.id.fav_textview);
		praise_linearlayout = (LinearLayout) head.findViewById(R.id.praise_linearlayout);
		// Starts as not liked and not faved with a count of 0 until freshhead sets the real state.
		setPraise(false);
		setFav(false);

		// 列表里的图片，头部到了再换成作品的全部图片
		String img = getIntent().getStringExtra("ShowImageHttp");
		// The placeholder is shown only when the list passed its picture; removeAllViews in
		// freshhead drops it once the header arrives.
		if (img != null) {
			ImageView iv = new ImageView(this);
			iv.setAdjustViewBounds(true);
			picture_linearlayout.addView(iv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ImageLoader.getInstance().displayImage(img, iv);
		}

		like_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a login the tap only opens the login screen; the click itself is not
				// repeated afterwards.
				if (checkLogin())
					model.send_picture_like(Showid);
			}
		});
		fav_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkLogin())
					model.send_picture_fav(Showid);
			}
		});
		follow_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Act is "follow" or "cancel" as set by setFollow, so each tap asks for the
				// opposite of the state shown.
				if (checkLogin())
					model.send_Followed(model.getHomePictureDetailsHeaderData().getUid(), Act);
			}
		});

		details_listview = (XListView) findViewById(R.id.details_listview);
		// The inflated head becomes a list header, so it scrolls together with the comments.
		details_listview.addHeaderView(head);
		// The adapter gets the model's comment list; the position tags on its views index into
		// that same list in the listeners below.
		adapter = new ShowPictureDetailsAdapter(details_listview, this,
				model.getHomePictureDetailsCommentListData());
		// 文字: 回复那条回复的作者; 头像: 打开评论人的主页; 回复图标: 回复该评论
		adapter.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tag "评论位置,回复位置"
				String[] tag = ((String) v.getTag()).split(",");
				// E.g. tag "3,1" picks reply 1 under comment 3: the reply goes to that reply's
				// author but is filed under comment 3 through replyposition.
				int position = Integer.parseInt(tag[0]);
				HomePictureDetailsLowerCommentListData lower = model
						.getHomePictureDetailsCommentListData().get(position)
						.gethomepicturedetailslowerCommentlistdataData()
						.get(Integer.parseInt(tag[1]));
				setReply(position, lower.getUid(), lower.getNickname());
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The avatar and reply-icon tags carry the comment's position in the model's list
				// as an Integer.
				int position = (Integer) v.getTag();
				Intent intent = new Intent(ShowPictureDetailsActivity.this, TaActivity.class);
				intent.putExtra("uid", model.getHomePictureDetailsCommentListData()
						.get(position).getUid());
				startActivity(intent);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				HomePictureDetailsCommentListData c = model
						.getHomePictureDetailsCommentListData().get(position);
				setReply(position, c.getUid(), c.getNickname());
			}
		});
		details_listview.setAdapter(adapter);
		details_listview.setXListViewListener(this);
		// Loading more stays off until the first comment page arrives in fresh_commentlist.
		details_listview.setPullLoadEnable(false);

		comment_edittext = (EditText) findViewById(R.id.comment_edittext);
		send_button = (Button) findViewById(R.id.send_button);
		send_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send_comment();
			}
		});
	}

	private void send_all() {
		// A full reload always starts the comments again from the first page, together with the
		// header.
		comment_resh = true;
		model.send_picture_header(Showid);
		model.send_picture_list(Showid, comment_resh);
	}

	// 未登录时打开登录界面
	private boolean checkLogin() {
		if (MyApplication.getInstance().isLogin())
			return true;
		// Returning false makes the caller drop its action.
		startActivity(new Intent(ShowPictureDetailsActivity.this, LoginActivity.class));
		return false;
	}

	private void setReply(int position, String toUid, String nickname) {
		if (!checkLogin())
			return;
		replyposition = position;
		replyToUid = toUid;
		// The hint names the person being answered; the target is kept until aftersend or the next
		// setReply.
		comment_edittext.setHint(getString(R.string.show_reply_hint, nickname));
		comment_edittext.requestFocus();
	}

	private void send_comment() {
		if (!checkLogin())
			return;
		String content = comment_edittext.getText().toString().trim();
		// The text is trimmed first, so a box holding only whitespace gives a toast and sends no
		// request and shows no dialog.
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.show_comment_empty);
			return;
		}
		showProgressDialog();
		// replyposition >= 0 means a reply: the model gets the person answered plus the commentid
		// of the comment at that position; -1 posts a comment on the show itself.
		if (replyposition >= 0) {
			model.send_picture_commenttocomment(Showid, content, replyToUid, model
					.getHomePictureDetailsCommentListData().get(replyposition).getCommentid());
		} else {
			model.send_picture_comment(Showid, content);
		}
	}

	// 评论或回复发出后清空输入框，回到评论作品
	private void aftersend() {
		adapter.notifyDataSetChanged();
		comment_edittext.setText("");
		// This reset must come after the model has used replyposition; update's SECCUSEE_SIX
		// branch calls the model before aftersend for that reason.
		replyposition = -1;
		replyToUid = null;
		comment_edittext.setHint(R.string.show_comment_hint);
	}

	private void setPraise(boolean praise) {
		// show_like and show_liked are format strings given PraiseCount, so the count is redrawn
		// with every state change.
		like_textview.setText(getString(praise ? R.string.show_liked : R.string.show_like, PraiseCount));
		like_textview.setSelected(praise);
	}

	private void setFav(boolean fav) {
		fav_textview.setText(fav ? R.string.show_faved : R.string.show_fav);
		fav_textview.setSelected(fav);
	}

	private void setFollow(boolean followed) {
		follow_button.setText(followed ? R.string.show_followed : R.string.show_follow);
		// Act is the action the next follow tap sends: after following it is "cancel", otherwise
		// "follow".
		Act = followed ? "cancel" : "follow";
	}

	private void freshhead() {
		HomePictureDetailsHeaderData h = model.getHomePictureDetailsHeaderData();
		// model.addheadlist runs before getPicturetextlist, getLablelist and getPraisepeoplelist
		// are read further down.
		model.addheadlist();
		ImageLoader.getInstance().displayImage(h.getHeadimg(), head_imageview);
		nickname_textview.setText(h.getNickname());
		showname_textview.setText(h.getShowname());
		time_textview.setText(h.getDate());
		content_textview.setText(h.getContent());
		// 自己的作品不显示关注
		follow_button.setVisibility(h.getUid().equals(UserData.getInstance().getUid())
				? View.GONE : View.VISIBLE);
		// Follow, like and favourite state and the like count all come from the header, replacing
		// any changes made locally since the last load.
		setFollow(h.getFollowed());
		PraiseCount = h.getPraiseCount();
		setPraise(h.getPraise());
		setFav(h.getFav());

		// 图片按 Size 的宽高比铺满宽度
		picture_linearlayout.removeAllViews();
		// 头部左右各留 12dp
		int width = getResources().getDisplayMetrics().widthPixels - dip2px(24);
		// Each picture is as wide as the header; its height keeps the Size aspect. E.g. a 1080 px
		// screen at density 3 gives width 1080 - 72 = 1008, and Size 800 by 600 gives 1008 * 600 /
		// 800 = 756 px. Multiplying before dividing keeps the integer result close. Both sizes
		// must parse as integers and the width must not be zero.
		for (PictureData pd : model.getPicturetextlist()) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
					width * Integer.parseInt(pd.getHeight()) / Integer.parseInt(pd.getWidth()));
			// Leaves a 6dp gap under each picture.
			params.setMargins(0, 0, 0, dip2px(6));
			picture_linearlayout.addView(iv, params);
			ImageLoader.getInstance().displayImage(pd.getUrl(), iv);
		}

		tag_linearlayout.removeAllViews();
		for (String s : model.getLablelist()) {
			TextView mTag = new TextView(this);
			mTag.setText(s);
			// This padding is in raw pixels, not dp.
			mTag.setPadding(8, 5, 8, 5);
			mTag.setGravity(Gravity.CENTER);
			mTag.setTextSize(12f);
			mTag.setTextColor(getResources().getColor(R.color.name_red));
			tag_linearlayout.addView(mTag, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		praise_linearlayout.removeAllViews();
		for (HomePitureDetailsPraiseData p : model.getPraisepeoplelist()) {
			// -1 appends each head, keeping the order the model gives.
			addPraiseHead(p.getUid(), p.getHeadimg(), -1);
		}
	}

	// 点赞的人的头像，tag 为其 uid
	private void addPraiseHead(String uid, String headimg, int index) {
		CircleImageView iv = new CircleImageView(this);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setTag(uid);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(30), dip2px(30));
		params.setMargins(0, 0, dip2px(6), 0);
		// index -1 appends; 0 puts the head first, as freshlike does for the user's own like.
		praise_linearlayout.addView(iv, index, params);
		ImageLoader.getInstance().displayImage(headimg, iv);
	}

	// 019 只回新的状态，人数和头像在这里跟着改
	private void freshlike() {
		boolean praise = model.getPraise();
		// The user's own head is found by its uid tag, which addPraiseHead sets.
		View mine = praise_linearlayout.findViewWithTag(UserData.getInstance().getUid());
		// The count and heads change only when the new state differs from what is shown, so a
		// repeated answer does not count twice: e.g. 5 likes, now liked and no own head gives 6
		// with the head in front.
		if (praise && mine == null) {
			PraiseCount++;
			addPraiseHead(UserData.getInstance().getUid(), UserData.getInstance().getHeadimg(), 0);
		} else if (!praise && mine != null) {
			PraiseCount--;
			praise_linearlayout.removeView(mine);
		}
		setPraise(praise);
	}

	private void fresh_commentlist() {
		// Once a comment page has arrived, pulling up may load the next one.
		details_listview.setPullLoadEnable(true);
		details_listview.stopRefresh();
		details_listview.stopLoadMore();
		// comment_resh tells the model whether this page starts the list again or follows the
		// pages already shown.
		model.addcommentlist(comment_resh);
		adapter.notifyDataSetChanged();
		if (model.getMore())
			details_listview.setMore();
		else
			details_listview.setNomore();
	}

	private int dip2px(float dpValue) {
		// Adding 0.5f rounds to the nearest pixel: e.g. 30dp at density 2.75 is 82.5, plus 0.5
		// gives 83.
		return (int) (dpValue * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void update(Observable observable, Object data) {
		// The notification argument is a JsonModel.JsonState; the cast is unchecked.
		Enum<JsonModel.JsonState> e = (Enum<JsonModel.JsonState>) data;
		// Every answer, success or error, closes the waiting dialog.
		cancelProgressDialog();
		if (e == JsonModel.JsonState.SECCUSEE) {
			freshhead();
		} else if (e == JsonModel.JsonState.SECCUSEE_TWO) {
			fresh_commentlist();
		} else if (e == JsonModel.JsonState.SECCUSEE_THREE) {
			model.addheadreplylist();
			aftersend();
		} else if (e == JsonModel.JsonState.SECCUSEE_SIX) {
			// The model call must come before aftersend, which resets replyposition to -1.
			model.addheadreplytorepleylist(replyposition);
			aftersend();
		} else if (e == JsonModel.JsonState.SECCUSEE_FOUR) {
			freshlike();
		} else if (e == JsonModel.JsonState.SECCUSEE_FIVE) {
			setFav(model.getFav());
		} else if (e == JsonModel.JsonState.SECCUSEE_SEVEN) {
			setFollow(model.getFollow());
		} else if (e == JsonModel.JsonState.ERROR
				|| e == JsonModel.JsonState.ERROR_NO_CONNECT) {
			// On any error, the pull-to-refresh or load-more that is running is ended before the
			// toast.
			details_listview.stopRefresh();
			details_listview.stopLoadMore();
			showToastLong(R.string.TKN_connet_wrong);
		} else {
			// SECCUSEE_ERROR_*: 服务器的说明
			details_listview.stopRefresh();
			details_listview.stopLoadMore();
			showToastLong(JsonModel.ErrorString);
		}
	}

	@Override
	public void onRefresh() {
		send_all();
	}

	@Override
	public void onLoadMore() {
		// Marks the next comment page as a continuation for fresh_commentlist.
		comment_resh = false;
		model.send_picture_list(Showid, comment_resh);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// 别的详情页可能改了共用的评论列表；登录回来后赞、收藏、关注的状态也要重新取
		adapter.notifyDataSetChanged();
		send_all();
	}

	@Override
	public void onResume() {
		// Observing starts again before super.onResume; answers sent while this screen was paused
		// were not received.
		model.addObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// While paused, answers from the shared model are not drawn here.
		model.deleteObserver(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		model.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		model.deleteObserver(this);
		// Drops this screen's reference to the shared model after unregistering from it.
		model = null;
		super.onDestroy();
	}
}
