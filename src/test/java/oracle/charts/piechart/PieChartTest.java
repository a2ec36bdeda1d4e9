/*
 * Draws pie charts and a gauge into images sized from the chart, then samples pixels at points
 * computed from the layout fields XOffset, YOffset and PieDiameter, read only after a draw.
 * threeSlices builds a three-slice PieChartInteractive, MIDDLE holds each sector's middle angle,
 * and pointAt turns such an angle into a pixel. The tests also cover hit-testing, enter and exit
 * tracking and highlighting. Errors are checked against the MsgUtil text prefixed by the failing
 * method's name.
 */
package oracle.charts.piechart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;

import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;

import org.junit.Test;

public class PieChartTest
{
   private static BufferedImage draw(PieChart chart) throws ChartException
   {
      // setSize must come first, since the image takes the chart's width and height.
      BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(),
                                              BufferedImage.TYPE_INT_RGB);
      chart.drawBuffer(image.createGraphics());
      return image;
   }

   // Values 1, 2, 3 give sectors of 60, 120 and 180 degrees, clockwise from 12 o'clock.
   private static PieChartInteractive threeSlices() throws ChartException
   {
      PieChartInteractive pie = new PieChartInteractive();
      pie.setSize(300, 200);
      pie.setSeries(new String[] {"A", "B", "C"}, new double[] {1, 2, 3});
      return pie;
   }

   // Point at half the radius in the middle of a sector; angles counter-clockwise from 3 o'clock.
   private static int[] pointAt(PieChart pie, double degrees)
   {
      // The centre is (XOffset + r, YOffset + r), and y subtracts the sine because image y grows
      // downward. For 60 degrees and r = 80: x = XOffset + 80 + 20, y = YOffset + 80 - 34.6,
      // rounded to YOffset + 45.
      double r = pie.PieDiameter / 2.0;
      double a = Math.toRadians(degrees);
      return new int[] {(int) Math.round(pie.XOffset + r + r / 2 * Math.cos(a)),
                        (int) Math.round(pie.YOffset + r - r / 2 * Math.sin(a))};
   }

   /**
    * Sector middles in pointAt's convention: A spans 0 to 60 clockwise from 12 o'clock, middle 30,
    * so 90 - 30 = 60; B's middle 120 gives -30; C's middle 270 gives -180.
    */
   private static final double MIDDLE[] = {60.0, -30.0, -180.0};

   @Test
   public void slicesStandInTheirSectors() throws ChartException
   {
      PieChartInteractive pie = threeSlices();
      BufferedImage image = draw(pie);

      // A diameter above 100 puts the sample points more than 25 px from the centre.
      assertTrue(pie.PieDiameter > 100);
      for (int i = 0; i < 3; i++)
      {
         int p[] = pointAt(pie, MIDDLE[i]);
         assertEquals("slice " + i, pie.SliceDesc[i].color.getRGB(), image.getRGB(p[0], p[1]));
      }
      int p[] = pointAt(pie, MIDDLE[1]);
      assertEquals(1, pie.getSliceIndex(p[0], p[1]));
      // (1, 1) lies outside the pie, so no slice is found there.
      assertEquals(-1, pie.getSliceIndex(1, 1));
   }

   @Test
   public void pieStandsStillFromItsFirstToItsSecondDraw() throws ChartException
   {
      PieChartInteractive pie = threeSlices();
      draw(pie);
      int first[] = {pie.XOffset, pie.YOffset, pie.PieDiameter};
      draw(pie);
      assertArrayEquals(first, new int[] {pie.XOffset, pie.YOffset, pie.PieDiameter});
   }

   @Test
   public void enterAndExitFireOncePerMove() throws ChartException
   {
      PieChartInteractive pie = threeSlices();
      draw(pie);
      int s1[] = pointAt(pie, MIDDLE[1]);
      int s2[] = pointAt(pie, MIDDLE[2]);
      // Outside, into B, staying in B, across into C, then outside; each step asks exited before
      // entered.
      int path[][] = {{1, 1}, s1, s1, s2, {1, 1}};

      boolean entered[] = new boolean[path.length];
      boolean exited[] = new boolean[path.length];
      for (int i = 0; i < path.length; i++)
      {
         exited[i] = pie.getSliceExited(path[i][0], path[i][1]);
         entered[i] = pie.getSliceEntered(path[i][0], path[i][1]);
      }
      // Enter fires only on arriving in a slice and exit only on leaving one: staying on s1 fires
      // neither, while the B-to-C move fires both.
      assertArrayEquals(new boolean[] {false, true, false, true, false}, entered);
      assertArrayEquals(new boolean[] {false, false, false, true, true}, exited);
   }

   @Test
   public void highlightedSliceDrawnInItsColour() throws ChartException
   {
      PieChartInteractive pie = threeSlices();
      Color c = new Color(10, 200, 90);
      // Slice 1 (B) is highlighted, and slice 0 is sampled as a control that keeps its own colour.
      pie.setSliceHighlight(1, c);
      BufferedImage image = draw(pie);

      int p1[] = pointAt(pie, MIDDLE[1]);
      int p0[] = pointAt(pie, MIDDLE[0]);
      assertEquals(c.getRGB(), image.getRGB(p1[0], p1[1]));
      assertEquals(pie.SliceDesc[0].color.getRGB(), image.getRGB(p0[0], p0[1]));
   }

   @Test
   public void noDataFailsWithCHT001()
   {
      // With no setSeries call there is no data to draw.
      PieChartInteractive pie = new PieChartInteractive();
      pie.setSize(300, 200);
      try
      {
         draw(pie);
         fail("no exception");
      }
      catch (ChartException e)
      {
         assertEquals("drawBuffer(): " + MsgUtil.getMsg("CHT-001"), e.getMessage());
      }
   }

   @Test
   public void gaugeNeedleAtTheLevelAngle() throws ChartException
   {
      Gauge gauge = new Gauge();
      gauge.setSize(300, 200);
      gauge.setGaugeSpan(120);
      gauge.setGaugeLevel(25);
      gauge.setGaugeNeedleColor(Color.red);
      BufferedImage image = draw(gauge);

      // Level 0 is the left end, at 90 + 120/2 = 150 degrees; 25 percent of 120 further right
      // is 120 degrees.
      double cx = gauge.XOffset + gauge.PieDiameter / 2.0;
      double cy = gauge.YOffset + gauge.PieDiameter / 2.0;
      double ux = Math.cos(Math.toRadians(120.0));
      double uy = Math.sin(Math.toRadians(120.0));
      // Farthest distance along the needle reached by any checked red pixel.
      double reach = 0.0;
      for (int x = 0; x < image.getWidth(); x++)
         for (int y = 0; y < image.getHeight(); y++)
         {
            // Red pixels within 6 px of the centre are not checked against the ray.
            if ((image.getRGB(x, y) != Color.red.getRGB()) || (Math.hypot(x - cx, y - cy) < 6))
               continue;
            // distance from the ray at 120 degrees, and how far along it the pixel lies
            double across = Math.abs((x - cx) * uy + (y - cy) * ux);
            double along = (x - cx) * ux - (y - cy) * uy;
            // Each checked pixel must lie within 2.5 px of the ray and ahead of the centre; at 120
            // degrees u = (-0.5, 0.866), so the needle points up and left in the image.
            assertTrue("pixel " + x + "," + y, (across <= 2.5) && (along > 0));
            reach = Math.max(reach, along);
         }
      // The needle must reach beyond 80 percent of the radius.
      assertTrue(reach > gauge.PieDiameter / 2.0 * 0.8);
   }

   @Test
   public void gaugeLevelOutOfRangeLeavesTheLevel() throws ChartException
   {
      Gauge gauge = new Gauge();
      gauge.setGaugeLevel(25);
      try
      {
         // 150 is out of range, so the call must throw CHT-080 and keep the earlier level of 25.
         gauge.setGaugeLevel(150);
         fail("no exception");
      }
      catch (ChartException e)
      {
         assertEquals("setGaugeLevel(): " + MsgUtil.getMsg("CHT-080"), e.getMessage());
      }
      assertEquals(25.0, gauge.getGaugeLevel(), 0.0);
   }
}
