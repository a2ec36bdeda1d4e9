package oracle.charts.types;

/**
 *  Axis chart style descriptor: whether the bottom and left plot lines are
 *  drawn as axis lines over the plot edge.
 */
public class AxisChartStyleDesc
{
   /**
    * True by default, so axis lines are drawn until switched off.
    */
   boolean enableAxisLines = true;

   public void setEnableAxisLines(boolean enable)
   {
      enableAxisLines = enable;
   }

   public boolean getEnableAxisLines()
   {
      return enableAxisLines;
   }
}
