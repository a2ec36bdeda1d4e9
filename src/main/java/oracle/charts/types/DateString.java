package oracle.charts.types;

import java.util.Date;

/**
 *  A time stamp and the label shown for it on the time axis.
 */
public class DateString
{
   public Date tstamp;
   public String str;

   public DateString(Date tstamp, String str)
   {
      // Keeps the Date passed, not a copy; both fields are public.
      this.tstamp = tstamp;
      this.str = str;
   }
}
