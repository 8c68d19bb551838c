/*
 * Shows the signed-in user's profile screen. The name, description, friend and follower counts and
 * avatar are read from the UserData singleton. Tapping a row opens profile editing or one of the
 * follow, fan, show, collect, comment and reply lists, and the top-bar icon opens settings. The
 * screen observes the shared MeModel singleton, whose notifications close the progress dialog and
 * show a toast on any state other than SECCUSEE. When the edit screen returns, the name,
 * description and avatar are read again.
 */
package com.dranevel.photoshop.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.circleimageview.CircleImageView;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.set.SetListActivity;
import com.dranevel.photoshop.util.CustomTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Observable;
import java.util.Observer;

public class MeActivity extends HeadActivity implements Observer {

	/**
	 * Shared singleton model; it is registered as this screen's observable in onCreate and
	 * onResume and released in onPause, onStop and onDestroy.
	 */
	private MeModel memodel;
	private RelativeLayout relativelayout_datum;
	private RelativeLayout relativelayout_show;
	private RelativeLayout relativelayout_collect;
	private RelativeLayout relativelayout_comment;
	private RelativeLayout relativelayout_reply;
	private LinearLayout linearlayout_follow;
	private LinearLayout linearlayout_fen;
	private TextView textview_name;
	private TextView follow_textview;
	private TextView fen_textview;
	private TextView textview_des;
	private CircleImageView imageview_head;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meactivity);
		initlayout();
		// The same instance is returned on each call until something clears it, so every screen
		// that asks for it shares one observer list.
		memodel = MeModel.getInstance();
		memodel.addObserver(this);

	}

	/**
	 * Configures the inherited top bar: the title comes from the string resource, and both the
	 * right text and the back button are hidden. The right image is turned into a settings button.
	 */
	private void initTobBar() {
		Init(getString(R.string.main_me), true);

		right_textview.setVisibility(View.GONE);
		button_back.setVisibility(View.GONE);
		right_imageview.setVisibility(View.VISIBLE);
		right_imageview.setBackgroundResource(R.drawable.top_set);
		right_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,
						SetListActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initlayout() {
		// initlayout runs after setContentView, so every findViewById below resolves against the
		// meactivity layout.
		initTobBar();
		relativelayout_datum = (RelativeLayout) findViewById(R.id.relativelayout_datum);
		relativelayout_show = (RelativeLayout) findViewById(R.id.relativelayout_show);
		relativelayout_collect = (RelativeLayout) findViewById(R.id.relativelayout_collect);
		relativelayout_comment = (RelativeLayout) findViewById(R.id.relativelayout_comment);
		relativelayout_reply = (RelativeLayout) findViewById(R.id.relativelayout_reply);
		linearlayout_follow = (LinearLayout) findViewById(R.id.linearlayout_follow);
		linearlayout_fen = (LinearLayout) findViewById(R.id.linearlayout_fen);

		textview_name = (TextView) findViewById(R.id.textview_name);
		follow_textview = (TextView) findViewById(R.id.follow_textview);
		fen_textview = (TextView) findViewById(R.id.fen_textview);
		textview_des = (TextView) findViewById(R.id.textview_des);
		imageview_head = (CircleImageView) findViewById(R.id.imageview_head);

		// These values are read once when the screen is built. Only the name, description and
		// avatar are refreshed later in onActivityResult; the counts keep their first values.
		textview_name.setText(UserData.getInstance().getNickname());
		textview_des.setText(UserData.getInstance().getDes());
		// The label is the follow string, and the note is the friend count wrapped in parentheses.
		// For example, a count of 12 gives the note "(12)".
		CustomTextView.setNoteTextView(this, follow_textview,
				getString(R.string.follow_string),
				"("
						+ String.valueOf(UserData.getInstance()
								.getFriendCount()) + ")");
		CustomTextView.setNoteTextView(this, fen_textview,
				getString(R.string.fenshi_string),
				"("
						+ String.valueOf(UserData.getInstance()
								.getFollowerCount()) + ")");
		// The avatar is loaded asynchronously by ImageLoader from the URL stored in UserData.
		ImageLoader.getInstance().displayImage(
				UserData.getInstance().getHeadimg(), imageview_head);

		relativelayout_datum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,
						EditUserActivity.class);
				// Request code 1005 is the one onActivityResult checks before it refreshes the
				// profile fields.
				startActivityForResult(intent, 1005);
			}
		});

		linearlayout_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,
						MyFollowListActivity.class);
				startActivity(intent);
			}
		});

		linearlayout_fen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,
						MyFansListActivity.class);
				startActivity(intent);
			}
		});

		relativelayout_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,
						MyShowListActivity.class);
				startActivity(intent);
			}
		});

		relativelayout_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,
						MyCollectListActivity.class);
				startActivity(intent);
			}
		});

		relativelayout_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,
						MyCommentListActivity.class);
				startActivity(intent);
			}
		});

		relativelayout_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this,
						ReplyMeListActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		// Registers again when the screen returns, because onPause removed the observer.
		memodel.addObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops notifications while the screen is not in the foreground, so toasts and dialog
		// changes do not reach a paused screen.
		memodel.deleteObserver(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		memodel.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		memodel.deleteObserver(this);
		// The field is nulled after unregistering, so any later use of memodel on this instance
		// would fail.
		memodel = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so the fields are reread from UserData even if editing was
		// cancelled.
		if (requestCode == 1005) {
			textview_des.setText(UserData.getInstance().getDes());
			textview_name.setText(UserData.getInstance().getNickname());
			ImageLoader.getInstance().displayImage(
					UserData.getInstance().getHeadimg(), imageview_head);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Assumes the model passes a JsonModel.JsonState as the notification argument; any other
		// type fails at the comparisons below.
		Enum<JsonModel.JsonState> state = (Enum<JsonModel.JsonState>) data;
		this.cancelProgressDialog();
		// On SECCUSEE nothing is shown beyond closing the dialog. SECCUSEE_ERROR shows the
		// server's message from JsonModel.ErrorString, and every other state shows the generic
		// connection error.
		if (state != JsonModel.JsonState.SECCUSEE) {
			if (state == JsonModel.JsonState.SECCUSEE_ERROR) {
				this.showToastLong(JsonModel.ErrorString);
			} else {
				this.showToastLong(R.string.TKN_connet_wrong);
			}
		}
	}
}
