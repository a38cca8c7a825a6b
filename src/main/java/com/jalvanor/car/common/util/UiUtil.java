package com.jalvanor.car.common.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvanor.car.R;

public class UiUtil {
	
	/**
	 * 设置ListView的空视图, 使用默认提示文字
	 * 
	 * @param listView adapter为null或adapter.getCount()==0时显示空视图 */
	public static void setEmptyView(ListView listView) {	
		setEmptyView(listView, "没有可以显示的内容哦!");
	}
	
	/**
	 * The no_data layout must hold a TextView with id tv_prompt, or setText below throws a
	 * NullPointerException.
	 */
	public static void setEmptyView(ListView listView, String prompt) {	
		LayoutInflater inflater = LayoutInflater.from(listView.getContext());
		// Passing false keeps the view out of the ListView, whose addView throws; the parent only
		// supplies layout params.
		View emptyView = inflater.inflate(R.layout.no_data, listView, false);

		TextView tvPrompt = (TextView) emptyView.findViewById(R.id.tv_prompt);
		tvPrompt.setText(prompt);

		// The empty view shows only in a window, so it goes beside the list in the list's parent.
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

}
