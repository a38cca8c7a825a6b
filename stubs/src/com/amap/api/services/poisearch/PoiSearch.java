// Stand-in for the AMap services SDK: keyword search for places. It searches a small list of real
// places shipped on the class path as /amap/places.json (title, snippet, city, latitude,
// longitude): a place matches when its title or snippet contains the keyword and, if the query
// names a city, it lies in that city. Results are paged by the query's page size and page number
// (page 0 is the first) and go to the listener on the main thread with rCode 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {

    static final String PLACES_RESOURCE = "/amap/places.json";

    /**
     * Reported when the places file cannot be read.
     */
    static final int CODE_NO_DATA = 1;

    private static List<Place> places;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches with the current query; the answer arrives later on the main thread.
     */
    public void searchPOIAsyn() {
        final Query searchQuery = query;
        List<Place> all;
        try {
            all = loadPlaces();
        } catch (Exception e) {
            all = null;
        }
        final ArrayList<PoiItem> page = (all == null || searchQuery == null) ? null : search(all, searchQuery);
        final int rCode = page == null ? CODE_NO_DATA : 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(page == null ? null : new PoiResult(searchQuery, page), rCode);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(List<Place> all, Query query) {
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim().toLowerCase(Locale.ROOT);
        String city = normalizeCity(query.getCity());
        List<PoiItem> matches = new ArrayList<PoiItem>();
        for (Place place : all) {
            if (city.length() > 0 && !city.equals(normalizeCity(place.city))) {
                continue;
            }
            if (contains(place.getTitle(), keyword) || contains(place.getSnippet(), keyword)) {
                matches.add(place);
            }
        }
        int pageSize = query.getPageSize() > 0 ? query.getPageSize() : Query.DEFAULT_PAGE_SIZE;
        int from = Math.max(0, query.getPageNum()) * pageSize;
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = from; i < matches.size() && i < from + pageSize; i++) {
            page.add(matches.get(i));
        }
        return page;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    /**
     * "北京市" and "北京" name the same city.
     */
    private static String normalizeCity(String city) {
        if (city == null) {
            return "";
        }
        String name = city.trim();
        if (name.endsWith("市")) {
            name = name.substring(0, name.length() - 1);
        }
        return name;
    }

    private static synchronized List<Place> loadPlaces() throws IOException, JSONException {
        if (places == null) {
            InputStream in = PoiSearch.class.getResourceAsStream(PLACES_RESOURCE);
            if (in == null) {
                throw new IOException(PLACES_RESOURCE + " not found on the class path");
            }
            String text;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                text = new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
            JSONArray array = new JSONArray(text);
            List<Place> list = new ArrayList<Place>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Place(o.getString("title"), o.optString("snippet"), o.optString("city"),
                        new LatLonPoint(o.getDouble("latitude"), o.getDouble("longitude"))));
            }
            places = list;
        }
        return places;
    }

    /**
     * A place from the data file; keeps its city for filtering.
     */
    private static class Place extends PoiItem {
        final String city;

        Place(String title, String snippet, String city, LatLonPoint point) {
            super(title, snippet, point);
            this.city = city;
        }
    }

    public static class Query {

        static final int DEFAULT_PAGE_SIZE = 20;

        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = DEFAULT_PAGE_SIZE;
        private int pageNum;

        /**
         * @param queryString the keyword
         * @param category    a place category; the stand-in ignores it
         * @param city        a city name, or empty for any city
         */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }
}
