package oracle.charts.types;

import java.awt.Color;

/**
 *  Fill and edge descriptor: a rectangle filled with one color and outlined
 *  one pixel wide in another.
 */
public class FillEdgeDesc
{
   /**
    * Light gray fill and gray edge by default; the setters do not reject null.
    */
   Color color = new Color(240, 240, 240);
   Color edgeColor = Color.gray;

   public void setColor(Color c)
   {
      color = c;
   }

   public Color getColor()
   {
      return color;
   }

   public void setEdgeColor(Color c)
   {
      edgeColor = c;
   }

   public Color getEdgeColor()
   {
      return edgeColor;
   }
}
