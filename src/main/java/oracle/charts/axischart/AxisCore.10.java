package oracle.charts.axischart;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.AttributedString;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LabelUtil;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.types.StringAxisDesc;
import oracle.viz.util.svg.SVGGraphics;

public abstract class AxisCore extends Chart
{
    // Antialiasing hints for data elements (lines / areas)
    RenderingHints RHLine = new RenderingHints(
            RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // Control structure for the chart
    ChartDescription Ch = new ChartDescription();

    private void PlotAreaCumeContinuous(Graphics2D g2,
                                        SubChartDescription sc,
                                        LineDescription[] lineArray)
    {
        int numpoints = lineArray[0].yval.length;

        // Only the first line is checked for emptiness. Later lines take their own point counts
        // from yval_int.
        if (numpoints <= 0)
        {
            return;
        }

        // These are the previous xpositions of points of the previous index
        int[] xPosPrev = new int[lineArray.length];
        // This is the previous index of the previous line. Initially it has a
        // value of zero but may contain other values. It is the current index
        // of the loop that compares the current and previous index
        int[] prevIndex = new int[lineArray.length];
        // This is the previous length of the previous line
        int[] prevLengthX = new int[lineArray.length];
        // This is the current length of the previous line. Used to compare with the index
        int[] prevLengthY = new int[lineArray.length];

        double y_zero = 0.0;
        double y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax -
                                     sc.YAxis1.yAxisMet.Ymin;

        // Pixel row of the y-axis minimum. Every stacked area is closed or offset against this
        // row.
        int baseLine = ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin,
                                          y_coordinate_spread);
        Composite CompositeDefault = null;

        // Turn line antialiasing on
        g2.setRenderingHints(RHLine);

        for (int k = 0; k < lineArray.length; k++)
        {
            numpoints = lineArray[k].yval_int.length;

            // for this set of polygon coordinates allocated an extra 2 points
            // so we can get the ending points on the baseline and set the starting
            // point as minyVal till we scale it to the plot area
            g2.setColor(lineArray[k].color2);

            if (lineArray[k].alphaArea < 1.0f)
            {
                // The composite is saved only when alpha is below 1. The restore at the end of the
                // loop uses the same test, so both conditions must stay identical.
                CompositeDefault = g2.getComposite();
                Composite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                        lineArray[k].alphaArea);
                g2.setComposite(c);
            }

	    if ( k == 0 )
	    {
                // The first line is filled down to the baseline. There are two extra vertices on
                // baseLine, and the last one sits 1 px right of the last data x. For x = 10, 20,
                // 30 the polygon x values are 10, 10, 20, 30, 31.
                int[] xbottomSeries = new int[numpoints + 2];
                int[] ybottomSeries = new int[numpoints + 2];

                // Get the baseline values for the first value for x,y 
                ybottomSeries[0] = baseLine;
                ybottomSeries[numpoints + 1] = baseLine;
                xbottomSeries[0] = lineArray[0].xval_cont_int[0];
                xbottomSeries[numpoints+1] = lineArray[0].xval_cont_int[numpoints-1] + 1;

                for (int j = 0; j < numpoints; j++)
                {
                    ybottomSeries[j + 1] = lineArray[0].yval_int[j];
                    xbottomSeries[j + 1] = lineArray[0].xval_cont_int[j];
                }

                // Enable High Lighting rectangle
                if(svgChartGraphics.getEnableSVG() && lineArray[k].svgSeriesScript !=  null)
                {
                    RenderingHints rectHints = new RenderingHints(
                                    SVGGraphics.SVG_PRIMITIVE_ID,
                                    lineArray[k].seriesName + "_area_fill_highlight" );
                    rectHints.put(SVGGraphics.USER_SCRIPT,lineArray[k].svgSeriesScript);
                    g2.setRenderingHints(rectHints);
                }

                // Fill first (bottom series, initial series of the area chart)
                g2.fillPolygon(xbottomSeries, ybottomSeries, numpoints + 2);
                    
                if (Ch.genImageMapCoords)
                {
                    addAreaImap(sc, lineArray[0], xbottomSeries, ybottomSeries);
                }

	    } else
	    {
                // Restart the x-matching search at index 0 of every earlier line for each new line
                // k, because the scan positions only move forward while the points of line k are
                // walked.
                for (int s=k-1; s >= 0; s--)
                {
			prevIndex[s] = 0;
			prevLengthX[s] = lineArray[s].xval_cont_int.length;
			prevLengthY[s] = lineArray[s].yval_int.length;
		}

		int j;

		// For each point in the current line
                for (j = 0; j < numpoints; j++)
                {
			// Get the x value for the current line
			int xPosCurr  = lineArray[k].xval_cont_int[j];

			// For the previous line and previous index (start with initially 0)
			// get the's x value
			// start with the previous line and traverse backwards to 0
			// Search for the line with a valid corresponding x value to the current XPos
                	for (int s=k-1; s >=  0; s--)
                	{
				// Get the x value for comparison for the previous index
				xPosPrev[k-1] = lineArray[k-1].xval_cont_int[prevIndex[s]];

				// As the previous series value's x is less than the current series value's x 
				// and the previous index is less than the previous line length,
				// loop until we find a x equal to our current series
				while ( ( xPosPrev[k-1] < xPosCurr ) && ( prevIndex[s] < prevLengthX[s] ) )
				{
					// Increment the index of the previous index since our previous line's x is less than current
					// Then get the next x to evaluate
					xPosPrev[k-1] = lineArray[k-1].xval_cont_int[prevIndex[s]++];
				}

				// If the previous x is not equal to the current series x
				if ( xPosPrev[k-1] != xPosCurr )
				{
					// This line is not what we are looking for so check previous line
					continue;
				}

		       		// If the previous index is valid for the previous length of y (lineArray[k-1].number_points)
		       		if ( prevIndex[s] < prevLengthY[s] )
		       		{
					// Update the current series y value with previous series y value less the baseline
			      		lineArray[k].yval_int[j] += lineArray[k-1].yval_int[prevIndex[s]] - baseLine;
		       		}

				// Increment the previous index for the next traverse of the point
				prevIndex[s]++;

				// Break from loop - do not check against other series when a valid point is found
				break;
                	}
		}
                // The arrays of the series to plot as an area chart
                int currLengthX           = lineArray[k].xval_cont_int.length;
                int currLengthY           = lineArray[k].yval_int.length;
                // The band polygon is the current line forward, then the previous line backward,
                // plus one closing point. For example, 4 current and 3 previous points give 4 + 3
                // + 1 = 8 vertices.
                int[] xval_int_wrapped = new int[ prevLengthY[k-1] + currLengthY + 1];
                int[] yval_int_wrapped = new int[ prevLengthY[k-1] + currLengthY + 1];

                // Copy the current series forward, then the previous series
                // backward, and close the polygon on its first point
                for (j = 0; j < currLengthY; j++)
                {
                	xval_int_wrapped[j] = lineArray[k].xval_cont_int[j];
                	yval_int_wrapped[j] = lineArray[k].yval_int[j];
                }
                int inc = 0;
                for (j = prevLengthY[k-1] - 1; j >= 0; j--)
                {
                	xval_int_wrapped[currLengthY + inc] = lineArray[k - 1].xval_cont_int[j];
                	yval_int_wrapped[currLengthY + inc] = lineArray[k - 1].yval_int[j];
                	inc++;
                }
                // Repeat the first vertex so the band outline is explicitly closed.
                xval_int_wrapped[currLengthY + prevLengthY[k-1]] = xval_int_wrapped[0];
                yval_int_wrapped[currLengthY + prevLengthY[k-1]] = yval_int_wrapped[0];

                g2.setColor(lineArray[k].color2);

                // Enable High Lighting rectangle
                if(svgChartGraphics.getEnableSVG() && lineArray[k].svgSeriesScript !=  null)
                {
                    RenderingHints rectHints = new RenderingHints(
                                    SVGGraphics.SVG_PRIMITIVE_ID,
                                    lineArray[k].seriesName + "_area_fill_highlight" );
                    rectHints.put(SVGGraphics.USER_SCRIPT,lineArray[k].svgSeriesScript);
                    g2.setRenderingHints(rectHints);
                }

                // Fill 
                g2.fillPolygon(xval_int_wrapped, yval_int_wrapped, xval_int_wrapped.length);
                if (Ch.genImageMapCoords)
                {
                    // use generalized form of addAreaImap()
                    addAreaImap(sc, lineArray[k], xval_int_wrapped, yval_int_wrapped);
                }

	    } // Draw other lines (k != 0)

            if (lineArray[k].alphaArea < 1.0f)
            {
                g2.setComposite(CompositeDefault);
            }

            // Now draw the line on top
            g2.setColor(lineArray[k].color);
            // The outline is drawn after the fill and after the composite is restored, so it sits
            // on top of the area at full opacity.
            PlotLine(g2, sc, lineArray[k].xval_cont_int, lineArray[k]);

        } // For every line
    }

    private void PlotHILOCLOSE(Graphics2D g2,
                               SubChartDescription sc,
                               int[] x,
                               int[] yhigh,
                               int[] ylow,
                               int[] yclose,
                               LineDescription line)
    {
        int   barWidth = line.width;
        int   numpoints = line.num_points;
        int   closeMarkerWidth = line.length;
        int   closeMarkerHeight = line.width;
        int   interval_width = 0;
        int   adjust_x = 0;

        if (!line.subFrequency && !Ch.continuousXAxis())
        {
            // This code points interval_width to the width of a tick interval
            // in pixels. By subtracting the barwidth from it, using the mid point
            // and offsetting by that.
            // The contraint is that datetime/continuous series will not have the 2 points
            if (x.length >= 2)
            {
                interval_width = x[1] - x[0];
            }

            // Centres the bar in the tick interval. For x[0] = 100, x[1] = 140 and barWidth 10,
            // the adjustment is (40 - 10) / 2 = 15, so the bar spans 115..125. With fewer than two
            // points interval_width stays 0, and the bar is shifted half its width left of x, e.g.
            // -5 for width 10.
            adjust_x = (interval_width - barWidth) / 2;
        }

        for (int i = 0; i < numpoints; i++)
        {
            // Positive when the low value is below the high value on screen, since y grows
            // downward.
            int yheight  = ylow[i] - yhigh[i];

            // Switch to the highlight colour at the highlighted bar and back to line.color on the
            // next bar. Bars before it keep whatever colour g2 already holds.
            if (line.hilightIndex == i)
            {
                g2.setColor(line.hilightColor);
            }

            if (line.hilightIndex == (i - 1))
            {
                g2.setColor(line.color);
            }

            g2.fillRect(x[i]+adjust_x, yhigh[i], barWidth, yheight);
            g2.fillRect(x[i]+adjust_x, yclose[i], barWidth+closeMarkerWidth, closeMarkerHeight);
        }

        if(Ch.genImageMapCoords)
        {
            // Close marker is centered on closeMarkerHeight/2
            int halfCloseMarkerHeight = closeMarkerHeight/2;
            int delta = 2;

            // If narrower than expected tighten image map settings
            if(interval_width < barWidth + 2 * delta)
            {
                delta = 0;
            }

            for (int i = 0; i < numpoints; i++)
            {
                int xLeft  = x[i] + adjust_x - delta;
                // delta cancels here, so the right edge is the bar's own right edge and only the
                // left side is padded.
                int xRight = xLeft + barWidth + delta;
                int xCloseRight  = xRight + closeMarkerWidth;

                int yCloseBottom = yclose[i] - halfCloseMarkerHeight;
                int yCloseTop    = yclose[i] + halfCloseMarkerHeight;

                double[] polyX = new double[9];
                double[] polyY = new double[9];

                // Nine vertices: the bar with the close tab on its right, with the last vertex
                // repeating the first.
                polyX[0] = xLeft;        polyY[0] = (double) ylow[i];
                polyX[1] = xLeft;        polyY[1] = (double) yhigh[i];
                polyX[2] = xRight;       polyY[2] = (double) yhigh[i];
                polyX[3] = xRight;       polyY[3] = (double) yCloseTop;
                polyX[4] = xCloseRight;  polyY[4] = (double) yCloseTop;
                polyX[5] = xCloseRight;  polyY[5] = (double) yCloseBottom;
                polyX[6] = xRight;       polyY[6] = (double) yCloseBottom;
                polyX[7] = xRight;       polyY[7] = (double) ylow[i];
                polyX[8] = xLeft;        polyY[8] = (double) ylow[i];

                if(Ch.genImageMapCoords)
                {
                    copyImageMapPoly(line, i, polyX, polyY);
                }
            }

        }

        // Draw popup indicator
        if (line.popupIndex != -1)
        {
            // Get the center of the bar
            int barXCenter = x[line.popupIndex] + adjust_x + barWidth / 2;

            storePopUpSide(g2, line.popupIndex, line, barXCenter);
        }
    }

    private void PlotOPENHILOCLOSE(Graphics2D g2,
                                   SubChartDescription sc,
                                   int[] x,
                                   int[] yopen,
                                   int[] yhigh,
                                   int[] ylow,
                                   int[] yclose,
                                   LineDescription line)
    {
        int   barWidth  = line.width;
        int   numpoints = line.num_points;
        int   interval_width = 0;
        int   adjust_x = 0;

        if (!line.subFrequency && !Ch.continuousXAxis())
        {
            // This code points interval_width to the width of a tick interval
            // in pixels. By subtracting the barwidth from it, using the mid point
            // and offsetting by that.
            // The contraint is that datetime/continuous series will not have the 2 points
            if (x.length >= 2)
            {
                interval_width = x[1] - x[0];
            }

            adjust_x = (interval_width - barWidth) / 2;
        }

        int   closeMarkerWidth  = line.length;
        int   closeMarkerHeight = line.width;
        int   halfCloseMarkerHeight = closeMarkerHeight/2;

        for (int i = 0; i < numpoints; i++)
        {
            if (line.hilightIndex == i)
            {
                g2.setColor(line.hilightColor);
            }

            if (line.hilightIndex == (i - 1))
            {
                g2.setColor(line.color);
            }

            int yheight  = ylow[i] - yhigh[i];

            // Draw the high-low bar
            g2.fillRect(x[i] + adjust_x, yhigh[i], barWidth, yheight);

            // Draw the close mark (tick extending to the right)
            g2.fillRect(x[i] + adjust_x,
                        yclose[i] - halfCloseMarkerHeight,
                        barWidth + closeMarkerWidth,
                        closeMarkerHeight);

            // Draw the open mark (tick extending to the left)
            g2.fillRect(x[i] + adjust_x - closeMarkerWidth,
                        yopen[i] - halfCloseMarkerHeight,
                        barWidth + closeMarkerWidth,
                        closeMarkerHeight);
        }

        if(Ch.genImageMapCoords)
        {
            int delta = 2;

            // If narrower than expected, tighten image map settings
            if(interval_width < barWidth + 2 * delta)
            {
                delta = 0;
            }

            // Create polygon for open and close mark for image map
            for(int i=0;i<numpoints;i++)
            {
                int xLeft = x[i] + adjust_x - delta;
                int xRight = xLeft + barWidth + delta;

                // These values are used to adjust x for the open mark
                int xOpenLeft   = xLeft  - closeMarkerWidth;
                int yOpenBottom = yopen[i] - halfCloseMarkerHeight;
                int yOpenTop    = yopen[i] + halfCloseMarkerHeight;

                // These values are used to adjust x for the close mark
                int xCloseRight  = xRight + closeMarkerWidth;
                int yCloseBottom = yclose[i] - halfCloseMarkerHeight;
                int yCloseTop    = yclose[i] + halfCloseMarkerHeight;

                double[] polyX = new double[13];
                double[] polyY = new double[13];

                // Thirteen vertices: the bar with the open tab on the left and the close tab on
                // the right, with the last vertex repeating the first.
                polyX[0]  = xLeft;       polyY[0]  = (double) ylow[i];
                polyX[1]  = xLeft;       polyY[1]  = (double) yOpenBottom;
                polyX[2]  = xOpenLeft;   polyY[2]  = (double) yOpenBottom;
                polyX[3]  = xOpenLeft;   polyY[3]  = (double) yOpenTop;
                polyX[4]  = xLeft;       polyY[4]  = (double) yOpenTop;
                polyX[5]  = xLeft;       polyY[5]  = (double) yhigh[i];
                polyX[6]  = xRight;      polyY[6]  = (double) yhigh[i];
                polyX[7]  = xRight;      polyY[7]  = (double) yCloseTop;
                polyX[8]  = xCloseRight; polyY[8]  = (double) yCloseTop;
                polyX[9]  = xCloseRight; polyY[9]  = (double) yCloseBottom;
                polyX[10] = xRight;      polyY[10] = (double) yCloseBottom;
                polyX[11] = xRight;      polyY[11] = (double) ylow[i];
                polyX[12] = xLeft;       polyY[12] = (double) ylow[i];

                if(Ch.genImageMapCoords)
                {
                    copyImageMapPoly(line, i, polyX, polyY);
                }

            }

        }

        // Draw popup indicator
        if (line.popupIndex != -1)
        {
            // Get the center of the bar
            int barXCenter = x[line.popupIndex] + adjust_x + barWidth / 2;

            storePopUpSide(g2, line.popupIndex, line, barXCenter);
        }
    }

    private void PlotCandleStick(Graphics2D g2,
                                 SubChartDescription sc,
                                 int[] x,
                                 int[] yopen,
                                 int[] yhigh,
                                 int[] ylow,
                                 int[] yclose,
                                 LineDescription line)
    {
        int    shadowWidth     = line.width2;
        int    shadowHalfWidth = shadowWidth/2;

        int    realBodyWidth     = line.width;
        int    realBodyHalfWidth = realBodyWidth/2;

        int    interval_width = 0;
        int    adjustBodyWidth;

        if (!line.subFrequency && !Ch.continuousXAxis())
        {
            // This code points interval_width to the width of a tick interval
            // in pixels. By subtracting the width from it, using the mid point
            // and offsetting by that.
            // The contraint is that datetime/continuous series will not have the 2 points
            if (x.length >= 2)
            {
                interval_width = x[1] - x[0];
            }

            // Posit x location at center of "box"
            adjustBodyWidth = interval_width/2;
        }
        else
        {
            adjustBodyWidth = 0;
        }

        int    numpoints       = line.num_points;
        Color  tempBodyColor;
        int    realBodyHeight;
        int    realBodyX;
        int    realBodyY;

        // Use a 1 pixel image map stem for stocks charted
        // with very narrow candle width
        int stemWidth = 2;

        // The stem hit area spans shadowX ± stemWidth, so it is 4 px wide, or 2 px for bodies
        // narrower than 4 px.
        if(realBodyWidth < 4)
        {
            stemWidth = 1;
        }

        for (int i = 0; i < numpoints; i++)
        {
            // Base point for secondary elements
            // Differs from x[i] by half the interval width
            int xAdj       = x[i] + adjustBodyWidth;

            realBodyX      = xAdj - realBodyHalfWidth;
            int shadowX    = xAdj - shadowHalfWidth;

            // Screen y grows downward, so yclose > yopen means the close value is below the open
            // value. Open equal to close gives a zero-height body that only drawRect outlines.
            if (yclose[i] > yopen[i])
            {
                // Close lies below open on screen:
                // body runs from yopen down to yclose, filled with color2
                realBodyHeight = yclose[i] - yopen[i];
                tempBodyColor  = line.color2;
                realBodyY      = yopen[i];
            }
            else
            {
                // Close lies at or above open on screen:
                // body runs from yclose down to yopen, filled with color3
                realBodyHeight = yopen[i] - yclose[i];
                tempBodyColor  = line.color3;
                realBodyY      = yclose[i];
            }

            // Color and fill filaments
            g2.setColor(line.color);
            // Both shadows are drawn before the body. Whichever way the candle goes, one of them
            // runs through the body area, and the body fill below covers that overlap.
            g2.fillRect(shadowX,yhigh[i] ,shadowWidth ,yclose[i] - yhigh[i]);
            g2.fillRect(shadowX,yopen[i] ,shadowWidth ,ylow[i] - yopen[i]);


            // Fill and outline body
            // High Lighting rectangle.
            if(line.hilightIndex == i )
            {
                g2.setColor(line.hilightColor);
            }
            else
            {
                g2.setColor(tempBodyColor);
            }

            g2.fillRect(realBodyX, realBodyY, realBodyWidth, realBodyHeight);

            g2.setColor(line.color);
            g2.drawRect(realBodyX, realBodyY, realBodyWidth, realBodyHeight);

            if(Ch.genImageMapCoords)
            {
                // Derive stem's left and right bounds using stemWidth
                // this varies based on line.width so that narrow stems
                // still show up in image map technology
                int shadowXLeft = shadowX - stemWidth;
                int shadowXRight = shadowX + stemWidth;

                double[] polyX = new double[13];
                double[] polyY = new double[13];

                // The 13 vertices trace the stem and body as one cross-shaped outline, and the
                // last vertex repeats the first.
                polyX[0] = shadowXLeft;  polyY[0] = (double) ylow[i];
                polyX[1] = shadowXRight; polyY[1] = (double) ylow[i];
                polyX[2] = shadowXRight; polyY[2] = (double) realBodyY;
                polyX[3] = realBodyX + realBodyWidth; polyY[3] = (double) realBodyY;
                polyX[4] = realBodyX + realBodyWidth; polyY[4] = (double) realBodyY + realBodyHeight;
                polyX[5] = shadowXRight; polyY[5] = (double) realBodyY + realBodyHeight;
                polyX[6] = shadowXRight; polyY[6] = (double) yhigh[i];
                polyX[7] = shadowXLeft;  polyY[7] = (double) yhigh[i];
                polyX[8] = shadowXLeft;  polyY[8] = (double) realBodyY + realBodyHeight;
                polyX[9] = realBodyX;    polyY[9] = (double) realBodyY + realBodyHeight;
                polyX[10] = realBodyX;   polyY[10] = (double) realBodyY;
                polyX[11] = shadowXLeft; polyY[11] = (double) realBodyY;
                polyX[12] = shadowXLeft; polyY[12] = (double) ylow[i];

                if(Ch.genImageMapCoords)
                {
                    copyImageMapPoly(line, i, polyX, polyY);
                }

            }

        }


        // Draw popup indicator
        if (line.popupIndex != -1)
        {
            // Get the center of the bar
            int xAdj = x[line.popupIndex] + adjustBodyWidth;

            storePopUpSide(g2, line.popupIndex, line, xAdj);
        }
    }

    /** Picks white or black so that it contrasts with the given color:
     *  white for darker colors, black for brighter ones.
     */
    private Color invertColor(Color c)
    {
        final int brightLimit=210;

        int r=c.getRed();
        int g=c.getGreen();
        int b=c.getBlue();

        // This measures brightness by sum value
        int colorValue=r+g+b;

        // The sum limit of 384 is half of the 768 maximum, and each channel above 210 also forces
        // black. For example, (50, 50, 230) sums to 330 but still gets black, while (100, 100,
        // 100) gets white.
        if ((colorValue<=384)
            && (r<=brightLimit)
            && (g<=brightLimit)
            && (b<=brightLimit))
        {
            return Color.white;
        }
        else
        {
            return Color.black;
        }
    }

    /** Sets the text color to red.
     */
    private void smartSetTextColor(Graphics2D g2)
    {
        g2.setColor(Color.red);
    }

    /** Checks the current value and sets the series color
     *  accordingly
     */
    private void smartSetSeriesColor(Graphics2D g2, LineDescription line)
    {
        // Change color if it's a negative value
        if (line.negativeColor)
        {
            g2.setColor(line.color2);
        }
        else
        {
            g2.setColor(line.color);
        }
    }

    private int rightJustify(SubChartDescription sc, String str, int intervalWidth)
    {
        int labelWidth = sl.fontmet.stringWidth(str);

        // Provide a spacing margin on the right side of the label:
        // half the width of '@'.
        labelWidth += (sl.fontmet.stringWidth("@") * 0.5);

	// determine right justify offset
        if (intervalWidth > labelWidth)
        {
            return intervalWidth - labelWidth;
        }

        return 0;
    }

    /** Determine the text y offset relative to position of horizontal
     *  alignment of the string.
     */
    private int getTextYOffset(Graphics2D g2, SubChartDescription sc)
    {

        int halfInterval = getHalfIntervalDC(sc);

        FontRenderContext frc = g2.getFontRenderContext();
        final String template = "Template";
        int labelAscent = LabelUtil.getStringLabelHeight(template,
                                                         sl.stringAxisD,
                                                         frc,
                                                         sl.fontmet);
        // Add a fraction (1 / 2.7) of the label ascent to the half interval
        // to determine where the string should be drawn.
        int labelAscentCenter = (int)(labelAscent / 2.7);
        int textYOffset = halfInterval + labelAscentCenter;

        return textYOffset;
    }

    /** Wrapper class for StringAxisD and font metrics.
     */
    protected final class StringLabelInternal
    {
        public StringAxisDesc stringAxisD = new StringAxisDesc();
        FontMetrics fontmet;
    }

    /**
     * Label drawing reads its settings and font metrics from sl, not from the separate stringAxisD
     * field below. fontmet must be assigned before rightJustify or drawLeftBarLabel run.
     */
    StringLabelInternal sl = new StringLabelInternal();

    // String label member variables
    StringAxisDesc stringAxisD = new StringAxisDesc();

    /* Draw a string axis label to the left of a horizontal bar.
    */
    private void drawLeftBarLabel(Graphics2D g2,
                                  SubChartDescription sc,
                                  int[] x,
                                  int indexBase,
                                  int textYOffset,
                                  int baseline)
    {
        int index = indexBase;

        if (!Ch.vertical)
        {
            // For horizontal charts the positions in x run in reverse label order. With 5 labels,
            // label 0 is placed at x[4]. The label text is always taken by indexBase.
            index = x.length - indexBase - 1;
        }

        // Label text for this index
        String s = Ch.XStringLabel[indexBase];

        // x coordinate at which the label is anchored
        int xcoord = 0;

        // Bar graphs are special cases which must align themselves
        // with respect to the baseline of the diagram and its
        // space for string labels of the plot
        if (Ch.containsMultiplePosNegHBars)
        {
            baseline = sc.HLayout.labelXSpaceLeft + Ch.border_left;
        }

        // Only 1 (right) and 0 (left) are handled. Any other value leaves the label anchored at x
        // = 0.
        switch (sl.stringAxisD.getLabelJustify())
        {
            case 1:
            {
                xcoord = rightJustify(sc, s, baseline);
                break;
            }

            case 0:
            {
                // Align on the left edge of the positive label space
                xcoord = baseline - sc.HLayout.maxPosLabelWidth;
                break;
            }
        }

        // Wrap each string axis label in a link - requires label data/index check
        if(svgChartGraphics.getEnableSVG() && Ch.svgXLinksStringLabel != null
                && Ch.svgXLinksStringLabel.getHRef().length > indexBase)
        {
            svgChartGraphics.setStartATagLink( Ch.svgXLinksStringLabel.getHRef()[indexBase]);
        }

        // Draw the text
        AttributedString attrStr = LabelUtil.getStringLabelAttributedString(s, sl.stringAxisD);

        if(attrStr != null)
        {
            TextLayout layout = new TextLayout(attrStr.getIterator(), g2.getFontRenderContext());
            layout.draw(g2, (float) xcoord,  x[index] + textYOffset);
        }
        else
        {
            // Color and Font is needed if attributedString is null
            g2.setColor(sl.stringAxisD.getColor());
            g2.setFont(sl.stringAxisD.getFont());
            g2.drawString(s, xcoord, x[index] + textYOffset);
        }

        if(svgChartGraphics.getEnableSVG() &&
           Ch.svgXLinksStringLabel != null &&
           Ch.svgXLinksStringLabel.getHRef().length > indexBase)
        {
            svgChartGraphics.setEndATag();
        }

        if(Ch.genImageMapCoords)
        {
            int xCorner0 = xcoord;
            // The hit width comes from the font metrics, not from the attributed-text layout that
            // was drawn.
            int xCorner1 = xcoord + sl.fontmet.stringWidth(s);

            // The text is drawn on its baseline; the top of the label
            // lies one ascent above it
             int yCorner0 = x[index] + textYOffset -
                            sl.fontmet.getAscent();

            int yCorner1 = x[index] + textYOffset;

            copyImageMapRectAxis(indexBase, xCorner0, yCorner0, xCorner1, yCorner1);
        }
    }

    /** Stores a rectangular image map area for the axis label at the given
     *  index. The input coordinates are Java pixel coordinates: origin is
     *  top/left, x grows to the right and y grows downwards.
     */
    private void copyImageMapRectAxis(int index, int xCorner0, int yCorner0,
                                      int xCorner1, int yCorner1)
    {
        // Set rectangle shape type
        Ch.imageMapShape = 0;

        // imageMapCoords must already hold a slot at index, and any earlier entry at that slot is
        // replaced.
        Ch.imageMapCoords[index] = new int[4];
        Ch.imageMapCoords[index][0] = xCorner0;
        Ch.imageMapCoords[index][1] = yCorner0;
        Ch.imageMapCoords[index][2] = xCorner1;
        Ch.imageMapCoords[index][3] = yCorner1;
    }

}
