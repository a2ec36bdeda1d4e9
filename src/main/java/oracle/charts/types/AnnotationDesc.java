package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;

/**
 *  Annotation descriptor: the font and colors of the annotation balloons
 *  of a chart.
 */
public class AnnotationDesc
{
   /**
    * Same default font as the axis labels and axis titles.
    */
   Font font = new Font("sansserif", Font.PLAIN, 11);

   // Text and outline
   Color foreground = Color.black;

   // Fill
   Color background = Color.white;

   /**
    * The setters store the given objects as they are; null is not rejected.
    */
   public void setFont(Font f)
   {
      font = f;
   }

   public Font getFont()
   {
      return font;
   }

   public void setForeground(Color c)
   {
      foreground = c;
   }

   public Color getForeground()
   {
      return foreground;
   }

   public void setBackground(Color c)
   {
      background = c;
   }

   public Color getBackground()
   {
      return background;
   }
}
