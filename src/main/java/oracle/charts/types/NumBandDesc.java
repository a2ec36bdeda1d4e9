package oracle.charts.types;

import java.awt.Color;

/**
 *  Number band descriptor: a horizontal band across the plot, given in
 *  data units of the first Y axis, with an optional border along its top
 *  (edge 0) and bottom (edge 1).
 */
public class NumBandDesc
{
   // Constants passed to setBandType()
   /**
    *  Band between low and high.
    */
   public static final int BAND_LOW_HIGH = 0;
   /**
    *  Band from the plot top down to high.
    */
   public static final int BAND_TOP_HIGH = 1;
   /**
    *  Band from low down to the plot bottom.
    */
   public static final int BAND_LOW_BOTTOM = 2;

   /**
    * Light grey fill until setColor is called.
    */
   Color color = new Color(240, 240, 240);
   int bandType = BAND_LOW_HIGH;
   /**
    * Both bounds default to 0, so a BAND_LOW_HIGH band is empty until low or high is set.
    */
   double low = 0;
   double high = 0;

   /**
    * Index 0 is the top border, 1 the bottom border; a width of 0 draws none.
    */
   int[] borderWidth = {0, 0};
   Color[] borderColor = {Color.black, Color.black};

   public void setColor(Color c)
   {
      color = c;
   }

   public Color getColor()
   {
      return color;
   }

   public void setBandType(int bandType)
   {
      // Values outside the BAND_ constants are stored unchecked.
      this.bandType = bandType;
   }

   public int getBandType()
   {
      return bandType;
   }

   public void setLow(double low)
   {
      this.low = low;
   }

   public double getLow()
   {
      return low;
   }

   public void setHigh(double high)
   {
      this.high = high;
   }

   public double getHigh()
   {
      return high;
   }

   /**
    *  Sets the border width in pixels of edge 0 (top) or 1 (bottom).
    */
   public void setBorderWidth(int edge, int width)
   {
      // edge must be 0 or 1; any other index throws ArrayIndexOutOfBoundsException.
      borderWidth[edge] = width;
   }

   public int getBorderWidth(int edge)
   {
      return borderWidth[edge];
   }

   /**
    *  Sets the border color of edge 0 (top) or 1 (bottom).
    */
   public void setBorderColor(int edge, Color c)
   {
      // Same edge rule as setBorderWidth; a null color is stored as given.
      borderColor[edge] = c;
   }

   public Color getBorderColor(int edge)
   {
      return borderColor[edge];
   }
}
