package com.calvodex.opm.android.datatables;

import java.io.Serializable;

/**
 * One dashboard of a product: the name the server knows it by and the name shown for it.
 */
public class DashboardTable implements Serializable {

    private Product product;

    private String dashboardName;

    private String displayName;

    private String dashboardId;

    /**
     * Leaves every field null.
     */
    public DashboardTable() {
    }

    public DashboardTable(Product product, String dashboardName, String displayName, String dashboardId) {
        this.product = product;
        this.dashboardName = dashboardName;
        this.displayName = displayName;
        this.dashboardId = dashboardId;
    }

    public Product getProduct() {
        return product;
    }

    public String getDashboardName() {
        return dashboardName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
