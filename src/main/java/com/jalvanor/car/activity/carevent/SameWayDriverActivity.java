/*
 * Driver variant of the same-way list: it fetches events through getSameWayDriverEvent with the
 * base class's filter, page, size and post id, and sets its own caption.
 */
package com.jalvanor.car.activity.carevent;

import com.android.volley.Response;

import org.json.JSONObject;

public class SameWayDriverActivity extends SameWayCarEventBaseActivity {
    @Override
    protected void requestCarEventData(Integer sex, int page, int count, long postId, Response.Listener<JSONObject> listener) {
        getApiClient().getSameWayDriverEvent(sex, page, count, postId, listener);
    }

    @Override
    protected String getCaption() {
        return "寻找顺风车";
    }
}
