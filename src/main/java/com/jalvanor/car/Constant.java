/*
 * Shared constants: broadcast action strings that activities listen for, temporary image file
 * names, and request codes that tell apart camera, gallery and crop results when they come back to
 * an activity.
 */
package com.jalvanor.car;

public class Constant {
    public static final String ACTION_NEW_MESSAGE = "com.jalvanor.car.ACTION_NEW_MESSAGE";
    public static final String ACTION_NEW_FANS = "com.jalvanor.car.ACTION_NEW_FANS";
    public static final String ACTION_POST_UPDATE = "com.jalvanor.car.ACTION_POST_UPDATE";
    public static final String ACTION_REFRESH_MESSAGE = "com.jalvanor.car.ACTION_REFRESH_MESSAGE";

    public static final String CAMERA_FILE_NAME = "ctx_camera_tmp.jpg";
    public static final String CROP_FILE_NAME = "ctx_crop_tmp.jpg";

    public static final int REQUEST_GETIMAGE_BYCAMERA = 1;// 拍照获取图片
    public static final int REQUEST_GETIMAGE_BYSDCARD = 2;// 从相册获取
    public static final int REQUEST_GETIMAGE_BYCROP = 3;// 裁剪
}
