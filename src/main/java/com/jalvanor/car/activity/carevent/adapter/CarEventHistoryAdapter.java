/*
 * A CarEventAdapter that only forwards the context to its parent constructor and overrides
 * nothing, so all behavior comes from CarEventAdapter.
 */
package com.jalvanor.car.activity.carevent.adapter;

import android.content.Context;

/**
 * Rows of the user's own car events, drawn as CarEventAdapter draws them.
 */
public class CarEventHistoryAdapter extends CarEventAdapter {

    public CarEventHistoryAdapter(Context context) {
        super(context);
    }
}
