package com.calvodex.wifimonitor.utility;

/**
 * Export of graph images to Dropbox. The analyzer keeps a slot for it (ChannelGraphFragment) but
 * its Dropbox button only closes the export sheet, so no member is used.
 */
public class DropboxHelper {
}
