/*
 * Screen for picking a place by keyword. Each edit of the search field starts a paged POI search
 * limited to the city from a one-shot location fix, and the results appear in a list that loads
 * more when pulled up. Tapping a result returns its title, snippet, latitude and longitude with
 * RESULT_OK. The done button returns the typed text as both name and address, without coordinates.
 * The text watcher, the pull handler and the search callback share pageIndex and query: a new
 * keyword resets the page to 0 and replaces the list, while a pull moves to the next page and
 * appends to it.
 */
package com.jalvanor.car.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class LocationEditor extends BaseActivity implements BDLocationListener {

    LocationClient mLocationClient;

    EditText etKey;

    Button btnDone;

    PullToRefreshListView ptrResults;

    PoiSearchResultAdapter poiSearchResultAdapter;

    PoiSearch poiSearch;

    /**
     * Zero-based page of the latest search. Page 0 replaces the list; higher pages are appended to
     * it.
     */
    int pageIndex = 0;

    /**
     * Stays empty until the first location fix, so searches started before then pass an empty
     * city.
     */
    String city = "";

    public static final String REQ_PAR_TITLE = "title";

    /**
     * Keys for the result extras. The latitude and longitude keys are filled only when a list
     * entry is picked.
     */
    public static final String RETURN_VAL_NAME = "name";
    public static final String RETURN_VAL_ADDR = "address";
    public static final String RETURN_VAL_LAT = "latitude";
    public static final String RETURN_VAL_LON = "longitude";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_location);

        // Creates the client and registers this activity as its listener; it has to run before
        // start and requestLocation.
        setLocationOption();
        mLocationClient.start();
        mLocationClient.requestLocation();

        etKey = (EditText) findViewById(R.id.et_search_key);
        btnDone = (Button) findViewById(R.id.btn_done);
        ptrResults = (PullToRefreshListView) findViewById(R.id.ptr_poi_results);
        // Only pulling from the bottom is enabled, so a pull always means loading the next page,
        // not refreshing from the top.
        ptrResults.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        btnDone.setOnClickListener(onDoneClickListener);
        // Stays disabled while the field is empty, so done never returns an empty name.
        btnDone.setEnabled(false);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a new page-0 search. Answers to older keywords are
                // ignored because the query field is replaced each time.
                if (s.length() > 0) {
                    pageIndex = 0;
                    searchPoi(s.toString());
                    btnDone.setEnabled(true);
                } else {
                    btnDone.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ptrResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem poiItem = (PoiItem) parent.getItemAtPosition(position);
                // Coordinates are passed as separate double extras under the latitude and
                // longitude keys.
                setResult(RESULT_OK, new Intent()
                        .putExtra(RETURN_VAL_NAME, poiItem.getTitle())
                        .putExtra(RETURN_VAL_ADDR, poiItem.getSnippet())
                        .putExtra(RETURN_VAL_LAT, poiItem.getLatLonPoint().getLatitude())
                        .putExtra(RETURN_VAL_LON, poiItem.getLatLonPoint().getLongitude()));
                finish();
            }
        });

        ptrResults.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before searching. For example, after page 0 is shown, a
                // pull asks for page 1 of the same keyword.
                pageIndex++;
                searchPoi(etKey.getText().toString());
            }
        });

        poiSearch = new PoiSearch(this, null);
        poiSearch.setOnPoiSearchListener(onPoiSearchListener);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates in case no fix arrived before the screen closed.
        mLocationClient.stop();
        super.onDestroy();
    }

    private void setLocationOption() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("gcj02");
        // Address details are requested because onReceiveLocation reads the city name from the
        // fix.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /** The latest search; answers to earlier ones are dropped. */
    PoiSearch.Query query;

    private void searchPoi(String key) {
        // The category argument is empty, so only the keyword and city narrow the search.
        query = new PoiSearch.Query(key, "", city);
        // Pages hold 20 items, so page n covers results from 20n to 20n+19.
        query.setPageSize(20);
        query.setPageNum(pageIndex);
        poiSearch.setQuery(query);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping at the first fix makes the location lookup one-shot.
        mLocationClient.stop();
        city = location.getCity();

        // Text typed before the fix arrived is searched again from page 0, now limited to the
        // found city.
        if (etKey.getText().length() > 0) {
            pageIndex = 0;
            searchPoi(etKey.getText().toString());
        }
    }

    View.OnClickListener onDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The typed text fills both name and address, and no coordinates are set, so the
            // caller must handle their absence.
            setResult(RESULT_OK, new Intent()
                    .putExtra(RETURN_VAL_NAME, etKey.getText().toString())
                    .putExtra(RETURN_VAL_ADDR, etKey.getText().toString()));
            finish();
        }
    };

    PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            // Only rCode 0 with a result for the latest query counts as success. Anything else
            // leaves the list as it is.
            if (rCode == 0 && poiResult != null && poiResult.getQuery() != null && poiResult.getQuery().equals(query)) {// 搜索poi的结果
                List<PoiItem> poiItems = poiResult.getPois();
                // For example, a first-page answer for the current keyword replaces the list. A
                // page-2 answer is appended to the list that page 0 created.
                if (pageIndex == 0 || poiSearchResultAdapter == null) {
                    // A null page clears the list here, as does a later page with no list
                    // shown yet. On later pages a null result adds nothing.
                    ptrResults.setAdapter(poiSearchResultAdapter = poiItems == null ? null : new PoiSearchResultAdapter(LocationEditor.this, poiItems));
                } else {
                    if (poiItems != null) {
                        poiSearchResultAdapter.addAll(poiItems);
                    }
                }
            }
            // A pull for the next page ends whatever the answer.
            ptrResults.onRefreshComplete();
        }

        @Override
        public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {

        }
    };

    /**
     * Shows each result as its title and snippet in the poi_list_item layout.
     */
    class PoiSearchResultAdapter extends ArrayAdapter<PoiItem> {

        public PoiSearchResultAdapter(Context context, List<PoiItem> poiInfos) {
            super(context, R.layout.poi_list_item, poiInfos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a row only when there is no recycled view to reuse, then overwrites
                // both text fields either way.
                convertView = getLayoutInflater().inflate(R.layout.poi_list_item, parent, false);
            }
            PoiItem poiItem = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_poi_name)).setText(poiItem.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_poi_address)).setText(poiItem.getSnippet());
            return convertView;
        }
    }
}
