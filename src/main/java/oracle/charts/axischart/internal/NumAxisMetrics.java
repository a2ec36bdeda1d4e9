package oracle.charts.axischart.internal;

public final class NumAxisMetrics {
    /**
     * max of Y axis for the entire chart
     */
    public double Ymax;
    /**
     * min of Y axis for the entire chart
     */
    public double Ymin;
    
    /**
     * max and min of Y axis before adjustment, for the entire chart
     */
     
    public double Ymax_non_adjusted = Double.NEGATIVE_INFINITY;
    /**
     * These start values are sentinels, so the first assignGlobalMinMax() call always replaces
     * them with real data.
     */
    public double Ymin_non_adjusted = Double.MAX_VALUE;
    
    public double y_coordinate_spread = 0.0;
    public double last_y_coordinate_spread = 0.0;
    /**
     * Determine whether the Y extents follow the data automatically;
     * a data value beyond a manually set extent turns this back on
     */
    public boolean AutoExtentMin = true;
    public boolean AutoExtentMax = true;
    
/***********************Methods************************/

 
    public void initGlobalMinMax(){
       
       Ymax_non_adjusted = Double.NEGATIVE_INFINITY;
       Ymin_non_adjusted = Double.MAX_VALUE;
       
    }
    
    public void assignGlobalMinMax(double ymin, double ymax){
	boolean test = false;
         /******   readjust if ymax is auto *****/   
         if (AutoExtentMax && Ymax_non_adjusted < ymax){
            Ymax_non_adjusted = ymax;
        }
            
        /******   readjust if ymin is auto *****/
         if (AutoExtentMin && Ymin_non_adjusted > ymin){
            Ymin_non_adjusted = ymin;
        }
	
        /******  A value beyond a manually set extent
                  switches that extent back to auto ******/ 
        if (AutoExtentMax == false){
	    if (Ymax_non_adjusted < ymax){
		AutoExtentMax = true;
		Ymax_non_adjusted = ymax;
	    }
        }     
        
        if (AutoExtentMin == false){
	    if (Ymin_non_adjusted > ymin){
		AutoExtentMin = true;
		Ymin_non_adjusted = ymin;
	    }
        }     
      
	// Init the adjusted values 
	init_yminmax();

    }
    
    public void init_yminmax(){
     
       Ymax = Ymax_non_adjusted;
       Ymin = Ymin_non_adjusted;
    
    }

} // end class
