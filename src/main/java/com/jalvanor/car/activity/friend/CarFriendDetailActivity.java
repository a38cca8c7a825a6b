/*
 * Shows one community post, loaded by the "id" intent extra, with its images, like and comment
 * counts, and its comment thread. onCreate binds the views in initView, then requestData fetches
 * the post into detail, and bindData fills the screen and adds one row per comment through
 * addCommentView. The like, send and delete handlers change detail and redraw the matching count
 * label. replyComment records which comment the editor answers; showCommentEditorView sets it and
 * onSendClickListener reads it. Tapping a comment row offers to delete it when the local user
 * wrote it, and otherwise opens the editor as a reply.
 */
package com.jalvanor.car.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.util.DateTimeUtil;
import com.jalvanor.car.common.util.ExpressionUtil;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.common.util.JsonUtil;
import com.jalvanor.car.common.util.SoftInputUtil;
import com.jalvanor.car.jsonModel.CommunityPostDetail;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarFriendDetailActivity extends BaseActivity {
	TextView tvNickName;
	ImageView ivHead;
	ImageView ivBrand;
	TextView tvTime;
	TextView tvSex;
	TextView tvPostContent;
	/**
	 * Six fixed image slots. bindData loops over these slots, so at most six post images are
	 * displayed.
	 */
	ImageView[] ivPostImages = new ImageView[6];
	TextView tvComment;
	TextView tvZan;
	LinearLayout llCommentList;
	View ccCommentEditor;
	EditText etCommentContent;
	ScrollView scrollView;
	/**
	 * Null until the detail response arrives. The like and send handlers check for this before
	 * using it.
	 */
	CommunityPostDetail detail;
	/**
	 * Null means a top-level comment; otherwise it is the comment the next send replies to.
	 */
	CommunityPostDetail.PostCommentsEntity replyComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_friend_detail);
		Bundle bun = getIntent().getExtras();
		// The intent must carry extras with an "id" entry; the id is passed to requestData.
		long id = bun.getLong("id");
		Head head = new Head(this, "详情");
		head.initHead(true);
		head.getBtn().setVisibility(View.GONE);
		initView();
		requestData(id);
	}

	private void initView() {
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		ivHead = (ImageView) findViewById(R.id.iv_head);
		ivBrand = (ImageView) findViewById(R.id.iv_brand);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvPostContent = (TextView) findViewById(R.id.tv_post_content);
		ivPostImages[0] = (ImageView) findViewById(R.id.iv_post_image1);
		ivPostImages[1] = (ImageView) findViewById(R.id.iv_post_image2);
		ivPostImages[2] = (ImageView) findViewById(R.id.iv_post_image3);
		ivPostImages[3] = (ImageView) findViewById(R.id.iv_post_image4);
		ivPostImages[4] = (ImageView) findViewById(R.id.iv_post_image5);
		ivPostImages[5] = (ImageView) findViewById(R.id.iv_post_image6);
		tvComment = (TextView) findViewById(R.id.tv_comment);
		tvZan = (TextView) findViewById(R.id.tv_zan);

		llCommentList = (LinearLayout) findViewById(R.id.ll_car_friend_detail_comments);
		ccCommentEditor = findViewById(R.id.cc_comment_editor);
		etCommentContent = (EditText) ccCommentEditor.findViewById(R.id.et_comment_content);
		scrollView = (ScrollView) findViewById(R.id.sv_car_friend_detail);
		// Hidden until the comment button, a tapped comment row or the "comment" extra opens it.
		ccCommentEditor.setVisibility(View.GONE);

		tvZan.setOnClickListener(onZanClickListener);
		tvComment.setOnClickListener(onCommentClickListener);
		ccCommentEditor.findViewById(R.id.btn_comment_send).setOnClickListener(onSendClickListener);

		SoftInputUtil.setClickHideSoftInput(this, scrollView, ccCommentEditor);
	}

	private void requestData(long id) {
		try {
			getApiClient().getCommunityDetail(id, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// The whole response object is parsed into detail, then bindData fills the
					// views from it.
					detail = gson.fromJson(response.toString(), CommunityPostDetail.class);
					bindData();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void bindData() {
		tvNickName.setText(detail.getUserName());
		ImageLoaderUtil.displayHeadImage(detail.getProfilePhotoPath(), ivHead);
		ImageLoaderUtil.displayBrandImage(detail.getCarLogo(), ivBrand);
		tvTime.setText(DateTimeUtil.timeLogic(detail.getDatePublished()));
		// Gender 0 selects one badge drawable and any other value selects the other. An age of 0
		// or below shows "秘" instead of a number.
		tvSex.setBackgroundResource(detail.getGender() == 0 ? R.drawable.friend_detail_gril : R.drawable.friend_detail_man);
		tvSex.setText(detail.getAge() > 0 ? String.valueOf(detail.getAge()) : "秘");
		tvPostContent.setText(ExpressionUtil.handleEmoj(this, detail.getMessage(), detail.getGender(),
				tvPostContent.getLineHeight()));
		// The content line is hidden when the message is empty or only whitespace.
		tvPostContent.setVisibility(detail.getMessage().trim().length() > 0 ? View.VISIBLE : View.GONE);

		List<CommunityPostDetail.PostImagesEntity> postImages = detail.getPostImages();
		// Slots that have an image are sized and loaded, and the rest are hidden. For example,
		// with 2 images, slots 0 and 1 show and slots 2 to 5 are set to GONE.
		for (int i = 0; i < ivPostImages.length; i++) {
			ImageView iv = ivPostImages[i];
			if (i < postImages.size()) {
				ViewGroup.LayoutParams lp = iv.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				// keep the image's aspect ratio at the view's width
				lp.height = (int) ((float) postImages.get(i).getImageHeight()/ postImages.get(i).getImageWidth()*iv.getMeasuredWidth());
				iv.setLayoutParams(lp);
				ImageLoaderUtil.displayImage(postImages.get(i).getImagePath(), iv);
			} else {
				iv.setVisibility(View.GONE);
			}
		}

		// A count of 0 shows "…" instead of the number. The like and comment handlers repeat this
		// rule.
		tvComment.setText("评论 " + (detail.getComments() > 0 ? detail.getComments() : "…"));
		tvZan.setText("赞 " + (detail.getLikes() > 0 ? detail.getLikes() : "…"));

		if (detail.getComments() > 0) {
			for (CommunityPostDetail.PostCommentsEntity comment : detail.getPostComments()) {
				addCommentView(comment);
			}
		} else {
			// Stays hidden until a sent comment makes the list visible again.
			llCommentList.setVisibility(View.GONE);
		}

		// When the "comment" extra is true, the editor opens only after the data is bound.
		if (getIntent().getBooleanExtra("comment", false)) {
			showCommentEditorView(null);
		}
	}

	private View.OnClickListener onCommentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showCommentEditorView(null);
		}
	};

	/**
	 * A null comment starts a top-level comment with an empty hint. A comment sets the reply
	 * target and shows its author in the hint. The text is cleared on every call, so an earlier
	 * draft is discarded.
	 */
	private void showCommentEditorView(CommunityPostDetail.PostCommentsEntity comment) {
		if (comment != null) {
			replyComment = comment;
			etCommentContent.setHint("回复: " + comment.getUserName());
		} else {
			replyComment = null;
			etCommentContent.setHint("");
		}
		etCommentContent.setText("");
		ccCommentEditor.setVisibility(View.VISIBLE);
		etCommentContent.requestFocus();
		showSoftInput();
		// The scroll to the bottom is delayed by 300 ms, so it runs after the editor has been made
		// visible, bringing it into view.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 300);
	}

	private final View.OnClickListener onZanClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Nothing to like or comment on before the detail has arrived.
			if (detail == null) {
				return;
			}
			try {
				getApiClient().likePost(detail.getPostId(), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// As in the list screen, the count comes from the length of the
							// "Results" array in the response, and the liked flag is flipped
							// locally.
							detail.setLikes(response.getJSONArray("Results").length());
							detail.setLiked(!detail.isLiked());
							tvZan.setText("赞 " + (detail.getLikes() > 0 ? detail.getLikes() : "…"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private final View.OnClickListener onSendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (detail == null) {
				return;
			}
			try {
				// Zeros send the comment without a reply target.
				long targetUserId = 0;
				long targetCommentId = 0;
				if (replyComment != null) {
					targetUserId = replyComment.getUserId();
					targetCommentId = replyComment.getCommentId();
				}
				getApiClient().commentCommunity(detail.getPostId(), etCommentContent.getText().toString(), targetUserId,
						targetCommentId, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								// The server's response is parsed as the new comment and appended
								// to detail. The count is then recomputed from the list size, so
								// the label matches the rows shown.
								List<CommunityPostDetail.PostCommentsEntity> comments = detail.getPostComments();
								comments.add(JsonUtil.fromJson(response.toString(),
										CommunityPostDetail.PostCommentsEntity.class));
								detail.setComments(comments.size());
								tvComment.setText("评论 " + (detail.getComments() > 0 ? detail.getComments() : "…"));

								addCommentView(comments.get(comments.size() - 1));
								hideSoftInput(etCommentContent);
								ccCommentEditor.setVisibility(View.GONE);
								// Shown again in case it was hidden because the post had no
								// comments.
								llCommentList.setVisibility(View.VISIBLE);
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The comment is read from the row's tag, which addCommentView set. After the server confirms,
	 * the comment is removed from detail, the count is recomputed from the remaining list, and the
	 * row is removed from the layout.
	 */
	private void deleteComment(final View commentView) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除这个评论吗?")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						try {
							final CommunityPostDetail.PostCommentsEntity comment = (CommunityPostDetail.PostCommentsEntity) commentView
									.getTag();
							getApiClient().deleteComment(comment.getCommentId(), new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									detail.getPostComments().remove(comment);
									detail.setComments(detail.getPostComments().size());
									tvComment.setText("评论 " + (detail.getComments() > 0 ? detail.getComments() : "…"));
									llCommentList.removeView(commentView);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	private void addCommentView(final CommunityPostDetail.PostCommentsEntity comment) {
		// Each row is built from its own comment and appended to the end of llCommentList, so rows
		// follow the order of the calls.
		View view = getLayoutInflater().inflate(R.layout.car_friend_detail_comment, null, false);
		TextView tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
		ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
		ImageView ivBrand = (ImageView) view.findViewById(R.id.iv_brand);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
		TextView tvSex = (TextView) view.findViewById(R.id.tv_sex);
		TextView tvPostContent = (TextView) view.findViewById(R.id.tv_post_content);
		TextView tvReComment = (TextView) view.findViewById(R.id.tv_re_comment);

		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Navigation.goFriendInfo(CarFriendDetailActivity.this, comment.getUserId());
			}
		});

		tvNickName.setText(comment.getUserName());
		tvTime.setText(DateTimeUtil.timeLogic(comment.getDatePublished()));
		ImageLoaderUtil.displayHeadImage(comment.getProfilePhotoPath(), ivHead);
		ImageLoaderUtil.displayBrandImage(comment.getCarLogo(), ivBrand);
		tvSex.setBackgroundResource(comment.getGender() == 0 ? R.drawable.friend_detail_gril : R.drawable.friend_detail_man);
		tvSex.setText(comment.getAge() > 0 ? String.valueOf(comment.getAge()) : "秘");
		tvPostContent.setText(ExpressionUtil.handleEmoj(view.getContext(), comment.getComment(), comment.getGender(),
				tvPostContent.getLineHeight()));

		// A targetUserId above 0 marks a reply, so the quoted target user and comment are shown.
		// Otherwise the reply line is hidden.
		if (comment.getTargetUserId() > 0) {
			tvReComment.setText(ExpressionUtil.handleEmoj(view.getContext(),
					String.format("回复 %s: %s", comment.getTargetUserName(), comment.getTargetComment()), comment.getGender(),
					tvReComment.getLineHeight()));
		} else {
			tvReComment.setVisibility(View.GONE);
		}

		// Tagging the row with its comment lets deleteComment find the comment from the view
		// alone.
		view.setTag(comment);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Comments written by the local user open the delete prompt, and everyone else's
				// open the editor as a reply.
				if (comment.getUserId() == getLocalUserInfo().getUserId()) {
					deleteComment(view);
				} else {
					showCommentEditorView(comment);
				}
			}
		});
		llCommentList.addView(view);
	}
}
