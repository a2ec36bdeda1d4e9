/*
 * Renders charts into 400x300 RGB images and checks that axis, grid, title, colour and series-look
 * settings show up in the pixels, and for one chart in the SVG text too. The rows and count
 * helpers find exact colours, with the alpha byte dropped. The grid tests also check which axis
 * getGridDesc returns for horizontal charts, where the X grid is kept on the value axis.
 */
package oracle.charts.axischart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import oracle.charts.types.*;
import org.junit.Test;

public class AxisChartLookTest
{
   /**
    * Exact colours looked up by rows and count to find the plot edge, the axis line and the label
    * text.
    */
   private static final Color EDGE = Color.cyan, AXIS = Color.pink, FORE = new Color(0x40, 0x40, 0x40);

   private static BufferedImage draw(AxisChart c) throws Exception
   {
      BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      c.drawBuffer(g);
      g.dispose();
      return img;
   }

   private static int rgb(BufferedImage img, int x, int y)
   {
      return img.getRGB(x, y) & 0xffffff;
   }

   /** Rows of column x that hold colour c. */
   private static List<Integer> rows(BufferedImage img, int x, Color c)
   {
      // Rows are collected top to bottom, so get(0) is the topmost match.
      List<Integer> r = new ArrayList<Integer>();
      for (int y = 0; y < img.getHeight(); y++)
         if (rgb(img, x, y) == (c.getRGB() & 0xffffff)) r.add(y);
      return r;
   }

   private static int count(BufferedImage img, Color c)
   {
      int n = 0;
      for (int y = 0; y < img.getHeight(); y++)
         for (int x = 0; x < img.getWidth(); x++)
            if (rgb(img, x, y) == (c.getRGB() & 0xffffff)) n++;
      return n;
   }

   @Test
   public void axisGridAndTitleSettingsReachThePlot() throws Exception
   {
      AxisChart c = new AxisChart();
      c.setSize(400, 300);
      Date[] d = new Date[18];
      double[] y = new double[18];
      for (int i = 0; i < 18; i++)
      {
         // Eighteen months from July 2002 cross into 2003; values run from 20 to 105.
         d[i] = new GregorianCalendar(2002, 6 + i, 1).getTime();
         y[i] = 20 + 5 * i;
      }
      c.setChartLocale(new Locale("es"));   // read when the time levels are built
      c.setXSeries(d);
      c.setYSeries("S", y);
      c.setSeriesColor("S", Color.red);
      NumAxisDesc n = new NumAxisDesc();
      n.setExtent(0, 200);
      n.setLabelIncrement(50);
      // US symbols make labels read "200.0" whatever the default locale is.
      n.setNumberFormat(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)));
      c.setChartAttributes(n);
      c.setChartAttributes(new TimeAxisDesc());
      GridDesc gx = new GridDesc(), gy = new GridDesc();
      gx.setColor(Color.green);
      gy.setColor(Color.blue);
      c.setChartAttributes(AxisChart.XAXIS, gx);
      c.setChartAttributes(AxisChart.YAXIS, gy);
      AxisTitleDesc tx = new AxisTitleDesc(), ty = new AxisTitleDesc();
      tx.setTitle("Months");
      ty.setTitle("Sales");
      c.setChartAttributes(AxisChart.XAXIS, tx);
      c.setChartAttributes(AxisChart.YAXIS, ty);
      c.setPlotBackground(Color.yellow);
      c.setPlotEdgeColor(EDGE);
      c.setPlotAxisLineColor(AXIS);
      c.setForeground(FORE);
      c.getSVGChartDocument().setEnableSVG(true);
      BufferedImage img = draw(c);

      // Edge on top, axis line at the bottom, Y grid at 50, 100 and 150 of 0..200.
      int x = 200;
      // In column 200 the first edge row is the plot top and the first axis-line row is its
      // bottom.
      int top = rows(img, x, EDGE).get(0), bottom = rows(img, x, AXIS).get(0);
      // The midpoint is the gridline at 100 of 0..200, so the sample moves 5 rows down onto plain
      // background.
      assertEquals(Color.yellow.getRGB() & 0xffffff, rgb(img, x, (top + bottom) / 2 + 5));
      List<Integer> grid = rows(img, x, Color.blue);
      assertEquals(3, grid.size());
      for (int i = 0; i < 3; i++)
         assertEquals(bottom - (bottom - top) * (3 - i) / 4.0, grid.get(i), 1.5);
      assertTrue(count(img, Color.green) > 0);   // X grid at the year boundary
      assertTrue(count(img, FORE) > 0);          // labels in the foreground colour
      String svg = new String(c.getSVGChartDocument().getXMLDocument());
      for (String s : new String[] {"200.0", "150.0", ">e</text>", "Months", "Sales"})
         assertTrue(s, svg.contains(s));

      // Without axis lines the bottom takes the edge colour.
      AxisChartStyleDesc st = new AxisChartStyleDesc();
      st.setEnableAxisLines(false);
      c.setChartAttributes(st);
      // The row where the axis line was drawn now shows the edge colour.
      assertEquals(EDGE.getRGB() & 0xffffff, rgb(draw(c), x, bottom));

      // A horizontal chart stores the X grid on the value axis; getGridDesc mirrors that.
      AxisChart h = new AxisChart();
      h.setSize(400, 300);
      h.setChartOrientation(AxisChart.HORIZONTAL);
      h.setXSeries(new String[] {"North", "South"});
      h.setYSeries("S", new double[] {10, 40});
      h.setSeriesGraphType("S", AxisChart.BAR);
      StringAxisDesc sa = new StringAxisDesc();
      sa.setColor(Color.magenta);
      h.setChartAttributes(sa);
      h.setChartAttributes(AxisChart.XAXIS, gx);
      // The X grid descriptor is returned as the same object for XAXIS, and not for YAXIS.
      assertSame(gx, h.getGridDesc(AxisChart.XAXIS));
      assertNotSame(gx, h.getGridDesc(AxisChart.YAXIS));
      img = draw(h);
      assertTrue(count(img, Color.magenta) > 0);   // category labels
      assertTrue(count(img, Color.green) > 0);     // value grid
   }

   @Test
   public void seriesLookFollowsColoursWidthsAndDescriptors() throws Exception
   {
      Color shadow = new Color(0, 90, 0), area = new Color(0, 0, 255), orange = new Color(255, 160, 0);
      AxisChart c = new AxisChart();
      c.setSize(400, 300);
      c.setXSeries(new String[] {"A", "B", "C", "D"});
      c.setYSeries("Bar", new double[] {20, 40, 30, 40});
      c.setYSeries("Line", new double[] {50, 50, 50, 50});
      c.setYSeries("Pts", new double[] {45, 45, 45, 45});
      c.setYSeries("Area", new double[] {10, 10, 10, 10});
      c.setSeriesGraphType("Bar", AxisChart.BAR);
      // Bar takes the palette's red; Line's own colour replaces its palette entry.
      c.setSeriesColorPalette(new Color[] {Color.red, Color.green, Color.gray, Color.black});
      c.setSeriesColor("Line", orange);
      c.setSeriesWidth("Line", 6);
      LineDesc l = new LineDesc();
      l.setLineColor(Color.green);     // loses to setSeriesColor
      l.setLineWidth(1);               // loses to setSeriesWidth
      c.setSeriesGraphic("Line", l);
      MarkerDesc m = new MarkerDesc();
      m.setMarkerType(MarkerDesc.MARKER_SQUARE);
      m.setMarkerColor(Color.magenta);
      // The square markers are drawn at twice their size.
      m.setMarkerScale(2);
      c.setSeriesGraphic("Pts", m);
      AreaDesc a = new AreaDesc();
      a.setAreaColor(area);
      // Half transparency, so the area mixes with what is under it.
      a.setAreaTransparency(0.5f);
      c.setSeriesGraphic("Area", a);
      c.setSeriesInLegend("Pts", false);
      c.setEnableImageMapArea();
      BarDesc b = new BarDesc();
      b.setBarShadowColor(shadow);
      BufferedImage img = null;
      int[] r = null;
      // Basic, drop shadow, 3-D: only the last two put the shadow right of bar B.
      for (int style = BarDesc.STYLE_BASIC; style <= BarDesc.STYLE_EFFECT3D; style++)
      {
         b.setBarStyle(style);
         c.setSeriesGraphic("Bar", b);
         img = draw(c);
         r = c.getSeriesImageMapAreaDesc("Bar").getCoords()[1];
         // One pixel right of bar B and 10 rows below its top must show the shadow colour exactly
         // when the style is not basic; the loop steps through every integer from STYLE_BASIC to
         // STYLE_EFFECT3D.
         assertEquals(style != BarDesc.STYLE_BASIC, rgb(img, r[2] + 1, r[1] + 10) == (shadow.getRGB() & 0xffffff));
      }

      // "Pts" has no legend entry.
      assertEquals(3, c.getLegendDesc().getLegendImageMapAreaDesc().getCoords().length);

      // Bar B: palette red, half-transparent blue area over its foot.
      int cx = (r[0] + r[2]) / 2;
      assertEquals(0xff0000, rgb(img, cx, r[1] + 10));
      int foot = rgb(img, cx, r[3] - 3);
      // Red 0xff under half-transparent blue gives about 0.5 × 255 ≈ 0x80 in the red byte and the
      // same in the blue byte, each within 1.
      assertEquals(0x80, foot >> 16, 1);
      assertEquals(0x80, foot & 0xff, 1);
      // Line: orange, 6 pixels thick at x = cx; markers magenta.
      List<Integer> line = rows(img, cx, orange);
      // About 6 orange rows in column cx, allowing one row either way.
      assertEquals(6, line.size(), 1);
      assertTrue(count(img, Color.magenta) > 0);
   }

   @Test
   public void horizontalChartTakesBothGridsAtOnce() throws Exception
   {
      AxisChart h = new AxisChart();
      h.setSize(400, 300);
      h.setChartOrientation(AxisChart.HORIZONTAL);
      h.setXSeries(new String[] {"A", "B"});
      h.setYSeries("S", new double[] {1, 4});
      GridDesc g = new GridDesc();
      g.setColor(Color.green);
      // XYAXIS sets the same descriptor for both axes, as the next two asserts check.
      h.setChartAttributes(AxisChart.XYAXIS, g);
      assertSame(g, h.getGridDesc(AxisChart.XAXIS));
      assertSame(g, h.getGridDesc(AxisChart.YAXIS));
      assertTrue(count(draw(h), Color.green) > 0);   // value grid
   }
}
