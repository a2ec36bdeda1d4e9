package oracle.charts.types;

import java.util.Date;

/**
 * Describes one interval of a time band, from its start date to its end date.
 **/

public class TimeIntervalDesc {
  Date startDate;
  Date endDate;

  /**
   * Constructs a TimeIntervalDesc from start to end.
   **/
  public TimeIntervalDesc (Date startDate, Date endDate) {
    // Neither date is copied or checked; null or an end before the start is stored as given.
    this.startDate = startDate;
    this.endDate = endDate;
  }

  /**
   * returns the start date of the interval
   **/
  public Date getStartDate () { return startDate; }

  /**
   * returns the end date of the interval
   **/
  public Date getEndDate () { return endDate; }
}
