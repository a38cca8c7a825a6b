/*
 * Shows a driving route between two points on an AMap map. onCreate reads start and end
 * coordinates from the Intent extras, centers the camera on the start, shows a wait dialog and
 * starts an asynchronous driving route search with this activity as listener. onDriveRouteSearched
 * closes the dialog and either draws the first returned path and zooms to fit it or shows an
 * alert. The activity lifecycle callbacks forward to the MapView, which it needs to create, pause,
 * resume, save and release its map.
 */
package com.jalvanor.car.activity.carevent;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.widget.AltUtil;

public class ViewLinsActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    private MapView mapView = null;
    private AMap aMap;
    private RouteSearch routeSearch;

    /**
     * Extra keys the caller must fill; only the four coordinate keys are read here, each with
     * getDouble, which gives 0.0 when a key is absent.
     */
    public static final String PARA_FROM_LAT = "fromLat";
    public static final String PARA_FROM_LON = "fromLon";
    public static final String PARA_FROM_NAME = "fromName";
    public static final String PARA_TO_LAT = "toLat";
    public static final String PARA_TO_LON = "toLon";
    public static final String PARA_TO_NAME = "toName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle para = getIntent().getExtras();
        setContentView(R.layout.view_lines);
        mapView = (MapView) findViewById(R.id.bmapView);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        new Head(this, "地图").initHead(true);

        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        LatLonPoint fromPoint = new LatLonPoint(para.getDouble(PARA_FROM_LAT), para.getDouble(PARA_FROM_LON));
        LatLonPoint toPoint = new LatLonPoint(para.getDouble(PARA_TO_LAT), para.getDouble(PARA_TO_LON));
        // The camera is centered on the start point while the route is still being searched.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(fromPoint.getLatitude(), fromPoint.getLongitude())));

        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                new RouteSearch.FromAndTo(fromPoint, toPoint), 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The dialog stays open until onDriveRouteSearched runs, which dismisses it on both
        // success and failure.
        AltUtil.showWaitDialog(this, "正在获取路线...", false);
        routeSearch.calculateDriveRouteAsyn(query);


    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Only driving queries are issued, so the bus and walk callbacks have nothing to do.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        AltUtil.dismissWaitDialog();
        // Success needs rCode 0 and at least one path; a null result, missing paths or an empty
        // list all go to the alert.
        if (rCode == 0 && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            final DrivePath drivePath = result.getPaths().get(0);
            // Clearing first removes any overlays drawn before, so only this route is shown.
            aMap.clear();// 清理地图上的所有覆盖物
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                    this, aMap, drivePath,
                    result.getStartPos(),
                    result.getTargetPos());
            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
            drivingRouteOverlay.setThroughPointIconVisibility(false);
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay.addToMap();
            // Moves and zooms the camera so the whole route fits on screen, replacing the earlier
            // centering on the start point.
            drivingRouteOverlay.zoomToSpan();
        } else {
            AltUtil.alertMessage(this, "对不起,未找到合适路线!", true);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

}
