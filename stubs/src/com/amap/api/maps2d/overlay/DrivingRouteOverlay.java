// Stand-in for the AMap 2D map SDK's driving route renderer: it keeps the route and its end
// points; adding it to, removing it from and zooming the map show nothing, as the stand-in map
// draws nothing.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay {

    private final Context context;
    private final AMap map;
    private final DrivePath path;
    private final LatLonPoint start;
    private final LatLonPoint target;
    private boolean nodeIconVisible = true;
    private boolean throughPointIconVisible = true;
    private boolean onMap;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint target) {
        this.context = context;
        this.map = map;
        this.path = path;
        this.start = start;
        this.target = target;
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    public void setThroughPointIconVisibility(boolean visible) {
        this.throughPointIconVisible = visible;
    }

    public void addToMap() {
        onMap = true;
    }

    public void removeFromMap() {
        onMap = false;
    }

    public void zoomToSpan() {
    }
}
