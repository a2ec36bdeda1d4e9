package oracle.charts.axischart;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.GridDesc;
import oracle.charts.types.TimeBandDesc;

/**
 * Shared drawing for axis charts. It covers series plotting, axis labels, popups, border strips
 * and the buffered paint, and all of it is driven by Ch and its sub charts.
 */
public abstract class AxisCore extends Chart {

    Color PlotEdgeColor = Color.black;

    /**
     * Off-screen buffer that paint draws into; it stays null until the first paint with a non-zero
     * size.
     */
    BufferedImage BI = null;

    int[] xval_int;

    /**
     * Scratch x positions for series that start later or use their own frequency, reused by every
     * series.
     */
    int[] xval_int_temp;

    AxisTitle AxisT = new AxisTitle();

    protected TimeBandDesc UserTimeBand = new TimeBandDesc();

    /**
     * setDefaultDescriptors copies the user time band and x grid while these flags are true.
     */
    protected boolean UserTimeBandNeedsToBeCopied = true;

    protected GridDesc UserXGrid = new GridDesc();

    protected boolean UserXGridNeedsToBeCopied = true;

    /**
     * Setting this makes the next paint rebuild BI at the current component size.
     */
    boolean SizeChanged = false;

    RenderingHints RHLine =
            new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_ON);

    BasicStroke DefaultStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_BEVEL);

    PopUpData PopDat = new PopUpData();

    SubChartDescription SubCh;

    ChartDescription Ch = new ChartDescription();

    //
    // Draw all series of all sub charts
    //
    protected int drawChartGraphics(Graphics2D g2,
                                    RenderingHints RHOriginal) throws ChartException {

        // Draws every non-empty sub chart inside one SVG group when SVG output is on. Returns the
        // largest series count of any non-empty sub chart, or 0 if all are empty.
        if (svgChartGraphics.getEnableSVG()) { // SVG Document Structuring Convention => identify chart component 
            svgChartGraphics.startGroup("cb_coords");
        }

        int maxLines = 0;

        for (int k = 0; k < Ch.SC.size(); k++) {
            SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
            if (!sc.emptyYSeries) {

                // get stacked bar counts
                // get area cume counts
                int numBars = 0;
                int numBarsStacked = 0;
                int numAreaCumulative = 0;
                LineDescription line;
                for (int s = 0; s < sc.plotLineDes.size(); s++) {
                    line = (LineDescription) sc.plotLineDes.elementAt(s);
                    switch (line.lineType) {
                        case LineDescription.AREA_CUMULATIVE:
                            numAreaCumulative++;
                            break;
                        case LineDescription.BAR:
                            numBars++;
                            break;
                        case LineDescription.BAR_STACKED:
                            numBarsStacked++;
                            break;
                        default:
                    }
                }

                // get stacked bars and plot them 

                if (numBarsStacked > 1) {
                    LineDescription[] stackedBarLineArray =
                        getStackedBars(sc, LineDescription.BAR_STACKED,
                                       true);
                    if (!Ch.continuousXAxis())
                        PlotStackedBAR(g2, sc, xval_int, stackedBarLineArray,
                                       0, 0);
                    else
                        PlotStackedBARContinuous(g2, sc, stackedBarLineArray,
                                                 0, 0);
                }

                // get cumulative areas and plot them 

                if (numAreaCumulative > 1) {
                    LineDescription[] stackedBarLineArray =
                        getStackedBars(sc, LineDescription.AREA_CUMULATIVE,
                                       true);
                    if (!Ch.continuousXAxis()) {
                        // getStackedBars requires every cumulative area to be sub-frequency with
                        // matching timestamps once any one is. That lets the first series' x
                        // positions stand for the whole group.
                        if (stackedBarLineArray[0].subFrequency)
                            PlotAreaCume(g2, sc, stackedBarLineArray[0].xval_int,
                                         stackedBarLineArray);
                        else
                            PlotAreaCume(g2, sc, xval_int, stackedBarLineArray);
                    } else
                        PlotAreaCumeContinuous(g2, sc, stackedBarLineArray);
                }

                // first pass - paint lines, areas, bars and price series

                int BarIndex = 0;

                // maxLines counts series only in non-empty sub charts and is the method's result.
                if (sc.plotLineDes.size() > maxLines)
                    maxLines = sc.plotLineDes.size();

                // Antialiasing goes on for line, area and cumulative area series and back off for
                // bar and price series. The flag avoids resetting hints on every series, and at
                // the end of the sub chart it tells whether the hints need restoring.
                boolean line_rendering_hints_mode = false;

                for (int s = 0; s < sc.plotLineDes.size(); s++) {
                    line = (LineDescription) sc.plotLineDes.elementAt(s);

                    g2.setColor(line.color);

                    int delta = line.startDateIndex;
                    // A series that starts later than the shared axis reads a shifted window of
                    // xval_int. For example, startDateIndex 3 with 10 points copies
                    // xval_int[3..12] into xval_int_temp[0..9].
                    if (delta != 0)
                        for (int i = 0; i < line.num_points; i++)
                            xval_int_temp[i] = xval_int[i + delta];

                    // A sub-frequency series has its own x positions, which replace any window
                    // copied just above. Either way xval_int_temp must hold at least num_points
                    // entries, and a shifted window needs xval_int to hold num_points +
                    // startDateIndex entries.
                    if (line.subFrequency)
                        for (int i = 0; i < line.num_points; i++)
                            xval_int_temp[i] = line.xval_int[i];

                    if (Ch.vertical) {
                        switch (line.lineType) {
                            case LineDescription.CANDLESTICK:
                            case LineDescription.BAR_STACKED:
                            case LineDescription.OHLC:
                            case LineDescription.HILOCLOSE:
                            case LineDescription.BAR:
                                // Restore the chart's own hints when set, otherwise the hints
                                // passed in by the caller.
                                if (line_rendering_hints_mode) {
                                    if (isSetRenderingHintsChart())
                                        g2.setRenderingHints(super.getRenderingHintsChart());

                                    else
                                        g2.setRenderingHints(RHOriginal);
                                }
                                line_rendering_hints_mode = false;
                                break;
                            case 0:
                            case 1:
                            case 2:
                            case LineDescription.AREA_CUMULATIVE:
                                if (!line_rendering_hints_mode) {
                                    line_rendering_hints_mode = true;
                                    g2.setRenderingHints(RHLine);
                                }
                                break;
                            default:
                        }

                        g2.setStroke(DefaultStroke);

                        switch (line.lineType) {

                            case LineDescription.CANDLESTICK:
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotCandleStick(g2, sc, xval_int_temp,
                                                        line.yopen_int,
                                                        line.yhigh_int,
                                                        line.ylow_int,
                                                        line.yclose_int,
                                                        line);
                                    else
                                        PlotCandleStick(g2, sc, xval_int,
                                                        line.yopen_int,
                                                        line.yhigh_int,
                                                        line.ylow_int,
                                                        line.yclose_int, line);
                                } else
                                    PlotCandleStick(g2, sc, line.xval_cont_int,
                                                    line.yopen_int,
                                                    line.yhigh_int,
                                                    line.ylow_int,
                                                    line.yclose_int, line);
                                break;

                            // Cumulative areas were already drawn as a group before this pass.
                            case LineDescription.AREA_CUMULATIVE:
                                break;

                            case 0:
                            case 1:
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotLine(g2, sc, xval_int_temp,
                                                 line);
                                    else
                                        PlotLine(g2, sc, xval_int, line);
                                } else
                                    PlotLine(g2, sc, line.xval_cont_int,
                                             line);
                                break;

                            case 2:
                                // The area is filled with color2 here. Its outline is drawn in
                                // color during the second pass, so outlines lie above every fill.
                                g2.setColor(line.color2);
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotArea(g2, sc, line,
                                                 xval_int_temp,
                                                 line.yval_int,
                                                 line.num_points,
                                                 line.width,
                                                 line.alphaArea);
                                    else
                                        PlotArea(g2, sc, line, xval_int,
                                                 line.yval_int, line.num_points,
                                                 line.width,
                                                 line.alphaArea);
                                } else
                                    PlotArea(g2, sc, line,
                                             line.xval_cont_int,
                                             line.yval_int,
                                             line.num_points,
                                             line.width,
                                             line.alphaArea);
                                break;

                            case LineDescription.BAR:
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotBar(g2, sc, xval_int_temp, line,
                                                BarIndex, numBars);
                                    else
                                        PlotBar(g2, sc, xval_int, line,
                                                BarIndex, numBars);
                                } else
                                    PlotBar(g2, sc, line.xval_cont_int, line,
                                            BarIndex, numBars);
                                // Each plain bar takes the next slot among the numBars
                                // side-by-side bars.
                                BarIndex++;
                                break;

                            case LineDescription.BAR_STACKED:
                                // Only a lone stacked bar reaches this point; groups of two or
                                // more were drawn before the first pass.
                                if (numBarsStacked <= 1) {
                                    if (!Ch.continuousXAxis()) {
                                        if (delta != 0 || line.subFrequency)
                                            PlotBar(g2, sc, xval_int_temp,
                                                    line, BarIndex, 0);
                                        else
                                            PlotBar(g2, sc, xval_int, line,
                                                    BarIndex, 0);
                                    } else
                                        PlotBar(g2, sc, line.xval_cont_int,
                                                line, BarIndex, numBars);
                                }
                                break;

                            case LineDescription.HILOCLOSE:
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotHILOCLOSE(g2, sc, xval_int_temp,
                                                      line.yhigh_int,
                                                      line.ylow_int,
                                                      line.yclose_int,
                                                      line);
                                    else
                                        PlotHILOCLOSE(g2, sc, xval_int,
                                                      line.yhigh_int,
                                                      line.ylow_int,
                                                      line.yclose_int, line);
                                } else
                                    PlotHILOCLOSE(g2, sc, line.xval_cont_int,
                                                  line.yhigh_int,
                                                  line.ylow_int,
                                                  line.yclose_int, line);
                                break;

                            case LineDescription.OHLC:
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotOPENHILOCLOSE(g2, sc, xval_int_temp,
                                                          line.yopen_int,
                                                          line.yhigh_int,
                                                          line.ylow_int,
                                                          line.yclose_int,
                                                          line);
                                    else
                                        PlotOPENHILOCLOSE(g2, sc, xval_int,
                                                          line.yopen_int,
                                                          line.yhigh_int,
                                                          line.ylow_int,
                                                          line.yclose_int,
                                                          line);
                                } else
                                    PlotOPENHILOCLOSE(g2, sc, line.xval_cont_int,
                                                      line.yopen_int,
                                                      line.yhigh_int,
                                                      line.ylow_int,
                                                      line.yclose_int,
                                                      line);
                                break;
                            default:
                                System.out.println(" Chart Error: lineType invalid " +
                                                   line.lineType);
                        } // switch    
                    } else {

                        // Horizontally only bars are drawn, and their x positions come from
                        // xval_int or the copied window even on a continuous axis.
                        boolean shadowOnly;

                        // horizontal                   
                        switch (line.lineType) {

                            case LineDescription.BAR:
                            case LineDescription.BAR_STACKED:
                                if (numBarsStacked <= 1) {

                                    // draw shadow 
                                    if (line.barStyle == 1) {
                                        // In the first pass a horizontal bar with barStyle 1 gets
                                        // only its shadow. BarIndex advances for every bar either
                                        // way, so slots match those of the second pass.
                                        shadowOnly = true;
                                        if (delta != 0 || line.subFrequency)
                                            PlotBarHorizontal(g2, sc,
                                                              xval_int_temp,
                                                              line, BarIndex,
                                                              numBars,
                                                              shadowOnly);
                                        else
                                            PlotBarHorizontal(g2, sc, xval_int,
                                                              line, BarIndex,
                                                              numBars,
                                                              shadowOnly);

                                    }
                                    BarIndex++;
                                }
                                break;
                        } // switch
                        // horizontal  
                    }
                } // for

                // second pass - outlines over areas, then horizontal bars

                BarIndex = 0;

                // BarIndex restarts so each horizontal bar gets the same slot here as its shadow
                // got in the first pass. Shadows therefore stay under every bar.
                for (int s = 0; s < sc.plotLineDes.size(); s++) {
                    line = (LineDescription) sc.plotLineDes.elementAt(s);

                    int delta = line.startDateIndex;
                    if (delta != 0)
                        for (int i = 0; i < line.num_points; i++)
                            xval_int_temp[i] = xval_int[i + delta];

                    if (line.subFrequency)
                        for (int i = 0; i < line.num_points; i++)
                            xval_int_temp[i] = line.xval_int[i];

                    if (Ch.vertical) {

                        // When vertical, the second pass redraws only area series, as outlines
                        // over their fills.
                        if (line.lineType == 2) {
                            if (!line_rendering_hints_mode) {
                                line_rendering_hints_mode = true;
                                g2.setRenderingHints(RHLine);

                            }
                            g2.setColor(line.color);
                            g2.setStroke(DefaultStroke);

                            switch (line.lineType) {

                                case 2:
                                    g2.setColor(line.color);
                                    if (!Ch.continuousXAxis()) {
                                        if (delta != 0 || line.subFrequency)
                                            PlotLine(g2, sc, xval_int_temp,
                                                     line);
                                        else
                                            PlotLine(g2, sc, xval_int, line);
                                    } else
                                        PlotLine(g2, sc, line.xval_cont_int,
                                                 line);
                                    break;

                                default:
                                    System.out.println(" Chart Error: lineType invalid " +
                                                       line.lineType);
                            }
                        }
                    } else {

                        boolean shadowOnly;

                        switch (line.lineType) {

                            case LineDescription.BAR:
                            case LineDescription.BAR_STACKED:
                                if (numBarsStacked <= 1) {

                                    shadowOnly = false;
                                    if (delta != 0 || line.subFrequency)
                                        PlotBarHorizontal(g2, sc,
                                                          xval_int_temp, line,
                                                          BarIndex, numBars,
                                                          shadowOnly);
                                    else
                                        PlotBarHorizontal(g2, sc, xval_int,
                                                          line, BarIndex,
                                                          numBars, shadowOnly);
                                    BarIndex++;
                                }
                                break;
                        }
                    } // if vertical
                } // for

                // have the chart reset the rendering hints
                if (line_rendering_hints_mode) {
                    // Hints are restored at the end of each sub chart, so antialiasing never
                    // carries over to the next one.
                    if (isSetRenderingHintsChart())
                        g2.setRenderingHints(super.getRenderingHintsChart());

                    else
                        g2.setRenderingHints(RHOriginal);
                }

                // Image-map areas are collected per sub chart only when coordinates are requested.
                if (Ch.genImageMapCoords)
                    processAreaImap(sc);
            } // if
        } // for k

        if (svgChartGraphics.getEnableSVG()) {
            svgChartGraphics.endGroup();
        }
        return maxLines;
    }

    //
    // draw Y axis labels
    //
    protected void drawYAxisLabels(Graphics2D g2) {

        if (svgChartGraphics.getEnableSVG()) { // SVG Document Structuring Convention => identify chart component 
            svgChartGraphics.startGroup("cb_yaxis");
        }

        // The widest label on each side is found once and passed to every sub chart, so all sub
        // charts share the same label widths.
        int max_string_width_left = getMaxStringWidth(true);
        int max_string_width_right = getMaxStringWidth(false);

        for (int k = 0; k < Ch.SC.size(); k++) {
            SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

            // Label location 0 draws with the left width, 1 with the right width, and 2 draws
            // both.
            if (sc.YAxis1.yl.numAxisD.getLabelLocation() == 2 ||
                sc.YAxis1.yl.numAxisD.getLabelLocation() == 0)
                sc.YAxis1.yl.drawBuffer(g2, svgChartGraphics, Ch, AxisT, sc.XOrigin,
                                        sc.YAxis1.StretchY.vgrid_y_raster,
                                        sc.YAxis1.StretchY.vgrid_yString,
                                        max_string_width_left);

            if (sc.YAxis1.yl.numAxisD.getLabelLocation() == 2 ||
                sc.YAxis1.yl.numAxisD.getLabelLocation() == 1)
                sc.YAxis1.yl.drawBuffer(g2, svgChartGraphics, Ch, AxisT, sc.XOrigin,
                                        sc.YAxis1.StretchY.vgrid_y_raster,
                                        sc.YAxis1.StretchY.vgrid_yString,
                                        max_string_width_right);

            // The second axis follows the same location rules.
            if (sc.dualAxis)   // right axis
                {
                if (sc.YAxis2.yl.numAxisD.getLabelLocation() == 2 ||
                    sc.YAxis2.yl.numAxisD.getLabelLocation() == 0)
                    sc.YAxis2.yl.drawBuffer(g2, svgChartGraphics, Ch, AxisT,
                                            sc.XOrigin,
                                            sc.YAxis2.StretchY.vgrid_y_raster,
                                            sc.YAxis2.StretchY.vgrid_yString,
                                            max_string_width_left);

                if (sc.YAxis2.yl.numAxisD.getLabelLocation() == 2 ||
                    sc.YAxis2.yl.numAxisD.getLabelLocation() == 1)
                    sc.YAxis2.yl.drawBuffer(g2, svgChartGraphics, Ch, AxisT,
                                            sc.XOrigin,
                                            sc.YAxis2.StretchY.vgrid_y_raster,
                                            sc.YAxis2.StretchY.vgrid_yString,
                                            max_string_width_right);
            }
        }
        if (svgChartGraphics.getEnableSVG()) {
            svgChartGraphics.endGroup();
        }
    }

    //
    // Draw Num Axis
    //
    protected void drawNumXAxisLabels(Graphics2D g2) {

        if (svgChartGraphics.getEnableSVG()) { // SVG Document Structuring Convention => identify chart component 
            svgChartGraphics.startGroup("cb_xlabels");
        }
        // Only the first sub chart supplies the baseline for the numeric x labels.
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

        Ch.NumXAxis.yl.drawBufferHorizontal(g2, svgChartGraphics, Ch, getYBaselineInt(sc),
                                            Ch.NumXAxis.StretchY.vgrid_y,
                                            Ch.NumXAxis.StretchY.vgrid_y_raster,
                                            Ch.NumXAxis.StretchY.vgrid_yString);
        // Colors are compared by reference. The frame is redrawn only for the Color.black constant
        // itself, or when the grid color is the same object as PlotEdgeColor; an equal color built
        // separately does not match.
        if (PlotEdgeColor == Color.black ||
            Ch.NumXAxis.yg.gridD.getColor() == PlotEdgeColor)
            drawChartBackground(g2, false, true); // draw outside frame 

        if (svgChartGraphics.getEnableSVG()) {
            svgChartGraphics.endGroup();
        }
    }

    //
    // Horizontal Axis Labels
    //
    protected void drawYAxisLabelsHorizontal(Graphics2D g2) {

        if (svgChartGraphics.getEnableSVG()) { // SVG Document Structuring Convention => identify chart component 
            svgChartGraphics.startGroup("cb_yaxis");
        }
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

        sc.YAxis1.yl.drawBufferHorizontal(g2, svgChartGraphics, Ch,
                                          getYBaselineInt(sc),
                                          sc.YAxis1.StretchY.vgrid_y,
                                          sc.YAxis1.StretchY.vgrid_y_raster,
                                          sc.YAxis1.StretchY.vgrid_yString);
        // Same reference comparison as in drawNumXAxisLabels.
        if (PlotEdgeColor == Color.black ||
            sc.YAxis1.yg.gridD.getColor() == PlotEdgeColor)
            drawChartBackground(g2, false, true); // draw outside frame 

        if (svgChartGraphics.getEnableSVG()) {
            svgChartGraphics.endGroup();
        }
    }

    //
    // Popups are a separate area
    //
    protected void drawPopups(Graphics2D g2) {

        for (int k = 0; k < Ch.SC.size(); k++) {
            SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
            for (int s = 0; s < sc.plotLineDes.size(); s++) {
                LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

                // PopDat is painted once for every series whose popup index is not -1. With
                // several such series the same popup data is painted repeatedly; with none,
                // nothing is painted.
                if (line.popupIndex != -1)
                    PopDat.paint(g2);
            }
        }
    }

    //
    // Draw outside frame
    //
    protected void drawOutsideFrame(Graphics2D g2) {

        // Only vertical charts repaint the border strips; horizontal charts are left unchanged.
        if (Ch.vertical) {
            // Frame thickness is zero, so the strips start at the display edges. For example, a
            // 400x300 display with border_left 50 fills x 0 to 50 (51 pixels wide) over the full
            // height.
            int frameInner = 0;
            int frameOuter = 0;
            int frameOuter2 = frameOuter * 2;

            // Establish the chart location and size ignoring the outer and inner
            // frame.

            int chartLocationX = 0;
            int chartLocationY = 0;


            int rectX = chartLocationX + frameOuter;
            int rectY = chartLocationY + frameOuter;
            int rectWidth = // move in according to frame thickness
                Ch.displayWidth - frameOuter2;
            int rectHeight = // move in according to frame thickness
                Ch.displayHeight - frameOuter2;

            // Fill the bottom, top, left and right borders with the background, covering anything
            // drawn into the margins.
            g2.setColor(super.getBackground());
            g2.fillRect(rectX, // draw bottom
                        Ch.displayHeight - Ch.border_bottom + frameInner,
                        rectWidth, Ch.border_bottom - frameOuter2); // bottom                
            g2.fillRect(rectX, rectY, rectWidth, Ch.border_top - frameOuter);
            g2.fillRect(rectX, rectY, Ch.border_left - frameOuter2 + 1,
                        rectHeight);
            g2.fillRect(Ch.displayWidth - Ch.border_right + frameInner, rectY,
                        Ch.border_right - frameOuter2, rectHeight);
        }

    } // drawOutsideFrame

    boolean DrawOutsideLegend = false;

    //
    // determine if we are going to display a legend outside the chart
    //
    protected void determineDrawOutsideLegend() {

        // An inside or disabled legend leaves DrawOutsideLegend as it was.
        if (L2.getLegendDesc().getLegendInside())
            return;

        if (L2.getLegendDesc().getLegendDisable())
            return;

        // count the lines
        int totalLines = 0;
        // SubCh is left pointing at the last sub chart after the count.
        for (int k = 0; k < Ch.SC.size(); k++) {
            SubCh = (SubChartDescription) Ch.SC.elementAt(k);
            totalLines += SubCh.plotLineDes.size();
        }
        // This method only ever sets the flag to true; it never clears it.
        if (totalLines > 1 || L2.getLegendDesc().getLegendDisplaySingleSeries())
            DrawOutsideLegend = true;

    }

    //
    // getStackedBars - get the series lines of the given chart type
    //
    protected LineDescription[] getStackedBars(SubChartDescription sc,
                                               int chartType,
                                               boolean errorcheck) throws ChartException {
        // Errors below are reported under this name.
        String fcn = "drawBuffer()";

        // The first pass counts series of chartType so the array is sized exactly; the second pass
        // fills it in plot order.
        int numBarsStacked = 0;
        int numBarsStackedSubFreq = 0;
        int s;
        LineDescription line;

        for (s = 0; s < sc.plotLineDes.size(); s++) {
            line = (LineDescription) sc.plotLineDes.elementAt(s);
            if (line.lineType == chartType) {
                numBarsStacked++;
                if (errorcheck) {
                    // Sub-frequency series are counted only for cumulative areas with errorcheck
                    // on.
                    if (chartType == LineDescription.AREA_CUMULATIVE) {
                        if (line.subFrequency)
                            numBarsStackedSubFreq++;
                    }
                }
            }
        }
        // now get them...
        LineDescription[] stackedBarLineArray =
        new LineDescription[numBarsStacked];
        numBarsStacked = 0;
        for (s = 0; s < sc.plotLineDes.size(); s++) {
            line = (LineDescription) sc.plotLineDes.elementAt(s);
            if (line.lineType == chartType)
                stackedBarLineArray[numBarsStacked++] = line;
        }
        // make sure the sub-frequency lines have the same count and have the
        // timestamps in the same order if all the lines are subfreq                                                                                
        if (errorcheck && chartType == LineDescription.AREA_CUMULATIVE &&
            numBarsStackedSubFreq > 0) { // all checks for correctness done here
            // Cumulative areas must be all sub-frequency or none (CHT-260). If all are, they need
            // equal timestamp counts (CHT-261) and the same timestamp index at every position
            // (CHT-262).
            if (numBarsStackedSubFreq != numBarsStacked)
                Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-260"));

            else if (numBarsStackedSubFreq > 1) {
                int tsLength = stackedBarLineArray[0].timestampIndex.length;
                for (s = 1; s < stackedBarLineArray.length; s++) {
                    if (tsLength != stackedBarLineArray[s].timestampIndex.length)
                        Errorfcn.chartError(fcn,
                                            MsgUtil.getMsg("CHT-261"));
                }
                for (int k = 0; k < stackedBarLineArray[0].timestampIndex.length;
                     k++) {
                    int baseIndex = stackedBarLineArray[0].timestampIndex[k];
                    for (s = 1; s < stackedBarLineArray.length; s++) {
                        int currentIndex = stackedBarLineArray[s].timestampIndex[k];
                        if (currentIndex != baseIndex)
                            Errorfcn.chartError(fcn,
                                                MsgUtil.getMsg("CHT-262"));
                    }
                }
            }
        }

        // The array is empty when no series has chartType; drawChartGraphics calls this only when
        // there are at least two.
        return stackedBarLineArray;
    }

    //
    // setDefaultDescriptors - do any default descriptor initialization
    //
    protected void setDefaultDescriptors() {

        // The flags are not cleared here, so each call copies again while they stay true.
        if (UserTimeBandNeedsToBeCopied == true)
            copyTimeBandDesc(UserTimeBand);

        if (UserXGridNeedsToBeCopied == true)
            copyXGridDesc(UserXGrid);

    }


    //
    // Paint the chart through a buffered image
    //
    public void paint(Graphics g) {

        // The buffer is rebuilt on first paint and whenever SizeChanged is set; otherwise the
        // previous image is reused and drawn over.
        if (BI == null || SizeChanged == true) { // size has changed

            SizeChanged = false;

            // calc size
            Ch.displayWidth = getWidth();

            Ch.displayHeight = getHeight();

            // BufferedImage rejects a zero width or height, so print the message and return
            // without drawing. SizeChanged is already cleared, so a later paint rebuilds only if
            // BI is still null.
            if (Ch.displayWidth == 0 || Ch.displayHeight == 0) {
                System.out.println(MsgUtil.getMsg("CHT-104"));              
                return;
            }

            BI = new BufferedImage(Ch.displayWidth, Ch.displayHeight,
                                   BufferedImage.TYPE_INT_RGB);
        }
        Graphics2D g2 = BI.createGraphics();

        try {
            // A ChartException is printed, and the partly drawn buffer is still copied to the
            // screen.
            drawBuffer(g2);
        } catch (ChartException e) {
            System.out.println(e.getMessage());
        }
        g.drawImage(BI, 0, 0, this);
    }

    // annotation

    int lineYMax = java.lang.Integer.MIN_VALUE;
    /**
     * Both limits start at the opposite extremes, so the first value compared replaces each.
     */
    int lineYMin = java.lang.Integer.MAX_VALUE;
    Vector AnnoV = new Vector();

    /**
     * One annotation: its text and point, its bounding rectangle and anchor positions, and which
     * side of the series it goes on. Placement defaults to PLACE_EITHER.
     */
    protected final class AnnoElement {

        String text = "";
        Date tstamp = null;
        int index = -1;
        double xval = -1.0;
        int rectXMin = 0;
        int rectYMin = 0;
        int rectXMax = 0;
        int rectYMax = 0;

        int xmouth = 0;
        int ymouth = 0;
        int x = 0;
        int y = 0;
        LineDescription lineD;
        public static final int PLACE_NORTH = 0;
        public static final int PLACE_SOUTH = 1;
        public static final int PLACE_EITHER = 2;
        public int YAboveBelow = PLACE_EITHER;
    }

    AnnoElement[] Anno;
    boolean AnnoExist = false;

    private int getIntervals(double availableWidth, int minimumWidth) {

        int numIntervals;
        // The result is always one more than the truncated ratio. For example, 250 / 100 gives
        // 2.5, truncated to 2, so 3 intervals; an exact 200 / 100 also gives 3.
        double numIntervals_temp = minimumWidth / availableWidth;
        int numIntervals_int = (int) numIntervals_temp;

        // An availableWidth of 0 makes the ratio infinite. The cast then yields Integer.MAX_VALUE,
        // and adding 1 wraps to Integer.MIN_VALUE.
        numIntervals = (int) (numIntervals_int + 1);

        return numIntervals;
    }

} // end main chart
