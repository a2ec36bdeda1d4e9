package oracle.charts.axischart;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DropShadow;
import oracle.charts.axischart.internal.Effect3D;
import oracle.charts.axischart.internal.LabelUtil;
import oracle.charts.axischart.internal.LineDescription;

/**
 * Base for axis charts: draws stacked bars and lays out horizontal bar charts. The helpers share
 * state through Ch and the first subchart, so the layout methods must run before drawing.
 */
public abstract class AxisCore extends Chart {

    StringLabelInternal sl = new StringLabelInternal();

    DropShadow DropShade = new DropShadow();

    ChartDescription Ch = new ChartDescription();

    private void PlotStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray, int BarIndex, int numBars) {
        // Since we stack the bars, we only need the first line from the LineArray.
        LineDescription line = lineArray[0];

        // Stacked Bar Charts also adjust the Cluster Interval...
        int blankAdjust = 0;
        if (!Ch.vertical) {
            blankAdjust = getBlankIntervalAdjust(sc);
        }

        // Adjust the start position of the stacked bar.
        int adjust_BarWidth = getAdjustStackBarWidth(line, x, sc, BarIndex, numBars);

        // Each series adds at most one value per axis point, so lineArray.length slots are always
        // enough. The *LineIndex arrays keep the series of each slot, in series order.
        int[] ypos = new int[lineArray.length];
        int[] yposLineIndex = new int[lineArray.length];

        int[] yneg = new int[lineArray.length];
        int[] ynegLineIndex = new int[lineArray.length];
        int y_zero_int = getYBaselineInt(sc);

        // Bars start and add height to their neighbor, vertically above or below the origin.
        // Bars stack by adding their own height in increasing or decreasing values based
        // on the coordinate space.
        int index_neg, index_pos = 0;
        // Time stamps set the point count when present. Otherwise the string label count is used.
        int numXAxisPoints = Ch.TStampsCount;
        if (numXAxisPoints == 0) {
            numXAxisPoints = Ch.labelXCount;
        }
        // Filter that says if any of the Y values are positive, that we will do the work...
        if (sc.YAxis1.yAxisMet.Ymax > 0) {
            // This pass runs only when the axis maximum is above 0. The negative pass below runs
            // only when the minimum is below 0.
            for (int i = 0; i < numXAxisPoints; i++) {
                // Initialize
                index_pos = 0;
                for (int s = 0; s < lineArray.length; s++) {
                    int index = i;
                    int startDateIndex = lineArray[s].startDateIndex;
                    // Series that start later are shifted. With startDateIndex 2, point 5 reads
                    // yval[3] and point 1 is skipped (-1).
                    if (startDateIndex > 0) {
                        if (startDateIndex > i) {
                            index = -1;
                        } else {
                            index = i - startDateIndex;
                        }
                    }


                    // For sub-frequency series the sparse lookup replaces the index worked out
                    // from startDateIndex above. Otherwise a point past the end of yval (offset by
                    // startDateIndex) is skipped.
                    if (lineArray[s].subFrequency == true) {
                        // Update the index if the subfrequency is true. Otherwise use the prev index.
                        index = lineArray[s].getSparseIndex(i);
                    } else if (lineArray[s].yval.length + startDateIndex <= i) {
                        // If it isn't sub frequency, and the date of the number of elements exceeds the index then
                        // Mark as -1, so the implementation will not use.
                        index = -1;
                    }

                    if (index != -1) {
                        // Zero values go to the positive pass, so a zero is never collected twice.
                        if (lineArray[s].yval[index] >= 0.0) {
                            ypos[index_pos] = lineArray[s].yval_int[index];
                            yposLineIndex[index_pos] = s;
                            index_pos++;  // Drawing Above the axis, so increase the bar height.
                        }
                    }
                }
                drawPositiveStackedBAR(g2, sc, x, lineArray, index_pos, ypos, yposLineIndex, i, y_zero_int, adjust_BarWidth);
                // Call the appropriate left/right bar label methods from here.
                if (!Ch.vertical) {
                    // blankAdjust is only computed for horizontal charts, which is the only case
                    // that reads it.
                    int textYOffset = getTextYOffset(g2, sc) + blankAdjust;
                    drawLeftBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
                }
            }
        }

        // Filter that says if any of the Y values are negative, that we will do the work...
        if (sc.YAxis1.yAxisMet.Ymin < 0.0) {
            for (int i = 0; i < numXAxisPoints; i++) {
                // Initialize
                index_neg = 0;
                for (int s = 0; s < lineArray.length; s++) {
                    int index = i;
                    int startDateIndex = lineArray[s].startDateIndex;
                    if (startDateIndex > 0) {
                        if (startDateIndex > i) {
                            index = -1;
                        } else {
                            index = i - startDateIndex;
                        }
                    }

                    if (lineArray[s].subFrequency == true) {
                        // Update the index if the subfrequency is true. Otherwise use the prev index.
                        index = lineArray[s].getSparseIndex(i);
                    } else if (lineArray[s].yval.length + startDateIndex <= i) {
                        // If it isn't sub frequency, and the date of the number of elements exceeds the index then
                        // Mark as -1, so the implementation will not use.
                        index = -1;
                    }


                    if (index != -1) {
                        if (lineArray[s].yval[index] < 0.0) {
                            yneg[index_neg] = lineArray[s].yval_int[index];
                            ynegLineIndex[index_neg] = s;
                            index_neg++;  // Drawing Below the axis, so decrease the bar height.
                        }
                    }
                }
                drawNegativeStackedBAR(g2, sc, x, lineArray, index_neg, yneg, ynegLineIndex, i, y_zero_int, adjust_BarWidth);
                // For Bundled Horizontal Bars, call the appropriate left/right bar label methods from here:
                if (!Ch.vertical) {
                    int textYOffset = getTextYOffset(g2, sc) + blankAdjust;
                    // containsMultiplePosNegHBars is set by assignLabelXSpaceLeftHBar. Mixed
                    // charts with two or more bar series put every label on the left.
                    if (Ch.containsMultiplePosNegHBars) { // All side by side bars will put the labels to the left...
                        drawLeftBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
                    } else {
                        drawRightBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
                    }
                }
            }
        }
    }

    private void drawNegativeStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray, int index_neg, int[] yneg, int[] ynegLineIndex, int indexBase, int y_zero_int, int adjust_BarWidth) {
        // Exit out of here if there are no bars to process.
        if (index_neg <= 0) {
            return;
        }

        int index = indexBase;
        if (!Ch.vertical) {
            // Horizontal charts read x in reverse. With x.length 5, point 0 uses x[4]. The popup,
            // highlight and image-map lookups below use this reversed index too.
            index = x.length - indexBase - 1;
        }
        LineDescription line = lineArray[0];
        int barWidth = line.width;
        int yHigh = y_zero_int;
        int yLow = y_zero_int;
        int yheight = 0;
        boolean topBar = false;
        boolean bottomBar = false;
        boolean positive = false;
        Effect3D effect3DBar = new Effect3D();
        int stackHeight = 0; // total height of all bars in series
        int stackTopIndex = 0; // line index for the bar at the top of the series
        int stackBottomIndex = -1; // line index of the bar at the bottom of the series

        // Pre-pass, needed only for styled (shadowed) bars and keyed on the first series' style.
        // It totals the stack height and finds the first and last non-zero segments. If every
        // segment is zero, no segment is marked as the bottom and segment 0 stays marked as the
        // top.
        if (line.barStyle != 0) {
            for (int s = 0; s < index_neg; s++) {
                if (Ch.vertical) {
                    yheight = yneg[s] - y_zero_int;
                } else {
                    yheight = y_zero_int - yneg[s];
                }
                stackHeight += yheight;
                if (yheight > 0) {
                    stackTopIndex = s;
                }
                if (stackBottomIndex == -1) {
                    if (yheight > 0) {
                        stackBottomIndex = s;
                    }
                }
            } // for
        } // if

        for (int s = 0; s < index_neg; s++) { // iterate over the set of negative (below axis) bars
            int negLineIndex = ynegLineIndex[s];
            line = lineArray[negLineIndex];
            if (Ch.vertical) {
                yheight = yneg[s] - y_zero_int;
            } else {
                yheight = y_zero_int - yneg[s];
            }
            // assumes negative bars all start at the baseline and add to themselves
            if (Ch.vertical) {
                // Vertical negatives grow down the screen. With baseline 100 and pixels 130 and
                // 120, the segments are 100..130 (height 30) and then 130..150 (height 20).
                yLow = yHigh;
                yHigh = yLow + yheight;
            } else {
                // Horizontal negatives grow left. With baseline 200 and pixel 170, the segment
                // spans x 170..200, and the next one ends at 170.
                yHigh = yLow;
                yLow = yLow - yheight;
            }

            if (s == stackTopIndex) {
                topBar = true;
            } else {
                topBar = false;
            }
            if (s == stackBottomIndex) {
                bottomBar = true;
            } else {
                bottomBar = false;
            }
            int xx, y, w, h;
            if (Ch.vertical) {
                xx = x[index] + adjust_BarWidth;
                y = yLow;
                w = barWidth;
                h = yheight;
            } else {
                xx = yLow;
                y = x[index] + adjust_BarWidth;
                w = yheight;
                h = barWidth;
            }
            if (line.barStyle != 0) {
                effect3DBar.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
                if (Ch.vertical) {
                    DropShade.drawShadow(g2, line.color, effect3DBar, xx, y, w, h, positive, true,
                            topBar, bottomBar, stackHeight);
                } else {
                    DropShade.drawShadowHorizontal(g2, line.color, effect3DBar, xx, y, w, h, (positive), topBar, bottomBar);
                }
            }
            // The colour is set after the shadow is drawn, so a highlight changes only the bar
            // fill, not its 3D shading.
            g2.setColor(line.color);
            if ((line.hilightIndex != -1) || (line.popupIndex != -1)) {
                int tempSeriesIndex = index;
                if (line.subFrequency) {
                    tempSeriesIndex = line.getSparseIndex(index);
                }
                if (line.popupIndex == tempSeriesIndex) {
                    int barXCenter = x[index] + adjust_BarWidth + (barWidth / 2);
                    storePopUp(g2, line.popupIndex, line, barXCenter, yHigh);
                }
                if (line.hilightIndex == tempSeriesIndex) {
                    g2.setColor(line.hilightColor);
                }
            }
            // only draw the bar if the height of the bar is positive
            if (yheight > 0) {
                fillRectSvgXLink(g2, xx, y, w, h, line.svgSeriesD, indexBase);
            }
            // The image-map rectangle is recorded even when the bar was not filled, so a
            // zero-height segment still gets a flat entry.
            if (Ch.genImageMapCoords) {
                int xCorner0, yCorner0, xCorner1, yCorner1;
                xCorner0 = xx;
                yCorner0 = y;
                xCorner1 = xCorner0 + w;
                yCorner1 = yCorner0 + h;
                if (Ch.genImageMapCoords) {
                    copyImageMapRect(line, index, xCorner0, yCorner0, xCorner1, yCorner1);
                }
            }
        }
    }

    private void drawPositiveStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray, int index_pos, int[] ypos, int[] yposLineIndex, int indexBase, int y_zero_int, int adjust_BarWidth) {
        // Exit out of here if there are no bars to process.
        if (index_pos <= 0) {
            return;
        }

        int index = indexBase;
        if (!Ch.vertical) {
            index = x.length - indexBase - 1;
        }
        LineDescription line = lineArray[0];
        int barWidth = line.width;
        int yHigh = y_zero_int;
        int yLow = y_zero_int;
        int yheight = 0;
        boolean topBar = false;
        boolean bottomBar = false;
        boolean positive = true;
        Effect3D effect3DBar = new Effect3D();
        int stackHeight = 0; // total height of all positive bars in series
        int stackTopIndex = 0; // line index for the bar at the top of the series
        int stackBottomIndex = -1; // line index of the bar at the bottom of the series

        if (line.barStyle != 0) {
            for (int s = 0; s < index_pos; s++) {
                if (Ch.vertical) {
                    yheight = y_zero_int - ypos[s];
                } else {
                    yheight = ypos[s] - y_zero_int;
                }
                stackHeight += yheight;
                if (yheight > 0) {
                    stackTopIndex = s;
                }
                if (stackBottomIndex == -1) {
                    if (yheight > 0) {
                        stackBottomIndex = s;
                    }
                }
            }
        }
        for (int s = 0; s < index_pos; s++) {
            int posLineIndex = yposLineIndex[s];
            line = lineArray[posLineIndex];
            if (Ch.vertical) {
                yheight = y_zero_int - ypos[s];
                // Vertical positives grow up the screen. With baseline 100 and pixels 70 and 80,
                // the first rect is y 70 with height 30 and the second is y 50 with height 20.
                // yHigh ends as the top of the stack so far.
                yLow = yHigh - yheight;
                // assumes positive bars all end at top of stack and add downwards
                yHigh = yLow;
            } else {
                // Horizontal positives grow right from the baseline, each segment starting where
                // the previous one ended.
                yLow = yHigh;
                yheight = ypos[s] - y_zero_int;
                yHigh = yLow + yheight;
            }

            int xx, y, w, h;
            if (Ch.vertical) {
                xx = x[index] + adjust_BarWidth;
                y = yHigh;
                w = barWidth;
                h = yheight;
            } else {
                xx = yLow;
                y = x[index] + adjust_BarWidth;
                w = yheight;
                h = barWidth;
            }

            if (s == stackTopIndex) {
                topBar = true;
            } else {
                topBar = false;
            }
            if (s == stackBottomIndex) {
                bottomBar = true;
            } else {
                bottomBar = false;
            }
            if (line.barStyle != 0) {
                // Only non-empty positive segments get a shadow.
                if (yheight > 0) {
                    effect3DBar.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
                    if (Ch.vertical) {
                        DropShade.drawShadow(g2, line.color, effect3DBar, xx, y, w, h, positive, true, topBar, bottomBar, stackHeight);
                    } else {
                        DropShade.drawShadowHorizontal(g2, line.color, effect3DBar, xx, y, w, h, positive, topBar, bottomBar);
                    }
                }
            }
            g2.setColor(line.color);
            if ((line.hilightIndex != -1) || (line.popupIndex != -1)) {
                int tempSeriesIndex = index;
                if (line.subFrequency) {
                    tempSeriesIndex = line.getSparseIndex(index);
                }

                if (line.popupIndex == tempSeriesIndex) {
                    int barXCenter = x[index] + adjust_BarWidth + (barWidth / 2);
                    storePopUp(g2, line.popupIndex, line, barXCenter, yHigh);
                }

                if (line.hilightIndex == tempSeriesIndex) {
                    g2.setColor(line.hilightColor);
                }
            }
            // Do not draw 0 length bars.
            if (yheight > 0) {
                fillRectSvgXLink(g2, xx, y, w, h, line.svgSeriesD, indexBase);
            }
            if (Ch.genImageMapCoords) {
                int xCorner0, yCorner0, xCorner1, yCorner1;
                xCorner0 = xx;
                yCorner0 = y;
                xCorner1 = xCorner0 + w;
                yCorner1 = yCorner0 + h;
                if (Ch.genImageMapCoords) {
                    copyImageMapRect(line, index, xCorner0, yCorner0, xCorner1, yCorner1);
                }
            }
        }
    }

    /*
     * Sets PlotWidth to = displayWidth - borders - labelXSpaceRight - labelXSpaceLeft
     */
    protected void setPlotWidthHBar(SubChartDescription sc) {
        // Example: displayWidth 400, borders 10 and 10, right space 0 and left space 50 give
        // plotWidth 330.
        sc.HLayout.plotWidth = Ch.displayWidth - Ch.border_left - Ch.border_right - sc.HLayout.labelXSpaceRight - sc.HLayout.labelXSpaceLeft;
    }
    
    int getBarLengthDC(SubChartDescription sc, double xcoord) {
        double xcoord_abs = Math.abs(xcoord);
        // Pixel length of |xcoord|. It needs plotWidth set first. With spread 200 and plotWidth
        // 330, xcoord -50 gives round(82.5) = 83.
        int width = (int) Math.round((double) (xcoord_abs * sc.HLayout.plotWidth / sc.YAxis1.yAxisMet.y_coordinate_spread));
        return width;
    }
    
    private int getHorizontalBarCount(SubChartDescription sc) {
        int numBars = 0;
        for (int s = 0; s < sc.plotLineDes.size(); s++) {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            switch (line.lineType) {
                // Only series with lineType 4 or 5 are counted.
                case 4:
                case 5:
                    numBars++;
            }
        }
        return numBars;
    }
    
    private void assignLabelXSpaceLeftHBar() {
        // Get Body for subchart at index == 0
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
        // Only subchart 0 is used for horizontal bar layout.
        boolean allPositive = false;
        boolean allNegative = false;
        // Data that is all zero is neither all positive nor all negative. It then passes through
        // the mixed branch with neither block running, so the layout fields stay as they were.
        if ((sc.YAxis1.yAxisMet.Ymax > 0.0) && (sc.YAxis1.yAxisMet.Ymin >= 0.0)) {
            allPositive = true;
        }
        if ((sc.YAxis1.yAxisMet.Ymin < 0.0) && (sc.YAxis1.yAxisMet.Ymax <= 0.0)) {
            allNegative = true;
        }
        // Determine if there are multiple horizontal bar series, which would then be considered mixed
        if ((!allPositive && !allNegative)) {
            int barCount = getHorizontalBarCount(sc);
            // Two or more bar series with mixed signs are laid out as all positive. The flag moves
            // negative-pass labels to the left when drawing.
            if (barCount >= 2) // There are multiple bars... Consider them positive
            {
                allPositive = true;
                Ch.containsMultiplePosNegHBars = true;
            }
        }
        if (allPositive)
        {
            // Category labels sit left of the baseline for positive bars. maxPosLabelWidth must
            // already be filled by computeMaxLabelWidthHBar.
            sc.HLayout.labelXSpaceLeft = sc.HLayout.maxPosLabelWidth;
            sc.HLayout.labelXSpaceRight = 0;
            sc.HLayout.longestPosPointLabelWidth = getLongestBarPointLabel(true);
            sc.HLayout.longestPosBarIconWidth = getLongestBarIcon(true);
            return;
        } else if (allNegative) {
            sc.HLayout.labelXSpaceRight = sc.HLayout.maxNegLabelWidth;
            sc.HLayout.labelXSpaceLeft = 0;
            sc.HLayout.longestNegPointLabelWidth = getLongestBarPointLabel(false);
            sc.HLayout.longestNegBarIconWidth = getLongestBarIcon(false);
            return;
        }
        
        // We are at this point because we don't have multiple bars or all positive or all negative.
        // Therefore, we have a mix, which would be considered 1 bundle of mixed bars.
        if (sc.YAxis1.yAxisMet.Ymin < 0.0) {
            // Negative Bars exist, and therefore, so does the negative axis.
            sc.HLayout.longestNegPointLabelWidth = getLongestBarPointLabel(false);
            sc.HLayout.longestNegBarIconWidth = getLongestBarIcon(false);
            // Zeroing the left space before setPlotWidthHBar means getBarLengthDC measures the
            // negative bar against the widest possible plot.
            sc.HLayout.labelXSpaceLeft = 0;
            setPlotWidthHBar(sc);
            int longestNegativeBar = getBarLengthDC(sc, sc.YAxis1.yAxisMet.Ymin);
            if (sc.HLayout.maxPosLabelWidth > longestNegativeBar) {
                // Longest Negative Bar is too small. Expand its area, and shrink the area for the positive bar. 
                longestNegativeBar = Ch.displayWidth - sc.HLayout.maxPosLabelWidth - sc.HLayout.labelXSpaceRight - super.getBorderRight() - super.getBorderLeft();
                // Worked example: displayWidth 400, maxPosLabelWidth 60, labelXSpaceRight 0 and
                // borders 10+10 give 320; with Ymin -10 and Ymax 200 that is 320*10/200 = 16, so
                // labelXSpaceLeft = 60 - 16 = 44.
                double longestPosBar = longestNegativeBar * Math.abs(sc.YAxis1.yAxisMet.Ymin) / sc.YAxis1.yAxisMet.Ymax;
                sc.HLayout.labelXSpaceLeft = sc.HLayout.maxPosLabelWidth - (int) longestPosBar;
            } else {
                sc.HLayout.labelXSpaceLeft = 0;
            }
        }
        // Runs after the negative branch on mixed data. labelXSpaceRight is reset to 0 here before
        // the plot width is taken again, so the longest positive bar is measured against the full
        // remaining width.
        if (sc.YAxis1.yAxisMet.Ymax > 0.0) { // Positive Bars exist.
            sc.HLayout.longestPosPointLabelWidth = getLongestBarPointLabel(true);
            sc.HLayout.longestPosBarIconWidth = getLongestBarIcon(true);
            sc.HLayout.labelXSpaceRight = 0;    // Positive Points draw toward right side.  It must start at 0.
            setPlotWidthHBar(sc);
            int longestPositiveBar = getBarLengthDC(sc, sc.YAxis1.yAxisMet.Ymax);
            if (sc.HLayout.maxNegLabelWidth > longestPositiveBar) {
                // Longest positive Bar is too small. Expand its area, and shrink the area for the negative label. 
                longestPositiveBar = Ch.displayWidth - sc.HLayout.maxNegLabelWidth - sc.HLayout.labelXSpaceLeft - super.getBorderRight() - super.getBorderLeft();
                // Mirror of the negative case. It uses the labelXSpaceLeft value that the negative
                // branch just set, so the two branches must stay in this order.
                double longestNegBar = longestPositiveBar * sc.YAxis1.yAxisMet.Ymax / Math.abs(sc.YAxis1.yAxisMet.Ymin);
                sc.HLayout.labelXSpaceRight = sc.HLayout.maxNegLabelWidth - (int) longestNegBar;
            } else {
                sc.HLayout.labelXSpaceRight = 0;
            }
        }
    }
    
    private int getLongestBarPointLabel(boolean positive) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
        int labelWidth = 0, barLength;
        double chosen_y = 0;
        int chosen_index = 0, tempLabelWidth;
        if (positive) {
            // Starting chosen_y past zero filters by sign. A result counts only if it passes the
            // sign test at line 510.
            chosen_y = -1.0;    // Never consider 0 or negative values.
        } else {
            chosen_y = 1.0;     // Never consider 0 or positive values.
        }
        for (int s = 0; s < sc.plotLineDes.size(); s++) {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            if (!line.pointLabelsOn) {
                continue;
            }
            for (int i = 0; i < line.num_points; i++) {
                if (positive) // look for largest point value
                {
                    // chosen_y and chosen_index carry over from one series to the next, so a later
                    // series only reselects a point when it goes beyond the extreme found so far.
                    if (line.yval[i] > chosen_y) {
                        chosen_y = line.yval[i];
                        chosen_index = i;
                    }
                } else // look for smallest point value
                {
                    if (line.yval[i] < chosen_y) {
                        chosen_y = line.yval[i];
                        chosen_index = i;
                    }
                }
            }
            getYBaselineInt(sc);
            barLength = 0;
            if ((positive && (chosen_y >= 0)) || (!positive && (chosen_y < 0))) {
                if (line.pointLabelsInterior) {
                    tempLabelWidth = line.fontmet.stringWidth(line.pointLabels[chosen_index]);
                    tempLabelWidth += sc.HLayout.padCharWidthPointLabels;
                    setPlotWidthHBar(sc);
                    // determine the length of the bar
                    barLength = getBarLengthDC(sc, line.yval[chosen_index]);
                    // An interior label adds to the space only when it is wider than its own bar.
                    // labelWidth keeps the value from the last series that set it, not the largest
                    // one.
                    if (tempLabelWidth > barLength) //An interior point label reports its length only if it is too big to fit.
                    {
                        labelWidth = tempLabelWidth;
                    }
                } else // exterior point labels
                {
                    labelWidth = line.fontmet.stringWidth(line.pointLabels[chosen_index]);
                    // Exterior labels are padded on both sides.
                    labelWidth += (2 * sc.HLayout.padCharWidthPointLabels);
                }
            }
        }
        return labelWidth;
    }
    
    private int getLongestBarIcon(boolean positive) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
        int imageWidth = 0, barLength = 0;
        double chosen_y = 0;
        int chosen_index = 0;
        if (positive) {
            chosen_y = -1.0;    // Never consider 0 or negative values.
        } else {
            chosen_y = 1.0;     // Never consider 0 or positive values.
        }
        for (int s = 0; s < sc.plotLineDes.size(); s++) {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            if (!line.containsBarIcons) {
                continue;
            }
            for (int i = 0; i < line.num_points; i++) {
                if (positive) // look for largest point value
                {
                    if (line.yval[i] > chosen_y) {
                        chosen_y = line.yval[i];
                        chosen_index = i;
                    }
                } else // look for smallest point value
                {
                    if (line.yval[i] < chosen_y) {
                        chosen_y = line.yval[i];
                        chosen_index = i;
                    }
                }
            }
            getYBaselineInt(sc);
            barLength = 0;
            if ((positive && (chosen_y >= 0)) || (!positive && (chosen_y < 0))) {
                // The width is 0 when the icon array is shorter than the chosen point or that
                // entry is null.
                if (line.barIcons.length > chosen_index) {
                    if (line.barIcons[chosen_index] != null) {
                        imageWidth = line.barIcons[chosen_index].getWidth();
                    } else {
                        imageWidth = 0;
                    }
                } else {
                    imageWidth = 0;
                }
            }
        }
        return imageWidth;
    }
    
    private void computeMaxLabelWidthHBar(Graphics2D g2) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
        int maxPosLabelWidth = 0, maxNegLabelWidth = 0, currentLabelWidth = 0;
        // Reading XStringLabel[0] requires at least one label.
        String labelString = Ch.XStringLabel[0];
        FontRenderContext frc = g2.getFontRenderContext();
        currentLabelWidth = LabelUtil.getStringLabelWidth(labelString, sl.stringAxisD,
                frc, sl.fontmet);

        // Loop through all of the plots, and determine a current max positive and negative label width.

        for (int s = 0; s < sc.plotLineDes.size(); s++) {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            // Only points that have both a label and a value are measured.
            int maxElements = Math.min(Ch.labelXCount, line.yval.length);
            for (int k = 0; k < maxElements; k++) {
                labelString = Ch.XStringLabel[k];
                currentLabelWidth = LabelUtil.getStringLabelWidth(labelString, sl.stringAxisD,
                        frc, sl.fontmet);
                // Each label is counted on the side its bar is drawn. Zero counts as positive, as
                // in the drawing passes.
                if (line.yval[k] < 0.0) {
                    if (currentLabelWidth > maxNegLabelWidth) {
                        maxNegLabelWidth = currentLabelWidth;
                    }
                } else {
                    if (currentLabelWidth > maxPosLabelWidth) {
                        maxPosLabelWidth = currentLabelWidth;
                    }
                }
            }
        }
        sc.HLayout.maxPosLabelWidth = maxPosLabelWidth;
        sc.HLayout.maxNegLabelWidth = maxNegLabelWidth;
        // Padding is added only when that side has labels, so an empty side stays at 0 for the
        // layout that follows.
        if (sc.HLayout.maxPosLabelWidth > 0) {
            sc.HLayout.maxPosLabelWidth += sc.HLayout.padCharWidthBaseLabels;
        }
        if (sc.HLayout.maxNegLabelWidth > 0) {
            sc.HLayout.maxNegLabelWidth += sc.HLayout.padCharWidthBaseLabels;
        }
    }
}
