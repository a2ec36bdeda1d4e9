package oracle.charts.types;

import java.awt.Color;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 *  Grid descriptor: whether the grid lines of an axis are drawn, their
 *  color and style. Styles are those of LineDesc: LINE_SOLID, LINE_DASHED
 *  and LINE_DASHED2.
 */
public class GridDesc
{
   boolean drawGrid = true;

   Color color = Color.gray;

   /**
    * Dashed by default, while gridStyleThreshold defaults to solid.
    */
   int gridStyle = LineDesc.LINE_DASHED;

   /**
    * Style of the coarsest gridded time level when more than one level has
    * a grid.
    */
   int gridStyleThreshold = LineDesc.LINE_SOLID;

   /**
    * Grid lines are on until switched off.
    */
   public void setDrawGrid(boolean drawGrid)
   {
      this.drawGrid = drawGrid;
   }

   public boolean getDrawGrid()
   {
      return drawGrid;
   }

   public void setColor(Color c)
   {
      color = c;
   }

   public Color getColor()
   {
      return color;
   }

   public void setGridStyle(int style)
                  throws ChartException
   {
      // Only LINE_SOLID, LINE_DASHED and LINE_DASHED2 are kept; any other value throws with
      // CHT-601 and the old style stays.
      switch (style)
      {
         case LineDesc.LINE_SOLID:
         case LineDesc.LINE_DASHED:
         case LineDesc.LINE_DASHED2:
         {
            gridStyle = style;
            break;
         }
         default:
         {
            Errorfcn.chartError("setGridStyle()",MsgUtil.getMsg("CHT-601"));
         }
      }
   }

   public int getGridStyle()
   {
      return gridStyle;
   }

   public void setGridStyleThreshold(int style)
                  throws ChartException
   {
      // Same check and message as setGridStyle.
      switch (style)
      {
         case LineDesc.LINE_SOLID:
         case LineDesc.LINE_DASHED:
         case LineDesc.LINE_DASHED2:
         {
            gridStyleThreshold = style;
            break;
         }
         default:
         {
            Errorfcn.chartError("setGridStyleThreshold()",MsgUtil.getMsg("CHT-601"));
         }
      }
   }

   public int getGridStyleThreshold()
   {
      return gridStyleThreshold;
   }
}
