package oracle.charts.axischart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.charts.internal.MsgUtil;
import oracle.charts.svg.SVGChartDocument;
import oracle.charts.types.CandlestickDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.DateString;
import oracle.charts.types.HiLoCloseDesc;
import oracle.charts.types.NumAxisDesc;

import org.junit.Test;

/**
 * Tests of financial, sparse, continuous-axis, empty, bar-icon and subchart series, checked
 * through pixels, image map areas and SVG text.
 */
public class AxisChartSeriesTest
{
   /**
    * The drawing buffer has the chart's own size, so image map coordinates index straight into the
    * pixels.
    */
   static final int W = 400, H = 300;
   static final int RED = Color.red.getRGB(), BLUE = Color.blue.getRGB();

   /**
    * Runnable cannot throw the checked ChartException; this lets the failure cases be written as
    * lambdas.
    */
   interface Call { void run() throws ChartException; }

   private static Date jan(int day)
   {
      // Month 0 is January, and larger days roll forward in 2003: jan(32) is February 1st and
      // jan(60) is March 1st (31 + 28 + 1).
      return new GregorianCalendar(2003, 0, day).getTime();
   }

   // A chart on n daily time stamps from January 1st, 2003.
   private static AxisChart daily(int n) throws ChartException
   {
      Date[] d = new Date[n];
      for (int i = 0; i < n; i++)
         d[i] = jan(1 + i);
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(d);
      return c;
   }

   private static BufferedImage draw(AxisChart c) throws ChartException
   {
      // The image has no alpha, so getRGB returns opaque values that compare equal to
      // Color.getRGB().
      BufferedImage im = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2 = im.createGraphics();
      c.drawBuffer(g2);
      g2.dispose();
      return im;
   }

   private static int[] area(AxisChart c, String series, int i) throws ChartException
   {
      // Each test reads these coordinates only after drawing with image map areas enabled.
      return c.getSeriesImageMapAreaDesc(series).getCoords()[i];
   }

   // The x and y of the SVG text element holding str.
   private static int[] text(String doc, String str)
   {
      // str goes into the pattern as it is, so it must hold no regex metacharacters; only unsigned
      // integer positions match.
      Matcher m = Pattern.compile("<text x=\"(\\d+)\" y=\"(\\d+)\"[^>]*>" + str + "</text>").matcher(doc);
      assertTrue(str, m.find());
      return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
   }

   private static String doc(SVGChartDocument svg)
   {
      return new String(svg.getXMLDocument());
   }

   // The content of the SVG group with the given id, up to its first inner end of group.
   private static String group(String doc, String id)
   {
      // 9 is the length of <g id=" (7) plus "> (2). The id must be present in doc, or the start
      // offset is meaningless.
      int start = doc.indexOf("<g id=\"" + id + "\">") + id.length() + 9;
      // A nested group ends the content early.
      return doc.substring(start, doc.indexOf("</g>", start));
   }

   private static void fails(String key, Call call)
   {
      try {
         call.run();
         // The AssertionError from fail is not a ChartException, so it is not swallowed by the
         // catch below.
         fail("expected " + key);
      } catch (ChartException e) {
         // endsWith skips the method-name prefix the library puts before the message text.
         assertTrue(e.getMessage(), e.getMessage().endsWith(MsgUtil.getMsg(key)));
      }
   }

   @Test
   public void financialSeriesDrawTicksAndBodiesAtTheirValues() throws ChartException
   {
      AxisChart c = daily(3);
      c.setHiLoCloseSeries("H", new double[]{20, 20, 20}, new double[]{0, 0, 0}, new double[]{10, 10, 10});
      c.setOpenHiLoCloseSeries("O", new double[]{35, 35, 35}, new double[]{50, 50, 50},
                               new double[]{30, 30, 30}, new double[]{45, 45, 45});
      c.setCandlestickSeries("C", new double[]{65, 75, 65}, new double[]{80, 80, 80},
                             new double[]{60, 60, 60}, new double[]{75, 65, 75});
      HiLoCloseDesc hlc = new HiLoCloseDesc();
      hlc.setMarkerColor(Color.red);
      hlc.setMarkerWidth(4);
      hlc.setMarkerLength(6);
      c.setSeriesGraphic("H", hlc);
      c.setSeriesColor("O", Color.blue);
      CandlestickDesc cd = new CandlestickDesc();
      cd.setRealBodyColorUp(Color.yellow);
      cd.setRealBodyColorDown(Color.magenta);
      c.setSeriesGraphic("C", cd);
      c.setEnableImageMapArea();
      BufferedImage im = draw(c);

      // The close tick, 4 rows high, is centred on the close value as its image map says.
      int[] h = area(c, "H", 1);
      // The average of h[9] and h[11] is the close tick's y. Adding 2 to h[6] puts xTick inside
      // the 6-pixel tick.
      int yClose = (h[9] + h[11]) / 2, xTick = h[6] + 2;
      // Width 4 gives exactly the rows yClose-2 to yClose+1; the checks below confirm the rows
      // just outside are not red.
      for (int y = yClose - 2; y < yClose + 2; y++)
         assertEquals("close tick row " + y, RED, im.getRGB(xTick, y));
      assertNotEquals(RED, im.getRGB(xTick, yClose - 3));
      assertNotEquals(RED, im.getRGB(xTick, yClose + 2));

      // The open tick reaches left of the bar at the open value, the close tick right of it.
      int[] o = area(c, "O", 1);
      assertEquals(BLUE, im.getRGB(o[2] - 1, (o[3] + o[7]) / 2));
      // For O the open (35) is below the close (45), so at the close height nothing blue lies left
      // of the bar.
      assertNotEquals(BLUE, im.getRGB(o[2] - 1, (o[15] + o[19]) / 2));

      // Bodies take the up colour when the close is above the open, the down colour otherwise.
      int[] up = area(c, "C", 0), down = area(c, "C", 1);
      // Candle 0 opens at 65 and closes at 75, so it is up; candle 1 opens at 75 and closes at 65,
      // so it is down.
      assertEquals(Color.yellow.getRGB(), im.getRGB((up[6] + up[18]) / 2, (up[7] + up[9]) / 2));
      assertEquals(Color.magenta.getRGB(), im.getRGB((down[6] + down[18]) / 2, (down[7] + down[9]) / 2));
   }

   @Test
   public void unequalStockArraysFail() throws ChartException
   {
      AxisChart c = daily(3);
      double[] three = {1, 2, 3}, two = {1, 2};
      // The three-array series reports CHT-191; the four-array series report CHT-190.
      fails("CHT-191", () -> c.setHiLoCloseSeries("H", three, three, two));
      fails("CHT-190", () -> c.setOpenHiLoCloseSeries("O", three, three, two, three));
      fails("CHT-190", () -> c.setCandlestickSeries("C", three, two, three, three));
   }

   @Test
   public void stockSeriesCannotBecomeALine() throws ChartException
   {
      AxisChart c = daily(3);
      c.setHiLoCloseSeries("H", new double[]{3, 3, 3}, new double[]{1, 1, 1}, new double[]{2, 2, 2});
      fails("CHT-270", () -> c.setSeriesGraphType("H", AxisChart.LINE));
   }

   @Test
   public void sparseSeriesOnAContinuousAxisSitAtTheirTimes() throws ChartException
   {
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(jan(1), jan(60));
      c.setYSeriesSparse("S", new Date[]{jan(3), jan(20), jan(32), jan(56)}, new double[]{3, 8, 5, 9});
      c.setEnableImageMapArea();
      draw(c);

      // Points lie along the axis in proportion to their time: days 2, 19, 31 and 55.
      int x0 = area(c, "S", 0)[0], span = area(c, "S", 3)[0] - x0;
      // A wide span keeps the 1-pixel rounding tolerance small next to the spacing being checked.
      assertTrue(span > 200);
      assertEquals(span * 17 / 53.0, area(c, "S", 1)[0] - x0, 1.0);
      assertEquals(span * 29 / 53.0, area(c, "S", 2)[0] - x0, 1.0);
      // Once the x axis is a continuous time range, a plain value series is refused.
      fails("CHT-255", () -> c.setYSeries("Y", new double[]{1, 2}));
   }

   @Test
   public void barsOnAContinuousAxisStayInsideThePlot() throws ChartException
   {
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(jan(1), jan(31));
      c.setYSeriesSparse("S", new Date[]{jan(1), jan(11), jan(21), jan(31)}, new double[]{3, 8, 5, 9});
      c.setSeriesGraphType("S", AxisChart.BAR);
      c.setEnableImageMapArea();
      draw(c);

      // The first and last bars stand inside the plot, as far from its edges as each other.
      int left = c.Ch.border_left, right = W - c.Ch.border_right;
      int first[] = area(c, "S", 0), last[] = area(c, "S", 3);
      assertTrue(first[0] > left && last[2] < right);
      assertEquals(first[0] - left, right - last[2], 2);
   }

   @Test
   public void cumulativeAreasStackOnTheLineBelowAtTheSameTimeAndALoneOneIsDrawn() throws ChartException
   {
      // "Mid" covers days 5 and 7 of "Low"; "Top" covers every day of "Low", so on days 5 and 7
      // it stands on "Mid" and elsewhere on "Low". Mid and Top add one unit each.
      Date[] days = {jan(1), jan(3), jan(5), jan(7), jan(9)};
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(jan(1), jan(11));
      c.setYSeriesSparse("Low", days, new double[]{1, 2, 3, 4, 5});
      c.setYSeriesSparse("Mid", new Date[]{jan(5), jan(7)}, new double[]{1, 1});
      c.setYSeriesSparse("Top", days, new double[]{1, 1, 1, 1, 1});
      for (String s : new String[]{"Low", "Mid", "Top"})
         c.setSeriesGraphType(s, AxisChart.AREA_CUMULATIVE);
      c.setEnableImageMapArea();
      draw(c);

      // The point areas give the stacked tops; one unit is Top's rise over Low on day 1.
      int[] low = new int[5], mid = new int[2], top = new int[5];
      for (int i = 0; i < 5; i++) {
         low[i] = area(c, "Low", i)[1];
         top[i] = area(c, "Top", i)[1];
         if (i < 2)
            mid[i] = area(c, "Mid", i)[1];
      }
      // Screen y grows downward, so a higher value has a smaller y; unit is the pixels per one
      // value unit.
      int unit = low[0] - top[0];
      // With more than 20 pixels per unit, a missed or doubled stack step cannot hide inside
      // rounding.
      assertTrue(unit > 20);
      assertArrayEquals(new int[]{low[2] - unit, low[3] - unit}, mid);
      // Top stands on Low on days 3 and 9, and on Mid on days 5 and 7.
      assertArrayEquals(new int[]{low[1] - unit, mid[0] - unit, mid[1] - unit, low[4] - unit},
                        new int[]{top[1], top[2], top[3], top[4]});

      // A lone cumulative area is filled and outlined like a plain area.
      AxisChart one = daily(4);
      one.setYSeries("A", new double[]{5, 6, 7, 8});
      one.setSeriesGraphType("A", AxisChart.AREA_CUMULATIVE);
      one.setSeriesColor("A", Color.red);
      one.setEnableImageMapArea();
      BufferedImage im = draw(one);
      int[] p = area(one, "A", 1);
      assertEquals(RED, im.getRGB(p[0], p[1]));
      // 20 pixels below the line lies inside the grey fill.
      assertEquals(new Color(200, 200, 200).getRGB(), im.getRGB(p[0], p[1] + 20));
   }

   @Test
   public void sparseAndShiftedSeriesFollowTheMasterStamps() throws ChartException
   {
      AxisChart c = daily(10);
      c.setYSeries("Full", new double[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
      c.setYSeriesSparse("Sparse", new Date[]{jan(2), jan(5), jan(9)}, new double[]{8, 2, 6});
      // Starting at jan(6), index 5, the three values cover master stamps 5 to 7.
      c.setYSeries("Late", new double[]{5, 5, 5}, jan(6));
      c.setUserXLabel(new DateString[]{new DateString(jan(1), "one"), new DateString(jan(5), "five")});
      SVGChartDocument svg = c.getSVGChartDocument();
      svg.setEnableSVG(true);
      c.setEnableImageMapArea();
      draw(c);

      // Sparse points and the shifted series land on the master stamps of their dates.
      int[] sparse = {area(c, "Sparse", 0)[0], area(c, "Sparse", 1)[0], area(c, "Sparse", 2)[0]};
      // jan(2), jan(5) and jan(9) are master indices 1, 4 and 8.
      assertArrayEquals(new int[]{area(c, "Full", 1)[0], area(c, "Full", 4)[0], area(c, "Full", 8)[0]}, sparse);
      assertEquals(area(c, "Full", 5)[0], area(c, "Late", 0)[0]);
      assertEquals(area(c, "Full", 7)[0], area(c, "Late", 2)[0]);

      // The user labels replace the time labels: "five" in the interval after its date, the
      // legend a row below.
      String doc = doc(svg);
      // Splitting on <text gives one more piece than there are text elements, so 2 means exactly
      // the two user labels.
      assertEquals(2, group(doc, "cb_xaxis").split("<text").length - 1);
      int[] five = text(doc, "five");
      assertTrue(five[0] > area(c, "Full", 4)[0] && five[0] < area(c, "Full", 5)[0]);
      assertTrue(text(doc, "Full")[1] - five[1] >= 11);
   }

   @Test
   public void emptySeriesIsALegendEntryBesideTheOtherSeries() throws ChartException
   {
      // Data bars beside an empty line, then beside an empty bar series, on a 0 to 100 axis.
      int[] width = new int[2];
      for (int t = 0; t < 2; t++) {
         AxisChart c = daily(10);
         c.setYSeries("Data", new double[]{40, 60, 40, 60, 40, 60, 40, 60, 40, 60});
         c.setSeriesGraphType("Data", AxisChart.BAR);
         if (t == 0)
            c.setYSeriesEmpty("Later");
         else
            c.setYSeriesEmpty("Later", AxisChart.BAR);
         NumAxisDesc extents = new NumAxisDesc();
         extents.setExtent(0, 100);
         c.setChartAttributes(extents);
         SVGChartDocument svg = c.getSVGChartDocument();
         svg.setEnableSVG(true);
         c.setEnableImageMapArea();
         draw(c);

         // The bar of 60 rises 60% of the way from the 0 label to the 100 label.
         String doc = doc(svg);
         int[] bar = area(c, "Data", 1);
         // Label y values are baselines; the 0 label sits below the 100 label, so their difference
         // is the axis height.
         assertEquals(0.6 * (text(doc, "0")[1] - text(doc, "100")[1]), bar[3] - bar[1], 1.0);
         assertTrue(text(doc, "Later")[1] > bar[3]);
         // An empty series contributes no image map areas.
         assertEquals(0, c.getSeriesImageMapAreaDesc("Later").getCoords().length);
         width[t] = bar[2] - bar[0];
      }
      // The empty bar series takes half of each bar slot.
      assertEquals(width[0] / 2.0, width[1], 1.0);

      // Without extents an empty series cannot be scaled.
      AxisChart c = daily(10);
      c.setYSeries("Data", new double[]{40, 60, 40, 60, 40, 60, 40, 60, 40, 60});
      c.setYSeriesEmpty("Later");
      fails("CHT-141", () -> draw(c));
   }

   @Test
   public void hiLoCloseSeriesDrawsOnLabels() throws ChartException
   {
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(new String[]{"W1", "W2", "W3", "W4", "W5", "W6", "W7", "W8"});
      c.setHiLoCloseSeries("H", new double[]{5, 6, 7, 8, 9, 10, 11, 12}, new double[]{1, 2, 3, 4, 5, 6, 7, 8},
                           new double[]{3, 4, 5, 6, 7, 8, 9, 10});
      c.setSeriesColor("H", Color.red);
      c.setEnableImageMapArea();
      BufferedImage im = draw(c);

      // Each bar runs from low to high with the close tick halfway; the last bar is 7 units higher.
      int[] first = area(c, "H", 0), last = area(c, "H", 7);
      for (int[] a : new int[][]{first, last}) {
         assertEquals((a[1] + a[3]) / 2.0, (a[9] + a[11]) / 2.0, 1.0);
         assertEquals(RED, im.getRGB((a[0] + a[4]) / 2, (a[1] + a[3]) / 2));
      }
      // The last high (12) is 7 units above the first (5), and the first bar spans 4 units (5 -
      // 1), hence 7/4 of the bar length.
      assertEquals(7 / 4.0 * (first[1] - first[3]), first[1] - last[1], 2.0);
      assertTrue(last[0] - first[0] > W / 2);
   }

   @Test
   public void labelSeriesWithALengthDrawsOnlyThatManyValues() throws ChartException
   {
      // The first three of four values draw as the three values alone would.
      AxisChart[] c = {new AxisChart(), new AxisChart()};
      for (AxisChart a : c) {
         a.setSize(W, H);
         a.setXSeries(new String[]{"Q1", "Q2", "Q3", "Q4"});
         a.setEnableImageMapArea();
      }
      // Only the first 3 values count, so the 100 must not stretch the scale.
      c[0].setYSeries("S", new double[]{1, 5, 3, 100}, 3);
      c[1].setYSeries("S", new double[]{1, 5, 3});
      draw(c[0]);
      draw(c[1]);
      assertArrayEquals(c[1].getSeriesImageMapAreaDesc("S").getCoords(),
                        c[0].getSeriesImageMapAreaDesc("S").getCoords());
   }

   @Test
   public void barIconsSitPastTheOuterEndOfVerticalBars() throws ChartException
   {
      AxisChart c = daily(4);
      c.setYSeries("B", new double[]{50, -30, 95, -60});
      c.setSeriesGraphType("B", AxisChart.BAR);
      BufferedImage small = new BufferedImage(10, 8, BufferedImage.TYPE_INT_RGB);
      BufferedImage tall = new BufferedImage(12, 14, BufferedImage.TYPE_INT_RGB);
      for (BufferedImage icon : new BufferedImage[]{small, tall}) {
         Graphics2D g2 = icon.createGraphics();
         g2.setColor(Color.green);
         g2.fillRect(0, 0, icon.getWidth(), icon.getHeight());
         g2.dispose();
      }
      // The tall icon goes on the tallest bar (95), where clipping at the plot edge would show
      // first.
      c.setSeriesBarIcons("B", new BufferedImage[]{small, small, tall, small});
      c.setEnableImageMapArea();
      BufferedImage im = draw(c);

      // Each icon is centred across its bar, 3 pixels above a positive bar or below a negative one.
      int[][] icons = c.getSeriesBarIconImageMapAreaDesc("B").getCoords();
      for (int i = 0; i < 4; i++) {
         int[] bar = area(c, "B", i), icon = icons[i];
         assertEquals(bar[0] + bar[2], icon[0] + icon[2], 1);
         // Even indices are positive bars, with the icon above; odd ones are negative, with the
         // icon below.
         assertEquals(i % 2 == 0 ? bar[1] - 3 : bar[3] + 3, i % 2 == 0 ? icon[3] : icon[1]);
         assertEquals(Color.green.getRGB(), im.getRGB(icon[0] + 1, icon[1] + 1));
      }
      // The tallest bar's icon stays in the plot: the background shows above it as below it.
      int x = icons[2][0] + 2;
      // Matching colours above and below the icon show it was not pushed against or cut by the
      // plot's top edge.
      assertEquals(im.getRGB(x, icons[2][3] + 1), im.getRGB(x, icons[2][1] - 1));
   }

   @Test
   public void whiteSpaceFractionsLeaveRoomAboveAndBelowTheBars() throws ChartException
   {
      // Bars drawn without white space, with a top one and with a bottom one.
      int[][][] bars = new int[3][][];
      for (int t = 0; t < 3; t++) {
         AxisChart c = daily(4);
         c.setYSeries("B", new double[]{-40, 20, 60, 30});
         c.setSeriesGraphType("B", AxisChart.BAR);
         if (t == 1)
            c.setChartTopWhiteSpace(0.25);
         if (t == 2)
            c.setChartBottomWhiteSpace(0.25);
         c.setEnableImageMapArea();
         draw(c);
         bars[t] = c.getSeriesImageMapAreaDesc("B").getCoords();
      }
      // The top of the tallest bar is lower with top white space, the foot of the lowest higher
      // with bottom white space.
      assertTrue(bars[1][2][1] > bars[0][2][1]);
      assertTrue(bars[2][0][3] < bars[0][0][3]);
   }

   @Test
   public void subchartsShareTheHeightAndTheSecondAxisScalesItsSeries() throws ChartException
   {
      AxisChart c = daily(10);
      double[] zigzag = {0, 10, 0, 10, 0, 10, 0, 10, 0, 10};
      c.setYSeries("Price", zigzag);
      c.setYSeries("Pct", new double[]{0, 1000, 0, 1000, 0, 1000, 0, 1000, 0, 1000});
      c.setYSeriesAxis2("Pct");
      // The first subchart name is the main subchart's.
      String main = c.getSubChartNames()[0];
      NumAxisDesc left = new NumAxisDesc(), right = new NumAxisDesc(), volume = new NumAxisDesc();
      left.setExtent(0, 10);
      // Marked as the second axis, this descriptor sets axis 2's extent, while left keeps axis
      // 1's.
      right.setSecondAxis();
      right.setExtent(0, 1000);
      volume.setExtent(0, 10);
      c.setChartAttributes(main, left);
      c.setChartAttributes(main, right);
      c.setSubChart("Volume");
      c.setYSeries("Vol", zigzag);
      c.setChartAttributes("Volume", volume);
      c.setSubChartHeightFraction("Volume", 0.25);
      c.setSubChartSeparatorHeight(20);
      c.setSubChartBoundaryColor(Color.orange);
      c.setSubChartBoundaryEdgeColor(Color.magenta);
      c.setYAxisLabelsOff("Volume");
      SVGChartDocument svg = c.getSVGChartDocument();
      svg.setEnableSVG(true);
      c.setEnableImageMapArea();
      BufferedImage im = draw(c);

      // Pct on the second axis (0 to 1000) lands on Price's points on the first (0 to 10).
      for (int i = 0; i < 10; i++)
         assertArrayEquals(area(c, "Price", i), area(c, "Pct", i));

      // Each subchart loses half the separator; the volume one keeps a quarter of the rest.
      int mainTop = area(c, "Price", 1)[1], mainBottom = area(c, "Price", 0)[1];
      int volTop = area(c, "Vol", 1)[1], volBottom = area(c, "Vol", 0)[1];
      // Each subchart gives up 10 of the 20 separator pixels; adding them back makes volume (h +
      // 10) over (main + volume + 20), which should be 0.25.
      assertEquals(0.25, (volBottom - volTop + 10.0) / (mainBottom - mainTop + volBottom - volTop + 20), 0.01);

      // The separator between them: 18 rows of the boundary colour between two edge rows.
      int orange = 0, magenta = 0, x = (area(c, "Vol", 0)[0] + area(c, "Vol", 1)[0]) / 2;
      for (int y = mainBottom; y <= volTop; y++) {
         orange += im.getRGB(x, y) == Color.orange.getRGB() ? 1 : 0;
         magenta += im.getRGB(x, y) == Color.magenta.getRGB() ? 1 : 0;
      }
      // 18 boundary rows plus 2 edge rows make up the 20-pixel separator.
      assertEquals(18, orange);
      assertEquals(2, magenta);

      // Labels: the second axis on the right, none beside the volume subchart.
      assertTrue(text(doc(svg), "875")[0] > area(c, "Price", 9)[0]);
      Matcher m = Pattern.compile(" y=\"(\\d+)\"").matcher(group(doc(svg), "cb_yaxis"));
      while (m.find())
         assertTrue(Integer.parseInt(m.group(1)) < volTop);
   }
}
