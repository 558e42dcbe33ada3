// Stand-in for the Baidu location SDK's BDLocation (a fix from Baidu's location service, which is
// not available here). The stand-in has no location service, so every BDLocation it delivers is a
// location without a fix: the city is null.
package com.baidu.location;

public class BDLocation {

    public String getCity() {
        return null;
    }
}
