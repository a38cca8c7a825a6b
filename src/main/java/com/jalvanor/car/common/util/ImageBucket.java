/*
 * A plain holder for one image folder: its name, its image items and a count, all stored in public
 * fields set directly.
 */
package com.jalvanor.car.common.util;

import java.util.List;

/**
 * 数据实体类
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
