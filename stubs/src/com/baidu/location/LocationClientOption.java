// Stand-in for the Baidu location SDK: the options handed to LocationClient.setLocOption. It only
// keeps the values set; the stand-in client gives the same fix whatever they are.
package com.baidu.location;

public class LocationClientOption {

    private String coorType;
    private boolean openGps;
    private boolean needAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
