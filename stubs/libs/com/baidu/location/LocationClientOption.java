// Stand-in for the Baidu location SDK's LocationClientOption (request settings for Baidu's location
// service, which is not available here). The stand-in never resolves an address, so the setting is
// accepted and has no effect.
package com.baidu.location;

public class LocationClientOption {

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
