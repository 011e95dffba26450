package com.calvodex.wifimonitor.menu;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The stand-alone analyzer's menu screen, which MEAnalyzer_ChannelGraph opens from its side menu
 * or start-up redirect. Those paths run only without the isOPM extra, which the host app always
 * sets (LaunchAnalyzer); the screen itself belongs to the other versions of the analyzer. Here only the
 * class the analyzer names; it is not declared in the manifest.
 */
public class MEMenu extends AppCompatActivity {
}
