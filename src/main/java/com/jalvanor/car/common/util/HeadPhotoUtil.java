/*
 * Starts the system activities of the head-photo flow, and the calling activity receives each
 * result and chains them. Camera output goes to the head camera file and a gallery pick returns a
 * content Uri. The caller passes either one on to startActionCrop.
 */
package com.jalvanor.car.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The head-photo flow of the profile and registration screens: PHOTO_TAKE or PHOTO_PICK, then
 * PHOTO_CROP into ImageLoaderUtil.getHeadCropFile(). The results return to the activity's
 * onActivityResult under these request codes.
 */
public class HeadPhotoUtil {
	/**
	 * The calling activity's onActivityResult switches on these values, so they must stay distinct
	 * from its other request codes.
	 */
	public static final int PHOTO_TAKE = 1;
	public static final int PHOTO_PICK = 2;
	public static final int PHOTO_CROP = 3;

	public static void take_photo(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("上传头像").setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// which is the tapped item's index in the array above: 0 opens the camera, 1 the
				// gallery, and any other value does nothing.
				switch (which) {
				case 0:
					startActionCamera(activity);
					break;
				case 1:
					startImagePick(activity);
					break;
				default:
					break;
				}

			}
		}).show();
	}

	private static void startImagePick(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// The picked image's Uri returns as the result Intent's data, which the caller must check
		// for null.
		activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), PHOTO_PICK);
	}

	private static void startActionCamera(Activity activity) {
		File tmpSaveFile = ImageLoaderUtil.getHeadCameraFile();
		// A leftover file is removed first so that PHOTO_TAKE crops the new capture written to
		// this path.
		if (tmpSaveFile.exists()) {
			tmpSaveFile.delete();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpSaveFile));
		activity.startActivityForResult(intent, PHOTO_TAKE);
	}

	// 启动系统裁剪, 结果写入头像裁剪文件
	public static void startActionCrop(Activity activity, Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageLoaderUtil.getHeadCropFile()));
		intent.putExtra("crop", "true");
		// Square 1:1 crop scaled to 640 by 640, upscaling smaller images.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// The caller reads the crop result from the crop file on disk, not from the returned
		// Intent.
		activity.startActivityForResult(intent, PHOTO_CROP);
	}
}
