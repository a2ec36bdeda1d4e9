package oracle.charts.axischart;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.internal.LineMarker;
import oracle.viz.util.svg.SVGGraphics;

/**
 * Base for axis charts. Holds the chart description Ch and turns data values into pixel positions
 * inside the plot window.
 */
public abstract class AxisCore extends Chart  {

    RenderingHints RHLine = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                                                 RenderingHints.VALUE_ANTIALIAS_ON);

    ChartDescription  Ch = new ChartDescription();


    private void ScaleYLineToPlotWindow(SubChartDescription sc,
                                        LineDescription line,
                                        double y_coordinate_spread,
                                        double ymax) {
        int numpoints;
        double y_scale, y_constant, ytemp;

        // Vertical mapping is border_top + YOrigin + (ymax - v) * Displayheight / spread, which
        // puts ymax at the top. With ymax 100, spread 100, Displayheight 200, border_top 10 and
        // YOrigin 20, a value of 75 lands at 30 + 25 * 2 = 80.
        if(Ch.vertical) {
          y_constant = Ch.border_top + sc.YOrigin;
          y_scale = (double)sc.Displayheight / y_coordinate_spread;
        }
        else
        {
          // Horizontal values grow rightward from getYConstant's position, with no flip.
          y_scale = (double)sc.HLayout.plotWidth / y_coordinate_spread;
          y_constant = getYConstant(y_scale);
        }

        // Types not listed, including 6, keep their pixel arrays unchanged.
        switch (line.lineType) {
          case 0 :
          case 1 :
          case 2 :
              case 3 :
                 case 4 :
              case 5  :

                 numpoints = line.yval.length;
                    for (int i = 0; i < numpoints; i++) {
                     if(Ch.vertical)
                     {
                          ytemp = ymax - line.yval[i];
                      }
                    else
                    {
                        ytemp = line.yval[i];
                    }
                      ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yval_int[i]= (int)Math.round(ytemp);
                    }
                    break;

          case 7 :
                  // The count comes from yhigh, so ylow, yclose and their *_int arrays must be at
                  // least that long. Case 7 leaves yopen unscaled.
                  numpoints = line.yhigh.length;
                  for (int i = 0; i < numpoints; i++) {
                     ytemp = ymax - line.yhigh[i];
                     ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yhigh_int[i]= (int)Math.round(ytemp);

                     ytemp = ymax - line.ylow[i];
                     ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.ylow_int[i]= (int)Math.round(ytemp);

                     ytemp = ymax - line.yclose[i];
                      ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yclose_int[i] = (int)Math.round(ytemp);
                  }
                    break;

           case 8 :
            case 9 :
              // Same as case 7 plus yopen. Every array must be at least yhigh.length long.
              numpoints = line.yhigh.length;
                   for (int i = 0; i < numpoints; i++) {
                    ytemp = ymax - line.yopen[i];
                    ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yopen_int[i]= (int)Math.round(ytemp);

                    ytemp = ymax - line.yhigh[i];
                    ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yhigh_int[i]= (int)Math.round(ytemp);

                    ytemp = ymax - line.ylow[i];
                    ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.ylow_int[i]= (int)Math.round(ytemp);

                    ytemp = ymax - line.yclose[i];
                    ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yclose_int[i] = (int)Math.round(ytemp);
               }
                     break;
          default:
              break;
        }

     }


    private void ScaleYToPlotWindow(SubChartDescription sc, double y[], int numpoints,
                                              double y_coordinate_spread) {

        double y_scale, y_constant;
        int    i;

        // An empty array has nothing to scale. numpoints must not exceed y.length.
        if (y.length == 0)
            return;

        if(Ch.vertical) {
        y_constant = Ch.border_top + sc.YOrigin;
        y_scale = (double)sc.Displayheight / y_coordinate_spread;
        }
        else {
          y_scale = (double)sc.HLayout.plotWidth / y_coordinate_spread;
          y_constant = getYConstant(y_scale);
        }


        for (i = 0; i < numpoints; i++) {
            // Overwrites y in place, and the results stay unrounded doubles. The top comes from
            // YAxis1's Ymax, not from a parameter.
            y[i] = sc.YAxis1.yAxisMet.Ymax - y[i];
            y[i] = y[i] * y_scale;
            y[i] = y[i] + y_constant;
        }
    }

    // Data not simply a double array, so a double vector is used
    private void ScaleYToPlotWindow(SubChartDescription sc, boolean vertical,  Vector y, int numpoints,
                                    NumAxisRenderer yAxis) {

       double y_scale;
       double y_constant;
       int    i;

       boolean test = false;

       if (test)
           System.out.println("*** ScaleYToPlotWindow YMin, YMax, spread = " + yAxis.yAxisMet.Ymin + " " + yAxis.yAxisMet.Ymax
                                 + " " + yAxis.yAxisMet.y_coordinate_spread);

       // Orientation comes from the vertical argument, not from Ch.vertical.
       if(vertical) {
         y_constant = Ch.border_top + sc.YOrigin;
         y_scale = (double)sc.Displayheight / yAxis.yAxisMet.y_coordinate_spread;
       }
       else {
         y_scale = (double)sc.HLayout.plotWidth / yAxis.yAxisMet.y_coordinate_spread;
         y_constant = getYConstant(y_scale);
       }

       // Elements must be Double. Vertical values flip against Ymax, while horizontal values are
       // scaled as they are.
       if (vertical) {
          for (i = 0; i < numpoints; i++) {
            double yvalue = ((Double)(y.elementAt(i))).doubleValue();
            yvalue = yAxis.yAxisMet.Ymax - yvalue;
            yvalue = yvalue * y_scale;
            yvalue += y_constant;
            y.setElementAt(new Double(yvalue),i);
          }
       }
       else {
          for (i = 0; i < numpoints; i++) {
            double yvalue = ((Double)(y.elementAt(i))).doubleValue();
            yvalue = yvalue * y_scale;
            yvalue = yvalue + y_constant;
            y.setElementAt(new Double(yvalue),i);
          }
       }
    }


    private void ScaleNumXAxisToPlotWindow(SubChartDescription sc, Vector y, int numpoints,
                                    NumAxisRenderer yAxis) {

       boolean test = false;

       if (test)
           System.out.println("*** ScaleYToPlotWindow YMin, YMax, spread = " + yAxis.yAxisMet.Ymin + " " + yAxis.yAxisMet.Ymax
                                 + " " + yAxis.yAxisMet.y_coordinate_spread);

       double  y_scale  = (double)sc.HLayout.plotWidth / yAxis.yAxisMet.y_coordinate_spread;
       double  y_constant = getYConstant(y_scale);

       for (int i = 0; i < numpoints; i++) {
            double yvalue = ((Double)(y.elementAt(i))).doubleValue();
            // Offsetting by Ymin maps Ymin to getYConstant's position, with values growing
            // rightward. Elements must be Double.
            yvalue = yvalue - yAxis.yAxisMet.Ymin;
            yvalue = yvalue * y_scale;
            yvalue += y_constant;
            y.setElementAt(new Double(yvalue),i);
          }
        }


    protected int ScaleYToPlotWindow(SubChartDescription sc, double y, double y_coordinate_spread) {
        double y_scale, y_constant;

        if(Ch.vertical) {
          y_constant = Ch.border_top + sc.YOrigin;
          y_scale = (double)sc.Displayheight / y_coordinate_spread;
        }
        else
    {
           int width      = (int)(sc.Displaywidth - sc.HLayout.labelXSpaceLeft - sc.HLayout.labelXSpaceRight - sc.HLayout.longestPosPointLabelWidth - sc.HLayout.longestNegPointLabelWidth);
          y_scale = (double)sc.HLayout.plotWidth / y_coordinate_spread;
          y_constant = getYConstant(y_scale);
        }

        if(Ch.vertical) {
          y = sc.YAxis1.yAxisMet.Ymax - y;
        }
        y = y * y_scale;
        y = y + y_constant;


        // Rounded to the nearest pixel.
        return (int)Math.round(y);
    }


    BasicStroke  LineStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    LineMarker   LM = new LineMarker(LineStroke);
    BasicStroke  EmptyStroke = new BasicStroke(0.f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    BasicStroke  DefaultStroke = new BasicStroke(1.f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    BasicStroke  DashedStroke = new BasicStroke(1.f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
                                                1.f, new float[] {1.f, 1.f}, 0.f);
    BasicStroke  DashedStroke2 = new BasicStroke(1.f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
                                                1.f, new float[] {2.f, 1.f}, 0.f);

    /**
     * Field order matters here. LM is built from LineStroke, and LineDelta reads LM, so these
     * initializers must stay below the fields they use.
     */
    int LineDelta =  LM.getLineDelta();


    private void PlotLine(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription line) {
        int i, numpoints;
        int[]  x_temp;
        double x_scale;

        numpoints  = line.num_points;
        BasicStroke lineStroke = line.lineStroke;
        int    markerType = line.markerType;
        double markerScale = line.markerScale;

        g2.setStroke(lineStroke);

        // On an interval x axis that is not continuous, each point shifts by half a slot so it
        // sits in the slot's center. With Displaywidth 400 and x_coordinate_spread 8, x_scale is
        // 50 and the offset is 25.
        if (Ch.useIntervalMethod() && !(Ch.continuousXAxis()!=false)) {
            int x_offset;

      // A new array is allocated, so the caller's x is left unchanged.
      x_temp = new int [numpoints];
            x_scale = (double)sc.Displaywidth / sc.x_coordinate_spread;
            x_offset = (int)Math.round(x_scale / 2.);

            for (i =0; i < numpoints; i++)
                x_temp[i] = x[i] + x_offset;
        }
        else
            x_temp = x;

    // lineType 0 draws markers only, with no connecting line.
    if (line.lineType != 0) {
        if (svgChartGraphics.getEnableSVG() && (line.svgSeriesScript != null) ) {
          RenderingHints rectHints = new RenderingHints(SVGGraphics.SVG_PRIMITIVE_ID, line.seriesName);
          rectHints.put(SVGGraphics.USER_SCRIPT,line.svgSeriesScript);
          g2.setRenderingHints(rectHints);
      }
       g2.drawPolyline(x_temp, line.yval_int, numpoints);
    }

    if (markerType != 0) {
       g2.setStroke(LM.getLineMarkerStroke(markerType));
       g2.setColor(line.color3);
           for (i =0; i < numpoints; i++) {
          LM.drawMarker(g2, markerType,markerScale, x_temp[i], line.yval_int[i]);
     }
    }

    // Draw highlighted point
    if (line.hilightIndex != -1) {
        // The highlight uses marker type 1 when the series has no marker of its own.
        int hilightMarker = 1;
            if (markerType != 0)
                hilightMarker = markerType;

            for (i=0; i < numpoints; i++) {
                 if (line.hilightIndex == i) {
                   g2.setColor(line.hilightColor);
                   LM.drawMarker(g2, hilightMarker,markerScale, x_temp[i], line.yval_int[i]);
         }
         }
    }


    if (Ch.genImageMapCoords) {
      for (i=0; i < numpoints; i++) {
           if (Ch.genImageMapCoords)
               copyImageMapCirc(line, i, x_temp[i], line.yval_int[i], LineDelta);
      }

    }

    if (svgChartGraphics.getEnableSVG()) {
         k_invisibleCircleSvgXLink(g2, numpoints, x_temp, line.yval_int, LineDelta*2, line.svgSeriesD);
    }


    if (line.popupIndex != -1) {
      g2.setStroke(DefaultStroke);
      // popupIndex must be a valid index into x_temp.
      storePopUp(g2, line.popupIndex, line, x_temp[line.popupIndex],  0 );
    }

    // Leaves the default stroke in place for whatever draws next.
    g2.setStroke(DefaultStroke);

  }


    private void PlotArea(Graphics2D g2, SubChartDescription sc,  LineDescription line, int[] x,
                         int[] y, int numpoints,  int graph_line_thickness, float alphaArea) {
        int     x_offset   = 0;
  // Returning here keeps x[0] and x[numpoints - 1] from being read when there is no data.
  if (numpoints <= 0)
      return;

  int[] x_temp = new int[numpoints + 2];
  int[] y_temp = new int[numpoints + 2];
  double     x_scale, y_zero, y_coordinate_spread;

        if (Ch.useIntervalMethod() && !(Ch.continuousXAxis()!=false)) {
        x_scale = (double)sc.Displaywidth / sc.x_coordinate_spread;
        x_offset = (int)Math.round(x_scale / 2.);
        }

        // Two extra points at index 0 and numpoints + 1 close the polygon along the baseline,
        // which is the pixel row of Ymin. The last one sits one pixel right of the last data
        // point.
        x_temp[0]        = x[0] + x_offset;
        x_temp[numpoints + 1] = x[numpoints - 1] + x_offset + 1;
  y_zero = 0;
  y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;
  int baseLine = ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin, y_coordinate_spread);

        y_temp[0]        = baseLine;
        y_temp[numpoints + 1] = baseLine;

        if (Ch.useIntervalMethod() && !(Ch.continuousXAxis()!=false)) {
            for (int i =0; i < numpoints; i++)
      {
                x_temp[i+1] = x[i] + x_offset;
                y_temp[i+1] = y[i];
    }
        }
        else {
            for (int i =0; i < numpoints; i++)
      {
                x_temp[i+1] = x[i];
                y_temp[i+1] = y[i];
            }

            // Without the interval offset, the last data point is also nudged one pixel right.
            x_temp[numpoints] += 1;
  }

        Composite CompositeDefault = null;

  // The composite is saved only when alpha is below 1 and restored under the same test, so
  // CompositeDefault stays null only when it is never read.
  if (alphaArea < 1.0f) {
      CompositeDefault = g2.getComposite();
      Composite c =  AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alphaArea);
      g2.setComposite(c);
  }

  // area fill
  // Adding SVG data..
  if (svgChartGraphics.getEnableSVG() && (line.svgSeriesScript != null) ) {
          RenderingHints rectHints = new RenderingHints(SVGGraphics.SVG_PRIMITIVE_ID,
                                                       line.seriesName + "_area_fill_highlight"  );
          rectHints.put(SVGGraphics.USER_SCRIPT, line.svgSeriesScript);
          g2.setRenderingHints(rectHints);
         }

        g2.fillPolygon(x_temp, y_temp, numpoints + 2);

        // processAreaImap keeps x_temp and y_temp by reference, so they must be freshly allocated
        // on every call.
        if (Ch.genImageMapCoords)
      addAreaImap(sc, line, x_temp, y_temp);

  if (alphaArea < 1.f )
      g2.setComposite(CompositeDefault);
    }


   /**
    * Holds one filled area's polygon until processAreaImap turns it into image-map coordinates.
    */
   private static final class AreaChartIMap {

    public LineDescription line;
    public int[]             x;
    public int[]             y;

    public AreaChartIMap() {
        super();
    }
  }

    private void addAreaImap(SubChartDescription sc, LineDescription line, int[] x, int[] y) {
      AreaChartIMap acimap = new AreaChartIMap();

      acimap.line = line;
      acimap.x = x;
      acimap.y = y;

      sc.areaImageMapV.addElement(acimap);
    }

    private void processAreaImap(SubChartDescription sc) {

       AreaChartIMap acimapPrev = null;

       for (int s=0; s < sc.areaImageMapV.size(); s++) {
          AreaChartIMap acimap = (AreaChartIMap)sc.areaImageMapV.elementAt(s);
      // The last area, or one with lineType 3, maps to its own full polygon. Every other area maps
      // to the band between its points and the next area's points.
      if ((s==sc.areaImageMapV.size()-1) ||
              (acimap.line.lineType == 3)) {
            acimap.line.imageMapCoordsAreaC = new int[1][acimap.x.length*2];
              acimap.line.imageMapShapeAreaC = 2;
        for (int i=0; i < acimap.x.length; i++) {
              acimap.line.imageMapCoordsAreaC[0][i*2] = acimap.x[i];
              acimap.line.imageMapCoordsAreaC[0][i*2+1] = acimap.y[i];
    }
      }
      else {
          // Polygon of this area's inner points followed by the next area's inner points in reverse
          AreaChartIMap acimapNext = (AreaChartIMap)sc.areaImageMapV.elementAt(s+1);
            acimap.line.imageMapCoordsAreaC = new int[1][(acimap.x.length-2)*2 + (acimapNext.x.length-2)*2];
              acimap.line.imageMapShapeAreaC = 2;

        // Drops the first and last entry of each polygon, so both x arrays need at least two
        // entries.
        for (int i=0; i < acimap.x.length-2; i++) {
              int shiftIndex = i+1;
              acimap.line.imageMapCoordsAreaC[0][i*2] = acimap.x[shiftIndex];
              acimap.line.imageMapCoordsAreaC[0][i*2+1] = acimap.y[shiftIndex];

    }

        int nextIndex = (acimap.x.length-2)*2;

        for (int i=0; i < acimapNext.x.length-2; i++) {
               int revShiftIndex = acimapNext.x.length-2-i;
              acimap.line.imageMapCoordsAreaC[0][nextIndex+i*2] =acimapNext.x[revShiftIndex];
              acimap.line.imageMapCoordsAreaC[0][nextIndex+(i*2+1)] =acimapNext.y[revShiftIndex];
        }

    }
       }


    }

    private void PlotAreaCume(Graphics2D g2, SubChartDescription sc, int[] x,  LineDescription[] lineArray) {
    int j, k, numpoints;
    int[][] y_cume;
    int[] x_cume;

     // Every series must have lineArray[0]'s point count, because x_temp is sized once from it.
     numpoints = lineArray[0].yval.length;
     if (numpoints <= 0)
        return;

     int[] x_temp = new int[numpoints + 2];
     int[] y_temp = new int[numpoints + 2];

     // Row 0 uses numpoints + 2 entries, while stacked rows use 2 * numpoints.
     y_cume = new int[lineArray.length][numpoints*2+1];
     x_cume = new int[numpoints*2];

     int   x_offset   = 0;
     double     x_scale, y_zero, y_coordinate_spread;

     if (Ch.useIntervalMethod()) {
        x_scale = (double)sc.Displaywidth / sc.x_coordinate_spread;
        x_offset = (int)Math.round(x_scale / 2.);
     }

        x_temp[0]        = x[0] + x_offset;
        x_temp[numpoints + 1] = x[numpoints - 1] + x_offset + 1;
     y_zero = 0;
     y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;
     int baseLine = ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin, y_coordinate_spread);

     if (!(Ch.continuousXAxis()!=false)) {
        if (Ch.useIntervalMethod()) {
           for (j =0; j < numpoints; j++)
          {
            x_temp[j+1] = x[j] + x_offset;
      }
        }
        else
        {
          for (j =0; j < numpoints; j++)
          {
            x_temp[j+1] = x[j];
          }
          x_temp[numpoints] += 1;
        }

     }

     Composite CompositeDefault = null;
     g2.setRenderingHints(RHLine);

     for (k=0; k < lineArray.length; k++) {
     g2.setColor(lineArray[k].color2);
     if (lineArray[k].alphaArea < 1.0f) {
      CompositeDefault = g2.getComposite();
      Composite c =  AlphaComposite.getInstance( AlphaComposite.SRC_OVER, lineArray[k].alphaArea);
      g2.setComposite(c);
     }

     numpoints = lineArray[k].yval.length;

     // area fills

     y_cume[k][0] = baseLine;
     y_cume[k][numpoints+1] = baseLine;

     if (k==0) {
        for (j =0; j < numpoints; j++)
        y_cume[k][j+1] = lineArray[0].yval_int[j];

        if (svgChartGraphics.getEnableSVG() && ((lineArray[k].svgSeriesScript != null ))) {
                  RenderingHints rectHints = new RenderingHints(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName + "_area_fill_highlight");
                  rectHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
                  g2.setRenderingHints(rectHints);
              }

            g2.fillPolygon(x_temp, y_cume[k], numpoints + 2);

            if (Ch.genImageMapCoords) {
          addAreaImap(sc, lineArray[k], x_temp, y_cume[k]);
            }
     }
     else {
         // stack this series on top of the previous one
         for (j=0; j < numpoints; j++) {
        // Stacks in place by adding the previous series' cumulative height above the baseline.
        // Pixel y grows downward, so with baseline 300, previous top 250 and this value 280 the
        // result is 280 + 250 - 300 = 230, which is 70 px above the baseline. Series must be
        // stacked in order, and PlotLine below draws these stacked values.
        lineArray[k].yval_int[j] += lineArray[k-1].yval_int[j] - baseLine;
      }


         // x_cume is filled once, at k == 1, and every later band and image-map entry shares it.
         // It holds the data x values forward, then the same values mirrored.
         if (k==1) {
            for (j=0; j < numpoints; j++) {
               x_cume[j]  = x_temp[j+1] ;
               x_cume[numpoints*2-j-1]  = x_cume[j];
        }
          }


      // The band polygon runs along the previous series' top from left to right, then back along
      // this series' top from right to left, matching the mirrored order of x_cume.
      for (j=0; j < numpoints; j++) {
            y_cume[k][j]  = lineArray[k-1].yval_int[j];
            y_cume[k][2*numpoints-j-1]  = lineArray[k].yval_int[j];
      }

      g2.setColor(lineArray[k].color2);

          // Adding SVG scripting info...
                  if(svgChartGraphics.getEnableSVG() && (lineArray[k].svgSeriesScript != null) ) {
                    RenderingHints rectHints = new RenderingHints(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName + "_area_fill_highlight");
                    rectHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
                    g2.setRenderingHints(rectHints);
                  }

             g2.fillPolygon(x_cume, y_cume[k], numpoints*2);

             if (Ch.genImageMapCoords) {
          addAreaImap(sc, lineArray[k], x_cume, y_cume[k]);
            } // image map area

          } // k != 0

      // The composite is restored per series, so each series' alpha applies only to its own fill.
      if (lineArray[k].alphaArea < 1.0f) {
        g2.setComposite(CompositeDefault);
      }

         g2.setColor(lineArray[k].color);
         // draw line
         PlotLine(g2, sc, x, lineArray[k]);

     } // lines


 }




 }
