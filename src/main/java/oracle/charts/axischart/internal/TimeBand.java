package oracle.charts.axischart.internal;

import java.util.Vector;

/**
 * Holds the time bands of the X axis: their start and end as fractions of the axis and as screen
 * x, and the image map rectangles of the bands and of the side icons.
 */
public final class TimeBand {
    public TimeUtil AxisTimebands;
    /**
     * Start and end fraction of each band, as Double; null when there are no bands.
     */
    public Vector AxisTimebands_v;
    /**
     * Screen x of each entry of AxisTimebands_v.
     */
    public int[] AxisTimebands_int;
    public boolean genImageMapCoords = false;
    public int[][] imageMapCoords;
    /**
     * Index 0 is the left side icon, 1 the right.
     */
    public int[][] imageMapCoordsSide;
    /**
     * 0 is a rectangle.
     */
    public int imageMapShape = 0;

    public void allocImageMap(int nBands) {
        // Each band's row starts empty and is filled by copyImageMapRect.
        imageMapCoords = new int[nBands][0];
    }

    public void allocImageMapSide() {
        // Two rows, for the left and the right side icon, filled by copyImageMapRectSide.
        imageMapCoordsSide = new int[2][0];
    }

    public void copyImageMapRect(int band, int x0, int y0, int x1, int y1) {
        // A row holds x0, y0, x1, y1, the corners of the rectangle.
        imageMapCoords[band] = new int[] {x0, y0, x1, y1};
        // Every copy sets the shape back to rectangle.
        imageMapShape = 0;
    }

    public void copyImageMapRectSide(int side, int x0, int y0, int x1, int y1) {
        imageMapCoordsSide[side] = new int[] {x0, y0, x1, y1};
        imageMapShape = 0;
    }
}
