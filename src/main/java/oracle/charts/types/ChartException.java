package oracle.charts.types;

/**
 *  Thrown by the chart methods when a call cannot be carried out. The
 *  message names the failing function and the CHT text.
 */
public class ChartException extends Exception
{
   /**
    * Errorfcn.chartError passes messages in the form "fcn: msg".
    */
   public ChartException(String message)
   {
      super(message);
   }
}
