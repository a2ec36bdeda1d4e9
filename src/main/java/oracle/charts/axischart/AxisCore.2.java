package oracle.charts.axischart;
import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Date;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.AnnotationDesc;
import oracle.charts.types.AreaDesc;
import oracle.charts.types.AxisDesc;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.GridDesc;
import oracle.charts.types.HiLoCloseDesc;
import oracle.charts.types.LineDesc;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.StringAxisDesc;
import oracle.charts.types.TimeAxisDesc;
import oracle.charts.types.TimeBandDesc;

/**
 * Abstract base for axis charts. It holds the X labels, the axis titles, the annotation list and
 * the chart description, and copies user descriptors into them. Subclasses supply
 * copyAxisDesc(AxisDesc).
 */
public abstract class AxisCore extends Chart {

  //////////////////////////
  // === X-Axis API === //
  //////////////////////////
  XLabel xl = new XLabel(ChartLocale);

  /////////////////
  // === API === //
  /////////////////

  // Axis Titles
  AxisTitle AxisT = new AxisTitle();

  // Annotations
  Vector AnnoV = new Vector();                      // Vector of annotations.

  /**
   * One annotation. Each setSeriesAnnotationsInternal overload sets its own key: tstamp, index, or
   * xval with the nearest index. Keys that are not set keep their null or -1 defaults.
   */
  protected final class AnnoElement {
    String text = "";
    java.util.Date tstamp = null;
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
  boolean AnnoExist = false;


  //////////////////////////////////
  // == String Label Axis API == //
  //////////////////////////////////

  // find the labels
  StringLabelInternal sl = new StringLabelInternal();

  //////////////////////////////////
  // === SubChart Description === //
  //////////////////////////////////

  // hold the last thing that the user set
  SubChartDescription SubCh;

  //////////////////////////////
  // === Chart Description === //
  //////////////////////////////

  ChartDescription Ch = new ChartDescription();



  // Use minimum label dimension specified in time descriptor...
  boolean minLabelDimensionSet = false;
  // Use maximum label dimension specified in time descriptor...
  boolean maxLabelDimensionSet = false;

  //-----------------------------------------------------------------------

  //-----------------------//
  // === Line Handling === //
  //-----------------------//

  /**
  Copy the marker information from the user descriptions to the chart object.
  @param line the chart time series macro level description
  */
  void copyMarkerDesc(LineDescription line, MarkerDesc desc) {

    // marker color
    line.color3 = desc.getMarkerColor();

    // marker type
    line.markerType = desc.getMarkerType();

    // marker scale
    line.markerScale = desc.getMarkerScale();

  }

  /**
  Copy the line description back to the user description.
  @param desc LineDesc to be initialized.
  @param line the chart time series macro description.
  */
  void copyBackLineDesc(LineDesc desc, LineDescription line) {

    // Line color
    desc.setLineColor(line.color);

    // Line width
    desc.setLineWidth(line.width);

    // Line style and marker type can throw ChartExceptions...
    try {
      // line style
      desc.setLineStyle(line.lineStyle);

      // marker type
      desc.setMarkerType(line.markerType);
    } catch (ChartException e) {}

    // marker color
    desc.setMarkerColor(line.color3);

    // Now copy back marker specific portions of the macro description...
    copyBackMarkerDesc(desc, line);

  }

  /**
  Copy the marker information back to the user description.
  @param desc MarkerDesc to be initialized.
  @param line the chart time series macro description.
  */
  void copyBackMarkerDesc(MarkerDesc desc, LineDescription line) {

    // marker type and marker scale can throw ChartExceptions...
    try {
      // marker type
      desc.setMarkerType(line.markerType);

      // marker scale
      desc.setMarkerScale(line.markerScale);
    } catch (ChartException e) {}

    // marker color
    desc.setMarkerColor(line.color3);
  }

  //-----------------------------------------------------------------------

  /**
  Copy the Area information from the user descriptions to the chart object.
  */
  void copyAreaDesc(LineDescription line, AreaDesc desc) {

    // A color set directly on the line wins over the area descriptor. The area color and
    // transparency are always taken.
    if (!line.colorSelectivelySet) {
      // Line color
      line.color = desc.getLineColor();
    }

    // Area color
    line.color2 = desc.getAreaColor();

    // Area transparency
    line.alphaArea = desc.getAreaTransparency();

    // The stroke is rebuilt only when the width comes from the descriptor. The descriptor's line
    // style is never applied.
    if (!line.widthSelectivelySet) {
      // Line width
      line.width = desc.getLineWidth();

      // Line style ignored, always shall be solid...
      line.lineStroke = new BasicStroke (line.width,
                                         BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    }
  }

  /**
  Copy the line description back to the user description.
  */
  protected void copyBackAreaDesc(AreaDesc desc, LineDescription line) {

    // Line color
    desc.setLineColor(line.color);

    // Area color
    desc.setAreaColor(line.color2);

    // Area transparency
    desc.setAreaTransparency(line.alphaArea);

    // Line width
    desc.setLineWidth(line.width);

    // Line style ignored...
  }

  /**
    Copy the Numerical Axis Description.
  */
  protected void copyAxisDesc(NumAxisRenderer yAxis, AxisDesc userAxis) {

    // set label properties internal to this NumAxisRenderer
    boolean drawLabel = userAxis.getDrawLabel();
    // This can only switch labels on. A descriptor with labels off leaves the renderer as it was,
    // and its font and color are then not copied either.
    if (drawLabel) {
      yAxis.yl.numAxisD.setDrawLabelEnable(true);
      yAxis.yl.numAxisD.setFont(userAxis.getFont());
      yAxis.yl.numAxisD.setColor(userAxis.getColor());
    }

  }

  /**
    Copy the Numerical Axis Description, from the internal properties back to
    the user's copy.
  */

  protected void copyBackAxisDesc(AxisDesc userAxis, NumAxisRenderer yAxis) {
    // copy the internal properties into the user's copy
    if (!yAxis.yl.numAxisD.getDrawLabel()) {
      // The reverse copy can only switch labels off. Font and color are always copied back.
      userAxis.setDrawLabelOff();
    }
    userAxis.setFont(yAxis.yl.numAxisD.getFont());
    userAxis.setColor(yAxis.yl.numAxisD.getColor());
  }

  //-----------------------------------------------------------------------

  //
  // HiLoClose Line Style Handling Entry Point
  //

  void copyHiLoCloseDesc(LineDescription line, HiLoCloseDesc desc) {

    // If HiLoCloseChart line color not set directly, use HiLoChartDescription value...
    if (!line.colorSelectivelySet) {
      line.color = desc.getMarkerColor();
    }

    // If HiLoCloseChart line width not set directly, use HiLoChartDescription value...
    if (!line.widthSelectivelySet) {
      line.width = desc.getMarkerWidth();
    }

    // Marker length is only used for HiLoCloseChart...
    line.length = desc.getMarkerLength();
  }

  /**
  Copy the line description back to the user description.
  @param desc HiLoCloseDesc to be initialized.
  @param line the chart time series macro description.
  */
  void copyBackHiLoCloseDesc(HiLoCloseDesc desc, LineDescription line) {

    // Line color
    desc.setMarkerColor(line.color);

    // Line width
    desc.setMarkerWidth(line.width);

    // Marker length
    desc.setMarkerLength(line.length);
  }

  //-----------------------------------------------------------------------

  // ------------------ Handle Chart attributes


  /**
   * Throw a ChartException stating that the subchart was not found.
   * We must have a subchart set before we can set the chart attributes.
   */
  protected void chartErrorSubchartNotFound(String functionName,
                                            String subchartName)
                                            throws ChartException {
    throw new ChartException(MsgUtil.getMsg("CHT-500")+
                              functionName+": "+
                              MsgUtil.getMsg("CHT-102")+" \""+
                              subchartName+"\" "+
                              MsgUtil.getMsg("CHT-103"));
  }

  /**
   * Axis 1 is the X title and 2 the Y title. Any other value is ignored without an error, unlike
   * the AxisDesc overload.
   */
  public void setChartAttributes(int XYAxis, AxisTitleDesc titleDesc)
  throws ChartException {

    // We must have a subchart set before we can set the chart attributes.
    if (Ch.SC.size() < 1) {
      chartErrorSubchartNotFound("setChartAttributes()", "");
    }

    switch (XYAxis) {
      case 1:
        AxisT.titleDescX = titleDesc;
        break;
      case 2:
        AxisT.titleDescY = titleDesc;
        break;
      default:
        break;
    }
  }

  public void setChartAttributes(int XYAxis, AxisDesc userAxis)
  throws ChartException {

    // We must have a subchart set before we can set the chart attributes.
    if (Ch.SC.size() < 1) {
      chartErrorSubchartNotFound("setChartAttributes()", "");
    }

    // Only the first subchart's axes are changed. Other subcharts keep their descriptors.
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    // set the Axis characteristics
    switch (XYAxis) {
      case 1:
        xl.userDefinedDescriptorSet = true;
        copyAxisDesc(userAxis);
        break;
      case 2:
        // yAxis is declared under case 2 but shares the switch's single scope. Cases 3 to 5 each
        // assign it before use.
        NumAxisRenderer yAxis = sc.YAxis1;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);

        yAxis = sc.YAxis2;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);

        break;
      // Case 3 applies the descriptor to X and to both Y axes. Cases 4 and 5 apply it to one Y
      // axis each.
      case 3:
        // X-Axis
        xl.userDefinedDescriptorSet = true;
        copyAxisDesc(userAxis);

        // Y-Axis
        yAxis = sc.YAxis1;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);

        yAxis = sc.YAxis2;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);

      break;
      case 4:
        yAxis = sc.YAxis1;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);
        break;
      case 5:
        yAxis = sc.YAxis2;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);
      break;
      default:
        Errorfcn.chartError("setChartAttributes()",
        MsgUtil.getMsg("CHT-210")+" (" +XYAxis+")");
    }

  }

  public AxisDesc getAxisDesc(int XYAxis) throws ChartException {
    AxisDesc userAxis = null;

    // There is no subchart check here. An empty Vector makes elementAt(0) throw
    // ArrayIndexOutOfBoundsException.
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    // Get the Axis characteristics
    switch (XYAxis) {
      // Axis 1 also returns the first subchart's YAxis1 settings, not the X axis.
      case 1:
      case 2:
        // Assume Axis descriptors are identical for all Axis, in the Y-Ranges...
        // Return first occurence...
        userAxis = new AxisDesc();
        NumAxisRenderer yAxis = sc.YAxis1;
        copyBackAxisDesc(userAxis, yAxis);
        break;
      default:
        Errorfcn.chartError("getAxisDesc()",
        MsgUtil.getMsg("CHT-210")+" (" +XYAxis+")");
    }

    return userAxis;
  }

  public void setChartAttributes(TimeAxisDesc userTimeAxis) throws ChartException {

    xl.userDefinedDescriptorSet = true;

    copyTimeAxisDesc(userTimeAxis);

  }

  public TimeAxisDesc getTimeAxisDesc() throws ChartException{
    // This is the same object stored by copyTimeAxisDesc, so later changes made through either
    // reference are shared.
    return xl.timeAxisD;
  }

 // Have extended labels been requested?
 boolean ExtendedLabels = false;

  protected void copyTimeAxisDesc(TimeAxisDesc userTimeAxis) {

    // The descriptor is kept by reference and read again below for the label alignment.
    xl.timeAxisD = userTimeAxis;

    // DEAL WITH dimensions....
    int tempMin = userTimeAxis.getMinDimension();
    int tempMax = userTimeAxis.getMaxDimension();

    // -1 means not set for the min, max and extended dimensions and for the minimum labeling
    // lines.
    if (tempMin != -1) {
      minLabelDimensionSet = true;
      xl.firstLevelField_default = tempMin;
    }

    // ExtendedDimensions maybe set to some other value
    xl.firstLevelField_extended =
    userTimeAxis.getExtendedDimension();

    // A set extended dimension replaces the minimum dimension and turns on extended labels. For
    // example, min 2 with extended 3 leaves firstLevelField_default at 3.
    if (xl.firstLevelField_extended != -1) {
      xl.extendedLabels = true;
      minLabelDimensionSet = true;
      xl.firstLevelField_default
      = xl.firstLevelField_extended;
    }

    if (tempMax != -1) {
      maxLabelDimensionSet = true;
      xl.lastLevelField_default = tempMax;
    }

    // Minimum labeling lines...
    int tempMinNumLabelingLines =
        userTimeAxis.getMinLabelingLines();
    // With an extended dimension set, the value is copied even when it is -1, replacing any
    // earlier count.
    if (tempMinNumLabelingLines != -1 ||
        xl.firstLevelField_extended != -1) {
      xl.minNumLabelingLines = tempMinNumLabelingLines;
    }

    // DEAL WITH FIELDS...
    try {
      // Only field values 10 and 11 at position 2 are passed on as the hour field. Other values,
      // or a ChartException from getField, leave the hour setting unchanged.
      int field = userTimeAxis.getField(2);
      switch (field) {
        case 10:
        case 11:
          setField("HOUR", field);
          xl.hour_field = field;
          break;
        default:
          break;
      }
    } catch (ChartException e) {
    }

    // labeling alignment
    if (xl.timeAxisD.getLabelAlignment() == 0) {
      // Alignment 0 enables intervals. Every other value disables them.
      Ch.enableInterval = true;
    } else {
      Ch.enableInterval = false;
    }
  }

  protected void copyAxisDesc(AxisDesc userAxis) {
    //
    // Empty here; subclasses override it.
    //
  }


  public void setChartAttributes(StringAxisDesc userStringAxis) throws ChartException {
    // save it for the labels, then
    // fool with it when the labels are created.
    sl.stringAxisD = userStringAxis;
  }

  public StringAxisDesc getStringAxisDesc() throws ChartException {
    return sl.stringAxisD;
  }


  ///////////////////////////
  // === Time Band API === //
  ///////////////////////////

  // Time Bands

  protected TimeBandDesc UserTimeBand = new TimeBandDesc();
  protected boolean UserTimeBandNeedsToBeCopied = true;

  protected void copyTimeBandDesc(TimeBandDesc userTimeBand) {
    // save this user description into our objects
    xl.timeBandDesc = userTimeBand;
    UserTimeBand = userTimeBand;
  }

  /** Set Time Band descriptor. */
  public void setChartAttributes(TimeBandDesc userTimeBand) throws ChartException {
    String fcn = "setChartAttributes()";

    // Once a user band is set, the flag stays false.
    UserTimeBandNeedsToBeCopied = false;
    copyTimeBandDesc(userTimeBand);

    // Bands are loaded at once only when timestamps exist or the time axis is continuous.
    // Otherwise nothing is loaded here.
    if (Ch.TStampsCount != 0 || Ch.continuousTimeXAxis) {

      // add time bands to the chart ASAP...
      loadAxisTimeBandsVector();
    }
  }

  ///////////////////////////
  // === Grid API === //
  ///////////////////////////

  public void setChartAttributes(int XYAxis, GridDesc userGrid) throws ChartException {
    String fcn = "setChartAttributes()";

    // On a horizontal chart, axes 1 and 2 swap. Every other value, including 3, becomes -1 and
    // goes to the error branch, so 3 (both grids) is accepted only on vertical charts.
    int XYAxis_flipped = XYAxis;
    if (!Ch.vertical) {
      XYAxis_flipped = -1;
      if (XYAxis == 1) {
        XYAxis_flipped = 2;
      } else if (XYAxis == 2) {
        XYAxis_flipped = 1;
      }
    }

    switch (XYAxis_flipped) {
      case 1:
      case 3:
        // Case 3 copies the X grid here and the Y grid in the loop below.
        UserXGridNeedsToBeCopied = false;
        copyXGridDesc(userGrid);
        break;
      case 2:
        break;
      default:
        Errorfcn.chartError(fcn,
                            MsgUtil.getMsg("CHT-210")+" (" +XYAxis+")");
    }

    if (XYAxis_flipped == 2 ||
        XYAxis_flipped == 3) {

      // The Y grid is applied to every subchart, unlike axis descriptors, which touch only the
      // first.
      for (int k=0; k < Ch.SC.size(); k++) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

        switch (XYAxis_flipped) {
          case 2:
          case 3:
            copyYGridDesc(sc, userGrid);
            break;
          default:
            Errorfcn.chartError(fcn,
                                MsgUtil.getMsg("CHT-210")+" (" +XYAxis+")");
        }

      }
    }
  }

  ///////////////////////////
  // === X-Axis Grid === //
  ///////////////////////////

  protected GridDesc UserXGrid = new GridDesc();
  protected boolean UserXGridNeedsToBeCopied = true;

  protected void copyXGridDesc(GridDesc userGrid) {

    xl.drawGrid = userGrid.getDrawGrid();
    xl.gridColor = userGrid.getColor();
    UserXGrid = userGrid;
  }

  ///////////////////////////
  // === Y-Axis Grid === //
  ///////////////////////////

  protected void copyYGridDesc(SubChartDescription sc, GridDesc userGrid) {
    // Only YAxis1's grid descriptor is replaced.
    sc.YAxis1.yg.gridD = userGrid;
  }


  // Get Grid descriptor.
  public GridDesc getGridDesc(int XorYAxis) throws ChartException {

    int XorYAxis_flipped = XorYAxis;

    // No swap here. Axis 1 always returns UserXGrid, even on a horizontal chart where it was
    // stored through axis 2.
    switch (XorYAxis) {
      case 1:
        return UserXGrid;
      case 2:
        // Assume Axis descriptors are identical for all Axis, in the Y-Ranges...
        // Return first occurence...
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
        return sc.YAxis1.yg.gridD;
      default:
        Errorfcn.chartError("getGridDesc()",
                            MsgUtil.getMsg("CHT-210")+" (" +XorYAxis+")");
    }

    // dummy return, shouldn't get here...
    return UserXGrid;
  }

  // bottom_white_space_fract
  public void setChartBottomWhiteSpace(double fract) {
    // A fraction outside 0 to 1 is ignored without an error. SubCh must be set, or this throws
    // NullPointerException.
    if (fract >= 0.0 && fract <= 1.0)
    SubCh.bottom_white_space_fract = fract;
  }

  // top_white_space_fract
  public void setChartTopWhiteSpace(double fract) {
    if (fract >= 0.0 && fract <= 1.0)
    SubCh.top_white_space_fract = fract;
  }


  //------------------------------

  /**
  Assign an origin here.  This is used when the unit is not vertical...
  */
  protected void setSubChartLocation(int xorigin, int yorigin) {
    SubCh.XOrigin = xorigin;
    SubCh.YOrigin = yorigin;
  }

  // Evaluate and apply the current display size and border values.
  protected void resetDisplaySize() {
    boolean test = false;

    Ch.displayWidth = super.getWidth();
    Ch.displayHeight = super.getHeight();

    // A border not set on the component keeps its previous value in Ch.
    if (super.isBorderLeftSet())
    Ch.border_left = super.getBorderLeft();
    if (super.isBorderRightSet())
    Ch.border_right = super.getBorderRight();
    if (super.isBorderTopSet())
    Ch.border_top = super.getBorderTop();
    if (super.isBorderBottomSet())
    Ch.border_bottom = super.getBorderBottom();

    L2.setMaximumSize(Ch.displayWidth, Ch.displayHeight);
    L2.setBorders(Ch.border_left, Ch.border_right, Ch.border_top, Ch.border_bottom);

    if (Ch.vertical) {
      int NextOrigin = 0;

      // the height of each subchart will be reduced by an equal amount,
      // sharing the total separator height among the subcharts...
      int separatorReduction = 0;
      // The separators are shared equally, with integer division. For 3 subcharts and a separator
      // of 10, the total is 20 and each height loses 6.
      if (Ch.SC.size() > 1) {
        int numSubCharts = Ch.SC.size();
        int totalSeparatorHeight = Ch.subchartSeparatorHeight * (numSubCharts - 1);
        separatorReduction = totalSeparatorHeight / numSubCharts;
      }

      for (int k=0; k < Ch.SC.size(); k++) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

        // From the Fraction and the drawing area, assign the height and width
        sc.Displayheight = sc.heightFraction * (Ch.displayHeight - (Ch.border_bottom + Ch.border_top)) - separatorReduction;
        sc.Displaywidth = (Ch.displayWidth - (Ch.border_left + Ch.border_right));
        sc.YOrigin = NextOrigin;
        // Each origin follows the previous height plus one separator, truncated to int.
        NextOrigin = (int) (NextOrigin + (sc.Displayheight + Ch.subchartSeparatorHeight));
      }

      // Assigned what is left over to the last subchart...
      //
      if (Ch.SC.size() > 1) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(Ch.SC.size() - 1);
        // The last subchart is pinned to the bottom of the inner area, so rounding leftovers fall
        // in the gap above it. For an inner height of 600, thirds and a separator of 10: heights
        // are 194, origins 0, 204, 408, and the last origin is reset to 406.
        sc.YOrigin = (Ch.displayHeight - (Ch.border_bottom + Ch.border_top)) - (int) sc.Displayheight;
      }

    } else {
      // Horizontal layout sizes only the first subchart, to the whole inner area.
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
      sc.Displayheight = Ch.displayHeight - (Ch.border_bottom+Ch.border_top);
      sc.Displaywidth = Ch.displayWidth - (Ch.border_left + Ch.border_right);
      sc.YOrigin = 0;
    }

    // At least one subchart must exist here.
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    // the x labels use the first subchart's attributes
    xl.init_x_coordinate_spread(sc.x_coordinate_spread);
    xl.init_sc_widthheight(sc.Displaywidth, sc.Displayheight);

  }


  //===================================
  // Our own size set method


  boolean SizeChanged = false;


  /**
  Set the location, width and height of the Chart.
  @param x the x coordinate.
  @param y the y coordinate.
  @param w 0 to n, pixels.
  @param h 0 to n, pixels.
  */
  public void setBounds(int x, int y, int w, int h) {
    // custom
    if (w > 0 || h > 0)
    setSize(w, h);
    // call super
    super.setBounds(x, y, w, h);
  }

  /**
  Set the location, width and height of the Chart.
  @param rect 0 to n, pixels.
  */
  public void setBounds(Rectangle rect) {
    // custom
    if (rect.width > 0 || rect.height > 0)
    setSize(rect.width, rect.height);
    // call super
    super.setBounds(rect);
  }


  /**
  Set the width and height of the Chart.
  @param d 0 to n, pixels.
  */
  public void setSize(Dimension d) {
    if (d.width > 0 || d.height > 0)
      setSize(d.width, d.height);
  }


  /**
  Set the width and height of the Chart. If either width or
  height is zero, only the other one is set. If neither is
  positive, nothing is changed.
  @param width 0 to n, pixels.
  @param height 0 to n, pixels.
  */
  public void setSize(int width, int height) {
    // Zero for one side means that side is kept.
    if (width <= 0 && height <= 0)
    return;


    SizeChanged = true;
    if (width == 0) { // only set the height

      setHeightInternal(height);
    } else if (height == 0) { // only set the width

      setWidthInternal(width);
    } else {
      super.setSizeInternal(width,height);
    }

    // set the Display dimensions...
    resetDisplaySize();
    // reset the axis metrics of every subchart on resize
    for (int k=0; k < Ch.SC.size(); k++) {
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
      // Zeroing the remembered spreads and resetting y min/max keeps values from the old size out
      // of the next layout.
      sc.YAxis1.yAxisMet.last_y_coordinate_spread = 0;
      sc.YAxis2.yAxisMet.last_y_coordinate_spread = 0;
      sc.last_x_coordinate_spread = 0;
      sc.YAxis1.yAxisMet.init_yminmax();
      sc.YAxis2.yAxisMet.init_yminmax();
    }

  }


  ///////////////////////////////////////////////////////////////////////////
  //  Annotations

  AnnotationDesc AnnoDesc = new AnnotationDesc();
  boolean AnnoDescFetched = false;

  protected AnnotationDesc getAnnotationDesc() {
    // The flag records that the shared descriptor was handed out. The same object is returned each
    // time.
    AnnoDescFetched = true;
    return AnnoDesc;
  }


  /**
  Set the series annotations for the given timestamps.
  */
  protected void setSeriesAnnotationsInternal(LineDescription line,
                                              java.util.Date []tstamps,
                                              String []yannotations)
                                              throws ChartException {

    String fcn = "setSeriesAnnotations()";
    if (tstamps == null) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-150"));
    }

    // Put some checks in here, also ordering comes easy
    int length = tstamps.length;
    if (length == 0) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-150"));
    }

    // Check the timestamp array and see if this is the first thing down
    if (Ch.TStampsCount == 0) {
      // Timestamps must be loaded before timestamp annotations.
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-200"));
    }

    // Check for a length which is too long
    if (length > Ch.TStampsCount) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-201"));
    }

    if (length != yannotations.length) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-202"));
    }

    // For each date point ensure that these timestamps are available... bail if not.
    int j = 0;
    // j only moves forward. A stamp fails only when every axis stamp is before it, so this proves
    // each stamp is no later than the last axis stamp, not that it matches one. For axis stamps t1
    // < t2, an annotation after t2 pushes j to 2 and fails.
    java.util.Date current_tstamp = tstamps[0];

    // don't do this for a continuous x axis
    if (!Ch.continuousTimeXAxis) {
      int i;
      for (i=0;i < length; i++) {
        current_tstamp = tstamps[i];

        // Look through until this timestamp is less than one on the time axis
        while (j < Ch.TStampsCount && Ch.TStamps[j].before(current_tstamp)) {
          j++;
        }
        if (j >=Ch.TStampsCount) // we have hit the end of the array.
        break;

      }
      if (i <length) {
        // The message ends with the offending stamp's toString.
        Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-133")+current_tstamp);
      }
    }

    // Annotations are appended. Repeated calls accumulate, and duplicates are kept.
    AnnoExist = true;
    for (int i=0; i < length; i++) {
        AnnoElement A = new AnnoElement();
        A.text = yannotations[i];
        A.tstamp = tstamps[i];
        A.lineD = line;
		AnnoV.addElement(A);
    }
  }


  /**
    Set the series labels for data with N x values.  Match the given
    strings with the associated array entries.
  */
  protected void setSeriesAnnotationsInternal(LineDescription line,
                                              int []indicies,
                                              String []yannotations)
                                              throws ChartException {

    String fcn = "setSeriesAnnotations()";

    // Put some checks in here, also ordering comes easy
    if (Ch.labelXCount == 0) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-115"));
    }

    // Check for a length which is too long
    int length = indicies.length;
    if (length > Ch.labelXCount) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-203"));
    }

    // Check for differing lengths
    if (length != yannotations.length) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-204"));
    }

    for (int i=0;i< length;i++) {
      // Indices from 0 through labelXCount inclusive pass. The message reports the array position,
      // not the value.
      if ((indicies[i] < 0) || (indicies[i] > Ch.labelXCount)) {
        Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-221")+i);
      }
    }

    AnnoExist = true;
    for (int i=0; i < length; i++) {
      AnnoElement A = new AnnoElement();
      A.text = yannotations[i];
      A.index = indicies[i];
      A.lineD = line;
      AnnoV.addElement(A);
    }
  }

  /**
    Set the series labels for data with N x values.  Match the given
    strings with the associated array entries, for a continuous
    numeric x axis.
  */
  protected void setSeriesAnnotationsInternal(LineDescription line,
                                              double []xvals,
                                              String []yannotations)
                                              throws ChartException {

    String fcn = "setSeriesAnnotations()";

    // confirm that the x axis is a continuous numeric one...
    if (!Ch.continuousNumXAxis) {
      // Only a continuous numeric axis takes x-value annotations. There is no count check against
      // the data.
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-205"));
    }

    // Check for differing lengths
    int length = xvals.length;
    if (length != yannotations.length) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-206"));
    }


    AnnoExist = true;
	for (int i=0; i < length; i++) {
      AnnoElement A = new AnnoElement();
      A.text = yannotations[i];
      A.xval = xvals[i];

      // associate each x value with the closest data point...
      double difference = 1;
      // With no original x values, index stays -1.
      if(line.xval_orig != null && line.xval_orig.length > 0)
      {
 	  // Nearest-point search. For xval_orig {1.0, 2.5, 4.0} and xval 3.0, the distances are 2.0,
 	  // 0.5 and 1.0, so index is 1. Strict < keeps the earlier point on a tie.
 	  difference = Math.abs(line.xval_orig[0] - A.xval);  
      		A.index = 0;
      		// no need to keep looking
      		if (difference != 0.0) {
      			for (int k=1; k < line.xval_orig.length; k++) {
	  		double current_diff = Math.abs((line.xval_orig[k] - A.xval));
	  		if (current_diff < difference) {
	      			difference = current_diff;
	      			A.index = k;
	      			// no need to keep looking
	      			if (difference == 0.0) {
	  	  		break;
	      			}
	  		}
        	    }
      	    }
      }
      A.lineD = line;
      AnnoV.addElement(A);
    }
  }

}
