package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;

/**
 *  Axis title descriptor: the text, font and color of an X or Y axis title.
 */
public class AxisTitleDesc
{
   /**
    * An empty text means no title.
    */
   String title = "";

   /**
    * Same default font as the axis labels.
    */
   Font font = new Font("sansserif", Font.PLAIN, 11);

   Color color = Color.black;

   /**
    *  Sets the title text.
    */
   public void setTitle(String title)
   {
      // Stored as given; null is not turned into the empty text.
      this.title = title;
   }

   public String getTitle()
   {
      return title;
   }

   public void setFont(Font f)
   {
      font = f;
   }

   public Font getFont()
   {
      return font;
   }

   public void setColor(Color c)
   {
      color = c;
   }

   public Color getColor()
   {
      return color;
   }
}
