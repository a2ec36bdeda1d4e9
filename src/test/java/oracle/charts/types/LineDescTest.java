/*
 * Checks that setLineStyle rejects unknown style 99 with a ChartException whose message is the
 * CHT-600 text prefixed by the method name.
 */
package oracle.charts.types;

import static org.junit.Assert.*;

import oracle.charts.internal.MsgUtil;
import org.junit.Test;

public class LineDescTest
{
   @Test
   public void invalidLineStyleFailsWithMessageText()
   {
      try
      {
         new LineDesc().setLineStyle(99);
         fail("invalid line style accepted");
      }
      catch (ChartException e)
      {
         assertEquals("setLineStyle(): " + MsgUtil.getMsg("CHT-600"), e.getMessage());
      }
   }
}
