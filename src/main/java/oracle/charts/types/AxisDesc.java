package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 *  Axis label descriptor: whether the labels are drawn, their font, color
 *  and justification. Base of the numeric, time and string axis
 *  descriptors.
 */
public class AxisDesc
{
   // Constants passed to setLabelJustify()
   // --------------------------------------------------
   public static final int LEFT_JUSTIFY = 0;
   public static final int RIGHT_JUSTIFY = 1;

   /**
    * Labels are right justified until setLabelJustify says otherwise.
    */
   int justify = RIGHT_JUSTIFY;

   /**
    * Labels are drawn until switched off.
    */
   boolean drawLabel = true;

   // Default font
   Font font = new Font("sansserif", Font.PLAIN, 11);

   Color color = Color.black;

   /**
    *  Sets the justification of the axis labels.
    *
    *
    *  @param justify justify
    *  Justification placed on the axis labels.
    */
   public void setLabelJustify(int justify)
          throws ChartException
   {
      // Only LEFT_JUSTIFY and RIGHT_JUSTIFY are kept; any other value throws with CHT-604 and the
      // old justification stays.
      switch (justify)
      {
         case LEFT_JUSTIFY:
         case RIGHT_JUSTIFY:
         {
            this.justify = justify;
            break;
         }
         default:
         Errorfcn.chartError("setLabelJustify()",MsgUtil.getMsg("CHT-604"));
      }
   }

   /**
    *  Returns the justification of the axis labels
    */
   public int getLabelJustify()
   {
      return justify;
   }

   /**
    *  Returns true if the axis labels are drawn.
    */
   public boolean getDrawLabel()
   {
      return drawLabel;
   }

   /**
    *  Switches the axis labels off; same as setDrawLabelEnable(false).
    */
   public void setDrawLabelOff()
   {
      drawLabel = false;
   }

   /**
    *  Switches the axis labels on or off.
    */
   public void setDrawLabelEnable(boolean on)
   {
      // Unlike setDrawLabelOff, this can also switch the labels back on.
      drawLabel = on;
   }

   /**
    *  Sets the font of the axis labels.
    */
   public void setFont(Font f)
   {
      // No null check: the font is stored as given.
      font = f;
   }

   public Font getFont()
   {
      return font;
   }

   /**
    *  Sets the color of the axis labels.
    */
   public void setColor(Color c)
   {
      color = c;
   }

   public Color getColor()
   {
      return color;
   }
}
