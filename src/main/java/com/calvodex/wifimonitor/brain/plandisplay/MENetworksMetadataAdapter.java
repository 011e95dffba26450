package com.calvodex.wifimonitor.brain.plandisplay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;

import java.util.ArrayList;

/**
 * The Wi-Fi details grid (layout plan_row_network_metadata per cell): SSID (or its alias when
 * isShowAlias), BSSID, channel, frequency, signal level with a colour by strength, and whether the
 * network is secured.
 */
public class MENetworksMetadataAdapter extends ArrayAdapter<WifiPoT> {
    public boolean isShowAlias;

    public MENetworksMetadataAdapter(Context context, ArrayList<WifiPoT> wifiPoTs) {
        super(context, R.layout.plan_row_network_metadata, wifiPoTs);
    }

    /** Shows these access points, strongest first. */
    public void refreshWifiMetadata(ArrayList<WifiPoT> wifiPoTs) {
        clear();
        ArrayList<WifiPoT> sorted = new ArrayList<>(wifiPoTs);
        sorted.sort((a, b) -> Long.compare(b.getSignalLeveldBm(), a.getSignalLeveldBm()));
        addAll(sorted);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.plan_row_network_metadata, parent, false);
        WifiPoT pot = getItem(position);
        String alias = pot.getAlias();
        boolean showAlias = isShowAlias && alias != null && alias.length() > 0;
        ((TextView) cell.findViewById(R.id.textViewSsidValue)).setText(showAlias ? alias : pot.getSsid());
        ((TextView) cell.findViewById(R.id.textViewBssidValue)).setText(pot.getBssid());
        ((TextView) cell.findViewById(R.id.textViewChannelValue)).setText(String.valueOf(MEWiFiManager.getChannelForMHzFrequency(pot.getFrequencyMHz())));
        ((TextView) cell.findViewById(R.id.textViewFrequencyValue)).setText(pot.getFrequencyMHz() + " MHz");
        ((TextView) cell.findViewById(R.id.textViewSignalLevelValue)).setText(pot.getSignalLeveldBm() + " dBm");
        // Green above -67 dBm, amber down to -78 dBm (the graphs' weak-signal cut), red below.
        long level = pot.getSignalLeveldBm();
        cell.findViewById(R.id.img_signal_level_color).setBackgroundColor(
                level > -67 ? Color.rgb(67, 160, 71) : level > -78 ? Color.rgb(251, 140, 0) : Color.rgb(229, 57, 53));
        String security = pot.getSecurity();
        boolean secured = security != null && (security.contains("WPA") || security.contains("WEP") || security.contains("SAE"));
        ((ImageView) cell.findViewById(R.id.img_is_wifi_secure)).setImageResource(secured ? R.drawable.icon_wifiscan_lock : R.drawable.icon_wifiscan_lock_open);
        return cell;
    }
}
