package oracle.charts.axischart.internal;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import oracle.charts.types.TimeIntervalDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

/**
 * Turns time bands into fractions of the time axis: a start and an end Double for each band,
 * clipped to the axis (0 is its start, 1 its end).
 */
public final class TimeUtil {
    TimeAxisContinuous timeAxis;

    public TimeUtil(TimeAxisContinuous timeAxis) {
        this.timeAxis = timeAxis;
    }

    /**
     * Gives one pair for each band, in order, so pair r/2 stays with band r/2. A band outside the
     * axis is clipped to a zero-width pair at the nearer end.
     */
    public Vector convertTimeBandsToDoubles(ChartDescription ch, TimeIntervalDesc[] bands) {
        Vector v = new Vector();
        for (int i = 0; i < bands.length; i++) {
            addBand(v, bands[i].getStartDate(), bands[i].getEndDate());
        }
        return v;
    }

    /**
     * The same for visual bands. A null band gives the pair 0, 0, which draws nothing.
     */
    public Vector convertTimeBandsToDoubles(ChartDescription ch, TimeIntervalVisualDesc[] bands) {
        Vector v = new Vector();
        for (int i = 0; i < bands.length; i++) {
            if (bands[i] == null) {
                v.addElement(Double.valueOf(0.0));
                v.addElement(Double.valueOf(0.0));
            } else {
                TimeIntervalDesc band = bands[i].getTimeIntervalDesc();
                addBand(v, band.getStartDate(), band.getEndDate());
            }
        }
        return v;
    }

    /**
     * Gives a pair for each weekend, Saturday 00:00 to Monday 00:00, that overlaps the axis.
     */
    public Vector deriveWeekendIntervals(ChartDescription ch) {
        Vector v = new Vector();
        Calendar c = Calendar.getInstance();
        c.setTime(timeAxis.startTStamp);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Back to the Saturday on or before the start, so a weekend under way is included.
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            c.add(Calendar.DATE, -1);
        }
        while (c.getTime().before(timeAxis.endTStamp)) {
            Date saturday = c.getTime();
            c.add(Calendar.DATE, 2);
            Date monday = c.getTime();
            if (monday.after(timeAxis.startTStamp)) {
                addBand(v, saturday, monday);
            }
            c.add(Calendar.DATE, 5);
        }
        return v;
    }

    private void addBand(Vector v, Date start, Date end) {
        v.addElement(Double.valueOf(clip(timeAxis.convertDateToDouble(start))));
        v.addElement(Double.valueOf(clip(timeAxis.convertDateToDouble(end))));
    }

    private static double clip(double x) {
        return Math.max(0.0, Math.min(1.0, x));
    }
}
