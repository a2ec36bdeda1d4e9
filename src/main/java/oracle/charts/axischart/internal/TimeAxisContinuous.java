package oracle.charts.axischart.internal;

import java.util.Date;

/**
 * The start and end of a continuous time axis, as dates and as milliseconds, and the mapping of
 * a date to a fraction of the axis.
 */
public final class TimeAxisContinuous {
    public Date startTStamp;
    public Date endTStamp;
    public long xAxisStartMillis;
    public long xAxisEndMillis;
    /**
     * End minus start. It is 0 when the axis has a single time stamp.
     */
    public long xAxisSpanMillis;
    /**
     * Scratch calendar for turning dates into milliseconds.
     */
    public MillisecondsCalendar millisC = new MillisecondsCalendar();

    public TimeAxisContinuous(Date start, Date end) {
        startTStamp = start;
        endTStamp = end;
        // One calendar serves every conversion; each setTime replaces the date before it.
        millisC.setTime(start);
        xAxisStartMillis = millisC.getTimeInMillis();
        millisC.setTime(end);
        xAxisEndMillis = millisC.getTimeInMillis();
        xAxisSpanMillis = xAxisEndMillis - xAxisStartMillis;
    }

    /**
     * Returns the fraction of the axis at date d: 0 at the start and 1 at the end, as in
     * LineDescription.createContinuous. The span must be nonzero.
     */
    public double convertDateToDouble(Date d) {
        millisC.setTime(d);
        // Start 0, end 1000 and d at 250 give 0.25; dates outside the axis fall below 0 or above
        // 1. A zero span gives NaN or infinity, not an exception.
        return (millisC.getTimeInMillis() - xAxisStartMillis) / (double) xAxisSpanMillis;
    }
}
