package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.wifimonitor.R;

import java.util.List;

/**
 * The network list under the channel and interference graphs (layout wifinetwork_details): colour
 * swatch, name, alias, BSSID, channel and signal. A network whose line is hidden is dimmed.
 */
public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
    private final List<wifi_network_data> networks;

    public RecycleAdapter(List<wifi_network_data> networks) {
        this.networks = networks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wifinetwork_details, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        wifi_network_data data = networks.get(position);
        if (data.getBitmapColor() != null) {
            // The swatch bitmap arrives blank: fill it with the line colour.
            Paint paint = new Paint();
            paint.setColor(data.getColorCode());
            new Canvas(data.getBitmapColor()).drawRect(0, 0, data.getBitmapWidth(), data.getBitmapWidth(), paint);
            holder.swatch.setImageBitmap(data.getBitmapColor());
        }
        holder.name.setText(data.getNetworkName());
        String alias = data.getAliasName();
        holder.alias.setText(alias == null ? "" : alias);
        holder.alias.setVisibility(alias != null && alias.length() > 0 ? View.VISIBLE : View.GONE);
        holder.mac.setText(data.getWifiMacAddress());
        holder.channel.setText(String.valueOf(data.getChannel()));
        holder.signal.setText(data.getSignalStrength() + " dBm");
        holder.itemView.setAlpha(data.getSelectedState() ? 1f : 0.4f);
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView swatch;
        final TextView name;
        final TextView alias;
        final TextView mac;
        final TextView channel;
        final TextView signal;

        ViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.signalStrengthColorCode);
            name = itemView.findViewById(R.id.wifi_network_name);
            alias = itemView.findViewById(R.id.alias_name);
            mac = itemView.findViewById(R.id.MacAddress);
            channel = itemView.findViewById(R.id.channelNum);
            signal = itemView.findViewById(R.id.signalStrength);
        }
    }
}
