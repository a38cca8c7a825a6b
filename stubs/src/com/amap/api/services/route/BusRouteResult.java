// Stand-in for the AMap services SDK: the answer to a public transport route search. The stand-in
// RouteSearch plans driving routes only, so this is just the type its listener names.
package com.amap.api.services.route;

public class BusRouteResult {

    BusRouteResult() {
    }
}
