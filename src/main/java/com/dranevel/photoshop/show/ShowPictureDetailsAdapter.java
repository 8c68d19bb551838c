/*
 * Binds each comment of a picture's detail page into a list row: the avatar, name, date and text,
 * plus a nested block listing that comment's replies. The public getView rejects positions outside
 * the current list, then reuses or inflates the row layout. The private getView fills the row
 * through a Holder that looks up child views on first use. Click listeners supplied once through
 * setListener are shared by every row, and row and reply positions are stored as view tags so a
 * listener can tell which comment or reply was tapped.
 */
package com.dranevel.photoshop.show;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.circleimageview.CircleImageView;
import com.dranevel.photoshop.data.HomePictureDetailsCommentListData;
import com.dranevel.photoshop.data.HomePictureDetailsLowerCommentListData;
import com.dranevel.photoshop.main.HeadTouchdapter;
import com.dranevel.photoshop.util.CustomTextView;
import com.dranevel.photoshop.util.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShowPictureDetailsAdapter extends HeadTouchdapter {
	Activity _act;
	/**
	 * Shared by every row; until setListener is called, the views are given a null listener.
	 */
	private OnClickListener iconListener, textListener,
			image_replyListener;

	public ShowPictureDetailsAdapter(ListView listview, Activity act,
			ArrayList<HomePictureDetailsCommentListData> list) {
		super(listview, list, act);
		this._act = act;
	}

	/**
	 * Note the argument order: the first argument becomes textListener and the second
	 * iconListener, which differs from the field declaration order.
	 */
	public void setListener(OnClickListener textListener,
			OnClickListener iconListener,
			OnClickListener image_replyListener) {
		this.iconListener = iconListener;
		this.textListener = textListener;
		this.image_replyListener = image_replyListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Bounds are checked while holding the list's lock; an invalid position returns
		// convertView as given, which may be null.
		synchronized (mList) {
			if (mList == null || mList.size() == 0 || position < 0
					|| position >= mList.size()) {
				return convertView;
			}
		}

		// A recycled row is reused as it is; the comment row layout is inflated only when none is
		// offered.
		if (convertView == null) {
			convertView = this._act.getLayoutInflater().inflate(
					R.layout.coursedetailscomment_item, null);
		}
		convertView = getView(convertView, position);
		return convertView;
	}

	private View getView(View convertView, int position) {

		HomePictureDetailsCommentListData c = (HomePictureDetailsCommentListData) mList.get(position);
		// A new Holder is built on each call and is not kept on the view, so its cached lookups
		// last only for this binding.
		Holder holder = new Holder(convertView);

		ImageLoader.getInstance().displayImage(c.getHeadimg(), holder.getUserhead_circleimageview());
		// The row position stored as the tag lets the shared avatar and reply-image listeners find
		// which comment was tapped.
		holder.getUserhead_circleimageview().setTag(position);
		holder.getUserhead_circleimageview().setOnClickListener(iconListener);
		holder.getImagereply_imageview().setTag(position);
		holder.getImagereply_imageview().setOnClickListener(image_replyListener);
		holder.getUsername_textview().setText(c.getNickname());
		holder.getTime_textview().setText(c.getDate());
		holder.getMeno_textview().setText(c.getDes());

		if (c.gethomepicturedetailslowerCommentlistdataData().size() > 0) {
			holder.getReply_layout().setVisibility(View.VISIBLE);

			// 添加详细
			LinearLayout replycontent = holder.getContent_reply_layout();
			// A recycled row still holds the reply views of the comment it showed before, so they
			// are removed before this comment's replies are added.
			replycontent.removeAllViews();
			int rows = c.gethomepicturedetailslowerCommentlistdataData()
					.size();
			if (rows > 0) {
				int index = 0;
				for (int i = 0; i < rows
						&& index < c.gethomepicturedetailslowerCommentlistdataData()
								.size(); i++) {

					View replyitem = this._act.getLayoutInflater().inflate(
							R.layout.showpicturedetailscommentlayout_item,  null);
					if (index >= c.gethomepicturedetailslowerCommentlistdataData()
							.size()) {
						replycontent.addView(replyitem);
						return convertView;
					}
					final HomePictureDetailsLowerCommentListData lower = c
							.gethomepicturedetailslowerCommentlistdataData().get(index);

					if (lower != null) {
						final TextViewFixTouchConsume meno_text = (TextViewFixTouchConsume) replyitem
								.findViewById(R.id.meno_text);

						// The tag has the form "row,reply", for example "3,1" for the second reply
						// under the fourth comment; both the text listener and CustomTextView
						// receive it.
						meno_text.setTag(position + "," + index);
						meno_text.setOnClickListener(textListener);

						CustomTextView.setTwoTextView(this._act, meno_text,
								lower.getDes(), lower.getNickname(),
								lower.getUid(), lower.getToNickname(),
								lower.getToUid(), position + "," + index);
						// index advances only when the reply entry is non-null.
						index++;
						// A transparent highlight keeps a tap on the reply text from tinting it.
						meno_text
								.setHighlightColor(_act.getResources().getColor(android.R.color.transparent));
					}
					// The item was inflated with no root, so it has no parent yet and is attached
					// here.
					if (replyitem.getParent() == null) {
						replycontent.addView(replyitem);
					}

				}
			}
		} else {
			// The block is hidden explicitly because a recycled row may still show another
			// comment's replies.
			holder.getReply_layout().setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Finds each child view of a row on its first request and keeps it for later calls on the same
	 * Holder.
	 */
	static class Holder{
		private View view;
		private CircleImageView userhead_circleimageview;
		private ImageView imagereply_imageview;
		private TextView username_textview;
		private TextView time_textview;
		private TextView meno_textview;
		LinearLayout content_reply_layout;
		RelativeLayout reply_layout;

		public Holder(View view) {
			this.view = view;
		}

		public CircleImageView getUserhead_circleimageview(){
			if (userhead_circleimageview == null)
				userhead_circleimageview = (CircleImageView) view.findViewById(R.id.userhead_circleimageview);
			return userhead_circleimageview;
		}

		public ImageView getImagereply_imageview(){
			if (imagereply_imageview == null)
				imagereply_imageview = (ImageView) view.findViewById(R.id.imagereply_imageview);
			return imagereply_imageview;
		}

		public TextView getUsername_textview(){
			if (username_textview == null)
				username_textview = (TextView) view.findViewById(R.id.username_textview);
			return username_textview;
		}

		public TextView getTime_textview(){
			if (time_textview == null)
				time_textview = (TextView) view.findViewById(R.id.time_textview);
			return time_textview;
		}

		public TextView getMeno_textview(){
			if (meno_textview == null)
				meno_textview = (TextView) view.findViewById(R.id.meno_textview);
			return meno_textview;
		}

		public LinearLayout getContent_reply_layout(){
			if (content_reply_layout == null)
				content_reply_layout = (LinearLayout) view.findViewById(R.id.content_reply_layout);
			return content_reply_layout;
		}

		public RelativeLayout getReply_layout(){
			if (reply_layout == null)
				reply_layout = (RelativeLayout) view.findViewById(R.id.reply_layout);
			return reply_layout;
		}

	}
}
