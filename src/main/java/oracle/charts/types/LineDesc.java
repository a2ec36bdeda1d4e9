/*
 * Adds line color, width and style to the marker settings inherited from MarkerDesc, so one object
 * describes both a series' line and its markers. Defaults are black, width 3 and LINE_SOLID.
 */
package oracle.charts.types;

import java.awt.Color;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

public class LineDesc extends MarkerDesc
{
   public void setLineColor(Color c)
   {
      lineColor = c;
   }

   /**
    * Width is stored without any range check.
    */
   public void setLineWidth(int width)
   {
      lineWidth = width;
   }

   /**
    * Only LINE_SOLID, LINE_DASHED and LINE_DASHED2 are stored. Other values are reported through
    * Errorfcn.chartError, and lineStyle keeps its value.
    */
   public void setLineStyle(int style)
                  throws ChartException
   {
      switch (style)
      {
         case LINE_SOLID:
         case LINE_DASHED:
         case LINE_DASHED2:
         {
            lineStyle = style;
            break;
         }
         default:
         {
            Errorfcn.chartError("setLineStyle()",MsgUtil.getMsg(
                                 "CHT-600"));
         }
      }
   }

   public Color getLineColor()
   {
      return lineColor;
   }

   public int getLineWidth()
   {
      return lineWidth;
   }

   public int getLineStyle()
   {
      return lineStyle;
   }


   // constants for lineStyle
   public static final int LINE_SOLID = 1;
   public static final int LINE_DASHED = 2;
   public static final int LINE_DASHED2 = 3;

   // Line style
   int lineStyle = LINE_SOLID;

   // Line width
   int lineWidth = 3;

   // Color of line
   Color lineColor = Color.black;
}
