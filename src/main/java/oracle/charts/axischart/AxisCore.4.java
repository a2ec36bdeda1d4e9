package oracle.charts.axischart;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.TimeBand;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.GridDesc;

/**
 * Core logic for axis charts.
 */
public abstract class AxisCore extends Chart {

  XLabel xl = new XLabel(ChartLocale);
  double[]  xval;       // stores a sample of TStamps
  int[]     xval_int;   // stores integer values from xVals
  
  protected TimeBand AxisTimeBandHolder = 
    new TimeBand();          // holds time bands
  
  protected GridDesc
    UserXGrid = new GridDesc();

  ChartDescription Ch =
    new ChartDescription(); // contains all the chart
                                  // description data

  private void ComputeSpreads() throws ChartException {

    // Recomputed on every call; only the line scan at the end of this method sets it back to true.
    // containsStockType is never cleared here, so it stays set once any call has found a stock
    // line.
    Ch.containsIntervalGraphic = false;
    boolean isIntervalGraphic = false;

    if (Ch.containsStackedBar) {
      
      this.CountStackedBars();
      
      for (int k = 0; k < Ch.SC.size(); k++) {
        SubChartDescription sc =
          (SubChartDescription) Ch.SC.elementAt(k);
        
        // A break, not a skip: sub charts after the first one with an empty y series keep their
        // current extents.
        if (sc.emptyYSeries)
          break;
        
        if (sc.stackedBarCount > 0) {

          // 5 selects the stacked bar computation
          StackedBarExtents sbe = 
            new StackedBarExtents(5);
          
          if (!Ch.continuousTimeXAxis)
            sbe.computeSpreads(sc);
          else
            sbe.computeSpreadsContinuous(sc);
          
          // Only automatic extents take the stacked totals. The non-adjusted copy is kept equal so
          // both start from the same stacked value.
          if (sc.YAxis1.yAxisMet.AutoExtentMax) {
            sc.YAxis1.yAxisMet.Ymax = sbe.ymax;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted 
              = sc.YAxis1.yAxisMet.Ymax;
          }
          
          if (sc.YAxis1.yAxisMet.AutoExtentMin) {
            sc.YAxis1.yAxisMet.Ymin = sbe.ymin;
            sc.YAxis1.yAxisMet.Ymin_non_adjusted 
              = sc.YAxis1.yAxisMet.Ymin;
          }
        }
      }
    }

    if (Ch.containsAreaCume) {

      this.CountAreaCume();

      for (int k = 0; k < Ch.SC.size(); k++) {
        SubChartDescription sc =
          (SubChartDescription) Ch.SC.elementAt(k);

        // As above, processing stops at the first empty sub chart.
        if (sc.emptyYSeries)
          break;

        if (sc.areaCumeCount > 0) {

          // 3 selects the cumulative area computation
          StackedBarExtents sbe = new StackedBarExtents(3); 

          if (!Ch.continuousTimeXAxis)
            sbe.computeSpreads(sc);
          else
            sbe.computeSpreadsContinuous(sc);

          if (sc.YAxis1.yAxisMet.AutoExtentMax) {
            sc.YAxis1.yAxisMet.Ymax = sbe.ymax;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted 
              = sc.YAxis1.yAxisMet.Ymax;
          }

          if (sc.YAxis1.yAxisMet.AutoExtentMin) {
            sc.YAxis1.yAxisMet.Ymin = sbe.ymin;
            sc.YAxis1.yAxisMet.Ymin_non_adjusted 
              = sc.YAxis1.yAxisMet.Ymin;
          }
        }
      }
    }

    for (int k = 0; k < Ch.SC.size(); k++) {
      SubChartDescription sc =
        (SubChartDescription) Ch.SC.elementAt(k);

      if (!sc.emptyYSeries) {
        // Horizontal charts force each y range to include zero. Examples: -7..-3 becomes -7..0,
        // and 2..9 becomes 0..9. identical is taken before the clamps, so the non-adjusted bounds
        // change only when max equalled min at the start.
        if (!Ch.vertical) {
          
          // To make the bar length independent of incoming data, 
          // we need to exclude the x axis from consideration. 
          // Positive and negative limits are based on ytarget = 0. 
          
          boolean identical = false;
          
          if (sc.YAxis1.yAxisMet.Ymax == sc.YAxis1.yAxisMet.Ymin)
            identical = true;

          if (sc.YAxis1.yAxisMet.Ymax < 0) {
            
            sc.YAxis1.yAxisMet.Ymax = 0;
            
            if (identical) {
              sc.YAxis1.yAxisMet.Ymax_non_adjusted = 0;
            }
          }
          
          if (sc.YAxis1.yAxisMet.Ymin > 0) {
            sc.YAxis1.yAxisMet.Ymin = 0;

            if (identical) {
              sc.YAxis1.yAxisMet.Ymin_non_adjusted = 0;
            }
          }
          
          // Reached when both bounds were 0, for example from an all-zero series. Ymax becomes 1
          // so the range is never empty.
          if (sc.YAxis1.yAxisMet.Ymax == sc.YAxis1.yAxisMet.Ymin) {
            sc.YAxis1.yAxisMet.Ymax = 1;

            if (identical) {
              sc.YAxis1.yAxisMet.Ymax_non_adjusted = 1;
            }
          }

          if (sc.dualAxis) {

            identical = false;

            if (sc.YAxis2.yAxisMet.Ymax == sc.YAxis2.yAxisMet.Ymin)
              identical = true;

            if (sc.YAxis2.yAxisMet.Ymax < 0) {
              sc.YAxis2.yAxisMet.Ymax = 0;

              if (identical) {
                sc.YAxis2.yAxisMet.Ymax_non_adjusted = 0;
              }
            }
            
            if (sc.YAxis2.yAxisMet.Ymin > 0) {
              sc.YAxis2.yAxisMet.Ymin = 0;

              if (identical) {
                sc.YAxis2.yAxisMet.Ymin_non_adjusted = 0;
              }
            }
            
            if (sc.YAxis2.yAxisMet.Ymax == sc.YAxis2.yAxisMet.Ymin) {
              sc.YAxis2.yAxisMet.Ymax = 1;

              if (identical) {
                sc.YAxis2.yAxisMet.Ymax_non_adjusted = 1;
              }
            }
          }
        }

        // The spread is never left at zero when it leaves this method. The sign of Ymax decides
        // which bound moves to zero. When Ymax is 0, Ymax becomes 1 and stops being an automatic
        // extent.
        sc.YAxis1.yAxisMet.y_coordinate_spread = 
          sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;

        if (sc.YAxis1.yAxisMet.y_coordinate_spread == 0) {

          if (sc.YAxis1.yAxisMet.Ymax > 0) {
            sc.YAxis1.yAxisMet.Ymin = 0;
            sc.YAxis1.yAxisMet.Ymin_non_adjusted = 0;
          }
          else if (sc.YAxis1.yAxisMet.Ymax < 0) {
            sc.YAxis1.yAxisMet.Ymax = 0;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted = 0;
          }
          else {
            sc.YAxis1.yAxisMet.Ymax = 1;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted = 1;
            sc.YAxis1.yAxisMet.AutoExtentMax = false;
          }

          sc.YAxis1.yAxisMet.y_coordinate_spread = 1;
        }

        if (sc.dualAxis) {

          sc.YAxis2.yAxisMet.y_coordinate_spread = 
            sc.YAxis2.yAxisMet.Ymax - sc.YAxis2.yAxisMet.Ymin;

          if (sc.YAxis2.yAxisMet.y_coordinate_spread == 0) {
            
            if (sc.YAxis2.yAxisMet.Ymax > 0) {
              sc.YAxis2.yAxisMet.Ymin = 0;
              sc.YAxis2.yAxisMet.Ymin_non_adjusted = 0;
            }
            else if (sc.YAxis2.yAxisMet.Ymax < 0) {
              sc.YAxis2.yAxisMet.Ymax = 0;
              sc.YAxis2.yAxisMet.Ymax_non_adjusted = 0;
            }
            else {
              sc.YAxis2.yAxisMet.Ymax = 1;
              sc.YAxis2.yAxisMet.Ymax_non_adjusted = 1;
              sc.YAxis2.yAxisMet.AutoExtentMax = false;
            }

            sc.YAxis2.yAxisMet.y_coordinate_spread = 1;
          }
        }
      }

      // Runs for empty sub charts too, so their lines still set the chart-wide interval and stock
      // flags.
      for (int s = 0; s < sc.plotLineDes.size(); s++) {

        LineDescription line = 
          (LineDescription) sc.plotLineDes.elementAt(s);

        if (isIntervalGraphic(line.lineType)) {
          isIntervalGraphic = true;
          Ch.containsIntervalGraphic = true;
        }
        
        if (isStockType(line.lineType)) {
          Ch.containsStockType = true;
        }
      }
    }
  }

  protected void checkExtents(Graphics2D g2) 
    throws ChartException {

    boolean test = false;

    // At least one x source is required: time stamps, x labels or a continuous numeric x axis.
    if (!Ch.containsTStamps && !Ch.containsXLabels 
        && !Ch.continuousNumXAxis) {
      Errorfcn.chartError
        ("drawBuffer()", 
         MsgUtil.getMsg("CHT-145"));
    }

    if (Ch.TStampsCount != 0) {
      this.reInitFreqDim();
    }

    // every non-empty sub chart must have received a y minimum

    for (int k = 0; k < Ch.SC.size(); k++) {

      SubChartDescription sc =
        (SubChartDescription) Ch.SC.elementAt(k);

      // Double.MAX_VALUE is the marker for a y minimum that was never assigned. Any non-empty sub
      // chart still holding it raises CHT-141.
      if (!sc.emptyYSeries && 
          sc.YAxis1.yAxisMet.Ymin_non_adjusted == Double.MAX_VALUE)
        Errorfcn.chartError("drawBuffer()", 
         MsgUtil.getMsg("CHT-141"));
    }
  }

  protected void ScaleAll1(Graphics2D g2) 
    throws ChartException {

    for (int k = 0; k < Ch.SC.size(); k++) {
      SubChartDescription sc =
        (SubChartDescription) Ch.SC.elementAt(k);

      // The interval method gives each x value its own slot, while the point method spans the gaps
      // between points. With 4 x values the spread is 4 or 3.
      if (Ch.useIntervalMethod())
        sc.x_coordinate_spread = Ch.XAxisCount;
      else
        sc.x_coordinate_spread = Ch.XAxisCount - 1;
    }
  }

  /**
   * Reads only the first sub chart, so Ch.SC must not be empty. The false argument gives a first
   * estimate; ScaleAll3 derives the borders again with true once the stretch points are known.
   */
  protected void estimateLeftBorder(Graphics2D g2) {
    
    SubChartDescription sc =
      (SubChartDescription) Ch.SC.elementAt(0);

    int labelHeight = sc.YAxis1.yl.fontmet.getHeight();
    
    this.deriveBorderLeft(false, labelHeight);
    
    if (Ch.vertical) {
      if (sc.dualAxis) {

        int labelHeight2 =
          sc.YAxis2.yl.fontmet.getHeight();
        
        this.deriveBorderRight(false, labelHeight2);
      }
      else
        this.deriveBorderRight(false, labelHeight);
    }
    else {
      this.deriveBorderRightHorizontal(sc, sc.YAxis1); 
      this.deriveBorderLeftHorizontal(sc, sc.YAxis1); 
    }
  }

  protected void generateXAxisLabels(Graphics2D g2) {
    
    // reInitFreqDim runs before the heuristics and again after the x axis is scaled, just before
    // SmartLabel.
    if (Ch.TStampsCount != 0 &&
        xl.timeAxisD.getDrawLabel()) {

      this.reInitFreqDim();
      this.freqDimHeuristics();
    }

    SubChartDescription sc =
      (SubChartDescription) Ch.SC.elementAt(0);

    if (!Ch.continuousXAxis()) {

      this.ScaleXAxisToPlotWindow
        (xval, 
         xval_int.length,
         sc.x_coordinate_spread);
    }
    else {
      this.ScaleXAxisContinuousToPlotWindow();
    }
    
    if (Ch.TStampsCount != 0 && xl.timeAxisD.getDrawLabel()) {

      this.reInitFreqDim();
      xl.SmartLabel();

      // Number of label rows. For example, lastLevelField 4 and last variable level 2 give 3 rows.
      // Then row 0 is extended and the loop extends row 1 only, since limit is 2.
      int LineLevels = xl.lastLevelField - 
        xl.getLastVariableLevel() + 1;

      if (LineLevels >= 2)
        xl.ExtendFirstLabel(0);

      if (LineLevels > 2) {

        int limit = LineLevels - 1;

        // When hours are prepended, the rows they cover are taken out of the loop and handled by
        // ExtendMinutes or ExtendSeconds below.
        if (xl.prependHoursToMinutes)
          limit -= 1;
        else if (xl.prependHoursMinutesToSeconds)
          limit -= 2;

        for (int Lindex = 1; Lindex < limit; Lindex++)
          xl.ExtendFirstLabel(Lindex);
      }

      if (xl.prependHoursMinutesToSeconds)
        xl.ExtendSeconds(0);
      else if (xl.prependHoursToMinutes)
        xl.ExtendMinutes(0);

      xl.FoldLabels(UserXGrid);

      if (!Ch.containsBarType)
        xl.SmartHashMarks();
    }
  }

  public void deriveBorderTop(Graphics2D g2) {

    // update fontmetrics

    super.getTitle().setFontMetrics(g2);
    super.getSubtitle().setFontMetrics(g2);

    // adjust top border 

    int tempBordertop = 0;
    
    // With axis alignment 0, the x label rows are reserved in the top border: rows times font
    // height.
    if (xl.timeAxisD.getAxisAlignment() == 0) {

      int numLevels = this.getNumXLLevels();
      int labelHeight = xl.fontmet.getHeight();
      tempBordertop = numLevels * labelHeight;
    }

    // include title and subtitle to adjust

    if (super.getTitle().getText() != "") {

      tempBordertop += super.getTitle().getHeight();
      
      super.getTitle().setLocation(0, 0);
      super.getTitle().setWidth(Ch.displayWidth);
    }

    if (super.getSubtitle().getText() != "") {

      tempBordertop += super.getSubtitle().getHeight();
      
      // The subtitle sits directly under the title when there is one.
      if (super.getTitle().getText() != "")
        super.getSubtitle().setLocation
          (0, super.getTitle().getHeight());
      else
        super.getSubtitle().setLocation(0, 0);

      super.getSubtitle().setWidth(Ch.displayWidth);
    }

    // A border set by the user is never overwritten. A computed height of zero leaves the border
    // as it is; otherwise border_top_extra is added on top.
    if (!super.isBorderTopSet() &&
        tempBordertop != 0) {

      Ch.border_top = tempBordertop + Ch.border_top_extra;
      this.setBorderTopInternal(Ch.border_top);
    }
  }

  protected void ScaleAll2(Graphics2D g2) {

    boolean test = false;
    
    super.getFootnote().setFontMetrics(g2);

    // The bottom and top borders are derived before resetDisplaySize, which uses them.
    if (Ch.vertical && !super.isBorderBottomSet())
      this.deriveBorderBottomXL(g2, true);
    
    this.deriveBorderTop(g2);
    this.resetDisplaySize();
    
    // place the footnote at the bottom of the display
    
    int footnoteHeight = 0;
    
    if (super.getFootnote().getText() != "") {
      
      Chart.ChartLabel footnote = super.getFootnote();
      footnoteHeight = footnote.getHeight();
      
      FontMetrics fontmet = footnote.getFontMetrics();
      int labelHeight = fontmet.getAscent();
      
      // Footnote y = display height minus footnote height minus font ascent. For example, 400 - 20
      // - 12 gives 368.
      footnote.setLocation
        (0, Ch.displayHeight - footnoteHeight - labelHeight);
      footnote.setWidth(Ch.displayWidth);
    }

    if (Ch.TStampsCount != 0) {
      this.resetDisplaySize();
    }
  }

  protected void ScaleAll3(Graphics2D g2) 
    throws ChartException {

    boolean test = false;

    // adjust ticksize, set coef, etc.

    int labelHeight = 0;

    for (int k = 0; k < Ch.SC.size(); k++) {

      SubChartDescription sc =
        (SubChartDescription) Ch.SC.elementAt(k);

      if (sc.emptyYSeries)
        break;

      // Records the spreads as they stand before this pass stretches the axes.
      sc.YAxis1.yAxisMet.last_y_coordinate_spread = 
        sc.YAxis1.yAxisMet.y_coordinate_spread;

      sc.last_x_coordinate_spread = 
        sc.x_coordinate_spread;

      if (sc.dualAxis)
        sc.YAxis2.yAxisMet.last_y_coordinate_spread = 
          sc.YAxis2.yAxisMet.y_coordinate_spread;

      labelHeight = sc.YAxis1.yl.fontmet.getHeight();

      if (Ch.vertical) {

        sc.YAxis1.yg.setAutoSpacing
          (Ch.vertical, sc.Displaywidth, sc.Displayheight, 
           sc.containsPointLabels, sc.HLayout.labelXSpaceLeft, 
           sc.HLayout.labelXSpaceRight, labelHeight, 0,
           sc.YAxis1.yAxisMet);

        if (sc.dualAxis) {

          int labelHeight2 =
            sc.YAxis2.yl.fontmet.getHeight();

          sc.YAxis2.yg.setAutoSpacing
            (Ch.vertical, sc.Displaywidth, sc.Displayheight, 
             sc.containsPointLabels, sc.HLayout.labelXSpaceLeft, 
             sc.HLayout.labelXSpaceRight, labelHeight2, 0,
             sc.YAxis2.yAxisMet);
        }

        // The vertical plot height is the display height without the top and bottom borders.
        double plotWindowHeight = 
          Ch.displayHeight - Ch.border_bottom - Ch.border_top;

        // get stretch points

        sc.YAxis1.StretchY.setChartLocale(ChartLocale);

        sc.YAxis1.StretchY.NumAxisStretch
          (sc.plotLineDes, 
           sc.YAxis1.yAxisMet,
           sc.YAxis1.yg.spacing,
           sc.YAxis1.yg.autoSpacing,
           sc.YAxis1.yg.isIntegerLabels, 
           sc.YAxis1.yl.numAxisD.getDrawLabel(),
           sc.YAxis1.yl.numAxisD.getNumberFormat(),
           plotWindowHeight,
           sc.Displayheight, 
           sc.Displaywidth,
           sc.containsPointLabels,
           sc.containsBarIcons,
           sc.HLayout,
           Ch.vertical);

        if (sc.dualAxis) {

          sc.YAxis2.StretchY.setChartLocale(ChartLocale);

          sc.YAxis2.StretchY.NumAxisStretch
            (sc.plotLineDes, 
             sc.YAxis2.yAxisMet,
             sc.YAxis2.yg.spacing,
             sc.YAxis2.yg.autoSpacing,
             sc.YAxis2.yg.isIntegerLabels,
             sc.YAxis2.yl.numAxisD.getDrawLabel(),
             sc.YAxis2.yl.numAxisD.getNumberFormat(),
             plotWindowHeight,
             sc.Displayheight,
             sc.Displaywidth,
             sc.containsPointLabels,
             sc.containsBarIcons,
             sc.HLayout,
             Ch.vertical);
        }
      }
      else {

        int maxLabelWidth = this.
          estimateMaxStringWidthHorizontalNumerical
          (sc.YAxis1, 0);

        sc.YAxis1.StretchY.setChartLocale(ChartLocale);

        // Horizontal charts lay out numeric labels along the width, so the widest label estimate
        // is passed instead of 0.
        sc.YAxis1.yg.setAutoSpacing
          (Ch.vertical, sc.Displaywidth, sc.Displayheight, 
           sc.containsPointLabels, sc.HLayout.labelXSpaceLeft, 
           sc.HLayout.labelXSpaceRight, labelHeight, 
           maxLabelWidth, sc.YAxis1.yAxisMet);

        double plotWindowHeight = sc.HLayout.plotWidth;  // horizontal: value axis runs along the width

        // get stretch points

        sc.YAxis1.StretchY.NumAxisStretch
          (sc.plotLineDes, 
           sc.YAxis1.yAxisMet,
           sc.YAxis1.yg.spacing,
           sc.YAxis1.yg.autoSpacing,
           sc.YAxis1.yg.isIntegerLabels, 
           sc.YAxis1.yl.numAxisD.getDrawLabel(),
           sc.YAxis1.yl.numAxisD.getNumberFormat(),
           plotWindowHeight,
           sc.Displayheight, 
           sc.Displaywidth,
           sc.containsPointLabels,
           sc.containsBarIcons,
           sc.HLayout,
           Ch.vertical);
      }
    }

    // compute the new left border

    SubChartDescription sc =
      (SubChartDescription) Ch.SC.elementAt(0);
    labelHeight = sc.YAxis1.yl.fontmet.getHeight();

    // Derived again with true now that the stretch points, and with them the y labels, are known.
    this.deriveBorderLeft(true, labelHeight);

    if (Ch.vertical) {
      if (sc.dualAxis) {
        int labelHeight2 =
          sc.YAxis2.yl.fontmet.getHeight();

        this.deriveBorderRight(true, labelHeight2);
      }
      else
        this.deriveBorderRight(true, labelHeight);
    }

    if (!Ch.vertical) {
      this.deriveBorderBottom(g2, labelHeight,
        sc.YAxis1.yl.numAxisD.getDrawLabel());
    }
    
    // scale x axis

    sc = (SubChartDescription) Ch.SC.elementAt(0);
    // Requires the first sub chart to hold at least one line; its bar adjust factor sizes the
    // extra space for the whole x axis.
    LineDescription line0 =
      (LineDescription) sc.plotLineDes.elementAt(0);
    
    getExtraSpace(line0.barAdjustFactor);

    if (!Ch.continuousXAxis()) {

      this.ScaleXAxisToPlotWindow
        (xval, 
         xval_int.length,
         sc.x_coordinate_spread);
    }
    else {
      this.ScaleXAxisContinuousToPlotWindow();
    }

    // Time band shading is scaled only when bands were supplied.
    if (AxisTimeBandHolder.AxisTimebands_v != null) {
      this.ScaleXAxisShadeToPlotWindow(AxisTimeBandHolder.AxisTimebands_v);
    }

    // here we scale the numerical x axis

    if (Ch.continuousNumXAxis) {

      int maxLabelWidth = this.
        estimateMaxStringWidthHorizontalNumerical
        (Ch.NumXAxis, 0);

      Ch.NumXAxis.StretchY.setChartLocale(ChartLocale);
      
      Ch.NumXAxis.yg.setAutoSpacing
        (false, sc.Displaywidth, sc.Displayheight, 
         sc.containsPointLabels, sc.HLayout.labelXSpaceLeft, 
         sc.HLayout.labelXSpaceRight, labelHeight, 
         maxLabelWidth, Ch.NumXAxis.yAxisMet);

      // Must run before plotWidth is read just below.
      this.setPlotWidthHBar(sc);

      double plotWindowWidth = sc.HLayout.plotWidth;

      Ch.NumXAxis.StretchY.NumAxisStretch
        (sc.plotLineDes, 
         Ch.NumXAxis.yAxisMet,
         Ch.NumXAxis.yg.spacing,
         Ch.NumXAxis.yg.autoSpacing,
         Ch.NumXAxis.yg.isIntegerLabels,
         Ch.NumXAxis.yl.numAxisD.getDrawLabel(),
         Ch.numXAxisNF,
         plotWindowWidth,
         sc.Displayheight, 
         sc.Displaywidth,
         sc.containsPointLabels,
         sc.containsBarIcons,
         sc.HLayout,
         false);

      // Uses the grid values produced by the stretch just above, so it must follow NumAxisStretch.
      this.ScaleNumXAxisToPlotWindow
        (sc, Ch.NumXAxis.StretchY.vgrid_y_raster, 
         Ch.NumXAxis.StretchY.vgrid_y.size(),
         Ch.NumXAxis);
    }

    for (int k = 0; k < Ch.SC.size(); k++) {

      sc = (SubChartDescription) Ch.SC.elementAt(k);

      // Lines and y axes of sub charts after the first empty one are not scaled.
      if (sc.emptyYSeries)
        break;

      // scale lines

      for (int s = 0; s < sc.plotLineDes.size(); s++) {

        LineDescription line = 
          (LineDescription) sc.plotLineDes.elementAt(s);

        if (Ch.continuousXAxis()) {
          this.ScaleContinuousXAxisToPlotWindow(line);
        }

        // Each line is scaled against the axis it belongs to: primary lines use YAxis1, all others
        // use YAxis2.
        if (line.axisPrimary) {
          this.ScaleYLineToPlotWindow
            (sc, line,
             sc.YAxis1.yAxisMet.y_coordinate_spread,
             sc.YAxis1.yAxisMet.Ymax);
        }
        else {
          this.ScaleYLineToPlotWindow
            (sc, line, 
             sc.YAxis2.yAxisMet.y_coordinate_spread,
             sc.YAxis2.yAxisMet.Ymax);
        }

        if (line.subFrequency) {
          this.ScaleXLineToPlotWindow
            (line, sc.x_coordinate_spread);
        }
      }

      if (Ch.vertical) {

        // scale y axis to plot window
        
        this.ScaleYToPlotWindow
          (sc, Ch.vertical,
           sc.YAxis1.StretchY.vgrid_y_raster, 
           sc.YAxis1.StretchY.vgrid_y.size(),
           sc.YAxis1);
        
        if (sc.dualAxis) {
          
          this.ScaleYToPlotWindow
            (sc, Ch.vertical,
             sc.YAxis2.StretchY.vgrid_y_raster, 
             sc.YAxis2.StretchY.vgrid_y.size(),
             sc.YAxis2);
        }
      }
      else {

        // Horizontal charts scale only YAxis1; a second axis is not scaled here.
        this.ScaleYToPlotWindow
          (sc, Ch.vertical,
           sc.YAxis1.StretchY.vgrid_y_raster, 
           sc.YAxis1.StretchY.vgrid_y.size(),
           sc.YAxis1);
      }
    }
    
    // Runs last, after every axis and line has been scaled.
    this.deriveThickness();
  }
}
