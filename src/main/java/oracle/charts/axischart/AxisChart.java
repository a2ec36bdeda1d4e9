package oracle.charts.axischart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.axischart.internal.TimeAxisContinuous;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.internal.Precision;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.svg.SVGXLinkDesc;
import oracle.charts.types.AnnotationDesc;
import oracle.charts.types.AreaDesc;
import oracle.charts.types.AxisChartStyleDesc;
import oracle.charts.types.AxisDesc;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.BarDesc;
import oracle.charts.types.CandlestickDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.DateString;
import oracle.charts.types.GridDesc;
import oracle.charts.types.HiLoCloseDesc;
import oracle.charts.types.ImageMapAreaDesc;
import oracle.charts.types.LegendDesc;
import oracle.charts.types.LineDesc;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.NumBandDesc;
import oracle.charts.types.TimeAxisDesc;
import oracle.charts.types.TimeIntervalDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

/**
 * AxisChart implements an X/Y axis style chart object. This chart object supports all of the potential 
 * ways of representing data using axis style graphs.
 *
 * Multiple independent Y series can be displayed on the same axis, or displayed independently in different
 * regions of the chart using subcharts.<p>
 * 
 * Each Y series may be represented as a point, line, area, bar, or stacked bar
 * series. Some financial graph types are also available including HiLoClose,
 * OpenHiLoClose and Candlestick graphs.<p> 
 *
 * Each series may have individual color, line and marker properties, and can be displayed on either a primary
 * or secondary axis making it easy to create dual axis charts without a separate series for each axis. Point
 * labels are supported as well.<p>
 * 
 * AxisChart offers several mechanisms for setting and labeling the X axis. Dates can be supplied directly,
 * or specified via a time frequency rule. Numerical values can be supplied directly, or as start and end values.
 *
 */


public class AxisChart extends AxisCore {

  /**
   * POINT is the key to use when setting individual line parameters
   * for a line marked with a marker symbol.
   * Parameter value is 0.

   */

    public final static int POINT = 0;

  /**
   * LINE is the key to use when setting individual line parameters
   * for a line represented by linking points.
   * Parameter value is 1.

   */

    public final static int LINE = 1;

  /**
   * AREA is the key to use when setting individual line parameters
   * for a line represented by filling in a region between the line
   * and the X axis.
   * Parameter value is 2.

   */

    public final static int AREA = 2;

  /**
   * AREA_CUMULATIVE is the key to use when setting individual line
   * parameters for a line represented by a series additively accumulated
   * on top of the previous series.
   * Parameter value is 3.

   */

    public final static int AREA_CUMULATIVE = 3;

  /**
   * BAR is the key to use when setting individual line parameters for a line
   * represented by filling in a rectangular region between the line and
   * the X axis.  Each point on the series will associate with a
   * corresponding time interval on the time axis.
   * Parameter value is 4.

   */

    public final static int BAR = 4;

  /**
   * BAR_STACKED is the key to use when setting individual line parameters
   * for a line represented by stacking a rectangular region between the line
   * and adjacent series on the X axis.
   * Parameter value is 5.

   */

    public final static int BAR_STACKED = 5;

  /**
   * HILOCLOSE is the key to use when setting individual line parameters
   * for a line represented by "HiLo/Open/Close" Graphic.
   * Parameter value is 7.

   */

    public final static int HILOCLOSE = 7;

  /**
   * OPENHILOCLOSE is the key to use when setting individual line parameters
   * for a line represented by "Open/HiLo/Close" Graphic.
   * Parameter value is 8.

   */

    public final static int OPENHILOCLOSE = 8;

  /**
   * CANDLESTICK is the key to use when setting individual line parameters
   * for a line represented by "CandleStick" Graphic.
   * Parameter value is 9.

   */

    public final static int CANDLESTICK = 9;

  /**
   * HORIZONTAL is the key to use when setting bar chart type
   * Parameter value is 1.

   */

    public final static int HORIZONTAL = 1;


  /**
   * VERTICAL is the key to use when setting bar chart type
   * Parameter value is 0.

   */

    public final static int VERTICAL = 0;

    /**
     * Sets the character chartLocale to be used by the {@link AxisChart} instance.
     *
     */
    public void setChartLocale(Locale Locale) {
    	ChartLocale = Locale;
    	xl.setChartLocale(Locale);
    }

    /**
     * Returns the character chartLocale used by the {@link AxisChart} instance.
     *
     */
    public Locale getChartLocale() {
    	return ChartLocale;
    }

   /**
    * Sets the chart orientation to either vertical or horizontal (bar charts).
    * This value may be set to either {@link #VERTICAL VERTICAL}
    * or {@link #HORIZONTAL HORIZONTAL}.
    * This method must be called before the chart is rendered.
    */
   public void setChartOrientation(int orientation) throws ChartException {
  	String fcn="setChartOrientation()";
  
      	switch(orientation) {
      	case VERTICAL:
      		Ch.vertical = true;
      		break;
      	case HORIZONTAL:
      		// Can not mix sub-time and horizontal charts.
      		if (Ch.containsTStamps)
      			Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-162"));
      		Ch.vertical = false;
  
  			// In horizontal mode the legend moves below the plot, to the southeast when it is
  			// inside and to the south otherwise.
  			if (L2.getLegendDesc().getLegendInside()) {
  				// SOUTHEAST
  				L2.getLegendDesc().setLegendAlignment(LegendDesc.SOUTHEAST);
  			} else {
  				// SOUTH
  				L2.getLegendDesc().setLegendAlignment(LegendDesc.SOUTH);
  			}
  
  			// Plot background and edge default to the chart background unless set explicitly.
  			if (!PlotBackgroundSet)
  				PlotBackground = super.getBackground();
  			if (!PlotEdgeColorSet)
  				PlotEdgeColor = super.getBackground();
  			break;
      	default:
      		Errorfcn.chartError("setChartOrientation()", MsgUtil.getMsg("CHT-161"));
      	}
     }

  /**
   * Set the RenderingHints that are to be used during rendering of lines. 
   */

  public void setRenderingHintsLine(RenderingHints r) {
  	 RHLine=r;
  }

  /**
   * Return the Rendering Hints object which is to be used to improve the appearance of drawn lines. 
   */
                                    
  public RenderingHints getRenderingHintsLine() {
  	return RHLine;
  }


// **********************************************************


  /**
   * Sets the BufferedImages specified and uses them to render 
   * the bars associated with a series of data.
   * This method can only be used after adding a series that contains a time
   * axis, or a sequential x axis with x axis labels.
   * This method must be called after the series has been created.
   * The following example illustrates how to perform a sparse series assignment
   * and assign an associated array of images that correspond to the series BAR icons<p>
   *
   *<pre>
   *        // y axis values
   *        dataSeries1 = new double[NUM_POINTS] ; 
   *        // TindX series
   *        tstampsSparse =  new Date[NUM_POINTS];   
   *        // corresponding array of bar images
   *        BufferedImage cubes[] = new BufferedImage[NUM_POINTS]; 
   *
   *        // define irregularly spaced time index array
   *        for (int i = 0; i < NUM_POINTS; i++) {
   *          tstampsSparse[i] = tstamps[frequency*i];         
   *          dataSeries1[i] = (double) (adder1 * Math.cos(i * Math.PI / 8.0));  
   *          // set series bar icon
   *          cubes[i] = loadImages(i);
   *        }
   *
   *        cc.setYSeriesSparse("S1", tstampsSparse, dataSeries1);   
   *        cc.setSeriesGraphType("S1", AxisChart.BAR); 
   *
   *        // NOTE THAT S1 must match previous call
   *        cc.setSeriesBarIcons("S1", cubes);  
   *
   *</pre>
   *
   */

   public void setSeriesBarIcons(String seriesName, BufferedImage[] barIcons) throws ChartException
   {
   	String fcn = "setSeriesBarIcons()";
   
   	// ok if the chart contains time stamps, or sequential data points
   	if (!(Ch.containsTStamps || Ch.containsXLabels)) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-114"));
   	}
   
   	// look up the corresponding series
   	int s = LookupSeries(seriesName);
   	if (s <= -1) {
   	   chartErrorSeriesNotFound(fcn, seriesName);
   	}
   
   	if (s>=0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
   		line.containsBarIcons = true;
   		line.barIcons = barIcons;
                SubCh.containsBarIcons = true;
   
                // register the icons and wait until they are loaded
 		int id = 0;
   		// Every icon is registered under its own id so that waitForAll covers all of them.
   		for (int i=0, length=barIcons.length; i<length ; i++) {
 			sTracker.addImage(line.barIcons[i], id++);
 		}  
  		try {
 			// Blocks until the icons are loaded. An interrupt ends the wait early and is otherwise
 			// ignored.
 			sTracker.waitForAll();
 		} catch (InterruptedException ie) {
 		}
  	}
   }

  /**
   * The tracker is bound to this chart component. It collects bar icon images across every series.
   */
  private final MediaTracker sTracker = new MediaTracker(this); // tracker used to wait for bar icon images


  /**
   * Sets the string positioned at each of the point labels associated with the data points.
   * Point labels can only be used after adding a series that contains a time
   * axis, or a sequential x axis with x axis labels.
   * The point label array must be in sequence with the number of points of the series.
   * This method must be called after the series has been created.
   *
   * setSeriesPointLabels("S1", pointLabel[]);
   *
   * NOTE THAT SERIES MUST MATCH PREVIOUS CALL PAIR  
   *
   */


   public void setSeriesPointLabels(String seriesName, String[] pointLabels) throws ChartException
   {
   	String fcn = "setSeriesPointLabels()";
   
   	// ok if the chart contains time stamps, or sequential data points
   	if (!(Ch.containsTStamps || Ch.containsXLabels)) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-114"));
   	}
   
  	int length = pointLabels.length;
   
   	// look up the corresponding series
   	int s = LookupSeries(seriesName);
   	if (s <= -1) {
   	   chartErrorSeriesNotFound(fcn, seriesName);
   	}
   
   	if (s>=0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
 	        line.pointLabelsOn=true; 
   		line.pointLabels = new String[length];
 
  		for (int i = 0; i<length; i++ ) {
   			line.pointLabels[i] = pointLabels[i];
  		}
   		SubCh.containsPointLabels = true;
  	}
   }



  /**
   * Sets the Y data point values sequentially associated with the labels. This method will use the
   * data values themselves as the string or "point labels".
   * For example:
   * setSeriesPointLabels("series1") The values associated with the series are converted
   * from double to integer or floating format for the text label.
   * NOTE that setYSeries must be called before this method
   *
   */



   public void setSeriesPointLabels(String seriesName) throws ChartException
   {
       setSeriesPointLabelsInternal(seriesName);
   }

  /**
   * Internal method to set point labels based on original data double values
   */




   private void setSeriesPointLabelsInternal(String seriesName) throws ChartException
   {
   	// look up the corresponding series
   	int s = LookupSeries(seriesName);
   	if (s <= -1) {
   	   chartErrorSeriesNotFound("setSeriesPointLabels()", seriesName);
   	}

   	// chartErrorSeriesNotFound throws, so s is non-negative here.
   	LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
        line.pointLabelsOn=true; 
   	SubCh.containsPointLabels = true;

   	// Labels are generated for num_points values, not for the full length of yval.
   	int length = line.num_points;
  	line.pointLabels = new String[length];
        boolean integerValues = true;

 	// One fractional value switches every label to decimal form, so all labels in the series share
 	// one format. Example: 1, 2.5 gives "1.0" and "2.5".
 	for (int i = 0; i<length; i++ ) {
 	    // if any number contains a fraction, do not use an integer display
      	    if (Precision.isFraction(line.yval[i])) {
      	    	integerValues=false;
      	    	break;
      	    }
 	}

 	for (int i = 0; i<length; i++ ) {

      	    Double tempDouble = new Double(line.yval[i]);

      	    if (integerValues) {
           		   // Integer labels truncate toward zero via intValue.
           		   line.pointLabels[i]=Integer.toString(tempDouble.intValue());
      	    } else {
           		   line.pointLabels[i]=Double.toString(tempDouble.doubleValue());
      	    }
 	}
  }

   /**
    * setXSeries sets the times on the X-axis
    * with the given start date and end dates
    * and interval period given by time unit
    *
	*<PRE>
	* Frequency Time Unit    Time Unit Interval
  * Seconds
  *	        Calendar.SECOND    Number of Seconds
  * Minutes
  *         Calendar.MINUTE    Number of Minutes
  * Hours
  *         Calendar.HOUR      Number of Hours
  * Day
  *         Calendar.DAY       1 Day
  * Week
  *         Calendar.WEEK      Number of Weeks
  * Month
  *         Calendar.MONTH     Number of Months
  * Year
  *         Calendar.YEAR      Number of Years
  *</PRE>
  * Dates are only inclusively used when they fall exactly on
  * the time point boundaries.
  *<PRE>
  * example: Calendar.MINUTE, LOW, HIGH
  *
  *                      1SHOW            2SHOW           3SHOW           4SHOW
  *|----+----+----+----+-----+----+----+----+-----+----+----+----+----+----+----
  *
  *LOW                           LOW+1                 LOW+2       HIGH-1
  *  HIGH
  *</PRE>
  * Only the times displayed in 2SHOW and 3SHOW will be used for the
  * X values.
  *
  */

   public void setXSeries(int frequency, Date startDate, Date endDate) throws ChartException {
      setXSeriesFrequency(frequency, startDate, endDate, 1);
      // The continuous axis spans from the first to the last generated time stamp, so the
      // frequency call must have produced at least one stamp.
      TimeAxisCont=new TimeAxisContinuous(Ch.TStamps[0], Ch.TStamps[Ch.TStampsCount-1]);
      loadAxisTimeBandsVector();
   }

   /**
    *
    * If freqCount is zero then Frequency is multiplied directly by number of steps at this frequency.
    * example: (freq = HOUR, step=7200) will step by 14400 seconds.
    * If freqCount is greater than zero then Date is computed by incrementing by frequency count at frequency
    *                      Frequency is incremented freqCount times.
    * example: (count = 2, freq=HOUR, step= 3) step 3 by two hours
    *
    * Calendar frequency type:                                             Count
    *         Calendar.SECOND    Negative number indicates step, Positive number indicates step*freq Seconds
    *         Calendar.MINUTE    Negative number indicates step, Positive number indicates step*freq Minutes
    *         Calendar.HOUR      Negative number indicates step, Positive number indicates step*freq Hours
    *               Calendar.DATE      Frequency is ignored, Calendar.DATE is always 1 (increments by day)
    *         Calendar.WEEK_OF_YEAR  Frequency is ignored, Calendar.WEEKS is always 1 (increments by week)
    *         Calendar.MONTH     Negative number indicates step, Positive number indicates step*freq Months
    *         Calendar.YEAR      Negative number indicates step, Positive number indicates step*freq Years
    */
   public void setXSeries(int frequency, Date startDate, Date endDate, int freqCount) throws ChartException {
      super.setXSeriesFrequency(frequency, startDate, endDate, freqCount);
      TimeAxisCont=new TimeAxisContinuous(Ch.TStamps[0],Ch.TStamps[Ch.TStampsCount-1]);
      loadAxisTimeBandsVector();
   }


  /**
   * Sets the time line using a Date array.
   * This method will populate the corresponding X-Labels.
   * Labels (date formats) are automatically computed based on the date extents. For example,
   * a series created from (Jan 1, 1996 to June 10, 1997) will be automatically labeled
   * in terms of months and years on the X axis. If the date range were less
   * than 10 days, the format would be labeled in terms of days and months.
   *
   */

   public void setXSeries(Date tstamps[]) throws ChartException {
  
   	if (tstamps==null) {
   	   Errorfcn.chartError("setXSeries", MsgUtil.getMsg("CHT-150"));
   	}
  
  	setXSeriesInternal(tstamps, tstamps.length);
  }

  /**
   * Sets the time line using a specified length of Date array.
   * This method will populate the corresponding X-Labels.
   * Labels (date formats) are automatically computed based on the date extents. For example,
   * a series created from (Jan 1, 1996 to June 10, 1997) will be automatically labeled
   * in terms of months and years on the X axis. If the date range were less
   * than 10 days, the format would be labeled in terms of days and months.
   *
   */
   public void setXSeries(Date tstamps[], int length) throws ChartException {
     if (tstamps == null) {
         Errorfcn.chartError("setXSeries", MsgUtil.getMsg("CHT-150"));
     }
 	 int LengthCheck = length;
  
     // Clamps length down to the array size. A negative length is passed on unchanged.
     if (tstamps.length<length) {
        LengthCheck = tstamps.length;
     }
  
     setXSeriesInternal(tstamps, LengthCheck);
   }

  /**
   * Represents a continuous x axis time line through the start time up
   * to but not including the end date of the time line.
   * 
   */
 
    public void setXSeries(Date startDate, Date endDate) throws ChartException {
       super.setXSeriesContinuous(startDate, endDate, false);
  }

    /**
     * Sets string annotations to a single Y series.
     *
     */

   public void setSeriesAnnotations(Date tstamps[], String yannotations[]) throws ChartException {

     // Uses the first series of the active subchart. An empty subchart is reported as an error
     // with an empty name.
     if (SubCh.plotLineDes.isEmpty()) {
         chartErrorSeriesNotFound("setSeriesAnnotations()", "");
     }

     LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(0);
     super.setSeriesAnnotationsInternal(line, tstamps, yannotations);
  }

/**
  * Associates string annotations with a single point marker.
  *
  */

   public void setSeriesAnnotations(String seriesName, Date tstamps[], String yannotations[]) throws ChartException {
   	int s = LookupSeries(seriesName);

   	if (s <= -1) {
   	   chartErrorSeriesNotFound("setSeriesAnnotations()", seriesName);
   	}
   	if (s >= 0) {
        LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
        super.setSeriesAnnotationsInternal(line, tstamps, yannotations);
   	}
  }



/**
  * Associates string annotations with an index array as markers within the series.
  *
  */


   public void setSeriesAnnotations(String seriesName, int indicies[], String yannotations[]) throws ChartException {
   	int s = LookupSeries(seriesName);

   	if (s <= -1) {
   	   chartErrorSeriesNotFound("setSeriesAnnotations()", seriesName);
   	}
   	if (s >= 0) {
        LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
        super.setSeriesAnnotationsInternal(line, indicies, yannotations);
   	}
  }


/**
  * Associates string annotations with an X series double array as markers within the series.
  *
  */


   public void setSeriesAnnotations(String seriesName, double xAxisValues[], String yannotations[]) throws ChartException {
   	int s = LookupSeries(seriesName);

   	if (s <= -1) {
   	   chartErrorSeriesNotFound("setSeriesAnnotations()", seriesName);
   	}
   	if (s >= 0) {
        LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
        super.setSeriesAnnotationsInternal(line, xAxisValues, yannotations);
  	}
  }

 /**
  * used for code generation
  */

    private String wrapDate(Date d) {

      StringBuffer sbuf = new StringBuffer();

      // A null date becomes an empty valueOf string in the generated code.
      if (d==null) {
          sbuf.append("java.sql.Date.valueOf(\"\")");
      	  return sbuf.toString();
      }

      if (d instanceof java.sql.Date) {
            sbuf.append("java.sql.Date.valueOf(\"");
         	sbuf.append(d);
      } else {
         if (d instanceof java.sql.Timestamp) {
            sbuf.append("java.sql.Timestamp.valueOf(\"");
       		sbuf.append(d);
         } else {
            java.sql.Timestamp sqlTime = new java.sql.Timestamp(d.getTime());
            sbuf.append("java.sql.Timestamp.valueOf(\"");
       		sbuf.append(sqlTime);
         }
      }
      sbuf.append("\")");
      return sbuf.toString();
    }

 /**
  * used for code generation
  */

    private String wrapDateArray(Date d[]) {
      StringBuffer sbuf = new StringBuffer();

      if (d==null) {
          sbuf.append("new java.util.Date[] {}");
      	  return sbuf.toString();
      }

      if (d.length==0) {
          sbuf.append("new java.util.Date[] {}");
      	  return sbuf.toString();
      }

      // The array type is chosen from the first element only, so mixed arrays are emitted with
      // that element's type.
      if (d[0] instanceof java.sql.Date) {
         sbuf.append("new java.sql.Date[] {");
      } else {
         if (d[0] instanceof java.sql.Timestamp) {
            sbuf.append("new java.sql.Timestamp[] {");
         } else {
            sbuf.append("new java.util.Date[] {");
         }
      }

       if (d!=null) {
      for(int i=0; i < d.length; i++) {
        sbuf.append(wrapDate(d[i]));
        if (i < d.length-1) {
          sbuf.append(", ");
        }
      }
       }
      sbuf.append("}");
      return sbuf.toString();
    }

 /**
  * used for code generation
  */

    private String wrapdoubleArray(double d[]) {
      StringBuffer sbuf = new StringBuffer();

      sbuf.append("new double[] {");

      if (d!=null) {
      for(int i=0; i < d.length; i++) {
        sbuf.append( d[i]);
        if (i < d.length-1) {
          sbuf.append(", ");
        }
      }
      }
      sbuf.append("}");
      return sbuf.toString();

    }
    
    
//    ---------------------------------------------------------------
    
    public String getChartState() {
    	
    	StringBuffer sbuf = new StringBuffer();
    	sbuf.append(super.emitVersion());
    	sbuf.append(super.emitBackground());
    	sbuf.append(super.emitEdgeColor());
    	sbuf.append(super.emitSize());
    	sbuf.append(super.emitTitle());
    	sbuf.append(super.emitBorders());

    	//		X Axis Title Desc Code Generation 
    	if(!"".equals(AxisT.titleDescX.getTitle())){
    		sbuf.append("// X Axis Title \n");
    		AxisTitleDesc xAxisTD = AxisT.titleDescX;
    		sbuf.append("AxisTitleDesc axisTitleD = new AxisTitleDesc();\n");
    		sbuf.append("axisTitleD.");
    		sbuf.append(super.emitFont(xAxisTD.getFont()));
    		sbuf.append("axisTitleD.setTitle(\""); sbuf.append(xAxisTD.getTitle()); sbuf.append("\");\n");
    		sbuf.append("chs.setChartAttributes(AxisChart.XAXIS, axisTitleD);\n");  
    	}

    	if(!"".equals(AxisT.titleDescY.getTitle())){
    		sbuf.append("// Y Axis Title \n");
    		AxisTitleDesc yAxisTD = AxisT.titleDescY;
    		if("".equals(AxisT.titleDescX.getTitle())) { sbuf.append("AxisTitleDesc "); }
    		sbuf.append("axisTitleD = new AxisTitleDesc();\n");
    		sbuf.append("axisTitleD.");
    		sbuf.append(super.emitFont(yAxisTD.getFont()));
    		sbuf.append("axisTitleD.setTitle(\""); sbuf.append(yAxisTD.getTitle()); sbuf.append("\");\n");
    		sbuf.append("chs.setChartAttributes(AxisChart.YAXIS, axisTitleD);\n");  
    	}

    	//		Time Axis Desc Code Generation
    	TimeAxisDesc tad = xl.timeAxisD;
    	sbuf.append("// Time Axis Desc \n");
    	sbuf.append("TimeAxisDesc timeAxisD = new TimeAxisDesc();\n");
    	sbuf.append("timeAxisD.");
    	sbuf.append(super.emitFont(tad.getFont()));
    	sbuf.append("chs.setChartAttributes(timeAxisD);\n");

    	//		Y Axis Numerical Desc Code Generation    				
    	NumAxisRenderer yAxis = SubCh.YAxis1;
    	NumAxisDesc nad = yAxis.yl.numAxisD;
    	sbuf.append("// Numerical Axis Desc \n");
    	sbuf.append("NumAxisDesc yAxisD = new NumAxisDesc();\n");
    	sbuf.append("yAxisD.");
    	sbuf.append(super.emitFont(nad.getFont()));
    	
    	// MAX_VALUE and MIN_VALUE mark extents that were never set. Only extents that were set
    	// explicitly are emitted.
    	if ((! (nad.getExtentMin()==Double.MAX_VALUE)) || (! (nad.getExtentMax()==Double.MIN_VALUE) )){
    		if ((! (nad.getExtentMin()==Double.MAX_VALUE)))
    		{ sbuf.append("yAxisD.setExtentMin("); sbuf.append(nad.getExtentMin()); sbuf.append(");\n"); }

    		if ((! (nad.getExtentMax()==Double.MIN_VALUE))) 
    		{ sbuf.append("yAxisD.setExtentMax("); sbuf.append(nad.getExtentMax()); sbuf.append(");\n"); }
    	}

    	if((! (nad.getFixedColumnWidthYMin()==Double.MAX_VALUE)) || (! (nad.getFixedColumnWidthYMax() == Double.MIN_VALUE)))
    	{ sbuf.append("yAxisD.setFixedColumnWidth("); sbuf.append(nad.getFixedColumnWidthYMin()); sbuf.append(", ");
    	sbuf.append(nad.getFixedColumnWidthYMax()); sbuf.append(");\n"); }

    	if(!(nad.getFixedColumnWidthPixels()==-1)) { 
    		sbuf.append("yAxisD.setFixedColumnWidthPixels("); 
    		sbuf.append(nad.getFixedColumnWidthPixels()); 
    		sbuf.append(");\n"); }

    	if(!(nad.getAutoSpacing())) { 
    		sbuf.append("yAxisD.setLabelIncrement("); 
    		sbuf.append(nad.getLabelIncrement()); sbuf.append(");\n");
    	}

    	if(!(nad.getNumberFormat()==null)) { 
    		sbuf.append("yAxisD.setNumberFormat(new java.text.DecimalFormat(\""); sbuf.append(((java.text.DecimalFormat) nad.getNumberFormat()).toPattern()); sbuf.append("\"));\n");
    	}

        sbuf.append("chs.setChartAttributes(yAxisD);\n");

    	sbuf.append("// X Series \n");
    	sbuf.append("chs.setXSeries(");

    	// A numeric range of zero to zero means the X axis is time or label based.
    	if((Ch.xAxisStartVal==0) && (Ch.xAxisEndVal==0)) {
    		// Continuous Time XAxis
    		if(Ch.continuousTimeXAxis) {
    			sbuf.append(wrapDate(TimeAxisCont.startTStamp)); 
    			sbuf.append(", ");
    			sbuf.append(wrapDate(TimeAxisCont.endTStamp)); 
    			sbuf.append(");\n");
    		} else {
    			// A positive unit count means the X axis came from a frequency rule, so it is
    			// regenerated from that rule and its endpoints.
    			if(Ch.units>0) {
    				String f="freq";
    				switch(Ch.frequency){
    				case Calendar.YEAR:
    					f="Calendar.YEAR";
    					break;
    				case Calendar.MONTH:
    					f="Calendar.MONTH";
    					break;
    				case Calendar.DATE:
    					f="Calendar.DAY_OF_MONTH";
    					break;
    				case Calendar.HOUR:
    					f="Calendar.HOUR";
    					break;
    				case Calendar.MINUTE:
    					f="Calendar.MINUTE";
    					break;
    				case Calendar.SECOND:
    					f="Calendar.SECOND";
    					break;
    				}
    				sbuf.append(f);
    				sbuf.append(", ");
    				sbuf.append(wrapDate(TimeAxisCont.startTStamp)); sbuf.append(", ");
    				sbuf.append(wrapDate(TimeAxisCont.endTStamp));
    				sbuf.append(");\n");
    			} else {
    				if (Ch.containsTStamps) {
    					sbuf.append(wrapDateArray(Ch.TStamps)); 
    				} else if (Ch.containsXLabels) {
    					sbuf.append("new String[] {\"").append(String.join("\", \"", Ch.XStringLabel)).append("\"}");
    				}
    				sbuf.append(");\n");
    			}
    		} /* continuousTimeAxis */

    	}else {
    		sbuf.append(Ch.xAxisStartVal); sbuf.append(", ");
    		sbuf.append(Ch.xAxisEndVal); sbuf.append(", ");
    		sbuf.append(Ch.numXAxisNF == null ? "null" : "new java.text.DecimalFormat(\"" + ((java.text.DecimalFormat) Ch.numXAxisNF).toPattern() + "\")");
    		sbuf.append(");\n");
    	}

    	//		TIME BAND CODE GEN *****************************************************************
    	if(!(UserTimeBand == null)) {
    		if(!(UserTimeBand.getTimeBandIntervals() == null)) {

    			sbuf.append("TimeBandDesc tband = new TimeBandDesc();\n");
    			TimeIntervalDesc[] bandIntervals = UserTimeBand.getTimeBandIntervals();

    			sbuf.append("tband.setTimeBandIntervals("); 
    			sbuf.append("new TimeIntervalDesc[] {");
    			for(int i = 0; i < bandIntervals.length; i++) {
    				if (!(bandIntervals[i] == null)) {

    					sbuf.append("\n  new TimeIntervalDesc(");
    					sbuf.append("\n    "); sbuf.append(wrapDate(bandIntervals[i].getStartDate()));
    					sbuf.append(", ");
    					sbuf.append("\n    "); sbuf.append(wrapDate(bandIntervals[i].getEndDate()));
    					sbuf.append(")");
    					if(i < bandIntervals.length-1) {
    						sbuf.append(",");
    					}
    				}
    			} // end of for loop

    			sbuf.append("}"); 
    			sbuf.append(");");
    			sbuf.append("\n");
    			sbuf.append("chs.setChartAttributes(tband);\n");

    		} else if (!(UserTimeBand.getTimeBandIntervalsVisual() == null)) { 

    			TimeIntervalVisualDesc[] bandVisual = UserTimeBand.getTimeBandIntervalsVisual();

    			sbuf.append("TimeBandDesc tband = new TimeBandDesc();\n");
    			sbuf.append("tband.setTimeBandIntervalsVisual("); 
    			sbuf.append("new TimeIntervalVisualDesc[] {");

    			for(int i = 0; i < bandVisual.length; i++) {
    				if (!(bandVisual[i] == null) ) {
    					if (!(bandVisual[i].getTimeIntervalDesc() == null)) {
    						sbuf.append("\n  new TimeIntervalVisualDesc(");
    						sbuf.append("new TimeIntervalDesc(");
    						sbuf.append("\n    "); sbuf.append(wrapDate(bandVisual[i].getTimeIntervalDesc().getStartDate()));
    						sbuf.append(", ");
    						sbuf.append("\n    "); sbuf.append(wrapDate(bandVisual[i].getTimeIntervalDesc().getEndDate()));
    						sbuf.append("))");
    						if(i < bandVisual.length-1) {
    							sbuf.append(",");
    						}
    					}
    				}
    			} // end of for loop

    			sbuf.append("}"); 
    			sbuf.append(");");
    			sbuf.append("\n");
    			sbuf.append("chs.setChartAttributes(tband);\n");
    		}
    	} /* end of TIME BAND CODE GEN ****************************************/
        sbuf.append("// Y Series \n");
    	// The first subchart is the default one. Later subcharts are re-selected by name before
    	// their series are emitted.
    	for(int k = 0; k < Ch.SC.size(); k++) {  
    		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
    		if (k > 0) {
    			sbuf.append("chs.setSubChart(\""); sbuf.append(sc.subchart_name); sbuf.append("\");\n");
    		}
    		for(int s = 0; s < sc.plotLineDes.size(); s++) {  
    			LineDescription line = (LineDescription)sc.plotLineDes.elementAt(s);

    			if(Ch.continuousTimeXAxis) {
    				sbuf.append("chs.setYSeriesSparse(");
    				sbuf.append(new StringBuffer().append("\"").append(line.seriesName).append("\"").toString()); 
    				sbuf.append(", ");
    				sbuf.append(wrapDateArray(line.contDates));
    				sbuf.append(", ");
    				sbuf.append(wrapdoubleArray(line.yval));
    				sbuf.append(");\n");
    			} else {

    				if (Ch.containsTStamps) {
    					if (line.subFrequency) {
    						if (!( this.isStockType(line.lineType))) {
    							sbuf.append("chs.setYSeriesSparse(");
    							sbuf.append(emitSeriesName(line));
    							sbuf.append(wrapDateArray(line.contDates));
    							sbuf.append(", ");
    							sbuf.append(wrapdoubleArray(line.yval));
    							sbuf.append(");\n");
    						} else {
    							switch(line.lineType){
    							case HILOCLOSE:
    								sbuf.append("chs.setHiLoCloseSeriesSparse(");
    								break;
    							case OPENHILOCLOSE:
    								sbuf.append("chs.setOpenHiLoCloseSeriesSparse(");
    								break;
    							case CANDLESTICK:
    								sbuf.append("chs.setCandlestickSeriesSparse(");
    								break;
    							}
    							// add tindx array(contDates)
    							sbuf.append(emitSeriesName(line));
    							sbuf.append(wrapDateArray(line.contDates));
    							sbuf.append(", ");
    							sbuf.append(emitYValsStock(line));
    						}	/*stock */
    					} else /* no subFrequency */ {
    						if (!(this.isStockType(line.lineType))) {
    							sbuf.append("chs.setYSeries(");
    							sbuf.append(emitSeriesName(line));
    							sbuf.append(wrapdoubleArray(line.yval));
    							sbuf.append(");\n");
    						} else {/* open hi lo close */
    							switch(line.lineType){
    							case HILOCLOSE:
    								sbuf.append("chs.setHiLoCloseSeries(");
    								break;
    							case OPENHILOCLOSE:
    								sbuf.append("chs.setOpenHiLoCloseSeries(");
    								break;
    							case CANDLESTICK:
    								sbuf.append("chs.setCandlestickSeries(");
    								break;
    							}
    							sbuf.append(emitSeriesName(line));
    							sbuf.append(emitYValsStock(line));
    						} /* stock */
    					} /* end of no subFrequency */
    				} /* end of timestamps */
    				else { /*no timestamps or Sparse*/
    					sbuf.append("chs.setYSeries(");
    					sbuf.append(emitSeriesName(line));
    					if (!Ch.containsXLabels) { sbuf.append(wrapdoubleArray(line.xval_orig)); sbuf.append(", "); }
    					sbuf.append(wrapdoubleArray(line.yval));
    					sbuf.append(");\n");
    				}/* end of no timestamps */

    				// On vertical charts, emits the graph type call for types that need one.
    				sbuf.append(emitLineType(line));

    			} /* end of no continuousTimeXAxis */

    			// These three switches together emit one setSeriesGraphType call for bar and area
    			// series.
    			switch(line.lineType){
    			case BAR:
    			case AREA:
    			case AREA_CUMULATIVE:
    				sbuf.append("chs.setSeriesGraphType(\""); 
    				sbuf.append(new StringBuffer().append(line.seriesName).append("\", ").toString()); 
    				break;
    			}

    			switch(line.lineType){
    			case AREA:
    				sbuf.append("AxisChart.AREA");
    				break;
    			case AREA_CUMULATIVE:
    				sbuf.append("AxisChart.AREA_CUMULATIVE");
    				break;
    			case BAR:
    				sbuf.append("AxisChart.BAR");
    				break;
    			}

    			switch(line.lineType){
    			case BAR:
    			case AREA:
    			case AREA_CUMULATIVE:
    				sbuf.append(");\n"); 
    				break;
     			}
    		}
    	}

    	// Annotations
        AnnoElement A = null;
    	if(!(AnnoV == null)) {
    		if (AnnoV.size() > 0) {

    			sbuf.append("// Annotations \n");

    			sbuf.append("int length = 0;\n");
    			// The kind of annotation key is taken from the first annotation and applied to all
    			// of them.
    			A = (AnnoElement)AnnoV.elementAt(0);
    			if (!(A.tstamp == null) ) {

    				sbuf.append("java.util.Date annoDate[];\n");
    			} else {
    				if (!(A.xval == -1)) {
    					sbuf.append("double annoVal[];\n");
    				} else {
    					if (!(A.index == -1)) {
    						sbuf.append("int annoVal[];\n");
    					}
    				}
    			}
    			sbuf.append("String labelAnno[];\n");

    			for(int k = 0; k < Ch.SC.size(); k++) {  
    				SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

    				for(int s = 0; s < sc.plotLineDes.size(); s++) {  
    					LineDescription line = (LineDescription)sc.plotLineDes.elementAt(s);
        			
    					int seriesCount = 0;
    					int count = 0;

    					for(int i = 0; i < AnnoV.size(); i++) {
    						A = (AnnoElement)AnnoV.elementAt(i);
    						// Series names are compared by reference, so only annotations holding
    						// the same String object are matched.
    						if (line.seriesName == A.lineD.seriesName)
    							count++;
    					}

    					if (!(count == 0)) {

    						sbuf.append("length = "); sbuf.append(count); sbuf.append(";\n");
    						A = (AnnoElement)AnnoV.elementAt(0);
    						if (!(A.tstamp == null) ) {
    							sbuf.append("annoDate = new java.util.Date[length];\n");
    						} else {
    							if (!(A.xval == -1)) {
    								sbuf.append("annoVal = new double[length];\n");
    							} else {
    								if (!(A.index == -1)) {
    									sbuf.append("annoVal = new int[length];\n");
    								}
    							}
    						}
    						sbuf.append("labelAnno = new String[length];\n");

    						count = 0;
    						for(int i = 0; i < AnnoV.size(); i++) {
    							A = (AnnoElement)AnnoV.elementAt(i);
    							if (line.seriesName == A.lineD.seriesName) {
    								if (!(A.tstamp == null) ) {
    									sbuf.append("annoDate["); sbuf.append(count); sbuf.append("] = ");
    									sbuf.append(wrapDate(A.tstamp)); sbuf.append(";\n");
    								} else {
    									if (!(A.xval == -1)) {
    										sbuf.append("annoVal["); sbuf.append(count); sbuf.append("] = ");
    										sbuf.append(A.xval); sbuf.append(";\n");
    									} else {
    										if (!(A.index == -1)) {
    											sbuf.append("annoVal["); sbuf.append(count); sbuf.append("] = ");
    											sbuf.append(A.index); sbuf.append(";\n");
    										}
    									}
    								}
    								sbuf.append("labelAnno["); sbuf.append(count); sbuf.append("] = ");
    								sbuf.append("\""); sbuf.append(A.text); sbuf.append("\";\n");
    								count++;
    							}
    						}
    						sbuf.append("chs.setSeriesAnnotations("); 
    						sbuf.append("\""); sbuf.append(line.seriesName); sbuf.append("\", ");
    						A = (AnnoElement)AnnoV.elementAt(0);
    						if (!(A.tstamp == null) ) {
    							sbuf.append("annoDate, ");
    						} else {
    							if (!(A.xval == -1)) {
    								sbuf.append("annoVal, ");
    							} else {
    								if (!(A.index == -1)) {
    									sbuf.append("annoVal, ");
    								}
    							}
    						}
    						sbuf.append("labelAnno"); sbuf.append(");\n");
    					}
    				}
    			}
    		}
    	}
    	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    	sbuf.append("chs.getLegendDesc().setLegendAlignment(");
    	// Legend alignment codes are mapped back to LegendDesc constants. Codes that are not
    	// listed emit nothing inside the call.
    	int legAlign = L2.getLegendDesc().getLegendAlignment();

    	switch(legAlign){
    	case LegendDesc.DERIVED:
    		sbuf.append("LegendDesc.DERIVED");
    		break;
    	case LegendDesc.USERDEFINED:
    		sbuf.append("LegendDesc.USERDEFINED");
    		break;
    	case LegendDesc.WEST:
    		sbuf.append("LegendDesc.WEST");
    		break;
    	case LegendDesc.EAST:
    		sbuf.append("LegendDesc.EAST");
    		break;
    	case LegendDesc.SOUTH:
    		sbuf.append("LegendDesc.SOUTH");
    		break;
    	case LegendDesc.SOUTHEAST:
    		sbuf.append("LegendDesc.SOUTHEAST");
    		break;
    	case LegendDesc.SOUTHWEST:
    		sbuf.append("LegendDesc.SOUTHWEST");
    		break;
    	case LegendDesc.NORTH:
    		sbuf.append("LegendDesc.NORTH");
    		break;
    	case LegendDesc.NORTHEAST:
    		sbuf.append("LegendDesc.NORTHEAST");
    		break;
    	case LegendDesc.NORTHWEST:
    		sbuf.append("LegendDesc.NORTHWEST");
    		break;
    	case LegendDesc.EASTBASELINE:
    		sbuf.append("LegendDesc.EASTBASELINE");
    		break;
    	}
    	sbuf.append(");\n");
    	
    	return sbuf.toString();
    }  
    
    
//    ---------------------------------------------------------------
    
    private String emitYValsStock(LineDescription line) {
    	StringBuffer sbuf = new StringBuffer();
    	// Open values come first for open and candlestick types. HiLoClose starts at the high
    	// values.
    	switch(line.lineType){
    	case OPENHILOCLOSE:
    		sbuf.append(wrapdoubleArray(line.yopen));
    		sbuf.append(", ");
    		break;
    	case CANDLESTICK:
    		sbuf.append(wrapdoubleArray(line.yopen));
    		sbuf.append(", ");
    		break;
    	}
    	sbuf.append(wrapdoubleArray(line.yhigh));
    	sbuf.append(", ");
    	sbuf.append(wrapdoubleArray(line.ylow));
    	sbuf.append(", ");
    	sbuf.append(wrapdoubleArray(line.yclose));
    	sbuf.append(");\n");
    	return sbuf.toString();
    }

    private String emitSeriesName(LineDescription line) {
    	StringBuffer sbuf = new StringBuffer();
    	sbuf.append(new StringBuffer().append("\"").append(line.seriesName).append("\"").toString()); 
    	sbuf.append(", ");
    	return sbuf.toString();
    }

    private String emitLineType(LineDescription line) {
    	StringBuffer sbuf = new StringBuffer();
    	// Horizontal charts emit no graph type call.
    	if(Ch.vertical) {
    		switch(line.lineType){
    		case AREA:
    		case AREA_CUMULATIVE:
    		case BAR:
    		case BAR_STACKED:
    		case CANDLESTICK:
    			sbuf.append("chs.setSeriesGraphType("); 
    			sbuf.append(new StringBuffer().append("\"").append(line.seriesName).append("\"").toString()); 
    			sbuf.append(", ");
    			break;
    		}

    		switch(line.lineType){
    		case AREA:
    			sbuf.append("AxisChart.AREA");
    			break;
    		case AREA_CUMULATIVE:
    			sbuf.append("AxisChart.AREA_CUMULATIVE");
    			break;
    		case BAR:
    			sbuf.append("AxisChart.BAR");
    			break;
    		case BAR_STACKED:
    			sbuf.append("AxisChart.BAR_STACKED");
    			break;
    		case CANDLESTICK:
    			sbuf.append("AxisChart.CANDLESTICK");
    			break;
    		}

    		switch(line.lineType){
    		case AREA:
    		case AREA_CUMULATIVE:
    		case BAR:
    		case BAR_STACKED:
    		case CANDLESTICK:
    			sbuf.append(");\n"); 
    			break;
     		}

    	}
    	return sbuf.toString();
    }


  /**
   * Returns a reference to the AnnotationDesc object that corresponds to 
   * this AxisChart, and can be used to adjust annotation object settings.
   * To modify annotation parameters, use setSeriesAnnotations(...) to create 
   * annotations, then utilize this method and refer to AnnotationDesc documentation.
   */

    public AnnotationDesc getAnnotationDesc()  {
    	return super.getAnnotationDesc();
    }


  /**
  * Internal method shared by the setXSeries() methods taking a Date array
  */

  protected void setXSeriesInternal(Date tstamps[], int length) throws ChartException
  {
  	String fcn = "setXSeries()";
  	// Can not mix sub-time and horizontal charts.
  	if(!Ch.vertical)  {Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-162"));
  	}
  	// Can't mix time stamps and x labels.
  	if ((Ch.labelXCount != 0) || (Ch.TStampsCount != 0)) {
  	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-149"));
  	}
  	if (tstamps.length == 0) {
  	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-150"));
  	}
  	if (tstamps[0] == null) {
  	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-146"));
  	}
   
  	// Only length slots are allocated, so a length shorter than the array truncates the time index
  	// to its first length dates.
  	Ch.TStamps = new java.util.Date[length];
  	// the input dates are copied, not modified
  	Ch.TStamps[0] = tstamps[0];
  	checkAscendingDatesAndCopy(fcn, tstamps, length);
  	Ch.TStampsCount = length;
  	Ch.containsTStamps = true;
  	// XAxisCount only grows. It keeps the larger of the current count and the new stamp count.
  	if ((Ch.XAxisCount == 0) || (Ch.XAxisCount < Ch.TStampsCount)) {
  	    Ch.XAxisCount = length;
  	}
  	initChartX();
  	// The continuous time axis spans from the first to the last used date. This requires length to
  	// be at least 1 and tstamps[length - 1] to be non-null.
  	TimeAxisCont = new TimeAxisContinuous(tstamps[0], tstamps[length - 1]);
  	loadAxisTimeBandsVector();
   
  }

  /**
   * Sets the string labels sequentially associated with the X values.
   * X values are automatically computed. The values assigned will have the form
   * of <code>xval[i]=0,1,2,3,...N-1</code>.
   */


   public void setXSeries(String labels[]) throws ChartException
   {
   	String fcn = "setXSeries()";
   
  	// Can't mix time stamps and x labels.
  	if ((Ch.labelXCount != 0) || (Ch.TStampsCount != 0)) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-149"));
  	}
  	if (labels == null) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-151"));
  	}
  	if (labels.length == 0) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-151"));
  	}

  	Ch.labelXCount = labels.length;

  	if (Ch.genImageMapCoords) {
   		// One image map slot is reserved per label. It is filled in when the chart is rendered.
   		Ch.imageMapCoords=new int[Ch.labelXCount][0];
  	}

   	// update the x labels
    	if ((Ch.XAxisCount == 0) || (Ch.XAxisCount < Ch.labelXCount)) {
    	    Ch.XAxisCount = Ch.labelXCount;
    	}
   	
   	Ch.containsXLabels=true;
   
   	Ch.XStringLabel = new String[Ch.labelXCount];
    	int i;
    	for (i = 0; i < Ch.labelXCount; i++) {
    	    Ch.XStringLabel[i] = labels[i];
    	}
   	// Label charts use evenly spaced X positions 0 to N-1.
   	xval = new double[Ch.labelXCount];
    	for (i = 0; i < Ch.labelXCount; i++) {
      	    xval[i] = i;
   	}
   	
   	// The first label is used to decide whether Y labels should be justified for non-numeric text.
   	initChartLabelX(labels[0]);
   }

  /**
    * Sets DateString values directly instead of using a calendar period. Incoming values
    * must be in ascending order.
    */

    public  void setUserXLabel(DateString dateString[]) throws ChartException {

  	Ch.UserXLabel = new DateString[dateString.length];
  	Ch.UserXLabelSet=true;
   
  	Date tempDates[] = new Date[(dateString.length)];
   
   	for (int i = 0; i < dateString.length; i++) {
    	    tempDates[i] = dateString[i].tstamp;
    	}
   
    	// The dates must be ascending before any labels are stored.
    	checkAscendingDates("setUserXLabel()", tempDates, (dateString.length));
   
    	for (int i = 0; i < dateString.length; i++) {
     		// Each label is copied into a new DateString, so later changes to the caller's objects
     		// do not affect the chart.
     		Ch.UserXLabel[i]= new DateString(dateString[i].tstamp, dateString[i].str);
    	}
    }

  /**
  * Internal method used by setXSeries() with string labels
  */

  protected void initChartLabelX(String firstLabel) {
  	xval_int = new int[Ch.labelXCount];
    	xval_int_temp = new int[Ch.labelXCount];
   		
   	NumAxisRenderer yAxis=SubCh.YAxis1;	
   	
   	if (!(SubCh.YAxis1.userDefinedDescriptorSet)) {
   		try {
   		// Non-numeric labels switch the Y labels to justification 0, unless the user supplied an
   		// axis descriptor.
   		if(isNotNumerical(firstLabel.toCharArray())) {
         		yAxis.yl.numAxisD.setLabelJustify(AxisDesc.LEFT_JUSTIFY); 
        	}
   		} catch (ChartException e) {
   			
   		};
   		copyNumAxisDescToGrid(yAxis, yAxis.yl.numAxisD);
   	}	

  }

 /**
  * Populates the Y axis with a series of data. This method will use the
  * Time End Stamp values set up during the X time set up calls and
  * as a result, must be called after the X axis is set.
  */


   public void setYSeries(String seriesName, double yvalues[]) throws ChartException
   {
   	String fcn = "setYSeries()";
   	if (Ch.continuousTimeXAxis)
   		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-255"));
   	if (yvalues == null) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
   	}
  
   	checkTimeStampsAndValues(yvalues.length);
   	// The date-based overload is used when time stamps exist. Otherwise the private label-based
   	// overload is used, starting at index 0.
   	if(Ch.TStampsCount!=0)  {
           	setYSeries(seriesName, yvalues, Ch.TStamps[0], yvalues.length);
        } else {	
 		// error checking already performed
  		setYSeries(seriesName, yvalues, 0, yvalues.length);
   	}
   }

  /**
  * Associates y data points with a series of data loaded.
  */

  public void setYSeries(String seriesName, double yvalues[], int length) throws ChartException {
  	String fcn = "setYSeries()";
  	if (Ch.continuousTimeXAxis)
   		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-255"));
  	if (yvalues == null) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
  	}
  	// length must lie within 0 to yvalues.length, inclusive at both ends.
  	if( (!(length <= yvalues.length)) || (!(length >= 0)) ) {
   	    Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-134"));
  	}
  	checkTimeStampsAndValues(yvalues.length);
  	// Dated charts start the series at the first time stamp, label charts at index 0. Both take
  	// the first length values.
  	if(Ch.TStampsCount!=0)  {
           	setYSeries(seriesName, yvalues, Ch.TStamps[0], length);
        } else {	
 		// error checking already performed
  		setYSeries(seriesName, java.util.Arrays.copyOf(yvalues, length), 0, length);
  	}
  }

  /**
  * Associates y double data points with the specified parameters. Base start date to shift series
  */


  public void setYSeries(String seriesName, double[] yvalues, Date startDate) throws ChartException {
 		setYSeries(seriesName, yvalues, startDate, yvalues.length);
    }

  /**
  * Associates y double data points with the specified parameters. Base start date to shift series
  */

  public void setYSeries(String seriesName, double[] yvalues, Date startDate, int length) throws ChartException {
  	String fcn = "setYSeries()";
  	if (Ch.continuousTimeXAxis)
   		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-255"));
  	if (yvalues == null) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
  	}
   
  	checkTimeStampsAndValues(yvalues.length);
  	checkDuplicateSeries(fcn, seriesName);
   
  	// checkLength either throws or returns true, so the series is always built once it returns.
  	if( (checkLength(fcn, seriesName, length))) {
         	LineDescription line = new LineDescription(seriesName, Ch.TStamps, Ch.genImageMapCoords, yvalues, startDate, length);
         	initYSeries(seriesName, line);
     	}
	// Marks that at least one series uses the regular time index, even when added via a start-date
	// shift.
	Ch.regularFrequency = true;
  }
 
    protected void initYSeries(String seriesName, LineDescription line) throws ChartException {
  	// The series min and max must be computed before they are merged into the subchart's primary
  	// axis range.
  	line.MinMax();
   
  	// adjust to the subchart
  	SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);
  
  	// Series order in plotLineDes is the order of addition. The index returned by LookupSeries
  	// refers to this vector.
  	SubCh.plotLineDes.addElement(line);
  	copyLineDesc(line, new oracle.charts.types.LineDesc());
   
  	// horizontal charts render the series as bars

	if (!Ch.vertical) {
		if (!(line.userDefinedDescriptorSet)) {
  			copyBarDesc(line, new oracle.charts.types.BarDesc());
  			L2.setLegendItemColor(seriesName, line.color);
  		}  	
		// With more than one horizontal bar series, negative colouring is turned off for all of
		// them.
		checkNeg();
	}

  	// The legend entry is added only while the legend is enabled. Disabling the legend later does
  	// not remove existing entries.
  	if(!L2.getLegendDesc().getLegendDisable()) {
   		L2.setAddLegendItem(seriesName, line.color);
  	}
   }


   /**
   * 
   * Internal method for label based series, same as above but starts
   * on specified index, and need not match size of xAxis specified.
   */

    private void setYSeries(String seriesName, double[] yvalues, int startDateIndex, int length) throws ChartException {
  	String fcn = "setYSeries()";
  	if (Ch.continuousTimeXAxis)
   		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-255"));
  	if (Ch.labelXCount==0)  {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-115"));
  	}
  	if (yvalues == null) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
  	}
  	if (yvalues.length == 0) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
  	}
   	checkDuplicateSeries(fcn, seriesName);
   	
	if( (checkLength2(fcn, seriesName, length))) {
         	LineDescription line = new LineDescription(seriesName, Ch.labelXCount, Ch.genImageMapCoords, yvalues, startDateIndex, length);
         	initYSeries(seriesName, line);
    	}
   }

  /**
  * Create an empty description of a Y series to be set later.
  * This method is appropriate for special series without any values.
  */

   public void setYSeriesEmpty(String seriesName) throws ChartException {
   	checkDuplicateSeries("setYSeries()", seriesName);
  	// Special case to avoid creation of zero length arrays
  	LineDescription line = new LineDescription(seriesName, Ch.genImageMapCoords);
  	initYSeries(seriesName, line);
  }


   /**
   * Create an empty description of a graph and specify a graph type
   * See setGraphType to change the data graph representation type.
   * This method is appropriate for special series without any values.
   */

    public void setYSeriesEmpty(String seriesName, int lineType) throws ChartException {
   	checkDuplicateSeries("setYSeries()", seriesName);
  
  	// Special case to avoid creation of zero length arrays
  	LineDescription line = new LineDescription(seriesName, Ch.genImageMapCoords);
  	line.lineType = lineType;
   
  	initYSeries(seriesName, line);
 
 	if (isBarType(lineType)) {
  		SubCh.containsBarType = true;
                Ch.containsBarType = true;
  	}
   }


  /**
   * Set the range of valid X values. This can only be done
   * if no explicit X points have been specified via setXSeries.
   */

  public void setXSeries(double minVal, double maxVal, NumberFormat nf) throws ChartException {
   	String fcn = "setXSeries()";
  
   	// A numeric X range cannot be combined with labels or time stamps. It can only be set once,
   	// because xAxisSpanVal starts at -1 and becomes the span here.
   	if ((Ch.labelXCount != 0) || (Ch.TStampsCount != 0) || (!(Ch.xAxisSpanVal==-1))){
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-149"));
   	}
   
   	// minVal equal to maxVal is allowed and gives a zero span.
   	if (minVal > maxVal) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-098"));
   	}
  
  	if (nf != null) {
   		Ch.numXAxisNF = nf;
  	}
  
  	Ch.xAxisStartVal = minVal;
  	Ch.xAxisEndVal = maxVal;
  	// Example: a range of 10 to 35 gives a span of 25. setYSeries with X values later normalises
  	// against this start and span.
  	Ch.xAxisSpanVal = (Ch.xAxisEndVal - Ch.xAxisStartVal);

    	Ch.NumXAxis.yAxisMet.Ymin = minVal;
    	Ch.NumXAxis.yAxisMet.Ymax = maxVal;

   	// synchronize X axis info with series
    	Ch.NumXAxis.yAxisMet.Ymin_non_adjusted= minVal;
    	Ch.NumXAxis.yAxisMet.Ymax_non_adjusted= maxVal;
    	Ch.NumXAxis.yAxisMet.y_coordinate_spread = Ch.xAxisSpanVal;
    	// Turning off automatic extents keeps the X axis exactly at the range given here instead
    	// of rounding it outward.
    	Ch.NumXAxis.yAxisMet.AutoExtentMin = false;
    	Ch.NumXAxis.yAxisMet.AutoExtentMax = false;
  }

  /**
   * Associates y data points with supplied x values.
   * Angular minutes and seconds must be converted to
   * decimal before they are supplied.
   * Note that the X values supplied need not lie in order,
   * but the minimum and maximum values must be provided
   */

  public void setYSeries(String seriesName, double xvalues[], double yvalues[]) throws ChartException {
  	String fcn = "setYSeries()";
   	// Requires a numeric range from setXSeries(min, max, nf) first; -1 means it has not been set.
   	if (Ch.xAxisSpanVal == -1) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-142"));
   	}
   	if (xvalues == null) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-139"));
   	}
   	if (yvalues == null) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
   	}
   	if (!(xvalues.length == yvalues.length)) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-138"));
   	}
   	checkDuplicateSeries(fcn, seriesName);
  	
   
   	LineDescription line = new LineDescription(seriesName, Ch.genImageMapCoords, yvalues, yvalues.length);
   
   	// The Y range of this series is merged into the primary axis here. initYSeries merges the same
   	// range again, which leaves the result unchanged.
   	line.MinMax();
  
   	SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin , line.ymax);

  	// Maps each X value onto the axis using the stored start and span. The X values need not be
  	// sorted.
  	line.createContinuousNumerical(xvalues, Ch.xAxisStartVal, Ch.xAxisSpanVal); 
  
  	initYSeries(seriesName, line);
  	
  	Ch.continuousNumXAxis=true;
   }

  /**
   * Positions the series on a secondary (right or top) axis.
   * The X series must be set before the corresponding series.
   * The secondary axis must be positioned before the chart is rendered.
   */

   public void setYSeriesAxis2(String seriesName) throws ChartException
   {
   	String fcn = "setYSeriesAxis2()";
   	if (!(Ch.containsTStamps || Ch.containsXLabels))
           Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-114"));
   
   	int s = LookupSeries(seriesName);
   	if (s <= -1) {
   	   chartErrorSeriesNotFound(fcn, seriesName);
   	}
   	if (s >= 0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
   	
   		line.axisPrimary = false;
               // The moved series' min and max are merged into the secondary axis range. They were
               // already computed by MinMax when the series was created.
               SubCh.YAxis2.yAxisMet.assignGlobalMinMax(line.ymin , line.ymax);
                SubCh.dualAxis = true;
                Ch.dualAxis = true;

   		if (!(SubCh.YAxis2.userDefinedDescriptorSet)) {
   			SubCh.YAxis2.yl.numAxisD.setColor(this.getForeground());
   		}

   		// Places the secondary axis labels on the opposite side from the primary axis.
   		SubCh.YAxis2.yl.numAxisD.setLabelLocation(NumAxisDesc.LABEL_RIGHT);
   	
   		// recompute the primary axis range from the remaining primary series
   		boolean firstPrimary = true;
   		// After moving a series to the secondary axis, the primary axis range is rebuilt from
   		// scratch using only the series still on it. The range is reset only on the first primary
   		// series found, so the later ones accumulate into it.
   		for(int i = 0; i < SubCh.plotLineDes.size(); i++) {
   			line = (LineDescription) SubCh.plotLineDes.elementAt(i);
   		
   			if (line.axisPrimary) {
                    	    if (firstPrimary) {
            					// If no primary series remains, the reset never happens and the
            					// primary range keeps its previous extents.
            					SubCh.YAxis1.yAxisMet.initGlobalMinMax();
                    	    }
            				SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);
            				
   					firstPrimary = false;
   			}
   		}
   	}	
  }

  /**
   * <code>setHiLoCloseSeries</code> Sets a Hi/Lo/Close Series of data.
   * Each array of doubles must be the same length.
   * See {@link oracle.charts.types.HiLoCloseDesc HiLoCloseDesc} to change the drawing characteristics.
   * This method will use the time stamp values set up in the setXSeries calls.
   */

  public void setHiLoCloseSeries(String seriesName, double yhigh[], double ylow[], double yclose[]) throws ChartException {
  	if (Ch.TStampsCount != 0)  {
  		setHiLoCloseSeries(seriesName, yhigh, ylow, yclose, Ch.TStamps[0]);
  	} else {
  		setHiLoCloseSeries(seriesName, yhigh, ylow, yclose, 0);
  	}
  }
  
 /**
  * <code>setOpenHiLoCloseSeries</code> Sets a Open/Hi/Lo/Close Series of data.
  * Each array of doubles must be the same length.
  * See {@link oracle.charts.types.HiLoCloseDesc HiLoCloseDesc} to change the drawing characteristics.
  * This method will use the time stamp values set up in the setXSeries calls.
  */ 

  public void setOpenHiLoCloseSeries(String seriesName, double yopen[], double yhigh[], double ylow[], double yclose[]) throws ChartException {
  	if (Ch.TStampsCount != 0 ) {
  		setOpenHiLoCloseSeries(seriesName, yopen, yhigh, ylow, yclose, Ch.TStamps[0], OPENHILOCLOSE);
  	} else {
  		setOpenHiLoCloseSeriesSeq(seriesName, yopen, yhigh, ylow, yclose, 0, OPENHILOCLOSE);
  	}
  }
/**
  * <code>setCandlestickSeries</code> Sets a Candlestick Series of data.
  * Each array of doubles must be the same length.
  * See {@link oracle.charts.types.CandlestickDesc CandlestickDesc} to change the drawing characteristics.
  * This method will use the time stamp values set up in the setXSeries calls.
  */

  public void setCandlestickSeries(String seriesName, double yopen[], double yhigh[], double ylow[], double yclose[]) throws ChartException {
  	if (Ch.TStampsCount != 0 ) {
  		setOpenHiLoCloseSeries(seriesName, yopen, yhigh, ylow, yclose, Ch.TStamps[0], CANDLESTICK);
  	} else {
  		setOpenHiLoCloseSeriesSeq(seriesName, yopen, yhigh, ylow, yclose, 0, CANDLESTICK);
  	}
  }
  /** 
   * Associates y data points with the supplied time index array.
   * This version uses standard HiLoClose characteristics. Series must be equal length and match the length of the time index array.
   */

 public void setHiLoCloseSeries(String seriesName, double yhigh[], double ylow[], double yclose[], java.util.Date startDate) throws ChartException {
    	String fcn = "setHiLoCloseSeries()";
  	checkDuplicateSeries(fcn, seriesName) ;
  	// An empty high array is rejected before the length checks.
  	if (yhigh.length == 0) {
    	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
  	}
  	
  	checkHLCEqualLength(fcn, seriesName, yhigh.length, ylow.length, yclose.length );

	if((checkLength(fcn, seriesName, yhigh.length))) {
		LineDescription line = new LineDescription(seriesName, Ch.TStamps, Ch.genImageMapCoords, yhigh, ylow, yclose, startDate, yhigh.length);
		initHiLoCloseSeries(seriesName, line);
	 	
	 }
   }
   
  /**
  * Associates y data points with the supplied time index array.
  * This version uses standard OpenHiLoClose characteristics. Series must be equal length
  */
  
  public void setOpenHiLoCloseSeries(String seriesName, double yopen[], double yhigh[], double ylow[], double yclose[], java.util.Date startDate) throws ChartException {
  	setOpenHiLoCloseSeries(seriesName, yopen, yhigh, ylow, yclose, startDate, OPENHILOCLOSE);
  } 
  
	   
  /**
  * Associates y data points with the supplied time index array.
  * This version uses standard CandleStick characteristics. Series must be equal length
  */
  
 public void setCandlestickSeries(String seriesName, double yopen[], double yhigh[], double ylow[], double yclose[], java.util.Date startDate) throws ChartException {
 	setOpenHiLoCloseSeries(seriesName, yopen, yhigh, ylow, yclose, startDate, CANDLESTICK);
 }
   
  /* 
   * Internal method for label based HiLoClose series, starts at the specified index.
   */ 

   private void setHiLoCloseSeries(String seriesName, double yhigh[], double ylow[], double yclose[], int startDateIndex) throws ChartException {
 	
  	String fcn = "setHiLoCloseSeries()";
  	
  	checkHLCEqualLength(fcn, seriesName, yhigh.length, ylow.length, yclose.length );

   	// Label-based stock series require string labels on the X axis.
   	if (Ch.labelXCount==0)  {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-115"));
   	}
  	
  	if (yhigh.length == 0) {
    	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
  	}
   	checkDuplicateSeries(fcn, seriesName);
   	
	if((checkLength2(fcn, seriesName, yhigh.length))) {
		LineDescription line = new LineDescription(seriesName, Ch.labelXCount, Ch.genImageMapCoords, yhigh, ylow, yclose, startDateIndex, yhigh.length);
		initHiLoCloseSeries(seriesName, line);  	 			 	
	 }
   }
   
   /**
    * HiLoClose needs the stock min and max, which take high and low into account, rather than a
    * single value array.
    */
   protected void initHiLoCloseSeries(String seriesName, LineDescription line) {
  	line.lineType = HILOCLOSE;

  	line.MinMaxStock();

  	SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin , line.ymax);
   	
  	SubCh.plotLineDes.addElement(line);
  	copyHiLoCloseDesc(line, new oracle.charts.types.HiLoCloseDesc());	 	
   	
  	if(!L2.getLegendDesc().getLegendDisable() ) {
 		L2.setAddLegendItem(seriesName, line.color);
  	}
   }
   
  /* 
   * Internal method shared by setOpenHiLoCloseSeries and setCandlestickSeries
   */ 

   private void setOpenHiLoCloseSeries(String seriesName, double yopen[], double yhigh[], double ylow[], double yclose[], java.util.Date startDate, int lineType) throws ChartException {
   	String fcn;
   	
   	if (lineType == OPENHILOCLOSE) {
   		fcn = "setOpenHiLoCloseSeries()";
   	} else {
   		fcn = "setCandlestickSeries()";
   	}

   	
	// Open and candlestick series need a vertical chart.
	if (!Ch.vertical) {
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-162"));
	}  	
	
   	checkDuplicateSeries(fcn, seriesName);
  	
  	checkOHLCEqualLength(fcn, seriesName, yopen.length, yhigh.length, ylow.length, yclose.length);
  	
  	if((checkLength(fcn, seriesName, yhigh.length))) {
  		LineDescription line = new LineDescription(seriesName, Ch.TStamps, Ch.genImageMapCoords, yopen, yhigh, ylow, yclose, startDate, yhigh.length);
  		line.lineType = lineType;
  		initOpenHiLoCloseSeries(seriesName, line);
	}
	
	Ch.regularFrequency = true;
   }
   
   private void setOpenHiLoCloseSeriesSeq(String seriesName, double yopen[], double yhigh[], double ylow[], double yclose[], int startDateIndex, int lineType) throws ChartException {
   	String fcn = "setOpenHiLoCloseSeries()";
   	checkDuplicateSeries(fcn, seriesName);
   	
	if((checkLength2(fcn, seriesName, yopen.length))) {
		LineDescription line = new LineDescription(seriesName, Ch.labelXCount, Ch.genImageMapCoords, yopen, yhigh, ylow, yclose, startDateIndex, yopen.length);
		line.lineType = lineType;
		initOpenHiLoCloseSeries(seriesName, line);
	 }
	 
	Ch.regularFrequency = true;
			  	 		
	 
   }
    
   protected void initOpenHiLoCloseSeries(String seriesName, LineDescription line) {
   
   	// Applies the default descriptor for the graph type. A line type other than these two gets no
   	// descriptor.
   	switch(line.lineType) {
   	case OPENHILOCLOSE:
   		copyHiLoCloseDesc(line, new oracle.charts.types.HiLoCloseDesc());
   		break;
   	case CANDLESTICK:
  		copyCandlestickDesc(line, new oracle.charts.types.CandlestickDesc());
   		break;
   	}
   	
  	line.MinMaxStock();
  
 	SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin , line.ymax);
   	
  	SubCh.plotLineDes.addElement(line);
  	
  	if(!L2.getLegendDesc().getLegendDisable() ) {
 		L2.setAddLegendItem(seriesName, line.color);
  	}
   }

    
  /**
   * Associates y data points with a time index array. Unlike the similar 
   * <code>setYSeries</code> method, both arrays are irregular (or sparse) in time
   * with the time index array.
   * Also see setHiLoCloseSeriesSparse, setOpenHiLoCloseSeriesSparse, setCandlestickSeriesSparse
   * @param seriesName name of series to be added to the chart.
   * @param tstamps sparse time index array with no more elements than the original master time index array.
   * @param yvalues Y values equal in length to the sparse time index array.
   * @exception ChartException
   */

  public void setYSeriesSparse(String seriesName, java.util.Date tstamps[], double yvalues[]) throws ChartException {
   	String fcn = "setYSeriesSparse()";
  	if (yvalues == null) {
   		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
  	}
   	checkDuplicateSeries(fcn, seriesName);
  	// The dates and values must pair one to one. This also dereferences tstamps, so a null array
  	// fails here.
  	if (tstamps.length != (yvalues.length)) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-131"));
  	}
  	int length=tstamps.length;
 	
        checkAscendingDates(fcn, tstamps, length);

  	// With a continuous time axis, the sparse dates are not checked against a master index,
  	// because none exists.
  	if( (Ch.continuousTimeXAxis==false)) {
  		sparseErrorCheck(fcn, seriesName, tstamps, yvalues.length);
  	}
  	

  	LineDescription line;
  	if(Ch.continuousTimeXAxis==false) {
  		line = new LineDescription(seriesName, Ch.TStamps, Ch.genImageMapCoords, yvalues, tstamps[0], length);
  	} else {
  		line = new LineDescription(seriesName, Ch.genImageMapCoords, yvalues, yvalues.length);
  	}
  	line.MinMax();
  
  	SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin , line.ymax);
  	
  	SubCh.plotLineDes.addElement(line);
  	if(!L2.getLegendDesc().getLegendDisable() ) {
   		L2.setAddLegendItem(seriesName, line.color);
  	}

  	// Sparse series are mapped onto the master time index. Continuous series are mapped to
  	// positions in milliseconds along the axis span.
  	if(Ch.continuousTimeXAxis==false) {
		line.createSparse(Ch.TStamps, tstamps);
		// Marks the chart as holding at least one series that does not cover every master time
		// stamp.
		Ch.subFrequency = true;
  	} else {
  		line.createContinuous(tstamps, TimeAxisCont.xAxisStartMillis, TimeAxisCont.xAxisSpanMillis, TimeAxisCont.millisC);
  	}
   }
  
   private void sparseErrorCheck(String fcn, String seriesName, Date[] tstamps, int yvalueLength) throws ChartException {
   	checkTimeStampsAndValues(fcn, yvalueLength);
  	int length=tstamps.length;
  	// A sparse series can never hold more points than the master time index.
  	if (Ch.TStampsCount<length) {Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-174"));
  	}
  	// The last sparse date must not lie beyond the last master stamp. This relies on tstamps being
  	// ascending, which the caller checks before this runs.
  	if (tstamps[length-1].after(Ch.TStamps[Ch.TStampsCount-1])) 
   	 	Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-170"));
  	if (tstamps[0].before(Ch.TStamps[0])) {
  		String error = new StringBuffer().append(MsgUtil.getMsg("CHT-171")).append(tstamps[0]).append(" ").append(MsgUtil.getMsg("CHT-175")).append(" ").append(Ch.TStamps[0]).append(")").toString();
  	 	Errorfcn.chartError(fcn, error);
  	}
  	checkLength(fcn, seriesName, length);
   
  	int sparseIndex=0;
  	// Walks the master time index once while advancing through the sparse dates. A sparse date
  	// that falls strictly between two master stamps is rejected. Example: with master stamps 1, 2,
  	// 3 and sparse stamps 1, 3, i=0 consumes 1, and i=1 sees that 3 is after 2, so no error is
  	// raised.
  	for(int i=0;i<Ch.TStampsCount;i++) {
    		// Consumes the current sparse date once the master stamp has reached or passed it.
    		if(!tstamps[sparseIndex].after(Ch.TStamps[i])) {
             		sparseIndex++;
    		}
    		// Stops as soon as every sparse date has been consumed. This also keeps sparseIndex
    		// from indexing past the end of tstamps.
    		if(sparseIndex>=length) {
             		break;
    		}
    		// If the next sparse date is still not after the current master stamp, two sparse
    		// dates map onto the same master slot. That is reported together with the pair of
    		// dates involved.
    		if(!tstamps[sparseIndex].after(Ch.TStamps[i])) {
        	 		Errorfcn.chartError(fcn, new StringBuffer().append(MsgUtil.getMsg("CHT-173")).append(tstamps[sparseIndex-1]).append(", ").append(tstamps[sparseIndex]).toString());
      		}
   	}
   }

  /**
   * Create a Sparse HiLoClose series. The series will be associated with the time index array specified.
   * @param seriesName name of series to be added to the chart.
   * @param tstamps sparse time index array with no more elements than the original master time index array.
   * @param yhigh Y high values equal in length to the sparse time index array.
   * @param ylow Y low values equal in length to the sparse time index array.
   * @param yclose Y close values equal in length to the sparse time index array.
   * @exception ChartException
   */

   public void setHiLoCloseSeriesSparse(String seriesName, java.util.Date tstamps[], double yhigh[], double ylow[], double yclose[]) throws ChartException {
  	String fcn = "setHiLoCloseSeriesSparse()";

  	checkDuplicateSeries(fcn, seriesName);
   
  	if (yhigh.length == 0) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
  	}
  	
  	checkHLCEqualLength(fcn, seriesName, yhigh.length, ylow.length, yclose.length);

  	if (tstamps.length != (yhigh.length)) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-131"));
  	}
  	int length=tstamps.length;
  	checkAscendingDates(fcn, tstamps, length);
  	
  	if( (Ch.continuousTimeXAxis==false)) {
                sparseErrorCheck(fcn, seriesName, tstamps, yhigh.length);
  	}
  	
  	if(Ch.continuousTimeXAxis==false) {
	     	if((checkLength(fcn, seriesName, yhigh.length))) {
             		LineDescription line = new LineDescription(seriesName, Ch.TStamps, Ch.genImageMapCoords, yhigh, ylow, yclose, Ch.TStamps[0], yhigh.length);
			// The series is registered before createSparse remaps it onto the master index.
			initHiLoCloseSeries(seriesName, line);
             		line.createSparse(Ch.TStamps, tstamps);
		        Ch.subFrequency = true;
	     }
     	} else {
             	LineDescription line = new LineDescription(seriesName, Ch.genImageMapCoords, yhigh, ylow, yclose, yhigh.length);
           	initHiLoCloseSeries(seriesName, line);
             	line.createContinuous(tstamps, TimeAxisCont.xAxisStartMillis, TimeAxisCont.xAxisSpanMillis, TimeAxisCont.millisC);
  	}
   }
   
  /**
  * Create a Sparse OpenHiLoClose series. The series will be associated with the time index array specified.
  *
  */
   
 public void setOpenHiLoCloseSeriesSparse(String seriesName, java.util.Date tstamps[], double yopen[], double yhigh[], double ylow[], double yclose[]) throws ChartException {
      setOpenHiLoCloseSeriesSparse(seriesName, tstamps, yopen, yhigh, ylow, yclose, OPENHILOCLOSE);     
 }

  /**
  * Create a Sparse CandleStick series. The series will be associated with the time index array specified.
  *
 */

 public void setCandlestickSeriesSparse(String seriesName, java.util.Date tstamps[], double yopen[], double yhigh[], double ylow[], double yclose[]) throws ChartException {
      setOpenHiLoCloseSeriesSparse(seriesName, tstamps, yopen, yhigh, ylow, yclose, CANDLESTICK);     
 }

 
 private void setOpenHiLoCloseSeriesSparse(String seriesName, java.util.Date tstamps[], double yopen[], double yhigh[], double ylow[], double yclose[], int lineType) throws ChartException {
  	String fcn;
   
  	if (lineType == OPENHILOCLOSE) {
  		fcn = "setOpenHiLoCloseSeries()";
  	} else {
   		fcn = "setCandlestickSeries()";
   	}
  	
  	checkDuplicateSeries(fcn, seriesName);
 	   
  	if (yhigh.length == 0) {
    	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
  	}
   	
  	checkOHLCEqualLength(fcn, seriesName, yopen.length, yhigh.length, ylow.length, yclose.length);
  	
  	if (tstamps.length != (yhigh.length)) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-131"));
  	}
  	int length=tstamps.length;
   	
  	checkAscendingDates(fcn, tstamps, length);
  	
  	if( (Ch.continuousTimeXAxis==false)) {
                sparseErrorCheck(fcn, seriesName, tstamps, yhigh.length);
  	}
  	
  	// Stock series on a dated axis follow the same sparse or continuous split as setYSeriesSparse.
  	if(Ch.continuousTimeXAxis==false) {
		if((checkLength(fcn, seriesName, yhigh.length))) {
	             	LineDescription line = new LineDescription(seriesName, Ch.TStamps, Ch.genImageMapCoords, yopen, yhigh, ylow, yclose, Ch.TStamps[0], yhigh.length);
	                line.lineType = lineType;
			initOpenHiLoCloseSeries(seriesName, line);
	                line.createSparse(Ch.TStamps, tstamps);
			Ch.subFrequency = true;
		 }
  	} else {
                LineDescription line = new LineDescription(seriesName, Ch.genImageMapCoords, yopen, yhigh, ylow, yclose, yhigh.length);
           	line.lineType = lineType;
           	initOpenHiLoCloseSeries(seriesName, line);
                line.createContinuous(tstamps, TimeAxisCont.xAxisStartMillis, TimeAxisCont.xAxisSpanMillis, TimeAxisCont.millisC);
  	}
  }
  
  /**
   * Specifies what fraction of the entire drawing space a specific subchart will
   * occupy. The height must be specified to a value between 0 and 1.
   *
   * @param subchartName name of subchart whose height will be changed
   * @param fract value of the space to occupy in the graphics
   * @throws ChartException if the subchart is not found
   */



    public void setSubChartHeightFraction(String subchartName, double fract) throws ChartException {
  	 int s = LookupSubChart(subchartName);
     // chartErrorSubchartNotFound is expected to throw, so s is a valid index below this check.
     if (s <= -1) {
  	    chartErrorSubchartNotFound("setSubChartHeightFraction()", subchartName);	  
     }         
      
     // An out-of-range fraction is silently ignored; no error is raised and the display size is
     // not recomputed.
     if ((fract < 0) || (fract > 1)) return;   

     SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(s); 
     sc.heightFraction = fract;

     // with exactly two subcharts the other one takes the remaining height
     if (Ch.SC.size() == 2) {
   		 int t;
   		 if (s == 0) t = 1;
   		 else t = 0; 
   			
   		 sc = (SubChartDescription) Ch.SC.elementAt(t);
		 sc.heightFraction = (1-fract);			 
    }
    
    resetDisplaySize();
    return;
  }


 /**
	* set the height of the space between the 
  * subCharts
  *
  * @param height is the height in pixels
  * between the subcharts
  */

   public void setSubChartSeparatorHeight(int height) {
   		// The separator must be non-negative and smaller than the display height. Other values are
   		// ignored.
   		if((height > -1) && (height < Ch.displayHeight))
   			Ch.subchartSeparatorHeight = height;
   		// otherwise, do nothing.
   }

   /**
    * setSubChart sets the current subchart active.
    * Any method calls will be applied to the active chart that is identified
    * by the string passed in. If no subchart with this name exists, a new
    * subchart is created and the heights of all subcharts are divided equally.
    * This only has effect for vertical charts.
    *
    * @param subchartName name of subchart that will
    * allow methods to be applied.
    */

    public void setSubChart(String subchartName) {

    // Subcharts are only supported on vertical charts. On horizontal charts this call is ignored,
    // including the creation of a new subchart.
    if (!this.Ch.vertical) return;
   
     SubChartDescription sc = null;
     int s = LookupSubChart(subchartName);
   		if (s >= 0)
   		{
   			// found existing subchart
			SubCh = (SubChartDescription ) Ch.SC.elementAt(s); 		
			return;
   		}
   
  		sc = new SubChartDescription ();
   		Ch.SC.addElement(sc);
   		SCIndex = Ch.SC.size() - 1;	
   		
   		sc.subchart_name = subchartName;
   		
   		SubCh = sc;
   		// Copies the default descriptors before the subchart is used, so the new axes start from
   		// the chart defaults.
   		copyDefaultDesc(SubCh);
   		
   		// When a second or later subchart is added, all subcharts are reset to equal shares.
   		// Example: three subcharts get 1/3 each, which discards any fraction set earlier.
   		if (SCIndex > 0) {
   		  for (int i = 0; i < Ch.SC.size(); i++) {
   			sc = (SubChartDescription) Ch.SC.elementAt(i);
         	sc.heightFraction = (1.0 / (Ch.SC.size()));
         }
      }
      
      resetDisplaySize();
       
      return;
    }


    /**
   	  * Gets the names of all of the SubCharts associated with the chart. Subcharts are fully supported for
   	  * vertical subclass charts.
   	  *
   	  */
    public String[] getSubChartNames() {
 
    	String [] allSubcharts = new String[ Ch.SC.size()];
    
    	for (int k = 0; k < Ch.SC.size(); k++) {
    		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
     		allSubcharts[k] = sc.subchart_name;
  		}
  		return allSubcharts;
    }


   /**
   	  * Gets the names of all of the Series associated with the specified SubChart
   	  * that contains related data. Returns null if the subchart is not found.
   	  *
   	  */ 
     public String[] getSeriesNames(String subChartName) {
 
    	SubChartDescription sc = getSubChart(subChartName);
    
    	if (sc==null) {
    		return null;
    	}
    	
    	int numNames = sc.plotLineDes.size();
    	
    	String [] seriesNames = new String[numNames];
    
    	for (int s = 0; s < numNames; s++) {
    	   LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
    	   seriesNames[s] = line.seriesName;
    	}
   		  
  		return seriesNames;
    }
    

   /**
   	  * Gets the names of all of the Series associated with the current chart
   	  * across all of its subcharts.
   	  *
   	  */ 
     public String[] getSeriesNames() {
 
    	
    	int seriesCount = 0;
    
    	for (int k = 0; k < Ch.SC.size(); k++) {
    		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
     		for (int s = 0; s < sc.plotLineDes.size(); s++) {
     		     seriesCount++;
     		}
  		}
  		
  		String [] seriesNames = new String[seriesCount];
  		
  		int seriesIndex = 0;	
  		
  		for (int k = 0; k < Ch.SC.size(); k++) {
    		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
     		for (int s = 0; s < sc.plotLineDes.size(); s++) {
     			LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
     			seriesNames[seriesIndex++] = line.seriesName;
     		}
  		}
  		
  		return seriesNames;
    }
     
  
 
    	
   private	void printSubChart() {
 
   		for (int i = 0; i < Ch.SC.size(); i++) {
        	SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(i);
        	System.out.println("Subchart " + sc.subchart_name  + " " + sc.heightFraction); 	
 		 	System.out.println("Subchart YO " + sc.YOrigin); 
 		}
 		
 		return;
   }
   
  /**
  * chart chartErrorSeriesNotFound 
  */
  
   protected void chartErrorSeriesNotFound(String functionName, String  seriesName) throws ChartException {
      throw new ChartException(MsgUtil.getMsg("CHT-500") + functionName + ": " + MsgUtil.getMsg("CHT-100") + " \"" + 
  		seriesName + "\" "+ MsgUtil.getMsg("CHT-101"));
      }


  /**
  * chart duplicate Subchart 
  */ 

     protected void checkDuplicateSubchart(String functionName, String subchartName) throws ChartException {
        int s = LookupSubChart(subchartName);
   		 if (s != -1) {
       	    throw new ChartException(MsgUtil.getMsg("CHT-500") + functionName + " " + MsgUtil.getMsg("CHT-112")  + "\"" + subchartName + "\"");
    	 }
   }


  /**
  * chart duplicate Series 
  */

   protected void checkDuplicateSeries(String functionName, String seriesName) throws ChartException {
       int s = LookupSeries(seriesName);
   	// LookupSeries searches the active subchart, so duplicate names are only detected within it.
   	if (s != -1) {
   	   throw new ChartException(MsgUtil.getMsg("CHT-500") + functionName + " " + MsgUtil.getMsg("CHT-111") + "\"" + seriesName + "\"");
   	}
  }

/**
  * chart check x value setting
  */

  protected void checkTimeStampsAndValues(int yvaluesLength) throws ChartException {
  	// Either time stamps or labels must be set before a Y series is added.
  	if ((Ch.TStampsCount == 0) && (Ch.labelXCount == 0)) {
   	   Errorfcn.chartError("setYSeries()", MsgUtil.getMsg("CHT-114"));
  	}

  	if (yvaluesLength == 0) {
   	   Errorfcn.chartError("setYSeries()", MsgUtil.getMsg("CHT-140"));
  	}

  }

/**
  * chart check x value setting
  */

  protected void checkTimeStampsAndValues(String fcn, int yvaluesLength) throws ChartException {
  	if ((Ch.TStampsCount == 0) && (Ch.labelXCount == 0)) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-114"));
  	}

  	if (yvaluesLength == 0) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
  	}

  }

 /**
  * check check length vs. time array length
  */

  protected boolean checkLength(String fcn, String seriesName, int ylength) throws ChartException {
   boolean proceed = true;
   	// A series cannot be longer than the time index. An error is raised and the method does not
   	// return false.
   	if(ylength > Ch.TStampsCount) {
   		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-100") + " \"" + seriesName + "\" " +
        MsgUtil.getMsg("CHT-230") + " (" + ylength + " > " + Ch.TStampsCount + ")");
  	}
  	return proceed;
  }
 
  /**
  * check check length vs. label array length
  */

  protected boolean checkLength2(String fcn, String seriesName, int ylength) throws ChartException {
  	boolean proceed = true;
   	// A label-based series cannot be longer than the number of X labels.
   	if(ylength > Ch.labelXCount) {
  		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-100") + " \"" + seriesName + "\" " +
   			MsgUtil.getMsg("CHT-231") + " (" + ylength + " > " + Ch.labelXCount + ")");
  	}
  	return proceed;
  }


    
  /**
  * check check length of open, hi, low, and close values. ylength must all be the same length
  */   
    protected void checkOHLCEqualLength (String fcn, String seriesName, int yopen_length, int yhigh_length, int ylow_length, int yclose_length) throws ChartException { 
   	// Checks that all four lengths are equal. Example: lengths 5, 5, 5, 4 fail because low and
   	// close differ.
   	if (!((yopen_length == yhigh_length) && (ylow_length == yclose_length) && (yopen_length == ylow_length))) {
   		     Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-100") + " \"" + seriesName + "\" " +
   		    	 MsgUtil.getMsg("CHT-190"));
    	}
    }
    
  /**
  * check check length of hi, low, and close values. ylength must all be the same length
  */   
    protected void checkHLCEqualLength (String fcn, String seriesName, int yhigh_length, int ylow_length, int yclose_length ) throws ChartException { 
   	// High, low and close must all have the same length.
   	if (!((yhigh_length == ylow_length) && (yhigh_length == yclose_length))) {
   		     Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-100") + " \"" + seriesName + "\" " +
   		    	 MsgUtil.getMsg("CHT-191"));
                }
    } 

  /**
  * Set Subchart border color
  */

    public void setSubChartBoundaryColor(Color c) {
    	 SubChartBoundaryColor = c; 
    	 subChartBoundaryColorSet  = true;
  }
  
  /**
  * Gets the color used to draw the border around the subchart.
  * Returns The current subchart border color.
  */

   public Color getSubChartBoundaryColor()
  {
    return SubChartBoundaryColor;
  }

  /**
  * Gets the color used to draw the edge color of the subchart border.
  * Returns The current subchart edge color.
  */



  public Color getSubChartBoundaryEdgeColor()
  {
    return SubChartBoundaryEdgeColor;
  }

  /**
  * Set Subchart edge color. This color is used to create a bordered edge
  * for the subchart.
  */


   public void setSubChartBoundaryEdgeColor(Color c) {
    	SubChartBoundaryEdgeColor = c;
    	subChartBoundaryEdgeColorSet = true;
  }

 /**
   * set series color and the matching legend item color
   */

   public void setSeriesColor(String seriesName, Color c) throws ChartException {
   	int s = LookupSeries(seriesName);

   	if (s <= -1) {
   	   chartErrorSeriesNotFound("setSeriesColor()", seriesName);
   	}
  	if (s >= 0) {
   		LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
  		line.color = c;
		line.colorSelectivelySet = true;
     		L2.setLegendItemColor(seriesName, c);
  	} 	
  }

 /**
   * get series color
   */

  public Color getSeriesColor(String seriesName) throws ChartException {	
   	int s = LookupSeries(seriesName);

   	if (s <= -1) {
   	   chartErrorSeriesNotFound("getSeriesColor()", seriesName);
   	}
  	if (s >= 0) {
   		LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
     		return line.color;
  	} 	
  	return null;
  }

  /**
   * Sets the series color using a supplied palette of colors. 
   * A {@link #setSeriesColor setSeriesColor(seriesName, color)}
   * method is available to override colors of single series.    
   */       

   public void setSeriesColorPalette(Color[] c) throws ChartException {


     Ch.seriesColors = c;

   }

 /**
   * set series line width provided a series name and a width
   */

  public void setSeriesWidth(String seriesName, int k) throws ChartException {
   	int s = LookupSeries(seriesName);

   	if (s <= -1) {
   	   chartErrorSeriesNotFound("setSeriesWidth()", seriesName);
   	}
  	if (s >= 0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
   		line.width = k;
                line.lineStroke=new BasicStroke((float) k, BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL);
		line.userDefinedThickness = true;
		line.widthSelectivelySet = true;
  	} 	
  }

 /**
   * set series' inclusion or exclusion
   * in and out of the legend
   */

  public void setSeriesInLegend(String seriesName, boolean include) throws ChartException {
   	int s = LookupSeries(seriesName);

   	if (s <= -1) {
   	   chartErrorSeriesNotFound("setSeriesInLegend()", seriesName );
   	}
  	if (s >= 0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
   		line.includeInLegend = include;
   		
   		if (!include) {
   			L2.setDeleteLegendItem(line.seriesName);
   		} else {
   			L2.setAddLegendItem(line.seriesName, line.color);
   		}
  	} 	
  }

  /**
   * Get the series inclusion or exclusion state.
   */

  public boolean getSeriesInLegend(String seriesName) throws ChartException {
   	int s = LookupSeries(seriesName);

   	if (s <= -1) {
   	   chartErrorSeriesNotFound("getSeriesInLegend()", seriesName );
   	}
  	if (s >= 0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
   		return line.includeInLegend;
  	}
  	return false; 	
  }


  /**
   * Returns the current graph type that the series is appearing in.
   * See the following chart tags for graph type returned:
   * AxisChart.POINT, AxisChart.LINE, AxisChart.AREA, AxisChart.AREA_CUMULATIVE,
   * AxisChart.BAR, AxisChart.BAR_STACKED
   */
  
   public int getSeriesGraphType(String seriesName) throws ChartException {
   	String fcn = "getSeriesGraphType()";
   
   	int s = LookupSeries(seriesName);
   	if (s <= -1) {
   	   chartErrorSeriesNotFound(fcn, seriesName);
   	}
  	if (s >= 0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
        	return line.lineType;     
  	}
  	return -1;
   } 


  /**
   * Sets the graph type used to display the desired series.
   * @param seriesName name of the series to be rendered into a representation determined by the line type
   * @param lineType defines the type of graphics used to display the data series, such as AxisChart.LINE or AxisChart.BAR.
   * @throws ChartException
   */

  public void setSeriesGraphType(String seriesName, int lineType) throws ChartException {
  	String fcn = "setSeriesGraphType()";

   
  	int s = LookupSeries(seriesName);
  	if (s <= -1) {
   	   chartErrorSeriesNotFound(fcn, seriesName);
  	}
   
  	if (s >= 0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);

		// A stock series cannot be switched to a non-stock graph type, because it has no single
		// value array to draw. The error thrown means the return is not reached.
		if ( isStockType(line.lineType) && !isStockType(lineType)) {
			Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-270"));
			return;
		}
  	
  	 	line.lineType = lineType;

   
  	 	if (Ch.continuousTimeXAxis) { 
   	   		switch( lineType ) {
     	  		case OPENHILOCLOSE: 
             	break;
         		case CANDLESTICK:
             	break;
   	   		}
  	 	}
   
  	 	switch(lineType){
           		case POINT:
           		case LINE:
  	 		if (!line.userDefinedDescriptorSet) {
  	 			copyLineDesc(line, new LineDesc());
  	 		
           			L2.setLegendItemColor(seriesName, line.color);
  	 		
  	 			// Point series get marker type 1 and a stroke from their current line style so
  	 			// that the legend shows the marker.
  	 			if (line.lineType == POINT) {
  	 				line.markerType = MarkerDesc.MARKER_CIRCLE;
  	 				line.lineStroke = LM.getLineStroke(line.lineStyle, 0f);
             		L2.setLegendItemMarker(seriesName, line.color, line.markerType, line.color3, line.lineStroke);
  	 			}
  	 		}
           		break;
          	case AREA:
  	 		if (!line.userDefinedDescriptorSet) {
  	 			copyAreaDesc(line, new oracle.charts.types.AreaDesc());
  	 			 		
           			L2.setLegendItemColor(seriesName, line.color2);
  	 		}
           		break;
 
        	// Cumulative areas set a flag on both the subchart and the chart. Rendering then
        	// stacks the series.
        	case AREA_CUMULATIVE:
             		SubCh.containsAreaCume = true;
				Ch.containsAreaCume = true;
  	 
  	 		if (!line.userDefinedDescriptorSet) {
  	 			copyAreaDesc(line, new oracle.charts.types.AreaDesc());
  	 			
           			L2.setLegendItemColor(seriesName, line.color2);
  	 		}
           		break;	 

		case BAR_STACKED:
        	case BAR:
			if (lineType == BAR_STACKED) {
                   	 	SubCh.containsStackedBar = true;
			       	Ch.containsStackedBar = true;
			}

  	 		if (!line.userDefinedDescriptorSet) {
  	 			copyBarDesc(line, new oracle.charts.types.BarDesc());
  	 			
           			L2.setLegendItemColor(seriesName, line.color);
  	 		}
  	 		
			// Horizontal bars need the negative-colour check again after a type change.
			if (!Ch.vertical) { 
			    checkNeg();
			}
           		break;
        	}
       }
       
        // Bar types are flagged even when the series lookup failed.
        if (isBarType(lineType)) {
  	 	SubCh.containsBarType = true;
                Ch.containsBarType = true;
                
  	}
       
    }


   /*
   * 
   * if two or more bar series exist, turn off negative coloring for them
   *
   */


    void checkNeg() {
     
     LineDescription line;
     
     int hBars = 0;
     
				// Counts only plain BAR series. Stacked bars are not counted and keep their
				// negative colour.
				for(int s = 0; s < SubCh.plotLineDes.size(); s++) {		
     					line=(LineDescription) SubCh.plotLineDes.elementAt(s);			
     					if (line.lineType == BAR ) {
     					 hBars++;
     					}
     			}
     			if (hBars > 1) {
     				for(int s = 0; s < SubCh.plotLineDes.size(); s++) {		
     					line=(LineDescription) SubCh.plotLineDes.elementAt(s);			
     					if (line.lineType == BAR ) line.negativeColor = false;
     				}
     		     }
    }


  /**
   * Create a handle to the desired series. This method will display the series as an area chart.
   * @param seriesName name of the series to be rendered into a representation determined by the line type
   * @param desc defines the area graphic
   * @throws ChartException
   */

  public void setSeriesGraphic(String seriesName, AreaDesc desc) throws ChartException {
  	String fcn = "setSeriesGraphic()";

   
  	int s = LookupSeries(seriesName);
  	if (s <= -1) {
   	   chartErrorSeriesNotFound(fcn, seriesName);
  	}
   
  	if(desc == null) {
     		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
  	}
   
  	if (s >= 0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);

          	copyAreaDesc(line, desc);  	
   
  	 	line.userDefinedDescriptorSet = true;
   
  	 	line.lineType = AREA;
   
  	 	L2.setLegendItemColor(seriesName, line.color2);
               
          }
       
    }


    /*
  	 * Return a handle to the AreaDesc object whose parameters determine how the area graphic will
    	 * render a particular associated series on the screen in AREA graph type. See the API for the
    	 * AreaDesc class for more details.
    	 */
  	 

  	 public AreaDesc getSeriesAreaDesc(String seriesName) throws ChartException {
 
  	 	String fcn = "getSeriesAreaDesc()";

  	 	int s = LookupSeries(seriesName);
  	 	if (s <= -1) {
	   	   chartErrorSeriesNotFound(fcn, seriesName);
	   	}

  	 	AreaDesc desc = new oracle.charts.types.AreaDesc();
   		if (s >= 0) {
   			LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);

   			copyBackAreaDesc(desc, line);
   		}
   		return desc;
  	 }



    /**
	 * Create a handle to the desired series. This method will display the series as a bar.
	 * @param seriesName name of the series to be rendered into a representation determined by the line type
	 * @param desc defines the bar graphic
	 * @throws ChartException
    */
 
     public void setSeriesGraphic(String seriesName, BarDesc desc) throws ChartException {
  	String fcn = "setSeriesGraphic()";

  			 
  	int s = LookupSeries(seriesName);
  	if (s <= -1) {
   	   chartErrorSeriesNotFound(fcn, seriesName);
  	}
   
  	if(desc == null) {
     		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
  	}
   
  	if (s >= 0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
 
         	// set user defined values
       		copyBarDesc(line, desc);
  	 
            line.userDefinedDescriptorSet = true;
            
            // Keeps BAR_STACKED when it is already set. Any non-bar series becomes BAR.
            if (!(isBarType(line.lineType))) {
  	 			line.lineType = BAR;
  	 		}
            		L2.setLegendItemColor(seriesName, line.color);
              
          }
       
    }



    /*
  	 * Return a handle to the BarDesc object whose parameters determine how the bar graphic will
    	 * render a particular associated series on the screen in BAR graph type. See the API for the
    	 * BarDesc class for more details.
    	 */
  	 
  	 public BarDesc getSeriesBarDesc(String seriesName) throws ChartException {

  	 	String fcn = "getSeriesBarDesc()";

  	 	int s = LookupSeries(seriesName);
  	 	if (s <= -1) {
	   	   chartErrorSeriesNotFound(fcn, seriesName);
	   	}

  	 	BarDesc desc = new oracle.charts.types.BarDesc();
   		if (s >= 0) {
   			LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);

   			copyBackBarDesc(desc, line);
   		}
   		return desc;
  	 }

    
    /*
    * set Candlestick parameters
    */

 public void setSeriesGraphic(String seriesName, CandlestickDesc desc) throws ChartException {
    	String fcn = "setSeriesGraphic()";

     
    	int s = LookupSeries(seriesName);
    	if (s <= -1) {
     	   chartErrorSeriesNotFound(fcn, seriesName);
    	}
     
    	if(desc == null) {
       		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
    	}
     
    	if (s >= 0) {
     		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);

	 	 line.userDefinedDescriptorSet  = true;
     
     		copyCandlestickDesc(line, desc);
  	 	
           		L2.setLegendItemColor(seriesName, line.color);
                
            }
         
    }
    
    /**
    * Return the CandlestickDesc description that will change drawing
    * characteristics when rendering a series as a CANDLESTICK graph type.
    */
    
    public CandlestickDesc getSeriesCandlestickDesc(String seriesName) throws ChartException {

  	 	String fcn = "getSeriesCandelestickDesc()";

  	 	int s = LookupSeries(seriesName);
  	 	if (s <= -1) {
	   	   chartErrorSeriesNotFound(fcn, seriesName);
	   	}
	   	  	 
	   	CandlestickDesc desc = new CandlestickDesc();
	   	  	 
   		if (s >= 0) {
   			LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);

            		copyBackCandlestickDesc(desc, line);
   		}
   		return desc;
    }
  
    /*
     * set HiLoClose and Open/HiLoClose parameters
     */      
   
  public void setSeriesGraphic(String seriesName, HiLoCloseDesc desc) throws ChartException {
    	String fcn = "setSeriesGraphic()";

     
    	int s = LookupSeries(seriesName);
    	if (s <= -1) {
     	   chartErrorSeriesNotFound(fcn, seriesName);
    	}
     
    	if(desc == null) {
       		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
    	}
     
    	if (s >= 0) {
     		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);

	 	 line.userDefinedDescriptorSet  = true;

     
     		copyHiLoCloseDesc(line, desc);
  	 	
           		L2.setLegendItemColor(seriesName, line.color);
                
            }
         
    }

    /**
	 * Return the HiLoCloseDesc description that will change drawing
	 * characteristics when rendering a series as a HiLoClose graph type.
	 */
   
    public HiLoCloseDesc getSeriesHiLoCloseDesc(String seriesName) throws ChartException {

  	 	String fcn = "getSeriesHiLoCloseDesc()";

  	 	int s = LookupSeries(seriesName);
  	 	if (s <= -1) {
	   	   chartErrorSeriesNotFound(fcn, seriesName);
	   	}
	   	  	 
	   	HiLoCloseDesc desc = new HiLoCloseDesc();
	   	  	 
   		if (s >= 0) {
   			LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);

            		copyBackHiLoCloseDesc(desc, line);
   		}
   		return desc;
    }


  /**
   * Create a handle to the desired series. This method will display the series as a line graph.
   * @param seriesName name of the series to be rendered into a representation determined by the line type
   * @param desc defines the line graphic
   * @throws ChartException
   */

  public void setSeriesGraphic(String seriesName, LineDesc desc) throws ChartException {
  	String fcn = "setSeriesGraphic()";

   
  	int s = LookupSeries(seriesName);
  	if (s <= -1) {
   	   chartErrorSeriesNotFound(fcn, seriesName);
  	}
   
  	if(desc == null) {
     		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
  	}
   
  	if (s >= 0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);

          	copyLineDesc(line, desc);  	
   
  	 	line.userDefinedDescriptorSet = true;
   
  	 	// The type is always set to LINE, so the interval branch below depends only on what
  	 	// isIntervalGraphic returns for LINE.
  	 	line.lineType = LINE;
   
  	 	if (isIntervalGraphic(line.lineType)) {
           		L2.setLegendItemColor(seriesName, line.color);
           	} else {
             		L2.setLegendItemMarker(seriesName, line.color, line.markerType, line.color3, line.lineStroke);
                }
              
          }
       
    }

 	 
    /*
    	 * Return a handle to the LineDesc object whose parameters determine how the line graphic will
   	 * render a particular associated series on the screen in LINE graph type. See the API for the
   	 * LineDesc class for more details.
   	 */
  	
  	public LineDesc getSeriesLineDesc(String seriesName) throws ChartException {
  	
    	String fcn = "getSeriesLineDesc()";
     
   	int s = LookupSeries(seriesName);
   	if (s <= -1) {
   		chartErrorSeriesNotFound(fcn, seriesName);
   	}
     
   	LineDesc desc = new oracle.charts.types.LineDesc();
   	if (s >= 0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
     
   		copyBackLineDesc(desc, line);
   	}
   	return desc;
  } 	 

    public void setSVGAttributesSeries(String seriesName, SVGXLinkArrayDesc desc) throws ChartException {

 	String fcn = "setSeriesSVGAttributes()";

 	int s = LookupSeries(seriesName);

 	if (s <= -1) {
 		chartErrorSeriesNotFound(fcn, seriesName);
 	}

 	if(desc == null) {
 		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
 	}

 	if (s >= 0) {
 		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
 		line.svgSeriesD = desc;
 	}
    }
     
      
    public void setSVGScriptLegend(String seriesName, String userScript) throws ChartException {

    	String fcn = "setSVGScriptLegend()";

    	int s = LookupSeries(seriesName);

    	if (s <= -1) {
    		chartErrorSeriesNotFound(fcn, seriesName);
    	}

    	if(userScript == null) {
    		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
    	}

    	if (s >= 0) {
    		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
    		L2.setLegendSVGScript(seriesName, userScript);	
    	}
    }

    public void setSVGScriptSeries(String seriesName, String userScript) throws ChartException {

    	String fcn = "setSVGScriptSeries()";

    	int s = LookupSeries(seriesName);

    	if (s <= -1) {
    		chartErrorSeriesNotFound(fcn, seriesName);
    	}

    	if(userScript == null) {
    		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
    	}

    	if (s >= 0) {
    		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
    		line.svgSeriesScript = userScript;	
    	}
    }

    public void setSVGAttributesSeries(String seriesName, SVGXLinkDesc desc) throws ChartException {

    	String fcn = "setSeriesSVGAttributes()";

    	int s = LookupSeries(seriesName);

    	if (s <= -1) {
    		chartErrorSeriesNotFound(fcn, seriesName);
    	}

    	if(desc == null) {
    		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
    	}

    	if (s >= 0) {
    		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);
    		line.svgSeriesNameD = desc;
 	
                // synchronize with legend
              
                 if (line.svgSeriesNameD != null) {
                 	String href = line.svgSeriesNameD.getHRef();
                 	L2.setUpdateLegendItemXLink(seriesName, href);
                 }
    	}
    }
     
    public void setSVGAttributesStringLabels(SVGXLinkArrayDesc desc) throws ChartException {

    	String fcn = "setSVGAttributesStringLabels()";

    	Ch.svgXLinksStringLabel = desc;
    }

  /**
   * Create a handle to the desired series. This method will display the series as a point.
   * @param seriesName name of the series to be rendered into a representation determined by the marker type
   * @param desc defines the point graphic
   * @throws ChartException
   */

  public void setSeriesGraphic(String seriesName, MarkerDesc desc) throws ChartException {
  	String fcn = "setSeriesGraphic()";

   
  	int s = LookupSeries(seriesName);
  	if (s <= -1) {
   	   chartErrorSeriesNotFound(fcn, seriesName);
  	}
   
  	if(desc == null) {
     		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
  	}
   
  	if (s >= 0) {
   		LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);

          	copyMarkerDesc(line, desc);  	
   
  	 	line.userDefinedDescriptorSet = true;
   
  	 	line.lineType = POINT;
   
         	L2.setLegendItemMarker(seriesName, line.color, line.markerType, line.color3, line.lineStroke);
              
          }
       
    }
     
 	 
    /*
    	 * Return a handle to the MarkerDesc object whose parameters determine how the point graphic will
   	 * render a particular associated series on the screen in POINT graph type. See the API for the
   	 * MarkerDesc class for more details.
   	 */
  	 
  	 public MarkerDesc getSeriesMarkerDesc(String seriesName) throws ChartException {

  	 	String fcn = "getSeriesMarkerDesc()";

  	 	int s = LookupSeries(seriesName);
  	 	if (s <= -1) {
	   	   chartErrorSeriesNotFound(fcn, seriesName);
	   	}

  	 	MarkerDesc desc = new MarkerDesc();
   		if (s >= 0) {
   			LineDescription line=(LineDescription) SubCh.plotLineDes.elementAt(s);

   			copyBackMarkerDesc(desc, line);
   		}
   		return desc;
  	 }
  	 
     /**
     * Copies the candlestick settings into the series description
     */
    
    void copyCandlestickDesc(LineDescription line, CandlestickDesc desc) {
    	     	 	
  	 	// Colour and width set per series take priority over the descriptor.
  	 	if (!line.colorSelectivelySet)
  	 		line.color = desc.getShadowColor();
  	 		
  	 	line.color2 = desc.getRealBodyColorDown();
  	 	line.color3 = desc.getRealBodyColorUp();
  	 	
  	 	if (!line.widthSelectivelySet)
  	 		line.width = desc.getRealBodyWidth();
  	 		
  	 	// A width of zero means the real body is sized as a fraction of the slot rather than in
  	 	// pixels.
  	 	if (line.width == 0) {	
    	 			line.userDefinedThickness = false;
  	 			line.BarThicknessPct = desc.getRealBodyWidthFraction();
  	 	} else {
  	 			line.userDefinedThickness = true;
    		}
    		
    		line.width2 = desc.getShadowWidth();
    		
      }
      
      void copyBackCandlestickDesc(CandlestickDesc desc, LineDescription line) {
    	     	 	
  	 	desc.setShadowColor(line.color);
  	 	desc.setRealBodyColorDown(line.color2);
  	 	desc.setRealBodyColorUp(line.color3);
  	 	// Mirrors copyCandlestickDesc. Only the setting that is in use, fraction or pixel width,
  	 	// is written back.
  	 	if (!line.userDefinedThickness) {
  	 			desc.setRealBodyWidthFraction(line.BarThicknessPct);
  	 	} else {
  	 		desc.setRealBodyWidth(line.width);
    		}
    		
    		desc.setShadowWidth(line.width2);
    		
    }

  /**
   * Set the YAxis text labels OFF on the first subchart. This is not the same as setting the
   * YLabels to be empty strings, in which case blank lines will still be displayed.
   */

  public void setYAxisLabelsOff() throws ChartException {
  	this.setYAxisLabelsOffInternal();
  }

    /**
     * Internal method to set the Y axis labels off on the first subchart
     */
    
  private void setYAxisLabelsOffInternal() throws ChartException {
  	if (!(Ch.SC.size() >= 1)) {
     	    chartErrorSubchartNotFound("setYAxisLabelsOff()" , "");
  	}

  	SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

  	this.setYAxisLabelsOffInternal(sc.subchart_name);
   }

  /**
   * Set the YAxis text labels OFF on the given subchart. This is not the same as setting the
   * YLabels to be empty strings, in which case blank lines will still be displayed.
   * Only available for vertical charts.
   */

  public void setYAxisLabelsOff(String subchartName) throws ChartException {
   	// vertical only
  	if(Ch.vertical) {
  		this.setYAxisLabelsOffInternal(subchartName);
  	} else {
  		Errorfcn.chartError("setYAxisLabelsOff()", MsgUtil.getMsg("CHT-232"));
  	}
   	
  }

  /**
   * set the labels of both Y axes of the subchart off
   */

  protected void setYAxisLabelsOffInternal(String subchartName) throws ChartException{
  	int s = LookupSubChart(subchartName);
  	if (s <= -1) {
   	    chartErrorSubchartNotFound("setYAxisLabelsOff()", subchartName);
  	}

  	SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(s);
  	
  	// Turns off labels on both the primary and the secondary axis of the subchart.
  	sc.YAxis1.yl.numAxisD.setDrawLabelOff();
   	sc.YAxis2.yl.numAxisD.setDrawLabelOff();

  }

  /**
   * Adds a number band to the chart.
   */

  public void setNumBand(NumBandDesc userNumBand) throws ChartException {

  	if (!(Ch.SC.size() >= 1)) {
     	    chartErrorSubchartNotFound("setChartAttributes()" , "");
  	}

  	SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0); 
    	  	
  	this.setNumBand(sc.subchart_name, userNumBand);
   }

  /**
   * Adds a number band to the current subchart
   */ 
 
  public void setNumBand(String subchartName, NumBandDesc userNumBand) {
 		// The subchartName argument is not used. The band is added to the active subchart.
 		SubCh.plotNumBandDesc.addElement(userNumBand);    	
  }

  /**
   * Set the numerical axis properties of the first subchart.
   */

  public void setChartAttributes(NumAxisDesc userNumAxis) throws ChartException {

  	if (!(Ch.SC.size() >= 1)) {
     	    chartErrorSubchartNotFound("setChartAttributes()" , "");
  	}

  	SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
  	
  	    
  	this.setChartAttributes(sc.subchart_name, userNumAxis);
   }


  /**
   * Return the NumAxisDesc to be used to configure numerical text labels
   * along the Y axis.
   */


   public NumAxisDesc getNumAxisDesc() throws ChartException {

  	if (!(Ch.SC.size() >= 1)) {
     	    chartErrorSubchartNotFound("setChartAttributes()" , "");
  	}

  	SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
  	
  	NumAxisRenderer yAxis;
  	
  	yAxis = sc.YAxis1;
   	return yAxis.yl.numAxisD;   	
   }

  /**
   * Set numerical axis properties on the named subchart. The descriptor's
   * second axis setting selects the primary or secondary Y axis.
   */


   public void setChartAttributes(String subchartName, NumAxisDesc userNumAxis) throws ChartException {
  	
   	int s = LookupSubChart(subchartName);
    	if (s <= -1) {
         	chartErrorSubchartNotFound("setChartAttributes()", subchartName);
     	}
    
    	SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(s);
    	
        NumAxisRenderer yAxis;
        // The descriptor's second-axis flag chooses which Y axis is configured and marked as user
        // defined.
        if (userNumAxis.getSecondAxis()) {
                yAxis= sc.YAxis2;
                sc.YAxis2.userDefinedDescriptorSet = true;
        } else {	
    		yAxis= sc.YAxis1;
  			sc.YAxis1.userDefinedDescriptorSet = true;
  	}	
  	
  	copyNumAxisDesc(yAxis, userNumAxis);
   }

 /**
  * set the X axis parameters
  */

  public void setChartAttributesXAxis(NumAxisDesc userNumAxis) throws ChartException {
  	
        copyNumAxisDesc(Ch.NumXAxis, userNumAxis);
 }

 /**
  * Return the numerical X axis descriptor
  */
 
  public NumAxisDesc getChartAttributesXAxis() {
  	return Ch.NumXAxis.yl.numAxisD;   	
  }     

  /**
   * Return the NumAxisDesc of the primary Y axis of the named subchart.
   */

  public NumAxisDesc getNumAxisDesc(String subchartName) throws ChartException {
   	int s = LookupSubChart(subchartName);
    	if (s <= -1) {
         	chartErrorSubchartNotFound("setChartAttributes()", subchartName);
     	}

  
    	SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(s);
    	
  	NumAxisRenderer yAxis = sc.YAxis1;
   	return yAxis.yl.numAxisD;   	
   }

   /**
   * Set grid properties.
   * Grid properties are subchart properties, but the number format of
   * created grid labels is determined by the YAxis number descriptor.
   * Therefore, the user must apply changes to both NumAxisDesc
   * and the GRID in a paired sequence.
   */


   public void setChartAttributes(String subchartName, GridDesc userGrid) throws ChartException {
   	int s = LookupSubChart(subchartName);
    	if (s <= -1) {
         	chartErrorSubchartNotFound("setChartAttributes()", subchartName);
     	}
  	
  	SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(s);
  	
  	copyYGridDesc(sc, userGrid);
   }

  /**
   * Return the GRIDDESC for a desired subchart.
   *
   */ 

   public	GridDesc getGridDesc(String subchartName) throws ChartException {
   
       	int s = LookupSubChart(subchartName);
    	if (s <= -1) {
         	chartErrorSubchartNotFound("getGridDesc()", subchartName);
     	}
  	
  	SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(s);
      	
   	return sc.YAxis1.yg.gridD;
   
   }

  /**
   * Set Axis chart style properties.
   * The AxisChartStyleDesc object must be completely instantiated and loaded with
   * the desired properties before this method
   * is invoked.
   */

  public void setChartAttributes(AxisChartStyleDesc axisChartStyle)throws ChartException {
     	Ch.axisChartStyle = axisChartStyle;
  }

  /**
   * Allows the enabling of Image Map Area determination independent of
   * calling the core <code>createImageMap</code> method.
   */

   public void setEnableImageMapArea() throws ChartException {
   

  	// set generate image map coordinates
   	Ch.genImageMapCoords = true;
   
   	// label relationship
   	if (Ch.labelXCount > 0) {
   			Ch.imageMapCoords=new int[Ch.labelXCount][0];
  	}
   
  	for (int k = 0; k < Ch.SC.size(); k++) {
    		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

     		if (sc.plotLineDes.size() == 0) {
             		continue;
     		}

     		// series coordinates
     		for(int s = 0; s < sc.plotLineDes.size(); s++) {        
  	 		LineDescription line = (LineDescription)sc.plotLineDes.elementAt(s);

  	 		int numpoints = 0;
  	 		
  	 		// Stock series have no value array, so their point count is taken from the high
  	 		// values.
  	 		if(!(line.lineType == CANDLESTICK || line.lineType == OPENHILOCLOSE || line.lineType == HILOCLOSE)) 
  	 			numpoints = line.yval.length;
  	 		else 
  	 			numpoints = line.yhigh.length;

  	 		// One coordinate slot is reserved per point. The coordinates themselves are filled in
  	 		// at render time.
  	 		line.imageMapCoords=new int[numpoints][0];
  	 		line.imageMapCoordsBarIcon=new int[numpoints][0];  	 		
     		}
    	}
   }

  /**
   * Return an image map area descriptor, which can be used to determine the
   * active area associated with a series on a mouse over or mouseclick event.
   */

   public ImageMapAreaDesc getSeriesImageMapAreaDesc(String seriesName) throws ChartException {
       String fcn = "getSeriesImageMapAreaDesc()";

    	int s = LookupSeries(seriesName);
    	if (s <= -1) {
     	   chartErrorSeriesNotFound(fcn, seriesName);
    	}
    
  	ImageMapAreaDesc imap = new ImageMapAreaDesc();

  	LineDescription line = (LineDescription)SubCh.plotLineDes.elementAt(s);
    	
    	imap.setCoords(line.imageMapCoords);
    	imap.setShape(line.imageMapShape);
        
 	return imap;
   }

  /**
   * Enable the generation of image map coordinates for time bands.
   *
   */

   public void setEnableTimeBandImageMapArea(boolean enable) throws ChartException {
    	 AxisTimeBandHolder.genImageMapCoords = enable;
   }

  /**
   * Return an image map area descriptor, which can be used to determine the
   * active area associated with TOP a time band on a mouse over or mouseclick event.
   * Time band image map generation must be enabled.
   * See getSeriesImageMapAreaDesc for more details.
   */

   public ImageMapAreaDesc getTimeBandImageMapAreaDesc() throws ChartException {
       	String fcn = "getTimeBandImageMapAreaDesc()";

  	ImageMapAreaDesc imap = new ImageMapAreaDesc();
	imap.setCoords(AxisTimeBandHolder.imageMapCoords);
    	imap.setShape(AxisTimeBandHolder.imageMapShape);
    
 	return imap;
   }
   
  /**
   * Return an image map area descriptor, which can be used to determine the
   * active area associated with SIDE a time band on a mouse over or mouseclick event.
   * Time band image map generation must be enabled.
   * See getSeriesImageMapAreaDesc for more details.
   */   
   
   public ImageMapAreaDesc getTimeBandSideImageMapAreaDesc() throws ChartException {
       	String fcn = "getTimeBandSideImageMapAreaDesc()";

  	ImageMapAreaDesc imap = new ImageMapAreaDesc();
	imap.setCoords(AxisTimeBandHolder.imageMapCoordsSide);
    	imap.setShape(AxisTimeBandHolder.imageMapShape);
    	
 	return imap;
   }
   
  /**
   * Return an image map area descriptor, which can be used to determine the
   * active area associated with an icon within a bar chart on a mouse over or mouseclick event.
   * See getSeriesImageMapAreaDesc for more details.
   */

  
   public ImageMapAreaDesc getSeriesBarIconImageMapAreaDesc(String seriesName) throws ChartException {
       String fcn = "getSeriesImageMapAreaDesc()";

    	int s = LookupSeries(seriesName);
    	if (s <= -1) {
     	   chartErrorSeriesNotFound(fcn, seriesName);
    	}
    
  	ImageMapAreaDesc imap = new ImageMapAreaDesc();

  	LineDescription line = (LineDescription)SubCh.plotLineDes.elementAt(s);
    	
    	imap.setCoords(line.imageMapCoordsBarIcon);
    	imap.setShape(line.imageMapShapeBarIcon);
    	
 	return imap;
   }
 
 /**
   * Return an image map area descriptor for a series drawn as an AREA or
   * AREA_CUMULATIVE graph, which can be used to determine the
   * active area associated with the series on a mouse over or mouseclick event.
   */

   
   public ImageMapAreaDesc getSeriesAreaChartImageMapAreaDesc(String seriesName) throws ChartException {
       String fcn = "getSeriesAreaChartImageMapAreaChartDesc()";

    	int s = LookupSeries(seriesName);
    	if (s <= -1) {
     	   chartErrorSeriesNotFound(fcn, seriesName);
    	}
    
  	ImageMapAreaDesc imap = new ImageMapAreaDesc();

  	LineDescription line = (LineDescription)SubCh.plotLineDes.elementAt(s);
   	
   	if ((line.lineType != AREA) && (line.lineType != AREA_CUMULATIVE)) {
   	   Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-265")); 
   	}
   	
    	imap.setCoords(line.imageMapCoordsAreaC);
    	imap.setShape(line.imageMapShapeAreaC);
        
 	return imap;
   }

  /**
   * Return the string labels found along the X axis as an image map area, which can be used 
   * to determine the active area associated with a label on a mouse over or mouseclick event.
   * @see #getSeriesImageMapAreaDesc
   */

   public ImageMapAreaDesc getStringAxisImageMapAreaDesc() throws ChartException {
       String fcn = "getStringAxisImageMapAreaDesc()";

  	ImageMapAreaDesc imap = new ImageMapAreaDesc();
    
    	// labelXCount is never negative here, so this check does not fire.
    	if (Ch.labelXCount < 0) {
     	   chartErrorSeriesNotFound(fcn, "");
    	}
    	imap.setCoords(Ch.imageMapCoords);
    	imap.setShape(Ch.imageMapShape);
        
 	return imap;
   }


   /**
    * Returns the index of the first subchart with this name, or -1 if there is none. A null
    * subchart name would throw.
    */
   private int LookupSubChart( String subChartName) {

	for (int s = 0; s < Ch.SC.size(); s++) {
   		SubChartDescription subchart = (SubChartDescription) Ch.SC.elementAt(s);
   		if ( subchart.subchart_name.equals(subChartName) )
      			return s;
	}
 	return -1;
   }
   
   
   private SubChartDescription getSubChart( String subChartName) {

	for (int s = 0; s < Ch.SC.size(); s++) {
   		SubChartDescription subchart = (SubChartDescription) Ch.SC.elementAt(s);
   		if ( subchart.subchart_name.equals(subChartName) )
      			return subchart;
	}
 	return null;
   }
   
   /**
    * Leaves SubCh set to whichever subchart was checked last. On a miss that is the final
    * subchart, not the one that was active before the call.
    */
   private SubChartDescription getSubChartFromSeriesName(String seriesName) {
   
   	for (int s = 0; s < Ch.SC.size(); s++) {
   		SubCh = (SubChartDescription) Ch.SC.elementAt(s);
   		int index = LookupSeries(seriesName);
        	if ( index >= 0)
      			return SubCh;
	}
 	return null;   
   }
   
  
    
} /* End of AxisChart */
