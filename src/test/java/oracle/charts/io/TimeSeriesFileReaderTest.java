/*
 * Feeds text rows of a short-format date followed by whitespace-separated values to a time-series
 * reader, then checks the dates and the per-column observations it returns. Each test builds its
 * input with date(), which formats in the JVM's default locale, and stream(). Two tests reuse one
 * reader across successive read calls to show that the later file replaces the earlier one's
 * state.
 */
package oracle.charts.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import org.junit.Test;

public class TimeSeriesFileReaderTest
{
   private static String date(int year, int month, int day)
   {
      Date d = new GregorianCalendar(year, month, day).getTime();
      return DateFormat.getDateInstance(DateFormat.SHORT).format(d);
   }

   private static ByteArrayInputStream stream(String text)
   {
      return new ByteArrayInputStream(text.getBytes());
   }

   @Test
   public void readsOneColumnThenThreeColumnsOnOneReader() throws Exception
   {
      TimeSeriesFileReader reader = new TimeSeriesFileReader();
      reader.read(stream(date(2003, 0, 1) + " 5\n" + date(2003, 0, 2) + " 7\n"));
      // The observation count is the number of value columns (one here), while getDates has one
      // entry per row.
      assertEquals(1, reader.getObservationCount());
      assertEquals(2, reader.getDates().length);
      assertArrayEquals(new double[] {5, 7}, reader.getObservations(), 0);

      reader.read(stream(date(2004, 5, 1) + " 1 2 3\n" + date(2004, 5, 2) + " 4 5 6\n"
                         + date(2004, 5, 3) + " 7 8 9\n"));
      Date[] dates = reader.getDates();
      assertEquals(3, dates.length);
      Calendar c = new GregorianCalendar();
      c.setTime(dates[0]);
      // The year 2004 shows that the second read replaced the first file's 2003 dates rather than
      // appending to them.
      assertEquals(2004, c.get(Calendar.YEAR));
      assertEquals(3, reader.getObservationCount());
      // getObservations(i) returns column i down the rows: column 0 of rows "1 2 3", "4 5 6" and
      // "7 8 9" is 1, 4, 7.
      assertArrayEquals(new double[] {1, 4, 7}, reader.getObservations(0), 0);
      assertArrayEquals(new double[] {3, 6, 9}, reader.getObservations(2), 0);
   }

   @Test
   public void fileWithoutDatesFails()
   {
      try
      {
         new TimeSeriesFileReader().read(stream("abc 1 2\nxyz 3 4\n"));
         fail("no dates accepted");
      }
      catch (ChartException e)
      {
         // Only the ending of the message is fixed, the CHT-341 text, so any prefix is allowed.
         assertTrue(e.getMessage(), e.getMessage().endsWith(MsgUtil.getMsg("CHT-341")));
      }
   }

   @Test
   public void rowWithoutItsValueFailsAndTheNextFileIsReadInFull() throws Exception
   {
      TimeSeriesFileReader reader = new TimeSeriesFileReader();
      try
      {
         // The middle row has its date but no value, which makes this read fail with the exact
         // message checked below.
         reader.read(stream(date(1996, 0, 2) + " 10\n" + date(1996, 0, 3) + "\n"
                            + date(1996, 0, 4) + " 12\n"));
         fail("missing value accepted");
      }
      catch (ChartException e)
      {
         assertEquals("readFile(): File contains unexpected date", e.getMessage());
      }
      // After the failure, the same reader takes a complete three-row file and returns all of it.
      reader.read(stream(date(2003, 0, 1) + " 5\n" + date(2003, 0, 2) + " 7\n"
                         + date(2003, 0, 3) + " 9\n"));
      assertEquals(3, reader.getDates().length);
      assertArrayEquals(new double[] {5, 7, 9}, reader.getObservations(), 0);
   }
}
