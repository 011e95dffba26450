package com.calvodex.ncmlib;

/**
 * Binding property ids: each name has a fixed int, and _all (0) stands for every property at once.
 * The numbers match com.calvodex.opm.BR, so any id renumbered here must change there too.
 * viewModel and viewmodel are separate ids because the names differ in case.
 */
public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int clickListener = 2;

  public static final int data = 3;

  public static final int detailList = 4;

  public static final int detailsVM = 5;

  public static final int dns = 6;

  public static final int domainString = 7;

  public static final int ifIndex = 8;

  public static final int ifname = 9;

  public static final int ifspeed = 10;

  public static final int ipAddress = 11;

  public static final int ipViewModel = 12;

  public static final int key = 13;

  public static final int keyvalueVM = 14;

  public static final int macaddress = 15;

  public static final int model = 16;

  public static final int name = 17;

  public static final int passWord = 18;

  public static final int port = 19;

  public static final int portNo = 20;

  public static final int portViewModel = 21;

  public static final int probeId = 22;

  public static final int recyclerVisibility = 23;

  public static final int serverName = 24;

  public static final int status = 25;

  public static final int subnetAvailable = 26;

  public static final int subnetData = 27;

  public static final int subnetId = 28;

  public static final int subnetLastScanned = 29;

  public static final int subnetSize = 30;

  public static final int subnetUsage = 31;

  public static final int subnetUsed = 32;

  public static final int subnetViewModel = 33;

  public static final int summaryVisibilty = 34;

  public static final int title = 35;

  public static final int userName = 36;

  public static final int value = 37;

  public static final int viewModel = 38;

  public static final int viewmodel = 39;
}
