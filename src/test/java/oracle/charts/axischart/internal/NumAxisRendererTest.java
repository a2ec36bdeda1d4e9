/*
 * Checks how the numeric Y axis turns a data range into round grid steps, string labels and a
 * widened Ymin/Ymax. The helper axis() runs the setup steps in a fixed order, and each test then
 * reads the label strings and the stretched extents. For example, 3..47 becomes 0..50 in steps of
 * 10 (six labels), and 0..3.7e10 becomes 0..4e10 in steps of 5e9.
 */
package oracle.charts.axischart.internal;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import org.junit.Test;

public class NumAxisRendererTest
{
   // The steps AxisCore takes for a vertical Y axis: data extents, grid spacing, then stretch.
   private static NumAxisRenderer axis(double ymin, double ymax)
   {
      NumAxisRenderer y = new NumAxisRenderer();
      // The font metrics must be in place before setAutoSpacing, which takes the label height from
      // them.
      y.yl.fontmet = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics()
         .getFontMetrics(y.yl.numAxisD.getFont());
      y.yAxisMet.assignGlobalMinMax(ymin, ymax);
      y.yg.setAutoSpacing(true, 400, 300, false, 0, 0, y.yl.fontmet.getHeight(), 0, y.yAxisMet);
      // The US locale is set before the stretch so that decimal labels such as "-0.4" use a point.
      y.StretchY.setChartLocale(Locale.US);
      y.StretchY.NumAxisStretch(new Vector(), y.yAxisMet, y.yg.spacing, y.yg.autoSpacing,
                                y.yg.isIntegerLabels, y.yl.numAxisD.getDrawLabel(),
                                y.yl.numAxisD.getNumberFormat(), 250, 300, 400, false, false,
                                new HorizontalLayout(), true);
      return y;
   }

   @Test
   public void rangeNearZeroStartsAtZeroWithRoundSteps()
   {
      NumAxisRenderer y = axis(3, 47);
      assertEquals(Arrays.asList("0", "10", "20", "30", "40", "50"), y.StretchY.vgrid_yString);
      assertEquals(0.0, y.yAxisMet.Ymin, 0.0);
      assertEquals(50.0, y.yAxisMet.Ymax, 0.0);
   }

   @Test
   public void rangeInTheBillionsKeepsRoundStepsAndPadding()
   {
      NumAxisRenderer y = axis(0, 3.7e10);
      assertEquals(Arrays.asList("0", "5000000000", "10000000000", "15000000000", "20000000000",
                                 "25000000000", "30000000000", "35000000000", "40000000000"),
                   y.StretchY.vgrid_yString);
      assertEquals(4e10, y.yAxisMet.Ymax, 0.0);
   }

   @Test
   public void fractionalRangeAcrossZeroGetsDecimalLabels()
   {
      // The range -0.37..0.12 crosses zero with a span under 1, so the steps are 0.1 and every
      // label has one decimal, including "0.0".
      NumAxisRenderer y = axis(-0.37, 0.12);
      assertEquals(Arrays.asList("-0.4", "-0.3", "-0.2", "-0.1", "0.0", "0.1", "0.2"),
                   y.StretchY.vgrid_yString);
      assertEquals(-0.4, y.yAxisMet.Ymin, 1e-9);
      assertEquals(0.2, y.yAxisMet.Ymax, 1e-9);
   }
}
