/*
 * Two linked wheel pickers for choosing a state and then one of its cities, inside a panel view
 * that starts hidden. The constructor finds the wheels and registers this object as the wheel and
 * click listener. It then requests the region list, and when the list arrives it fills the state
 * wheel and builds the city wheel for the selected state. Turning the state wheel rebuilds the
 * city wheel, and show preselects a given pair. The getters read the selected pair from the two
 * wheel positions. The done button calls the supplied listener before hiding the panel, so that
 * listener can read the getters.
 */
package com.jalvanor.car.widget;

import android.view.View;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.common.util.JsonUtil;
import com.jalvanor.car.jsonModel.Regions;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class CitySelect implements OnWheelChangedListener, View.OnClickListener {

    private WheelView wvState;
    private WheelView wvCity;
    private View view;
    private View.OnClickListener doneClick;
    /**
     * Position i on the state wheel is regions[i], and position j on the city wheel is entry j of
     * that state's getCities() list.
     */
    private Regions[] regions;

    public CitySelect(final View view, View.OnClickListener doneClick) {
        this.view = view;
        this.doneClick = doneClick;
        setUpViews();
        setUpListener();
        // The views must be found first because the listeners and the data callback both use the
        // wheels.
        setUpData();
    }

    private void setUpViews() {
        wvState = (WheelView) view.findViewById(R.id.wh_state);
        wvCity = (WheelView) view.findViewById(R.id.wh_city);
        view.setVisibility(View.GONE);
    }

    private void setUpListener() {
        wvState.addChangingListener(this);
        wvCity.addChangingListener(this);
        view.findViewById(R.id.tv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_location).setOnClickListener(this);
        view.findViewById(R.id.tv_done).setOnClickListener(this);
    }

    /**
     * regions stays null until this response arrives. Before that, show() does nothing and the
     * getters would fail.
     */
    private void setUpData() {
        new ApiClient(view.getContext())
                .getRegions(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The region array is taken from the response's "Results" field; a
                            // parse error is only printed and leaves regions null.
                            regions = JsonUtil.fromJson(response.getString("Results"), Regions[].class);
                            ArrayWheelAdapter<Regions> wheelAdapter = new ArrayWheelAdapter<>(view.getContext(), regions);
                            wvState.setViewAdapter(wheelAdapter);
                            wvState.setVisibleItems(7);
                            wvCity.setVisibleItems(7);

                            // Builds the city wheel for whichever state is current, position 0 on
                            // first load.
                            updateCities();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the state wheel needs handling; a change on the city wheel needs no work because
        // the getters read its position directly.
        if (wheel == wvState) {
            updateCities();
        }
    }

    private void updateCities() {
        int pCurrent = wvState.getCurrentItem();
        Regions state = regions[pCurrent];

        // A fresh adapter is built on every state change and the city wheel goes back to its first
        // entry, so the earlier city choice is dropped.
        ArrayWheelAdapter<Regions.CitiesEntity> wheelAdapter = new ArrayWheelAdapter<>(view.getContext(), state.getCities().toArray(new Regions.CitiesEntity[0]));
        wvCity.setViewAdapter(wheelAdapter);
        wvCity.setCurrentItem(0);
    }

    public void show(Integer stateId, Integer cityId) {
        if (regions != null) {
            // Resetting first means that if the ids match no pair, or are null, both wheels open
            // on their first entries.
            reset();
            if (stateId != null && cityId != null) {
                for (int i = 0; i < regions.length; i++) {
                    Regions state = regions[i];
                    // stateId is unboxed for this comparison. When it is null, the outer check
                    // stops the loop from running.
                    if (state.getStateId() == stateId) {
                        List<Regions.CitiesEntity> cities = state.getCities();
                        for (int j = 0; j < cities.size(); j++) {
                            Regions.CitiesEntity city = cities.get(j);
                            if (city.getCityId() == cityId) {
                                // The state wheel is set before the city wheel. That way the state
                                // change can rebuild the cities for that state before the city
                                // position is applied.
                                wvState.setCurrentItem(i);
                                wvCity.setCurrentItem(j);
                            }
                        }
                    }
                }
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    public void reset() {
        wvState.setCurrentItem(0);
        wvCity.setCurrentItem(0);
    }

    public String getState() {
        return regions[wvState.getCurrentItem()].getState();
    }

    public int getStateId() {
        return regions[wvState.getCurrentItem()].getStateId();
    }

    public String getCity() {
        return regions[wvState.getCurrentItem()].getCities().get(wvCity.getCurrentItem()).getCity();
    }

    public int getCityId() {
        return regions[wvState.getCurrentItem()].getCities().get(wvCity.getCurrentItem()).getCityId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                reset();
                view.setVisibility(View.GONE);
                break;
            case R.id.tv_done:
                if (doneClick != null) {
                    // The listener receives the panel view, not the clicked button, and runs while
                    // the wheels still hold the chosen pair.
                    doneClick.onClick(view);
                }
                view.setVisibility(View.GONE);
                break;
        }
    }
}
