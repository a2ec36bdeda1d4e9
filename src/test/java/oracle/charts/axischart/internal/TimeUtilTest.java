package oracle.charts.axischart.internal;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import oracle.charts.types.TimeIntervalDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

import org.junit.Test;

public class TimeUtilTest
{
   private static Date jan(int day)
   {
      // Month 0 is January. Day numbers roll over, so jan(-1) is two days before jan(1).
      return new GregorianCalendar(2003, 0, day).getTime();
   }

   // The axis runs 10 days, from 1 to 11 January 2003, so a day is 0.1 of it.
   private static final TimeUtil TEN_DAYS = new TimeUtil(new TimeAxisContinuous(jan(1), jan(11)));

   // On a continuous axis a date's place is its share of the elapsed time.
   private static final ChartDescription CONTINUOUS = new ChartDescription();
   static {
      CONTINUOUS.continuousTimeXAxis = true;
   }

   @Test
   public void bandsBecomeFractionsClippedToTheAxis()
   {
      List v = TEN_DAYS.convertTimeBandsToDoubles(CONTINUOUS, new TimeIntervalDesc[] {
         new TimeIntervalDesc(jan(3), jan(5)),     // inside
         new TimeIntervalDesc(jan(-1), jan(2)),    // starts before the axis
         new TimeIntervalDesc(jan(10), jan(15))}); // ends after it
      // Days 3-5 give 0.2-0.4. Days -1 to 2 are clipped to 0-0.1. Days 10-15 are clipped to
      // 0.9-1.0.
      assertEquals(Arrays.asList(0.2, 0.4, 0.0, 0.1, 0.9, 1.0), rounded(v));
   }

   @Test
   public void missingVisualBandKeepsItsPairSoLaterBandsStayAligned()
   {
      List v = TEN_DAYS.convertTimeBandsToDoubles(CONTINUOUS, new TimeIntervalVisualDesc[] {
         null, new TimeIntervalVisualDesc(new TimeIntervalDesc(jan(6), jan(7)))});
      // The null entry still yields a 0, 0 pair, so day 6-7 stays at indices 2 and 3.
      assertEquals(Arrays.asList(0.0, 0.0, 0.5, 0.6), rounded(v));
   }

   @Test
   public void weekendsRunFromSaturdayToMondayWithinTheAxis()
   {
      // Sunday 5 to Wednesday 15 January 2003: the weekend under way at the start is cut at 0.
      TimeUtil t = new TimeUtil(new TimeAxisContinuous(jan(5), jan(15)));
      // Sun 5 to Mon 6 gives 0-0.1. Sat 11 to Mon 13 gives 0.6-0.8.
      assertEquals(Arrays.asList(0.0, 0.1, 0.6, 0.8),
                   rounded(t.deriveWeekendIntervals(CONTINUOUS)));
   }

   private static List rounded(List v)
   {
      Double[] r = new Double[v.size()];
      for (int i = 0; i < r.length; i++)
         r[i] = Math.round((Double) v.get(i) * 1e9) / 1e9;
      return Arrays.asList(r);
   }
}
