package oracle.charts.axischart.internal;

import java.awt.FontMetrics;

import oracle.charts.types.AxisTitleDesc;

/**
 * Holds the X and Y axis title descriptors and the metrics of their fonts.
 */
public final class AxisTitle {
    /**
     * Both descriptors exist from construction; only the metrics start null.
     */
    public AxisTitleDesc titleDescX = new AxisTitleDesc();
    /**
     * The Y title is drawn rotated along the left border.
     */
    public AxisTitleDesc titleDescY = new AxisTitleDesc();
    /**
     * Null until the chart first fetches its font metrics.
     */
    public FontMetrics XAxisTitleFontmet;
    public FontMetrics YAxisTitleFontmet;
    /**
     * Pixels between the bottom border and the X title baseline, the height of the label rows.
     */
    public int yOffset = 0;
}
