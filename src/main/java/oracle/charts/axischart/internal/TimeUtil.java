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
            addBand(ch, v, bands[i].getStartDate(), bands[i].getEndDate());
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
                addBand(ch, v, band.getStartDate(), band.getEndDate());
            }
        }
        return v;
    }

    /**
     * Gives a pair for each weekend, Saturday 00:00 to Monday 00:00, that overlaps the axis.
     */
    public Vector deriveWeekendIntervals(ChartDescription ch) {
        Vector v = new Vector();
        // Calendar.getInstance uses the default time zone, so each weekend runs from local
        // midnight to local midnight.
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
        // The loop ends at the first Saturday not before the axis end, so a weekend starting
        // exactly there is left out.
        while (c.getTime().before(timeAxis.endTStamp)) {
            Date saturday = c.getTime();
            c.add(Calendar.DATE, 2);
            Date monday = c.getTime();
            // Only the first weekend can end at or before the axis start; it is skipped.
            if (monday.after(timeAxis.startTStamp)) {
                addBand(ch, v, weekendStart(ch, saturday, monday), monday);
            }
            // Two days plus five brings c to the next Saturday.
            c.add(Calendar.DATE, 5);
        }
        return v;
    }

    /**
     * On a regular axis with no stamp in the weekend, the weekend is the whole gap after the last
     * stamp before it.
     */
    private static Date weekendStart(ChartDescription ch, Date saturday, Date monday) {
        Date start = saturday;
        // On a continuous axis the loop never runs, so the weekend starts on Saturday.
        for (int i = 0; !ch.continuousXAxis() && i < ch.TStampsCount && ch.TStamps[i].before(monday); i++) {
            if (!ch.TStamps[i].before(saturday)) {
                return saturday;
            }
            // E.g. with stamps Friday 00:00 and Monday 00:00, start becomes Friday, so the band
            // fills the whole gap.
            start = ch.TStamps[i];
        }
        return start;
    }

    private void addBand(ChartDescription ch, Vector v, Date start, Date end) {
        v.addElement(Double.valueOf(clip(convertDateToDouble(ch, start))));
        v.addElement(Double.valueOf(clip(convertDateToDouble(ch, end))));
    }

    /**
     * A continuous axis places d by elapsed time. A regular axis places its stamps by index, so d
     * goes between the two stamps around it: each gap adds the part of it that lies before d.
     */
    private double convertDateToDouble(ChartDescription ch, Date d) {
        if (ch.continuousXAxis()) {
            return timeAxis.convertDateToDouble(d);
        }
        double x = 0.0;
        for (int i = 1; i < ch.TStampsCount; i++) {
            // A gap of zero length is never divided by, since d cannot be after a and not after b.
            Date a = ch.TStamps[i - 1], b = ch.TStamps[i];
            if (d.after(b)) {
                x += 1.0;
            } else if (d.after(a)) {
                // E.g. with stamps at 0, 10 and 20 ms and d = 15, the first gap adds 1 and the
                // second 0.5, so x = 1.5 and the result is 0.75. Dates before the first stamp give
                // 0, dates after the last give 1.
                x += (d.getTime() - a.getTime()) / (double) (b.getTime() - a.getTime());
            }
        }
        return x / (ch.TStampsCount - 1);
    }

    private static double clip(double x) {
        return Math.max(0.0, Math.min(1.0, x));
    }
}
