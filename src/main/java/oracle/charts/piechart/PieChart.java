package oracle.charts.piechart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;

import oracle.charts.Chart;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.LegendDesc;

/**
 * Base class of the pie charts. It holds the slices, lays out and draws the pie with its labels
 * and legend, or, in gauge mode, a dial over a span of degrees with a needle at a level.
 */
public abstract class PieChart extends Chart
{
   /**
    * One slice: its label, value and colour.
    */
   protected static class Slice
   {
      String label;
      double value;
      Color color;

      Slice(String label, double value, Color color)
      {
         this.label = label;
         this.value = value;
         this.color = color;
      }
   }

   /**
    * The slices; null until setSeries is called.
    */
   protected Slice SliceDesc[] = null;

   /**
    * Top-left corner and side of the square the pie is drawn in, set on each draw.
    */
   protected int XOffset = 0;
   protected int YOffset = 0;
   protected int PieDiameter = 0;

   /**
    * One arc per slice with the geometry last drawn; null until the first draw after setSeries.
    */
   protected Arc2D Arc[] = null;

   /**
    * Slice drawn in HilightColor, and slice whose label is drawn in HilightLabelColor; -1 for none.
    */
   protected int HilightIndex = -1;
   protected Color HilightColor;
   protected int HilightLabelIndex = -1;
   protected Color HilightLabelColor;

   /**
    * Default slice colours; slice i takes Palette[i % 8], so the ninth slice repeats the first
    * colour.
    */
   private static final Color Palette[] =
   {
      new Color(51, 102, 204), new Color(220, 57, 18), new Color(255, 153, 0),
      new Color(16, 150, 24), new Color(153, 0, 153), new Color(0, 153, 198),
      new Color(221, 68, 119), new Color(102, 170, 0)
   };

   private Font LabelFont = new Font("Dialog", Font.PLAIN, 10);
   private Color LabelColor = Color.black;
   // pixels between the pie and its labels
   private static final int LabelGap = 4;

   private boolean GaugeMode = false;
   private double GaugeSpan = 120.0;
   // the level as the gauge hands it over: 100 minus the percent shown
   private double GaugeLevelInverted = 100.0;
   private Color GaugeNeedleColor = Color.black;
   private Color GaugeBandColor = new Color(200, 200, 200);

   /**
    * Sets up a plain pie: legend in pie mode on the east side.
    */
   protected void initPie()
   {
      GaugeMode = false;
      L2.setPieChartType(true);
      // Legend set-up errors are ignored, as in the axis charts.
      try
      {
         L2.getLegendDesc().setLegendAlignment(LegendDesc.EAST);
      }
      catch (ChartException e)
      {
      }
   }

   /**
    * Sets up a gauge: a dial over spanDegrees with the needle at level percent.
    */
   protected void initGauge(double spanDegrees, double level, Color needleColor)
   {
      // Runs the pie set-up first. E.g. level 30 is stored as 70, which drawNeedle places 30
      // percent of the span from the left end.
      initPie();
      GaugeMode = true;
      GaugeSpan = spanDegrees;
      // stored inverted, as setGaugeLevelPrivate receives it
      GaugeLevelInverted = 100.0 - level;
      GaugeNeedleColor = needleColor;
   }

   protected void setGaugeSpanPrivate(double spanDegrees)
   {
      GaugeSpan = spanDegrees;
   }

   /**
    * Sets the needle position; 100 puts it at the left end of the dial, 0 at the right end.
    */
   protected void setGaugeLevelPrivate(double invertedPercent)
   {
      GaugeLevelInverted = invertedPercent;
   }

   protected void setGaugeNeedleColorPrivate(Color c)
   {
      GaugeNeedleColor = c;
   }

   /**
    * Sets the slices, one per label and value, coloured from the default palette. For a gauge
    * the slices are the bands of the dial.
    *
    * @param labels slice labels, also shown in the legend.
    * @param values slice values, not negative.
    */
   public void setSeries(String labels[], double values[])
          throws ChartException
   {
      String fcn = "setSeries()";

      // Both checks run before any state changes, so a rejected call keeps the previous slices and
      // legend.
      if ((labels == null) || (values == null))
      {
         Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-099"));
      }
      for (int i = 0; i < values.length; i++)
      {
         // Zero is allowed; only negative values are rejected with CHT-002.
         if (values[i] < 0.0)
         {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-002"));
         }
      }

      SliceDesc = new Slice[values.length];
      // The legend is rebuilt in slice order, one item per slice.
      L2.clearLegend();
      for (int i = 0; i < values.length; i++)
      {
         SliceDesc[i] = new Slice(labels[i], values[i], Palette[i % Palette.length]);
         L2.setAddLegendItem(labels[i], SliceDesc[i].color);
      }
      // arcs are built again on the next draw
      Arc = null;
   }

   /**
    * Lays out and draws the chart into g2: background, slices with their labels, for a gauge the
    * needle, then edge, titles and legend.
    */
   public void drawBuffer(Graphics2D g2) throws ChartException
   {
      String fcn = "drawBuffer()";

      // With SVG enabled, every later call draws through svgChartGraphics, which forwards to the
      // given buffer.
      if (svgChartGraphics.getEnableSVG() == true)
      {
         svgChartGraphics.setGraphicsBuffer(g2);
         g2 = svgChartGraphics;
      }

      if (g2 == null)
      {
         Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-105"));
      }
      if ((getHeight() == 0) || (getWidth() == 0))
      {
         Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-104"));
      }
      // A gauge without slices draws one band over its span.
      if ((SliceDesc == null) && (GaugeMode == false))
      {
         Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-001"));
      }

      // Cleared only after the checks, so a failed call leaves the previous SVG in place.
      if (svgChartGraphics.getEnableSVG() == true)
      {
         svgChartGraphics.clearSVG();
      }

      if (isSetRenderingHintsChart() == true)
      {
         g2.setRenderingHints(getRenderingHintsChart());
      }

      int width = getWidth();
      int height = getHeight();

      //
      // layout: titles on top, footnote at the bottom, borders, legend, then the pie
      //
      getTitle().setFontMetrics(g2);
      getSubtitle().setFontMetrics(g2);
      getFootnote().setFontMetrics(g2);
      getTitle().setLocation(0, 0);
      getTitle().setWidth(width);
      getSubtitle().setLocation(0, getTitle().getHeight());
      getSubtitle().setWidth(width);
      getFootnote().setLocation(0, height - getFootnote().getHeight());
      getFootnote().setWidth(width);

      // E.g. a title of 20, a subtitle of 14 and a border of 5 put the top of the plot area at 39.
      int top = getTitle().getHeight() + getSubtitle().getHeight() + getBorderTop();
      int bottom = height - getFootnote().getHeight() - getBorderBottom();
      int left = getBorderLeft();
      int right = width - getBorderRight();

      int legendAlignment = L2.getLegendDesc().getLegendAlignment();
      // Without slices, as for an empty gauge, no legend is drawn.
      boolean drawLegend = (SliceDesc != null) &&
         (L2.getLegendDesc().getLegendDisable() == false);
      if (drawLegend)
      {
         int legendWidth = L2.getLegendWidth();
         int legendHeight = L2.getLegendHeight();

         L2.setMaximumSize(width, bottom + getBorderBottom());
         L2.setBorders(left, getBorderRight(), top, 0);
         // checks the alignment for a pie (CHT-300) and places the legend for 3, 4, 7 and 10
         L2.resetLegendAlignment();

         switch (legendAlignment)
         {
            case LegendDesc.WEST:
               L2.setLegendLocation(left + L2.getLegendDesc().getLegendOffsetX(),
                  L2.getLegendDesc().getLegendOffsetY() + top + (bottom - top - legendHeight) / 2);
               left += legendWidth;
               break;
            case LegendDesc.SOUTH:
               bottom -= legendHeight;
               break;
            case LegendDesc.NORTH:
               top += legendHeight;
               break;
            case LegendDesc.DERIVED:
               // placed as EAST
               L2.setLegendLocation(width - legendWidth + L2.getLegendDesc().getLegendOffsetX(),
                  L2.getLegendDesc().getLegendOffsetY() + (bottom + getBorderBottom() - legendHeight) / 2);
               right = width - legendWidth;
               break;
            default:
               // EAST and EASTBASELINE stand at the right edge
               right = width - legendWidth;
               break;
         }
      }

      // room for the slice labels on each side
      int labelWidth = 0;
      int labelHeight = 0;
      FontMetrics fontmet = g2.getFontMetrics(LabelFont);
      if (SliceDesc != null)
      {
         for (int i = 0; i < SliceDesc.length; i++)
            labelWidth = Math.max(labelWidth, fontmet.stringWidth(SliceDesc[i].label));
         // The gap is reserved once per label side: a widest label of 40 pixels takes 44 on each
         // side, 88 in all.
         labelWidth += LabelGap;
         labelHeight = fontmet.getHeight() + LabelGap;
      }

      int areaWidth = right - left - 2 * labelWidth;
      int areaHeight = bottom - top - 2 * labelHeight;
      if (GaugeMode == false)
      {
         // Clamped at 0, since borders, legend and labels can leave a negative area.
         PieDiameter = Math.max(0, Math.min(areaWidth, areaHeight));
         // Centred on the full space between left and right, so the label margins fall equally on
         // both sides; e.g. left 0, right 400 and diameter 200 give XOffset 100.
         XOffset = left + (right - left - PieDiameter) / 2;
         YOffset = top + (bottom - top - PieDiameter) / 2;
      }
      else
      {
         // The dial is the upper half of the square, centred in the area.
         int radius = Math.max(0, Math.min(areaWidth / 2, areaHeight));
         // The radius is bounded by half the width but by the full height, since only the upper
         // half is drawn: an area of 300 by 120 gives radius 120.
         PieDiameter = 2 * radius;
         XOffset = left + (right - left - PieDiameter) / 2;
         // Puts the half disc in the middle of the area: area height 120 and radius 100 put its
         // top 10 pixels down and the centre at 110.
         YOffset = top + labelHeight + (areaHeight + radius) / 2 - radius;
      }

      //
      // arcs: a pie starts at 12 o'clock and runs clockwise; a gauge runs left to right over its
      // span, centred on 12 o'clock
      //
      double sweep = 360.0;
      // Arc2D angles are degrees counterclockwise from 3 o'clock, so 90 is 12 o'clock.
      double startAngle = 90.0;
      if (GaugeMode)
      {
         sweep = GaugeSpan;
         // E.g. a span of 120 starts the gauge at 150 degrees and ends it at 30.
         startAngle = 90.0 + GaugeSpan / 2;
      }
      if (SliceDesc != null)
      {
         double total = 0.0;
         for (int i = 0; i < SliceDesc.length; i++)
            total += SliceDesc[i].value;

         Arc = new Arc2D[SliceDesc.length];
         double sum = 0.0;
         for (int i = 0; i < SliceDesc.length; i++)
         {
            // E.g. pie values 1 and 3 get 90 and 270 degrees; a gauge shares out only its span.
            double extent = sweep * SliceDesc[i].value / total;
            sum += extent;
            // Each arc starts at startAngle - sum with a positive extent, so it ends where the one
            // before began and the slices follow clockwise.
            Arc[i] = new Arc2D.Double(XOffset, YOffset, PieDiameter, PieDiameter,
                                      startAngle - sum, extent, Arc2D.PIE);
         }
      }

      //
      // drawing
      //
      if (svgChartGraphics.getEnableSVG() == true)
         svgChartGraphics.startGroup("cb_background");
      g2.setColor(getBackground());
      g2.fillRect(0, 0, width, height);
      if (svgChartGraphics.getEnableSVG() == true)
         svgChartGraphics.endGroup();

      if (svgChartGraphics.getEnableSVG() == true)
         svgChartGraphics.startGroup("cb_pie");
      if (SliceDesc == null)
      {
         // The single band spans the same degrees as the slices would: 90 - span/2 to 90 + span/2.
         g2.setColor(GaugeBandColor);
         g2.fill(new Arc2D.Double(XOffset, YOffset, PieDiameter, PieDiameter,
                                  90.0 - GaugeSpan / 2, GaugeSpan, Arc2D.PIE));
      }
      else
      {
         for (int i = 0; i < SliceDesc.length; i++)
         {
            // Highlighting needs both the matching index and a colour; an index of -1 never
            // matches.
            if ((i == HilightIndex) && (HilightColor != null))
               g2.setColor(HilightColor);
            else
               g2.setColor(SliceDesc[i].color);
            g2.fill(Arc[i]);
         }
         // Labels follow all the slices, so no later slice covers a label.
         drawSliceLabels(g2, fontmet);
      }
      if (GaugeMode)
      {
         // The needle comes after the slices and labels, so it stays on top.
         drawNeedle(g2);
      }
      if (svgChartGraphics.getEnableSVG() == true)
         svgChartGraphics.endGroup();

      if (svgChartGraphics.getEnableSVG() == true)
         svgChartGraphics.startGroup("cb_plotoutline");
      g2.setColor(getEdgeColor());
      if (getEdgeColor() != getBackground())
      {
         g2.drawRect(0, 0, width - 1, height - 1);
      }
      if (svgChartGraphics.getEnableSVG() == true)
         svgChartGraphics.endGroup();

      if (svgChartGraphics.getEnableSVG() == true)
         svgChartGraphics.startGroup("cb_titles");
      getTitle().drawBuffer(g2);
      getSubtitle().drawBuffer(g2);
      getFootnote().drawBuffer(g2);
      if (svgChartGraphics.getEnableSVG() == true)
         svgChartGraphics.endGroup();

      if (drawLegend)
      {
         L2.drawLegendBuffer(g2, svgChartGraphics, false);
      }
   }

   /**
    * Draws each label beside the middle of its slice, to the right of the pie on its right half
    * and to the left on its left half.
    */
   private void drawSliceLabels(Graphics2D g2, FontMetrics fontmet)
   {
      double radius = PieDiameter / 2.0;
      double cx = XOffset + radius;
      double cy = YOffset + radius;

      g2.setFont(LabelFont);
      for (int i = 0; i < SliceDesc.length; i++)
      {
         if ((i == HilightLabelIndex) && (HilightLabelColor != null))
            g2.setColor(HilightLabelColor);
         else
            g2.setColor(LabelColor);

         double middle = Math.toRadians(Arc[i].getAngleStart() + Arc[i].getAngleExtent() / 2);
         double x = cx + (radius + LabelGap) * Math.cos(middle);
         // Screen y grows downward, so the sine is subtracted.
         double y = cy - (radius + LabelGap) * Math.sin(middle);
         // On the left half the label moves left by its width, so it ends at the point.
         if (Math.cos(middle) < 0.0)
            x -= fontmet.stringWidth(SliceDesc[i].label);
         // centred on the point vertically
         y += (fontmet.getAscent() - fontmet.getDescent()) / 2.0;
         // E.g. ascent 10 and descent 3 move the baseline down by 3.5 pixels before rounding.
         g2.drawString(SliceDesc[i].label, (int) Math.round(x), (int) Math.round(y));
      }
   }

   /**
    * Draws the needle from the centre at the angle of the level: the left end of the span for
    * level 0, the right end for 100.
    */
   private void drawNeedle(Graphics2D g2)
   {
      double radius = PieDiameter / 2.0;
      double cx = XOffset + radius;
      double cy = YOffset + radius;
      // E.g. span 120 and inverted level 25 give 90 - 60 + 30 = 60 degrees, right of 12 o'clock.
      double angle = Math.toRadians(90.0 - GaugeSpan / 2 + GaugeSpan * GaugeLevelInverted / 100.0);
      double length = radius * 0.9;

      g2.setColor(GaugeNeedleColor);
      g2.setStroke(new BasicStroke(3));
      g2.drawLine((int) Math.round(cx), (int) Math.round(cy),
                  (int) Math.round(cx + length * Math.cos(angle)),
                  (int) Math.round(cy - length * Math.sin(angle)));
      // The stroke goes back to 1 pixel so the edge and titles drawn later are not thickened.
      g2.setStroke(new BasicStroke(1));
      g2.fill(new Ellipse2D.Double(cx - 4, cy - 4, 8, 8));
   }
}
