package oracle.charts.axischart;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.text.AttributedString;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DropShadow;
import oracle.charts.axischart.internal.Effect3D;
import oracle.charts.axischart.internal.LabelUtil;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.internal.SvgUtil;
import oracle.charts.svg.SVGXLinkArrayDesc;

public abstract class AxisCore extends Chart
{
    private int BarWidth = 10;

    BasicStroke LineStroke =
                new BasicStroke(2.5f, BasicStroke.CAP_BUTT,
                                BasicStroke.JOIN_BEVEL);

    // EmptyStroke draws the invisible link shapes without an outline
    BasicStroke EmptyStroke = new BasicStroke(0,
                                              BasicStroke.CAP_BUTT,
                                              BasicStroke.JOIN_BEVEL);

    BasicStroke DefaultStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_BEVEL);

    StringLabelInternal sl = new StringLabelInternal();

    ChartDescription Ch = new ChartDescription();

    private void drawRightBarLabel(Graphics2D g2, SubChartDescription sc,
                                   int [] x, int indexBase,
                                   int textYOffset, int baseline)
    {
      // indexBase is the data point index
      int index = indexBase;
      // In the horizontal layout the coordinate array runs in reverse data order, so the position
      // comes from the mirrored index while the label text and link still use indexBase.
      if (Ch.vertical == false)
       index = x.length - indexBase - 1;
      String s = Ch.XStringLabel[indexBase];

      int xcoord = 0;
    
      // Justify 0 starts the label half an "@" width past the baseline; justify 1 right-aligns it
      // within maxNegLabelWidth; any other value leaves xcoord at 0.
      int halfCharWidth = (int) (sl.fontmet.stringWidth("@")*0.5);
      switch(sl.stringAxisD.getLabelJustify())
      {
        case 0:
            xcoord = baseline + halfCharWidth;
        break;
        case 1:
            xcoord = baseline + sc.HLayout.maxNegLabelWidth 
                              - sl.fontmet.stringWidth(s);
        break;
        default:
        break;
      }
  
      // This condition is repeated after drawing so that every start tag written here gets its
      // matching end tag.
      if (svgChartGraphics.getEnableSVG()
          && Ch.svgXLinksStringLabel != null
          && Ch.svgXLinksStringLabel.getHRef().length > indexBase)
      {
        svgChartGraphics.setStartATagLink(Ch.svgXLinksStringLabel.getHRef()[indexBase]);
      }

      AttributedString attrStr = LabelUtil.getStringLabelAttributedString(s,sl.stringAxisD);
      if (attrStr != null)
      {
         TextLayout layout = new TextLayout(attrStr.getIterator(), g2.getFontRenderContext());
         layout.draw(g2, xcoord , (x[index] + textYOffset) );
      }
      else
      {
         g2.setColor(sl.stringAxisD.getColor());
         g2.setFont(sl.stringAxisD.getFont());
         g2.drawString(s,xcoord,(x[index]+textYOffset));
      }

      if (svgChartGraphics.getEnableSVG()
          && Ch.svgXLinksStringLabel != null
          && Ch.svgXLinksStringLabel.getHRef().length > indexBase)
      {
        svgChartGraphics.setEndATag();
      }

      if (Ch.genImageMapCoords)
      {
        int xCorner0 = xcoord;
        int xCorner1 = xcoord + sl.fontmet.stringWidth(s);
        // The text is drawn on its baseline, so the rectangle's top is one font ascent above it.
        int yCorner0 = x[index] + textYOffset - sl.fontmet.getAscent();
        int yCorner1 = x[index] + textYOffset;

        copyImageMapRectAxis(indexBase, xCorner0, yCorner0, xCorner1, yCorner1);
      }
    }

  private void fillRectSvgXLink(Graphics2D g2, int x, int y, int width, int height,
                         SVGXLinkArrayDesc svgSeriesD, int index)
  {
    // The anchor is opened only when writeHref allows it, and the end tag is written under the
    // same flag, so tags stay paired.
    boolean writeSvgHref = SvgUtil.writeHref(svgSeriesD, index);
    if (writeSvgHref)
    {
      svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[index]);
    }
     
    g2.fillRect(x, y, width, height);

    if (writeSvgHref)
    {
      svgChartGraphics.setEndATag();
    }
  }

  private void invisibleCircleSvgXLink(Graphics2D g2, 
                   int centerX, int centerY, int
                   diameter,
                   SVGXLinkArrayDesc svgSeriesD, 
                   int index)
  {
      boolean writeSvgHref = SvgUtil.writeHref(svgSeriesD, index);
      if (writeSvgHref)
        svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[index]);
    
      // Draw an invisible oval centred on the point so that a link
      // may be associated with it.
      double dd = (double) diameter;
      // For a diameter of 10, radius is 5 and radiusHalf is round(2.5) = 3, so the 5-pixel oval
      // spans centre-3 to centre+2.
      int radius = (int) Math.round((dd/2.0));
      int radiusHalf = (int) Math.round((dd/4.0));

      svgChartGraphics.drawOvalSVG(centerX-radiusHalf, centerY-radiusHalf, radius, radius);

      if (writeSvgHref)
        svgChartGraphics.setEndATag();
  }

   //draw a series of invisible shapes with its own svg link data (array form) 
   private void k_invisibleCircleSvgXLink(Graphics2D g2, 
                   int numpoints, int [] x, int[] y, 
                   int diameter,
                   SVGXLinkArrayDesc svgSeriesD)
  {
    // No link data means nothing to draw; the stroke is left untouched in that case.
    if (svgSeriesD == null)
        return;

     // hrefs may not be defined for all points, so guard!
    int count = numpoints;
    // Only the first min(numpoints, href count) points get a shape; points beyond the href array
    // are skipped rather than indexed out of bounds.
    if (svgSeriesD.getHRef().length < numpoints)
        count = svgSeriesD.getHRef().length;

    double dd = (double) diameter;
    int radius = (int) Math.round((dd/2.0));
    int radiusHalf = (int) Math.round((dd/4.0));

    g2.setStroke(EmptyStroke);
    for (int k = 0; k < count; k++)
    {
      svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[k]);
      int centerX = x[k];
      int centerY = y[k];
      svgChartGraphics.drawOvalSVG(centerX-radiusHalf, centerY-radiusHalf, radius, radius);
      svgChartGraphics.setEndATag();
    }
    // The stroke is reset to LineStroke, not to whatever stroke was set before the call.
    g2.setStroke(LineStroke);
  }

   /**
    * Shared by every bar; PlotBarHorizontal sets its effect3D flag for each line before any bar is
    * drawn.
    */
   DropShadow DropShade = new DropShadow();

   // Is called once per point.  The outermost loop which runs through
   // all the bars is outside of it.
   // positive bars
   private void DrawPosBar(Graphics2D g2, SubChartDescription sc, Effect3D shadowColors,int []x,LineDescription line, 
            int indexBase,int barWidth, int adjust_barWidth, int blankAdjust, int textYOffset, 
                            int textYOffset2, int baseline, boolean shadowOnly, int barIndex)
   {

      // The coordinate array is in reverse data order, so the highlight test and the bar position
      // use the mirrored index.
      int index = x.length - indexBase - 1;

      int barLength = line.yval_int[indexBase] - baseline;

      if (line.hilightIndex == index)
            g2.setColor(line.hilightColor);
      else
            g2.setColor(line.color);

      if (!shadowOnly)
      {
          fillRectSvgXLink(g2, baseline, x[index] + adjust_barWidth, barLength,
                           barWidth, line.svgSeriesD, index);
      }

      // Style 2 draws its shadow in every pass; style 1 draws it only in the shadow-only pass.
      if ((line.barStyle != 0)  &&
          ((line.barStyle == 2) ||
           ((line.barStyle == 1) && shadowOnly)))
      {
       boolean topBar = true;
       boolean bottomBar = true;
       DropShade.drawShadowHorizontal(g2, line.color, shadowColors, 
                                      baseline, x[index]+adjust_barWidth, 
                         barLength, barWidth, true, topBar, bottomBar);
      }

      // A shadow-only pass stops here, so labels, icons and image-map areas are produced once, in
      // the normal pass.
      if (shadowOnly)
       return;

      if (Ch.genImageMapCoords)
      {
        int xCorner0 = baseline;
        int yCorner0 = x[index] + adjust_barWidth;
        int xCorner1 = xCorner0 + barLength;
        int yCorner1 = yCorner0 + barWidth;
        if (Ch.genImageMapCoords)
           copyImageMapRect(line, indexBase, 
                          xCorner0, yCorner0, xCorner1, yCorner1);
      }
        // draw the bar label only for the first bar
      if (barIndex == 0)
      {
          drawLeftBarLabel(g2,sc,x, indexBase,
                      textYOffset+blankAdjust,baseline);
      }

      if (line.pointLabelsOn)
      {
       drawEndBarPosLabel(g2,sc,x,line,indexBase,textYOffset2, baseline);
      }

      if ((line.containsBarIcons) && 
          (line.barIcons[indexBase] != null))
      {
        // place the icon just past the end of the bar
        barLength = line.yval_int[indexBase] + 3;
        
        int imageWidth = line.barIcons[indexBase].getWidth();
        int imageHeight = line.barIcons[indexBase].getHeight();
        
        // Centres the icon across the bar; an icon taller than the bar gives a negative adjustment
        // and overhangs both edges.
        int heightAdjust = (barWidth - imageHeight)/2;

        int xloc = barLength;
        int yloc = (x[index] + adjust_barWidth)+heightAdjust;

        // drawImage(img,xform,obs)
        g2.drawImage(line.barIcons[indexBase],null,xloc,yloc);

        if (Ch.genImageMapCoords)
        {
          copyImageMapRectBarIcon(line, indexBase, 
                          xloc, yloc, xloc+imageWidth, yloc+imageHeight);
        }
      }
   }

   private void drawEndBarPosLabel(Graphics2D g2,SubChartDescription sc,
                             int []x,LineDescription line, int indexBase,
                             int textYOffset2, int baseline)
   {
      int index = x.length - indexBase - 1;
      String s2 =  line.pointLabels[indexBase];

      if (s2 != null)
      {
        g2.setFont(line.pointLabelFont);
        int label2Width = line.fontmet.stringWidth(s2);

        int barLength = line.yval_int[indexBase] - baseline;

        int label2_x;
        // Interior placement needs the bar to exceed the label plus padding on both sides: with a
        // 40-pixel label and a 4-pixel pad, the bar must be longer than 48 pixels.
        if ((line.pointLabelsInterior) && 
            (barLength > label2Width + 2*sc.HLayout.padCharWidthPointLabels))
        {
          // put label inside bar, right justified
          label2_x =  baseline + barLength - label2Width;
          label2_x -= sc.HLayout.padCharWidthPointLabels;   // space between label and bar
     
          // inverted bar color so the label shows against the bar
          g2.setColor(invertColor(line.color));
        }
        else
        {
          // put label outside bar
          label2_x = baseline + barLength;
          label2_x += sc.HLayout.padCharWidthPointLabels;  // add space after barLength
          g2.setColor(line.pointLabelColor);
        }


      // shift the label for the 3D bar style
      if (line.barStyle == 2)
      {
        // 3/2 is integer division, so the label moves up 1 pixel and right 3 pixels.
        textYOffset2 -= 3/2;
        label2_x += 3;
      }

       g2.drawString(s2,label2_x,x[index]+textYOffset2);
      }
   }



   private void drawEndBarNegLabel(Graphics2D g2,SubChartDescription sc,
                             int []x,LineDescription line, int indexBase,
                             int textYOffset2, int baseline)
   {
      int index = x.length - indexBase - 1;
 
      String s2 =  line.pointLabels[indexBase];

      if (s2 != null)
      {
        g2.setFont(line.pointLabelFont);
        int label2Width = line.fontmet.stringWidth(s2);

        // For a negative bar this length is negative, so baseline + barLength is the bar's far
        // (left) end and Math.abs is used for the size test.
        int barLength = line.yval_int[indexBase] - baseline;

        int label2_x;
        if ((line.pointLabelsInterior) && 
            (Math.abs(barLength) > label2Width + 2*sc.HLayout.padCharWidthPointLabels))
        {
          // put label inside bar, left justified
          label2_x = baseline + barLength;     // left justified, starts at end of negative bar
          label2_x += sc.HLayout.padCharWidthPointLabels;  // add space after barLength

          if (line.negativeColor)
            g2.setColor(invertColor(line.color2));
          else
            g2.setColor(invertColor(line.color));
        }
        else
        {
          // put label outside bar 
          label2_x =  baseline + barLength - label2Width;   // right justified
          label2_x -= sc.HLayout.padCharWidthPointLabels;   // space between label and bar 
          g2.setColor(line.pointLabelColor);
        }
        g2.drawString(s2,label2_x,x[index]+textYOffset2);
      }
   }


   // Is called once per point
   // for negative bars   
   private void DrawNegBar(Graphics2D g2, SubChartDescription sc, Effect3D shadowColors,int []x,
                            LineDescription line, int indexBase,int barWidth,
                            int adjust_barWidth, int blankAdjust, int textYOffset, int textYOffset2,
                  int baseline, boolean shadowOnly, int barIndex)
   {
    int index = x.length - indexBase - 1;

    // Measured the other way from DrawPosBar so the length is positive; the rectangle starts at
    // the value and extends to the baseline.
    int barLength = baseline - line.yval_int[indexBase];

    Color barColor = line.color;
    if (line.negativeColor)
    {
      barColor = line.color2;
    }

    // color for rectangular bar
    g2.setColor(barColor);

    // The highlight colour overrides the negative colour for the highlighted point.
    if (line.hilightIndex == index)
      g2.setColor(line.hilightColor);

    if (!shadowOnly)
    {
       fillRectSvgXLink(g2, 
                        line.yval_int[indexBase], x[index]+adjust_barWidth, barLength,
                        barWidth, line.svgSeriesD, indexBase);
    }

    if ((line.barStyle != 0)  &&
        ((line.barStyle == 2) ||
         ((line.barStyle == 1) && shadowOnly)))
    {
       boolean topBar = true;
       boolean bottomBar = true;
       DropShade.drawShadowHorizontal(g2, barColor, shadowColors, 
                                      line.yval_int[indexBase],x[index]+adjust_barWidth, 
                         barLength, barWidth, false, topBar, bottomBar);
    }


    if (shadowOnly)
     return;

      if (Ch.genImageMapCoords)
      {
        int xCorner0 = line.yval_int[indexBase];
        int yCorner0 = x[index] + adjust_barWidth;
        int xCorner1 = xCorner0 + barLength;
        int yCorner1 = yCorner0 + barWidth;
        if (Ch.genImageMapCoords)
           copyImageMapRect(line, indexBase, 
                          xCorner0, yCorner0, xCorner1, yCorner1);
      }
    // draw left or right labels only for the first bar
    if (barIndex == 0)
    {
    // With both signs among several bars the label goes to the left; otherwise it is drawn to the
    // right of the baseline.
    if (Ch.containsMultiplePosNegHBars)
      // for 0 to 100 or 0 to -100 labels for the bars
      drawLeftBarLabel(g2,sc,x,indexBase,
                      textYOffset+blankAdjust,baseline);
    else
      // for 0 to 100 or 0 to -100 axis labels which appear to the right
      drawRightBarLabel(g2,sc,x,indexBase,
                      textYOffset+blankAdjust,baseline);
    }
    if (line.pointLabelsOn == true)
    {
       drawEndBarNegLabel(g2,sc,x,line,indexBase,textYOffset2, baseline);
    }
   }



   protected int getYBaselineInt(SubChartDescription sc)
   {
     // the baseline is at zero, or at the end of the axis nearest
     // to zero when zero is outside the axis range.

     double y_zero = 0;
     // Zero is clamped into the axis range: for Ymin 20 and Ymax 100 the bars start at 20, and for
     // Ymin -100 and Ymax -20 they start at -20.
     if (sc.YAxis1.yAxisMet.Ymin > 0)
         y_zero = sc.YAxis1.yAxisMet.Ymin; 
     else if (sc.YAxis1.yAxisMet.Ymax < 0)
         y_zero = sc.YAxis1.yAxisMet.Ymax;

     double y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;
     int y_zero_int = ScaleYToPlotWindow(sc, y_zero,y_coordinate_spread);
     return y_zero_int;
   }

   private int getYDeviceCoordinates(SubChartDescription sc, double y)
   {
       double y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;
       int y_dc = ScaleYToPlotWindow(sc, y, y_coordinate_spread);
       return y_dc;
   }

     private int getBlankIntervalAdjust(SubChartDescription sc)
     {
        // space taken by the blank intervals on the X axis
        // assume spacing between data points is constant
        double blankIntervals = (double) (Ch.XAxisCount - Ch.labelXCount);

        // Worked example: XAxisCount 12, labelXCount 10 and an interval of 20.5 pixels give
        // round(2 * 20.5) = 41.
        if (blankIntervals == 0.0)
             return 0;
        
        double intervalWidth = getIntervalDC(sc);
        int blankAdjust = (int) Math.round(blankIntervals * intervalWidth);
        return blankAdjust;
     }


    private void PlotBarHorizontal(Graphics2D g2, SubChartDescription sc, 
                    int [] x, LineDescription line, int BarIndex, int numBars,
                                                     boolean shadowOnly)
    {
      boolean test = false;

      g2.setStroke(DefaultStroke);
      // for drop shadow effects
      if (line.barStyle == 2)
         DropShade.effect3D = true;
      else
         DropShade.effect3D = false;

      if (test)
      {
        System.out.println("PlotBarHoriz index "+BarIndex+ " numBars "+numBars);
      }

      // Also stores the result in the BarWidth field.
      int BarWidth = getBarWidth(line.width, numBars);

      int halfInterval = getHalfIntervalDC(sc);

      if (test)
        System.out.println("PlotBarHoriz halfInterval "+halfInterval);

      // adjust by width of bar, bar label will appear above 
      // the baseline
      int adjust_BarWidth = getBarAdjust(x, line, numBars - BarIndex - 1, numBars,
                           halfInterval, BarWidth);

      // is at least one of the bars a 3D bar?
      if (sc.containsBarType3D)
         adjust_BarWidth += 2;

      if (sc.containsBarTypeDropShadow)
        adjust_BarWidth += 1;

      
      int blankIntervals = (Ch.XAxisCount - Ch.labelXCount);
      int blankAdjust = getBlankIntervalAdjust(sc);

      // adjust Bar Placement by number of blank void spots on X axis
      if (blankIntervals != 0)
      {
        adjust_BarWidth += blankAdjust;
      }

      // text offsets use the ascent, with factors to align the text with the bars
      int labelAscent = sc.YAxis1.yl.fontmet.getAscent();
      int labelAscentCenter = (int) (labelAscent/2.7);

      int pointlabelAscent = line.fontmet.getAscent();
      int pointlabelAscentCenter = (int) (pointlabelAscent/2.4);

      int textYOffset = halfInterval + labelAscentCenter;

      int textYOffset2 = adjust_BarWidth + BarWidth/2 + pointlabelAscentCenter;

      g2.setFont(sc.YAxis1.yl.numAxisD.getFont());

      // baseline int coordinate, this is used for all the positive
      // value bars
      int baseline = getYBaselineInt(sc);

      // create a 3D color scheme, use bar color for both negative and positive
      Effect3D effect3DPos = new Effect3D();
      if (line.barStyle != 0)
      {
         effect3DPos.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
      }


      Effect3D effect3DNeg  = new Effect3D();
      Color barColor = line.color;
      if (line.negativeColor)
      {
        barColor = line.color2; 
        if (line.barStyle != 0)
        {
            effect3DNeg.deriveColors(line.color2, line.barShadowColorDerived, line.barShadowColor);
        }
      }
      else
      {
        if (line.barStyle != 0)
        {
            effect3DNeg.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
        }
      }

      // positive and negative values
      if ((sc.YAxis1.yAxisMet.Ymin < 0) && (sc.YAxis1.yAxisMet.Ymax > 0)) 
      {
       for (int i=0; i< line.num_points; i++)
       {
          // A value of exactly zero is drawn as a positive bar.
          if (line.yval[i] >= 0.0)
             {
               DrawPosBar(g2,sc,effect3DPos,x,line,i,
                      BarWidth, adjust_BarWidth, blankAdjust,
                          textYOffset, textYOffset2, 
                      baseline, shadowOnly, BarIndex);
             }
          else
             {
               DrawNegBar(g2,sc,effect3DNeg,x,line,i,
                     BarWidth, adjust_BarWidth, blankAdjust,
                         textYOffset, textYOffset2, 
                     baseline, shadowOnly, BarIndex);
         }
       }
      }
     else if (sc.YAxis1.yAxisMet.Ymax > 0)
     {
         // all positive values
         if (sc.YAxis1.yAxisMet.Ymin != 0.0)
            baseline = getYDeviceCoordinates(sc, sc.YAxis1.yAxisMet.Ymin); 

         g2.setColor(line.color);
        for (int i=0; i< line.num_points; i++)
         {
          DrawPosBar(g2,sc,effect3DPos,x,line,i, 
                    BarWidth, adjust_BarWidth, blankAdjust,
                    textYOffset, textYOffset2, 
                    baseline, shadowOnly, BarIndex);
         }
     }
     else
     {
       // all negative values
       if (sc.YAxis1.yAxisMet.Ymax != 0.0)
            baseline = getYDeviceCoordinates(sc, sc.YAxis1.yAxisMet.Ymax); 

       for (int i=0;i<line.num_points; i++)
       {
         DrawNegBar(g2,sc,effect3DNeg,x,line,i, 
                   BarWidth, adjust_BarWidth, blankAdjust,
               textYOffset, textYOffset2,
               baseline, shadowOnly, BarIndex);
       }
     }


    if (line.popupIndex != -1)
    {

      int popIndex = line.popupIndex;
      // The popup position is mirrored unless subFrequency is set, but storePopUpSideHorizontal
      // still gets the unmirrored index.
      if (line.subFrequency==false)
         popIndex = Ch.labelXCount - line.popupIndex - 1;

      int barXCenter = x[popIndex] + adjust_BarWidth + BarWidth/2;
      storePopUpSideHorizontal(g2, line.popupIndex,line,barXCenter);
    }
  }

   private int getBarWidth(int lineWidth, int numBars)
   {
      if (numBars >= 1)
      {
        // Width 10 split over 3 bars gives round(3.33) = 3; width 5 over 12 bars rounds to 0 and
        // is raised to 2.
        double barWidthTemp = ((double) lineWidth /(double) numBars);
        // round this
        BarWidth = (int) Math.round(barWidthTemp);
        if (BarWidth < 1)
            BarWidth = 2;  // make it at least 2 pixels wide
        return BarWidth;
      } else
      {
        // for consistency, use line.width as bar width and no otherwise
        // adjustment
        return lineWidth;
      }
   }
   
   private int getHalfIntervalDC(SubChartDescription sc)
   {
      double intervalWidth = getIntervalDC(sc);
      int halfInterval = (int) Math.round((intervalWidth/2.0));
      return halfInterval;
   }

   private double getIntervalDC(SubChartDescription sc)
   {
      double intervalWidth;
      // Pixels per X-axis unit: the display extent along the category axis divided by
      // x_coordinate_spread.
      if (Ch.vertical)
           intervalWidth = sc.Displaywidth / sc.x_coordinate_spread;
      else
           intervalWidth = sc.Displayheight / sc.x_coordinate_spread;
      return intervalWidth;
   }

   private int getHalfIntervalDC(SubChartDescription sc, LineDescription line)
   {
    double intervalWidth;
    
    // A continuous X axis always yields a half interval of 0, whatever minXInterval is.
    if (Ch.continuousXAxis() == false)
    {
      if (Ch.vertical)
           intervalWidth = sc.Displaywidth / sc.x_coordinate_spread;
      else
           intervalWidth = sc.Displayheight / sc.x_coordinate_spread;
    }
    else
    {
       // a continuous X axis gets no half interval
       intervalWidth = line.minXInterval * sc.Displaywidth;
       intervalWidth = 0.0;
    }

    int halfInterval = (int) Math.round((intervalWidth/2.0));
    return halfInterval;
   }

   private int getBarAdjust(int [] x, LineDescription line, 
                            int BarIndex, int numBars, 
                            int halfInterval, int BarWidth)
   {
    // line.width is const, centered on data point, the rest of the space in the
    // interval is empty

    int totalHBarWidth = line.width;
    // With halfInterval 20, width 12, three bars and BarWidth 4, bars start at 14, 18 and 22 and
    // together cover 14 to 26, centred on 20.
    int adjust_BarWidth = halfInterval - totalHBarWidth/2;

    if (numBars > 1)
    // number of bars for each interval, they will be sequenced on a horizontal line
       adjust_BarWidth = halfInterval - totalHBarWidth/2 + (BarIndex)*BarWidth;

    return adjust_BarWidth;
   }

}
