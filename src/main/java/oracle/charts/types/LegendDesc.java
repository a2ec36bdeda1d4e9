/*
 * Holds legend settings: placement, font, size limits, offsets, colors, edge, text attributes and
 * image-map coordinates. The alignments accepted depend on whether the legend is inside the chart,
 * so setLegendInside should come before setLegendAlignment, because a stored alignment is not
 * rechecked when the flag changes later. Offsets can be set by the user or internally, and a
 * user-set value always wins.
 */
package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;
import java.util.Map;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

// Class provides data access methods to legend descriptor

public class LegendDesc
{
   /**
    * DERIVED, EAST, WEST, NORTH, SOUTH and EASTBASELINE are accepted in both modes; the four
    * corners and USERDEFINED are accepted only when the legend is inside.
    */
   public static final int DERIVED = -1;
   public static final int NORTHWEST = 9;
   public static final int NORTHEAST = 8;
   public static final int NORTH = 7;
   public static final int SOUTHWEST = 6;
   public static final int SOUTHEAST = 5;
   public static final int SOUTH = 4;
   public static final int EAST = 3;
   public static final int WEST = 2;
   public static final int EASTBASELINE = 10;
   public static final int USERDEFINED = 0;

   int alignment = DERIVED;
   boolean inside=false;

   /*
    *  Sets the legend location inside the chart
    *
    *
    *
    */
   public void setLegendInside(boolean inside)
   {
      if (inside)
      {
         this.inside = true;
      }
      else
      {
         this.inside = false;
      }
   }

   /*
    *  Returns boolean.
    *
    */
   public boolean getLegendInside()
   {
      return inside;
   }

   /**
    * An alignment outside the set allowed for the current mode is reported through
    * Errorfcn.chartError, with a different message for each mode, and the stored alignment is
    * kept. For example, SOUTHEAST is rejected while inside is false.
    */
   public synchronized void setLegendAlignment(int alignment)
                  throws ChartException
   {
      if (inside == false)
      {
         switch (alignment)
         {
            case DERIVED:
            case EAST:
            case WEST:
            case SOUTH:
            case NORTH:
            case EASTBASELINE:
            {
               this.alignment = alignment;
               break;
            }
            default:
            {
               Errorfcn.chartError("setAlignment()",MsgUtil.getMsg(
                                    "CHT-301"));
            }
         }
      }
      else
      {
         switch (alignment)
         {
            case DERIVED:
            case USERDEFINED:
            case SOUTH:
            case NORTH:
            case EAST:
            case WEST:
            case SOUTHEAST:
            case SOUTHWEST:
            case NORTHEAST:
            case NORTHWEST:
            case EASTBASELINE:
            {
               this.alignment = alignment;
               break;
            }
            default:
            {
               Errorfcn.chartError("setAlignment()",MsgUtil.getMsg(
                              "CHT-302"));
            }
         }
      }
   }

   public int getLegendAlignment()
   {
      return alignment;
   }

   Font font = new Font("times",Font.PLAIN,11);

   public void setLegendFont(Font f)
   {
      font = f;
   }

   public Font getLegendFont()
   {
      return font;
   }

   boolean displayAllLegend = false;

   public void setLegendDisplaySingleSeries()
   {
      displayAllLegend = true;
   }

   public boolean getLegendDisplaySingleSeries()
   {
      return displayAllLegend;
   }

   /**
    * Both size fractions default to 0.5 and accept only values from 0.0 to 1.0 inclusive; anything
    * else, including NaN, is ignored without error.
    */
   double maxHeightFraction = 0.5;

   public void setLegendMaxHeightFraction(double maxHeightFraction)
   {
      if (maxHeightFraction >= 0.0 &&
          maxHeightFraction <= 1.0)
      this.maxHeightFraction = maxHeightFraction;
   }

   double maxWidthFraction = 0.5;

   public void setLegendMaxWidthFraction(double maxWidthFraction)
   {
      if (maxWidthFraction >= 0.0  &&
          maxWidthFraction <= 1.0)
      this.maxWidthFraction = maxWidthFraction;
   }

   public double getLegendMaxHeightFraction()
   {
      return maxHeightFraction;
   }

   public double getLegendMaxWidthFraction()
   {
      return maxWidthFraction;
   }

   /**
    * The legend is drawn unless setLegendDisable is called; getLegendDisable reports the inverse
    * of this flag.
    */
   boolean drawLegend = true;
   public boolean getLegendDisable()
   {
      return !drawLegend;
   }

   public void setLegendDisable()
   {
      drawLegend = false;
   }

   public void setLegendEnable()
   {
      drawLegend = true;
   }

   int offsetX = 0;
   int offsetY = 0;
   /**
    * Set once the user gives an offset, after which the matching internal setter no longer changes
    * that offset.
    */
   private boolean offsetXUserDefined = false;
   private boolean offsetYUserDefined = false;
   public void setLegendOffsetX(int x)
   {
      this.offsetX = x;
      offsetXUserDefined = true;
   }

   public void setLegendOffsetY(int y)
   {
      this.offsetY = y;
      offsetYUserDefined = true;
   }

   public int getLegendOffsetX()
   {
      return offsetX;
   }

   public int getLegendOffsetY()
   {
      return offsetY;
   }

   Color background = Color.white;
   Color foreground = Color.black;

   /**
    * Setting any background, even white, also turns on background drawing, which is off by
    * default.
    */
   public void setLegendBackground(Color c)
   {
      background = c;
      // must draw background
      DrawBackground = true;
   }

   public Color getLegendBackground()
   {
      return background;
   }

   public boolean getLegendBackgroundEnabled()
   {
      return DrawBackground;
   }

   public Color getLegendForeground()
   {
      return foreground;
   }

   public void setLegendForeground(Color c)
   {
      foreground = c;
   }

   /**
    * Copies foreground's value at construction, so the edge starts black and does not follow later
    * setLegendForeground calls. EdgeColorSet tells callers whether it was set explicitly.
    */
   Color edgeColor = foreground;

   public Color getLegendEdgeColor()
   {
      return edgeColor;
   }


   public boolean isEdgeColorSet()
   {
      return EdgeColorSet;
   }

   boolean EdgeColorSet = false;
   public void setLegendEdgeColor(Color c)
   {
      edgeColor = c;
      EdgeColorSet = true;
   }

   boolean DrawEdge=true;
   boolean DrawBackground=false;

   public void setLegendEdgeDisable()
   {
      DrawEdge = false;
   }

   public boolean getLegendEdgeDisable()
   {
      return !(DrawEdge);
   }

   Map TextAttributes = null;

   /**
     * Sets the rendering attributes for the legend text.
     * @param attributes - Map containing text rendering attributes.
     */
   public void setLegendTextAttributes(Map attributes)
   {
      TextAttributes = attributes;
   }

   public Map getLegendTextAttributes()
   {
      return TextAttributes;
   }

   public int[][] imageMapCoords;
   private int imageMapShape=0;

   /**
    * Each call builds a new ImageMapAreaDesc holding the current coordinate array and shape 0, the
    * only shape value this class sets.
    */
   public ImageMapAreaDesc getLegendImageMapAreaDesc()
   {
      ImageMapAreaDesc imap = new ImageMapAreaDesc();
      imap.setCoords(imageMapCoords);
      imap.setShape(imageMapShape);
      return imap;
   }


   /**
    * Used for computed offsets: after setLegendOffsetX(10), a call to setLegendOffsetXInternal(40)
    * leaves offsetX at 10. Offset Y works the same way.
    */
   public void setLegendOffsetXInternal(int offsetX)
   {
      // set offset without setting userdefined flag
      if(!offsetXUserDefined)
         this.offsetX = offsetX;
   }

   public void setLegendOffsetYInternal(int offsetY)
   {
      // set offset without setting userdefined flag
      if(!offsetYUserDefined)
         this.offsetY = offsetY;
   }
}
