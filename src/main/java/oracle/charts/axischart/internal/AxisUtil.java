package oracle.charts.axischart.internal;

/**
 * Static helpers for the X axis layout.
 */
public final class AxisUtil {
    /**
     * Returns the pixel width of the X axis interval from start_index to end_index. An end past
     * the last point reaches the right edge of the plot, as under the interval method.
     */
    public static int getLabelWidth(int[] xval_int, int start_index, int end_index,
                                    int XAxisCount, int border_left, int plotWidth,
                                    double x_coordinate_spread) {
        // The end must lie inside both the axis count and the array. Otherwise, with start at 120,
        // border_left 40 and plotWidth 500, the width is 420.
        if (end_index < XAxisCount && end_index < xval_int.length)
            return xval_int[end_index] - xval_int[start_index];
        return border_left + plotWidth - xval_int[start_index];
    }
}
