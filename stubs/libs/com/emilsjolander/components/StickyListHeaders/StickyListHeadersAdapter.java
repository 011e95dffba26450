// Old-package name of the served se.emilsjolander:stickylistheaders 2.7.0 adapter interface,
// written from the app's imports (opm StickyHeaderCustomAdapter, through the cursor adapter apm
// AlarmsAdapter and OutagesAdapter): the same two methods, inherited from the served interface.
package com.emilsjolander.components.StickyListHeaders;

public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
