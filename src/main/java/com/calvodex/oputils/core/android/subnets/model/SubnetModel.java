package com.calvodex.oputils.core.android.subnets.model;

/**
 * One row of the subnet or switch list, filled field by field by SubnetViewModel.
 */
public class SubnetModel {
    public String title;
    public String subnetSize;
    public String subnetUsed;
    public String subnetAvailable;
    public String subnetUsage;
    public String subnetLastScanned;
    public String subnetId;
    public String probeId;
    public int usageInt;
}
