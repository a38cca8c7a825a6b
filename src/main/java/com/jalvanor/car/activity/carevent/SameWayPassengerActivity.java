/*
 * Passenger variant of the same-way list: it fetches events through getSameWayPassengerEvent with
 * the base class's filter, page, size and post id, and supplies its own header caption.
 */
package com.jalvanor.car.activity.carevent;

import com.android.volley.Response;

import org.json.JSONObject;

public class SameWayPassengerActivity extends SameWayCarEventBaseActivity {
    @Override
    protected void requestCarEventData(Integer sex, int page, int count, long postId, Response.Listener<JSONObject> listener) {
        getApiClient().getSameWayPassengerEvent(sex, page, count, postId, listener);
    }

    @Override
    protected String getCaption() {
        return "遇见同路人";
    }
}
