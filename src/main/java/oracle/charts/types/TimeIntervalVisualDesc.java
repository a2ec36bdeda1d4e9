package oracle.charts.types;

/**
 * Describes all of the visual attributes of a timeband.  This is in addition to the content of the interval
 * that is described using <A href="TimeIntervalDesc.html">TimeIntervalDesc</A>
 **/

public class TimeIntervalVisualDesc {
  TimeIntervalDesc timeIntervalD = null;
  /**
   * Every instance creates its own bevel descriptor. There is no setter, so callers change it
   * through the object the getter returns.
   */
  BevelRectIconDesc bevelRect = new BevelRectIconDesc ();

  /**
   * Constructs a TimeIntervalVisualDesc class for the indicated timeinterval descriptor.
   **/

  public TimeIntervalVisualDesc (TimeIntervalDesc timeIntervalD) { this.timeIntervalD = timeIntervalD; }

  /**
   * Specifies the timeinterval descriptor to associate with this visual descriptor.
   **/

  public void setTimeIntervalDesc (TimeIntervalDesc timeIntervalD) {
    this.timeIntervalD = timeIntervalD;
  }

  /**
   * returns the timeinterval descriptor associated with this visual descriptor.
   **/

  public TimeIntervalDesc getTimeIntervalDesc () { return timeIntervalD; }

  /**
   * returns the BevelRectIconDesc for this time interval.
   **/

  public BevelRectIconDesc getBevelRectIconDesc () { return bevelRect; }
}
