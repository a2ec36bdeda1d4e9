package oracle.charts.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import oracle.charts.internal.MsgUtil;

import org.junit.Test;

public class GridDescTest
{
   @Test
   public void rejectsUnknownGridStyleWithCht601()
   {
      GridDesc d = new GridDesc();
      try
      {
         d.setGridStyle(4);
         fail("style 4 accepted");
      }
      catch (ChartException e)
      {
         assertEquals("setGridStyle(): " + MsgUtil.getMsg("CHT-601"), e.getMessage());
      }
      assertEquals(LineDesc.LINE_DASHED, d.getGridStyle());
   }
}
