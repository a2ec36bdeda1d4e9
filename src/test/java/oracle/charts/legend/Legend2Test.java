package oracle.charts.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import oracle.charts.types.LegendDesc;
import oracle.viz.util.svg.SVGChartGraphics;
import org.junit.Test;

public class Legend2Test
{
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
      legend.drawLegendBuffer(svg, svg, true);
      return desc.getLegendImageMapAreaDesc().getCoords();
   }

   // The swatch is inset 2 pixels in the item's area and 11 pixels wide.
   private int swatchColor(int[] area)
   {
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
}
