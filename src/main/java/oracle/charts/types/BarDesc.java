/*
 * Holds bar drawing settings: colors, width, style, shadow and point labels. Most setters silently
 * ignore input they reject and keep the old value; only setBarStyle reports an error.
 */
package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

public class BarDesc
{
   /**
    * Null colors are ignored here, and likewise in setNegativeBarColor and setPointLabelColor.
    */
   public void setBarColor(Color c)
   {
      if (c != null)
      {
         barColor = c;
      }
   }

   public void setNegativeBarColor(Color c)
   {
      if (c != null)
      {
         negativeBarColor = c;
      }
   }

   public void setPointLabelsInterior()
   {
      pointLabelsInterior = true;
   }

   public void setPointLabelColor(Color c)
   {
      if (c != null)
      {
         pointLabelColor = c;
      }
   }

   public void setPointLabelFont(Font f)
   {
      pointLabelFont = f;
   }

   /**
    * Zero or negative widths are ignored, so barWidth stays 0 until a positive width is given.
    */
   public void setBarWidth(int width)
   {
      if (width > 0)
      {
         barWidth = width;
      }
   }

   /**
    * Accepts fractions above 0 up to 1.0; for example 0.0 or 1.5 leaves the default 0.75 in place.
    */
   public void setBarWidthFraction(double widthFraction)
   {
      if ((widthFraction > 0) &&
          (widthFraction <= 1.0))
      {
         barWidthFraction = widthFraction;
      }
   }

   /**
    * Setting an explicit shadow color, even null, turns derived shadow color off.
    * setBarShadowColorDerived turns it back on but keeps the stored color.
    */
   public void setBarShadowColor(Color shadowColor)
   {
      this.shadowColor = shadowColor;
      shadowColorDerived = false;
   }

   public void setBarShadowColorDerived()
   {
      shadowColorDerived = true;
   }

   /**
    * Only the three STYLE_ constants are stored. Any other value is reported through
    * Errorfcn.chartError, and barStyle is left as it was.
    */
   public void setBarStyle(int style)
          throws ChartException
   {
      switch (style)
      {
         case STYLE_BASIC:
         case STYLE_EFFECT3D:
         case STYLE_DROP_SHADOW:
         {
            barStyle = style;
            break;
         }
         default:
         {
            Errorfcn.chartError("setBarStyle()",MsgUtil.getMsg("CHT-602"));
         }
      }
   }
   public Color getBarColor()
   {
      return barColor;
   }

   public Color getNegativeBarColor()
   {
      return negativeBarColor;
   }

   public Color getPointLabelColor()
   {
      return pointLabelColor;
   }

   public Color getBarShadowColor()
   {
     return shadowColor;
   }

   public int getBarWidth()
   {
      return barWidth;
   }

   public double getBarWidthFraction()
   {
      return barWidthFraction;
   }

   public Font getPointLabelFont()
   {
      return pointLabelFont;
   }

   public boolean getPointLabelsInterior()
   {
      return pointLabelsInterior;
   }

   public int getBarStyle()
   {
      return barStyle;
   }

   public boolean getBarShadowColorDerived()
   {
      return shadowColorDerived;
   }
   int barWidth = 0;
   int barStyle = STYLE_BASIC;
   double barWidthFraction = 0.75;
   Color barColor = Color.black;
   Color negativeBarColor = new Color(200,0,0);
   /**
    * Takes barColor's value when the object is built, so it starts black and does not follow later
    * setBarColor calls.
    */
   Color pointLabelColor = barColor;
   boolean pointLabelsInterior = false;
   Font pointLabelFont = new Font("sansserif",Font.PLAIN,11);
   Color shadowColor = Color.gray;
   boolean shadowColorDerived = true;

   // constants passed to setBarStyle()
   public static final int STYLE_BASIC = 0;
   public static final int STYLE_DROP_SHADOW = 1;
   public static final int STYLE_EFFECT3D = 2;
}
