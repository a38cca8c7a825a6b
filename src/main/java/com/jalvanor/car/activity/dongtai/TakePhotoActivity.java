/*
 * Composes a post of text and up to nine images and sends it with the publish type given in the
 * starting intent's "type" extra. Images reach the shared images list by three routes: the image
 * chooser (request 294), an external multiple-pick activity (request 200), and deletions sent back
 * by the photo viewer (request 300). GridAdapter shows that list plus a trailing add tile, and the
 * tile opens a bottom popup with the chooser, album and cancel buttons. The send button disables
 * itself during the request. Success closes the screen, while failure shows an alert and turns the
 * button back on.
 */
package com.jalvanor.car.activity.dongtai;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.widget.AltUtil;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 发布朋友圈图文界面
 */
public class TakePhotoActivity extends BaseActivity {

	/**
	 * Expected values of the "type" extra, which onCreate passes to publish unchanged.
	 */
	public final static int PUBLISH_TYPE_CIRCLE_FRIENDS = 2;
	public final static int PUBLISH_TYPE_CAR_FRIEND = 3;

	private int publishType;
	private EditText etMessage;
	private TextView tvSend;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private View parentView;
	private GridView noScrollgridview;
	private GridAdapter adapter;
	/**
	 * Owned here and passed to GridAdapter by reference, so adds and removals appear after a
	 * notify. It is an ArrayList, which the cast when opening the viewer depends on.
	 */
	private List<String> images = new ArrayList<String>();
	private static final int PHOTO_VIEWS_REQ_CODE = 300;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so whoever starts this screen
		// must supply "type".
		publishType = bundle.getInt("type");
		// Inflated by hand and kept because the popup is anchored to this root view.
		parentView = getLayoutInflater().inflate(R.layout.activity_selectimg, null);
		setContentView(parentView);
		Head head = new Head(this, "发布动态");
		head.initHead(true);
		head.setBtn("发送");
		tvSend = head.getBtn();
		tvSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stays disabled until the request ends, which blocks double sends. Only the error
				// path turns it back on, since success closes the screen.
				tvSend.setEnabled(false);
				AltUtil.showWaitDialog(TakePhotoActivity.this, "正在发送,请稍后...", false);
				getApiClient().publish(publishType, etMessage.getText().toString(),
						images.toArray(new String[images.size()]), new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								AltUtil.dismissWaitDialog();
								onBackPressed();
								TakePhotoActivity.this.finish();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								AltUtil.dismissWaitDialog();
								AltUtil.alertMessage(TakePhotoActivity.this, "网络不给力", "对不起,发布失败,请重试", false);
								tvSend.setEnabled(true);
							}
						});
			}
		});
		initView();
	}

	public void initView() {
		// The popup holding the chooser, album and cancel buttons, opened from the grid's add
		// tile.
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		etMessage = (EditText) findViewById(R.id.et_publish_message);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		// Request code 294 must match the check in onActivityResult, which hands that result back
		// to this manager.
		imageChooserManager = new ImageChooserManager(this, 294, "CtxImages", true);
		imageChooserManager.setImageChooserListener(new ImageChooserListener() {
			@Override
			public void onImageChosen(final ChosenImage image) {
				// The change is moved onto the UI thread before the list and adapter are touched.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetInvalidated();
						images.add(image.getFileThumbnail());
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onError(final String reason) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(TakePhotoActivity.this, reason, Toast.LENGTH_LONG).show();
					}
				});
			}
		});

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);

		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);

		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		// Tapping the popup's backdrop dismisses it, just as cancel does.
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				// Every dismiss also clears the slide-in animation started when the popup opened.
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					imageChooserManager.choose();
				} catch (Exception e) {
					e.printStackTrace();
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result comes back under request 200, with the paths in the "all_path" extra.
				Intent i = new Intent("luminous.ACTION_MULTIPLE_PICK");
				startActivityForResult(i, 200);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		adapter = new GridAdapter(this, images);

		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tile just after the last image is the add tile. It exists only while fewer
				// than nine images are held, so no new pick can start from a full grid.
				if (position == images.size()) {
					hideSoftInput(v);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(TakePhotoActivity.this,
							R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				} else {
					// Opens the viewer at the tapped image; any deletions come back under
					// PHOTO_VIEWS_REQ_CODE.
					Navigation.goPhotoViews(TakePhotoActivity.this, (ArrayList<String>) images, position,
							PHOTO_VIEWS_REQ_CODE);
				}
			}
		});
	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<String> images;

		public GridAdapter(Context ctx, List<String> images) {
			this.inflater = LayoutInflater.from(ctx);
			this.images = images;
		}

		/**
		 * One cell per image plus the add tile, capped at nine: 3 images give 4 cells, 8 give 9,
		 * and 9 give 9 with no add tile.
		 */
		public int getCount() {
			return (images.size() < 9 ? images.size() + 1 : 9);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Recycled cells reuse the holder kept in their tag instead of looking up the image
			// view again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == parent.getChildCount()) {
				// The position just past the last image, when below nine, gets the add icon; other
				// positions load their image file.
				if (position < 9 && position == images.size()) {
					holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
				} else {
					ImageLoaderUtil.displayLocalImage(images.get(position), holder.image);
				}
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 200) {
				// With 7 images held and 5 returned, min(5, 2) means only the first 2 paths are
				// appended.
				String[] all_path = data.getStringArrayExtra("all_path");
				// Picked paths are appended after any already chosen, up to nine in all.
				images.addAll(Arrays.asList(all_path).subList(0, Math.min(all_path.length, 9 - images.size())));
				adapter.notifyDataSetChanged();
			}
			if (requestCode == 294) {
				// Hands the result to the image chooser, which then calls onImageChosen or
				// onError.
				imageChooserManager.submit(requestCode, data);
			}
			if (requestCode == PHOTO_VIEWS_REQ_CODE) {
				// The paths the viewer removed; removeAll drops every copy of each one from the
				// list.
				List<String> delImages = data.getStringArrayListExtra(PhotoViewActivity.RETURN_VAL_DELETE_IMAGES);
				adapter.notifyDataSetInvalidated();
				images.removeAll(delImages);
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Created in initView and used again in onActivityResult for request 294.
	 */
	ImageChooserManager imageChooserManager;
}
