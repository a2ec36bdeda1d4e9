/*
 * Answers mouse queries against a drawn pie and keeps highlight settings for slices and their
 * labels. getSliceIndex maps a point to a slice index, and getSliceEntered and getSliceExited
 * build on it through the shared LastSliceIndex. Each query reports through Errorfcn.chartError
 * when SliceDesc is null.
 */
package oracle.charts.piechart;

import java.awt.Color;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;

public class PieChartInteractive extends PieChart
{
   // constructor
   public PieChartInteractive()
   {
      super();

      // call base class Pie setup
      super.initPie();
   }

   public int getSliceIndex(int x, int y)
      throws ChartException
   {
      String fcn = "getSliceIndex()";

      if (SliceDesc == null)
      {
         Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-001"));
      }

      // get index of slice
      if ((x < XOffset) ||
          (x > XOffset+PieDiameter))

      {
         // The bounds are inclusive, so a point on the square's edge, such as x equal to
         // XOffset+PieDiameter, goes on to the arc tests.
         return -1;
      }
      else
      if ((y < YOffset) ||
          (y > YOffset+PieDiameter))
      {
         return -1;
      }

      // find match
      if (Arc == null)
      {
         // slice arcs not set up yet
         return -1;
      }
      // Stops at the shorter of SliceDesc and Arc. The first arc containing the point wins, so
      // where arcs overlap the lower index is returned.
      for (int i=0;
           (i < SliceDesc.length) && (i < Arc.length);
           i++)
      {
         if (Arc[i].contains(x, y))
         {
            return i;
         }
      }

      return -1;
   }

   /**
    * Slice under the point of the last entered or exited query, or -1 when that point was outside
    * the pie.
    */
   int LastSliceIndex = -1;

   public boolean getSliceEntered(int x, int y)
       throws ChartException
   {
      String fcn = "getSliceEntered()";

      if (SliceDesc == null)
      {
         Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-001"));
      }

      // get slice index of current x, y point.
      int currentSliceIndex=getSliceIndex(x, y);

      if (currentSliceIndex == -1)
      {
         // mouse pointer outside pie.
         LastSliceIndex = -1;
         return false;
      }

      // Returns true only on a move onto a different slice: points over slice 2, then 2 again,
      // then 3 give true, false, true.
      if (currentSliceIndex != LastSliceIndex)
      {
         LastSliceIndex = currentSliceIndex;
         return true;
      }

      LastSliceIndex = currentSliceIndex;

      return false;
   }

   public boolean getSliceExited(int x, int y)
       throws ChartException
   {
      String fcn = "getSliceExited()";

      if (SliceDesc == null)
      {
         Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-001"));
      }

      // get slice index of current x, y point.
      int currentSliceIndex=getSliceIndex(x, y);

      if ((LastSliceIndex != -1) &&
          (currentSliceIndex == -1))
      {
         // pointer previously over a slice.
         LastSliceIndex = currentSliceIndex;
         return true;
      }

      // A move from slice 2 to slice 3 returns true here but leaves LastSliceIndex at 2. So
      // getSliceExited must run before getSliceEntered for the same point; in the other order,
      // entered stores 3 first and exited then sees no change.
      if (LastSliceIndex != -1)
      {
         if (currentSliceIndex != LastSliceIndex)
         {
            return true;
         }
      }

      return false;
   }

   public void setSliceUnHighlight()
          throws ChartException
   {
      HilightIndex = -1;
   }

   public void setSliceLabelUnHighlight()
          throws ChartException
   {
      HilightLabelIndex = -1;
   }

   /**
    * Only indices below -1 are rejected; -1 clears the highlight, as setSliceUnHighlight does.
    */
   public void setSliceHighlight(int sliceIndex, Color c)
          throws ChartException
   {
      String fcn = "setSliceHighlight()";

      if (sliceIndex < -1)
      {
         throw new ChartException(
                 MsgUtil.getMsg("CHT-004"));
      }
         HilightColor = c;
         HilightIndex = sliceIndex;
   }

   public void setSliceLabelHighlight(int sliceIndex, Color c)
         throws ChartException
   {
      String fcn = "setSliceLabelHighlight()";

      if (sliceIndex < -1)
      {
         throw new ChartException(
                MsgUtil.getMsg("CHT-004"));
      }

         HilightLabelColor = c;
         HilightLabelIndex = sliceIndex;
   }
}
