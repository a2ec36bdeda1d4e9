package oracle.charts.types;

import java.text.NumberFormat;

/**
 *  Numeric axis descriptor.
 *
 */
public class NumAxisDesc extends AxisDesc
{
   // Constants passed to setLabelLocation()
   // --------------------------------------------------
   /**
    *  Places the numeric axis labels on the left.
    */
   public static final int LABEL_LEFT=0;

   /**
    *  Places the numeric axis labels on the right.
    */
   public static final int LABEL_RIGHT=1;

   /**
    *  Places the numeric axis labels on both sides.
    */
   public static final int LABEL_BOTH=2;

   boolean autoSpacing = true;
   int numLabels = 0;
   double spacing=0;

   /**
    *  Gets the automatic property of label spacing.
    *
    *  @return Returns a boolean.
    */
   public boolean getAutoSpacing()
   {
      return autoSpacing;
   }

   /**
    *  Sets the spacing between adjacent labels on a numeric axis (overrides
    *  automatic label spacing).
    *
    *
    *  @param increment Set the label spacing (or spacing between adjacent
    *  labels) for the numeric axis.
    */
   public void setLabelIncrement(double increment)
   {
      // Setting an increment turns off automatic spacing; nothing here turns it back on.
      autoSpacing = false;
      spacing = increment;
   }

   /**
    *  Returns the spacing between adjacent labels on a numeric axis.
    *
    *  @return Returns a double.
    */
   public double getLabelIncrement()
   {
      return spacing;
   }

   /**
    *  Sets the number of labels per axis when using automatic label spacing.
    *
    *
    *  @param numLabels number of labels
    */
   public void setNumLabels(int numLabels)
   {
      // Used only while automatic spacing is on; 0 is the default and the value is not checked.
      this.numLabels = numLabels;
   }

   public int getNumLabels()
   {
      return numLabels;
   }


   int labelLocation=LABEL_LEFT;

   /**
    *  Sets the location of the labels on a numeric axis (normally to the right
    *  or left).
    *
    *
    *  @param labelLocation labelLocation
    *  Location of the axis labels.
    */
   public void setLabelLocation(int labelLocation)
   {
      switch (labelLocation)
      {
         case LABEL_LEFT :
         case LABEL_RIGHT :
         case LABEL_BOTH :
            this.labelLocation = labelLocation;
            break;
         // Unknown locations are ignored and the current location is kept.
         default:
      }
   }

   /**
    * Marks this axis as the second axis; its labels move to the right.
    */
   boolean secondAxis = false;
   /**
    * Also forces labels to the right, replacing any earlier setLabelLocation; a later
    * setLabelLocation call can still change it.
    */
   public void setSecondAxis()
   {
      secondAxis = true;
      labelLocation = LABEL_RIGHT;
   }

   // Boolean variables that control ranging on axis:
   // Initialized to true indicating ranging is on.
   boolean autoExtentMin = true;
   boolean autoExtentMax = true;


   /**
    * The defaults mean no extent set. Double.MIN_VALUE is the smallest positive double, not the
    * most negative value.
    */
   double ymin = Double.MAX_VALUE;
   double ymax = Double.MIN_VALUE;

   /**
    * Sets a fixed minimum and maximum for the axis, turning off automatic
    * ranging at both ends.
    */
   public void setExtent(double ymin, double ymax)
   {
      // The values are not checked; min above max is stored unchanged.
      this.ymin = ymin;
      this.ymax = ymax;
      autoExtentMin = false;
      autoExtentMax = false;
   }

   public void setExtentMin(double ymin)
   {

      // Fixes only the lower end; the upper end stays automatic unless set separately.
      this.ymin = ymin;
      autoExtentMin = false;
   }

   public void setExtentMax(double ymax)
   {
      // Fixes only the upper end; the lower end keeps its current mode.
      this.ymax = ymax;
      autoExtentMax = false;
   }

   String prefix = "";

   /**
    *  Sets the prefix used for numeric values.  For example, a dollar sign ($)
    *  (yields $1, $2, and $3), would be used if the axis data is money
    *  (dollar).
    *
    *
    *  @param prefix prefix
    *  Prefix string.
    */
   public void setPrefix(String prefix)
   {
      this.prefix = prefix;
   }

   /**
    *  Sets the NumberFormat used for numeric values.
    */
   public void setNumberFormat(NumberFormat numFormat)
   {
      this.numFormat = numFormat;
   }

   public NumberFormat getNumberFormat()
   {
      return numFormat;
   }

   /**
    * Null until set.
    */
   NumberFormat numFormat = null;


   /**
    * Same defaults as the extent: MAX_VALUE and the smallest positive double mean not set.
    */
   double columnFixedWidthYmin=Double.MAX_VALUE;
   double columnFixedWidthYmax=Double.MIN_VALUE;
   /**
    *  Sets the minimum and maximum used for a fixed column width.
    *
    *
    *  @param ymin Minimum value.
    *  @param ymax Maximum value.
    */
   public void setFixedColumnWidth(double ymin, double ymax)
   {
      columnFixedWidthYmin = ymin;
      columnFixedWidthYmax = ymax;
   }

   public double getFixedColumnWidthYMin()
   {
      return columnFixedWidthYmin;
   }

   public double getFixedColumnWidthYMax()
   {
      return columnFixedWidthYmax;
   }

   /**
    * -1 means no fixed column width in pixels.
    */
   int columnWidthPixels = -1;
   /**
    *  Sets the number of pixels of column width.
    *
    *
    *  @param pixels number of pixels for the column width
    */
   public void setFixedColumnWidthPixels( int pixels)
   {
      columnWidthPixels = pixels;
   }

   public int getFixedColumnWidthPixels()
   {
      return columnWidthPixels;
   }
   /**
    *  Sets the suffix used for numeric values.  For example a percent sign (%)
    *  (yields 20%, 30%, and 40%), would be used if the axis data of percent.
    */
   public void setSuffix(String suffix)
   {
      this.suffix = suffix;
   }

   /**
    *  Gets the setting for label location.
    *
    *  @return Returns an int.
    */
   public int getLabelLocation()
   {
      return labelLocation;
   }

   public boolean getAutoExtentMin()
   {
      return autoExtentMin;
   }

   public boolean getAutoExtentMax()
   {
      return autoExtentMax;
   }

   public boolean getSecondAxis()
   {
      return secondAxis;
   }

   public double getExtentMin()
   {
      return ymin;
   }

   public double getExtentMax()
   {
      return ymax;
   }

   String suffix = "";

   public String getSuffix()
   {
      return suffix;
   }

   public String getPrefix()
   {
      return prefix;
   }
}
