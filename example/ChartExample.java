/*
 * Builds a twelve-month chart with sales drawn as a line and costs as bars, then renders it to a
 * PNG image. Because SVG is enabled on the chart's SVG document before drawBuffer runs, the same
 * drawing is also recorded as SVG. Its XML is read only after that drawing.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.imageio.ImageIO;

import oracle.charts.axischart.AxisChart;
import oracle.charts.svg.SVGChartDocument;

/**
 * Draws a year of monthly sales as a line and a bar series, with a title and the legend,
 * into OUTDIR/chart.png and, through the SVG document, into OUTDIR/chart.svg.
 */
public class ChartExample
{
   public static void main(String[] args) throws Exception
   {
      // The first argument names the output directory; without one, the working directory is used.
      File outDir = new File(args.length > 0 ? args[0] : ".");
      outDir.mkdirs();

      Date[] months = new Date[12];
      double[] sales = new double[12];
      double[] costs = new double[12];
      for (int i = 0; i < 12; i++)
      {
         // Calendar months count from zero, so JANUARY + i is the first of month i of 2003.
         months[i] = new GregorianCalendar(2003, Calendar.JANUARY + i, 1).getTime();
         // Sales rise by 10 a month, from 100 in January to 210 in December.
         sales[i] = 100 + 10 * i;
         // Costs repeat every four months: 60, 65, 70, 75.
         costs[i] = 60 + 5 * (i % 4);
      }

      AxisChart chart = new AxisChart();
      chart.setSize(600, 400);
      chart.setXSeries(months);
      chart.setYSeries("Sales", sales);
      chart.setYSeries("Costs", costs);
      chart.setSeriesGraphType("Costs", AxisChart.BAR);
      chart.setSeriesColor("Sales", new Color(0, 0, 160));
      chart.setSeriesColor("Costs", new Color(230, 140, 30));
      chart.getTitle().setText("Sales and costs, 2003");

      SVGChartDocument svg = chart.getSVGChartDocument();
      svg.setEnableSVG(true);
      svg.setDocumentSize(600, 400);

      BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2 = image.createGraphics();
      chart.drawBuffer(g2);
      g2.dispose();
      ImageIO.write(image, "png", new File(outDir, "chart.png"));

      FileWriter out = new FileWriter(new File(outDir, "chart.svg"));
      // The SVG text is written with the platform's default encoding.
      out.write(svg.getXMLDocument());
      out.close();
      System.out.println("wrote " + new File(outDir, "chart.png") + " and chart.svg");
   }
}
