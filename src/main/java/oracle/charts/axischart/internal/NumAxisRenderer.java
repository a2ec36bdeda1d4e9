package oracle.charts.axischart.internal;

/**
 * Bundles the parts of one numeric axis: its labels, grid, extents and the grid values computed
 * from them. There is one for each Y axis and one for a numeric X axis.
 */
public final class NumAxisRenderer {
    /**
     * All four parts are created with the renderer, and none starts null.
     */
    public NumAxisLabel yl = new NumAxisLabel();
    public NumAxisGrid yg = new NumAxisGrid();
    public NumAxisMetrics yAxisMet = new NumAxisMetrics();
    public NumAxisStretch StretchY = new NumAxisStretch();
    /**
     * True once the user has supplied an axis descriptor, so the default colours are not forced.
     */
    public boolean userDefinedDescriptorSet = false;
}
