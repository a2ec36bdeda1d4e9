package oracle.charts.axischart;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.Calendar;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.StringLabel;
import oracle.charts.axischart.internal.TimeAxisContinuous;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.GridDesc;

public abstract class AxisCore extends Chart {
  Color PlotEdgeColor = Color.black;
  Color SubChartBoundaryColor = Color.gray;
  boolean subChartBoundaryColorSet = false;
  Color SubChartBoundaryEdgeColor = Color.gray;
  boolean subChartBoundaryEdgeColorSet = false;

  XLabel xl = new XLabel(ChartLocale);
  Calendar C = Calendar.getInstance();
  int xval_int[];
  Color foreground = Color.black;

  TimeAxisContinuous TimeAxisCont = null;

  AxisTitle AxisT = new AxisTitle();

  protected GridDesc UserXGrid = new GridDesc();
  
  RenderingHints RHLine = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                                             RenderingHints.VALUE_ANTIALIAS_ON);
  boolean DrawOutsideLegend = false; 

  boolean AnnoExist = false;
  BasicStroke DefaultStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
  BasicStroke DashedStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, new float[] {1,1}, 0);
  BasicStroke DashedStroke2 = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, new float[] {2,1}, 0);

  StringLabelInternal sl = new StringLabelInternal();
  SubChartDescription SubCh;

  ChartDescription Ch = new ChartDescription();
  Vector FreqDim = new Vector();


  protected void legendHeuristics(Graphics2D g2) {
    int LA = L2.getLegendDesc().getLegendAlignment();

    if ( (Ch.vertical == false) && (Ch.containsStackedBar == false) &&
         (Ch.containsBarType == true) ) {
      L2.setLegendOrderReverse();
    }
    // Vertical stacked bars and cumulative areas reverse the legend order whether the legend is
    // inside or outside.
    if ( (Ch.vertical == true) &&
         ( (Ch.containsStackedBar == true) || (Ch.containsAreaCume == true)) ) {
      if ((L2.getLegendDesc().getLegendInside() == false)) {
        L2.setLegendOrderReverse();
      } else {
        L2.setLegendOrderReverse();
      }
    }
    if (L2.getLegendDesc().getLegendInside() == false) {
      L2.resetLegendReduce();
      LA = L2.getLegendDesc().getLegendAlignment();
      double displayWidth, legMaxWidth;

      switch (LA) {
        case 3:
        case 10:
          // Available width is the display width less the left border and the default right
          // border. For example, 600 - (50 + 10) = 540, and a max fraction of 0.25 allows a legend
          // 135 wide.
          displayWidth = (Ch.displayWidth - (Ch.border_left + border_right_default));
          double LW1 = L2.getLegendWidth();
          double legWidthMax = displayWidth * L2.getLegendDesc().getLegendMaxWidthFraction();
          // if legend doesn't fit, reduce it in size
          if (LW1 > legWidthMax) {
            boolean reduce = L2.setLegendReduceWidth( (int) legWidthMax);
            if (reduce == false) {
              // An internal disable skips the alignment handling below and the outside legend
              // drawing in drawBuffer.
              L2.setLegendDisableInternal();
            }
          }
          break;
        default:
          break;
      }

      if (L2.getLegendDisableInternal() == false) {
        switch (LA) {
          case 3:
            displayWidth = (Ch.displayWidth - (Ch.border_left + border_right_default));
            double LW = L2.getLegendWidth();
            double legW = displayWidth * L2.getLegendDesc().getLegendMaxWidthFraction();
            if (LW > legW) {
              boolean reduce = L2.setLegendReduceWidth( (int) legW);
              if (reduce == false) {
                L2.setLegendDisableInternal();
              }
            } else {
              // The legend fits across, so its height is limited to the display height below the
              // title. When elements had to be dropped, the legend moves down by half the title
              // space. For example, a title 20 high with border_top_extra 4 gives a space of 24
              // and an offset of 12.
              int title_space = 0;
              super.getTitle().setFontMetrics(g2);
              if (super.getTitle().getText() != "") {
                super.getTitle().setFontMetrics(g2);
                title_space = super.getTitle().getHeight() + Ch.border_top_extra;
              }
              legMaxWidth = Ch.displayHeight - title_space;
              L2.setLegendMaxHeight( (int) Math.round(legMaxWidth));
              boolean reduced = L2.reduceLegendElements();
              if (reduced == true) {
                L2.setLegendOffsetYInternal(title_space / 2);
              }
            }
            break;
          case 4:
            // The bottom border is derived before use, because the height limit below subtracts
            // Ch.border_bottom.
            if (Ch.vertical && !super.isBorderBottomSet()) {
              deriveBorderBottomXL(g2, false);
            }
            int title_space = 0;
            if (super.getTitle().getText() != "") {
              super.getTitle().setFontMetrics(g2);
              title_space = super.getTitle().getHeight() + Ch.border_top_extra;
            }
            if (super.getSubtitle().getText() != "") {
              super.getSubtitle().setFontMetrics(g2);
              title_space += super.getSubtitle().getHeight();
            }
            // The title and subtitle are both excluded, then the max height fraction is applied;
            // legWidthMax holds a height. For example, (400 - 60 - 40) * 0.5 = 150.
            legMaxWidth = Ch.displayHeight - Ch.border_bottom - title_space;
            double legWidthMax = legMaxWidth * L2.getLegendDesc().getLegendMaxHeightFraction();
            L2.setLegendMaxHeight( (int) Math.round(legWidthMax));
            L2.reduceLegendElements();
            break;
          case 10:
            if (Ch.vertical && !super.isBorderBottomSet()) {
              deriveBorderBottomXL(g2, false);
            }
            super.getTitle().setFontMetrics(g2);
            title_space = 0;
            if (super.getTitle().getText() != "") {
              super.getTitle().setFontMetrics(g2);
              title_space = super.getTitle().getHeight() + Ch.border_top_extra;
            }
            // Unlike alignment 4, the subtitle is not subtracted and no fraction is applied.
            legMaxWidth = Ch.displayHeight - Ch.border_bottom - title_space;
            legW = legMaxWidth;
            L2.setLegendMaxHeight( (int) Math.round(legW));
            L2.reduceLegendElements();
            break;
          default:
            break;
        } // end of switch
      } // end of if
    }
  }

  /**
   * For horizontal bar chart layout. If point labels are on, pads the bar
   * by a third of the point label font height so that the point label and
   * bar readily associate; then computes the label widths and the plot width.
   */
  protected void initHBarLayout(Graphics2D g2) {
    if (Ch.vertical == false) {
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
      if (sc.containsPointLabels == true) {
        for (int s = 0; s < sc.plotLineDes.size(); s++) {
          LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
          if (line.pointLabelsOn == true) {
            // Only the first series with point labels on sets the pad; a font height of 12 gives
            // 4. If no series has labels on, the pad keeps its previous value.
            sc.HLayout.padCharWidthPointLabels = line.getFontHeight() / 3;
            break;
          }
        }
      } else {
        sc.HLayout.padCharWidthPointLabels = 0;
      }
      computeMaxLabelWidthHBar(g2);
      assignLabelXSpaceLeftHBar();
      setPlotWidthHBar(sc);
    }
  }

  protected void adjustInsideLegendAlignment() throws ChartException {
    int LA = L2.getLegendDesc().getLegendAlignment();

    if (L2.getLegendDesc().getLegendInside() == true) {
      L2.resetLegendReduce();
      switch (LA) {
        case 3:
          // Inside legends at alignments 3, 5 and 8 are nudged one pixel right, and at 6 and 9 one
          // pixel left.
          L2.setLegendOffsetXInternal(1);
          break;
        case 5:
          L2.setLegendOffsetXInternal(1);
          break;
        case 6:
          L2.setLegendOffsetXInternal( -1);
          break;
        case 8:
          L2.setLegendOffsetXInternal(1);
          break;
        case 9:
          L2.setLegendOffsetXInternal( -1);
          break;
        default:
          break;
      }

      double legWidthMax = SubCh.Displayheight * L2.getLegendDesc().getLegendMaxHeightFraction();
      L2.setLegendMaxHeight( (int) Math.round(legWidthMax));
      L2.reduceLegendElements();
    }
    // Alignment is reset for outside legends as well.
    L2.resetLegendAlignment();
  }


  protected void createSpaceForAnnotations (Graphics2D g2) throws ChartException {
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    if (AnnoExist == true) { //provide extra space above plot
      int extraSpace = 0;
      // Annotations are only measured here; passing true draws them later. A nonzero result
      // becomes the extra top border, and scaling is redone so the plot shrinks to make room.
      extraSpace = drawAnnotations(g2, sc, false);
      // if there is space above the plot outline, then it is allocated,
      // else leave it alone
      if (extraSpace != 0) {
        Ch.border_top_extra = extraSpace;
        ScaleAll2(g2);
        ScaleAll3(g2);
      }
    }
  }

  /**
   * If chart orientation is vertical and this is a multi-plot, fill a
   * rectangle between each subchart so that y axis labels don't overlap.
   * Should be called before drawing the tickmarks and plot! The height of this
   * rectangle is the subchart separator height.
   */
  protected void drawSubchartSeparator(Graphics2D g2) {
    if (Ch.vertical) {
      SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
      int x, y, width, height;
      // Starting at 1 leaves no separator above the first subchart. Each band ends at the
      // subchart's top. For example, border_top 30, YOrigin 200 and height 10 give y 220, with
      // edge lines on rows 220 and 229.
      for (int k = 1; k < Ch.SC.size(); k++) {
        sc = (SubChartDescription)Ch.SC.elementAt(k);
        if (subChartBoundaryColorSet == false)
          g2.setColor(super.getBackground());
        else
          g2.setColor(SubChartBoundaryColor);
        x = sc. XOrigin + Ch.border_left;
        y = Ch.border_top + sc.YOrigin - Ch.subchartSeparatorHeight;
        width = (int)sc.Displaywidth + 1;
        height = Ch.subchartSeparatorHeight;
        g2.fillRect(x, y, width, height);
        //edge color
        if (subChartBoundaryEdgeColorSet == false)
          g2.setColor(super.getBackground());
        else {
          g2.setColor(SubChartBoundaryEdgeColor);
          g2.drawLine(x, y, x + width, y);
          g2.drawLine(x, y + height - 1, x + width, y + height - 1);
        }
      }
    }
  }

  protected void drawHorizontalGridLines(Graphics2D g2, boolean vertical) {
    if (vertical) {
      boolean firstSubChart = true; //to draw top horizontal line
      boolean lastSubChart = false; //to draw bottom horizontal line
      // When the plot edge uses the background colour, the first subchart is not asked for a top
      // line.
      if (PlotEdgeColor == getBackground())
        firstSubChart = false;
      for (int k = 0; k < Ch.SC.size(); k++) {
        if (k > 0)
          firstSubChart = false;
        if (k == Ch.SC.size() - 1)
          lastSubChart = true;
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
        sc.YAxis1.yg.drawBuffer(g2, svgChartGraphics, Ch.border_left + sc.XOrigin, (int)sc.Displaywidth, Ch.border_top + sc.YOrigin,
                                (int) sc.Displayheight, sc.YAxis1.StretchY.vgrid_y,
                                sc.YAxis1.StretchY.vgrid_y_raster, DefaultStroke, DashedStroke,
                                DashedStroke2, firstSubChart, lastSubChart);
      }
    } else { //no multiple ticks on chart, so only draw this for first subchart
      // Horizontal charts share one value axis, so only subchart 0 is drawn.
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
      sc.YAxis1.yg.drawBufferHorizontal(g2, svgChartGraphics, Ch.border_top, (int) sc.Displayheight, 
        sc.YAxis1.StretchY.vgrid_y, sc.YAxis1.StretchY.vgrid_y_raster, 
        DefaultStroke, DashedStroke);
    }
    if (Ch.continuousNumXAxis == true) {
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
      Ch.NumXAxis.yg.drawBufferHorizontal(g2, svgChartGraphics, Ch.border_top, (int) sc.Displayheight,
                    Ch.NumXAxis.StretchY.vgrid_y, Ch.NumXAxis.StretchY.vgrid_y_raster, DefaultStroke, DashedStroke);
    }
  }

  protected void initChartLayoutAttributes() {
    L2.setLegendEnableInternal();
    Ch.border_top_extra = 0;
    Ch.southLegendRows = 0;
    Ch.containsMultiplePosNegHBars = false;
  }

  protected void initXL() {
    xl.initChDesc(Ch);
    xl.initxval_int(xval_int);
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    xl.init_x_coordinate_spread(sc.x_coordinate_spread);
    // The sizes are handed over as primitive values. If sc is later resized, xl keeps these
    // numbers until initXL runs again.
    xl.init_sc_widthheight(sc.Displaywidth, sc.Displayheight);
    xl.init_FreqDim(FreqDim);
    xl.init_Cal(C);
  }

  protected void checkDrawBufferErrors(Graphics2D g2, String fcn) throws ChartException {
    if (g2 == null) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-105"));
    }
    // The x data check runs only when the size is nonzero. It requires timestamps, x labels or a
    // continuous numeric x axis.
    if ( (getHeight() == 0) || (getWidth() == 0)) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-104"));
    } else if ( (Ch.containsTStamps == false) && (Ch.containsXLabels == false)
               && (Ch.continuousNumXAxis == false)) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-142"));
    }
  }


  boolean DrawBufferCalled = false;
  public void drawBuffer(Graphics2D g2) throws ChartException {
    boolean debug = false;
    String fcn = "drawBuffer()";

    // With SVG enabled, every later call draws through svgChartGraphics, which forwards to the
    // given buffer.
    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.setGraphicsBuffer(g2);
      g2 = svgChartGraphics;
    }

    if (debug == true) {
      System.out.println();
      System.out.println(fcn);
    }

    // Per-draw state is reset first so that a legend disabled, or a top border enlarged by
    // annotations, in an earlier call does not carry into this one.
    initChartLayoutAttributes();
    checkDrawBufferErrors(g2, fcn);
    
    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.clearSVG();
    }
    
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    // A chart with no series in the first subchart is an error.
    if (sc.plotLineDes.size() <= 0) {
      System.out.println("no y values!");
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-143"));
    }

    DrawBufferCalled = false;
    boolean test = false;
    getFMetrics(g2);

    if ( (Ch.seriesColors != null) && (Ch.seriesColors.length > 0)) {
      assignSeriesColorPalette();
    }
    determineDrawOutsideLegend();
    setDefaultDescriptors();

    // RHOriginal stays null when chart-level hints were installed.
    RenderingHints RHOriginal = null;

    if (isSetRenderingHintsChart() == true) {
      g2.setRenderingHints(super.getRenderingHintsChart());
    } else {
      RHOriginal = g2.getRenderingHints();
    }

    // Layout runs in this order: spreads, horizontal bar layout, extents, first scaling, left
    // border and x labels. Legend sizing and ScaleAll2/ScaleAll3 come after it, and annotation
    // space last because it can rerun the scaling.
    ComputeSpreads();
    initHBarLayout(g2);
    checkExtents(g2);
    ScaleAll1(g2);
    estimateLeftBorder(g2); 
    initXL();
    generateXAxisLabels(g2); 

    alignLegendFootnote(g2);
      legendHeuristics(g2);
    ScaleAll2(g2);
    ScaleAll3(g2);
    createSpaceForAnnotations(g2);

    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.startGroup("cb_background");
    }
    
    drawChartBackground(g2, false, false);

    adjustInsideLegendAlignment();
    drawSubchartSeparator(g2);
    drawHorizontalGridLines(g2, Ch.vertical);

    // The x grid is drawn here with the background, using the label flag false; the labels follow
    // later.
    if ( (Ch.vertical == true) && (Ch.TStampsCount != 0)) {
      xl.drawBuffer(g2, svgChartGraphics, false, UserXGrid, DefaultStroke, DashedStroke, DashedStroke2); //draws x grid lines
    }
    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.endGroup();
    }

    int maxLines = 0;
    maxLines = drawChartGraphics(g2, RHOriginal);
    
    // Foreground time bands are drawn after the series so that they overlay them.
    if (xl.timeBandDesc.getRenderInForeground() == true) {
      renderTimeBands(g2);
    }
    drawInteriorLegend(g2, maxLines);

    g2.setStroke(DefaultStroke);

    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.startGroup("cb_frameoutline");
    }
    
    drawOutsideFrame(g2);
    renderTimeBandSides(g2);

    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.endGroup();
    }

    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.startGroup("cb_plotoutline");
    }
    drawPlotOutline(g2);
    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.endGroup();
    }

    drawAxisLines(g2);

    g2.setColor(foreground);

    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.startGroup("cb_titles");
    }
    drawTitlesAndFootnotes(g2);
    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.endGroup();
    }

    if (Ch.vertical && Ch.continuousNumXAxis == true) {
      drawNumXAxisLabels(g2);
    }

    drawXAxisLabels(g2,sc.x_coordinate_spread,(int)sc.Displaywidth);

    if (Ch.vertical)
      drawYAxisLabels(g2);
    else
      drawYAxisLabelsHorizontal(g2);
    drawAxisTitles(g2);
    drawAnnotations(g2, sc, true);
    drawPopups(g2);

    if ( (DrawOutsideLegend == true) &&
         (L2.getLegendDesc().getLegendDisable() == false) &&
         (L2.getLegendDisableInternal() == false)) {   
      L2.drawLegendBuffer(g2, svgChartGraphics, Ch.genImageMapCoords);
    } 
    // TimeAxisCont must be set whenever timestamps or a continuous time axis exist.
    if (((Ch.TStampsCount != 0) || (Ch.continuousTimeXAxis == true))
         && (svgChartGraphics.getEnableSVG() == true)) {
      svgChartGraphics.drawRectInvisible("timeaxisdimensions", 0, 0, 
        TimeAxisCont.xAxisStartMillis, TimeAxisCont.xAxisEndMillis);
    }
  }

  /**
   * No layout happens here; only series and an inside legend are drawn with the current hints.
   */
  public void drawPlotWindow(Graphics2D g2) throws ChartException {
    int maxLines = drawChartGraphics(g2, g2.getRenderingHints());
    drawInteriorLegend(g2, maxLines);
  }
   
  protected void drawXAxisLabels(Graphics2D g2, double x_coordinate_spread, int plotWidth) {
    if (xl.timeAxisD.getDrawLabel() == false)
      return;

    if (Ch.vertical) {

      if (svgChartGraphics.getEnableSVG() == true) {
        svgChartGraphics.startGroup("cb_xaxis");
      }
      
      if (Ch.TStampsCount != 0) {
        xl.drawBuffer(g2, svgChartGraphics, true, UserXGrid,
                      DefaultStroke, DashedStroke, DashedStroke2);
      }  
      else if (Ch.labelXCount != 0) {
        StringLabel.paintXStringLabels(g2, svgChartGraphics,
                                       Ch, plotWidth, xval_int,
                                       sl.fontmet, sl.stringAxisD,
                                       x_coordinate_spread);
      }
      
      if (svgChartGraphics.getEnableSVG() == true) {
        svgChartGraphics.endGroup();
      }
      
    } 
  } // drawXAxisLabels()
 

 
  protected void drawPlotOutline(Graphics2D g2) {
    g2.setColor(super.getEdgeColor());
    if (super.getEdgeColor() != getBackground() ) {
      // Using size - 1 keeps the one-pixel outline on the last row and column; a 400x300 display
      // draws to (399, 299).
      int w = Ch.displayWidth - 1;
      int h = Ch.displayHeight - 1;
      g2.drawLine(0, 0, 0, h);
      g2.drawLine(0, 0, w, 0);
      g2.drawLine(0, h, w, h);
      g2.drawLine(w, 0, w, h);
    }
  }

  protected void drawAxisTitles(Graphics2D g2) {
    g2.setColor(Color.black);
    if (AxisT.titleDescX.getTitle() != "") {
      int width = AxisT.XAxisTitleFontmet.stringWidth(AxisT.titleDescX.getTitle());
      int offset = 0;
      if (L2.getLegendDesc().getLegendInside() == false) {
        int la = L2.getLegendDesc().getLegendAlignment();
        switch (la) {
          case 3:
          case 10:
            offset = L2.getLegendWidth();
            break;
          default:
            break;
        }
      }
      int y = Ch.displayHeight - Ch.border_bottom + AxisT.yOffset +
        AxisT.XAxisTitleFontmet.getHeight();
      // The x axis title is centred in the space right of the left border, less the legend width
      // for outside alignments 3 and 10. For example, displayWidth 600, border_left 60, legend 100
      // and a title 140 wide give x = 60 + 300 / 2 = 210.
      int x = Ch.border_left + (Ch.displayWidth - Ch.border_left - offset -
                                width) / 2;
      g2.setColor(AxisT.titleDescX.getColor());
      g2.setFont(AxisT.titleDescX.getFont());
      g2.drawString(AxisT.titleDescX.getTitle(), x, y);
    }

//rotated a quarter turn counter-clockwise, so the title reads from bottom to top
    if (AxisT.titleDescY.getTitle() != "") {
      int titleWidth = AxisT.YAxisTitleFontmet.stringWidth(AxisT.titleDescY.getTitle());
      int plotHeight = Ch.displayHeight - Ch.border_bottom - Ch.border_top;
      int y;
      // The vertical title is centred on the plot height when it fits, otherwise on the whole
      // display height, otherwise it starts at the bottom edge. For example, with displayHeight
      // 400, border_bottom 50, border_top 30 and a title 120 wide, plotHeight is 320 and y is 250,
      // so the text spans 250 up to 130 around the plot centre of 190.
      if (titleWidth < plotHeight) {
        y = (Ch.displayHeight - Ch.border_bottom - (plotHeight - titleWidth) / 2);
      } else if (titleWidth < Ch.displayHeight) {
        y = (Ch.displayHeight - (Ch.displayHeight - titleWidth) / 2);
      } else {
        y = Ch.displayHeight;
      }
      int x = AxisT.YAxisTitleFontmet.getHeight();


      AffineTransform oldTransform = g2.getTransform();

      // Rotating about the drawing point (x, y) makes the string begin exactly there. With x set
      // to one font height, the rotated text stays clear of the left edge.
      g2.transform(AffineTransform.getRotateInstance( -Math.PI / 2, x, y));
      RenderingHints RHOriginal = g2.getRenderingHints();
      g2.setRenderingHints(RHLine);
      g2.setColor(AxisT.titleDescY.getColor());
      g2.setFont(AxisT.titleDescY.getFont());
      g2.drawString(AxisT.titleDescY.getTitle(), x, y);
        // Hints and transform are restored so that later drawing is neither antialiased by RHLine
        // nor rotated.
        g2.setRenderingHints(RHOriginal);
      g2.setTransform(oldTransform);
    }
  }

  /**
   * Draw internal linear graph title, subtitle and footnote
   */
  protected void drawTitlesAndFootnotes(Graphics2D g2) {
    super.getTitle().drawBuffer(g2);
    super.getSubtitle().drawBuffer(g2);
    super.getFootnote().drawBuffer(g2);
  }

  /**
   * If legend is inside, draw it.
   */
  protected void drawInteriorLegend(Graphics2D g2, int maxLines) {
    // An inside legend needs at least two series lines unless single-series display is enabled.
    if ( (L2.getLegendDesc().getLegendInside() == true) &&
            ((maxLines >= 2) || (L2.getLegendDesc().getLegendDisplaySingleSeries() == true)) &&
         (L2.getLegendDesc().getLegendDisable() == false) &&
         (L2.getLegendDisableInternal() == false)) {
      L2.drawLegendBuffer(g2, svgChartGraphics, Ch.genImageMapCoords);
    }
  }
}
