package com.jalvanor.car.common.util;

/**
 * One image of an ImageBucket. ImageBucket only holds a list of these; no caller reads or sets
 * any member, so it has none.
 */
public class ImageItem {
}
