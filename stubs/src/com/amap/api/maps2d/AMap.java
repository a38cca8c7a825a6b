// Stand-in for the AMap 2D map SDK: the map controller of a MapView. It keeps the camera target
// it is moved to; it draws no tiles and no overlays.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class AMap {

    private LatLng cameraTarget;

    AMap() {
    }

    public void moveCamera(CameraUpdate update) {
        if (update != null) {
            cameraTarget = update.target;
        }
    }

    /**
     * Removes all overlays. The stand-in map holds none, so nothing changes.
     */
    public void clear() {
    }
}
