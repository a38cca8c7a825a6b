/*
 * Lists car brands fetched from the API in a pinned-section list and returns the tapped brand to
 * the caller. The "mode" extra chooses the flow: in update mode the brand is first sent to the
 * server and the screen closes only from the success listener, while in return-only mode the
 * result is set and the screen closes at once.
 */
package com.jalvanor.car.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.adapter.BrandListAdapter;
import com.jalvanor.car.widget.PinnedSectionListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarChoseActivity extends BaseActivity {

	private PinnedSectionListView list;
	/**
	 * Values for the "mode" extra; when the extra is absent, onCreate falls back to
	 * RETURN_UPDATE_MODE.
	 */
	public static final int ONLY_RETURN_MODE = 0x1;
	public static final int RETURN_UPDATE_MODE = 0x0;
	/**
	 * Keys for the result Intent's extras: the brand's display text and its id.
	 */
	public static final String RETURN_BRAND_ID = "BrandId";
	public static final String RETURN_BRAND_NAME = "BrandName";
	public static final int REQUEST_CODE = 0x1008;
	private int mode = RETURN_UPDATE_MODE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mode = getIntent().getIntExtra("mode", RETURN_UPDATE_MODE);
		setContentView(R.layout.car_chose);
		Head head = new Head(this, "汽车品牌");
		head.initHead(true);
		initView();
		bindData();
	}

	private void bindData() {
		// The "Results" array goes straight to the adapter; if the key is missing, the
		// JSONException is printed and the list stays empty.
		getApiClient().getBrands(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONArray result = response.getJSONArray("Results");
					BrandListAdapter adapter = new BrandListAdapter(CarChoseActivity.this, result);
					list.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initView() {
		list = (PinnedSectionListView) findViewById(R.id.pslv_brand);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BrandListAdapter adapter = (BrandListAdapter) parent.getAdapter();
				final BrandListAdapter.Item item = adapter.getItem(position);
				// Rows whose brandId is 0 or below do nothing on tap.
				if (item.brandId > 0) {
					try {
						if (mode == RETURN_UPDATE_MODE) {
							// Update mode returns the brand name and id. The screen finishes only
							// from the success listener.
							getApiClient().updateCarBrand(item.brandId + "",
									new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
				// 返回Result
							setResult(RESULT_OK,new Intent().putExtra(RETURN_BRAND_NAME, item.text)
									.putExtra(RETURN_BRAND_ID, item.brandId));
							finish();
						}
					});

						} else {
							// Return-only mode sends nothing to the server and hands the brand
							// straight back to the caller.
							setResult(RESULT_OK, new Intent().putExtra(RETURN_BRAND_NAME, item.text)
									.putExtra(RETURN_BRAND_ID, item.brandId));
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
