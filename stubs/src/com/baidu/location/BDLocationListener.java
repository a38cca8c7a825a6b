// Stand-in for the Baidu location SDK: the callback that receives location fixes from a
// LocationClient (on the main thread).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
