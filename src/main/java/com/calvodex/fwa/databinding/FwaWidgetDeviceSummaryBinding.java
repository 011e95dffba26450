package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.fwa.R;
import com.google.android.material.card.MaterialCardView;
import com.zoho.charts.plot.container.ChartContainer;

/** View binding of layout fwa_widget_device_summary (as the build tools generate it). */
public final class FwaWidgetDeviceSummaryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView hostName;

  @NonNull
  public final View statusColour;

  @NonNull
  public final TextView status;

  @NonNull
  public final FwaWidgetFilterBinding filter;

  @NonNull
  public final LinearLayout titleBlock;

  @NonNull
  public final TextView inSpeedTitle;

  @NonNull
  public final TextView outSpeedTitle;

  @NonNull
  public final LinearLayout speedBlock;

  @NonNull
  public final TextView inSpeed;

  @NonNull
  public final TextView outSpeed;

  @NonNull
  public final ChartContainer inTraffic;

  @NonNull
  public final TextView inTrafficTitle;

  @NonNull
  public final ChartContainer outTraffic;

  @NonNull
  public final TextView outTrafficTitle;

  @NonNull
  public final TextView ipAddress;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView vendor;

  @NonNull
  public final TextView virtualDevice;

  @NonNull
  public final TextView downLinkSpeed;

  @NonNull
  public final TextView upLinkSpeed;

  @NonNull
  public final TextView lastPacketReceived;

  @NonNull
  public final TextView deviceRule;

  @NonNull
  public final TextView snmpSettings;

  @NonNull
  public final TextView intranetSettings;

  @NonNull
  public final TextView excludeHosts;

  private FwaWidgetDeviceSummaryBinding(@NonNull MaterialCardView rootView, @NonNull TextView hostName, @NonNull View statusColour, @NonNull TextView status, @NonNull FwaWidgetFilterBinding filter, @NonNull LinearLayout titleBlock, @NonNull TextView inSpeedTitle, @NonNull TextView outSpeedTitle, @NonNull LinearLayout speedBlock, @NonNull TextView inSpeed, @NonNull TextView outSpeed, @NonNull ChartContainer inTraffic, @NonNull TextView inTrafficTitle, @NonNull ChartContainer outTraffic, @NonNull TextView outTrafficTitle, @NonNull TextView ipAddress, @NonNull TextView type, @NonNull TextView vendor, @NonNull TextView virtualDevice, @NonNull TextView downLinkSpeed, @NonNull TextView upLinkSpeed, @NonNull TextView lastPacketReceived, @NonNull TextView deviceRule, @NonNull TextView snmpSettings, @NonNull TextView intranetSettings, @NonNull TextView excludeHosts) {
    this.rootView = rootView;
    this.hostName = hostName;
    this.statusColour = statusColour;
    this.status = status;
    this.filter = filter;
    this.titleBlock = titleBlock;
    this.inSpeedTitle = inSpeedTitle;
    this.outSpeedTitle = outSpeedTitle;
    this.speedBlock = speedBlock;
    this.inSpeed = inSpeed;
    this.outSpeed = outSpeed;
    this.inTraffic = inTraffic;
    this.inTrafficTitle = inTrafficTitle;
    this.outTraffic = outTraffic;
    this.outTrafficTitle = outTrafficTitle;
    this.ipAddress = ipAddress;
    this.type = type;
    this.vendor = vendor;
    this.virtualDevice = virtualDevice;
    this.downLinkSpeed = downLinkSpeed;
    this.upLinkSpeed = upLinkSpeed;
    this.lastPacketReceived = lastPacketReceived;
    this.deviceRule = deviceRule;
    this.snmpSettings = snmpSettings;
    this.intranetSettings = intranetSettings;
    this.excludeHosts = excludeHosts;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaWidgetDeviceSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaWidgetDeviceSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_widget_device_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaWidgetDeviceSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.host_name;
      TextView hostName = ViewBindings.findChildViewById(rootView, id);
      if (hostName == null) {
        break missingId;
      }

      id = R.id.status_colour;
      View statusColour = ViewBindings.findChildViewById(rootView, id);
      if (statusColour == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.filter;
      View filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }
      FwaWidgetFilterBinding filter = FwaWidgetFilterBinding.bind(filterView);

      id = R.id.title_block;
      LinearLayout titleBlock = ViewBindings.findChildViewById(rootView, id);
      if (titleBlock == null) {
        break missingId;
      }

      id = R.id.in_speed_title;
      TextView inSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (inSpeedTitle == null) {
        break missingId;
      }

      id = R.id.out_speed_title;
      TextView outSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (outSpeedTitle == null) {
        break missingId;
      }

      id = R.id.speed_block;
      LinearLayout speedBlock = ViewBindings.findChildViewById(rootView, id);
      if (speedBlock == null) {
        break missingId;
      }

      id = R.id.in_speed;
      TextView inSpeed = ViewBindings.findChildViewById(rootView, id);
      if (inSpeed == null) {
        break missingId;
      }

      id = R.id.out_speed;
      TextView outSpeed = ViewBindings.findChildViewById(rootView, id);
      if (outSpeed == null) {
        break missingId;
      }

      id = R.id.in_traffic;
      ChartContainer inTraffic = ViewBindings.findChildViewById(rootView, id);
      if (inTraffic == null) {
        break missingId;
      }

      id = R.id.in_traffic_title;
      TextView inTrafficTitle = ViewBindings.findChildViewById(rootView, id);
      if (inTrafficTitle == null) {
        break missingId;
      }

      id = R.id.out_traffic;
      ChartContainer outTraffic = ViewBindings.findChildViewById(rootView, id);
      if (outTraffic == null) {
        break missingId;
      }

      id = R.id.out_traffic_title;
      TextView outTrafficTitle = ViewBindings.findChildViewById(rootView, id);
      if (outTrafficTitle == null) {
        break missingId;
      }

      id = R.id.ip_address;
      TextView ipAddress = ViewBindings.findChildViewById(rootView, id);
      if (ipAddress == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.vendor;
      TextView vendor = ViewBindings.findChildViewById(rootView, id);
      if (vendor == null) {
        break missingId;
      }

      id = R.id.virtual_device;
      TextView virtualDevice = ViewBindings.findChildViewById(rootView, id);
      if (virtualDevice == null) {
        break missingId;
      }

      id = R.id.down_link_speed;
      TextView downLinkSpeed = ViewBindings.findChildViewById(rootView, id);
      if (downLinkSpeed == null) {
        break missingId;
      }

      id = R.id.up_link_speed;
      TextView upLinkSpeed = ViewBindings.findChildViewById(rootView, id);
      if (upLinkSpeed == null) {
        break missingId;
      }

      id = R.id.last_packet_received;
      TextView lastPacketReceived = ViewBindings.findChildViewById(rootView, id);
      if (lastPacketReceived == null) {
        break missingId;
      }

      id = R.id.device_rule;
      TextView deviceRule = ViewBindings.findChildViewById(rootView, id);
      if (deviceRule == null) {
        break missingId;
      }

      id = R.id.snmp_settings;
      TextView snmpSettings = ViewBindings.findChildViewById(rootView, id);
      if (snmpSettings == null) {
        break missingId;
      }

      id = R.id.intranet_settings;
      TextView intranetSettings = ViewBindings.findChildViewById(rootView, id);
      if (intranetSettings == null) {
        break missingId;
      }

      id = R.id.exclude_hosts;
      TextView excludeHosts = ViewBindings.findChildViewById(rootView, id);
      if (excludeHosts == null) {
        break missingId;
      }

      return new FwaWidgetDeviceSummaryBinding((MaterialCardView) rootView, hostName, statusColour, status, filter, titleBlock, inSpeedTitle, outSpeedTitle, speedBlock, inSpeed, outSpeed, inTraffic, inTrafficTitle, outTraffic, outTrafficTitle, ipAddress, type, vendor, virtualDevice, downLinkSpeed, upLinkSpeed, lastPacketReceived, deviceRule, snmpSettings, intranetSettings, excludeHosts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
