package oracle.charts.axischart.internal;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.util.Vector;

import oracle.charts.internal.Precision;
import oracle.charts.types.GridDesc;
import oracle.charts.types.LineDesc;
import oracle.viz.util.svg.SVGChartGraphics;

/**
 * This class defines the grid drawn along a numeric axis.
 */
final public class NumAxisGrid {
  /**
   * Defines the grid display characteristics.
   */
  public GridDesc gridD = new GridDesc();
    /**
     * Interval between grid lines in data value units; derived automatically
     * unless set by setSpacing().
     */
    public double spacing = 10.0;
    /**
     * When false, setAutoSpacing() keeps the current spacing and only recomputes isIntegerLabels;
     * setSpacing() clears it.
     */
    public boolean autoSpacing = true;
   
    /**
     * Number of label intervals, either set by the user or derived
     */
    public int numYLabels = 0;
    /**
     * Upper bound on the number of label intervals derived for a vertical axis; the horizontal
     * derivation does not apply it.
     */
    static final int maxSpaces = 8;
    boolean paintZeroLine = false;
    final int minLabelSeparation = 3;
    public boolean isIntegerLabels = false;
    protected void paintZeroLineOn() {
   	paintZeroLine = true; 
    }
  /**
   * Set the interval between yaxis grid lines
   * @param s the spacing in data value units.
   */
   protected void setSpacing(double s) {
	autoSpacing = false;
	spacing = s;
   }

    // true once the number of labels has been set by setNumYLabels()
    public boolean userDefinedNumYLabels = false;
	/**
   * Set the exact number of labels on the Y Axis
   * @param x the number of lables
   */
    protected void setNumYLabels(int x){
     	// Stored as intervals, not labels: asking for 5 labels gives 4 intervals between them.
     	numYLabels = x - 1;
	userDefinedNumYLabels = true;
    }

    public void setAutoSpacing(boolean vertical, double subchartDisplaywidth,
		double subchartDisplayheight, boolean subchartContainsDwellLabels,
	        int subchartLabelXSpaceLeft, int subchartLabelXSpaceRight,
		int labelHeight, int maxLabelWidth, NumAxisMetrics yAxisMet){
	
    	// Spacing is recomputed only in auto mode, and numYLabels is derived first because
    	// deriveSpacing() divides by it.
    	if (autoSpacing){ 
    	    double yspread = yAxisMet.Ymax_non_adjusted - yAxisMet.Ymin_non_adjusted; 
	    	    
	    if (vertical){
	    	if (!userDefinedNumYLabels){
	    	   deriveNumYLabels(subchartDisplayheight,
	    	            subchartContainsDwellLabels, labelHeight);
		}
		    
		// An automatic maximum uses the plain spread; a manual maximum uses the extent-aware
		// overload.
		if (yAxisMet.AutoExtentMax){
	    	   spacing = deriveSpacing(yspread);
		}else{ 
	    	   spacing = deriveSpacing(yspread,yAxisMet);
		} 
	    } // end if vertical
	    else {
	        if (!userDefinedNumYLabels){
	    	   deriveNumYLabelsHorizontal(subchartDisplaywidth,
	    	        subchartContainsDwellLabels, subchartLabelXSpaceLeft, subchartLabelXSpaceRight,
			labelHeight, maxLabelWidth);
		}

		if (yAxisMet.AutoExtentMax){
	    	   spacing = deriveSpacing(yspread);
		}else{
		   spacing = deriveSpacing(yspread,yAxisMet);
		}
	    }	// end else horizontal	

	} else {   // autoSpacing == false
		// A spacing with no fractional part, such as 5.0, gives integer labels; 2.5 does not.
		long integerSpacing = (long) spacing;
		double diff = spacing - integerSpacing;
		if (diff != 0){
			isIntegerLabels = false;
		} else {
			isIntegerLabels = true;
		}
	}		
    }		

 private void myDrawDashHLine(Graphics2D g2, int x1, int x2, int y, BasicStroke dashedStroke){
    	    g2.setStroke(dashedStroke);	   	
    	    g2.drawLine(x1,y,x2,y);
 
 }
 private void myDrawDashVLine(Graphics2D g2, int y1, int y2, int x, BasicStroke dashedStroke){
    	    g2.setStroke(dashedStroke);
    	    g2.drawLine(x,y1,x,y2);
 
 }
 
    public void drawBuffer(Graphics2D g2, SVGChartGraphics svgG,
    			int x_min, int width, int y_min, int height,
    		Vector vgrid_y, Vector vgrid_y_raster, 
    		BasicStroke defaultStroke, 
    		BasicStroke dashedStroke, 
    		BasicStroke dashedStroke2,
		boolean firstSubchart, boolean lastSubchart){
		    
      int grid_y_coordinate;
      double grid_y_coordinate_d;
      int i = 0;
      
      
      if (gridD.getDrawGrid()){
    	int y_max = y_min + height;
	  g2.setColor(gridD.getColor());
	  
	  BasicStroke selectedStroke = defaultStroke;
	  
	  switch (gridD.getGridStyle()) {
	   case LineDesc.LINE_SOLID:
	     selectedStroke = defaultStroke;
	     break;
	   case LineDesc.LINE_DASHED:
	     selectedStroke = dashedStroke;
	     break;
	   case LineDesc.LINE_DASHED2:
	     selectedStroke = dashedStroke2;
	     break;
		    default:   
			    // do nothing			    
	  }
	  
	    if (svgG.getEnableSVG()) {
              svgG.startGroup("cb_grid");
	    }
          g2.setStroke(selectedStroke);
	  // vgrid_y_raster holds Double pixel positions; they are truncated to int when drawn.
	  for (i = 0; i < vgrid_y_raster.size(); i++) {
	    grid_y_coordinate = ((Double)vgrid_y_raster.elementAt(i)).intValue();
            // skip the outermost lines that fall on the subchart border
            if (!(lastSubchart && i==0 && Math.abs(y_max-grid_y_coordinate) <= 1)
	       && !(firstSubchart && i == vgrid_y_raster.size() - 1 && Math.abs(y_min - grid_y_coordinate) <= 1)) {
	   g2.drawLine(x_min ,grid_y_coordinate,x_min + width,grid_y_coordinate);
	    }
      }
      
	if (svgG.getEnableSVG()) {
	  svgG.endGroup();
	}
	
	 g2.setStroke(defaultStroke);
	
      } // end if draw grid
      else if (paintZeroLine) {  // only draw the zero grid line
	   // If no value in vgrid_y is exactly 0, the loop ends with i equal to the size, and
	   // elementAt(i) below throws ArrayIndexOutOfBoundsException.
	   for (i = 0; i < vgrid_y.size(); i++) {
     	      grid_y_coordinate_d = ((Double)vgrid_y.elementAt(i)).doubleValue();
    	      if (grid_y_coordinate_d == 0)
		break;
	}
      grid_y_coordinate = ((Double)vgrid_y_raster.elementAt(i)).intValue();
      g2.drawLine(x_min,grid_y_coordinate,x_min+width ,grid_y_coordinate);
      } // end else paintZeroLine
    

    }

 public void drawBufferHorizontal(Graphics2D g2, SVGChartGraphics svgG,
     int y_min, int height,
     Vector vgrid_y, Vector vgrid_y_raster, 
     BasicStroke defaultStroke, BasicStroke dashedStroke){
     
      int grid_x_coordinate;
      double grid_x_coordinate_d;
      int i = 0;
      
      if (gridD.getDrawGrid()){
          	    
	  if (svgG.getEnableSVG()) {
            svgG.startGroup("grid");
	    }
	    
	  g2.setColor(gridD.getColor());
	  g2.setStroke(defaultStroke);

	  // The loop bound is vgrid_y's size, but positions come from vgrid_y_raster, so both vectors
	  // must be the same length.
	  for (i = 0; i < vgrid_y.size(); i++) {
	    grid_x_coordinate = ((Double)vgrid_y_raster.elementAt(i)).intValue();
	  
	  // Only styles 1 (solid) and 2 (dashed) are drawn here; any other style draws no vertical
	  // lines.
	  switch (gridD.getGridStyle()) {
	   case LineDesc.LINE_SOLID:
	    g2.drawLine(grid_x_coordinate,y_min,grid_x_coordinate,y_min + height);
	    break;
	   case LineDesc.LINE_DASHED:
	     myDrawDashVLine(g2, y_min,y_min + height,grid_x_coordinate,dashedStroke);
	    break;          	   
	   default:   
		// do nothing 
		    
	  }  // end switch 
	 } // end for loop i
	 g2.setStroke(defaultStroke);
	
	if (svgG.getEnableSVG()) {
	  svgG.endGroup();
      }

      } // end if draw grid
      else if (paintZeroLine) {  // only draw the zero grid line
          
   	  g2.setStroke(defaultStroke);
	  // The same rule applies as in drawBuffer: 0 must be one of the grid values, or the lookup
	  // that follows goes past the end of the vector.
	  for (i = 0; i < vgrid_y.size(); i++) {
     	     grid_x_coordinate_d = ((Double)vgrid_y.elementAt(i)).doubleValue();
    	     if (grid_x_coordinate_d == 0)
		break;
	}
      grid_x_coordinate = ((Double)vgrid_y_raster.elementAt(i)).intValue();
      g2.drawLine(grid_x_coordinate,y_min,grid_x_coordinate,y_min + height);
      } // end else paintZeroLine
}

 protected void deriveNumYLabels(double subchartDisplayheight,
    boolean containsDwellLabels,int labelHeightP){
        
    boolean testYAxis = false;
    if (testYAxis){
        System.out.println(); System.out.println();
        System.out.println("Derive Num YLabels ");
    }
    
    int temp = 0;
    // labelHeight between labels
    int labelHeight = labelHeightP + (int) (labelHeightP * 0.5);

    if (testYAxis){
       System.out.println("deriveNumYLabels(): subchartDisplayheight "
		+ subchartDisplayheight + " numYLabels " + numYLabels
		+ " labelHeight " + labelHeight);
    }
    // The cast applies to the height before the division, so this is integer division: 200 / 15
    // gives 13, later capped at maxSpaces.
    temp = (int) subchartDisplayheight/labelHeight;

    if (testYAxis) {
    	System.out.println(" deriveNumYLabels() temp = " + temp);
    }
    
    // A display too small for even one slot still gets one interval, so numYLabels never reaches 0
    // and deriveSpacing() does not divide by zero.
    if (temp > 0) {
   	numYLabels = temp;
   	// check this if dwelllabels are used
   	if (containsDwellLabels && numYLabels > 1) {
     	    numYLabels = numYLabels - 1;
   	} 
    } else {
	numYLabels = 1;
    } 
    if (numYLabels > maxSpaces) {
        numYLabels = maxSpaces;  // Limit to maxSpaces
    }

    if (testYAxis){
    	System.out.println(" deriveNumYLabels() numYLabels = " + numYLabels);
    }

 } // end deriveNumlabelsY
 
 protected void deriveNumYLabelsHorizontal(double subchartDisplaywidth,
    boolean containsDwellLabels,
    int labelXSpaceLeft, int labelXSpaceRight,
    int labelHeight,
    int maxLabelWidth){

    boolean test = false;
    int temp = 0;
    int width = (int) (subchartDisplaywidth - labelXSpaceLeft - labelXSpaceRight);
    // Each horizontal slot is the widest label plus one label height of gap. A sum of 0 would
    // throw ArithmeticException.
    temp = width/(maxLabelWidth + labelHeight);
    if (temp > 0) {
   	numYLabels = temp;
   	// check this if dwelllabels are used
   	if (containsDwellLabels && numYLabels > 1) {
     	    numYLabels = numYLabels - 1;
   	} 
    } else {
	numYLabels = 1;
    } 

 } // end derivenumlabels for horizontal charts
 
 /**
  * Indexed by the raw interval in scaled units, from 0 to 95; each entry is the rounded interval
  * to use. Larger intervals are rounded down to a multiple of 5.
  */
 final int[] YAxisSpacing = {1,1,2,5,5, 5,10,10,10,10,
		     	     10,15,15,15,15, 20,20,20,20,20,
			    20,25,25,25,25, 25,30,30,30,30,
			    30,35,35,35,35, 35,40,40,40,40,
			    50,50,50,50, 50,50,50,50,50,50,
			    50,60,60,60,60, 60,60,60,60,60,
			    60,75,75,75,75, 75,75,75,75,75,
			    75,75,75,75,75,75,
		            80, 80, 80, 80, 80,
			    100,100,100,100,100,
			    100,100,100,100,100,
			    100,100,100,100,100,
			    100,100,100,100
                          };

 protected double deriveSpacing(double yspread){ 

	boolean test = false;
	double mult_factor = 1.0;
	// The spread is scaled by powers of ten into the range (10, 100], so the table can be indexed.
	// For example, 3.2 scales by 10 to 32, and 4500 scales by 0.01 to 45. A spread of 0 or less
	// never goes above 10, so that loop does not end.
	if(yspread > 10.0 && yspread <= 100.0) {
		mult_factor = 1.0;
	} else if (yspread <= 10.0) {
		while((yspread*mult_factor) <= 10.0) {
		       	mult_factor*=10.0;
		}  // end while
	} else if (yspread > 100.0){
		while((yspread*mult_factor) > 100.0) {
		       	mult_factor/=10.0;
		 }  // end while
	 }  // end else

	yspread *=mult_factor;
	

    // Find the integer spacing nearest the desired
    // integer spacing for the y axis.
    int interLabelSpacing = Precision.IntCeil((int)yspread, numYLabels);
    if (interLabelSpacing < YAxisSpacing.length) {
      interLabelSpacing = YAxisSpacing[interLabelSpacing];
    } else {
    // trim down to a multiple of 5
      interLabelSpacing = interLabelSpacing / 5;
      interLabelSpacing = interLabelSpacing * 5;
    }
    // Convert back to an actual spacing.
    double interLabelSpacingActual = interLabelSpacing;
    
    interLabelSpacingActual /= mult_factor;
    
    // Above 1000, the actual spacing is rounded to the nearest whole number, so that
    // floating-point division does not leave fractional spacing.
    if (interLabelSpacingActual > 1000) {
       // round off
       interLabelSpacingActual += 0.5;
       interLabelSpacingActual = (long) interLabelSpacingActual;
    }

    long integerSpacing = (long)interLabelSpacingActual;
    double diff = interLabelSpacingActual - integerSpacing;
    if (diff != 0){
	isIntegerLabels = false;
    }else {
	isIntegerLabels = true;
    }

    return interLabelSpacingActual;
 } // end getspacing

 // Derive spacing based on ymax and ymin selected by user 
 // or auto by chart. It is different from using the Ymax or 
 // yspread directly.

  protected double deriveSpacing(double yspread, NumAxisMetrics yAxisMet){ 

	// Set spread 
	double spread = yspread;
    // The spread is computed only for the fallback return; the divisor search below uses yspread.
    if (!yAxisMet.AutoExtentMin && !yAxisMet.AutoExtentMax){
    // both ymin and ymax are set
		spread = yAxisMet.Ymax_non_adjusted - yAxisMet.Ymin_non_adjusted;
    }
    if (yAxisMet.AutoExtentMin && !yAxisMet.AutoExtentMax){
	    // if 0 < ymin and ymin is less than 30% of ymax, measure the spread from zero
       	double zeroAdjustFactor = 0.30;
		// For example, with ymin 20 and ymax 100, 20 < 30, so the spread is measured from zero and
		// becomes 100.
		if ((yAxisMet.Ymin_non_adjusted > 0) && (yAxisMet.Ymin_non_adjusted < zeroAdjustFactor*yAxisMet.Ymax_non_adjusted)){			
	    		spread = yAxisMet.Ymax_non_adjusted;
		}
		else{
	    		spread = yAxisMet.Ymax_non_adjusted - yAxisMet.Ymin_non_adjusted;
		}
    }
  	// The label count may be reduced to a third of numYLabels, but never below 2.
  	int minYLabels = numYLabels/3;
	if (minYLabels <= 1){
     	  minYLabels = 2;
	}
	long interval = 0;
	boolean found = false;
	double mult_factor = 1.0;
	// Small spreads are scaled by at least 10, and further until the value reaches 10, so that
	// fractional spreads can divide evenly. For example, 0.5 becomes 50.
	if (yspread <= 10.0) {
	mult_factor = 10.0;
	while(yspread * mult_factor < 10.0) {
		   mult_factor*=10.0;
	} 	
	}
	// look for a label count that divides the scaled spread evenly
	  for (int i = numYLabels; !found && (i >= minYLabels);i--) {
     	    // The largest count from numYLabels downward that divides the scaled spread exactly
     	    // wins. With 60 and 8, the count 6 gives an interval of 10, which is 1.0 once scaled
     	    // back.
     	    interval = (long) (yspread * mult_factor) / i;
	    if ((i * interval) == (yspread*mult_factor)) {
		found = true;
		break;
	    }
	  }
	if (found) {
		 isIntegerLabels = (interval % mult_factor == 0);
		 return (interval/mult_factor);
    } else { 
	    	// If no count divides evenly, the spacing becomes spread/numYLabels and may be
	    	// fractional.
	    	isIntegerLabels = (spread % numYLabels == 0);
	    	return (spread/numYLabels);
	   }
 } // end getspacing
} // end class
