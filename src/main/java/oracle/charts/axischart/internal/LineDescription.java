/*
 * Holds one chart series: its y values (either a single value per point or open/high/low/close per
 * point), integer arrays of the same length, style settings for drawing, and x-position data.
 * Constructors set num_points and size the integer and image-map arrays to the given length.
 * Timestamped constructors also locate startDateIndex and check through internalCheckLength that
 * enough timestamps or labels remain. appendSeries and shiftSeries rebuild the value arrays and
 * reallocate the integer and image-map arrays, so their earlier contents are lost. createSparse,
 * appendSparse, createContinuous and createContinuousNumerical derive x positions, and MinMax or
 * MinMaxStock fill ymin and ymax.
 */
package oracle.charts.axischart.internal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.Date;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.svg.SVGXLinkDesc;
import oracle.charts.types.BarDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.LineDesc;
import oracle.charts.types.MarkerDesc;

public class LineDescription {
	/**
	 * Line/Marker Styles
	 */
	public static final int POINT = 0;
	public static final int LINE = 1;
	public static final int AREA = 2;
	public static final int AREA_CUMULATIVE = 3;

	public static final int BAR = 4;
	public static final int BAR_STACKED = 5;
	
	public static final int HILOCLOSE = 7;
	public static final int OPENHILOCLOSE = 8;
	public static final int CANDLESTICK = 9;

	public String seriesName;
	
    public SVGXLinkArrayDesc svgSeriesD = null;
    public SVGXLinkDesc svgSeriesNameD = null;
    public String svgSeriesScript =	null;
    
	public int lineType = LINE;

	public int markerType = MarkerDesc.MARKER_NONE;
	public double markerScale = 1.0;
	public boolean axisPrimary = true;
	public Color color = Color.black;
		
	public int barStyle = BarDesc.STYLE_BASIC;
	public boolean barShadowColorDerived = true;
	public Color barShadowColor = Color.gray;
	
	public boolean userDefinedDescriptorSet = false;
	public boolean colorSelectivelySet = false;
	public boolean widthSelectivelySet = false;
	
	public Color color2 = new Color(0.4f, 0.4f, 0.4f);
	public float alphaArea = 1.0f;
	public Color color3 = new Color(0.7f, 0.7f, 0.7f);
	public boolean negativeColor = true;
	public int lineStyle = LineDesc.LINE_SOLID;
	public BasicStroke lineStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
			
	public int width = 3;
	public int width2 = 3;
	public int length = 0;
	public boolean userDefinedThickness = false;
	
	public double BarThicknessPct = 0.75;
	
	public int num_points;
	/**
	 * ymin and ymax start at opposite extremes, and MinMax/MinMaxStock leave them unchanged when
	 * there are no values.
	 */
	public double ymin = Double.MAX_VALUE;
	public double ymax = Double.NEGATIVE_INFINITY;

	/**
	 * One row per point, each allocated with length 0 so it can be replaced later; it stays null
	 * unless a constructor or append was called with genImageMapCoords true.
	 */
	public int[][] imageMapCoords;
	public int imageMapShape = 0;

	public int[][] imageMapCoordsBarIcon;
	public int imageMapShapeBarIcon = 0;
	
	public int[][] imageMapCoordsAreaC;
	public int imageMapShapeAreaC = 2;
	
	public double[] yval;
	public int[] yval_int;
	public double[] yopen;
	public int[] yopen_int;
	public double[] yhigh;
	public int[] yhigh_int;
	public double[] ylow;
	public int[] ylow_int;
	public double[] yclose;
	public int[] yclose_int;
	
	Date startDate;	
	/**
	 * Index of the first timestamp that is not before the series start date, or the last timestamp
	 * index when every timestamp is earlier.
	 */
	public int startDateIndex = 0;
	
	public String[] pointLabels;
	public boolean	pointLabelsOn = false;
	public BufferedImage[] barIcons;
	public boolean containsBarIcons = false;
	public boolean	pointLabelsInterior = false;
	public Color pointLabelColor = Color.black;
	public Font pointLabelFont = new Font("sansserif", Font.PLAIN, 11);
	public FontMetrics fontmet;
	/**
	 * fontmet must be assigned before this is called, since the method reads it directly.
	 */
	public int getFontHeight() {
		return fontmet.getHeight();
	}

	public boolean includeInLegend = true;
	
	/**
	 * For each series date, the index of the matching entry in the master timestamp array, filled
	 * by createSparse and extended by appendSparse.
	 */
	public int[] timestampIndex;
	public int[] xval_int;
	public boolean subFrequency = false;
	public double[] xval_orig;	
	public double[] xval_cont;
	public int[] xval_cont_int;
	public Date[] contDates;
	/**
	 * Smallest gap between consecutive normalized x positions, never above 1.0 because the search
	 * starts from 1.0.
	 */
	public double minXInterval = 1.0;
	/**
	 * Equals 1/(1+minXInterval); for example a smallest gap of 0.25 gives 4/(4+1) = 0.8.
	 */
	public double barAdjustFactor = 1.0;	

	public Color hilightColor;
	public int hilightIndex = -1;
	public int popupIndex = -1;
	
	/**
	 * Linear search that returns the position of the first entry equal to tstampIndex, or -1 when
	 * none matches; timestampIndex must already be built by createSparse.
	 */
	public int getSparseIndex(int tstampIndex){
		for (int i = 0; i < timestampIndex.length; i++){
			if (timestampIndex[i] == tstampIndex){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Debug output that prints every stored index next to the requested one.
	 */
	protected void dumpSparseIndex(int tstampIndex){
		for (int i = 0; i < timestampIndex.length; i++){
			System.out.println(timestampIndex[i] + " "+ tstampIndex);
		}
	}	
	
	/**
	 * Leaves every value array null and num_points at 0, so the fields must be filled before
	 * MinMax or any append is used.
	 */
	public LineDescription() {
	}
	
	/**
	 * Builds an empty series; the image-map arrays are created with no rows only when requested.
	 */
	public LineDescription(String name, boolean genImageMapCoords) throws ChartException {
			seriesName = name;
			yval = new double[0];
			yval_int = new int[0];
			num_points = 0;
			if (genImageMapCoords) {
				imageMapCoords = new int[0][0];
				imageMapCoordsBarIcon = new int[0][0];
			}
	}
		
	// calling program is responsible for calculating length
	// calling program is responsible for guaranteeing yval length and
	// timestamp length are the same
	public LineDescription(String name, Date[] TStamps, boolean genImageMapCoords, 
						   double[] y, Date startDate, int length)
						   throws ChartException {
		int i;
		seriesName = name;
		// Unlike the other y constructors, this one copies the first length entries of y into a
		// fresh array, so y needs at least length entries.
		yval = new double[length];
		yval_int = new int[length];
		if (genImageMapCoords) {
			imageMapCoords = new int[length][0];
			imageMapCoordsBarIcon = new int[length][0];
		}
		for (i = 0; i < length; i++) {
			yval[i] = y[i];
		}
		num_points = length;

		// set the position of the start date
		for (i = 0; TStamps[i].before(startDate)
					&& (i < TStamps.length - 1); i++);
		// The loop above stops at the first timestamp not before startDate, or at the last index.
		// With timestamps t0<t1<t2 and startDate equal to t1, the index is 1; with startDate after
		// t2 it is 2. TStamps must be non-empty because TStamps[0] is read first.
		startDateIndex = i;
		// With 3 timestamps, startDateIndex 1 and length 3, only 2 timestamps remain, so an error
		// is reported.
		internalCheckLength(TStamps.length, startDateIndex, length);
	}

	public LineDescription(String name, boolean genImageMapCoords,
						   double[] y, int length) throws ChartException {
		seriesName = name;
		yval_int = new int[length];
		if (genImageMapCoords) {
			imageMapCoords = new int[length][0];
			imageMapCoordsBarIcon = new int[length][0];
		}
		// Keeps the caller's array rather than a copy; y may be longer than length, and num_points
		// bounds the loops in MinMax.
		yval = y;
		num_points = length;
	}
	
	// append series
	public void appendSeries(boolean genImageMapCoords, double[] yappend) throws ChartException {
		int appendLength = yappend.length;
		int oldLength = num_points;
		int newLength = oldLength + appendLength;
		// The old values are staged in a temporary array because yval is replaced before they are
		// written back; only the first num_points entries survive.
		double[] yvalTemp = new double[oldLength];
		int i;
		
		for (i = 0; i < oldLength; i++){
			yvalTemp[i] = yval[i];
		}

		yval = new double[newLength];
		// yval_int is reallocated with zeros, so integer values must be recomputed after an
		// append.
		yval_int = new int[newLength];
		
		for (i = 0; i < oldLength; i++){
			yval[i] = yvalTemp[i];
		}
		
		int k = 0;
		// Appended values follow the old ones; for example 3 existing points plus 2 appended give
		// num_points 5 with the new values at indices 3 and 4.
		for (i = oldLength; i < newLength; i++){
			yval[i] = yappend[k++];
		}
		num_points = newLength;
		
		// When genImageMapCoords is false the image-map arrays keep their old row count, which
		// then differs from num_points.
		if (genImageMapCoords) {
			imageMapCoords = new int[newLength][0];
			imageMapCoordsBarIcon = new int[newLength][0];
		}
				
	}
	
	// shift series
	public void shiftSeries(boolean genImageMapCoords, int numElements) throws ChartException {
		int oldLength = num_points;
		// numElements must lie between 0 and num_points; a larger value makes the new length
		// negative and the array allocation fails.
		int newLength = num_points - numElements;
		double[] yvalTemp = new double[newLength];
		int i;
		
		for (i = 0; i < newLength; i++){
			// Drops the first numElements values; with 5 points and numElements 2, entries 2 to 4
			// become entries 0 to 2.
			yvalTemp[i] = yval[i + numElements];
		}


		yval = new double[newLength];
		yval_int = new int[newLength];
		
		for (i = 0; i < newLength; i++){
			yval[i] = yvalTemp[i];
		}
		num_points = newLength; 
		
		if (genImageMapCoords) {
			imageMapCoords = new int[newLength][0];
			imageMapCoordsBarIcon = new int[newLength][0];
		}
				
	}	
	
	// the purpose of this is to check if there are enough TStamps/labelXCounts
	// to satisfy the length of the array of y values
	public LineDescription(String name, int labelXCount, boolean genImageMapCoords,
			  			   double[] y, int startDateIndex, int length) throws ChartException {
		seriesName = name;
		
		yval_int = new int[length];
		if (genImageMapCoords) {
			imageMapCoords = new int[length][0];
			imageMapCoordsBarIcon = new int[length][0];
		}
		yval = y;
		num_points = length;
		// Checks that labelXCount minus startDateIndex is at least length; y is kept by reference.
		internalCheckLength(labelXCount, startDateIndex, length);
	}
	
	
	/**
	 * Open/high/low/close form of the timestamped constructor; yval stays null, so MinMaxStock
	 * rather than MinMax applies to this series.
	 */
	public LineDescription(String name, Date[] TStamps, boolean genImageMapCoords,
						   double[] yopen, double[] yhigh, double[] ylow, double[] yclose,
						   Date startDate, int length) throws ChartException {
		int i;
		seriesName = name;
		yopen_int = new int[length];
		yhigh_int = new int[length];
		ylow_int = new int[length];
		yclose_int = new int[length];
		if (genImageMapCoords) {
			imageMapCoords = new int[length][0];
			imageMapCoordsBarIcon = new int[length][0];
		}
		// The four arrays are shared with the caller, not copied.
		this.yopen = yopen;
		this.yhigh = yhigh;
		this.ylow = ylow;
		this.yclose = yclose;
		num_points = length;
		// set the position of the start date
		for (i = 0; TStamps[i].before(startDate)
					&& (i < TStamps.length - 1); i++);
		startDateIndex = i;
		internalCheckLength(TStamps.length, startDateIndex, length);
	}
	
	/**
	 * Same as the timestamped open/high/low/close constructor but with no start-date search or
	 * length check.
	 */
	public LineDescription(String name, boolean genImageMapCoords,
						   double[] yopen, double[] yhigh, double[] ylow, double[] yclose,
						   int length) throws ChartException {
		seriesName = name;
		yopen_int = new int[length];
		yhigh_int = new int[length];
		ylow_int = new int[length];
		yclose_int = new int[length];
		if (genImageMapCoords) {
			imageMapCoords = new int[length][0];
			imageMapCoordsBarIcon = new int[length][0];
		}
		this.yopen = yopen;
		this.yhigh = yhigh;
		this.ylow = ylow;
		this.yclose = yclose;
		num_points = length;
	}
	
	/**
	 * Validates against a label count and a given start index instead of searching timestamps.
	 */
	public LineDescription(String name, int labelXCount, boolean genImageMapCoords,
						   double[] yopen, double[] yhigh, double[] ylow, double[] yclose,
						   int startDateIndex, int length) throws ChartException {
		seriesName = name;
		yopen_int = new int[length];
		yhigh_int = new int[length];
		ylow_int = new int[length];
		yclose_int = new int[length];
		if (genImageMapCoords) {
			imageMapCoords = new int[length][0];
			imageMapCoordsBarIcon = new int[length][0];
		}
		this.yopen = yopen;
		this.yhigh = yhigh;
		this.ylow = ylow;
		this.yclose = yclose;
		num_points = length;
		internalCheckLength(labelXCount, startDateIndex, length);
	}
	
	
	// append series
	public void appendSeries(boolean genImageMapCoords, 
			   				 double[] yopenAppend, double[] yhighAppend, double[] ylowAppend, double[] ycloseAppend) throws ChartException {
		// The appended length is taken from yopenAppend, so the high, low and close arrays must
		// each hold at least that many values.
		int appendLength = yopenAppend.length;
		int oldLength = num_points;
		int newLength = oldLength + appendLength;
		double[] yopenTemp = new double[oldLength];
		double[] yhighTemp = new double[oldLength];
		double[] ylowTemp = new double[oldLength];
		double[] ycloseTemp = new double[oldLength];
		int i;
		
		for (i = 0; i < oldLength; i++){
			yopenTemp[i] = yopen[i];
			yhighTemp[i] = yhigh[i];
			ylowTemp[i] = ylow[i];
			ycloseTemp[i] = yclose[i];
		}

		yopen = new double[newLength];
		yhigh = new double[newLength];
		ylow = new double[newLength];
		yclose = new double[newLength];
		// All four integer arrays are reallocated with zeros alongside the value arrays.
		yopen_int = new int[newLength];
		yhigh_int = new int[newLength];
		ylow_int = new int[newLength];
		yclose_int = new int[newLength];
		
		for (i = 0; i < oldLength; i++){
			yopen[i] = yopenTemp[i];
			yhigh[i] = yhighTemp[i];
			ylow[i] = ylowTemp[i];
			yclose[i] = ycloseTemp[i];
		}
		
		int k = 0;
		for (i = oldLength; i < newLength; i++){
			yopen[i] = yopenAppend[k];
			yhigh[i] = yhighAppend[k];
			ylow[i] = ylowAppend[k];
			yclose[i] = ycloseAppend[k];
			k++;
		}
		num_points = newLength;
		
		if (genImageMapCoords) {
			imageMapCoords = new int[newLength][0];
			imageMapCoordsBarIcon = new int[newLength][0];
		}
				
	}	
	
	
	// appendSeries
	public void appendSeries(boolean genImageMapCoords, 
			   				 double[] yhighAppend, double[] ylowAppend, double[] ycloseAppend) throws ChartException {
		// High/low/close variant: yopen and yopen_int are left untouched, and the length is taken
		// from yhighAppend.
		int appendLength = yhighAppend.length;
		int oldLength = num_points;
		int newLength = oldLength + appendLength;
		double[] yhighTemp = new double[oldLength];
		double[] ylowTemp = new double[oldLength];
		double[] ycloseTemp = new double[oldLength];
		int i;
		
		for (i = 0; i < oldLength; i++){
			yhighTemp[i] = yhigh[i];
			ylowTemp[i] = ylow[i];
			ycloseTemp[i] = yclose[i];
		}

		yhigh = new double[newLength];
		ylow = new double[newLength];
		yclose = new double[newLength];
		yhigh_int = new int[newLength];
		ylow_int = new int[newLength];
		yclose_int = new int[newLength];
		
		for (i = 0; i < oldLength; i++){
			yhigh[i] = yhighTemp[i];
			ylow[i] = ylowTemp[i];
			yclose[i] = ycloseTemp[i];
		}
		
		int k = 0;
		for (i = oldLength; i < newLength; i++){
			yhigh[i] = yhighAppend[k];
			ylow[i] = ylowAppend[k];
			yclose[i] = ycloseAppend[k];
			k++;
		}
		num_points = newLength;
		
		if (genImageMapCoords) {
			imageMapCoords = new int[newLength][0];
			imageMapCoordsBarIcon = new int[newLength][0];
		}
				
	}		
	
	
	
	
	/**
	 * High/low/close form with a start-date search; yval and yopen stay null.
	 */
	public LineDescription(String name, Date[] TStamps, boolean genImageMapCoords,
						   double[] yhigh, double[] ylow, double[] yclose,
						   Date startDate, int length) throws ChartException {
		int i;
		seriesName = name;
		yhigh_int = new int[length];
		ylow_int = new int[length];
		yclose_int = new int[length];
		if (genImageMapCoords) {
			imageMapCoords = new int[length][0];
			imageMapCoordsBarIcon = new int[length][0];
		}
		this.yhigh = yhigh;
		this.ylow = ylow;
		this.yclose = yclose;
		num_points = length;
		// set the position of the start date
		for (i = 0; TStamps[i].before(startDate)
					&& (i < TStamps.length - 1); i++);
		startDateIndex = i;
		internalCheckLength(TStamps.length, startDateIndex, length);
	}
	/**
	 * High/low/close form with no start-date search or length check.
	 */
	public LineDescription(String name, boolean genImageMapCoords,
						   double[] yhigh, double[] ylow, double[] yclose,
						   int length) throws ChartException {
		seriesName = name;
		yhigh_int = new int[length];
		ylow_int = new int[length];
		yclose_int = new int[length];
		if (genImageMapCoords) {
			imageMapCoords = new int[length][0];
			imageMapCoordsBarIcon = new int[length][0];
		}
		this.yhigh = yhigh;
		this.ylow = ylow;
		this.yclose = yclose;
		num_points = length;
	}
	/**
	 * High/low/close form checked against a label count and a given start index.
	 */
	public LineDescription(String name, int labelXCount, boolean genImageMapCoords,
						   double[] yhigh, double[] ylow, double[] yclose,
						   int startDateIndex, int length) throws ChartException {
		seriesName = name;
		yhigh_int = new int[length];
		ylow_int = new int[length];
		yclose_int = new int[length];
		if (genImageMapCoords) {
			imageMapCoords = new int[length][0];
			imageMapCoordsBarIcon = new int[length][0];
		}
		this.yhigh = yhigh;
		this.ylow = ylow;
		this.yclose = yclose;
		num_points = length;
		internalCheckLength(labelXCount, startDateIndex, length);
	}

	/**
	 * Maps each series date in tstamps to an index in the master array TStamps, and both arrays
	 * are expected in ascending order.
	 */
	public void createSparse(Date[] TStamps, Date[] tstamps)
							 throws ChartException {
			int sparseIndex = 0;				
			int length = tstamps.length;
			timestampIndex = new int[length];

			// Only allocated here; its entries stay zero until assigned elsewhere.
			xval_int = new int[length];
			subFrequency = true;
			contDates = tstamps;			
			
			for(int i = 0; i < TStamps.length && sparseIndex < length; ++i) {
				// A series date matches the first master timestamp that is not earlier than it.
				// Because i advances on every pass, each master index is used at most once. With
				// master t0..t3 and series dates equal to t1 and t3, the result is [1, 3].
				if(!tstamps[sparseIndex].after(TStamps[i])){
					timestampIndex[sparseIndex++] = i;
				} 

				if (sparseIndex >= length) { 
					break;	
				}
			}

	
			// Reached when the master array runs out first; unmatched trailing entries keep index
			// 0.
			if (sparseIndex < length){
				System.out.println("Warning: sparseIndex < length "+sparseIndex);
			}			
	}
	
	protected void dumpContinuous(){
		for (int i = 0; i <xval_cont.length; i++){
			System.out.print(xval_cont[i] + " ");
		}
		System.out.println();
	}
	
	protected void dumpContinuousInt(){
		for (int i = 0; i <xval_cont_int.length; i++){
			System.out.print(xval_cont_int[i] + " ");
		}
		System.out.println();
	}
	
	protected void dumpContinuousDates(){
		for (int i = 0; i <contDates.length; i++){
			System.out.print(contDates[i] + " ");
		}
		System.out.println();
	}
	

	
	/**
	 * Places each timestamp as a fraction of the axis span: (millis - start) / span, so the axis
	 * start maps to 0 and start + span maps to 1. tempCal is reused and its time is overwritten
	 * for every timestamp.
	 */
	public void createContinuous(Date[] tstamps, 
			 					 double xAxisStartMillis, 
			 					 double xAxisSpanMillis,
			 					 MillisecondsCalendar tempCal)
								 throws ChartException {	
		xval_cont_int  = new int[tstamps.length];
		xval_cont = new double[tstamps.length];
		contDates = tstamps;
		
		double startMillis = xAxisStartMillis;
		double spanMillis = xAxisSpanMillis;
		double indexMillis = 0;
		double minInterval = 1.0;
		double currentInterval = 0;
		
		
		if (tstamps.length > 0){
			tempCal.setTime(tstamps[0]);
			indexMillis = tempCal.getTimeInMillis();

			// The first point has no predecessor, so it sets a position but no interval.
			xval_cont[0] = (indexMillis - startMillis)/spanMillis;
		}
		
		for (int i = 1; i < tstamps.length; i++){

			tempCal.setTime(tstamps[i]);
			indexMillis = tempCal.getTimeInMillis();
						
			xval_cont[i] = (indexMillis - startMillis)/spanMillis;
			// Example: start 0, span 1000, timestamps at 0, 250 and 1000 ms give positions 0, 0.25
			// and 1.0. The gaps are 0.25 and 0.75, so minInterval is 0.25.
			currentInterval = xval_cont[i] - xval_cont[i-1];
			if (currentInterval < minInterval){
				minInterval = currentInterval;
			}
		}
		
		minXInterval = minInterval;
		// With zero or one timestamp minInterval stays 1.0, giving a factor of 0.5. Two equal
		// timestamps make minInterval 0, so 1.0/0 is infinite and the factor becomes NaN.
		barAdjustFactor = (1.0/minInterval)/(1.0/minInterval + 1.0);
	}
	
	/**
	 * Numeric counterpart of createContinuous: raw x values are scaled by the axis start and span,
	 * and the caller's array is kept in xval_orig.
	 */
	public void createContinuousNumerical(double[] xvals,
			 					 double xAxisStartVal, 
			 					 double xAxisSpanVal)			 					  
								 throws ChartException {	
		xval_cont_int  = new int[xvals.length];
		xval_cont = new double[xvals.length];
		xval_orig = xvals;
		
		double minInterval = 1.0;
		double currentInterval = 0;
		
		
		if (xvals.length > 0){
			xval_cont[0] = (xvals[0] - xAxisStartVal)/xAxisSpanVal;
		}
		
		for (int i = 1; i < xvals.length; i++){
			xval_cont[i] = (xvals[i] - xAxisStartVal)/xAxisSpanVal;
			currentInterval = xval_cont[i] - xval_cont[i-1];
			if (currentInterval < minInterval){
				minInterval = currentInterval;
			}
		}
		
		minXInterval = minInterval;
		barAdjustFactor = (1.0/minInterval)/(1.0/minInterval + 1.0);
	}	
	
	// append series to sparse index arrays
	public void appendSparse(Date[] TStamps, Date[] tstamps, double[] yvalues) {
		int oldLength = timestampIndex.length;
		int appendLength = yvalues.length;
		int newLength = appendLength + oldLength;
		int[] timestampIndexTemp = new int[oldLength];
		int[] xval_intTemp = new int[oldLength];
		int i;
		
		for (i = 0; i < oldLength; i++){
			timestampIndexTemp[i] = timestampIndex[i];
			xval_intTemp[i] = xval_int[i];
		}

		timestampIndex = new int[newLength];
		// Old indices and integer x values are kept, and the new tail of xval_int is zero.
		xval_int = new int[newLength];
		
		for (i = 0; i < oldLength; i++){
			timestampIndex[i] = timestampIndexTemp[i];
			xval_int[i] = xval_intTemp[i];
		}

		int sparseIndex = oldLength;
		int k = 0;
		
		for(i = timestampIndex[oldLength - 1]; i < TStamps.length; ++i) {
			if(!tstamps[k].after(TStamps[i])){
				timestampIndex[sparseIndex++] = i;
				k++;
			} 

			// The loop ends once every appended date has an index, which keeps k within tstamps.
			if (sparseIndex >= newLength) { 
				break;	
			}
		}
		


		if (sparseIndex < newLength){
			System.out.println("Warning: sparseIndex < length "+sparseIndex);
		}			
}
	
	
	
	// reports an error when fewer timestamps/labels remain after startDateIndex
	// than there are y values
	private void internalCheckLength(int TStampsLengthOrLabelXCount, int startDateIndex, int yarray_length)
														throws ChartException {
		// Counts only the labels from startDateIndex onward, while the message reports the full
		// count. For example 10 labels with index 4 leave 6, so 8 y values report "(8 > 10)".
		int labelCount = TStampsLengthOrLabelXCount - startDateIndex;
		if (labelCount < yarray_length) {
			Errorfcn.chartError("setYSeries()",
				MsgUtil.getMsg("CHT-100") + " \"" + seriesName + "\" "
				+ MsgUtil.getMsg("CHT-230") + " (" + yarray_length + " > "+
				TStampsLengthOrLabelXCount + ")");
		}
	}
	
	
	/**
	 * Only the first num_points entries are scanned. The else-if is enough because ymin and ymax
	 * start equal, so no value can be below one and above the other. [3, 1, 5] gives ymin 1 and
	 * ymax 5.
	 */
	public void MinMax() {
		if(yval.length < 1)
			return;
		ymin = yval[0];
		ymax = ymin;
		for (int i = 1; i < num_points; i++) {
			if (yval[i] < ymin) {
				ymin = yval[i];
			} else if (yval[i] > ymax) {
				ymax = yval[i];
			}
		}
	}	
	
	/**
	 * Takes the minimum of the lows and the maximum of the highs with separate tests, since each
	 * comes from a different array; yhigh needs at least num_points entries.
	 */
	public void MinMaxStock() {
		if(ylow.length < 1)
			return;
		ymin = ylow[0];
		ymax = yhigh[0];
		for (int i = 1; i < num_points; i++) {
			if (ylow[i] < ymin) {
				ymin = ylow[i];
			}
			if (yhigh[i] > ymax) {
				ymax = yhigh[i];
			}
			
		}
		boolean test = false;
	}
	
	public void unsetNegativeColor() {
		negativeColor = false;
	}
	
}
