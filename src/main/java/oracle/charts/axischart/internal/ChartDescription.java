/*
 * Holds the layout and content state for one axis chart as public fields that other code reads and
 * writes directly: orientation, X-axis timestamps and labels, image-map settings, borders, legend
 * size, series colors and flags for which series types are present. Three predicates combine these
 * flags into drawing decisions: continuousXAxis, useIntervalMethod and containsEnabledBarType,
 * alongside isContinuousBar. Each predicate reads enableInterval and the continuous-axis flags at
 * call time, so changing a flag changes later answers.
 */
package oracle.charts.axischart.internal;

import oracle.charts.types.AxisChartStyleDesc;
import oracle.charts.types.DateString;

public final class ChartDescription
{
  public boolean vertical = true;

  public int XAxisCount = 0;

  public java.util.Date[] TStamps;

  public int TStampsCount = 0;

  public boolean containsTStamps = false;

  public int labelXCount = 0;

  public boolean containsXLabels = false;

  public String XStringLabel[];

  public boolean genImageMapCoords = false;

  public int imageMapCoords[][];

  public int imageMapShape = 0;

  public oracle.charts.svg.SVGXLinkArrayDesc svgXLinksStringLabel = null;

  //maintain status of time and numeric xaxis breakdowns
  public boolean continuousTimeXAxis = false;

  public boolean continuousNumXAxis = false;

  public final boolean continuousXAxis()
  {
    return (continuousNumXAxis || continuousTimeXAxis);
  }

  public NumAxisRenderer NumXAxis = new NumAxisRenderer();

  public double xAxisStartVal = 0.0, xAxisEndVal = 0.0, xAxisSpanVal = -1;

  public java.text.NumberFormat numXAxisNF;

  public DateString[] UserXLabel;

  public boolean UserXLabelSet = false;

  public DateString[] UserYLabel;

  public java.util.Vector SC = new java.util.Vector();

  public boolean containsBarType = false;

  public boolean containsBarType3D = false;

  public boolean containsBarTypeDropShadow = false;

  public boolean containsStackedBar = false;

  public boolean containsAreaCume = false;

  public boolean containsIntervalGraphic = false;

  public boolean containsStockType = false;

  public boolean containsMultiplePosNegHBars = false;

  public boolean subFrequency = false;

  public boolean regularFrequency = false;

  public int displayHeight;

  public int displayWidth;

  public int border_left;

  public int border_right;

  public int border_top;

  public int border_bottom;

  public int border_time_extra = 0;

  public int subchartSeparatorHeight = 12;

  public boolean dualAxis = false;

  public int southLegendRows = 0;

  public int border_top_extra = 0;

  public int legendWidth = 0;

  public java.awt.Color[] seriesColors = null;

  public boolean dls = false;

  public int frequency = -1;

  public int units = -1;

  /**
   * Returns false for a continuous X axis or when enableInterval is off. Otherwise it returns true
   * only when an interval graphic is present, unless subFrequency is set without regularFrequency.
   * Example: regularFrequency and subFrequency both true gives true, because regularFrequency is
   * tested first.
   */
  public final boolean useIntervalMethod()
  {
    if (continuousXAxis())
      return false;
    if (!enableInterval)
      return false;
    if (containsIntervalGraphic)
    {
      if (regularFrequency)
        return true;
      else if (subFrequency)
        return false;
      else
        return true;
    }
    return false;
  }

  /**
   * True only for a continuous X axis that has bars while enableInterval is set.
   */
  public final boolean isContinuousBar()
  {
    return (continuousXAxis() && enableInterval && containsBarType);
  }

  /**
   * The discrete-axis counterpart of isContinuousBar: for the same state, at most one of the two
   * can be true.
   */
  public final boolean containsEnabledBarType()
  {
    if (continuousXAxis())
      return false;
    return (containsBarType && enableInterval);
  }

  public AxisChartStyleDesc axisChartStyle = new AxisChartStyleDesc();

  /**
   * Defaults to true, so all three predicates that read it allow interval and bar handling until
   * it is cleared.
   */
  public boolean enableInterval = true;

}
