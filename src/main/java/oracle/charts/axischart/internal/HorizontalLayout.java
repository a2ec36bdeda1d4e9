package oracle.charts.axischart.internal;

/**
 * Layout state of a horizontal bar chart: the room kept beside the plot for the category and
 * point labels, and the width of the value axis. All sizes are in pixels.
 */
public final class HorizontalLayout {
    /**
     * Room left of the plot for the labels of positive bars.
     */
    public int labelXSpaceLeft = 0;
    /**
     * Room right of the plot for the labels of negative bars.
     */
    public int labelXSpaceRight = 0;
    /**
     * Widest category label on the positive side and on the negative side.
     */
    public int maxPosLabelWidth = 0;
    public int maxNegLabelWidth = 0;
    /**
     * Pad between a point label and its bar.
     */
    public int padCharWidthPointLabels = 0;
    /**
     * Pad added to the width of the category labels.
     */
    public int padCharWidthBaseLabels = 4;
    /**
     * Width of the value axis.
     */
    public int plotWidth = 0;
    /**
     * Room past the longest bars for their point labels and bar icons.
     */
    public int longestPosPointLabelWidth = 0;
    /**
     * The negative counterpart of longestPosPointLabelWidth, then the widest bar icon on each
     * side.
     */
    public int longestNegPointLabelWidth = 0;
    public int longestPosBarIconWidth = 0;
    public int longestNegBarIconWidth = 0;
}
