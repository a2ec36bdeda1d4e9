/*
 * Tests for AxisChart that draw each chart into an RGB image, then check pixel colours, the image
 * map coordinates and the SVG document it produced. Each test follows one order: set the size, the
 * x series, the y series and their attributes, enable image maps or SVG, draw, and only then read
 * coordinates or the XML, since both are filled in during drawing. The pixel helpers find the
 * bounding box of a colour or count its pixels. The DOM helpers find a group by id and count
 * shapes with a given attribute. Failure tests compare whole exception messages with catalog text
 * fetched through MsgUtil by key.
 */
package oracle.charts.axischart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.charts.internal.MsgUtil;
import oracle.charts.svg.SVGChartDocument;
import oracle.charts.types.ChartException;
import oracle.charts.types.TimeAxisDesc;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AxisChartTest
{
   private static final int W = 300;
   private static final int H = 200;

   /**
    * The image is sized from the chart's own width and height rather than W and H, so a chart
    * resized later, as in the legend test, still fits the buffer.
    */
   private static BufferedImage draw(AxisChart c) throws ChartException
   {
      BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
      c.drawBuffer(img.createGraphics());
      return img;
   }

   /**
    * Each stamp is the first day of a month from January 2003 on; a lenient GregorianCalendar
    * rolls month 12 and beyond into the next year, so months(6) gives January to June.
    */
   private static Date[] months(int n)
   {
      Date d[] = new Date[n];
      for (int i = 0; i < n; i++)
         d[i] = new GregorianCalendar(2003, Calendar.JANUARY + i, 1).getTime();
      return d;
   }

   // Series A (red) and B (blue) of the given type over the x series already set.
   private static void twoSeries(AxisChart c, double a[], double b[], int type) throws ChartException
   {
      // Both series are created before their type and colour are set; setting an attribute on a
      // series that does not exist yet raises CHT-101, as the last test shows.
      c.setYSeries("A", a);
      c.setYSeries("B", b);
      c.setSeriesGraphType("A", type);
      c.setSeriesGraphType("B", type);
      c.setSeriesColor("A", Color.red);
      c.setSeriesColor("B", Color.blue);
   }

   // Bounding box of the pixels of colour c, or null.
   private static Rectangle box(BufferedImage img, Color c)
   {
      // r stays null until the first matching pixel, so an absent colour returns null. Adding 1x1
      // rectangles makes the box include its last pixel: matches at x = 5 and x = 9 give x = 5,
      // width 5.
      Rectangle r = null;
      for (int y = 0; y < img.getHeight(); y++)
         for (int x = 0; x < img.getWidth(); x++)
            if (img.getRGB(x, y) == c.getRGB())
            {
               if (r == null)
                  r = new Rectangle(x, y, 1, 1);
               else
                  r.add(new Rectangle(x, y, 1, 1));
            }
      return r;
   }

   // Pixels of colour c in r.
   private static int count(BufferedImage img, Rectangle r, Color c)
   {
      int n = 0;
      // The loop runs over r half-open; r must lie inside the image or getRGB throws.
      for (int y = r.y; y < r.y + r.height; y++)
         for (int x = r.x; x < r.x + r.width; x++)
            if (img.getRGB(x, y) == c.getRGB())
               n++;
      return n;
   }

   private static int rgb(BufferedImage img, int xy[])
   {
      return img.getRGB(xy[0], xy[1]);
   }

   // Middle of a rectangle area {x0, y0, x1, y1}.
   private static int[] mid(int r[])
   {
      // Integer division truncates: {10, 20, 15, 31} gives {12, 25}.
      return new int[] {(r[0] + r[2]) / 2, (r[1] + r[3]) / 2};
   }

   @Test
   public void timeSeriesFromDatesOrFrequencyInEachGraphType() throws ChartException
   {
      int types[] = {AxisChart.LINE, AxisChart.AREA, AxisChart.AREA_CUMULATIVE,
                     AxisChart.BAR, AxisChart.BAR_STACKED, AxisChart.POINT};
      double a[] = {5, 6, 7, 8, 9, 10};
      double b[] = {1, 2, 1, 2, 1, 2};
      // Each graph type is drawn twice, once from a date array and once from a monthly frequency
      // rule. The two images must match pixel for pixel.
      for (int t = 0; t < types.length; t++)
      {
         int type = types[t];
         BufferedImage img[] = new BufferedImage[2];
         AxisChart c = null;
         for (int rule = 0; rule < 2; rule++)
         {
            // c ends up holding the rule 1 chart; its coordinates are used with img[0] because the
            // two images were just shown to be identical.
            c = new AxisChart();
            c.setSize(W, H);
            if (rule == 0)
               c.setXSeries(months(6));
            else
               c.setXSeries(Calendar.MONTH, months(6)[0], months(6)[5]);
            twoSeries(c, a, b, type);
            c.setEnableImageMapArea();
            img[rule] = draw(c);
         }
         // The monthly rule gives the same six months as the date array.
         assertArrayEquals("type " + type, img[0].getRGB(0, 0, W, H, null, 0, W),
                           img[1].getRGB(0, 0, W, H, null, 0, W));

         // Index 2 is the third point, where A is 7 and B is 1.
         int pa[] = c.getSeriesImageMapAreaDesc("A").getCoords()[2];
         int pb[] = c.getSeriesImageMapAreaDesc("B").getCoords()[2];
         switch (type)
         {
            case AxisChart.BAR:
            case AxisChart.BAR_STACKED:
               // The middle of a bar's rectangle is inside its fill, so it takes the series
               // colour.
               assertEquals("type " + type, Color.red.getRGB(), rgb(img[0], mid(pa)));
               assertEquals("type " + type, Color.blue.getRGB(), rgb(img[0], mid(pb)));
               break;
            case AxisChart.POINT:
               // markers take the marker colour; no line joins them
               assertEquals(new Color(0, 0, 0x99).getRGB(), rgb(img[0], pa));
               assertEquals(new Color(0, 0, 0x99).getRGB(), rgb(img[0], pb));
               // The pixel halfway between two markers shows the plot background rather than a
               // line colour.
               int next[] = c.getSeriesImageMapAreaDesc("A").getCoords()[3];
               assertEquals(c.getPlotBackground().getRGB(),
                            img[0].getRGB((pa[0] + next[0]) / 2, (pa[1] + next[1]) / 2));
               break;
            default:
               assertEquals("type " + type, Color.red.getRGB(), rgb(img[0], pa));
               assertEquals("type " + type, Color.blue.getRGB(), rgb(img[0], pb));
         }
         if (type == AxisChart.AREA || type == AxisChart.AREA_CUMULATIVE)
            // filled with the area colour below both lines
            assertEquals(new Color(200, 200, 200).getRGB(),
                         img[0].getRGB(pa[0], Math.max(pa[1], pb[1]) + 6));
         if (type == AxisChart.AREA_CUMULATIVE || type == AxisChart.BAR_STACKED)
            // B (1) stands on A (7): B's top is above A's
            assertTrue("type " + type, pb[1] < pa[1]);
      }
   }

   @Test
   public void hourFieldSetOnOneTimeAxisLeavesOtherAxesAlone() throws ChartException
   {
      String svg[] = new String[2];
      for (int i = 0; i < 2; i++)
      {
         TimeAxisDesc t = new TimeAxisDesc();
         // Only the first chart's axis description switches the hour field to HOUR_OF_DAY; the
         // stamps run from 12:00 to 17:00, so the last one reads 17 there and 5 under the default.
         if (i == 0)
            t.setField(TimeAxisDesc.HOUR, Calendar.HOUR_OF_DAY);
         Date d[] = new Date[6];
         for (int h = 0; h < 6; h++)
            d[h] = new GregorianCalendar(2003, Calendar.JANUARY, 1, 12 + h, 0).getTime();
         AxisChart c = new AxisChart();
         c.setSize(W, H);
         c.setXSeries(d);
         c.setYSeries("A", new double[] {10, 20, 30, 40, 50, 60});
         c.setChartAttributes(t);
         // SVG must be enabled before drawing for the XML document to be filled in.
         c.getSVGChartDocument().setEnableSVG(true);
         draw(c);
         svg[i] = new String(c.getSVGChartDocument().getXMLDocument());
      }
      // 24-hour labels on the first chart's axis only; the second keeps the 12-hour default
      assertTrue(svg[0].contains(">17</text>"));
      assertTrue(svg[1].contains(">5</text>") && !svg[1].contains(">17</text>"));
   }

   @Test
   public void continuousTimeAxisMarksThinOutAsTheSpanGrows() throws ChartException
   {
      // Hourly marks every 8 hours over 8 days, every 12 hours over 15 days.
      int days[] = {8, 15};
      long hours[] = new long[2];
      for (int i = 0; i < 2; i++)
      {
         AxisChart c = new AxisChart();
         c.setSize(W, H);
         c.setXSeries(new GregorianCalendar(2003, 0, 1).getTime(), new GregorianCalendar(2003, 0, 1 + days[i]).getTime());
         // The gap between the first two axis stamps, in milliseconds divided by 3,600,000, gives
         // hours; they are read right after setXSeries, with no drawing needed.
         hours[i] = (c.Ch.TStamps[1].getTime() - c.Ch.TStamps[0].getTime()) / 3600000;
      }
      assertArrayEquals(new long[] {8, 12}, hours);
   }

   @Test
   public void secondStampsAreLabelledAfterARejectedUnitCount() throws ChartException
   {
      // Two minutes of one-second stamps, given after a frequency call refused -1 units.
      Date d[] = new Date[120];
      double y[] = new double[120];
      for (int i = 0; i < d.length; i++)
      {
         // Seconds 60 to 119 roll into 10:01 through the lenient calendar; y is a sawtooth from 0
         // to 6.
         d[i] = new GregorianCalendar(2003, 0, 1, 10, 0, i).getTime();
         y[i] = i % 7;
      }
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      try
      {
         // A unit count of -1 is refused, and the message carries the method name as a prefix.
         c.setXSeries(Calendar.SECOND, d[0], d[119], -1);
         fail();
      }
      catch (ChartException e)
      {
         assertEquals("setXSeries(): " + MsgUtil.getMsg("CHT-152"), e.getMessage());
      }
      // The chart stays usable after the refused call.
      c.setXSeries(d);
      c.setYSeries("A", y);
      SVGChartDocument svg = c.getSVGChartDocument();
      svg.setEnableSVG(true);
      draw(c);
      String doc = new String(svg.getXMLDocument());
      // The x-axis group runs up to its first end tag; it must hold at least one text label.
      String xaxis = doc.substring(doc.indexOf("<g id=\"cb_xaxis\">"));
      assertTrue(xaxis.substring(0, xaxis.indexOf("</g>")).contains("<text"));
   }

   @Test
   public void categoryBarsVerticalAndHorizontalWithPointLabels() throws ChartException
   {
      for (int o = 0; o < 2; o++)
      {
         AxisChart c = new AxisChart();
         c.setSize(W, H);
         c.setXSeries(new String[] {"North", "South", "East"});
         twoSeries(c, new double[] {3, 5, 2}, new double[] {1, 2, 4}, AxisChart.BAR);
         if (o == 1)
            c.setChartOrientation(AxisChart.HORIZONTAL);
         c.setSeriesPointLabels("A");
         c.setEnableImageMapArea();
         BufferedImage img = draw(c);

         int bars[][] = c.getSeriesImageMapAreaDesc("A").getCoords();
         int south[] = bars[1];
         assertEquals(Color.red.getRGB(), rgb(img, mid(south)));
         // The bar of 5 is 5/3 the bar of 3, along y when vertical, along x when horizontal.
         int k = (o == 0) ? 1 : 0;
         double ratio = (double) (bars[1][k + 2] - bars[1][k]) / (bars[0][k + 2] - bars[0][k]);
         assertEquals(5.0 / 3, ratio, 0.05);
         // The label "5" stands past the bar's end: above it, or right of it.
         Rectangle label = (o == 0)
            ? new Rectangle(south[0], south[1] - 14, south[2] - south[0], 13)
            : new Rectangle(south[2] + 1, south[1], 14, south[3] - south[1]);
         assertTrue("orientation " + o, count(img, label, Color.black) > 5);
      }
   }

   @Test
   public void horizontalPointLabelsOfTheLongestBarFitBesideAShorterLabelledSeries() throws ChartException
   {
      // A's longest bar is its last; B, labelled too, has only two points.
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setChartOrientation(AxisChart.HORIZONTAL);
      c.setXSeries(new String[] {"a", "b", "c", "d"});
      // B has only two values against four labels, yet A's last label must still be drawn.
      twoSeries(c, new double[] {10, 20, 30, 90}, new double[] {5, 6}, AxisChart.BAR);
      c.setSeriesPointLabels("A");
      c.setSeriesPointLabels("B");
      c.setEnableImageMapArea();
      BufferedImage img = draw(c);

      // The label "90" stands right of its bar, inside the chart.
      int bar[] = c.getSeriesImageMapAreaDesc("A").getCoords()[3];
      // The strip runs from just right of the 90 bar to the chart's right edge.
      Rectangle label = new Rectangle(bar[2] + 1, bar[1], W - bar[2] - 1, bar[3] - bar[1]);
      assertTrue(count(img, label, Color.black) > 5);
   }

   @Test
   public void numericXPutsPointsAtTheirXValues() throws ChartException
   {
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(0, 10, NumberFormat.getInstance());
      // This overload takes x values and then y values, so points are placed by x rather than by
      // index.
      c.setYSeries("A", new double[] {0, 2.5, 5, 10}, new double[] {1, 4, 2, 3});
      c.setYSeries("B", new double[] {1, 9}, new double[] {3, 1});
      c.setSeriesColor("A", Color.red);
      c.setSeriesColor("B", Color.blue);
      c.setEnableImageMapArea();
      BufferedImage img = draw(c);

      int a[][] = c.getSeriesImageMapAreaDesc("A").getCoords();
      int b[][] = c.getSeriesImageMapAreaDesc("B").getCoords();
      // x0 is the pixel of x = 0 and span reaches A's last point at x = 10. So 2.5, 5, 1 and 9
      // land at one quarter, one half, one tenth and nine tenths of the span.
      double x0 = a[0][0];
      double span = a[3][0] - x0;
      assertEquals(x0 + span / 4, a[1][0], 1);
      assertEquals(x0 + span / 2, a[2][0], 1);
      assertEquals(x0 + span / 10, b[0][0], 1);
      assertEquals(x0 + span * 9 / 10, b[1][0], 1);
      assertEquals(Color.red.getRGB(), rgb(img, a[1]));
      // The midpoint of B's two points lies on the line joining them, so it carries B's colour.
      assertEquals(Color.blue.getRGB(), img.getRGB((b[0][0] + b[1][0]) / 2, (b[0][1] + b[1][1]) / 2));
   }

   @Test
   public void titlesBackgroundEdgeAndBordersStandWhereSet() throws ChartException
   {
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(new String[] {"North", "South", "East"});
      twoSeries(c, new double[] {3, 5, 2}, new double[] {1, 2, 4}, AxisChart.LINE);
      c.getTitle().setText("Title");
      c.getTitle().setColor(Color.green);
      c.getSubtitle().setText("Subtitle");
      c.getSubtitle().setColor(Color.magenta);
      c.getFootnote().setText("Foot");
      c.getFootnote().setColor(Color.orange);
      c.getFootnote().setAlignment(2);
      c.setBackground(Color.yellow);
      c.setEdgeColor(Color.cyan);
      c.setBorderLeft(60);
      c.setBorderRight(40);
      BufferedImage img = draw(c);

      // Each box assumes its colour appears nowhere but in that text.
      Rectangle title = box(img, Color.green);
      Rectangle sub = box(img, Color.magenta);
      Rectangle foot = box(img, Color.orange);
      // title, then subtitle, centred at the top; the footnote at the bottom right, the legend
      // making way for it
      assertEquals(W / 2, title.getCenterX(), 3);
      assertEquals(W / 2, sub.getCenterX(), 3);
      assertTrue(title.y + title.height <= sub.y);
      assertEquals(W, foot.x + foot.width, 3);
      assertTrue(foot.y > H * 3 / 4);
      // the plot lies between the borders and below the titles
      Rectangle plot = box(img, c.getPlotBackground());
      // The plot background's box starts at the left border of 60 and ends 40 short of the right
      // edge.
      assertEquals(60, plot.x, 1);
      assertEquals(W - 40, plot.x + plot.width, 1);
      assertTrue(sub.y + sub.height <= plot.y);
      // The edge colour holds the outermost columns; three pixels in, the chart background shows.
      assertEquals(Color.cyan.getRGB(), img.getRGB(0, H / 2));
      assertEquals(Color.cyan.getRGB(), img.getRGB(W - 1, H / 2));
      assertEquals(Color.yellow.getRGB(), img.getRGB(3, H / 2));
   }

   @Test
   public void legendBelowThePlotTakesOneRowWhenItsColumnsJustFit() throws ChartException
   {
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(new String[] {"North", "South", "East"});
      twoSeries(c, new double[] {3, 5, 2}, new double[] {1, 2, 4}, AxisChart.LINE);
      c.setYSeries("C", new double[] {2, 2, 2});
      c.setYSeries("D", new double[] {4, 4, 4});
      c.getLegendDesc().setLegendBackground(Color.cyan);
      c.setEnableImageMapArea();
      BufferedImage img = draw(c);
      Rectangle plot = box(img, c.getPlotBackground());
      assertTrue(box(img, Color.cyan).y >= plot.y + plot.height);

      // Room for exactly four columns: the four items stand in one row, not three and one.
      int items[][] = c.getLegendDesc().getLegendImageMapAreaDesc().getCoords();
      // The column width is the horizontal step between the first two legend items.
      int column = items[1][0] - items[0][0];
      // A width of four and a half columns leaves room for exactly four columns.
      c.setSize(4 * column + column / 2, H);
      draw(c);
      items = c.getLegendDesc().getLegendImageMapAreaDesc().getCoords();
      // All four items share the first item's y, so they lie in one row.
      for (int i = 1; i < 4; i++)
         assertEquals(items[0][1], items[i][1]);
   }

   @Test
   public void eastBaselineAlignmentTakesNoRoomWithoutAnOutsideLegend() throws ChartException
   {
      // A lone series draws no outside legend: its longest horizontal bar ends where it does
      // under the default alignment.
      int end[] = new int[2];
      for (int i = 0; i < 2; i++)
      {
         AxisChart c = new AxisChart();
         c.setSize(W, H);
         c.setChartOrientation(AxisChart.HORIZONTAL);
         c.setXSeries(new String[] {"North", "South"});
         c.setYSeries("A", new double[] {3, 5});
         c.setSeriesGraphType("A", AxisChart.BAR);
         // Only the second chart changes the alignment; the first keeps the default.
         if (i == 1)
            c.getLegendDesc().setLegendAlignment(oracle.charts.types.LegendDesc.EASTBASELINE);
         c.setEnableImageMapArea();
         draw(c);
         // Item 1 is the bar of 5, the longest; index 2 is its right x.
         end[i] = c.getSeriesImageMapAreaDesc("A").getCoords()[1][2];
      }
      assertEquals(end[0], end[1]);
   }

   @Test
   public void svgDocumentHoldsTheChartGroupsAndSeriesShapes() throws Exception
   {
      AxisChart c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(months(6));
      twoSeries(c, new double[] {5, 6, 7, 8, 9, 10}, new double[] {1, 2, 1, 2, 1, 2}, AxisChart.LINE);
      c.setSeriesGraphType("B", AxisChart.BAR);
      c.getTitle().setText("Sales");
      SVGChartDocument svg = c.getSVGChartDocument();
      svg.setEnableSVG(true);
      svg.setDocumentSize(W, H);
      draw(c);

      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      // This Apache parser feature stops the parser from fetching the external DTD. setFeature
      // throws if the parser does not support it, which the throws clause of the test allows.
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Document doc = f.newDocumentBuilder().parse(
         new InputSource(new StringReader(new String(svg.getXMLDocument()))));

      // B's six bars are the blue rects; A's line is the single red polyline.
      Element coords = group(doc, "cb_coords");
      assertEquals(6, count(coords, "rect", "fill", "#0000ff"));
      assertEquals(1, count(coords, "polyline", "stroke", "#ff0000"));
      assertEquals("Sales", group(doc, "cb_titles").getTextContent().trim());
      // Each named group must exist; group returns null for a missing id.
      for (String id : new String[] {"cb_background", "cb_xaxis", "cb_yaxis", "cb_legend"})
         assertNotNull(id, group(doc, id));
   }

   private static Element group(Document doc, String id)
   {
      // getElementsByTagName walks every descendant in document order, so the first g with the id
      // wins.
      NodeList groups = doc.getElementsByTagName("g");
      for (int i = 0; i < groups.getLength(); i++)
         if (id.equals(((Element) groups.item(i)).getAttribute("id")))
            return (Element) groups.item(i);
      return null;
   }

   private static int count(Element e, String tag, String attr, String value)
   {
      int n = 0;
      // Only exact attribute matches count; a missing attribute yields an empty string.
      NodeList nodes = e.getElementsByTagName(tag);
      for (int i = 0; i < nodes.getLength(); i++)
         if (value.equals(((Element) nodes.item(i)).getAttribute(attr)))
            n++;
      return n;
   }

   // drawBuffer fails with the message of the given key.
   private static void assertFails(String key, AxisChart c)
   {
      try
      {
         // The exact message must be the method name prefix followed by the catalog text of the
         // key.
         c.drawBuffer(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics());
         fail(key);
      }
      catch (ChartException e)
      {
         assertEquals("drawBuffer(): " + MsgUtil.getMsg(key), e.getMessage());
      }
   }

   @Test
   public void zeroSizeNoYSeriesAndUnknownSeriesFail() throws ChartException
   {
      // setSize is never called here, so the draw fails with CHT-104.
      AxisChart c = new AxisChart();
      c.setXSeries(new String[] {"a", "b"});
      c.setYSeries("A", new double[] {1, 2});
      assertFails("CHT-104", c);

      // The chart has a size and an x series but no y series, so the draw fails with CHT-143.
      c = new AxisChart();
      c.setSize(W, H);
      c.setXSeries(new String[] {"a", "b"});
      assertFails("CHT-143", c);

      // With A present, naming the unknown series "Z" fails, and the message quotes the name
      // beside the CHT-101 text.
      c.setYSeries("A", new double[] {1, 2});
      try
      {
         c.setSeriesColor("Z", Color.red);
         fail();
      }
      catch (ChartException e)
      {
         assertTrue(e.getMessage().contains("\"Z\""));
         assertTrue(e.getMessage().contains(MsgUtil.getMsg("CHT-101")));
      }
   }
}
