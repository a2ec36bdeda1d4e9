/*
 * Draws a Legend2 into a white BufferedImage through an SVGChartGraphics wrapping the image's
 * Graphics2D. It then checks the result two ways: by sampling pixel colours and by reading the
 * image-map coordinates the legend stores on its LegendDesc. JUnit makes a fresh instance per
 * test, so desc, legend and img start clean each time. Tests set options and items first, then
 * call drawTwice or draw, and use span to find where a colour landed.
 */
package oracle.charts.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import oracle.charts.types.ChartException;
import oracle.charts.types.LegendDesc;
import oracle.viz.util.svg.SVGChartGraphics;
import org.junit.Test;

public class Legend2Test
{
   /**
    * Item i is added with COLORS[i], so the swatch colour inside an area tells which item the area
    * belongs to.
    */
   private static final Color[] COLORS = {Color.red, Color.green, Color.blue};

   private final LegendDesc desc = new LegendDesc();
   private final Legend2 legend = new Legend2();
   private final BufferedImage img = new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB);

   private int[][] drawTwice()
   {
      legend.setLegendDesc(desc);
      legend.setAddLegendItem("North", COLORS[0]);
      legend.setAddLegendItem("South", COLORS[1]);
      legend.setAddLegendItem("West", COLORS[2]);
      legend.setMaximumSize(300, 60);
      legend.setLegendColumns(3);
      legend.setLegendLocation(10, 10);

      Graphics2D g = img.createGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, 300, 60);
      SVGChartGraphics svg = new SVGChartGraphics();
      svg.setGraphicsBuffer(g);
      legend.drawLegendBuffer(svg, svg, true);
      // A second draw must leave the three stored areas as they were, not add a second set.
      legend.drawLegendBuffer(svg, svg, true);
      // Each row is one item's area; the tests read [0] as its left x and [1] and [3] as its top
      // and bottom y.
      return desc.getLegendImageMapAreaDesc().getCoords();
   }

   // The swatch is inset 2 pixels in the item's area and 11 pixels wide.
   private int swatchColor(int[] area)
   {
      // x + 7 is the swatch's middle (2 + 11/2, rounded down), and y is the area's vertical
      // middle; the mask drops alpha to match COLORS[i].getRGB() & 0xffffff.
      return img.getRGB(area[0] + 7, (area[1] + area[3]) / 2) & 0xffffff;
   }

   @Test
   public void drawnTwiceKeepsOneAreaPerItemOverItsColour()
   {
      int[][] areas = drawTwice();

      assertEquals(3, areas.length);
      for (int i = 0; i < 3; i++)
      {
         assertEquals(4, areas[i].length);
         assertEquals(COLORS[i].getRGB() & 0xffffff, swatchColor(areas[i]));
      }
      // One row, left to right.
      assertTrue(areas[0][0] < areas[1][0] && areas[1][0] < areas[2][0]);
      // An equal top y for the first and last item means all three share one row.
      assertEquals(areas[0][1], areas[2][1]);
   }

   @Test
   public void reverseOrderDrawsLastItemFirstAndMapsEachItemToItsArea()
   {
      legend.setLegendOrderReverse();
      int[][] areas = drawTwice();

      assertEquals(3, areas.length);
      for (int i = 0; i < 3; i++)
         assertEquals(COLORS[i].getRGB() & 0xffffff, swatchColor(areas[i]));
      // The first item stands in the last column.
      assertTrue(areas[0][0] > areas[2][0]);
   }

   /**
    * Unlike drawTwice, this adds no items and draws once, so the caller sets items and options
    * first.
    */
   private BufferedImage draw(int width, int height)
   {
      legend.setLegendDesc(desc);
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, width, height);
      SVGChartGraphics svg = new SVGChartGraphics();
      svg.setGraphicsBuffer(g);
      legend.drawLegendBuffer(svg, svg, true);
      return image;
   }

   // leftmost and rightmost x of the colour, or null where it is absent
   private static int[] span(BufferedImage image, Color c)
   {
      // s stays null until the first match; x is the outer, rising loop, so matches at x = 3 and x
      // = 9 give {3, 9}. Exact getRGB equality works because TYPE_INT_RGB pixels and these opaque
      // colours both report alpha 0xff.
      int[] s = null;
      for (int x = 0; x < image.getWidth(); x++)
         for (int y = 0; y < image.getHeight(); y++)
            if (image.getRGB(x, y) == c.getRGB())
               s = (s == null) ? new int[] {x, x} : new int[] {s[0], x};
      return s;
   }

   @Test
   public void disabledEdgeIsDrawnNeitherInsideNorOutside()
   {
      desc.setLegendEdgeColor(Color.magenta);
      // The edge is given its own colour before being disabled, so any magenta pixel would show an
      // edge drawn anyway.
      desc.setLegendEdgeDisable();
      legend.setAddLegendItem("North", COLORS[0]);
      legend.setLegendLocation(10, 10);
      for (boolean inside : new boolean[] {true, false})
      {
         desc.setLegendInside(inside);
         BufferedImage image = draw(100, 40);
         // The red swatch shows the legend was painted, so the missing magenta is not just an
         // empty image.
         assertNotNull(span(image, COLORS[0]));
         assertNull(span(image, Color.magenta));
      }
   }

   @Test
   public void southLegendIsCentredOnItsFirstDraw() throws ChartException
   {
      desc.setLegendAlignment(LegendDesc.SOUTH);
      desc.setLegendBackground(Color.yellow);
      legend.setLegendDesc(desc);
      for (int i = 0; i < 7; i++)
         legend.setAddLegendItem("Item " + i, COLORS[i % 3]);
      legend.setLegendColumns(3);
      legend.setMaximumSize(400, 100);
      // Seven items in three columns fill rows of 3, 3 and 1; the alignment is reset before the
      // very draw that must already be centred.
      legend.resetLegendAlignment();

      int[] box = span(draw(400, 100), Color.yellow);
      // Left and right margins must match within one pixel: a box from x = 50 to 349 leaves 50 on
      // the left and 400 - 1 - 349 = 50 on the right.
      assertEquals(box[0], 400 - 1 - box[1], 1);
   }

   @Test
   public void labelsDrawnWithLargeTextAttributesStayInTheBox()
   {
      Map<TextAttribute, Object> attributes = new HashMap<>();
      attributes.put(TextAttribute.SIZE, 20f);
      attributes.put(TextAttribute.FOREGROUND, Color.orange);
      desc.setLegendTextAttributes(attributes);
      desc.setLegendBackground(Color.yellow);
      legend.setAddLegendItem("North", COLORS[0]);
      legend.setAddLegendItem("South", COLORS[1]);
      legend.setAddLegendItem("West", COLORS[2]);
      legend.setLegendColumns(3);
      legend.setLegendLocation(10, 10);

      BufferedImage image = draw(300, 60);
      int[] box = span(image, Color.yellow);
      int[] text = span(image, Color.orange);
      // The orange 20-point label text must stay strictly inside the yellow background on both
      // sides.
      assertTrue(text[0] > box[0] && text[1] < box[1]);
   }
}
