package oracle.charts.axischart;
import java.awt.Graphics2D;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DimensionElement;
import oracle.charts.axischart.internal.HorizontalLayout;
import oracle.charts.axischart.internal.LabelUtil;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.axischart.internal.NumAxisStretch;
import oracle.charts.axischart.internal.StringLabel;
import oracle.charts.axischart.internal.XLabel;

/** Base class of all Charts that render 2D data
 */
public abstract class AxisCore extends Chart
{

/* -----  parameters  ---------------------------------------------------- */

  final boolean test = false;

  /**
   * Built once from ChartLocale when the field is initialised, so it carries the locale in effect
   * at that moment.
   */
  XLabel xl = new XLabel( ChartLocale);
  /**
   * Shared calendar. reInitFreqDim sets its time and isChanged reads fields from it, so the time
   * must be set before isChanged is called.
   */
  Calendar C = Calendar.getInstance();

  AxisTitle   AxisT = new AxisTitle();
  
  /** Inverse Padding. Space which is below any legend
   */
  int InvPad = 0;

  boolean DrawOutsideLegend = false;
  
  StringLabelInternal   sl = new StringLabelInternal();

/* -----  methods  ------------------------------------------------------- */

  /* -----------------------------------------------------------------------
   * routine to derive the border_bottom field
   */
  private void deriveBorderBottomXL( java.awt.Graphics2D g2, boolean countLegend)
  {
    // Rebuilds Ch.border_bottom from the label rows, the axis title, an outside legend and the
    // footnote. It returns early, leaving the border as it was, when time labels are not drawn or
    // a horizontal chart has a null footnote.
    int labelHeight = 0;
    int border_whitespace = 0;
    if ( !xl.timeAxisD.getDrawLabel())
      return;
    g2.setFont( xl.timeAxisD.getFont());

    // A positive labelXCount means string labels, which are measured with sl's metrics rather than
    // xl's. Rotated text also gets one extra line height.
    if( Ch.labelXCount > 0)
    {
      border_whitespace = sl.fontmet.getAscent();      
      if (sl.stringAxisD.getTextRotation() != 0)
        labelHeight = 
            ((int)StringLabel.getRotatedTextHeight(
                g2, 
                Ch,
                sl.fontmet, 
                sl.stringAxisD)) + sl.fontmet.getHeight();
      else
  	  {
        // The height of a sample string stands in for every label, since all rows share one font
        // and rotation.
        labelHeight = LabelUtil.getStringLabelHeight( "Template", sl.stringAxisD,
                                     g2.getFontRenderContext(), sl.fontmet);
      }
    }
    else
    {
      border_whitespace = xl.fontmet.getAscent();
      labelHeight = xl.fontmet.getHeight();
    }

    // Time-axis labelling takes one label height per level. With an alignment other than 1,
    // border_bottom is left unchanged here.
    if ( !Ch.UserXLabelSet && Ch.labelXCount <= 0 && !Ch.continuousNumXAxis)
    {
      if (xl.timeAxisD.getAxisAlignment() == 1 )
      {
        final int numLevels = getNumXLLevels();
        Ch.border_bottom = numLevels * labelHeight;
        if ( AxisT.titleDescX.getTitle() != "")
        {
          int axisTitleHeight = AxisT.XAxisTitleFontmet.getHeight();
          Ch.border_bottom += axisTitleHeight;
          // Puts the axis title below all the label rows.
          AxisT.yOffset = numLevels * labelHeight;
        }
      }
    }
    else if ( Ch.vertical)
    {
      Ch.border_bottom = labelHeight;
      if ( AxisT.titleDescX.getTitle() != "")
      {
        Ch.border_bottom += AxisT.XAxisTitleFontmet.getHeight();
        AxisT.yOffset = labelHeight;
      }
      if( DrawOutsideLegend &&
          L2.getLegendDesc().getLegendAlignment() == 4)
        Ch.border_bottom += 3;  // A few extra pixels

    }
    else
    {     
      // A horizontal chart reserves no label row, only footnote space further down.
      if(super.getFootnote().getText() == null )
         return;

      Ch.border_bottom = 0;
    }

    int ySpaceForLegend = 0;
    if (countLegend)
    {
      int XPositionOfBottomInvariantLabel = -1;
      // Check if the legend fits beside the last row of labels
      if( DrawOutsideLegend && 
          L2.getLegendDesc().getLegendAlignment() == 4) 
		  {
        boolean optimize = true; // May need to turn this off. See code below
        // A result of -1 means there is no invariant label position, which forces the branch that
        // places the legend fully below.
        XPositionOfBottomInvariantLabel = xl.getLastLevelXPosition( g2, getXScaleConstant());
        int availableWidth = Ch.displayWidth - XPositionOfBottomInvariantLabel - InvPad;
        if( myGetLegendWidth() > availableWidth)
          optimize = false;
        // If there is no more room for text, or labels dont persist, then
        // we may not want this optimization. Then the legend can be outside
        // of the bottom line of stuff.
        if (optimize && (XPositionOfBottomInvariantLabel != -1) &&
            ( AxisT.titleDescX.getTitle() == "") )
         {
           // If there is sufficient room and it is used,
           // we save its height minus the labels we stole
           ySpaceForLegend = myGetLegendHeight() + 5 - labelHeight;
           // For example, a legend of height 40 with labels of height 15 adds 40 + 5 - 15 = 30.
           Ch.border_bottom += ySpaceForLegend;
        }
        else
        {
          // If no room for rhs stealing then allow additional space
          // below the legend
          ySpaceForLegend = myGetLegendHeight() + 3;
          // For example, a legend of height 40 adds 43.
          Ch.border_bottom += ySpaceForLegend;
        }
      }
      else
        Ch.border_bottom += border_whitespace;
    }

    if( super.getFootnote().getText() != "")
    {
      int additionalSpace = 0;
      if( DrawOutsideLegend &&
          L2.getLegendDesc().getLegendAlignment() == 4)
      {
        if (Ch.southLegendRows > 0)
          positionLegendAboveFootnote(g2); // Put the legend above the footnote
        else
        {
           // We previously allowed extra space for the label
           // For a footnote we need to add the extra space for the footnote
           additionalSpace = super.getFootnote().getHeight() +
                              border_whitespace - ySpaceForLegend;
           if ( additionalSpace > 0)
             Ch.border_bottom += additionalSpace;
       }
      }
      else
        Ch.border_bottom += super.getFootnote().getHeight();
    }

    // Called last, so the display size is recomputed only after every addition to border_bottom
    // above.
    setBorderBottomInternal( Ch.border_bottom);

    resetDisplaySize();
  }

  /* -----------------------------------------------------------------------
   */
  private int getNumXLLevels()
  {
    // Get the number of X-axis labeling levels (lines, basically)
    final int numLevels;

    numLevels = xl.XLabelDimension.size();

    // A minimum number of time axis labeling levels is assured,
    // and sometimes a day-of-week line is needed.
    final int numLevelsFinal;
    // For example, 2 levels with a minimum of 3 gives 3, and a day-of-week line makes it 4.
    if ( numLevels < xl.minNumLabelingLines)
      numLevelsFinal = xl.minNumLabelingLines;
    else
      numLevelsFinal = numLevels;

    if ( xl.timeAxisD.getDayOfWeek() && xl.containsDayLabels)
      return numLevelsFinal + 1;
    else
      return numLevelsFinal;
      
  }

  /* -----------------------------------------------------------------------
   */
  protected void deriveBARWidth( LineDescription line)
  {
    double bar_width;
    double deviceMeasure = 0.0;

    // Bar width is always derived from the first subchart's plot size.
    final SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    if ( Ch.vertical) {
      deviceMeasure = sc.Displaywidth;
    }
    else {
      deviceMeasure = sc.Displayheight;
    }
    if ( !Ch.continuousXAxis()) {
      // Pixels available per category along the bar axis
      double denominator = (double)Ch.XAxisCount;
      // For example, a plot 400 px across with 10 categories and a thickness of 0.8 gives 32 px.
      bar_width = (deviceMeasure/denominator) *  line.BarThicknessPct;
    } else {
      // Continuous X axis: scale the minimum interval between
      // points to the plot width without the extra end space.
      deviceMeasure = sc.Displaywidth - Ch.border_time_extra;
      // For example, 400 * 0.05 * 0.8 = 16 px.
      bar_width = deviceMeasure*line.minXInterval*line.BarThicknessPct;
    }
    // Bars never get narrower than 2 px, so they stay visible.
    if ( bar_width < 2)
      bar_width = 2;
    line.width = (int)Math.round( bar_width);
  }

  /* -----------------------------------------------------------------------
   * check if any of a range of fields in the TimeStamp have changed
   */
   private boolean isChanged(int firstLevelField, int lastLevelField)
   {
    int lev, current_field_modulus;
    DimensionElement current;
    System.out.println("isChanged " + firstLevelField + " " +  lastLevelField);
    // The level indices are inclusive positions in FreqDim. The method returns true at the first
    // level whose current field differs from the recorded field_modulus.
    for (lev = firstLevelField; lev <= lastLevelField; lev++)
    {
      current = (DimensionElement)FreqDim.elementAt( lev);
      current_field_modulus = C.get( current.field);
      if (current_field_modulus != current.field_modulus)
         return true;
    }
    System.out.println("not changed ");
    return false;
  }

 private void test( myfcn f)
 {

 }

myfcn m = new myfcn();

SubChartDescription SubCh;


private class myfcn extends LineDescription
{
  int  i;
  /**
   * The array length is fixed from num_points when the object is built.
   */
  double[] newyval = new double[num_points];
  public void momentum( int k)
  {

    // k must lie between 0 and the array length. The first k entries have no earlier point to
    // compare with and are set to zero.
    for (i=0; i < k; i++)
    {
      newyval[i] = 0.0;
    }
    for (i=k; i < num_points; i++)
    {
      // For example, k=2 with yval {1,3,6,10} gives {0,0,5,7}.
      newyval[i] = yval[i] - yval[i-k];
    }
  }
}

protected final class SubChartDescription
{
  String subchart_name;
  int    XOrigin = 0;    // all subcharts same x origin for now
  int    YOrigin = 0;
  double Displayheight;
  double Displaywidth;

  // mixed charts can allocate more vertical height to one chart than another
  // (e.g. multiline vs. hbar). This fraction sets up these proportions
  double  heightFraction = 1;
  /**
   * These adjustments are in pixels. The white-space fractions of .05 reserve 5% of the plot
   * height.
   */
  double  ymin_adjust = 5;  // incr/decr ymin/max by this many pixels.
  double  ymax_adjust = 5;
  double  bottom_white_space_fract = .05;
  double  top_white_space_fract = .05;
  double  x_coordinate_spread = 0;
  double  last_x_coordinate_spread = 0;

  Vector  plotLineDes = new Vector();

  // Y series has no data.
  boolean    emptyYSeries = false;

  // band descriptions kept between rendering passes
  Vector  plotNumBandDesc = new Vector();

  // area image map items
  Vector  areaImageMapV=new Vector();

  boolean  dualAxis = false;

  // Y-axis
  NumAxisRenderer YAxis1 = new NumAxisRenderer();
  NumAxisRenderer YAxis2 = new NumAxisRenderer();

  boolean containsBarType = false;
  boolean containsBarType3D = false;
  boolean containsBarTypeDropShadow = false;
  boolean containsStackedBar = false;
  boolean containsAreaCume = false;
  int stackedBarCount = 0;
  int areaCumeCount = 0;
  HorizontalLayout HLayout = new HorizontalLayout();

  boolean containsPointLabels = false;
  boolean containsBarIcons = false;

  public SubChartDescription()
  {
  }
}

  // Known subcharts
  ChartDescription Ch = new ChartDescription();

/* -----------------------------------------------------------------------
 */
private int LookupSeriesCurrentSubchart( String seriesName)
{
  LineDescription line;

  // SubCh must already be set, for example by LookupSeries. The result is an index within that
  // subchart only.
  for( int s = 0; s < SubCh.plotLineDes.size(); s++)
  {
    line = (LineDescription) SubCh.plotLineDes.elementAt(s);
    if ( line.seriesName.equals( seriesName))
      return s;   // Got it !
  }
  return -1; // not in this subcharts series
}

/* -----------------------------------------------------------------------
 */
protected int LookupSeries( String seriesName)
{
  LineDescription line;
  SubChartDescription sc;

  // Besides returning the index within the owning subchart, this sets SubCh. With duplicate names,
  // the first subchart in Ch.SC wins.
  for ( int i=0; i < Ch.SC.size(); i++) // for the subcharts
  {
     sc = (SubChartDescription) Ch.SC.elementAt(i);
     for( int s = 0; s < sc.plotLineDes.size(); s++)
     {
       line = (LineDescription) sc.plotLineDes.elementAt(s);
       if ( line.seriesName.equals( seriesName))
       {
         SubCh = sc;  // Set the global target series itself
         return s;   // Got it !
       }
     }
   }
   return -1; // not found
}
/* -----------------------------------------------------------------------
 * Give the series on all subcharts a color from the palette
 */
protected void assignSeriesColorPalette()
{
  SubChartDescription sc;
  LineDescription line;
  // Numbering runs across all subcharts and wraps around the palette. For example, with 5 colors
  // the 7th series takes color index 1.
  int seriesNumber = 0;

  for( int i=0; i < Ch.SC.size(); i++)    // for the subcharts
  {
    sc = (SubChartDescription) Ch.SC.elementAt(i);
    for ( int s=0; s < sc.plotLineDes.size(); s++)
    {
      line = (LineDescription) sc.plotLineDes.elementAt(s);
      if ( !line.colorSelectivelySet)
        line.color = Ch.seriesColors[ seriesNumber];
      L2.setLegendItemColor( line.seriesName, line.color);
      // The counter also advances for series whose color was set by hand, so the other series keep
      // their palette positions.
      seriesNumber++;
      seriesNumber = seriesNumber % Ch.seriesColors.length;
    }
  }    
}


/* -----------------------------------------------------------------------
 * Print the series names of all subcharts
 */
private void displayLine()
{
  LineDescription line;
  SubChartDescription sc;

  for ( int s=0; s < Ch.SC.size(); s++)    // for the subcharts
  {
    sc = (SubChartDescription) Ch.SC.elementAt(s);

    for ( int l=0; l < sc.plotLineDes.size(); l++)
    {
      line = (LineDescription) sc.plotLineDes.elementAt(l);
      System.out.println( line.seriesName);
    }
  }
}

/* -----------------------------------------------------------------------
 * Lookup dimension name on global list
 */

private int LookupFreqDim( String dimensionName) {
  for( int i = 0; i < FreqDim.size(); i++) {
    DimensionElement e = (DimensionElement)FreqDim.elementAt( i);
    // Names are matched exactly and case-sensitively, and the first match wins.
    if ( e.name.equals( dimensionName))
      return i;
  }
  return -1; // failed to find it
}

/* -----------------------------------------------------------------------
 * Call to lookup dimension name and modulate the field
 */
protected void setField(String dimensionName, int field)
{
  int index = LookupFreqDim( dimensionName);
  // An unknown dimension name is ignored without any error.
  if ( index == -1)
    return;  // We didnt find it
  DimensionElement e = (DimensionElement)FreqDim.elementAt( index);
  e.field = field;
}

  // Known min and max labeling times
  boolean          minLabelDimensionSet = false;
  boolean          maxLabelDimensionSet = false;

  Vector FreqDim = new Vector();

  /**
   * Passed to estimateMaxStringWidthHorizontalNumerical to choose which side's label space to
   * compute.
   */
  static final int CALCULATE_BOTH  = 0; // Need Y-Axis space on both sides?
  static final int CALCULATE_RIGHT = 1; // Only calc right side space
  static final int CALCULATE_LEFT  = 2; // And left side space

/* -----------------------------------------------------------------------
 * (re)set the FreqDim array, presumably with new modulus info
 * based on new timestamp data, what ever.
 */
private void reInitFreqDim()
{
  // When the first timestamp is null, the calendar keeps its previous time.
  if ( Ch.TStamps[ 0] != null)
    C.setTime( Ch.TStamps[0]);
  DimensionElement e;
  int hour_of_day;
  for( int i = 0; i < FreqDim.size(); i++)
  {
    e = (DimensionElement)FreqDim.elementAt( i);
    // Records the current value of each level's field. isChanged compares against these values to
    // detect label boundaries.
    e.field_modulus = C.get( e.field);
    e.field_modulus2 = C.get( e.field2);
    if ( e.field == Calendar.HOUR)
    {
      hour_of_day = C.get( Calendar.HOUR_OF_DAY);
      if ( hour_of_day >= 12)
        e.ampmIndex = 1; // Need to write PM
    }
  }
}
/* -----------------------------------------------------------------------
 * init the FreqDim array with new modulus info
 */
private void InitFreqDim()
{
  // A fixed default date is used when there are no timestamps.
  Date initDate = java.sql.Date.valueOf( "1996-01-01");  // Default if no timestamps
  if ( Ch.TStamps.length > 0)
    initDate = Ch.TStamps[ 0];
  // The order matters: indices 2 and 3 below must be HOUR and DAY_OF_MONTH. That only holds when
  // FreqDim is empty before this call.
  FreqDim.addElement( new DimensionElement( ChartLocale, "SECOND", Calendar.SECOND, 1, C, initDate));
  FreqDim.addElement( new DimensionElement( ChartLocale, "MINUTE", Calendar.MINUTE, 2, C, initDate));
  FreqDim.addElement( new DimensionElement( ChartLocale, "HOUR",   Calendar.HOUR,   3, C, initDate));
  FreqDim.addElement( new DimensionElement( ChartLocale, "DAY_OF_MONTH", Calendar.DAY_OF_MONTH, 4, C, initDate));
  FreqDim.addElement( new DimensionElement( ChartLocale, "MONTH",  Calendar.MONTH, XLabel.LABEL_MONTH_CHOICE, C, initDate));
  FreqDim.addElement( new DimensionElement( ChartLocale, "YEAR",   Calendar.YEAR,  XLabel.LABEL_ANNUAL_CHOICE, C, initDate));
  DimensionElement e;
  e = (DimensionElement)FreqDim.elementAt( 2); // Turn on am/pm processing for the hour
  e.setAmPm();
  e = (DimensionElement)FreqDim.elementAt( 3); // Turn on day-of-week processing for dom
  e.field2 = Calendar.DAY_OF_WEEK;
}
/* -----------------------------------------------------------------------
 */
private void positionLegendAboveFootnote( Graphics2D g2)
{
  int footHeight = super.getFootnote().getHeight();
  // For example, a legend label height of 15 gives a pad of 10.
  int yPad = (2 * L2.getLegendLabelHeight( g2))/3;
  Ch.border_bottom += footHeight + yPad;
  // The negative offset lifts the legend by exactly the space just added, so it sits above the
  // footnote.
  L2.setLegendOffsetYInternal( -footHeight-yPad);
}

/* -----------------------------------------------------------------------
 * get the Y max used for the label width: the user's fixed value
 * if set, otherwise the non-adjusted data max.
 */
private Double  getTempYMax( NumAxisRenderer yAxis)
{
  Double tempymax;

  // Did user set a fixed range ? use it.
  if ( yAxis.yl.numAxisD.getFixedColumnWidthYMax() != Double.MIN_VALUE)
    tempymax = new Double( yAxis.yl.numAxisD.getFixedColumnWidthYMax());
  else
    tempymax = new Double( yAxis.yAxisMet.Ymax_non_adjusted);

  return tempymax;
}

private Double  getTempYMin( NumAxisRenderer yAxis)
{
  Double tempymin;

  // Did user set a fixed range ? use it.
  if ( yAxis.yl.numAxisD.getFixedColumnWidthYMin() != Double.MAX_VALUE)
    tempymin = new Double( yAxis.yl.numAxisD.getFixedColumnWidthYMin());
  else
    tempymin = new Double( yAxis.yAxisMet.Ymin_non_adjusted);

  return tempymin;
}

/* -----------------------------------------------------------------------
 * Estimate the max string width on this axis
 * Estimate based on autorange, not scaled data, for speed.
 * Estimating allows the deriveBorderRight and Draw() methods
 * to occur independently of one another.
 */
private int estimateMaxStringWidth( boolean leftSide)
{
  boolean test = false;
  if ( test) System.out.println("");
  if ( test) System.out.println( "estimateMaxStringWidth "+ leftSide);
  NumAxisRenderer yAxis;
  SubChartDescription sc;
  int string_width_min_ylabel, string_width_max_ylabel;
  Double tempymax, tempymin;
  int max_string_width = 0;
  String max_ylabel = "";
  String min_ylabel = "";

  for ( int k=0; k < Ch.SC.size(); k++)    // for the subcharts
  {
    sc = (SubChartDescription) Ch.SC.elementAt(k);

    yAxis = sc.YAxis1;
    if ( sc.dualAxis && !leftSide)
      yAxis = sc.YAxis2;

    // A location of 2 counts for both sides, 0 only for the left and 1 only for the right.
    if (yAxis.yl.numAxisD.getLabelLocation() == 2 ||
        (yAxis.yl.numAxisD.getLabelLocation() == 0 && leftSide) ||
        (yAxis.yl.numAxisD.getLabelLocation() == 1 && !leftSide )) {
      if ( test) System.out.println( "estimatemaxstringwidth " + sc.subchart_name);

      // A fixed pixel width replaces measurement, and the min label then contributes nothing.
      if( yAxis.yl.numAxisD.getFixedColumnWidthPixels() > -1 ) {
        string_width_max_ylabel = yAxis.yl.numAxisD.getFixedColumnWidthPixels();
        string_width_min_ylabel = 0;
      }
      else {
        tempymax = getTempYMax( yAxis);
        tempymin = getTempYMin( yAxis);
        // intValue drops the fraction and Double.toString appends ".0". For example, 1234.7
        // becomes "1234.0".
        max_ylabel = Double.toString( tempymax.intValue()); // converts double to string
        min_ylabel = Double.toString( tempymin.intValue()); // converts double to string
        // Only the max label carries the prefix and suffix.
        max_ylabel = yAxis.yl.numAxisD.getPrefix() + max_ylabel + yAxis.yl.numAxisD.getSuffix();

        string_width_max_ylabel = yAxis.yl.fontmet.stringWidth( max_ylabel);
        string_width_min_ylabel = yAxis.yl.fontmet.stringWidth( min_ylabel);
      }

      if(max_string_width < string_width_max_ylabel)
        max_string_width = string_width_max_ylabel;

      if(max_string_width < string_width_min_ylabel)
        max_string_width = string_width_min_ylabel;
    }
  }
  if ( test) System.out.println( "estimatemaxstringwidth return max_string_width "+ max_string_width);
  if ( test) System.out.println("estimatemaxstringwidth labels "+min_ylabel+" "+max_ylabel);
  return max_string_width;
}

/* -----------------------------------------------------------------------
 * Calc the max string width on this axis
 */
private int getMaxStringWidth( boolean leftside)
{
  boolean  test = false;

  NumAxisRenderer yAxis;
  SubChartDescription sc;
  int string_width;
  String yLabel = "";
  String save_yLabel = "";
  Double tempdouble;

  NumAxisStretch ys;
  int max_string_width = 0;

  String max_ylabel;
  String min_ylabel;

  for ( int k=0; k < Ch.SC.size(); k++)    // for the subcharts
  {
    sc = (SubChartDescription) Ch.SC.elementAt(k);

    yAxis = sc.YAxis1;
    if ( sc.dualAxis && !leftside)
      yAxis = sc.YAxis2;

    ys = yAxis.StretchY;


    // A fixed column width in pixels wins
    if( yAxis.yl.numAxisD.getFixedColumnWidthPixels() > -1 )
      return yAxis.yl.numAxisD.getFixedColumnWidthPixels();

    // Without a fixed range, measure the captions of the grid lines
    else if( yAxis.yl.numAxisD.getFixedColumnWidthYMin() == Double.MAX_VALUE &&
             yAxis.yl.numAxisD.getFixedColumnWidthYMax() == Double.MIN_VALUE )
    {
      if ( yAxis.yl.numAxisD.getDrawLabel() &&
           (yAxis.yl.numAxisD.getLabelLocation() == 2 ||
           (yAxis.yl.numAxisD.getLabelLocation() == 0 && leftside) ||
           (yAxis.yl.numAxisD.getLabelLocation() == 1 && !leftside) ))
      for ( int i=0; i < ys.vgrid_y.size(); i++)
      {
        tempdouble = (Double) ys.vgrid_y.elementAt(i);
        yLabel = (String) ys.vgrid_yString.elementAt(i);
        // The top grid caption is the only one drawn with the prefix and suffix.
        if ( i == ys.vgrid_y.size()-1) // the max is special
          yLabel = yAxis.yl.numAxisD.getPrefix() + yLabel + yAxis.yl.numAxisD.getSuffix();

        string_width = yAxis.yl.fontmet.stringWidth( yLabel);
        if ( string_width > max_string_width)
        {
          max_string_width = string_width;
          save_yLabel = yLabel;
        }
      }
    }
    else  // just calculate using min/max
    {
      Double tempymax = getTempYMax( yAxis);
      Double tempymin = getTempYMin( yAxis);
      if ( yAxis.yl.numAxisD.getNumberFormat() != null)
      {
        max_ylabel = yAxis.yl.numAxisD.getNumberFormat().format( tempymax);
        min_ylabel = yAxis.yl.numAxisD.getNumberFormat().format( tempymin);
      }
      else
      {
        max_ylabel = Double.toString( tempymax.intValue());
        min_ylabel = Double.toString( tempymin.intValue());
      }

      max_string_width = Math.max(
          yAxis.yl.fontmet.stringWidth( max_ylabel),
          yAxis.yl.fontmet.stringWidth( min_ylabel));
    }
  }
  if ( test) System.out.println( "getmaxstringwidth labels "+yLabel);
  return max_string_width;
}

/* -----------------------------------------------------------------------
 * routine to derive the border_right field
 */
private void deriveBorderRight( boolean exact, int labelHeight)
{
  boolean test = false;

  // Only vertical charts reserve right-side label space, and a border the user has set is never
  // overridden.
  if ( !Ch.vertical)
    return;

  if ( super.isBorderRightSet())
    return;

  int max_string_width = 0;
  int border_whitespace = labelHeight;

  /* First, calculate the Y-axis label string width
   * This must take place early because when right side labels are being
   * used, more space needs to be added to account for this also
   */
  NumAxisRenderer yAxis;
  SubChartDescription sc;
  boolean has_right_label = false;

  // Use right side space for dual axis or right located label
  for ( int k=0; k < Ch.SC.size(); k++) {   // for the subcharts
    sc = (SubChartDescription) Ch.SC.elementAt(k);
    // Right-side label space is needed as soon as any subchart is dual-axis or places its labels
    // on the right or on both sides.
    if (sc.dualAxis ||
        sc.YAxis1.yl.numAxisD.getLabelLocation() == 1 ||
        sc.YAxis1.yl.numAxisD.getLabelLocation() == 2) {
      has_right_label = true;
      break;
    }
  }
  if ( super.isBorderRightSet() ) {}

  if( !super.isBorderRightSet() ) {
    if ( has_right_label ) {
      // Exact mode measures the real grid captions, so StretchY must already be filled. Estimate
      // mode only needs the data range.
      if ( exact )
        max_string_width = getMaxStringWidth( false/* left side*/);
      else
        max_string_width = estimateMaxStringWidth( false/*left side*/);

      Ch.border_right =  ( max_string_width + border_whitespace);
      if ( DrawOutsideLegend &&
           L2.getLegendDesc().getLegendAlignment() == 3 ||
           L2.getLegendDesc().getLegendAlignment() == 10)
	  {
        Ch.border_right += myGetLegendWidth();
        Ch.legendWidth = L2.getLegendWidth();
        System.out.println("*** right "+Ch.border_right);
        System.out.println("*** lwidth "+Ch.legendWidth);
      }
    }
    else // No numeric right side labels. But if this is time, still..
    {
      // The rightmost label is centered on the edge of the plot,
      // so leave room for half a label
      if ( Ch.continuousNumXAxis)
      {
        int maxLabelWidth =
          estimateMaxStringWidthHorizontalNumerical(
            Ch.NumXAxis, CALCULATE_RIGHT);
        // For example, a label 57 px wide gives (57 + 3) / 2 = 30.
        int halfWidth = ( maxLabelWidth + 3) / 2;
        if ( Ch.border_right < halfWidth)
        {
          Ch.border_right = halfWidth;
          super.setBorderRightInternal( Ch.border_right);
        }
      }
      else if ( !xl.prependHoursToMinutes &&
                !xl.prependHoursMinutesToSeconds)
        Ch.border_right =  border_whitespace; // we simply dont know what gets drawn yet.
      else  // We look at the max string .. so we need room back to it....
      {
        int labelWidth = 0;
        if ( xl.prependHoursMinutesToSeconds)
          labelWidth =  xl.fontmet.stringWidth("00:00:00")/2 + 5;
        else if ( xl.prependHoursToMinutes)
          labelWidth =  xl.fontmet.stringWidth("00:00")/2 + 5;
        if ( border_whitespace < labelWidth) // there is more room
          Ch.border_right = labelWidth;
        else
          Ch.border_right = border_whitespace;
      }

      if ( !L2.getLegendDisableInternal() &&
           DrawOutsideLegend &&
           L2.getLegendDesc().getLegendAlignment() == 3 ||
           L2.getLegendDesc().getLegendAlignment() == 10)
        Ch.border_right = myGetLegendWidth() + 3;
    }
    // Only exact results are stored in the Chart base. Estimates stay in Ch.border_right alone.
    if ( exact)
      super.setBorderRightInternal( Ch.border_right);
  }
  resetDisplaySize();
}

}
