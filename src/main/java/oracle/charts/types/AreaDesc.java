/*
 * Holds an area's fill color, outline color, outline width and fill transparency, with defaults of
 * RGB 200,200,200, black, width 3 and alpha 1.0.
 */
package oracle.charts.types;

import java.awt.Color;

public class AreaDesc
{
   public void setLineColor(Color c)
   {
      lineColor = c;
   }

   public void setAreaColor(Color c)
   {
      areaColor = c;
   }

   public void setLineWidth(int width)
   {
      lineWidth = width;
   }

   /**
    * Alpha outside 0 to 1, or NaN, leaves the old value in place.
    */
   public void setAreaTransparency(float alpha)
   {
      if ((alpha >= 0) &&
          (alpha <= 1.0f))
      areaAlpha = alpha;
  }

   public Color getAreaColor()
   {
      return areaColor;
   }

   public Color getLineColor()
   {
      return lineColor;
   }


   public int getLineWidth()
   {
      return lineWidth;
   }

   public float getAreaTransparency()
   {
      return areaAlpha;
   }

   // Line width
   int lineWidth = 3;
   Color areaColor = new Color(200,200,200);
   Color lineColor = Color.black;
   float         areaAlpha = 1.0f;
}
