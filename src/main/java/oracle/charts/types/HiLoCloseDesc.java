package oracle.charts.types;

import java.awt.Color;

/**
 *  High/low/close series descriptor: the bar from high to low and the
 *  close tick beside it.
 */
public class HiLoCloseDesc
{
   Color markerColor = Color.black;

   // Bar width and close tick height in pixels
   int markerWidth = 3;

   // Pixels the close tick reaches past the bar
   int markerLength = 3;

   public void setMarkerColor(Color color)
   {
      markerColor = color;
   }

   public Color getMarkerColor()
   {
      return markerColor;
   }

   /**
    * The width is also the close tick height, so one call sets both.
    */
   public void setMarkerWidth(int width)
   {
      markerWidth = width;
   }

   public int getMarkerWidth()
   {
      return markerWidth;
   }

   /**
    * No range check; any int is stored.
    */
   public void setMarkerLength(int length)
   {
      markerLength = length;
   }

   public int getMarkerLength()
   {
      return markerLength;
   }
}
