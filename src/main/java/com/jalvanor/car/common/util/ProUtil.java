/*
 * Keeps one app-wide progress dialog in a static field. startProdio shows an indeterminate dialog
 * that the user can cancel, and dismissProdio closes it.
 */
package com.jalvanor.car.common.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProUtil {
	public static ProgressDialog pd;

	public static void startProdio(Context context, String msg1, String msg2) {
		// Each call replaces the stored reference, so dismissProdio reaches only the most recent
		// dialog.
		pd = ProgressDialog.show(context, msg1, msg2, true, true);
	}

	public static void dismissProdio() {
		if (pd != null) {
			pd.dismiss();
		}
	}
}
