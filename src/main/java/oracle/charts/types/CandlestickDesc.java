package oracle.charts.types;

import java.awt.Color;

/**
 *  Candlestick series descriptor: the wick (shadow) and the body (real
 *  body) drawn for each open/high/low/close point.
 */
public class CandlestickDesc
{
   // Wick and body outline
   Color shadowColor = Color.black;
   // Body fill when the close is below the open
   Color realBodyColorDown = new Color(0.4f, 0.4f, 0.4f);
   // Body fill otherwise
   Color realBodyColorUp = new Color(0.7f, 0.7f, 0.7f);

   /**
    * Body width in pixels; 0 sizes the body by realBodyWidthFraction.
    */
   int realBodyWidth = 0;
   /**
    * Applies while realBodyWidth is 0: e.g. 0.75 of 20 pixels per x value gives a 15 pixel body.
    */
   double realBodyWidthFraction = 0.75;

   // Wick width in pixels
   int shadowWidth = 3;

   public void setShadowColor(Color c)
   {
      shadowColor = c;
   }

   public Color getShadowColor()
   {
      return shadowColor;
   }

   public void setRealBodyColorDown(Color c)
   {
      realBodyColorDown = c;
   }

   public Color getRealBodyColorDown()
   {
      return realBodyColorDown;
   }

   public void setRealBodyColorUp(Color c)
   {
      realBodyColorUp = c;
   }

   public Color getRealBodyColorUp()
   {
      return realBodyColorUp;
   }

   /**
    * Setting 0 hands the body sizing back to realBodyWidthFraction; no range check.
    */
   public void setRealBodyWidth(int width)
   {
      realBodyWidth = width;
   }

   public int getRealBodyWidth()
   {
      return realBodyWidth;
   }

   /**
    *  Sets the body width as a fraction of the space of one x value.
    */
   public void setRealBodyWidthFraction(double widthFraction)
   {
      realBodyWidthFraction = widthFraction;
   }

   public double getRealBodyWidthFraction()
   {
      return realBodyWidthFraction;
   }

   /**
    * Like the other setters here, any value is stored; none is range checked.
    */
   public void setShadowWidth(int width)
   {
      shadowWidth = width;
   }

   public int getShadowWidth()
   {
      return shadowWidth;
   }
}
