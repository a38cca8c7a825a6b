package com.jalvanor.car;

/**
 * 各种临时文件
 */
public class TempFiles {
    /**
     * 拍摄的照片
     */
    public static final String CAMERA = "camera";

    /**
     * 身份证照
     */
    public static final String ID_CARD = "idcard";

    /**
     * 行驶证照
     */
    public static final String VEHICLE_TRAVEL_LICENSE = "vehicle_travel_license";
}
