package com.calvodex.opm.android.datatables;

import java.io.Serializable;

/**
 * One product tab of the dashboard from the overview list: its header, its type (such as "OPM"
 * or "NFA") and the list entry it came from as JSON text.
 */
public class Product implements Serializable {

    public String displayName;

    public String productType;

    public String pResponse;

    public Product() {
    }

    public String getProductType() {
        return productType;
    }
}
