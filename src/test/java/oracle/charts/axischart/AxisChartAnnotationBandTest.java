/*
 * Draws AxisChart instances into 400x300 RGB images and checks where annotations, time bands,
 * number bands and an inside legend land, both in the pixels and in the chart's package-visible
 * layout fields (Ch borders, xval_int, AnnoV, AxisTimeBandHolder). Each test builds a chart with
 * the monthly, month or day helpers and renders it with draw. It then finds a feature by its exact
 * colour with find, or reads single pixels at coordinates taken from those fields. The layout
 * fields are always read after a draw call, because the tests compare them with what that draw
 * painted.
 */
package oracle.charts.axischart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.GregorianCalendar;

import oracle.charts.internal.MsgUtil;
import oracle.charts.types.BevelDesc;
import oracle.charts.types.BevelRectIconDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.FillEdgeDesc;
import oracle.charts.types.NumBandDesc;
import oracle.charts.types.SideIconDesc;
import oracle.charts.types.TimeAxisDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.charts.types.TimeIntervalDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

import org.junit.Test;

public class AxisChartAnnotationBandTest
{
   /**
    * W and H are used both for setSize and for the image in draw, so the chart's border and point
    * coordinates are image pixel coordinates.
    */
   static final int W = 400, H = 300;
   /**
    * Pure colours that find matches exactly, so that the series, the balloon fill and the stem can
    * be told apart in the image.
    */
   static final Color BLUE = Color.blue, BALLOON = Color.yellow, STEM = Color.red;

   private static Date month(int i)
   {
      // GregorianCalendar months are zero-based: month(0) is 1 January 2003 and month(11) is 1
      // December 2003.
      return new GregorianCalendar(2003, i, 1).getTime();
   }

   private static Date day(int d)
   {
      // Day d of January 2003; the weekday test relies on day(10) being a Friday and day(13) the
      // Monday after it.
      return new GregorianCalendar(2003, 0, d).getTime();
   }

   // A 400x300 chart of one rising blue series "S" over twelve months.
   private static AxisChart monthly() throws ChartException
   {
      Date[] d = new Date[12];
      double[] y = new double[12];
      for (int i = 0; i < 12; i++) {
         d[i] = month(i);
         // Values rise from 10 to 21, so month(11) is the series maximum and its balloon is the
         // highest one.
         y[i] = 10 + i;
      }
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(d);
      c.setYSeries("S", y);
      c.setSeriesColor("S", BLUE);
      return c;
   }

   private static BufferedImage draw(AxisChart c) throws ChartException
   {
      // TYPE_INT_RGB has no alpha, so getRGB gives opaque values that equal Color.getRGB of the
      // opaque test colours.
      BufferedImage im = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2 = im.createGraphics();
      // The tests read the chart's layout fields only after this call and match them against the
      // pixels it painted.
      c.drawBuffer(g2);
      g2.dispose();
      return im;
   }

   // Bounding box of the pixels of colour c, or null.
   private static Rectangle find(BufferedImage im, Color c)
   {
      // Columns are scanned left to right, so r.x is the leftmost matching column; adding x + 1, y
      // + 1 stretches the box past each later match, so that pixel lies inside the width and
      // height.
      Rectangle r = null;
      for (int x = 0; x < im.getWidth(); x++)
         for (int y = 0; y < im.getHeight(); y++)
            if (im.getRGB(x, y) == c.getRGB()) {
               if (r == null)
                  r = new Rectangle(x, y, 1, 1);
               else
                  r.add(x + 1, y + 1);
            }
      return r;
   }

   private static AxisCore.AnnoElement anno(AxisChart c, int i)
   {
      // Index i follows the order of the annotations given to setSeriesAnnotations: the bar test
      // expects index 0 for "Peak" and index 1 for "Dip".
      return (AxisCore.AnnoElement) c.AnnoV.elementAt(i);
   }

   @Test
   public void annotationsStandAtTheirPointsAndTheTopBorderGrows() throws Exception
   {
      // By date: the top border grows so the balloon over the highest point clears the title.
      AxisChart c = monthly();
      c.getTitle().setText("Title");
      c.getAnnotationDesc().setBackground(BALLOON);
      c.getAnnotationDesc().setForeground(STEM);
      draw(c);
      // The first draw, still without annotations, records the baseline top border that the second
      // draw must exceed.
      int top = c.Ch.border_top;
      c.setSeriesAnnotations("S", new Date[] {month(11)}, new String[] {"last"});
      BufferedImage im = draw(c);
      assertTrue(c.Ch.border_top > top);
      // The topmost yellow row must lie at or below the title's height, so the balloon does not
      // overlap the title.
      assertTrue(find(im, BALLOON).y >= c.getTitle().getHeight());
      AxisCore.AnnoElement a = anno(c, 0);
      // xmouth is where the stem ends; for an annotation on month(11) it must be the pixel x the
      // chart computed for point 11.
      assertEquals(c.xval_int[11], a.xmouth);
      // Checking the stem colour at the stored mouth pixel ties the AnnoElement coordinates to
      // what was actually painted.
      assertEquals(STEM.getRGB(), im.getRGB(a.xmouth, a.ymouth));

      // By x-axis index: the last label is accepted, one past it is CHT-221.
      AxisChart l = new AxisChart();
      l.setSize(W, H);
      l.setXSeries(new String[] {"a", "b", "c", "d"});
      l.setYSeries("S", new double[] {1, 4, 2, 3});
      // Four labels give valid indices 0 to 3, so 3 is the last one accepted.
      l.setSeriesAnnotations("S", new int[] {3}, new String[] {"d"});
      draw(l);
      assertEquals(l.xval_int[3], anno(l, 0).xmouth);
      try {
         l.setSeriesAnnotations("S", new int[] {4}, new String[] {"past"});
         fail();
      } catch (ChartException e) {
         // The message is the method name, the CHT-221 text and then "0".
         assertEquals("setSeriesAnnotations(): " + MsgUtil.getMsg("CHT-221") + "0", e.getMessage());
      }

      // By x value, with a right border wider than the left one: the balloon of the first point
      // is kept at the left plot edge, not pushed right by the right border.
      AxisChart n = new AxisChart();
      n.setSize(W, H);
      n.setBorderRight(80);
      // A numeric x axis from 0 to 10; the next line gives points (0,1), (2,5), (5,3) and (9,8).
      n.setXSeries(0, 10, null);
      n.setYSeries("S", new double[] {0, 2, 5, 9}, new double[] {1, 5, 3, 8});
      n.getAnnotationDesc().setBackground(BALLOON);
      n.setSeriesAnnotations("S", new double[] {0.1}, new String[] {"first"});
      im = draw(n);
      // The balloon's left edge must lie within 10 pixels of the stem x, even with the 80-pixel
      // right border set above.
      assertTrue(Math.abs(find(im, BALLOON).x - anno(n, 0).xmouth) < 10);
   }

   @Test
   public void timeAndNumberBandsInTheBackgroundAndForeground() throws Exception
   {
      // Plain intervals behind the series, and a number band 12 to 14 with a red top border.
      AxisChart c = monthly();
      TimeBandDesc tb = new TimeBandDesc();
      tb.setColor(Color.green);
      tb.setTimeBandIntervals(new TimeIntervalDesc[] {new TimeIntervalDesc(month(2), month(4))});
      c.setChartAttributes(tb);
      NumBandDesc nb = new NumBandDesc();
      nb.setColor(Color.pink);
      nb.setLow(12);
      nb.setHigh(14);
      // Border index 0 is the border the test checks just above the band's top row.
      nb.setBorderWidth(0, 2);
      nb.setBorderColor(0, Color.red);
      c.setNumBand(nb);
      BufferedImage im = draw(c);
      // Elements 0 and 1 are the pixel x of the band's start and end, here month(2) and month(4).
      int[] band = c.AxisTimeBandHolder.AxisTimebands_int;
      int mid = (band[0] + band[1]) / 2;
      // Five rows below the top border, the middle of the band shows green, so the band fills the
      // plot from its top.
      assertEquals(Color.green.getRGB(), im.getRGB(mid, c.Ch.border_top + 5));
      // Blue still appears in the band's middle column, so the series is drawn over the background
      // band.
      assertNotNull(find(im.getSubimage(mid, 0, 1, H), BLUE));
      // Five pixels right of the time band only the number band is pink, so its top row is found
      // without the green band in the way.
      Rectangle pink = find(im.getSubimage(band[1] + 5, 0, 1, H), Color.pink);
      // The row just above the pink fill must be the red border.
      assertEquals(Color.red.getRGB(), im.getRGB(band[1] + 5, pink.y - 1));

      // A visual interval over the series: a raised bevel with a centred icon; side icons in the
      // margins, a plain fill at the left and a bevel at the right.
      AxisChart v = monthly();
      TimeBandDesc tv = new TimeBandDesc();
      TimeIntervalVisualDesc vi = new TimeIntervalVisualDesc(new TimeIntervalDesc(month(2), month(4)));
      BevelDesc bevel = new BevelDesc();
      bevel.setBaseColor(Color.orange);
      BufferedImage icon = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
      Graphics2D ig = icon.createGraphics();
      ig.setColor(Color.magenta);
      ig.fillRect(0, 0, 8, 8);
      ig.dispose();
      vi.getBevelRectIconDesc().setBevelDesc(bevel);
      vi.getBevelRectIconDesc().setIcon(icon);
      tv.setTimeBandIntervalsVisual(new TimeIntervalVisualDesc[] {vi});
      SideIconDesc side = new SideIconDesc();
      BevelRectIconDesc left = new BevelRectIconDesc(), right = new BevelRectIconDesc();
      FillEdgeDesc fill = new FillEdgeDesc();
      fill.setColor(Color.cyan);
      left.setFillEdgeDesc(fill);
      right.setBevelDesc(bevel);
      side.setLeftBevelRectIconDesc(left);
      side.setRightBevelRectIconDesc(right);
      // The side icons are 6 pixels wide, so a sample 3 pixels outside the plot edge falls inside
      // them.
      side.setWidth(6);
      tv.setSideIconDesc(side);
      // Foreground rendering puts the interval over the series, which the check on blue below
      // depends on.
      tv.setRenderInForeground(true);
      v.setChartAttributes(tv);
      im = draw(v);
      band = v.AxisTimeBandHolder.AxisTimebands_int;
      mid = (band[0] + band[1]) / 2;
      // The icon spans about mid - 4 to mid + 4, so mid + 6 lies off it and shows the orange bevel
      // base.
      assertEquals(Color.orange.getRGB(), im.getRGB(mid + 6, v.Ch.border_top + 5));
      // No blue in that column: the foreground interval hides the series.
      assertNull(find(im.getSubimage(mid + 6, 0, 1, H), BLUE));
      Rectangle ic = find(im, Color.magenta);
      // The magenta icon's left edge must be within 1 pixel of mid - 4, that is, the 8-pixel icon
      // is centred on the interval.
      assertEquals(mid - 4, ic.x, 1);
      assertEquals(8, ic.width);
      // Row halfway down the plot; with border_top 30 and border_bottom 40 it is 30 + (300 - 40 -
      // 30) / 2 = 145.
      int centre = v.Ch.border_top + (H - v.Ch.border_bottom - v.Ch.border_top) / 2;
      // Three pixels left of the plot edge lies inside the left side icon, whose plain fill is
      // cyan.
      assertEquals(Color.cyan.getRGB(), im.getRGB(v.Ch.border_left - 3, centre));
      // Three pixels right of the plot edge lies inside the right side icon, whose bevel base is
      // orange.
      assertEquals(Color.orange.getRGB(), im.getRGB(W - v.Ch.border_right + 3, centre));
   }

   @Test
   public void stemsEndOnTheLinePointsOfAChartWithBars() throws Exception
   {
      // The bars make the chart draw every series half an interval to the right.
      AxisChart c = monthly();
      c.setYSeries("B", new double[] {1, 2, 3, 1, 2, 3, 1, 2, 3, 1, 2, 3});
      c.setSeriesGraphType("B", AxisChart.BAR);
      // The image map is turned on so that getSeriesImageMapAreaDesc can give the drawn point
      // positions.
      c.setEnableImageMapArea();
      c.setSeriesAnnotations("S", new Date[] {month(5), month(8)}, new String[] {"Peak", "Dip"});
      draw(c);
      // Each row holds one point of "S", with its pixel x in element 0.
      int[][] points = c.getSeriesImageMapAreaDesc("S").getCoords();
      assertEquals(points[5][0], anno(c, 0).xmouth);
      assertEquals(points[8][0], anno(c, 1).xmouth);

      // On a category bar chart the stem ends on its own bar and the balloon stands over it.
      AxisChart b = new AxisChart();
      b.setSize(W, H);
      b.setXSeries(new String[] {"A", "B", "C", "D", "E", "F"});
      b.setYSeries("S", new double[] {3, 5, 2, 6, 4, 5});
      b.setSeriesGraphType("S", AxisChart.BAR);
      b.setEnableImageMapArea();
      b.setSeriesAnnotations("S", new int[] {1}, new String[] {"One"});
      draw(b);
      // A bar row is x1, y1, x2, y2, so its middle x is (bar[0] + bar[2]) / 2.
      int[] bar = b.getSeriesImageMapAreaDesc("S").getCoords()[1];
      assertEquals((bar[0] + bar[2]) / 2.0, anno(b, 0).xmouth, 1);
      // The balloon's horizontal extent must overlap the bar's, so it stands over its own bar.
      assertTrue(anno(b, 0).rectXMin < bar[2] && anno(b, 0).rectXMax > bar[0]);
   }

   @Test
   public void balloonsGetRoomWithoutATitle() throws Exception
   {
      AxisChart c = monthly();
      c.getAnnotationDesc().setBackground(BALLOON);
      c.setSeriesAnnotations("S", new Date[] {month(11)}, new String[] {"last"});
      BufferedImage im = draw(c);
      // The balloon's fill starts below its outline, so the outline is inside the image too.
      assertTrue(find(im, BALLOON).y > 0);
   }

   @Test
   public void bandsOnARegularDateAxisLieBetweenTheirDatesPoints() throws Exception
   {
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      // Days 1, 2, 3, 11 and 12 leave a gap between the third and fourth points.
      c.setXSeries(new Date[] {day(1), day(2), day(3), day(11), day(12)});
      c.setYSeries("S", new double[] {1, 2, 3, 4, 5});
      TimeBandDesc tb = new TimeBandDesc();
      tb.setTimeBandIntervals(new TimeIntervalDesc[] {new TimeIntervalDesc(day(2), day(3))});
      c.setChartAttributes(tb);
      draw(c);
      int[] band = c.AxisTimeBandHolder.AxisTimebands_int;
      // The band from day(2) to day(3) must start and end at the pixel x of points 1 and 2.
      assertEquals(c.xval_int[1], band[0]);
      assertEquals(c.xval_int[2], band[1]);

      // Weekdays 6 to 17 January 2003: the weekend lies between Friday 10 and Monday 13.
      AxisChart w = new AxisChart();
      w.setSize(W, H);
      TimeAxisDesc days = new TimeAxisDesc();
      // A day-of-week axis; no TimeBandDesc is set on this chart.
      days.setDayOfWeek(true);
      w.setChartAttributes(days);
      w.setXSeries(new Date[] {day(6), day(7), day(8), day(9), day(10),
                               day(13), day(14), day(15), day(16), day(17)});
      w.setYSeries("S", new double[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
      draw(w);
      band = w.AxisTimeBandHolder.AxisTimebands_int;
      // After drawing, the test expects the band holder to span from the Friday point (index 4) to
      // the Monday point (index 5).
      assertEquals(w.xval_int[4], band[0]);
      assertEquals(w.xval_int[5], band[1]);
   }

   @Test
   public void legendMovedInsideKeepsNoRoomOutside() throws Exception
   {
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(new String[] {"a", "b", "c", "d"});
      c.setYSeries("S", new double[] {1, 4, 2, 3});
      c.setYSeries("T", new double[] {2, 1, 3, 2});
      draw(c);
      // Bottom border with the legend outside, as a baseline for the check after moving it inside.
      int bottom = c.Ch.border_bottom;
      c.getLegendDesc().setLegendInside(true);
      c.getLegendDesc().setLegendBackground(Color.cyan);
      BufferedImage im = draw(c);
      assertTrue(c.Ch.border_bottom < bottom);
      // The rows the outside legend took now belong to the plot, and the legend stands inside it.
      assertEquals(c.getPlotBackground().getRGB(), im.getRGB(W - 60, H - bottom + 3));
      Rectangle legend = find(im, Color.cyan);
      // The cyan legend box must lie right of the left border and end above the bottom border,
      // that is, inside the plot.
      assertTrue(legend.x > c.Ch.border_left && legend.y + legend.height < H - c.Ch.border_bottom);
   }
}
