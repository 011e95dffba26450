// Stand-in for the chart library achartengine (no registry serves it), written from the app's
// calls (MEWidget_Specific_ChannelGraph: XYSeriesRenderer.setStroke(BasicStroke.DOTTED)): a line
// style kept by the series renderer.
package org.achartengine.renderer;

public final class BasicStroke {
    public static final BasicStroke DOTTED = new BasicStroke();

    private BasicStroke() {
    }
}
