/*
 * Draws a live chart of nearby Wi-Fi networks for either the 2.4 GHz or the 5 GHz band, with one
 * trapezoid per access point placed over its channel and raised to its signal level in dBm.
 * initialize builds an empty chart, then starts an AsyncTask that registers the scan-results
 * receiver and asks WifiManager to scan, and that cycle repeats every 10 seconds until
 * stopScanning sets scanStop. Each scan broadcast regroups the results by SSID into mapWifiPoT and
 * arrayWifiPoT, then rebuilds the dataset, renderer and graphView from scratch. The public
 * contextCurrent must be set before initialize, and callers must read graphView again after each
 * rebuild, because the old view keeps the old dataset.
 */
package com.calvodex.wifimonitor.brain.graphs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.calvodex.wifimonitor.brain.custom_objects.WifiMetadata;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageMetadata;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MEWidget_Specific_ChannelGraph {

	private static String logtag = "MEWifiApp";
	private XYMultipleSeriesDataset graphDataset = null;
	private XYMultipleSeriesRenderer graphRenderer = null;
	public GraphicalView graphView = null;
	BroadcastReceiver broadcastReceiver = null;
	WifiManager wifiMgr = null;
	public Context contextCurrent = null;
	TaskWifiScan taskWifiScan = null;
	/**
	 * Maps each SSID to its access points. It stays null until the first scan broadcast, so the
	 * first build in populateGraphDataset plots nothing.
	 */
	HashMap<String, ArrayList<WifiPoT> > mapWifiPoT = null;
	ArrayList<WifiPoT> arrayWifiPoT = null;
	/**
	 * Keyed by raw channel number, not by chart x position. It is recreated on each
	 * populateGraphDataset and filled by populatePlotDataFromWifiPoT for drawMetadata.
	 */
	HashMap<Integer, ArrayList<WifiMetadata> > mapMetadata = null;
	/**
	 * Only scanStop is changed by the shown code. is24GHz picks the axis range, the labels and the
	 * channel-to-x mapping; showBest plots one entry per SSID; showDetails adds channel brackets;
	 * showAllBssid false routes plotting through processScanResult.
	 */
	boolean is24GHz = true, showDetails = false, showBest = true, showAllBssid = false, scanStop = false;


	/**
	 * Call all functions that are necessary to be called for initialization
	 */
	public void initialize()
	{
		// Order matters: initializeGraph reads contextCurrent before initializeWifiScan swaps it
		// for the application context. The first view is therefore built with the caller's
		// context, while rebuilds triggered from the receiver use the application context.
		initializeGraph();
		initializeWifiScan();
		initializeWifiScanReceiver();
	}


	/**
	 * Stop receiving WiFi scan results from the system and cancel the scan task.
	 */
	public void stopScanning()
	{
		// Set first, so a broadcast that is still delivered, or a pending 10-second retry, sees
		// the flag and does nothing.
		scanStop = true;
		taskWifiScan.cancel(true);
		taskWifiScan = null;
		if (broadcastReceiver != null)
		{
			try
			{
				contextCurrent.unregisterReceiver(broadcastReceiver);
			}
			catch (IllegalArgumentException e)
			{
				// The scan task had not registered the receiver yet.
			}
		}
	}


	/**
	 * This method should handle all the initial settings of the graph
	 */
	public void initializeGraph()
	{
		// Both objects are created anew on every call, so each rebuild starts from an empty chart
		// instead of adding to the previous series.
		graphDataset = new XYMultipleSeriesDataset();
		graphRenderer = new XYMultipleSeriesRenderer();

		//Set default labels
		graphRenderer.setXLabels(0);

		//Set axes color
		graphRenderer.setAxesColor(Color.LTGRAY);

		//Populates the graph dataset
		populateGraphDataset();

		//Set some parameters for the renderer
		graphRenderer.setXAxisMin(0);
		// The 2.4 GHz axis uses the channel number directly as x. The 5 GHz axis packs channels
		// into 0..26, with two x units per labelled channel step (see
		// populatePlotDataFromWifiPoT).
		if(is24GHz) graphRenderer.setXAxisMax(14);
		else    graphRenderer.setXAxisMax(26);
		// -100 dBm is the floor that every trapezoid and bracket returns to, so the lowest y used
		// by the series sits exactly on the axis minimum.
		graphRenderer.setYAxisMin(-100);
		graphRenderer.setYAxisMax(0);
		graphRenderer.setYLabels(12);

		//making the graph white background
		graphRenderer.setBackgroundColor(Color.WHITE);

		//Set chart title
		graphRenderer.setChartTitle("CHANNEL GRAPH");
		// Title size is 26 below density 2, 34 below 3, and 42 otherwise. The 5-inch check below
		// overrides this, giving 46 or 58 on small screens.
		float deviceDensity = Utility.getDeviceDensity(contextCurrent);

		//set size of chart title
		if( deviceDensity < 2)
			graphRenderer.setChartTitleTextSize(26);
		else if( deviceDensity < 3)
			graphRenderer.setChartTitleTextSize(34);
		else
			graphRenderer.setChartTitleTextSize(42);


		if( Utility.isDevice5InchOrLesser(contextCurrent))
		{
			if( deviceDensity < 3)
				graphRenderer.setChartTitleTextSize(46);
			else
				graphRenderer.setChartTitleTextSize(58);
		}

		//Set X axis title
		graphRenderer.setXTitle("CHANNEL");

		//Set Y axis Title
		graphRenderer.setYTitle("SIGNAL STRENGTH (dBm)");

		//Set the margin color
		graphRenderer.setMarginsColor(Color.argb(0,1, 1, 1));

		//setting axes color
		graphRenderer.setAxesColor(Color.LTGRAY);

		//set labels color
		graphRenderer.setXLabelsColor(Color.DKGRAY);
		graphRenderer.setYLabelsColor(0,Color.DKGRAY);
		graphRenderer.setLabelsColor(Color.DKGRAY);

		// A zero point size hides the markers, so the series draw as bare outlines.
		graphRenderer.setPointSize(0.0f);

		//Set X axis labels
		if(is24GHz)
		{
			// Because setXLabels(0) above suppresses numeric labels, these text labels are the
			// only x labels shown.
			graphRenderer.addXTextLabel(1, "1");
			graphRenderer.addXTextLabel(2, "2");
			graphRenderer.addXTextLabel(3, "3");
			graphRenderer.addXTextLabel(4, "4");
			graphRenderer.addXTextLabel(5, "5");
			graphRenderer.addXTextLabel(6, "6");
			graphRenderer.addXTextLabel(7, "7");
			graphRenderer.addXTextLabel(8, "8");
			graphRenderer.addXTextLabel(9, "9");
			graphRenderer.addXTextLabel(10, "10");
			graphRenderer.addXTextLabel(11, "11");
			graphRenderer.addXTextLabel(12, "12");
			graphRenderer.addXTextLabel(13, "13");
			graphRenderer.addXTextLabel(14, "14");
		}
		else
		{
			// Even x positions 2..16 stand for channels 36..64, and 18..26 stand for 149..165.
			// This matches the offsets 32 and 113 used when plotting: (36-32)/2 = 2 and
			// (149-113)/2 = 18.
			graphRenderer.addXTextLabel(2, "36");
			graphRenderer.addXTextLabel(4, "40");
			graphRenderer.addXTextLabel(6, "44");
			graphRenderer.addXTextLabel(8, "48");
			graphRenderer.addXTextLabel(10, "52");
			graphRenderer.addXTextLabel(12, "56");
			graphRenderer.addXTextLabel(14, "60");
			graphRenderer.addXTextLabel(16, "64");

			graphRenderer.addXTextLabel(18, "149");
			graphRenderer.addXTextLabel(20, "153");
			graphRenderer.addXTextLabel(22, "157");
			graphRenderer.addXTextLabel(24, "161");
			graphRenderer.addXTextLabel(26, "165");
		}

		//Setting scrolling, zooming
		graphRenderer.setInScroll(false);
		// Panning is disabled here and zooming on the next line; initializeGraphView also sets a
		// zero zoom rate, so the chart stays fixed at the axis ranges set above.
		graphRenderer.setPanEnabled(false, false);
		graphRenderer.setZoomEnabled(false,false);

		//Showing Grid
		graphRenderer.setShowGrid(true);
		graphRenderer.setGridColor(Color.rgb(221, 221, 221));

		//Initialize the view
		initializeGraphView();

		//Set graph text size
		setGraphTextSize();
	}


	/**
	 * Initializes the GraphicalView
	 */
	private void initializeGraphView()
	{
		// The view keeps references to this dataset and renderer, so setGraphTextSize, which runs
		// after this call, still changes what the view draws.
		graphView = ChartFactory.getLineChartView(contextCurrent, graphDataset, graphRenderer);
		graphView.setBackgroundColor(Color.GREEN);
		graphView.setZoomRate((float) 0);
	}


	/**
	 * Populates the graph dataSet with respective data
	 */
	private void populateGraphDataset()
	{
		// Before the first scan broadcast this is null, so that build produces only empty axes.
		if (mapWifiPoT != null)
		{
			// Recreated on each build, so the brackets reflect only the current scan.
			mapMetadata = new HashMap<>();
			if (showAllBssid == false)
			{
				arrayWifiPoT.size();
				// Replaces mapWifiPoT with MEWiFiManager's grouping of arrayWifiPoT for the
				// current band and showBest setting. If that returns null, the receiver's plain
				// SSID grouping is kept.
				processScanResult();
			}

			Set<String> ssids = mapWifiPoT.keySet();
			int plotNo = 0;
			if (ssids != null)
			{
				for (String ssid : ssids)
				{
					if (ssid != null)
					{
						ArrayList<WifiPoT> arrayTemp = mapWifiPoT.get(ssid);
						if (arrayTemp != null)
						{
							int maxPlot = arrayTemp.size();
							// showBest plots only the first entry of each SSID's list, so the
							// order produced by the grouping decides which access point appears.
							if (showBest)
								maxPlot = 1;
							for (int i = 0; i < maxPlot; i++)
							{
								WifiPoT pot = arrayTemp.get(i);
								if (pot != null)
								{
									populatePlotDataFromWifiPoT(pot, plotNo);
									// plotNo becomes the color index for both the line and its
									// metadata entry. It still increments when
									// populatePlotDataFromWifiPoT skips a point with no known
									// channel.
									plotNo++;
								}
							}
						}
					}
				}
			}
			// drawMetadata appends its series after all the network lines. Each of its series is
			// added together with its own renderer, so the pairing stays aligned.
			if (plotNo > 0 && showDetails)
				drawMetadata();
		}
	}


	/**
	 * Take a wifi point and populate a plot with its values through its line series
	 * @param pot
	 * @param index
	 */
	private void populatePlotDataFromWifiPoT( WifiPoT pot, int index)
	{
		if ( pot != null)
		{
			// -1 means the frequency maps to no known channel, and nothing is added for this
			// point.
			int channel =  MEWiFiManager.getChannelForMHzFrequency(pot.getFrequencyMHz());
			if ( channel != -1)
			{
				// The uppercased SSID is the legend text for this series.
				XYSeries series = new XYSeries(pot.getSsid().toUpperCase());

				// Four points form a trapezoid: up from the floor at the left edge, across at the
				// signal level, then down at the right edge. For 2.4 GHz channel 6 at -55 dBm that
				// gives (4,-100), (4,-55), (8,-55), (8,-100). Channel 1 clamps its left edge to x
				// 0, giving 0..3.
				if ( channel-2 >= 0 )
				{
					// For 5 GHz, channel 36 gives a left edge of (36-2-32)/2 = 1 and a right edge
					// of (36-32)/2+1 = 3, around its label at 2. Channel 149 gives 17 and 19,
					// around its label at 18.
					if(is24GHz) 	series.add(channel-2,-100);
					else series.add((channel-2 - (channel >= 149 ? 113 : 32))/2,-100);
				}
				else
					series.add(0  , -100);

				//Add the signal strength points for the 1st series
				if ( channel -2 >= 0 )
				{
					if(is24GHz) 	series.add(channel-2,pot.getSignalLeveldBm());
					else
					{
						int cTemp;
						if ( channel >= 149)
							cTemp = 113;
						else
							cTemp = 32;
						series.add((channel-2 - cTemp)/2,pot.getSignalLeveldBm());
					}
				}
				else
					series.add(0  , pot.getSignalLeveldBm() );

				if(is24GHz) 	series.add(channel+2, pot.getSignalLeveldBm() );
				else
				{
					int cTemp;
					if ( channel >= 149)
						cTemp = 113;
					else
						cTemp = 32;
					series.add(((channel -cTemp)/2) +1,pot.getSignalLeveldBm());
				}
				if(is24GHz) 	series.add(channel+2,-100);
				else
				{
					int cTemp;
					if ( channel >= 149)
						cTemp = 113;
					else
						cTemp = 32;
					series.add(((channel -cTemp)/2) +1,-100);
				}
				// achartengine draws series i with renderer i, so addSeries and addSeriesRenderer
				// must be called in pairs. Adding one without the other would shift the style of
				// every later series.
				graphDataset.addSeries(series);
				XYSeriesRenderer r = setChartLineProperties(index);
				graphRenderer.addSeriesRenderer(r);
				// Keyed by the raw channel, so networks on the same channel share one list, and
				// therefore one bracket in drawMetadata.
				ArrayList<WifiMetadata> arrayTemp = mapMetadata.get(channel);
				if (arrayTemp == null)
				{
					arrayTemp = new ArrayList<>();
				}
				WifiMetadata md = new WifiMetadata(pot.getSsid(), pot.getBssid(), pot.getAlias(), Utility.getColorForCode(index));
				// Entries that fail validate are left out, so they don't enlarge the bracket
				// height.
				if (md.validate())
				{
					arrayTemp.add(md);
					mapMetadata.put(channel, arrayTemp);
				}
			}
		}
	}


	/**
	 * Graph the points that give detail about the wifi store for drawing upon demand
	 */
	private void drawMetadata()
	{
		Set<Integer> keys = mapMetadata.keySet();
		for (Integer key : keys)
		{
			ArrayList<WifiMetadata> arrayTemp = mapMetadata.get(key);
			if (arrayTemp != null && arrayTemp.size() != 0)
			{
				int start, end;
				if (is24GHz)
				{
					start = end = key;
				}
				else
				{
					start = (key - 32)/2;
					end = (key - (key >= 149 ? 113 : 32) )/2;
				}
				for (int i = 0; i < arrayTemp.size(); i++)
				{
					WifiMetadata tempMetadata = arrayTemp.get(i);
					if (tempMetadata != null && tempMetadata.validate())
					{
						// Adds a single point at y 0 over the channel center, with a default
						// renderer, once for each valid network on this channel.
						XYSeries s1 = new XYSeries("");
						if (is24GHz)
						{
							s1.add(key, 0);
						}
						else
						{
							int cTemp;
							if ( key >= 149)
								cTemp = 113;
							else
								cTemp = 32;
							s1.add(((key -cTemp)/2) + 0, 0);
						}
						XYSeriesRenderer r = new XYSeriesRenderer();

						float dpiFactor = Utility.getDeviceDensity(contextCurrent);

						graphDataset.addSeries(s1);
						graphRenderer.addSeriesRenderer(r);
					}
				}

				/**************
				 * Establishing the non-changing values
				 */
				int line = 0;
				// The bracket top is staggered by channel modulo 3, so neighbouring channels'
				// brackets don't sit at the same height. For example, channel 1 gets -9, channel
				// 11 gets -15 and channel 6 gets -3.
				if (key%3 == 1)
					line = -9;
				else if (key%3 == 2)
					line = -15;
				else
					line = -3;

				XYSeries s1 = new XYSeries("");
				if (is24GHz)
				{
					// s1 outlines a box 7 dBm deep per network, two x units to each side of the
					// channel, with a stem down to -100 at the center. For channel 6 with two
					// networks, the box spans y -3 to -17 and x 4 to 8.
					s1.add(key - 2, line);
					s1.add(key - 2, line - arrayTemp.size() * 7);
					s1.add(key, line - arrayTemp.size() * 7);
					s1.add(key, -100);
					s1.add(key, line - arrayTemp.size() * 7);
					s1.add(key + 2, line - arrayTemp.size() * 7);
					s1.add(key + 2, line);
				}
				else
				{
					int cTemp;
					if (key >= 149)
						cTemp = 113;
					else
						cTemp = 32;
					s1.add( -2 +(key -cTemp)/2, line);
					s1.add( -2 +(key -cTemp)/2, line - arrayTemp.size() * 7);
					s1.add( (key -cTemp)/2 , line - arrayTemp.size() * 7);
					s1.add( (key -cTemp)/2 , -100);
					s1.add( (key -cTemp)/2 , line - arrayTemp.size() * 7);
					s1.add( 2 +  (key -cTemp)/2 , line - arrayTemp.size() * 7);
					s1.add( 2 +  (key -cTemp)/2 , line);
				}

				// s3 draws the top edge that s1 leaves open, closing the box.
				XYSeries s3 = new XYSeries("");
				if (is24GHz)
				{
					s3.add(key - 2, line);
					s3.add(key + 2, line);
				}
				else
				{
					int cTemp;
					if (key >= 149)
						cTemp = 113;
					else
						cTemp = 32;
					s3.add( -2 +(key -cTemp)/2, line);
					s3.add( 2 +  (key -cTemp)/2 , line);
				}



				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(Color.LTGRAY);

				float dpiFactor = Utility.getDeviceDensity(contextCurrent);
				int sizeFactor = Utility.getGreaterDeviceDimension(contextCurrent);
				// Density times the larger screen dimension picks the dotted line width: 2 up to
				// 1000, 3 up to 2500, 4 up to 4000, and 5 above that. r and r1 get the same width.
				double total = dpiFactor * sizeFactor;

				if (total <= 1000)
				{
					r.setLineWidth(2);
				}
				else if (total <= 2500)
				{
					r.setLineWidth(3);
				}
				else if (total <= 4000)
				{
					r.setLineWidth(4);
				}
				else
				{
					r.setLineWidth(5);
				}
				r.setStroke(BasicStroke.DOTTED);

				XYSeriesRenderer r1 = new XYSeriesRenderer();
				r1.setColor(Color.LTGRAY);
				if (total <= 1000)
				{
					r1.setLineWidth(2);
				}
				else if (total <= 2500)
				{
					r1.setLineWidth(3);
				}
				else if (total <= 4000)
				{
					r1.setLineWidth(4);
				}
				else
				{
					r1.setLineWidth(5);
				}
				r1.setStroke(BasicStroke.DOTTED);


				// r and r1 are added in the same order as s1 and s3 below, so each renderer pairs
				// by index with its series.
				graphRenderer.addSeriesRenderer(r);
				graphRenderer.addSeriesRenderer(r1);
				graphDataset.addSeries(s1);
				graphDataset.addSeries(s3);
			}
		}
	}


	/**
	 * Set all the text sizes for the graph from this method
	 */
	private void setGraphTextSize()
	{
		float deviceDensity = Utility.getDeviceDensity(contextCurrent);
		// Below density 2 the library's default margins are kept. The other buckets set margins in
		// achartengine's top, left, bottom, right order.
		if (deviceDensity < 2)
		{
			graphRenderer.setLabelsTextSize(16);
			graphRenderer.setAxisTitleTextSize(17);
			graphRenderer.setLegendTextSize(19);
		}
		else if (deviceDensity < 3)
		{
			graphRenderer.setLabelsTextSize(24);
			graphRenderer.setAxisTitleTextSize(22);
			graphRenderer.setLegendTextSize(26);
			graphRenderer.setMargins(new int[] {30, 40, 50, 40});
		}
		else
		{
			graphRenderer.setLabelsTextSize(31);
			graphRenderer.setAxisTitleTextSize(29);
			graphRenderer.setLegendTextSize(32);
			graphRenderer.setMargins(new int[] {30, 40, 100, 40});
		}

		// On small screens every size set above is overridden: 36/34/37 for density below 3, and
		// 50/48/51 otherwise.
		if (  Utility.isDevice5InchOrLesser(contextCurrent))
		{
			if ( deviceDensity < 3)
			{
				graphRenderer.setLabelsTextSize(36);
				graphRenderer.setAxisTitleTextSize(34);
				graphRenderer.setLegendTextSize(37);
				graphRenderer.setMargins(new int[] {30, 40, 100, 40});
			}
			else
			{
				graphRenderer.setLabelsTextSize(50);
				graphRenderer.setAxisTitleTextSize(48);
				graphRenderer.setLegendTextSize(51);
				graphRenderer.setMargins(new int[] {50, 40, 100, 40});
			}
		}
	}


	/**
	 * Sets line properties for the graph for the respective series
	 * @return XYSeriesRenderer
	 * @param index
	 */
	private XYSeriesRenderer setChartLineProperties(int index)
	{
		XYSeriesRenderer line_properties = new XYSeriesRenderer();
		ArrayList<Integer> dimensions = Utility.getDeviceDimensions(contextCurrent);
		float density = Utility.getDeviceDensity(contextCurrent);
		int maxDevice = Utility.getGreaterDeviceDimension(contextCurrent);
		// Without at least two dimensions, the renderer keeps the library defaults for color and
		// width.
		if( dimensions != null  && dimensions.size() >= 2)
		{
			int maxLength = dimensions.get(1);

			//Setting the line colour
			line_properties.setColor(Utility.getColorForCode(index));

			line_properties.setLineWidth(2f);

			// Example: density 2 with a larger dimension of 1280 gives 2560, so width 4. Density
			// 1.5 with 1280 gives 1920, which falls in the middle bucket, so width 1.
			double total = maxDevice * density;
			if (total <= 1000)
			{
				line_properties.setLineWidth(2f);
			}
			else if (total <= 2500)
			{
				if(density <= 1.5)	line_properties.setLineWidth(1f);
				else		line_properties.setLineWidth(3f);
			}
			else if (total <= 4000)
			{
				line_properties.setLineWidth(4f);
			}
			else
			{
				line_properties.setLineWidth(5f);
			}

			// Small screens override the bucket result, using 8 below density 3 and 12 otherwise.
			if( Utility.isDevice5InchOrLesser(contextCurrent))
			{
				if(density < 3)	line_properties.setLineWidth(8f);
				else	line_properties.setLineWidth(12f);
			}

		}
		return line_properties;
	}


	/**
	 * Receiver to get Wifi signal strength info
	 */
	private void initializeWifiScanReceiver()
	{
		broadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(	Context context, Intent intent)
			{
				if ( scanStop )
				{
					return;
				}

				// Both collections are replaced rather than merged, so the chart only ever shows
				// the latest scan.
				List<ScanResult> wifiScanList = wifiMgr.getScanResults();
				arrayWifiPoT = new ArrayList<>();
				mapWifiPoT = new HashMap<>();

				//get the wifi scan results from wifi manager
				if (wifiScanList != null && wifiScanList.size() > 0)
				{
					// Records the raw result count, including any null entries skipped below.
					MEUsageMetadata.getInstance(contextCurrent).setNumOfNetworks(wifiScanList.size());
					for ( int j = 0 ; j < wifiScanList.size(); j++)
					{
						ScanResult scanResult = wifiScanList.get(j);
						if ( scanResult != null )
						{
							WifiPoT wifiStats = new WifiPoT();

							wifiStats.setBssid			( scanResult.BSSID	);
							wifiStats.setSsid			( scanResult.SSID		);
							wifiStats.setFrequencyMHz	( scanResult.frequency	);
							wifiStats.setSignalLeveldBm	( scanResult.level		);
							wifiStats.setSecurity		( scanResult.capabilities	);
							wifiStats.setDate			( new Date()			);

							ArrayList<WifiPoT> arrayTemp = new ArrayList<>();
							// Groups by SSID in scan order, so every access point broadcasting the
							// same name ends up in one list.
							if (mapWifiPoT.containsKey(wifiStats.getSsid()))
							{
								arrayTemp = mapWifiPoT.get(wifiStats.getSsid());

								if (arrayTemp == null)
								{
									arrayTemp = new ArrayList<>();
								}
							}
							arrayTemp.add(wifiStats);
							mapWifiPoT.put(wifiStats.getSsid(), arrayTemp);

							if (arrayWifiPoT == null)
								arrayWifiPoT = new ArrayList<>();

							arrayWifiPoT.add(wifiStats);
						}
					}
				}

				// Rebuilds the dataset, renderer and graphView from the new maps. This runs on the
				// main thread, where receivers registered without a handler are delivered.
				initializeGraph();
			}
		};
	}


	/**
	 * Starts a scan task to learn about the availability of the wifi networks
	 */
	private void initializeWifiScan()
	{
		//get the wifi manager from the application context
		contextCurrent = contextCurrent.getApplicationContext();
		wifiMgr  = (WifiManager) contextCurrent.getSystemService(Context.WIFI_SERVICE);
		// This method is called again every 10 seconds from onPostExecute, so each cycle creates a
		// fresh task and registers broadcastReceiver again.
		taskWifiScan = new TaskWifiScan();
		taskWifiScan.execute("dummy string");
	}


	/**
	 * Creating an async task to complete the task of scanning wifi
	 */
	private class TaskWifiScan extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params) {

			// startScan only requests a scan; the results arrive later through broadcastReceiver
			// on SCAN_RESULTS_AVAILABLE_ACTION.
			contextCurrent.registerReceiver(broadcastReceiver, new IntentFilter(  WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			wifiMgr.startScan();
			return null;
		}
		@Override
		protected void onPreExecute()
		{
			if ( isCancelled()) return;
		}

		@Override
		protected void onPostExecute(String result) {

			// onPostExecute runs on the main thread, so the Handler posts to the main looper. The
			// delayed run checks scanStop again because stopScanning may be called during the
			// 10-second wait.
			if(!scanStop)
			{
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						if (!scanStop)
							initializeWifiScan();
					}
				}, 10000l);
			}
		}
	}

	/**
	 * Groups the scanned access points into the SSID map
	 */
	private void processScanResult()
	{
		HashMap<String, WifiPoT > map = new HashMap<>();

		if (arrayWifiPoT != null)
		{
			// The flat arrayWifiPoT is the source, not the existing mapWifiPoT, so the receiver's
			// grouping is discarded whenever this call returns a map.
			HashMap<String, ArrayList<WifiPoT> > tempMap = MEWiFiManager.processWifiStatsIntoMap(arrayWifiPoT, is24GHz, showBest);
			if (tempMap != null)
				mapWifiPoT = new HashMap<>(tempMap);
		}
	}


	/**
	 * returns a bitmap of the current network map
	 * 
	 * @param width
	 * @param height
	 * @return bitmap generated from chart
	 */
	private Bitmap getGraphAsImage(int width, int height)
	{
		// Renders whichever graphView is current at the given size; after a rebuild, that is the
		// newest view.
		return Utility.loadBitmapFromView(contextCurrent, graphView, width, height);
	}
}
