/*
 * Checks that the areas an AxisChart reports for image maps, the SVG fragment it writes and the
 * Java source returned by getChartState all match what drawBuffer paints. Image-map tests draw
 * into a 400x300 RGB image and sample pixels at places taken from getCoords arrays. SVG tests
 * search the fragment text with regular expressions. State tests write getChartState into a class,
 * compile it with the system Java compiler in a temporary folder, load it and compare the rebuilt
 * chart's state text or its pixels with the original's. Every coordinate and fragment is read
 * after draw.
 */
package oracle.charts.axischart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import oracle.charts.internal.MsgUtil;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.svg.SVGXLinkDesc;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.BevelRectIconDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.FillEdgeDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.SideIconDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.charts.types.TimeIntervalDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AxisChartImageMapSvgTest
{
   /**
    * A 24-bit RGB value, compared with rgb(), which drops the alpha byte.
    */
   static final int ORANGE = 0xff8000;

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   private static BufferedImage draw(AxisChart c) throws Exception
   {
      BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2 = img.createGraphics();
      c.drawBuffer(g2);
      g2.dispose();
      return img;
   }

   private static int rgb(BufferedImage img, int x, int y)
   {
      // getRGB returns ARGB with alpha 0xff for this image type; masking to 24 bits lets literals
      // such as 0xff0000 compare directly.
      return img.getRGB(x, y) & 0xffffff;
   }

   private static Date day(int i)
   {
      // day(0) is 1 January 2003, and each step adds one day.
      return new GregorianCalendar(2003, Calendar.JANUARY, 1 + i).getTime();
   }

   private static FillEdgeDesc fill(Color c)
   {
      FillEdgeDesc fe = new FillEdgeDesc();
      fe.setColor(c);
      return fe;
   }

   /**
    * An icon descriptor whose only setting is a plain fill of colour c.
    */
   private static BevelRectIconDesc icon(Color c)
   {
      BevelRectIconDesc b = new BevelRectIconDesc();
      b.setFillEdgeDesc(fill(c));
      return b;
   }

   // Horizontal bars "B" over labels a, b, c, with an orange icon past each bar.
   private static AxisChart horizontalBars(double[] values) throws ChartException
   {
      AxisChart c = new AxisChart();
      c.setSize(400, 300);
      c.setXSeries(new String[] {"a", "b", "c"});
      c.setYSeries("B", values);
      c.setSeriesGraphType("B", AxisChart.BAR);
      c.setSeriesColor("B", Color.red);
      c.setChartOrientation(AxisChart.HORIZONTAL);
      // An 8x8 image filled with ORANGE; the same object serves as the icon for all three bars.
      BufferedImage icon = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < 8; x++)
         for (int y = 0; y < 8; y++)
            icon.setRGB(x, y, ORANGE);
      c.setSeriesBarIcons("B", new BufferedImage[] {icon, icon, icon});
      // Without this the image-map getters have no coordinates to return.
      c.setEnableImageMapArea();
      return c;
   }

   @Test
   public void imageMapAreasLieWhereBarsPointsBandsAndLegendWereDrawn() throws Exception
   {
      AxisChart c = new AxisChart();
      c.setSize(400, 300);
      c.setXSeries(new Date[] {day(0), day(1), day(2), day(3), day(4)});
      c.setYSeries("B", new double[] {2, 3, 4, 5, 6});
      c.setYSeries("L", new double[] {7, 7, 7, 7, 7});
      c.setYSeries("A", new double[] {1, 1, 1, 1, 1});
      c.setSeriesGraphType("B", AxisChart.BAR);
      c.setSeriesGraphType("A", AxisChart.AREA);
      c.setSeriesColor("B", Color.red);
      c.setSeriesColor("L", Color.blue);
      c.setSeriesColor("A", Color.green);
      TimeBandDesc band = new TimeBandDesc();
      TimeIntervalVisualDesc v = new TimeIntervalVisualDesc(new TimeIntervalDesc(day(1), day(2)));
      v.getBevelRectIconDesc().setFillEdgeDesc(fill(Color.yellow));
      band.setTimeBandIntervalsVisual(new TimeIntervalVisualDesc[] {v});
      SideIconDesc sides = new SideIconDesc();
      sides.setLeftBevelRectIconDesc(icon(Color.magenta));
      sides.setRightBevelRectIconDesc(icon(Color.cyan));
      band.setSideIconDesc(sides);
      c.setChartAttributes(band);
      c.setEnableImageMapArea();
      c.setEnableTimeBandImageMapArea(true);
      BufferedImage img = draw(c);

      // A bar row is x1, y1, x2, y2; the loop samples each bar's middle column 2 pixels below its
      // top.
      int[][] bars = c.getSeriesImageMapAreaDesc("B").getCoords();
      int[][] points = c.getSeriesImageMapAreaDesc("L").getCoords();
      for (int i = 0; i < 5; i++) {
         assertEquals(0xff0000, rgb(img, (bars[i][0] + bars[i][2]) / 2, bars[i][1] + 2));
         if (i > 0 && i < 4)   // the end points sit on the line's butt ends
            assertEquals(0x0000ff, rgb(img, points[i][0], points[i][1]));
      }
      // Point areas of the line report shape 1; the area polygon below reports shape 2, and the
      // test fixes both codes.
      assertEquals(1, c.getSeriesImageMapAreaDesc("L").getShape());

      // the area polygon runs along the baseline and the area's points
      int[] area = c.getSeriesAreaChartImageMapAreaDesc("A").getCoords()[0];
      int[][] areaPoints = c.getSeriesImageMapAreaDesc("A").getCoords();
      assertEquals(2, c.getSeriesAreaChartImageMapAreaDesc("A").getShape());
      // Coordinates come in x, y pairs, so area[6], area[7] is the fourth vertex; its y must be
      // point 2's y.
      assertEquals(areaPoints[2][1], area[7]);
      assertEquals(c.getSeriesAreaDesc("A").getAreaColor().getRGB() & 0xffffff,
                   rgb(img, area[6], (area[7] + area[1]) / 2));
      try {
         // "L" is a line series, so asking for its area polygon must fail with CHT-265.
         c.getSeriesAreaChartImageMapAreaDesc("L");
         fail();
      } catch (ChartException e) {
         assertTrue(e.getMessage().endsWith(MsgUtil.getMsg("CHT-265")));
      }

      // the band spans points 1 and 2; the side icons flank the plot
      int[] b = c.getTimeBandImageMapAreaDesc().getCoords()[0];
      assertEquals(points[1][0], b[0]);
      assertEquals(points[2][0], b[2]);
      // Three pixels inside the band's top-left corner shows its yellow fill.
      assertEquals(0xffff00, rgb(img, b[0] + 3, b[1] + 3));
      int[][] side = c.getTimeBandSideImageMapAreaDesc().getCoords();
      // Row 0 is the left side icon (magenta), row 1 the right one (cyan); each is sampled just
      // inside its rectangle.
      assertEquals(0xff00ff, rgb(img, side[0][0] + 1, side[0][1] + 1));
      assertEquals(0x00ffff, rgb(img, side[1][2] - 2, side[1][1] + 1));

      // Legend rows are expected in the order the series were added: B, L, A.
      int[][] legend = c.getLegendDesc().getLegendImageMapAreaDesc().getCoords();
      int[] colors = {0xff0000, 0x0000ff, 0x00ff00};
      for (int i = 0; i < 3; i++)
         assertEquals(colors[i], rgb(img, legend[i][0] + 5, (legend[i][1] + legend[i][3]) / 2));
   }

   @Test
   public void barIconAndLabelAreasOfAHorizontalChartFollowTheBars() throws Exception
   {
      // The middle value is negative, so bar 1 extends the other way from the base line.
      AxisChart c = horizontalBars(new double[] {1, -2, 3});
      BufferedImage img = draw(c);

      int[][] bars = c.getSeriesImageMapAreaDesc("B").getCoords();
      int[][] icons = c.getSeriesBarIconImageMapAreaDesc("B").getCoords();
      int[][] labels = c.getStringAxisImageMapAreaDesc().getCoords();
      for (int i = 0; i < 3; i++) {
         int midY = (bars[i][1] + bars[i][3]) / 2;
         // The test expects the negative bar at index 1 painted 0xc80000 rather than the series
         // red.
         assertEquals(i == 1 ? 0xc80000 : 0xff0000, rgb(img, (bars[i][0] + bars[i][2]) / 2, midY));
         int labelY = (labels[i][1] + labels[i][3]) / 2;
         // Each category label's vertical centre must lie within its bar's span.
         assertTrue(labelY > bars[i][1] && labelY < bars[i][3]);
         // the icon sits 3 pixels past the bar's end: right of a positive bar, left of a negative one
         assertEquals(ORANGE, rgb(img, icons[i][0] + 4, icons[i][1] + 4));
         // Example: a positive bar ending at x 200 gives an icon starting at 203; a negative bar
         // starting at 120 gives an icon ending at 117.
         assertEquals(i == 1 ? bars[i][0] - 3 : bars[i][2] + 3, i == 1 ? icons[i][2] : icons[i][0]);
      }
   }

   @Test
   public void svgDocumentHoldsTheLinksIdsAndScripts() throws Exception
   {
      AxisChart c = new AxisChart();
      c.setSize(400, 300);
      c.setXSeries(new String[] {"a", "b", "c"});
      // -2.5 is the only fractional value, which the label check below relies on.
      c.setYSeries("B", new double[] {1, -2.5, 3});
      c.setYSeries("L", new double[] {2, 3, 1});
      c.setSeriesGraphType("B", AxisChart.BAR);
      c.setSeriesPointLabels("B");
      // b1 has no link and b2 none past the end of the array
      c.setSVGAttributesSeries("B", hrefs("b0", null));
      // Every point of "L" gets its own link, l0 to l2.
      c.setSVGAttributesSeries("L", hrefs("l0", "l1", "l2"));
      SVGXLinkDesc seriesLink = new SVGXLinkDesc();
      seriesLink.setHRef("seriesL");
      // A single link for series "L" as a whole; the legend check below expects it around the
      // legend entry.
      c.setSVGAttributesSeries("L", seriesLink);
      c.setSVGScriptSeries("L", "onclick=\"s()\"");
      c.setSVGScriptLegend("L", "onmouseover=\"g()\"");
      // Category labels a, b and c are linked to sa, sb and sc.
      c.setSVGAttributesStringLabels(hrefs("sa", "sb", "sc"));
      c.getSVGChartDocument().setEnableSVG(true);
      draw(c);
      String svg = new String(c.getSVGChartDocument().getDocumentFragment());

      String[] label = {"a", "b", "c"};
      // (?s) lets . match line breaks in the multi-line fragment; matches needs the whole string,
      // hence .* at both ends.
      assertTrue(svg.matches("(?s).*<a xlink:href=\"b0\">\\s*<rect [^>]*/>\\s*</a>.*"));
      // Splitting on one marker gives one more piece than there are markers, so 2 means exactly
      // one bar link; "sb" does not match because an s follows the quote.
      assertEquals(2, svg.split("<a xlink:href=\"b").length);
      // one fractional value, even a negative one, gives every point label decimals
      assertTrue(svg.contains(">1.0</text>") && svg.contains(">-2.5</text>"));
      for (int i = 0; i < 3; i++) {
         assertTrue(svg.matches("(?s).*<a xlink:href=\"l" + i + "\">\\s*<ellipse [^>]*/>\\s*</a>.*"));
         assertTrue(svg.matches("(?s).*<a xlink:href=\"s" + label[i] + "\">\\s*<text [^>]*>"
                                + label[i] + "</text>\\s*</a>.*"));
      }
      // The series id and script must come before the points attribute of the polyline.
      assertTrue(svg.contains("<polyline id=\"L\" onclick=\"s()\" points="));
      // Inside the series link the hidden highlight rectangle must precede the legend text that
      // carries the legend script.
      assertTrue(svg.matches("(?s).*<a xlink:href=\"seriesL\">\\s*<rect id=\"L_legend_highlight\" "
                             + "[^>]*visibility=\"hidden\"/>.*<text onmouseover=\"g\\(\\)\"[^>]*>L</text>"
                             + "\\s*</a>.*"));
   }

   @Test
   public void horizontalPositiveBarLinksCarryTheirDataIndex() throws Exception
   {
      AxisChart c = horizontalBars(new double[] {1, 2, 3});
      c.setSVGAttributesSeries("B", hrefs("b0", "b1", "b2"));
      c.getSVGChartDocument().setEnableSVG(true);
      draw(c);
      String svg = new String(c.getSVGChartDocument().getDocumentFragment());
      int[][] bars = c.getSeriesImageMapAreaDesc("B").getCoords();

      for (int i = 0; i < 3; i++) {
         // The pattern captures integer x, y and width, and relies on these attributes coming
         // first and in this order.
         Matcher m = Pattern.compile("<a xlink:href=\"b" + i
            + "\">\\s*<rect x=\"(\\d+)\" y=\"(\\d+)\" width=\"(\\d+)\"").matcher(svg);
         assertTrue(m.find());
         assertEquals(bars[i][0], Integer.parseInt(m.group(1)));
         assertEquals(bars[i][1], Integer.parseInt(m.group(2)));
         // The SVG width must equal x2 - x1 of the same bar's image-map row.
         assertEquals(bars[i][2] - bars[i][0], Integer.parseInt(m.group(3)));
      }
   }

   // Compiles getChartState() after "AxisChart chs = new AxisChart();" and runs it.
   private AxisChart rebuild(AxisChart c) throws Exception
   {
      // TemporaryFolder deletes the folder when the test ends.
      File dir = tmp.newFolder();
      File src = new File(dir, "Rebuild.java");
      FileWriter w = new FileWriter(src);
      // getChartState returns statements on a variable named chs; they become the body of build(),
      // and the wildcard import covers the descriptor classes they use.
      w.write("import oracle.charts.axischart.AxisChart;\nimport oracle.charts.types.*;\n"
              + "public class Rebuild { public static AxisChart build() throws Exception {\n"
              + "AxisChart chs = new AxisChart();\n" + c.getChartState() + "return chs; } }\n");
      w.close();
      JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
      // javac.run returns 0 on success; null streams use the standard ones, and the test JVM's
      // class path lets the source see AxisChart.
      assertEquals(0, javac.run(null, null, null, "-cp", System.getProperty("java.class.path"),
                                "-d", dir.getPath(), src.getPath()));
      // The parent is AxisChart's own loader, so the object build returns is of the same AxisChart
      // class and the cast works.
      URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()},
                                                 AxisChart.class.getClassLoader());
      // build is static, so invoke takes null as its target.
      return (AxisChart) loader.loadClass("Rebuild").getMethod("build").invoke(null);
   }

   @Test
   public void chartStateCompilesAndRebuildsTheChart() throws Exception
   {
      AxisChart c = new AxisChart();
      c.setSize(400, 300);
      c.setXSeries(new Date[] {day(0), day(1), day(2)});
      c.setYSeries("L", new double[] {2, 3, 1});
      c.setYSeries("M", new double[] {1, 2, 5});
      NumAxisDesc y = new NumAxisDesc();
      y.setFixedColumnWidth(0, 1000);
      c.setChartAttributes(y);
      String state = c.getChartState();
      AxisChart rebuilt = rebuild(c);
      String again = rebuilt.getChartState();
      // Only the text from the "// Y Series" marker on is compared; anything before it may differ.
      assertEquals(state.substring(state.indexOf("// Y Series")),
                   again.substring(again.indexOf("// Y Series")));
      // The fixed width set with index 0 must come back through getFixedColumnWidthYMax on the
      // rebuilt chart.
      assertEquals(1000.0, rebuilt.getNumAxisDesc().getFixedColumnWidthYMax(), 0);
   }

   @Test
   public void chartStateRedrawsBarHiLoCloseCategoryAndNumericCharts() throws Exception
   {
      Date[] days = {day(0), day(1), day(2)};
      // Size is set in the loop below, before each chart is drawn or its state written.
      AxisChart bar = new AxisChart(), hlc = new AxisChart(), cat = new AxisChart(),
         num = new AxisChart();
      bar.setXSeries(days);
      bar.setYSeries("Costs", new double[] {2, 3, 1});
      bar.setSeriesGraphType("Costs", AxisChart.BAR);
      AxisTitleDesc tx = new AxisTitleDesc(), ty = new AxisTitleDesc();
      tx.setTitle("Days");
      ty.setTitle("Euros");
      bar.setChartAttributes(AxisChart.XAXIS, tx);
      bar.setChartAttributes(AxisChart.YAXIS, ty);
      bar.setSeriesAnnotations("Costs", new Date[] {day(1)}, new String[] {"peak"});
      NumAxisDesc y = new NumAxisDesc();
      y.setNumberFormat(new DecimalFormat("0.00"));
      bar.setChartAttributes(y);
      hlc.setXSeries(days);
      hlc.setHiLoCloseSeries("H", new double[] {5, 6, 7}, new double[] {1, 2, 3},
                             new double[] {3, 4, 5});
      cat.setXSeries(new String[] {"a", "b", "c"});
      cat.setYSeries("S", new double[] {1, 4, 2});
      num.setXSeries(0, 10, new DecimalFormat("0.0#"));
      num.setYSeries("S", new double[] {0, 2, 5, 9}, new double[] {1, 5, 3, 8});

      for (AxisChart c : new AxisChart[] {bar, hlc, cat, num}) {
         c.setSize(400, 300);
         // The original is drawn first, then its state is compiled into a new chart and drawn.
         BufferedImage before = draw(c), after = draw(rebuild(c));
         // getRGB with scansize 400 returns every pixel row by row, so the arrays match only if
         // the two images are identical.
         assertArrayEquals(before.getRGB(0, 0, 400, 300, null, 0, 400),
                           after.getRGB(0, 0, 400, 300, null, 0, 400));
      }
   }

   /**
    * Varargs: hrefs("b0", null) passes the array {"b0", null}.
    */
   private static SVGXLinkArrayDesc hrefs(String... h)
   {
      SVGXLinkArrayDesc d = new SVGXLinkArrayDesc();
      d.setHRef(h);
      return d;
   }
}
