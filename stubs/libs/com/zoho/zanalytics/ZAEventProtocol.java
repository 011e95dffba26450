// Stand-in for the maker's older analytics library (ZAEventProtocol), written from the committed
// holder com.zoho.zanalytics.ZAEvents, whose enums implement it through getValue().
package com.zoho.zanalytics;

public interface ZAEventProtocol {
    long getValue();
}
