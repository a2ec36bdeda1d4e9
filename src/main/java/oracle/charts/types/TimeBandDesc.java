package oracle.charts.types;

import java.awt.Color;

/**
 * Describes the series of timeIntervals to be displayed by one of the time bands.
 **/

public class TimeBandDesc {
  /**
   * Light gray is the default band background.
   */
  Color color = new Color (240, 240, 240);
  TimeIntervalDesc [] bandIntervals;
  TimeIntervalVisualDesc[] bandIntervalsVisual;

  /**
   * set the background color of the band
   **/
  public void setColor (Color color) { this.color = color; }

  /**
   * return the background color of the band
   **/
  public Color getColor () { return color; }

  /**
   * Sets the interval descriptors.
   * See <a href="TimeIntervalDesc.html">TimeIntervalDesc</a>
   **/
  public void setTimeBandIntervals (TimeIntervalDesc [] intervals) {
    // The caller's array is stored as given, so later changes to it show through the getter.
    bandIntervals = intervals;
  }

  /**
   * Sets the interval visual descriptors.
   * See <a href="TimeIntervalVisualDesc.html">TimeIntervalVisualDesc</a>
   **/
  public void setTimeBandIntervalsVisual (TimeIntervalVisualDesc [] intervals) {
    // The caller's array is stored as given, without a copy. Nothing here checks that its entries
    // match the intervals array.
    bandIntervalsVisual = intervals;
  }

  /**
   * Null until setSideIconDesc is called.
   */
  SideIconDesc sideIcons = null;

  /**
   * sets the side icon descriptor.  See <a href="SideIconDesc.html">SideIconDesc</a> for more information.
   **/
  public void setSideIconDesc (SideIconDesc sideIcons) {
    this.sideIcons = sideIcons;
  }

  /**
   * returns the side icon descriptor associated with this time band.
   **/
  public SideIconDesc getSideIconDesc () { return sideIcons; }

  /**
   * returns an array of interval descriptors. See <a href="TimeIntervalDesc.html">TimeIntervalDesc</a>
   **/
  public TimeIntervalDesc [] getTimeBandIntervals () { return bandIntervals; }

  /**
   * returns an array of interval visual descriptors See <a href="TimeIntervalVisualDesc.html">TimeIntervalVisualDesc</a>
   **/
  public TimeIntervalVisualDesc [] getTimeBandIntervalsVisual () { return bandIntervalsVisual; }

  /**
   * False draws the bands behind the chart contents.
   */
  boolean renderInForeground = false;

  /**
   * If set, the band intervals are drawn on top of the chart contents.
   * This is false by default.
   **/
  public void setRenderInForeground(boolean renderInForeground){
    this.renderInForeground = renderInForeground;
  }

  public boolean getRenderInForeground(){ return renderInForeground; }
}
