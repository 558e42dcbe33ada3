// Stand-in for the Baidu location SDK's BDLocationListener: receives the result of a location
// request from LocationClient.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
