package oracle.charts.piechart;

import java.awt.Color;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;

public class Gauge extends PieChart
{
   // constructor
   public Gauge()
   {
      super();


      // Hands the superclass the field defaults (120 degree span, level 0, black needle), so a new
      // gauge starts in step with this object's getters.
      super.initGauge(gaugeSpan,
                      gaugeLevel,
                      gaugeNeedleColor);
   }


   /**
    *  Sets the angle of the Gauge.
    *
    *
    *  @param  span   angle of the gauge.
    */
   public void setGaugeSpan(double span)
          throws ChartException
   {

      // Accepts 0 through 180 inclusive; anything outside raises a chart error before either copy
      // of the span changes.
      if ((span < 0.0) || (span > 180.0))
      {
         Errorfcn.chartError("setGaugeSpan",
                          MsgUtil.getMsg("CHT-081"));
      }


      // The span is kept here and also pushed to the superclass; both must be updated together.
      gaugeSpan = span;
      super.setGaugeSpanPrivate(span);
   }

   /**
    *  Returns the gauge level (in percent).
    */
   public double getGaugeLevel()
   {
      return gaugeLevel;
   }


   private double gaugeLevel = 0.0;
   private double gaugeSpan = 120.0;

   /**
    *  Sets the gauge level (in percent).
    *
    *
    *  @param level Gauge level (in percent).
    */
   public void setGaugeLevel(double level)
          throws ChartException
   {
      String fcn = "setGaugeLevel()";

      // Levels outside 0 to 100 are rejected before either copy changes.
      if ((level < 0.0) ||
          (level > 100.0))
      {
         Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-080"));
      }

      // widget takes the inverted level
      gaugeLevel = level;
      // The superclass receives the complement, so a level of 30 percent is passed on as 70.
      super.setGaugeLevelPrivate(100.0-gaugeLevel);
   }

   /**
    *  Sets the color of the Gauge needle.
    *
    *
    *  @param c color of the gauge needle.
    */
   public void setGaugeNeedleColor(Color c)
          throws ChartException
   {
      if (c == null)
         Errorfcn.chartError("setGaugeNeedleColor()",
                             MsgUtil.getMsg("CHT-099"));

      // The field starts as black and is never set to null here, so this assignment always runs.
      if (gaugeNeedleColor != null)
         gaugeNeedleColor = c;

      super.setGaugeNeedleColorPrivate(c);
   }

   /**
    *  Returns the color of the Gauge needle.
    */
   public Color getGaugeNeedleColor()
   {
      return gaugeNeedleColor;
   }

   Color gaugeNeedleColor = Color.black;
}
