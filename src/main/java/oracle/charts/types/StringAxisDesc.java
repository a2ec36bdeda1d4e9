package oracle.charts.types;

import java.util.Map;

/**
 *  String axis descriptor: the labels of a chart whose x axis holds
 *  strings. Font, color and justification come from AxisDesc.
 */
public class StringAxisDesc extends AxisDesc
{
   /**
    * In degrees; 0 draws the labels unrotated.
    */
   double textRotation = 0;

   /**
    * TextAttribute keys and values; null draws the labels in the font and
    * color of the descriptor.
    */
   Map textAttributes = null;

   /**
    *  Sets the rotation of the labels, in degrees.
    */
   public void setTextRotation(double degrees)
   {
      // Stored as given in degrees, with no reduction to the range 0 to 360.
      textRotation = degrees;
   }

   public double getTextRotation()
   {
      return textRotation;
   }

   /**
    *  Sets the text attributes used to draw the labels, replacing font and
    *  color.
    */
   public void setTextAttributes(Map attributes)
   {
      // The map is held as given, so later changes to it show through getTextAttributes().
      textAttributes = attributes;
   }

   public Map getTextAttributes()
   {
      return textAttributes;
   }
}
