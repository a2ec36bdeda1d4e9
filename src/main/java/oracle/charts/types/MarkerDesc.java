/*
 * Holds the marker settings for data points: type, color and size scale. Defaults are MARKER_NONE,
 * RGB 0,0,0x99 and a scale of 1.0, and LineDesc extends this class to add line settings.
 */
package oracle.charts.types;

import java.awt.Color;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

public class MarkerDesc
{
   public void setMarkerColor(Color color)
   {
      markerColor = color;
   }

   /**
    * Accepts the six MARKER_ constants, 0 through 5. Any other value is reported through
    * Errorfcn.chartError, and markerType is left unchanged.
    */
   public void setMarkerType(int type)
                  throws ChartException
   {
      switch (type)
      {
         case MARKER_NONE:
         case MARKER_CIRCLE:
         case MARKER_SQUARE:
         case MARKER_DIAMOND:
         case MARKER_PLUS:
         case MARKER_X:
         {
            markerType = type;
            break;
         }
         default:
         {
            Errorfcn.chartError("setMarkerType()",MsgUtil.getMsg("CHT-600"));
         }
      }
   }

   /**
    * The scale factor is stored as given, with no check for zero or negative values.
    */
   public void setMarkerScale(double scaleFactor)
   {
      markerScaleFactor = scaleFactor;
   }

   public Color getMarkerColor()
   {
      return markerColor;
   }

   public int getMarkerType()
   {
      return markerType;
   }

   public double getMarkerScale()
   {
      return markerScaleFactor;
   }

   // Marker type
   int markerType = MARKER_NONE;

   // Color of marker
   Color markerColor =new Color (0,0,0x99);

   // scale applied to the marker size
   double markerScaleFactor = 1.0;

   // Constants passed to setMarkerType()
   public static final int MARKER_NONE = 0;
   public static final int MARKER_CIRCLE = 1;
   public static final int MARKER_SQUARE = 2;
   public static final int MARKER_DIAMOND = 3;
   public static final int MARKER_PLUS = 4;
   public static final int MARKER_X = 5;
}
