/*
 * Static shared state: num, set to 9, and a list of activities that any code may read or change.
 */
package com.jalvanor.car.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 9;
	public static List<Activity> activityList = new ArrayList<Activity>();
}
