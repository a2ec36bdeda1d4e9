package oracle.charts.axischart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.GregorianCalendar;

import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.TaskDesc;
import oracle.charts.types.TaskLink;

import org.junit.Test;

public class GanttChartTest
{
   /**
    * The chart and every image share this width, so chart x coordinates index image pixels
    * directly.
    */
   private static final int WIDTH = 400;
   /**
    * getRGB includes an opaque alpha, as does TYPE_INT_RGB's getRGB, so the two compare equal for
    * black.
    */
   private static final int BLACK = Color.black.getRGB();

   private static Date day(int d)
   {
      // Months are zero-based, so 0 is January. The result is midnight of day d in the default
      // time zone.
      return new GregorianCalendar(2024, 0, d).getTime();
   }

   // Design (Jan 2-5, half done) with its child Detail (Jan 5-8), then the milestone Release
   // (Jan 9), and a link Detail -> Release.
   private static GanttTaskTree tasks()
   {
      GanttTaskTree tree = new GanttTaskTree();
      TaskDesc design = new TaskDesc(1, "Design", day(2), day(5));
      design.setCompletion(0.5f);
      TaskDesc detail = new TaskDesc(2, "Detail", day(5), day(8));
      TaskDesc release = new TaskDesc(3, "Release", day(9), day(9));
      release.setTaskStyle(TaskDesc.MILESTONE);
      tree.addTask(design);
      tree.addChild(design, detail);
      tree.addTask(release);
      tree.addDependency(new TaskLink(2, 3));
      return tree;
   }

   // leftmost dark pixel of the label column between y0 and y1
   private static int labelStart(BufferedImage image, int xEnd, int y0, int y1)
   {
      // Columns are scanned outermost, so the first hit is the leftmost. A pixel is dark when its
      // blue channel is below 128. Returns -1 if the range has no such pixel.
      for (int x = 0; x < xEnd; x++)
         for (int y = y0; y <= y1; y++)
            if ((image.getRGB(x, y) & 0xff) < 128)
               return x;
      return -1;
   }

   // the tasks on the timeline Jan 1 - Jan 11, drawn into image, WIDTH x 200
   private static GanttChart draw(GanttTaskTree tree, BufferedImage image) throws ChartException
   {
      // The timeline must be set before the tasks; setGanttTasks throws CHT-400 otherwise.
      GanttChart chart = new GanttChart();
      chart.setSize(WIDTH, 200);
      chart.setTimeLine(day(1), day(11));
      chart.setGanttTasks(tree);
      chart.drawBuffer(image.createGraphics());
      return chart;
   }

   @Test
   public void tasksStandOnTheirRowsAtTheirDates() throws ChartException
   {
      GanttChart chart = new GanttChart();
      chart.setSize(WIDTH, 300);
      chart.setTimeLine(day(1), day(11));
      chart.setGanttTasks(tasks());

      // A 1-pixel image only supplies FontMetrics. The expected row height assumes the chart draws
      // labels in sansserif plain 11.
      BufferedImage image = new BufferedImage(WIDTH, 1, BufferedImage.TYPE_INT_RGB);
      FontMetrics fm = image.createGraphics().getFontMetrics(new Font("sansserif", Font.PLAIN, 11));
      int rowH = fm.getHeight();

      // three rows plus one spare row
      int height = chart.getChartHeightDerived();
      // Three tasks give 3 rows, plus the spare, so 4 * rowH between the borders.
      assertEquals(4 * rowH, height - chart.Ch.border_top - chart.Ch.border_bottom);

      // Redrawing at the derived height makes the rows fill the plot exactly.
      chart.setSize(WIDTH, height);
      image = new BufferedImage(WIDTH, height, BufferedImage.TYPE_INT_RGB);
      chart.drawBuffer(image.createGraphics());

      // the timeline Jan 1 - Jan 11 spans the plot, 1/10 of its width a day
      int left = chart.Ch.border_left;
      int plotWidth = WIDTH - left - chart.Ch.border_right;
      int x[] = new int[12];
      for (int d = 1; d <= 11; d++)
         x[d] = left + (int)Math.round((d - 1) * plotWidth / 10.0);
      // a bar is 4 pixels shorter than its row and centred in it
      int barH = rowH - 4;
      int top[] = new int[3];
      for (int r = 0; r < 3; r++)
         top[r] = chart.Ch.border_top + 2 + r * rowH;

      // Design and Detail: outlined from their start to their end date, on rows 0 and 1
      int bar[][] = {{2, 5}, {5, 8}};
      for (int r = 0; r < 2; r++) {
         int mid = (x[bar[r][0]] + x[bar[r][1]]) / 2;
         // near the top edge, clear of the link at mid-height
         int y = top[r] + 1;
         // The outline lies exactly on the start and end columns, with nothing just outside them.
         assertNotEquals(BLACK, image.getRGB(x[bar[r][0]] - 1, y));
         assertEquals(BLACK, image.getRGB(x[bar[r][0]], y));
         assertEquals(BLACK, image.getRGB(x[bar[r][1]], y));
         assertNotEquals(BLACK, image.getRGB(x[bar[r][1]] + 1, y));
         // The top and bottom edges are barH apart, so the outline is barH + 1 pixels tall.
         assertNotEquals(BLACK, image.getRGB(mid, top[r] - 1));
         assertEquals(BLACK, image.getRGB(mid, top[r]));
         assertEquals(BLACK, image.getRGB(mid, top[r] + barH));
         assertNotEquals(BLACK, image.getRGB(mid, top[r] + barH + 1));
      }
      // Design is half done: a black stripe through the first half of the bar only
      int yStripe = top[0] + barH / 2;
      int fill = TaskDesc.defaultTaskBackgroundColor.getRGB();
      // A quarter of the way along is inside the completed half and three quarters is not. At the
      // top edge the quarter point shows fill, so the stripe is narrower than the bar.
      assertEquals(BLACK, image.getRGB(x[2] + (x[5] - x[2]) / 4, yStripe));
      assertEquals(fill, image.getRGB(x[2] + 3 * (x[5] - x[2]) / 4, yStripe));
      assertEquals(fill, image.getRGB(x[2] + (x[5] - x[2]) / 4, top[0] + 1));

      // Release: a black diamond on row 2 with its apex at Jan 9
      assertEquals(BLACK, image.getRGB(x[9], top[2]));
      // Two pixels either side of the apex are clear, so the top is a point, not a flat edge.
      assertNotEquals(BLACK, image.getRGB(x[9] - 2, top[2]));
      assertNotEquals(BLACK, image.getRGB(x[9] + 2, top[2]));
      assertEquals(BLACK, image.getRGB(x[9], top[2] + barH / 2));

      // the link leaves Detail's end on row 1 and arrives left of the diamond on row 2
      int ySrc = top[1] + barH / 2;
      int ySink = top[2] + barH / 2;
      // The path is: 3 px right of Detail's end, down at 6 px right, along Release's mid-height,
      // ending 4 px short of the diamond's half-width.
      assertEquals(BLACK, image.getRGB(x[8] + 3, ySrc));
      assertEquals(BLACK, image.getRGB(x[8] + 6, (ySrc + ySink) / 2));
      assertEquals(BLACK, image.getRGB((x[8] + x[9]) / 2, ySink));
      assertEquals(BLACK, image.getRGB(x[9] - barH / 2 - 4, ySink));

      // the child's label is indented one "M" further than its parent's
      int parent = labelStart(image, left, top[0], top[0] + barH);
      int child = labelStart(image, left, top[1], top[1] + barH);
      assertNotEquals(-1, parent);
      // Indentation is exactly one "M" width per tree level.
      assertEquals(fm.stringWidth("M"), child - parent);
   }

   @Test
   public void startToStartLinkIsNotDrawnAsFinishToStart() throws ChartException
   {
      GanttTaskTree tree = new GanttTaskTree();
      tree.addTask(new TaskDesc(1, "Design", day(2), day(4)));
      tree.addTask(new TaskDesc(2, "Build", day(6), day(8)));
      tree.addDependency(new TaskLink(TaskLink.START_PRE_START, 1, 2));
      BufferedImage image = new BufferedImage(WIDTH, 200, BufferedImage.TYPE_INT_RGB);
      GanttChart chart = draw(tree, image);

      // only finish-to-start links are drawn: no line runs from Design's end (Jan 4) to
      // Build's start (Jan 6)
      int left = chart.Ch.border_left;
      // One day is plotWidth / 10. The scan runs from 2 px after Design's end to 1 px before
      // Build's start, over the whole plot height.
      double day = (WIDTH - left - chart.Ch.border_right) / 10.0;
      for (int x = left + (int)Math.round(3 * day) + 2; x < left + 5 * day - 1; x++)
         for (int y = chart.Ch.border_top + 1; y < 200 - chart.Ch.border_bottom - 1; y++)
            assertNotEquals(BLACK, image.getRGB(x, y));
   }

   @Test
   public void tasksBeforeTimeLineFail()
   {
      try {
         new GanttChart().setGanttTasks(tasks());
         fail();
      } catch (ChartException e) {
         // The message is the method name prefix plus the CHT-400 text.
         assertEquals("SetGanttTasks: " + MsgUtil.getMsg("CHT-400"), e.getMessage());
      }
   }

   @Test
   public void taskLabelsDrawnInTheirOwnColours() throws ChartException
   {
      Color colours[] = {Color.red, Color.blue};
      GanttTaskTree tree = new GanttTaskTree();
      for (int i = 0; i < 2; i++) {
         TaskDesc task = new TaskDesc(i + 1, "Task " + i, day(2), day(5));
         task.setLabelColor(colours[i]);
         tree.addTask(task);
      }
      BufferedImage image = new BufferedImage(WIDTH, 200, BufferedImage.TYPE_INT_RGB);
      GanttChart chart = draw(tree, image);

      // the label column holds each colour, the first task's above the second's
      int top[] = {-1, -1};
      int bottom[] = {-1, -1};
      for (int y = 0; y < 200; y++)
         for (int x = 0; x < chart.Ch.border_left; x++)
            for (int i = 0; i < 2; i++)
               if (image.getRGB(x, y) == colours[i].getRGB()) {
                  // Rows are scanned top down, so top keeps the first hit and bottom the last.
                  top[i] = (top[i] < 0) ? y : top[i];
                  bottom[i] = y;
               }
      // top[1] > bottom[0] also proves the second colour was found.
      assertTrue(top[0] >= 0 && bottom[0] < top[1]);
   }
}
