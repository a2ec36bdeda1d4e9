package oracle.charts.types;

import java.awt.Color;

/**
 *  Bevel descriptor: a raised or sunken rectangle, filled with the base
 *  color and edged with a bright and a dark color.
 */
public class BevelDesc
{
   // Constants passed to setState()
   /**
    *  Bright edges left and top, dark edges right and bottom.
    */
   public static final int BEVEL_RAISED = 0;
   /**
    *  Dark edges left and top, bright edges right and bottom.
    */
   public static final int BEVEL_SUNKEN = 1;

   int state = BEVEL_RAISED;
   /**
    * The defaults give a raised light gray bevel with white and gray edges.
    */
   Color baseColor = Color.lightGray;
   Color edgeColorBright = Color.white;
   Color edgeColorDark = Color.gray;

   /**
    * Any int is stored without a check, unlike setLabelJustify and setGridStyle, which throw for
    * values they do not know.
    */
   public void setState(int state)
   {
      this.state = state;
   }

   public int getState()
   {
      return state;
   }

   public void setBaseColor(Color c)
   {
      baseColor = c;
   }

   public Color getBaseColor()
   {
      return baseColor;
   }

   public void setEdgeColorBright(Color c)
   {
      edgeColorBright = c;
   }

   public Color getEdgeColorBright()
   {
      return edgeColorBright;
   }

   public void setEdgeColorDark(Color c)
   {
      edgeColorDark = c;
   }

   public Color getEdgeColorDark()
   {
      return edgeColorDark;
   }
}
