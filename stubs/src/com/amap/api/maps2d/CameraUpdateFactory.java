// Stand-in for the AMap 2D map SDK: builds CameraUpdate objects.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * A move that centres the map on the given point.
     */
    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(target);
    }
}
