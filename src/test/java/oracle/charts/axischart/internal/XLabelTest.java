package oracle.charts.axischart.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import oracle.charts.types.GridDesc;

import org.junit.Assume;
import org.junit.Test;

public class XLabelTest
{
   static final int LEFT = 40, BOTTOM = 80, HEIGHT = 200;

   ChartDescription ch = new ChartDescription();
   /**
    * C is shared by the DimensionElements and xl. label() resets it to the first stamp.
    */
   Calendar C = Calendar.getInstance();
   Vector FreqDim = new Vector();
   XLabel xl = new XLabel(Locale.US);
   int[] xval_int;

   // Sets up n time stamps `spacing` pixels apart, one `field` step apart, the way AxisCore's
   // InitFreqDim, initXL and getFMetrics do.
   private void axis(int year, int month, int day, int field, int n, int spacing, Font font)
   {
      Calendar c = new GregorianCalendar(year, month, day);
      ch.TStamps = new Date[n];
      xval_int = new int[n];
      for (int i = 0; i < n; i++) {
         ch.TStamps[i] = c.getTime();
         c.add(field, 1);
         // Point i sits i * spacing pixels right of the left margin.
         xval_int[i] = LEFT + i * spacing;
      }
      ch.TStampsCount = ch.XAxisCount = n;
      ch.containsTStamps = true;
      ch.border_left = ch.border_right = LEFT;
      ch.border_bottom = BOTTOM;
      // The width is the plot span plus a LEFT margin each side.
      ch.displayWidth = 2 * LEFT + (n - 1) * spacing;
      ch.displayHeight = HEIGHT;

      String[] names = {"SECOND", "MINUTE", "HOUR", "DAY_OF_MONTH", "MONTH", "YEAR"};
      int[] fields = {Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR, Calendar.DAY_OF_MONTH,
                      Calendar.MONTH, Calendar.YEAR};
      int[] labels = {XLabel.LABEL_SECONDS, XLabel.LABEL_MINUTES, XLabel.LABEL_HOURS, XLabel.LABEL_DAYS,
                      XLabel.LABEL_MONTH_CHOICE, XLabel.LABEL_ANNUAL_CHOICE};
      // FreqDim indices 0..5 run from seconds to years. The tests pick levels by index: 3 is days,
      // 4 is months.
      for (int i = 0; i < 6; i++)
         FreqDim.addElement(new DimensionElement(Locale.US, names[i], fields[i], labels[i], C,
                                                 ch.TStamps[0]));
      ((DimensionElement) FreqDim.elementAt(2)).setAmPm();
      ((DimensionElement) FreqDim.elementAt(3)).field2 = Calendar.DAY_OF_WEEK;

      xl.initChDesc(ch);
      xl.initxval_int(xval_int);
      xl.init_x_coordinate_spread(n - 1);
      xl.init_sc_widthheight((n - 1) * spacing, HEIGHT - BOTTOM - 20);
      xl.init_FreqDim(FreqDim);
      xl.init_Cal(C);
      xl.timeAxisD.setFont(font);
      xl.fontmet = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics()
         .getFontMetrics(font);
   }

   // AxisCore's label pass (reInitFreqDim, SmartLabel, FoldLabels, SmartHashMarks), then the
   // labels are drawn at half opacity, so a pixel inked by two labels comes out darker.
   private BufferedImage label()
   {
      C.setTime(ch.TStamps[0]);
      for (int i = 0; i < FreqDim.size(); i++) {
         DimensionElement e = (DimensionElement) FreqDim.elementAt(i);
         // field_modulus values come from C, so C must be on the first stamp before this loop.
         e.field_modulus = C.get(e.field);
         e.field_modulus2 = C.get(e.field2);
      }
      xl.SmartLabel();
      xl.FoldLabels(new GridDesc());
      xl.SmartHashMarks();

      BufferedImage img = new BufferedImage(ch.displayWidth, HEIGHT, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2 = img.createGraphics();
      g2.setColor(Color.white);
      g2.fillRect(0, 0, ch.displayWidth, HEIGHT);
      // At half opacity, a pixel inked by two labels comes out darker than one inked once.
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
      xl.drawBuffer(g2, null, true, new GridDesc(), null, null, null);
      return img;
   }

   // Half-opacity black over white is about 128; twice over it is about 64.
   private static void assertNoPixelInkedTwice(BufferedImage img)
   {
      for (int x = 0; x < img.getWidth(); x++)
         for (int y = 0; y < img.getHeight(); y++)
            assertTrue("labels overlap at " + x + "," + y, (img.getRGB(x, y) & 0xff) > 100);
   }

   // Ink on the first label row (below the plot) within 3 pixels of point i.
   private boolean inkOnFirstRowAt(BufferedImage img, int i)
   {
      for (int x = xval_int[i] - 3; x <= xval_int[i] + 3; x++)
         for (int y = HEIGHT - BOTTOM + 1; y < HEIGHT - BOTTOM + xl.fontmet.getHeight(); y++)
            if ((img.getRGB(x, y) & 0xff) < 200)
               return true;
      return false;
   }

   @Test
   public void yearOfMonthsGetsOneLabelPerMonthWithoutOverlap()
   {
      // 30 pixels a month is too narrow for full names, so the label heuristic picks short ones.
      axis(2003, Calendar.JANUARY, 1, Calendar.MONTH, 12, 30, new Font("SansSerif", Font.PLAIN, 11));
      // Index 4 is the MONTH element.
      xl.firstLevelField = 4;
      DimensionElement month = (DimensionElement) FreqDim.elementAt(4);
      month.label = XLabel.LABEL_SHORT_MONTHS;
      month.fieldLabels = new DateFormatSymbols(Locale.US).getShortMonths();

      BufferedImage img = label();
      for (int i = 0; i < 12; i++)
         assertTrue("month " + i, inkOnFirstRowAt(img, i));
      assertNoPixelInkedTwice(img);
   }

   @Test
   public void hourStepAcrossNoonIsOneHour()
   {
      // 10, 11 and 12 o'clock: the 12-hour field goes from 11 to 0 between the last two stamps.
      axis(2003, Calendar.JANUARY, 1, Calendar.HOUR, 13, 30, new Font("SansSerif", Font.PLAIN, 11));
      // Stamps start at midnight one hour apart, so indices 10-12 are 10, 11 and 12 o'clock.
      ch.TStamps = Arrays.copyOfRange(ch.TStamps, 10, 13);
      ch.TStampsCount = 3;
      // The hour field wraps from 11 to 0, so the step must come out as 1, not -11.
      assertEquals(1, xl.estimateTimestampDifference(2));
   }

   @Test
   public void lastOffCycleLabelGivesWayToTheWiderLabelBeforeIt()
   {
      // 22 February to 1 March 2003 labelled every second day, as the heuristic does for days
      // that do not fit: 22, 24, 26, 28, and the off-cycle 1 one point after 28. "28" is wider
      // than the 16 pixels to that point, so the "1" must be left out.
      axis(2003, Calendar.FEBRUARY, 22, Calendar.DATE, 8, 16, new Font("SansSerif", Font.PLAIN, 24));
      xl.firstLevelField = 3;
      ((DimensionElement) FreqDim.elementAt(3)).period = 2;

      BufferedImage img = label();
      // Glyph widths depend on the installed fonts. Other widths skip the test instead of failing
      // it.
      Assume.assumeTrue(xl.fontmet.stringWidth("1") < 16 && xl.fontmet.stringWidth("28") > 16);
      // Point 6 is 28 February, which must still be labelled.
      assertTrue(inkOnFirstRowAt(img, 6));
      assertNoPixelInkedTwice(img);
   }
}
