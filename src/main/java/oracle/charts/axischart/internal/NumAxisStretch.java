package oracle.charts.axischart.internal;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import oracle.charts.internal.Precision;

/*
 * Stretches the numeric Y axis raster to the extent of the plot data.
 * Widens the extents in NumAxisMetrics where needed and builds the
 * grid values and their labels.
 */
public final class NumAxisStretch
{	
  public Vector vgrid_y = new Vector();
  public Vector vgrid_y_raster = new Vector();
  public Vector vgrid_yString = new Vector();
  Locale chartLocale;
  // Fractions of the Y range left free above and below the auto extents; -1 keeps the 5-pixel pad.
  double topWhiteSpaceFract = -1, bottomWhiteSpaceFract = -1;
  	
  public void setChartLocale(Locale chtLocale)
  {
    chartLocale = chtLocale;
  }

  public void setWhiteSpace(double topFract, double bottomFract)
  {
    topWhiteSpaceFract = topFract;
    bottomWhiteSpaceFract = bottomFract;
  }
  
  private void dump_ygrid()
  {
  	System.out.println("Diagnostic Compare ");
  	System.out.println("grid_y ");
  	int i;
  	for (i=0; i<vgrid_y.size(); i++)
      System.out.println(" vgrid " + vgrid_y.elementAt(i));
    System.out.println("grid_y_raster ");
    for (i=0; i<vgrid_y_raster.size(); i++)
      System.out.println(" vgrid " + vgrid_y_raster.elementAt(i));
  }

  /*
   * Stretches the Y axis extents and fills the grid values and labels.
   */
  public void NumAxisStretch(
    Vector plotLineD,
    NumAxisMetrics yAxisMet, 
    double yGridSpacing, 
    boolean yGridAutoSpacing,
    boolean yGridisIntegerLabels,
    boolean drawYLabel,
    NumberFormat yLabelNumberFormat,
    double plotWindowHeight,
    double sc_Displayheight,
    double sc_Displaywidth,
    boolean sc_containsPointLabels, 
    boolean sc_containsBarIcons,
    HorizontalLayout hLayout,
    boolean vertical)
  {
    boolean test = false;
    
    // A zero spacing returns before anything is cleared, so the three grid vectors keep their
    // contents from the previous call.
    if (yGridSpacing == 0.0)
      return;   // no grid desired

    vgrid_y.removeAllElements();
    vgrid_yString.removeAllElements();
    vgrid_y_raster.removeAllElements();

    // Start from the non-rastered extents

	double newYmin    = yAxisMet.Ymin_non_adjusted;
	double newYmax = yAxisMet.Ymax_non_adjusted;
    
	// Overwrite Ymin, Ymax with nonrastered points
    
	yAxisMet.Ymin = yAxisMet.Ymin_non_adjusted;
 	yAxisMet.Ymax = yAxisMet.Ymax_non_adjusted;

  	// A non-positive window height falls back to 5.0, which keeps verticalDelta finite and makes
  	// it equal to the data range.
  	if (plotWindowHeight <= 0.0)
	  plotWindowHeight = 5.0;
  
	double verticalHeight = yAxisMet.Ymax_non_adjusted - yAxisMet.Ymin_non_adjusted;
	  
	// Padding added to auto extents, scaled by 5/plotWindowHeight. Example: range 40, height 200
	// gives delta 1.0.
	double verticalDelta  = (verticalHeight / plotWindowHeight)* 5.0;
	// A white space fraction set by the caller replaces the pad on its side.
	double bottomDelta = (bottomWhiteSpaceFract < 0.0) ? verticalDelta : bottomWhiteSpaceFract * verticalHeight;
	double topDelta = (topWhiteSpaceFract < 0.0) ? verticalDelta : topWhiteSpaceFract * verticalHeight;
	double zeroAdjustFactor = 0.3d;	// Fraction of the range within which the extent snaps to 0.0
	double zeroAdjustValue = 
		zeroAdjustFactor*(yAxisMet.Ymax_non_adjusted - yAxisMet.Ymin_non_adjusted);

	if ((yAxisMet.AutoExtentMin )
	    && (yAxisMet.Ymin_non_adjusted != 0.0d))
	{
	  if ( yAxisMet.Ymin_non_adjusted > 0.0d)
	  {  
		if (!drawYLabel)
		{
			newYmin = 0.0d;
		}
		else
	    if (yAxisMet.Ymin_non_adjusted < zeroAdjustValue)
	    	newYmin = 0.0d;
	    else 
	      newYmin = yAxisMet.Ymin_non_adjusted - bottomDelta;
	  }
      else	// lower than zero
	    newYmin = yAxisMet.Ymin_non_adjusted - bottomDelta;
	}
		
	if ((yAxisMet.AutoExtentMax )
	    && (yAxisMet.Ymax_non_adjusted != 0.0d))
	{
	  if ( yAxisMet.Ymax_non_adjusted < 0.0d)
	  {  
		if (!drawYLabel)
		{
		  newYmax = 0.0d;
		}
		else
	    if (yAxisMet.Ymax_non_adjusted > -zeroAdjustValue)
	    	newYmax = 0.0d;
	    else 
	      newYmax = yAxisMet.Ymax_non_adjusted + topDelta;
	  }
      else	// higher than zero
	    newYmax = yAxisMet.Ymax_non_adjusted + topDelta;
	}

	// Point labels and bar icons need extra room beyond the auto extents.
	if (sc_containsPointLabels || sc_containsBarIcons)
	  if (vertical)
	  {
		// Converts the label font height from device pixels to data units over the current padded
		// range.
		double pointLabelHeightWC = 
			getPointLabelHeightWC(plotLineD, sc_Displayheight, newYmin, newYmax);
		// As in the horizontal branch, bar icons get room only when there are no point labels.
		if (!sc_containsPointLabels)
		  pointLabelHeightWC = 
		    getWidthWCHorizontal(getTallestBarIcon(plotLineD), newYmin, newYmax, sc_Displayheight);
		  
	    if (pointLabelHeightWC != 0.0 )
	    {
	      if (yAxisMet.AutoExtentMax)
	      {
	        // Room is added only on the side the bars grow toward, and only for an auto extent.
	        if (newYmax > 0.0)
	          newYmax += pointLabelHeightWC;
	      }
	      
	      if (yAxisMet.AutoExtentMin)
	      {
	        if (newYmin < 0.0)
	          newYmin -= pointLabelHeightWC;
	      }
	    }
      }
	  else
	  {
		// Horizontal bar charts
        if (yAxisMet.AutoExtentMax)
        {
          if (newYmax > 0.0)
          {
          	if (sc_containsPointLabels)
          	{
          	  // Point labels take precedence over bar icons, so only one of the two widths is ever
          	  // added per side.
          	  double pointLabelWidthWC = 
          	  	getWidthWCHorizontal(hLayout.longestPosPointLabelWidth, newYmin, newYmax, sc_Displaywidth);
          	  
          	  newYmax += pointLabelWidthWC;
          	}
          	else if (sc_containsBarIcons)
            {
              double barIconWidthWC =           
                getWidthWCHorizontal(hLayout.longestPosBarIconWidth, newYmin, newYmax, sc_Displaywidth);

              newYmax += barIconWidthWC;
            }
          }
        }
        
        if (yAxisMet.AutoExtentMin)
        {
          if (newYmin < 0.0)
          {
          	if (sc_containsPointLabels)
          	{
          	  double pointLabelWidthWC =           
          	    getWidthWCHorizontal(hLayout.longestNegPointLabelWidth, newYmin, newYmax, sc_Displaywidth);

          	  newYmin -= pointLabelWidthWC;
          	}
          	else if (sc_containsBarIcons)
            {
              double barIconWidthWC =           
                getWidthWCHorizontal(hLayout.longestNegBarIconWidth, newYmin, newYmax, sc_Displaywidth);

              newYmin -= barIconWidthWC;	
            }
          }
        }
	  }

      /*
       * Scale spacing and extents to whole units (mult_factor is a power
       * of ten) to avoid floating point noise in the grid values.
       */
      
      double spacing;
      int sigDigits = 0;
      double mult_factor;
      // Fractional spacing gets a power-of-ten factor that makes it whole. Example: spacing 0.25
      // gives mult_factor 100 and sigDigits 2.
      if (!(yGridSpacing >= 1.0) || Precision.isFraction(yGridSpacing))
      {
        sigDigits = 1;
      	mult_factor = 10.0;
    	while (yGridSpacing * mult_factor < 1.0)
        {
          mult_factor *= 10.0;
          sigDigits++;
        }
    	
    	// At most two extra digits are added, so a spacing like 0.1 that is inexact in binary
    	// cannot loop forever; the factor then stays approximate.
    	int loopMax = 2;
    	int loopCount = 0;
    	while ( yGridSpacing*mult_factor - (int)(yGridSpacing*mult_factor) > 0.0
    		 && loopCount < loopMax)
        {
          mult_factor *= 10.0;
          sigDigits++;
          loopCount++;
        }
      }
      else // spacing is a whole number, no scaling needed
        mult_factor = 1.0;
        
      spacing = yGridSpacing* mult_factor;
      newYmin *= mult_factor;
      newYmax *= mult_factor;
      
      double grid_y_start;
      if (newYmin == 0.0)
      {
      	grid_y_start = 0.0;
      }
      else if (newYmin > 0)
      {
      	// With a fixed positive minimum and auto spacing, the start moves up one step so the first
      	// grid line falls inside the given minimum.
      	if (!yAxisMet.AutoExtentMin && yGridAutoSpacing)
          grid_y_start = (newYmin + spacing)/spacing;
      	else
      	  grid_y_start = newYmin/spacing;
      }
      else	// newYmin negative
      {
        // Auto negative minimums step one spacing further down so the truncation toward zero below
        // still covers the data.
        if (yAxisMet.AutoExtentMin)
      	  grid_y_start = (newYmin - spacing)/spacing;
      	else
      	  grid_y_start = newYmin/spacing;
      }
             
      double grid_y_end;
      if (newYmax == 0.0)
      {
      	grid_y_end = 0.0;
      }
      else if (newYmax < 0)
      {
      	// The end sits on the same side as in the start branch: a negative auto maximum is not
      	// pushed further, and a fixed one steps down one spacing.
      	if (yAxisMet.AutoExtentMax) 
          grid_y_end = newYmax/spacing;
      	else
      	  grid_y_end = (newYmax - spacing)/spacing;
      }
      else	// newYmax positive
      {
        if (yAxisMet.AutoExtentMax)
      	  grid_y_end = (newYmax + spacing)/spacing;
      	else
      	  grid_y_end = newYmax/spacing;
      }
      
      // Truncate to whole multiples of spacing, then scale back
  	
  	long grid_y_start_int = (long)grid_y_start;
  	long grid_y_end_int = (long)grid_y_end;
  	
  	// The casts truncate toward zero, and the multiply goes through long again, so scaled extents
  	// in the billions keep their value.
  	grid_y_start_int = (long)(grid_y_start_int * spacing);
  	grid_y_end_int = (long)(grid_y_end_int * spacing);
  	grid_y_start = grid_y_start_int;
  	grid_y_end = grid_y_end_int;

	// Example: newYmin -37 scaled by 10 with spacing 5 gives (-370-50)/50 = -8.4, then -8, then
	// -400/10, so the start is -40.
	grid_y_start /= mult_factor;
    grid_y_end /= mult_factor;

    // Widen the extents to cover the snapped grid start and end.
      
    if (grid_y_start < yAxisMet.Ymin)
    {
      yAxisMet.Ymin = grid_y_start;
      yAxisMet.y_coordinate_spread =  yAxisMet.Ymax - yAxisMet.Ymin;
    }
      
    if (grid_y_end > yAxisMet.Ymax)
    {
      yAxisMet.Ymax = grid_y_end;
      yAxisMet.y_coordinate_spread =  yAxisMet.Ymax - yAxisMet.Ymin;
    }
      
    int i = 0;
    do
    {
  	  // Values are rounded to sigDigits so accumulated error does not produce labels such as
  	  // 0.30000000000000004.
  	  Double gridvalue = 
  	  	new Double(Precision.roundNSig2(grid_y_start + i * yGridSpacing, sigDigits));   
      // The loop stops at the first value past Ymax. It relies on yGridSpacing being positive,
      // since a negative spacing never ends the loop.
      if (gridvalue > yAxisMet.Ymax) 
      	break; 
      
      this.vgrid_y.addElement(gridvalue);
      i++;
  	}
  	while (true);
  	
  	for (i = 0; i < vgrid_y.size(); i++)
  	{
  	  this.vgrid_y_raster.addElement(vgrid_y.elementAt(i));
  	  String tempLabel = 
  	 	getGridLabelString2(
  	  		yLabelNumberFormat, 
  	  		(Double)vgrid_y.elementAt(i),
  	  		yGridisIntegerLabels,
  	  		sigDigits);
  	    
  	  this.vgrid_yString.addElement(tempLabel);
  	}
  }
	
	public String getGridLabelString2
	  (
	    NumberFormat yLabelNumberFormat,
		Double value, 
		boolean isIntegerLabels,
		int sigDigits
	  ) 
			
	{
	
	  String ylabel;
	  // An explicit format wins over the integer flag; integer labels truncate toward zero.
	  if (yLabelNumberFormat != null)
	  {
		ylabel = yLabelNumberFormat.format(value);
	  }
	  else if (isIntegerLabels)
	  {
		ylabel = Long.toString(value.longValue());
	  }
	  else
	  {
	  	// Fixed fraction digits give every label the same precision, formatted for chartLocale.
	  	NumberFormat nf = NumberFormat.getInstance(chartLocale);
	  	nf.setMaximumFractionDigits(sigDigits);
	  	nf.setMinimumFractionDigits(sigDigits);
	  	ylabel = nf.format(value);
	  }
	    return ylabel;
	}

  private double getWidthWCHorizontal
    (
      double widthDC, 
      double ymin, 
      double ymax, 
      double sc_Displaywidth) {
	  
	if (widthDC == 0.0)
	  return 0.0;

    double widthWC = 0.0;
    
    double y_coordinate_spread = ymax - ymin ;

    // Device width is converted to data units, then enlarged by (spread+w)/spread because adding w
    // itself widens the range. Example: spread 100, w 10 gives 11.
    widthWC = (widthDC * 
               y_coordinate_spread
                /sc_Displaywidth);
    
    widthWC *= (y_coordinate_spread + widthWC)/y_coordinate_spread;

    return widthWC;
  }
  
  // The height of the tallest bar icon of the lines, 0 when there is none.
  private int getTallestBarIcon(Vector plotLineD)
  {
    int tallest = 0;
    for (int s = 0 ; s < plotLineD.size(); s++)
    {
      LineDescription line = (LineDescription)plotLineD.elementAt(s);
      for (int i = 0; line.containsBarIcons && i < line.barIcons.length; i++)
        if (line.barIcons[i] != null)
          tallest = Math.max(tallest, line.barIcons[i].getHeight());
    }
    return tallest;
  }

  private double getPointLabelHeightWC
    (
      Vector plotLineD,
      double sc_Displayheight,
      double newYmin, 
      double newYmax
    )
  {
    int pointLabelHeight = 0;
    boolean pointLabelsConsumeSpace = false;
      
    // The first line whose point labels are on and not interior sets the height; lines after it
    // are not checked.
    for (int s = 0 ; s < plotLineD.size(); s++)
    {
      LineDescription line = (LineDescription)plotLineD.elementAt(s);
          
      if (line.pointLabelsOn == true && !line.pointLabelsInterior) //consume space
      {
        pointLabelsConsumeSpace = true;
        pointLabelHeight = line.fontmet.getHeight();
        break;	
      }
    }
    
    double pointLabelHeightWC = 0.0;
    if (pointLabelsConsumeSpace)
      pointLabelHeightWC += 
        (pointLabelHeight * ((newYmax - newYmin)/sc_Displayheight));
    
    return pointLabelHeightWC;
  }
}
