// Stand-in for the AMap services SDK: the details of one place. The stand-in PoiSearch never
// searches details, so this is only the type its listener names.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {

    PoiItemDetail(String title, String snippet, LatLonPoint latLonPoint) {
        super(title, snippet, latLonPoint);
    }
}
