/*
 * Draws the numeric axis labels, taking pixel positions from a raster vector and label strings
 * from a parallel string vector read at the same indices. For vertical charts, drawBuffer places
 * the labels in the left border, the right border or both, and right-aligns them against the
 * widest label. For horizontal charts, drawBufferHorizontal centres each label under its grid
 * line, then draws the bottom axis line and, when the chart is not vertical, a vertical axis line
 * chosen from the value range. Both drawing methods measure text with fontmet, so it must be
 * assigned before either is called.
 */
package oracle.charts.axischart.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Vector;

import oracle.charts.types.NumAxisDesc;
import oracle.viz.util.svg.SVGChartGraphics;

/**
 * This class defines the region used for numeric labels
 * along the Y axis.
 */
public final class NumAxisLabel {
  /**
   * Defines the display characteristics for the numeric Y axis labels.
   */
 public NumAxisDesc numAxisD = new NumAxisDesc();
 // Default font  
 Font font = new Font("sansserif", Font.PLAIN, 11);
  /**
   * Must be set by the caller before drawing, since every method here except isIntegerLabels2
   * dereferences it; it measures text even though drawing uses the descriptor's font.
   */
  public FontMetrics fontmet;
  
 private int getFontHeight(){
	return fontmet.getHeight();
 }


/**
 * Treats a span of at least 10 as integer-labelled: ymin 0 with ymax 9.5 gives false, while ymax
 * 10 gives true.
 */
public boolean isIntegerLabels2(double ymin, double ymax) {
        if ((ymax-ymin) >= 10){
            return true;
        }
        return false;
}    
    
    public void drawBuffer(Graphics2D g2,SVGChartGraphics svgG,
    	ChartDescription Ch, AxisTitle AxisT,
	int subchartXOrigin, Vector vgrid_y_raster, Vector vgrid_yString,
	int max_string_width){
	boolean test = false;
	if (test)
		System.out.println("drawBuffer: drawLabel " + numAxisD.getDrawLabel());
      	// A third of the font height is added to each grid y so the baseline sits roughly centred
      	// on its line; a height of 15 gives an offset of 5. This is read before the drawLabel
      	// check, so fontmet is needed even when labels are off.
      	int labelHeight = fontmet.getHeight();
	labelHeight /= 3;
	
	int x_offset = 0;
	int x_offset2 = 0;
	int x_offset_pre = 0;
	int x_offset_pre2 = 0;
	
	
    	if (numAxisD.getDrawLabel() == false) {
	   return;
	}
	g2.setFont(numAxisD.getFont());
	g2.setColor(numAxisD.getColor());
	if (test) { 
	    	System.out.println("drawBuffer: getMaxStringWidth() " + max_string_width);
	    	System.out.println("drawBuffer: vgrid_yString.size " + vgrid_yString.size());
	}
        
	int suffix_width = fontmet.stringWidth(numAxisD.getSuffix());

	int prefix_width = fontmet.stringWidth(numAxisD.getPrefix());

        int borderOffset = 0;
     
    	// A non-empty Y axis title shifts the left-side labels right by half of that title's font
    	// height.
    	if(!"".equals(AxisT.titleDescY.getTitle())) {
           	borderOffset = AxisT.YAxisTitleFontmet.getHeight();

        }
    
    switch(numAxisD.getLabelLocation()){ 
	case NumAxisDesc.LABEL_RIGHT:
		// centre the labels in the right border, left of the legend
        	x_offset_pre = Ch.displayWidth - Ch.border_right + ((Ch.border_right - Ch.legendWidth - max_string_width)/2 - suffix_width);
		break;
	case NumAxisDesc.LABEL_BOTH:
 		// Centres the widest label in the left border: with border_left 60, max width 30, suffix
 		// 10 and no title, the offset is 30 - 15 - 5 = 10.
 		x_offset_pre = (borderOffset/2) + Ch.border_left/2 - max_string_width/2 - suffix_width/2;
 		x_offset_pre2 = Ch.displayWidth - Ch.border_right + ((Ch.border_right - Ch.legendWidth - max_string_width)/2 - suffix_width);
		break;
	default:
  	        x_offset_pre = (borderOffset/2) + Ch.border_left/2 - max_string_width/2 - suffix_width/2;
		break;
      	}
	
    	int i,grid_y_coordinate;
		
       for (i = 0; i < vgrid_yString.size(); i++) {
    	      String grid_yString = (String)vgrid_yString.elementAt(i);
	      int string_width = fontmet.stringWidth(grid_yString);
	      // Adding the gap to the widest label right-aligns the column: a 20-pixel label with a
	      // maximum of 30 moves 10 pixels right.
	      int delta_width = max_string_width - string_width;
	      
	      x_offset     = x_offset_pre + delta_width;
	      if(numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH) {
		   x_offset2 = x_offset_pre2 + delta_width;
	      }
	      
   	      // vgrid_y_raster needs at least as many entries as vgrid_yString, matched by index.
   	      grid_y_coordinate = ((Double)vgrid_y_raster.elementAt(i)).intValue();
	      if (test){
      	          System.out.println("drawBuffer: " + i + " " + 
					grid_yString + " " + x_offset + " " + grid_y_coordinate);
	      }
	      
    	      int x_coord = 0;
	      int x_coord2 = 0;
	      String displayLabel;
	      // Only the last label carries the prefix and suffix; its x moves left by prefix_width,
	      // so its digits stay aligned with the other labels.
	      if (i == (vgrid_yString.size() - 1) && 
		  ( numAxisD.getPrefix().length() > 0 || numAxisD.getSuffix().length() > 0) ) {
    	        displayLabel = numAxisD.getPrefix() + grid_yString 
					+ numAxisD.getSuffix();
    		x_coord = subchartXOrigin + x_offset - prefix_width;
		if(numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH) {
			x_coord2 = subchartXOrigin + x_offset2 - prefix_width;
		}
    	      }
	      else {
    	        displayLabel = grid_yString;
    	        x_coord = subchartXOrigin + x_offset;
		if(numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH) {
			x_coord2 = subchartXOrigin + x_offset2;
		}
    	     }
	      g2.drawString(displayLabel,x_coord,grid_y_coordinate + labelHeight);
	      if(numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH) {
			g2.drawString(displayLabel,x_coord2,grid_y_coordinate + labelHeight);
	      }
       } // end for i 

    } // end draw

public void drawBufferHorizontal(Graphics2D g2,SVGChartGraphics svgG,ChartDescription Ch, int yBaseline,
			Vector vgrid_y, Vector vgrid_y_raster, Vector vgrid_yString){
		
	boolean test = false;
	if (test)
		System.out.println("drawBuffer: drawLabel " + numAxisD.getDrawLabel());

    	if (numAxisD.getDrawLabel() == false) {
	   return;
	}
      	// The full font height is used, not a third, because these labels hang below the bottom
      	// line at real_y_offset.
      	int labelHeight = fontmet.getHeight();
	
    	if (numAxisD.getDrawLabel() == false) {
	   return;
	}
	
	g2.setFont(numAxisD.getFont());
	g2.setColor(numAxisD.getColor());
	if (test) { 
	    	System.out.println("drawBuffer: vgrid_yString.size " + vgrid_yString.size());
	}
        
	int suffix_width = fontmet.stringWidth(numAxisD.getSuffix());

	int prefix_width = fontmet.stringWidth(numAxisD.getPrefix());
	// The y of the plot's bottom edge; the labels and the horizontal axis line are both placed
	// from it.
	int real_y_offset = Ch.displayHeight - Ch.border_bottom;

	int i;
				
	for (i = 0; i < vgrid_yString.size(); i++) {
    	      String grid_xString = (String)vgrid_yString.elementAt(i);
	      int string_width = fontmet.stringWidth(grid_xString);
	      int string_width_half = string_width/2;
           
              int grid_y_coordinate = ((Double)vgrid_y_raster.elementAt(i)).intValue();
	      if (test){
      	          System.out.println("drawBuffer: " + i + " " + 
					grid_xString + " " + grid_y_coordinate);
	      }
	     
	      String displayLabel;
		      if (i == (vgrid_yString.size() - 1) && 
		        (numAxisD.getPrefix().length() > 0 || numAxisD.getSuffix().length() > 0)) {
    	        displayLabel = numAxisD.getPrefix() + grid_xString 
					+ numAxisD.getSuffix();
      	      }
	      else {
	          displayLabel = grid_xString;
	         } 
	       // Re-measured after the prefix and suffix are added, so the decorated last label is
	       // still centred on its line.
	       string_width = fontmet.stringWidth(displayLabel);
	       string_width_half = string_width/2;
	      
	      int x_loc, y_loc;
	      
	      x_loc = Ch.border_left + grid_y_coordinate  ;
		      x_loc = grid_y_coordinate;
		      y_loc = real_y_offset + labelHeight;
		      // centre the label under its grid line
		      g2.drawString(displayLabel,x_loc - string_width_half,y_loc);
     } // end for 
    // draw the axis line along the bottom of the plot area
     int lastIndex = vgrid_yString.size() - 1;
     // An empty string vector makes lastIndex -1, so elementAt throws
     // ArrayIndexOutOfBoundsException here.
     int leftmost_grid_x = ((Double)vgrid_y_raster.elementAt(0)).intValue();
     int rightmost_grid_x = ((Double)vgrid_y_raster.elementAt(lastIndex)).intValue();

	   g2.drawLine(leftmost_grid_x ,real_y_offset, rightmost_grid_x, real_y_offset);
     // vgrid_y holds the data values at the same indices, so its first and last entries are the
     // axis minimum and maximum.
     Double minValueD = (Double)vgrid_y.elementAt(0);
     Double maxValueD = (Double)vgrid_y.elementAt(lastIndex);
     
     double minValue = minValueD.doubleValue();
     double maxValue = maxValueD.doubleValue();
     
     // All non-negative values put the axis line at the leftmost grid line, and all non-positive
     // values put it at the rightmost. A range crossing zero, such as -20 to 40, uses yBaseline
     // from the caller.
     if (!Ch.vertical){
     	    // draw the vertical axis line at the leftmost, rightmost or zero position
    	    if (minValue >= 0){
		g2.drawLine(leftmost_grid_x , real_y_offset,  leftmost_grid_x, Ch.border_top);
	    }	
	    else{ 
		if (maxValue <= 0){
		    g2.drawLine(rightmost_grid_x , real_y_offset,  rightmost_grid_x, Ch.border_top);
		}
		else{ 
	        g2.drawLine(yBaseline , real_y_offset, yBaseline, Ch.border_top);
	        }
	    }
    } 
}  // end draw horizontal
} // end class
