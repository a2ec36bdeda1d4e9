package oracle.charts.axischart.internal;

import oracle.charts.annotation.Annotation;

/**
 * One candidate placement of an annotation balloon: its screen rectangle, the length of its stem
 * and the x-axis point it is anchored to.
 */
public final class AnnotationPlacement {
    public int xmin, xmax, ymin, ymax;
    /**
     * Balloon width in pixels.
     */
    public int width;
    /**
     * Stem length in pixels; the shorter of two placements wins.
     */
    public int distance;
    /**
     * Screen y of the balloon corner.
     */
    public int yplacement;
    /**
     * True when the balloon was pushed up to stay inside the plot.
     */
    public boolean adjusted = false;
    /**
     * X-axis index of the placement on a discrete axis.
     */
    public int t_index;
    /**
     * Screen x of the left corner on a continuous axis.
     */
    public int t_dc;

    /**
     * Sets the width and horizontal extent of the balloon for text with its corner at x. style is
     * the balloon orientation; callers pass 1, a box to the right whose text starts at x, so the
     * box starts one padding character to the left. b must hold its font metrics already.
     */
    public void setX(String text, Annotation b, int x, int y, int style) {
        // setText only needs the metrics b took in getFMetrics.
        b.setText(null, text);
        width = b.getRectWidth();
        // Matches orientation 1 of Annotation.drawballoon, where the box starts one pad left of x.
        // With x 100, pad 8 and width 66, the box spans 92 to 158.
        xmin = x - b.getBStringWidth(1);
        xmax = xmin + width;
    }

    /**
     * Sets the vertical extent of the balloon for text with its corner at (xStartPoint, y) and its
     * stem ending at the mouth.
     */
    public void setY(String text, Annotation b, int xmouth, int ymouth, int xStartPoint, int y) {
        // Follows the rule for orientations 0 to 2: a corner above the mouth puts the box above y,
        // and otherwise below it.
        ymin = b.getYMin(text, xmouth, ymouth, xStartPoint, y);
        ymax = b.getYMax(text, xmouth, ymouth, xStartPoint, y);
    }
}
