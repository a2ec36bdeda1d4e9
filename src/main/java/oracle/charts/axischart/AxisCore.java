package oracle.charts.axischart;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.annotation.Annotation;
import oracle.charts.axischart.internal.AnnotationPlacement;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DimensionElement;
import oracle.charts.axischart.internal.DropShadow;
import oracle.charts.axischart.internal.Effect3D;
import oracle.charts.axischart.internal.HorizontalLayout;
import oracle.charts.axischart.internal.LabelUtil;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.NumAxisLabel;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.axischart.internal.NumAxisStretch;
import oracle.charts.axischart.internal.StringLabel;
import oracle.charts.axischart.internal.TimeAxisContinuous;
import oracle.charts.axischart.internal.TimeBand;
import oracle.charts.axischart.internal.TimeUtil;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.LineMarker;
import oracle.charts.internal.MsgUtil;
import oracle.charts.internal.Precision;
import oracle.charts.internal.SvgUtil;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.types.AnnotationDesc;
import oracle.charts.types.AreaDesc;
import oracle.charts.types.AxisDesc;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.BarDesc;
import oracle.charts.types.BevelDesc;
import oracle.charts.types.BevelRectIconDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.FillEdgeDesc;
import oracle.charts.types.GridDesc;
import oracle.charts.types.HiLoCloseDesc;
import oracle.charts.types.LegendDesc;
import oracle.charts.types.LineDesc;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.NumBandDesc;
import oracle.charts.types.SideIconDesc;
import oracle.charts.types.StringAxisDesc;
import oracle.charts.types.TimeAxisDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.charts.types.TimeIntervalVisualDesc;
import oracle.viz.util.svg.SVGGraphics;

/**
 * Abstract base class of all Charts that render 2D data (axis charts). It holds the X labels, the
 * axis titles, the annotation list and the chart description, and copies user descriptors into
 * them. Subclasses supply copyAxisDesc(AxisDesc).
 * <p>
 * Core logic: it holds the x-axis labelling state and maps x values, timestamps and time
 * bands to device pixels, using the first subchart's geometry, and turns data values into pixel
 * positions inside the plot window.
 * <p>
 * Shared drawing: series plotting, axis labels, popups, border strips and the buffered paint, all
 * of it driven by Ch and its sub charts. It draws stacked bars and lays out horizontal bar charts;
 * the helpers share state through Ch and the first subchart, so the layout methods must run
 * before drawing.
 */

public abstract class AxisCore extends Chart {

    /**
     * The user specified time band descr.
     */
    protected TimeBandDesc UserTimeBand = new TimeBandDesc();

    // Antialiasing hints for data elements (lines / areas)
    RenderingHints RHLine = new RenderingHints(
	RenderingHints.KEY_ANTIALIASING, 
	RenderingHints.VALUE_ANTIALIAS_ON);

    // hold the last thing that the user set
    SubChartDescription SubCh;

    // Control structure for the chart
    ChartDescription Ch=new ChartDescription();

    Color PlotBackground=new Color(240,240,240);

    Color PlotEdgeColor = Color.black;

    Color PlotAxisLineColor = Color.black;

    Color SubChartBoundaryColor = Color.gray;
    boolean subChartBoundaryColorSet = false;

    Color SubChartBoundaryEdgeColor = Color.gray;
    boolean subChartBoundaryEdgeColorSet = false;

    final boolean testfreqDim=false;
    final boolean test=false;
    final boolean testYAxis=false;
    final boolean testXLabel=false;


    /**
     * Built once from ChartLocale when the field is initialised, so it carries the locale in effect
     * at that moment.
     */
    XLabel xl = new XLabel(ChartLocale);

    /**
     * Bit flags: XAXIS is 1, YAXIS is 2, XYAXIS is 3 and YAXIS_LEFT is 4. YAXIS_RIGHT is 5, which
     * has the same bits as XAXIS | YAXIS_LEFT.
     */
    public static final int XAXIS = 1;
    public static final int YAXIS = XAXIS <<1;
    public static final int XYAXIS = XAXIS | YAXIS;
    public static final int YAXIS_LEFT= YAXIS << 1;
    public static final int YAXIS_RIGHT= 5;     
    
    //internal constants 
    protected static final int POINT=0;
    protected static final int LINE=1;
    protected static final int AREA=2;
    protected static final int AREA_CUMULATIVE=3;
    protected static final int BAR=4;
    protected static final int BAR_STACKED=5;

    //below values are for stock lines
    protected static final int HILOCLOSE=7;
    protected static final int OPENHILOCLOSE=8;
    protected static final int CANDLESTICK=9;

    public AxisCore() {
	Ch.displayHeight = super.getHeight();
	Ch.displayWidth = super.getWidth();

	Ch.border_left = super.getBorderLeft();
	Ch.border_right = super.getBorderRight();
	Ch.border_top = super.getBorderTop();
	Ch.border_bottom = super.getBorderBottom();

	// Every chart starts with one unnamed sub-chart at index 0, and SubCh refers to it.
	SubChartDescription sc = new SubChartDescription();
	Ch.SC.addElement(sc);
	SCIndex=0;
	sc.subchart_name = "";
	SubCh = (SubChartDescription) Ch.SC.elementAt(SCIndex);

	// Legend set-up errors are ignored, so construction never fails on them.
	try {
	    L2.getLegendDesc().setLegendAlignment(LegendDesc.SOUTH);

	    L2.resetLegendAlignment();
	    L2.setPieChartType(false);
	    L2.setMaximumSize(Ch.displayWidth,Ch.displayHeight);
	    L2.setBorders(Ch.border_left,Ch.border_right,
			  Ch.border_top,Ch.border_bottom);

	} catch (ChartException e) {
	}
        RHLine.put(RenderingHints.KEY_DITHERING, 
		   RenderingHints.VALUE_DITHER_DISABLE);
    }

    private boolean isMonths(int monthConstant) {
	if ((monthConstant == XLabel.LABEL_MONTHS)
	    || (monthConstant == XLabel.LABEL_SHORT_MONTHS)
	    || (monthConstant == XLabel.LABEL_ONE_CHAR_MONTHS)) {
	    return true;
	}
	return false;
    }

    protected final boolean isBasicLineType(int lineType) {
	if ((lineType == LINE)
	    || (lineType == AREA)
	    || (lineType == AREA_CUMULATIVE) 
	    || (lineType == BAR) 
	    || (lineType == BAR_STACKED))
	    {
		return true;
	    }
	return false;
    }

    /**
     * HILOCLOSE is not included here; it has its own test below.
     */
    protected final boolean isOHLCLineType(int lineType) {
	if ((lineType == CANDLESTICK)
	    || (lineType == OPENHILOCLOSE)) {
	    return true;
	}
	return false;
    }

    protected final boolean isHLCLineType(int lineType) {
	if ((lineType == HILOCLOSE)) {
	    return true;
	}
	return false;
    }

    protected final boolean isBarType(int lineType) {
	if ((lineType == BAR) 
	    || (lineType == BAR_STACKED))
	    {
		return true;
	    }
	return false;
    }

    /**
     * Types drawn over an interval around each x position: bars and all stock types.
     */
    protected final boolean isIntervalGraphic(int lineType) {
	if ((lineType == BAR)
	    || (lineType == BAR_STACKED)
	    || (lineType == CANDLESTICK)
	    || (lineType == HILOCLOSE)
	    || (lineType == OPENHILOCLOSE)
	    )
	    {
		return true;
	    }
	return false;
    }

    protected final boolean isStockType(int lineType) {
	if ((lineType == CANDLESTICK) || (lineType == HILOCLOSE)
	    || (lineType == OPENHILOCLOSE))
	    {
		return true;
	    }
	return false;
    }


    protected int SCIndex=0;

    private boolean fontMetricsGot = false;

    /**
     * Shared calendar. reInitFreqDim sets its time and isChanged reads fields from it, so the time
     * must be set before isChanged is called.
     */
    Calendar C = Calendar.getInstance();
    
    private int graphType= XAXIS;

    private int BarWidth = 10;

    // stores a sample of TStamps
    double xval[];
    // stores integer values from xVals: the screen x coordinates of the x-axis points,
    // also used by Anno placement
    int xval_int[];
    /**
     * Scratch x positions for series that start later or use their own frequency, reused by every
     * series.
     */
    int xval_int_temp[];

    int minorTickHeight = 3;

    Dimension d;

    Color Grey8 = new Color((float) 0.8,(float) 0.8 ,(float) 0.8); 
    Color Grey3 = new Color((float) 0.3 , (float) 0.3 , (float) 0.3);

    Color foreground = Color.black, background = Grey8,GridColor=Grey3;

    /**
     * @return if text is not numeric.
     * @param text user typed into chart box
     */
	boolean isNotNumerical(char text[])
	{
	    // Only the first character is tested, so an empty array or a leading sign such as "-5"
	    // counts as not numerical.
	    if(text.length > 0){
		switch(text[0]){
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
		    return false;
		default:
		    break;
		}
	    }
	    return true; 
	}

    /**
     * initialize virtual x-axis with starting Date,ending Date,and freq constant
     * @param frequency frequency of time marks, a Calendar field constant.
     *   Valid values are : 1-Calendar.YEAR,
     *                      2-Calendar.MONTH,
     *                      5-Calendar.DATE,
     *                      10-Calendar.HOUR,
     *                      12-Calendar.MINUTE,
     *                      13-Calendar.SECOND
     *  @param startDate displayed start date
     *  @param endDate  displayed end date
     *  @param units number of frequency fields between time marks
     */
    protected void setXSeriesFrequency(int frequency, 
					 Date startDate, Date endDate,
					 int units)
	throws oracle.charts.types.ChartException 
    {
	setXSeriesFrequency(frequency, startDate, endDate, null, units);
    }

    private void setXSeriesFrequency(int frequency, 
				     Date startDate, Date endDate,
				     Date[] preDates,
				     int units)
	throws oracle.charts.types.ChartException 
    {

	String fcn = "setXSeries()";

	if ((frequency == Calendar.HOUR) && (units == 1)) {
	    Ch.dls = true;
	}

	Ch.frequency = frequency;
	Ch.units = units;

	if (!Ch.vertical) {
	    Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-162"));
	}

	if (units <= 0) {
	    Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-152"));
	}

	java.util.Calendar Cstep = java.util.Calendar.getInstance();
 
	Cstep.setTime(startDate);

	if (!startDate.before(endDate)) {
	     Errorfcn.chartError(fcn, 
			    MsgUtil.getMsg("CHT-120"));
	}

	Date currentDate=startDate;

	switch (frequency) {
	    case Calendar.YEAR:
	    case Calendar.MONTH:
	    case Calendar.DATE:
	    case Calendar.HOUR:
	    case Calendar.SECOND:
	    case Calendar.MINUTE:
		break;
	    default:
		Errorfcn.chartError(fcn,
				    MsgUtil.getMsg("CHT-154"));
	}

	switch (frequency) {
	    case Calendar.YEAR:
	    case Calendar.MONTH:
	    case Calendar.DATE:
	    case Calendar.HOUR:
	    case Calendar.SECOND:
	    case Calendar.MINUTE:
		{

		    int count=0;

		    // Steps until a mark reaches or passes endDate. For example, 00:00 to 03:30 hourly
		    // stops after 04:00 with count 4.
		    while(currentDate.before(endDate)) {
			Cstep.add(frequency, units);
			currentDate=Cstep.getTime();
			count++;
		    }
		
		    // The extra slot keeps the first mark; for the example above the stamps are 00, 01,
		    // 02, 03 and 04, so the last one always lies at or after endDate.
		    count++;	// to add the last date TSTAMP

		    int preDatesLength=0;

		    if (preDates != null) {
			preDatesLength = preDates.length;
		    }
		    
		    // Any preDates come first, followed by the regular marks from startDate.
		    Ch.TStamps = new Date[preDatesLength + count];
		    Cstep.setTime(startDate);
		    
		    currentDate=startDate;

		    for(int i=0; i<preDatesLength ; i++){
			Ch.TStamps[i]= preDates[i];
		    }

		    for(int i=preDatesLength; i < count+preDatesLength; i++){
			Ch.TStamps[i]= Cstep.getTime();
			Cstep.add(frequency, units);
		    }
		    Ch.TStampsCount = Ch.TStamps.length;
		    Ch.containsTStamps = true;

		    // The x axis count only ever grows here, never shrinks.
		    if (Ch.XAxisCount == 0 || Ch.XAxisCount < count) {
			Ch.XAxisCount = count;
		    }

		    initChartX();

		    break;

		}

	    default:
	}
    }


    protected void initChartX() {
	InitFreqDim();
	// Each time stamp is placed at its index, 0 to n-1, along the x axis.
	xval= new double[Ch.TStampsCount];

	for(int i = 0; i< Ch.TStampsCount; i++)
	    xval[i]=(double) i;

	xval_int = new int[Ch.TStampsCount];
	xval_int_temp = new int[Ch.TStampsCount]; //temp. for bars
	
	copyDefaultDesc(SubCh);
    } 

    protected void copyDefaultDesc(SubChartDescription subch) {

	NumAxisRenderer yAxis = subch.YAxis1;

	// The default foreground is applied only when no axis descriptor was supplied by the user.
	if (!SubCh.YAxis1.userDefinedDescriptorSet) {
	    yAxis.yl.numAxisD.setColor(getForeground());
	}

	copyNumAxisDescToGrid(yAxis, yAxis.yl.numAxisD);
    }

    protected void copyNumAxisDesc(NumAxisRenderer yAxis,
	NumAxisDesc userNumAxis) {

	yAxis.yl.numAxisD = userNumAxis;

	// The user's extents may only widen the data range. For example, with a data maximum of 80, a
	// user maximum of 100 is used, but 50 is ignored and autoscaling stays on.
	if (!userNumAxis.getAutoExtentMax()) {

	    double ymax = userNumAxis.getExtentMax();

	    /* use the user's maximum only if it does not cut off the data */
	    if (ymax >= yAxis.yAxisMet.Ymax_non_adjusted) {
		yAxis.yAxisMet.Ymax_non_adjusted = ymax;
		yAxis.yAxisMet.Ymax = ymax;
		yAxis.yAxisMet.AutoExtentMax = false;
	    }
	}

	if (!userNumAxis.getAutoExtentMin()) {
	    /* use the user's minimum only if it does not cut off the data */
	    double ymin = userNumAxis.getExtentMin();
	    if (ymin <= yAxis.yAxisMet.Ymin_non_adjusted) {
		yAxis.yAxisMet.Ymin_non_adjusted = ymin;
		yAxis.yAxisMet.Ymin = ymin;
		yAxis.yAxisMet.AutoExtentMin = false;
	    }
	}

	/*	copy it to the gridframe, but dont reset the grid variable */
	copyNumAxisDescToGrid(yAxis, userNumAxis);

    }

    protected void copyNumAxisDescToGrid(NumAxisRenderer yAxis,
					 NumAxisDesc userNumAxis) {
	// copy params to the grid frame       
	yAxis.yg.autoSpacing = userNumAxis.getAutoSpacing();
	if (yAxis.yg.autoSpacing) {
	    yAxis.yg.numYLabels = userNumAxis.getNumLabels();
	    // A label count of 0 means no count was given, so the grid does not treat it as
	    // user-defined.
	    if (yAxis.yg.numYLabels != 0) {
		yAxis.yg.userDefinedNumYLabels=true;
	    }
	} else {
	    yAxis.yg.spacing = userNumAxis.getLabelIncrement();
	}

	
    }

    protected final MediaTracker sTracker=new MediaTracker(this);

    protected void loadAxisTimeBandsVector() {
	AxisTimeBandHolder.AxisTimebands=new TimeUtil(TimeAxisCont);

	// Band sources in order of precedence: plain intervals, then visual intervals, then derived
	// weekends when the day of week is shown.
	if (UserTimeBand.getTimeBandIntervals() != null) {
	    AxisTimeBandHolder.AxisTimebands_v = 
		AxisTimeBandHolder.AxisTimebands.convertTimeBandsToDoubles(Ch,
		  UserTimeBand.getTimeBandIntervals());
	} else if (UserTimeBand.getTimeBandIntervalsVisual() != null) {
	    AxisTimeBandHolder.AxisTimebands_v = 
		AxisTimeBandHolder.AxisTimebands.convertTimeBandsToDoubles(Ch,
		  UserTimeBand.getTimeBandIntervalsVisual());

	    // Icons are tracked as 1000 plus the band index. waitForAll blocks until every icon has
	    // loaded, so they are ready before drawing; an interrupt just ends the wait.
	    int trackerIDBase = 1000;
	    TimeIntervalVisualDesc[] bandVisual = 
		UserTimeBand.getTimeBandIntervalsVisual();
	    for(int i=0; i<bandVisual.length; i++) {
		if ((bandVisual[i] != null) && 
		    (bandVisual[i].getBevelRectIconDesc().getIcon()!=null)) {
		    sTracker.addImage(bandVisual[i].getBevelRectIconDesc
				      ().getIcon(), i+trackerIDBase);
		}
	    }
	    try {
		sTracker.waitForAll();
	    } catch(java.lang.InterruptedException ie) {
	    }	    
	} else if (xl.timeAxisD.getDayOfWeek()) {
	    AxisTimeBandHolder.AxisTimebands_v = 
		AxisTimeBandHolder.AxisTimebands.deriveWeekendIntervals(Ch);
	}	

	if (AxisTimeBandHolder.AxisTimebands_v != null) {
	    AxisTimeBandHolder.AxisTimebands_int = 
		new int[AxisTimeBandHolder.AxisTimebands_v.size()];

	    // The vector holds a start and an end per band, so half its size is the number of bands.
	    AxisTimeBandHolder.allocImageMap(AxisTimeBandHolder.AxisTimebands_v.
					     size()/2);

	    AxisTimeBandHolder.allocImageMapSide();
	}
    }
    
    // the following variables are used for continuous x axis graph
    // specific purpose
    TimeAxisContinuous TimeAxisCont=null;
    
    /**
     * Integer division truncates; for example, 119 minutes of span gives 1 hour.
     */
    long getSpanSeconds() {
	return TimeAxisCont.xAxisSpanMillis/1000;
    }    
    long getSpanMinutes() {
	return TimeAxisCont.xAxisSpanMillis/60000;
    }    
    long getSpanHours() {
	return TimeAxisCont.xAxisSpanMillis/3600000;
    }    

    /**
     * Moves a start date to a rounder boundary when the span is long enough for the odd start to
     * look out of place; extraDates keeps the unmoved start so it can stay the first time stamp.
     */
    private final class AdjustTime {
	Date startDate;
	Date[] extraDates=new Date[1];
	public AdjustTime(Date startDate) {
	    this.startDate = startDate;
	    extraDates[0]=startDate;
	}

	public Date getStartDate() {
	    return startDate;
	}

	public Date[] getExtraDates() {
	    return extraDates;
	}

	/**
	 * Returns true if the start was moved. The spans come from TimeAxisCont, which is built from
	 * the unmoved start, so it must exist before this is called.
	 */
	public boolean adjustTime() {
	    
	    boolean extra = false;
	    int extraSeconds=0;
	    int spanCutoffHours=120;
	    int extraMinutes=0;
	    int extraHours=0;

	    long spanSeconds = getSpanSeconds();
	    long spanMinutes = getSpanMinutes();
	    long spanHours = getSpanHours();
	    // C is a shared field; it is reset here so each step below reads the date as rounded by
	    // the step before.
	    C.setTime(startDate);

	    extraSeconds = C.get(Calendar.SECOND);

	    if ( extraSeconds != 0 ) {
		// Seconds are rounded up to the next minute only when the span is over ten times the gap;
		// for example, a start at :50 with a 120 second span gives 120/10 = 12, so the start moves
		// forward 10 seconds.
		double ratio = spanSeconds/(60.0-extraSeconds);
		if (ratio > 10) {
		    extra = true;
		    C.add(Calendar.SECOND, 60-extraSeconds);
		    startDate= C.getTime();
		}
	    }
	    
	    // Read after the seconds step, so a carry into the next minute is already counted.
	    extraMinutes = C.get(Calendar.MINUTE);

	    if (extraMinutes != 0 ) {
		double ratio = spanMinutes/(60.0-extraMinutes);
		if (ratio > 10) {
		    extra = true;
		    C.add(Calendar.MINUTE, 60-extraMinutes);
		    startDate= C.getTime();
		}
	    }

	    // adjust hours only if the span is longer than
	    // 'spanCutoffHours' hours

	    extraHours = C.get(Calendar.HOUR);
		
	    if (extraHours != 0 && spanHours > spanCutoffHours) {
		extra = true;
		if (extraHours > 12) {
		    C.add(Calendar.HOUR, 24 - extraHours);
		} else {
		    C.add(Calendar.HOUR, 12 - extraHours);
		}
		
		startDate = C.getTime();
	    }
	    return extra;
	}
    }
	
    protected void setXSeriesContinuous(Date startDate, Date endDate,
					boolean gantt)
	throws oracle.charts.types.ChartException 
    {
	
	String fcn = "setXSeries()";

	if (gantt) {
	    fcn = "setTimeLine()";
	}

	if (!Ch.vertical) {
	    Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-162"));
	}
	
	// A continuous time axis can be set only once per chart; a second call is reported.
	if (Ch.continuousTimeXAxis) {
	    if (gantt) {
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-401"));
	    } else {    
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-149"));
	    }
	}

	if (!startDate.before(endDate)) {
	    Errorfcn.chartError(fcn, 
				MsgUtil.getMsg("CHT-120"));
	}

	Ch.continuousTimeXAxis = true;

	// Built from the unmoved start, because both AdjustTime and the frequency choice below read
	// its span.
	TimeAxisCont = new TimeAxisContinuous(startDate, endDate);

	long spanMillis = TimeAxisCont.xAxisSpanMillis;

	loadAxisTimeBandsVector();

	Date extraDates[]=new Date[1];

	AdjustTime at = new AdjustTime(startDate);

	boolean extra = at.adjustTime();

	if (extra) {
            startDate = at.getStartDate();
	    extraDates=at.getExtraDates();
	}

	// choose the frequency and units of the time marks from the span

	int frequency = Calendar.YEAR;
	int units = 1;

	getSpanSeconds();
	long spanMinutes = getSpanMinutes();
	long spanHours = getSpanHours();

	if (spanMinutes < 10) {
	    frequency = Calendar.SECOND;
	    if (spanMinutes > 5) {
		units = 10;
	    } else if (spanMinutes > 3) {
		units = 5;
	    }
	} else if (spanHours < 10) {
	    frequency = Calendar.MINUTE;
	    if (spanHours > 5) {
		units = 10;
	    } else if (spanHours > 3) {
		units = 5;
	    }
	} else {
		
	    long spanDays = spanHours/24;

	    if (spanDays < 20) {
		
		frequency = Calendar.HOUR;
		if (spanDays > 10) {
		    units = 12;
		} else if (spanDays > 5) {
		    units = 8;
		}
	    } else {	
		long spanMonths = spanDays/30;
		if (spanMonths < 5) {
		    frequency = Calendar.DATE;
		} else {
		    long spanYears = spanDays/365;
		    if (spanYears < 8) {
			frequency = Calendar.MONTH;
		    }
		}
	    }
	}

	// When the start was moved, the original start goes in ahead of the rounded marks, so the axis
	// still begins at the requested date.
	if (!extra) {
	    setXSeriesFrequency(frequency, startDate, endDate, null, units);
	} else {
	    setXSeriesFrequency(frequency, startDate, endDate, extraDates, 
			    units);
	}
    }
    
    // holds time bands
    protected TimeBand AxisTimeBandHolder = new TimeBand();

    protected void checkAscendingDatesAndCopy(String fcn, 
					 Date[] tstamps, int length)
	throws oracle.charts.types.ChartException {
	// Starts at 1 because each stamp is compared with the one before it. Equal neighbours are
	// accepted; only a strictly earlier stamp is reported.
	for (int i = 1; i < length; i++) {
	    if (tstamps[i] == null) {
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-146"));
	    }
	    if (tstamps[i].before(tstamps[i-1])
		) {
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-148")+" #"+
				    (i+1)+" "+
				    " ("+tstamps[i-1]+", "+tstamps[i]+")");
	    }
	    // Ch.TStamps must already hold at least length entries.
	    Ch.TStamps[i] = tstamps[i];
	}
    }

    protected void checkAscendingDates(String fcn, 
				       Date[] tstamps, int length)
	throws oracle.charts.types.ChartException {
	for (int i = 1; i < length; i++) {
	    if (tstamps[i] == null) {
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-146"));
		break;
	    }
	    if (tstamps[i].before(tstamps[i-1])
		) {
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-148")+" #"+
				    (i+1)+" "+
				    " ("+tstamps[i-1]+", "+tstamps[i]+")");
		break;
	    }
	}
    }

    /**
     * To set Chart foreground color
     */

    public void setForeground(Color c) {
	foreground = c;
	super.setTitlesForeground(c);
	// Applies the color to both y axes of every existing sub-chart and to the time axis.
	for(int k = 0 ; k < Ch.SC.size() ;k++) {
	    SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
	    NumAxisRenderer yAxis1= sc.YAxis1;
	    NumAxisRenderer yAxis2= sc.YAxis2;  
	    yAxis1.yl.numAxisD.setColor(foreground);
	    yAxis2.yl.numAxisD.setColor(foreground);
	}
	xl.timeAxisD.setColor(foreground);
    }
 
    /**
     * To get Chart foreground color
     */
    public Color getForeground() {
	return foreground;
    }

    boolean PlotBackgroundSet=false;

    public void setPlotBackground(Color c) {
	PlotBackground= c;
	PlotBackgroundSet=true;
    }

    public Color getPlotBackground() {
	return PlotBackground;
    }


    boolean PlotEdgeColorSet=false;

    public void setPlotEdgeColor(Color c) {
	PlotEdgeColor = c;
	PlotEdgeColorSet=true;
    }

    public Color getPlotEdgeColor() {
	return PlotEdgeColor;
    }


    public void setPlotAxisLineColor(Color c) {
	PlotAxisLineColor = c;
    }

    public Color getPlotAxisLineColor() {
	return PlotAxisLineColor;
    }


    AxisTitle AxisT = new AxisTitle();

    protected void deriveThickness() {
	for(int k = 0 ; k < Ch.SC.size() ;k++) {
	    SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
	    for(int s = 0 ; s < sc.plotLineDes.size(); s++) {
		LineDescription line = (LineDescription) 
		    sc.plotLineDes.elementAt(s);
		
		// Only bar and candlestick lines without a user width get a width derived here.
		if (!line.userDefinedThickness) { 
		    switch (line.lineType) {
		    case BAR:
		    case BAR_STACKED:
			deriveBARWidth(line);
			break;
		    case CANDLESTICK:
			deriveBARWidth(line);
			break;
		    default:
		    }
		}
	    }
	}
    }
     
    void copyBarDesc(LineDescription line, BarDesc desc) {

	line.barStyle = desc.getBarStyle();
	// Style 2 marks the sub-chart and chart as holding 3D bars; style 1 marks them as holding
	// drop-shadow bars.
	if (line.barStyle == BarDesc.STYLE_EFFECT3D) {
	    SubCh.containsBarType3D = true;
	    Ch.containsBarType3D=true;
	} else if (line.barStyle == BarDesc.STYLE_DROP_SHADOW) {
	    SubCh.containsBarTypeDropShadow = true;
	    Ch.containsBarTypeDropShadow = true;
	}

	if (!desc.getBarShadowColorDerived()) {
	    line.barShadowColorDerived = false;
	    line.barShadowColor = desc.getBarShadowColor();
	} 

	if (!line.colorSelectivelySet) { 
	    line.color = desc.getBarColor();
	}

	line.color2 = desc.getNegativeBarColor();

	if (!line.widthSelectivelySet) {
	    line.width = desc.getBarWidth();
	}
	
	// A width of 0 means the width is taken from the bar width fraction instead of a fixed size.
	if (line.width == 0) {
	    line.userDefinedThickness = false;
	line.BarThicknessPct = desc.getBarWidthFraction();
	} else {
	    line.userDefinedThickness = true;
	}

	line.pointLabelsInterior = desc.getPointLabelsInterior();
	line.pointLabelColor = desc.getPointLabelColor();
	line.pointLabelFont = desc.getPointLabelFont();
    }

    void copyBackBarDesc(BarDesc desc, LineDescription line) {

	try {
	    desc.setBarStyle(line.barStyle);
	} catch (ChartException e) {
	}

	if (!line.barShadowColorDerived) {
	    desc.setBarShadowColor(line.barShadowColor);
	} else {
	    desc.setBarShadowColorDerived();
	}

	desc.setBarColor(line.color);
	desc.setNegativeBarColor(line.color2);

	// Mirrors copyBarDesc: a fixed width or a fraction, never both.
	if (line.userDefinedThickness) {
	    desc.setBarWidth(line.width);
	} else {
	    desc.setBarWidthFraction(line.BarThicknessPct);
	}

	if (line.pointLabelsInterior) {
	    desc.setPointLabelsInterior();
	}

	desc.setPointLabelColor(line.pointLabelColor);
	desc.setPointLabelFont(line.pointLabelFont);
    }

    void copyLineDesc(LineDescription line, LineDesc desc) {
	if (!line.colorSelectivelySet) {
	    line.color = desc.getLineColor();
	}

	if (!line.widthSelectivelySet) { 
	    line.width = desc.getLineWidth();
	}

	line.lineStyle = desc.getLineStyle();
    
	LineMarker LM = new LineMarker();
	// The stroke is built after width and style are settled so it reflects both.
	line.lineStroke = LM.getLineStroke(line.lineStyle, line.width);

	copyMarkerDesc(line, desc);
    }


  //////////////////////////
  // === X-Axis API === //
  //////////////////////////

  /////////////////
  // === API === //
  /////////////////


  // Annotations

  boolean AnnoExist = false;


  //////////////////////////////////
  // == String Label Axis API == //
  //////////////////////////////////


  //////////////////////////////////
  // === SubChart Description === //
  //////////////////////////////////


  //////////////////////////////
  // === Chart Description === //
  //////////////////////////////




  // Use minimum label dimension specified in time descriptor...
  boolean minLabelDimensionSet = false;
  // Use maximum label dimension specified in time descriptor...
  boolean maxLabelDimensionSet = false;

  //-----------------------------------------------------------------------

  //-----------------------//
  // === Line Handling === //
  //-----------------------//

  /**
  Copy the marker information from the user descriptions to the chart object.
  @param line the chart time series macro level description
  */
  void copyMarkerDesc(LineDescription line, MarkerDesc desc) {

    // marker color
    line.color3 = desc.getMarkerColor();

    // marker type
    line.markerType = desc.getMarkerType();

    // marker scale
    line.markerScale = desc.getMarkerScale();

  }

  /**
  Copy the line description back to the user description.
  @param desc LineDesc to be initialized.
  @param line the chart time series macro description.
  */
  void copyBackLineDesc(LineDesc desc, LineDescription line) {

    // Line color
    desc.setLineColor(line.color);

    // Line width
    desc.setLineWidth(line.width);

    // Line style and marker type can throw ChartExceptions...
    try {
      // line style
      desc.setLineStyle(line.lineStyle);

      // marker type
      desc.setMarkerType(line.markerType);
    } catch (ChartException e) {}

    // marker color
    desc.setMarkerColor(line.color3);

    // Now copy back marker specific portions of the macro description...
    copyBackMarkerDesc(desc, line);

  }

  /**
  Copy the marker information back to the user description.
  @param desc MarkerDesc to be initialized.
  @param line the chart time series macro description.
  */
  void copyBackMarkerDesc(MarkerDesc desc, LineDescription line) {

    // marker type and marker scale can throw ChartExceptions...
    try {
      // marker type
      desc.setMarkerType(line.markerType);

      // marker scale
      desc.setMarkerScale(line.markerScale);
    } catch (ChartException e) {}

    // marker color
    desc.setMarkerColor(line.color3);
  }

  //-----------------------------------------------------------------------

  /**
  Copy the Area information from the user descriptions to the chart object.
  */
  void copyAreaDesc(LineDescription line, AreaDesc desc) {

    // A color set directly on the line wins over the area descriptor. The area color and
    // transparency are always taken.
    if (!line.colorSelectivelySet) {
      // Line color
      line.color = desc.getLineColor();
    }

    // Area color
    line.color2 = desc.getAreaColor();

    // Area transparency
    line.alphaArea = desc.getAreaTransparency();

    // The stroke is rebuilt only when the width comes from the descriptor. The descriptor's line
    // style is never applied.
    if (!line.widthSelectivelySet) {
      // Line width
      line.width = desc.getLineWidth();

      // Line style ignored, always shall be solid...
      line.lineStroke = new BasicStroke (line.width,
                                         BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    }
  }

  /**
  Copy the line description back to the user description.
  */
  protected void copyBackAreaDesc(AreaDesc desc, LineDescription line) {

    // Line color
    desc.setLineColor(line.color);

    // Area color
    desc.setAreaColor(line.color2);

    // Area transparency
    desc.setAreaTransparency(line.alphaArea);

    // Line width
    desc.setLineWidth(line.width);

    // Line style ignored...
  }

  /**
    Copy the Numerical Axis Description.
  */
  protected void copyAxisDesc(NumAxisRenderer yAxis, AxisDesc userAxis) {

    // set label properties internal to this NumAxisRenderer
    boolean drawLabel = userAxis.getDrawLabel();
    // This can only switch labels on. A descriptor with labels off leaves the renderer as it was,
    // and its font and color are then not copied either.
    if (drawLabel) {
      yAxis.yl.numAxisD.setDrawLabelEnable(true);
      yAxis.yl.numAxisD.setFont(userAxis.getFont());
      yAxis.yl.numAxisD.setColor(userAxis.getColor());
    }

  }

  /**
    Copy the Numerical Axis Description, from the internal properties back to
    the user's copy.
  */

  protected void copyBackAxisDesc(AxisDesc userAxis, NumAxisRenderer yAxis) {
    // copy the internal properties into the user's copy
    if (!yAxis.yl.numAxisD.getDrawLabel()) {
      // The reverse copy can only switch labels off. Font and color are always copied back.
      userAxis.setDrawLabelOff();
    }
    userAxis.setFont(yAxis.yl.numAxisD.getFont());
    userAxis.setColor(yAxis.yl.numAxisD.getColor());
  }

  //-----------------------------------------------------------------------

  //
  // HiLoClose Line Style Handling Entry Point
  //

  void copyHiLoCloseDesc(LineDescription line, HiLoCloseDesc desc) {

    // If HiLoCloseChart line color not set directly, use HiLoChartDescription value...
    if (!line.colorSelectivelySet) {
      line.color = desc.getMarkerColor();
    }

    // If HiLoCloseChart line width not set directly, use HiLoChartDescription value...
    if (!line.widthSelectivelySet) {
      line.width = desc.getMarkerWidth();
    }

    // Marker length is only used for HiLoCloseChart...
    line.length = desc.getMarkerLength();
  }

  /**
  Copy the line description back to the user description.
  @param desc HiLoCloseDesc to be initialized.
  @param line the chart time series macro description.
  */
  void copyBackHiLoCloseDesc(HiLoCloseDesc desc, LineDescription line) {

    // Line color
    desc.setMarkerColor(line.color);

    // Line width
    desc.setMarkerWidth(line.width);

    // Marker length
    desc.setMarkerLength(line.length);
  }

  //-----------------------------------------------------------------------

  // ------------------ Handle Chart attributes


  /**
   * Throw a ChartException stating that the subchart was not found.
   * We must have a subchart set before we can set the chart attributes.
   */
  protected void chartErrorSubchartNotFound(String functionName,
                                            String subchartName)
                                            throws ChartException {
    throw new ChartException(MsgUtil.getMsg("CHT-500")+
                              functionName+": "+
                              MsgUtil.getMsg("CHT-102")+" \""+
                              subchartName+"\" "+
                              MsgUtil.getMsg("CHT-103"));
  }

  /**
   * Axis 1 is the X title and 2 the Y title. Any other value is ignored without an error, unlike
   * the AxisDesc overload.
   */
  public void setChartAttributes(int XYAxis, AxisTitleDesc titleDesc)
  throws ChartException {

    // We must have a subchart set before we can set the chart attributes.
    if (Ch.SC.size() < 1) {
      chartErrorSubchartNotFound("setChartAttributes()", "");
    }

    switch (XYAxis) {
      case XAXIS:
        AxisT.titleDescX = titleDesc;
        break;
      case YAXIS:
        AxisT.titleDescY = titleDesc;
        break;
      default:
        break;
    }
  }

  public void setChartAttributes(int XYAxis, AxisDesc userAxis)
  throws ChartException {

    // We must have a subchart set before we can set the chart attributes.
    if (Ch.SC.size() < 1) {
      chartErrorSubchartNotFound("setChartAttributes()", "");
    }

    // Only the first subchart's axes are changed. Other subcharts keep their descriptors.
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    // set the Axis characteristics
    switch (XYAxis) {
      case XAXIS:
        xl.userDefinedDescriptorSet = true;
        copyAxisDesc(userAxis);
        break;
      case YAXIS:
        // yAxis is declared under case 2 but shares the switch's single scope. Cases 3 to 5 each
        // assign it before use.
        NumAxisRenderer yAxis = sc.YAxis1;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);

        yAxis = sc.YAxis2;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);

        break;
      // Case 3 applies the descriptor to X and to both Y axes. Cases 4 and 5 apply it to one Y
      // axis each.
      case XYAXIS:
        // X-Axis
        xl.userDefinedDescriptorSet = true;
        copyAxisDesc(userAxis);

        // Y-Axis
        yAxis = sc.YAxis1;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);

        yAxis = sc.YAxis2;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);

      break;
      case YAXIS_LEFT:
        yAxis = sc.YAxis1;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);
        break;
      case YAXIS_RIGHT:
        yAxis = sc.YAxis2;
        yAxis.userDefinedDescriptorSet = true;
        copyAxisDesc(yAxis, userAxis);
      break;
      default:
        Errorfcn.chartError("setChartAttributes()",
        MsgUtil.getMsg("CHT-210")+" (" +XYAxis+")");
    }

  }

  public AxisDesc getAxisDesc(int XYAxis) throws ChartException {
    AxisDesc userAxis = null;

    // There is no subchart check here. An empty Vector makes elementAt(0) throw
    // ArrayIndexOutOfBoundsException.
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    // Get the Axis characteristics
    switch (XYAxis) {
      // Axis 1 also returns the first subchart's YAxis1 settings, not the X axis.
      case XAXIS:
      case YAXIS:
        // Assume Axis descriptors are identical for all Axis, in the Y-Ranges...
        // Return first occurence...
        userAxis = new AxisDesc();
        NumAxisRenderer yAxis = sc.YAxis1;
        copyBackAxisDesc(userAxis, yAxis);
        break;
      default:
        Errorfcn.chartError("getAxisDesc()",
        MsgUtil.getMsg("CHT-210")+" (" +XYAxis+")");
    }

    return userAxis;
  }

  public void setChartAttributes(TimeAxisDesc userTimeAxis) throws ChartException {

    xl.userDefinedDescriptorSet = true;

    copyTimeAxisDesc(userTimeAxis);

  }

  public TimeAxisDesc getTimeAxisDesc() throws ChartException{
    // This is the same object stored by copyTimeAxisDesc, so later changes made through either
    // reference are shared.
    return xl.timeAxisD;
  }

 // Have extended labels been requested?
 boolean ExtendedLabels = false;

  protected void copyTimeAxisDesc(TimeAxisDesc userTimeAxis) {

    // The descriptor is kept by reference and read again below for the label alignment.
    xl.timeAxisD = userTimeAxis;

    // DEAL WITH dimensions....
    int tempMin = userTimeAxis.getMinDimension();
    int tempMax = userTimeAxis.getMaxDimension();

    // -1 means not set for the min, max and extended dimensions and for the minimum labeling
    // lines.
    if (tempMin != TimeAxisDesc.DERIVED) {
      minLabelDimensionSet = true;
      xl.firstLevelField_default = tempMin;
    }

    // ExtendedDimensions maybe set to some other value
    xl.firstLevelField_extended =
    userTimeAxis.getExtendedDimension();

    // A set extended dimension replaces the minimum dimension and turns on extended labels. For
    // example, min 2 with extended 3 leaves firstLevelField_default at 3.
    if (xl.firstLevelField_extended != TimeAxisDesc.DERIVED) {
      xl.extendedLabels = true;
      minLabelDimensionSet = true;
      xl.firstLevelField_default
      = xl.firstLevelField_extended;
    }

    if (tempMax != TimeAxisDesc.DERIVED) {
      maxLabelDimensionSet = true;
      xl.lastLevelField_default = tempMax;
    }

    // Minimum labeling lines...
    int tempMinNumLabelingLines =
        userTimeAxis.getMinLabelingLines();
    // With an extended dimension set, the value is copied even when it is -1, replacing any
    // earlier count.
    if (tempMinNumLabelingLines != -1 ||
        xl.firstLevelField_extended != TimeAxisDesc.DERIVED) {
      xl.minNumLabelingLines = tempMinNumLabelingLines;
    }

    // DEAL WITH FIELDS...
    try {
      // Only field values 10 and 11 at position 2 are passed on as the hour field. Other values,
      // or a ChartException from getField, leave the hour setting unchanged.
      int field = userTimeAxis.getField(TimeAxisDesc.HOUR);
      switch (field) {
        case Calendar.HOUR:
        case Calendar.HOUR_OF_DAY:
          setField("HOUR", field);
          xl.hour_field = field;
          break;
        default:
          break;
      }
    } catch (ChartException e) {
    }

    // labeling alignment
    if (xl.timeAxisD.getLabelAlignment() == TimeAxisDesc.LABEL_ALIGNMENT_DEFAULT) {
      // Alignment 0 enables intervals. Every other value disables them.
      Ch.enableInterval = true;
    } else {
      Ch.enableInterval = false;
    }
  }

  protected void copyAxisDesc(AxisDesc userAxis) {
    //
    // Empty here; subclasses override it.
    //
  }


  public void setChartAttributes(StringAxisDesc userStringAxis) throws ChartException {
    // save it for the labels, then
    // fool with it when the labels are created.
    sl.stringAxisD = userStringAxis;
  }

  public StringAxisDesc getStringAxisDesc() throws ChartException {
    return sl.stringAxisD;
  }


  ///////////////////////////
  // === Time Band API === //
  ///////////////////////////

  // Time Bands

  /**
   * setDefaultDescriptors copies the user time band and x grid while these flags are true.
   */
  protected boolean UserTimeBandNeedsToBeCopied = true;

  protected void copyTimeBandDesc(TimeBandDesc userTimeBand) {
    // save this user description into our objects
    xl.timeBandDesc = userTimeBand;
    UserTimeBand = userTimeBand;
  }

  /** Set Time Band descriptor. */
  public void setChartAttributes(TimeBandDesc userTimeBand) throws ChartException {
    String fcn = "setChartAttributes()";

    // Once a user band is set, the flag stays false.
    UserTimeBandNeedsToBeCopied = false;
    copyTimeBandDesc(userTimeBand);

    // Bands are loaded at once only when timestamps exist or the time axis is continuous.
    // Otherwise nothing is loaded here.
    if (Ch.TStampsCount != 0 || Ch.continuousTimeXAxis) {

      // add time bands to the chart ASAP...
      loadAxisTimeBandsVector();
    }
  }

  ///////////////////////////
  // === Grid API === //
  ///////////////////////////

  public void setChartAttributes(int XYAxis, GridDesc userGrid) throws ChartException {
    String fcn = "setChartAttributes()";

    // On a horizontal chart, axes 1 and 2 swap and 3 (both grids) stays 3. Every other value
    // becomes -1 and goes to the error branch.
    int XYAxis_flipped = XYAxis;
    if (!Ch.vertical) {
      XYAxis_flipped = (XYAxis == XYAXIS) ? XYAXIS : -1;
      if (XYAxis == XAXIS) {
        XYAxis_flipped = YAXIS;
      } else if (XYAxis == YAXIS) {
        XYAxis_flipped = XAXIS;
      }
    }

    switch (XYAxis_flipped) {
      case XAXIS:
      case XYAXIS:
        // Case 3 copies the X grid here and the Y grid in the loop below.
        UserXGridNeedsToBeCopied = false;
        copyXGridDesc(userGrid);
        break;
      case YAXIS:
        break;
      default:
        Errorfcn.chartError(fcn,
                            MsgUtil.getMsg("CHT-210")+" (" +XYAxis+")");
    }

    if (XYAxis_flipped == YAXIS ||
        XYAxis_flipped == XYAXIS) {

      // The Y grid is applied to every subchart, unlike axis descriptors, which touch only the
      // first.
      for (int k=0; k < Ch.SC.size(); k++) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

        switch (XYAxis_flipped) {
          case YAXIS:
          case XYAXIS:
            copyYGridDesc(sc, userGrid);
            break;
          default:
            Errorfcn.chartError(fcn,
                                MsgUtil.getMsg("CHT-210")+" (" +XYAxis+")");
        }

      }
    }
  }

  ///////////////////////////
  // === X-Axis Grid === //
  ///////////////////////////

  protected GridDesc UserXGrid = new GridDesc();
  protected boolean UserXGridNeedsToBeCopied = true;

  protected void copyXGridDesc(GridDesc userGrid) {

    xl.drawGrid = userGrid.getDrawGrid();
    xl.gridColor = userGrid.getColor();
    UserXGrid = userGrid;
  }

  ///////////////////////////
  // === Y-Axis Grid === //
  ///////////////////////////

  protected void copyYGridDesc(SubChartDescription sc, GridDesc userGrid) {
    // Only YAxis1's grid descriptor is replaced.
    sc.YAxis1.yg.gridD = userGrid;
  }


  // Get Grid descriptor.
  public GridDesc getGridDesc(int XorYAxis) throws ChartException {

    int XorYAxis_flipped = XorYAxis;

    // Axes 1 and 2 swap on horizontal charts, as in setChartAttributes.
    if (!Ch.vertical) XorYAxis_flipped = (XorYAxis == XAXIS) ? YAXIS : (XorYAxis == YAXIS) ? XAXIS : -1;
    switch (XorYAxis_flipped) {
      case XAXIS:
        return UserXGrid;
      case YAXIS:
        // Assume Axis descriptors are identical for all Axis, in the Y-Ranges...
        // Return first occurence...
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
        return sc.YAxis1.yg.gridD;
      default:
        Errorfcn.chartError("getGridDesc()",
                            MsgUtil.getMsg("CHT-210")+" (" +XorYAxis+")");
    }

    // dummy return, shouldn't get here...
    return UserXGrid;
  }

  // bottom_white_space_fract
  public void setChartBottomWhiteSpace(double fract) {
    // A fraction outside 0 to 1 is ignored without an error. SubCh must be set, or this throws
    // NullPointerException.
    if (fract >= 0.0 && fract <= 1.0)
    SubCh.bottom_white_space_fract = fract;
  }

  // top_white_space_fract
  public void setChartTopWhiteSpace(double fract) {
    if (fract >= 0.0 && fract <= 1.0)
    SubCh.top_white_space_fract = fract;
  }


  //------------------------------

  /**
  Assign an origin here.  This is used when the unit is not vertical...
  */
  protected void setSubChartLocation(int xorigin, int yorigin) {
    SubCh.XOrigin = xorigin;
    SubCh.YOrigin = yorigin;
  }

  // Evaluate and apply the current display size and border values.
  protected void resetDisplaySize() {
    boolean test = false;

    Ch.displayWidth = super.getWidth();
    Ch.displayHeight = super.getHeight();

    // A border not set on the component keeps its previous value in Ch.
    if (super.isBorderLeftSet())
    Ch.border_left = super.getBorderLeft();
    if (super.isBorderRightSet())
    Ch.border_right = super.getBorderRight();
    if (super.isBorderTopSet())
    Ch.border_top = super.getBorderTop();
    if (super.isBorderBottomSet())
    Ch.border_bottom = super.getBorderBottom();

    L2.setMaximumSize(Ch.displayWidth, Ch.displayHeight);
    L2.setBorders(Ch.border_left, Ch.border_right, Ch.border_top, Ch.border_bottom);

    if (Ch.vertical) {
      int NextOrigin = 0;

      // the height of each subchart will be reduced by an equal amount,
      // sharing the total separator height among the subcharts...
      int separatorReduction = 0;
      // The separators are shared equally, with integer division. For 3 subcharts and a separator
      // of 10, the total is 20 and each height loses 6.
      if (Ch.SC.size() > 1) {
        int numSubCharts = Ch.SC.size();
        int totalSeparatorHeight = Ch.subchartSeparatorHeight * (numSubCharts - 1);
        separatorReduction = totalSeparatorHeight / numSubCharts;
      }

      for (int k=0; k < Ch.SC.size(); k++) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

        // From the Fraction and the drawing area, assign the height and width
        sc.Displayheight = sc.heightFraction * (Ch.displayHeight - (Ch.border_bottom + Ch.border_top)) - separatorReduction;
        sc.Displaywidth = (Ch.displayWidth - (Ch.border_left + Ch.border_right));
        sc.YOrigin = NextOrigin;
        // Each origin follows the previous height plus one separator, truncated to int.
        NextOrigin = (int) (NextOrigin + (sc.Displayheight + Ch.subchartSeparatorHeight));
      }

      // Assigned what is left over to the last subchart...
      //
      if (Ch.SC.size() > 1) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(Ch.SC.size() - 1);
        // The last subchart is pinned to the bottom of the inner area, so rounding leftovers fall
        // in the gap above it. For an inner height of 600, thirds and a separator of 10: heights
        // are 194, origins 0, 204, 408, and the last origin is reset to 406.
        sc.YOrigin = (Ch.displayHeight - (Ch.border_bottom + Ch.border_top)) - (int) sc.Displayheight;
      }

    } else {
      // Horizontal layout sizes only the first subchart, to the whole inner area.
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
      sc.Displayheight = Ch.displayHeight - (Ch.border_bottom+Ch.border_top);
      sc.Displaywidth = Ch.displayWidth - (Ch.border_left + Ch.border_right);
      sc.YOrigin = 0;
    }

    // At least one subchart must exist here.
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    // the x labels use the first subchart's attributes
    xl.init_x_coordinate_spread(sc.x_coordinate_spread);
    xl.init_sc_widthheight(sc.Displaywidth, sc.Displayheight);

  }


  //===================================
  // Our own size set method




  /**
  Set the location, width and height of the Chart.
  @param x the x coordinate.
  @param y the y coordinate.
  @param w 0 to n, pixels.
  @param h 0 to n, pixels.
  */
  public void setBounds(int x, int y, int w, int h) {
    // custom
    if (w > 0 || h > 0)
    setSize(w, h);
    // call super
    super.setBounds(x, y, w, h);
  }

  /**
  Set the location, width and height of the Chart.
  @param rect 0 to n, pixels.
  */
  public void setBounds(Rectangle rect) {
    // custom
    if (rect.width > 0 || rect.height > 0)
    setSize(rect.width, rect.height);
    // call super
    super.setBounds(rect);
  }


  /**
  Set the width and height of the Chart.
  @param d 0 to n, pixels.
  */
  public void setSize(Dimension d) {
    if (d.width > 0 || d.height > 0)
      setSize(d.width, d.height);
  }


  /**
  Set the width and height of the Chart. If either width or
  height is zero, only the other one is set. If neither is
  positive, nothing is changed.
  @param width 0 to n, pixels.
  @param height 0 to n, pixels.
  */
  public void setSize(int width, int height) {
    // Zero for one side means that side is kept.
    if (width <= 0 && height <= 0)
    return;


    SizeChanged = true;
    if (width == 0) { // only set the height

      setHeightInternal(height);
    } else if (height == 0) { // only set the width

      setWidthInternal(width);
    } else {
      super.setSizeInternal(width,height);
    }

    // set the Display dimensions...
    resetDisplaySize();
    // reset the axis metrics of every subchart on resize
    for (int k=0; k < Ch.SC.size(); k++) {
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
      // Zeroing the remembered spreads and resetting y min/max keeps values from the old size out
      // of the next layout.
      sc.YAxis1.yAxisMet.last_y_coordinate_spread = 0;
      sc.YAxis2.yAxisMet.last_y_coordinate_spread = 0;
      sc.last_x_coordinate_spread = 0;
      sc.YAxis1.yAxisMet.init_yminmax();
      sc.YAxis2.yAxisMet.init_yminmax();
    }

  }


  ///////////////////////////////////////////////////////////////////////////
  //  Annotations

  AnnotationDesc AnnoDesc = new AnnotationDesc();
  boolean AnnoDescFetched = false;

  protected AnnotationDesc getAnnotationDesc() {
    // The flag records that the shared descriptor was handed out. The same object is returned each
    // time.
    AnnoDescFetched = true;
    return AnnoDesc;
  }


  /**
  Set the series annotations for the given timestamps.
  */
  protected void setSeriesAnnotationsInternal(LineDescription line,
                                              java.util.Date []tstamps,
                                              String []yannotations)
                                              throws ChartException {

    String fcn = "setSeriesAnnotations()";
    if (tstamps == null) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-150"));
    }

    // Put some checks in here, also ordering comes easy
    int length = tstamps.length;
    if (length == 0) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-150"));
    }

    // Check the timestamp array and see if this is the first thing down
    if (Ch.TStampsCount == 0) {
      // Timestamps must be loaded before timestamp annotations.
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-200"));
    }

    // Check for a length which is too long
    if (length > Ch.TStampsCount) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-201"));
    }

    if (length != yannotations.length) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-202"));
    }

    // For each date point ensure that these timestamps are available... bail if not.
    int j = 0;
    // j only moves forward. A stamp fails only when every axis stamp is before it, so this proves
    // each stamp is no later than the last axis stamp, not that it matches one. For axis stamps t1
    // < t2, an annotation after t2 pushes j to 2 and fails.
    java.util.Date current_tstamp = tstamps[0];

    // don't do this for a continuous x axis
    if (!Ch.continuousTimeXAxis) {
      int i;
      for (i=0;i < length; i++) {
        current_tstamp = tstamps[i];

        // Look through until this timestamp is less than one on the time axis
        while (j < Ch.TStampsCount && Ch.TStamps[j].before(current_tstamp)) {
          j++;
        }
        if (j >=Ch.TStampsCount) // we have hit the end of the array.
        break;

      }
      if (i <length) {
        // The message ends with the offending stamp's toString.
        Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-133")+current_tstamp);
      }
    }

    // Annotations are appended. Repeated calls accumulate, and duplicates are kept.
    AnnoExist = true;
    for (int i=0; i < length; i++) {
        AnnoElement A = new AnnoElement();
        A.text = yannotations[i];
        A.tstamp = tstamps[i];
        A.lineD = line;
		AnnoV.addElement(A);
    }
  }


  /**
    Set the series labels for data with N x values.  Match the given
    strings with the associated array entries.
  */
  protected void setSeriesAnnotationsInternal(LineDescription line,
                                              int []indicies,
                                              String []yannotations)
                                              throws ChartException {

    String fcn = "setSeriesAnnotations()";

    // Put some checks in here, also ordering comes easy
    if (Ch.labelXCount == 0) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-115"));
    }

    // Check for a length which is too long
    int length = indicies.length;
    if (length > Ch.labelXCount) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-203"));
    }

    // Check for differing lengths
    if (length != yannotations.length) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-204"));
    }

    for (int i=0;i< length;i++) {
      // Indices 0 to labelXCount-1 pass. The message reports the array position, not the value.
      if ((indicies[i] < 0) || (indicies[i] >= Ch.labelXCount)) {
        Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-221")+i);
      }
    }

    AnnoExist = true;
    for (int i=0; i < length; i++) {
      AnnoElement A = new AnnoElement();
      A.text = yannotations[i];
      A.index = indicies[i];
      A.lineD = line;
      AnnoV.addElement(A);
    }
  }

  /**
    Set the series labels for data with N x values.  Match the given
    strings with the associated array entries, for a continuous
    numeric x axis.
  */
  protected void setSeriesAnnotationsInternal(LineDescription line,
                                              double []xvals,
                                              String []yannotations)
                                              throws ChartException {

    String fcn = "setSeriesAnnotations()";

    // confirm that the x axis is a continuous numeric one...
    if (!Ch.continuousNumXAxis) {
      // Only a continuous numeric axis takes x-value annotations. There is no count check against
      // the data.
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-205"));
    }

    // Check for differing lengths
    int length = xvals.length;
    if (length != yannotations.length) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-206"));
    }


    AnnoExist = true;
	for (int i=0; i < length; i++) {
      AnnoElement A = new AnnoElement();
      A.text = yannotations[i];
      A.xval = xvals[i];

      // associate each x value with the closest data point...
      double difference = 1;
      // With no original x values, index stays -1.
      if(line.xval_orig != null && line.xval_orig.length > 0)
      {
 	  // Nearest-point search. For xval_orig {1.0, 2.5, 4.0} and xval 3.0, the distances are 2.0,
 	  // 0.5 and 1.0, so index is 1. Strict < keeps the earlier point on a tie.
 	  difference = Math.abs(line.xval_orig[0] - A.xval);  
      		A.index = 0;
      		// no need to keep looking
      		if (difference != 0.0) {
      			for (int k=1; k < line.xval_orig.length; k++) {
	  		double current_diff = Math.abs((line.xval_orig[k] - A.xval));
	  		if (current_diff < difference) {
	      			difference = current_diff;
	      			A.index = k;
	      			// no need to keep looking
	      			if (difference == 0.0) {
	  	  		break;
	      			}
	  		}
        	    }
      	    }
      }
      A.lineD = line;
      AnnoV.addElement(A);
    }
  }



	/**
	 * One annotation: its text and point, its bounding rectangle and anchor positions, and which
	 * side of the series it goes on. Placement defaults to PLACE_EITHER. Each
	 * setSeriesAnnotationsInternal overload sets its own key: tstamp, index, or
	 * xval with the nearest index. Keys that are not set keep their null or -1 defaults.
	 */
	protected final class AnnoElement {
		String text;
		Date tstamp;
		int index;
		double xval;
		int rectXMin, rectYMin, rectXMax, rectYMax;
		int xmouth, ymouth; // anchor point
		int x, y; // annotation placement
		LineDescription lineD;

		/* Defines */
		public static final int PLACE_NORTH = 0;
		public static final int PLACE_SOUTH = 1;
		public static final int PLACE_EITHER = 2;

		/**
		 * Written by placeAnnotation and read when later annotations overlap this one.
		 */
		public int YAboveBelow; // use the defines above

		public AnnoElement() {
			text = "";
			tstamp = null;
			index = -1;
			xval = -1.0;
			rectXMin = rectYMin = 0;
			rectXMax = rectYMax = 0;
			xmouth = ymouth = 0;
			x = y = 0;
			YAboveBelow = PLACE_EITHER;
		}
	}

	/**
	 * Holds AnnoElement entries. The index of each entry is its number_placed in placeAnnotation.
	 */
	Vector AnnoV = new Vector<>(); // contains AnnoElement elements


	/**
	 * place annotations on their curves. With draw false the placement is only
	 * computed and the extra space needed above the plot area is returned; with
	 * draw true the annotations are drawn and 0 is returned.
	 */
	private int drawAnnotations(Graphics2D g2, SubChartDescription sc, boolean draw) {
		if (AnnoExist) {
			// place the annotation in the most space on that line.
			int ymaxWindow = Integer.MIN_VALUE;
			int yminWindow = Integer.MAX_VALUE;
			// t is reset to 0 on every iteration by the loop update.
			for (int i = 0, t = 0; i < AnnoV.size(); i++, t = 0) {
				AnnoElement A = (AnnoElement) AnnoV.elementAt(i);

				// set up anchor position for annotations: the first x-axis point
				// not before the annotation's time stamp.
				if (Ch.containsXLabels) {
					t = A.index;
				} else if (Ch.continuousNumXAxis) {
					t = A.index;
				} else if (!Ch.continuousTimeXAxis) {
					for (; Ch.TStamps[t].before(A.tstamp); t++)
						;
				} else {
					// If every date precedes the time stamp, t ends equal to contDates.length.
					for (; t < A.lineD.contDates.length && A.lineD.contDates[t].before(A.tstamp); t++)
						;
				}
				Annotation b = new Annotation();
				b.setFont(AnnoDesc.getFont());

				int xdelta = 10, ydelta = 15;
				b.getFMetrics(g2);

				int t_start = t;
				int xStartPoint = 0, xCorner = 0;
				// move t_start at least xdelta away from t; search backwards near the right end
				if (!Ch.continuousXAxis()) {
					// Points in the first two thirds search forward and the rest search backward,
					// which keeps t_start inside the axis. With 30 points the barrier is 20.
					int count = Ch.containsXLabels ? Ch.labelXCount : Ch.TStampsCount;
					int reverse_barrier = 2 * count / 3;
					if (count > 0) {
						if (t_start < reverse_barrier) {
							// Stops at the first point at least xdelta (10) pixels right of point
							// t, or at count.
							for (; t_start < count && xval_int[t_start] < xval_int[t] + xdelta; t_start++)
								;
						} else {
							// Stops at the first point at least 10 pixels left of point t, or at
							// index 0.
							for (; t_start > 0 && xval_int[t_start] > xval_int[t] - xdelta; t_start--)
								;
						}
					}
				}
				// this algorithm tries 2 placements and keeps the better one.
				AnnotationPlacement P1 = new AnnotationPlacement();
				AnnotationPlacement P2 = new AnnotationPlacement();

				// used for the mouth calculations.
				int yPointStart = 0, yPoint = 0;
				switch (A.lineD.lineType) {
				case HILOCLOSE:
				case OPENHILOCLOSE:
				case CANDLESTICK:
					if (Ch.containsXLabels) {
						yPointStart = yPoint = getYPointStock(A.lineD, t);
					} else if (Ch.continuousTimeXAxis || A.lineD.subFrequency) {
						yPointStart = yPoint = getYPointStock(A.lineD, t);
					} else {
						yPointStart = A.lineD.yhigh_int[t_start];
						yPoint = A.lineD.yhigh_int[t];
					}
					break;
				default:
					if (Ch.containsXLabels) {
						yPointStart = yPoint = getYPoint(A.lineD, t);
					} else if (Ch.continuousXAxis() || A.lineD.subFrequency) {
						yPointStart = yPoint = getYPoint(A.lineD, t);
					} else {
						yPointStart = A.lineD.yval_int[t_start];
						yPoint = A.lineD.yval_int[t];
					}
					break;
				}

				// P1.setX() computes the P1.width used when placement needs to occur
				if (Ch.continuousXAxis()) {
					// Before placeAnnotation reassigns P1, this P1 is used only for its width when
					// clamping the left corner.
					P1.setX(A.text, b, A.lineD.xval_cont_int[t], yPointStart, 1);
				} else if (!Ch.continuousTimeXAxis || Ch.containsXLabels) {
					P1.setX(A.text, b, xval_int[t_start], yPointStart, 1);
				}
				// left_corner is the left corner of the balloon - not the mouth - as a
				// screen coordinate.
				int adjusted_left_corner = Ch.border_left;
				if (Ch.continuousXAxis()) {
					adjusted_left_corner = adjustToPlotWindow(sc, A.lineD.xval_cont_int[t], P1.width);
				} else if (!Ch.continuousTimeXAxis || Ch.containsXLabels) {
					adjusted_left_corner = adjustToPlotWindow(sc, xval_int[t_start], P1.width);
				}
				int xLoc = getXPoint(A.lineD, t);

				// initial placement
				P1 = placeAnnotation(g2, sc, A.lineD, b, A.text, i, xLoc, yPoint, adjusted_left_corner, t);

				// second placement with the balloon centered on the start point;
				// the better of the two is kept.
				boolean second = true;
				AnnotationPlacement Pbest = new AnnotationPlacement();
				if (second) {
					int new_left_corner;
					if (!Ch.continuousXAxis() || Ch.containsXLabels)
						new_left_corner = getXPoint(A.lineD, t_start) - P1.width / 2 + b.getBStringWidth(1);
					else
						new_left_corner = A.lineD.xval_cont_int[t] - P1.width / 2 + b.getBStringWidth(1);
					adjusted_left_corner = adjustToPlotWindow(sc, new_left_corner, P1.width);
					P2 = placeAnnotation(g2, sc, A.lineD, b, A.text, i, xLoc, yPoint, adjusted_left_corner, t);
					// A placement that had to be pushed up is dropped when the other was not.
					// Otherwise the shorter stem wins, and ties go to P2.
					if (P1.adjusted && !P2.adjusted) // P1 is offscreen, pick P2
						Pbest = P2;
					else if (!P1.adjusted && P2.adjusted) // P2 is offscreen, pick P1
						Pbest = P1;
					else if (P1.distance < P2.distance)
						Pbest = P1;
					else
						Pbest = P2;
				} else
					Pbest = P1;

				A.rectXMin = Pbest.xmin;
				A.rectYMin = Pbest.ymin;
				A.rectXMax = Pbest.xmax;
				A.rectYMax = Pbest.ymax;
				if (yminWindow > Pbest.ymin)
					yminWindow = Pbest.ymin;
				if (ymaxWindow < Pbest.ymax)
					ymaxWindow = Pbest.ymax;

				if (Ch.useIntervalMethod())
					// On an interval chart every series is drawn offset by half an interval
					A.xmouth = xLoc + getHalfIntervalDC(sc, A.lineD);
				else
					A.xmouth = xLoc;
				A.ymouth = yPoint;

				if (!Ch.continuousXAxis())
					A.x = getXPoint(A.lineD, Pbest.t_index);
				if (Ch.continuousXAxis())
					A.x = Pbest.t_dc;
				A.y = Pbest.yplacement;

				// (x,y) = placement
				switch (A.lineD.lineType) {
				case HILOCLOSE:
				case OPENHILOCLOSE:
				case CANDLESTICK:
					// For line types 7 to 9, the stem meets the high value when the balloon sits
					// above the point, and the low value otherwise.
					if (A.ymouth > A.y)
						A.ymouth = A.lineD.yhigh_int[t];
					else
						A.ymouth = A.lineD.ylow_int[t];
					break;
				}
			} // end for

			if (draw) {
				// Drawn last to first, so earlier annotations are painted on top.
				for (int i = AnnoV.size() - 1; i >= 0; i--) {
					AnnoElement A = (AnnoElement) AnnoV.elementAt(i);
					Annotation b = new Annotation();
					b.setFont(AnnoDesc.getFont());
					b.getFMetrics(g2);
					b.drawballoon(g2, A.text, A.xmouth, A.ymouth, A.x, A.y, AnnoDesc.getForeground(),
							AnnoDesc.getBackground(), (short) 1);
				}
			} else {
				// Screen y grows downward, so a small yminWindow means the balloons rise above the
				// top border. With border_top 40, border_top_extra 10 and yminWindow 20, this
				// returns 20.
				if (yminWindow < Ch.border_top - Ch.border_top_extra)
					return Ch.border_top - yminWindow;
			}
		}
		return 0;
	}

	// Adjust the left corner to the plot window and the annotation width.
	// x_edge_offset keeps the annotation edges off the plot window's edges.
	private int adjustToPlotWindow(SubChartDescription sc, int new_left_corner, int rectwidth) {
		int x_edge_offset = 3;

		int rightPlotEdge = 0, leftPlotEdge = 0;
		rightPlotEdge = Ch.displayWidth;
		leftPlotEdge = Ch.border_left;

		// The left test wins when both edges are crossed. With displayWidth 500, width 80 and
		// corner 450, the corner becomes 417.
		if (new_left_corner <= leftPlotEdge)
			new_left_corner = leftPlotEdge + x_edge_offset;
		else if (new_left_corner + rectwidth >= rightPlotEdge)
			new_left_corner = rightPlotEdge - rectwidth - x_edge_offset;
		return new_left_corner;
	}

	// note: t is the index into the x-axis points
	// get the y-coordinate on the data curve for this point.
	private int getYPoint(LineDescription line, int t) {
		int index;
		if (line.subFrequency) { // we don't know which element in the lower freq
									// array matches to t.
			index = line.getSparseIndex(t);
			return line.yval_int[index];
		}
		return line.yval_int[t];
	}

	// note: t is the index into the x-axis points
	private int getYPointStock(LineDescription line, int t) {
		int index;
		if (line.subFrequency) { // we don't know which element in the lower freq
									// array matches to t.
			index = line.getSparseIndex(t);
			return line.yhigh_int[index];
		}
		return line.yhigh_int[t];
	}

	// note: t is the index into the x-axis points
	// if x-axis continuous use the line's own x coordinates
	private int getXPoint(LineDescription line, int t) {
		int x;

		if (!Ch.continuousXAxis())
			x = xval_int[t];
		else
			x = line.xval_cont_int[t];
		return x;
	}

	// Intelligent placement of annotation - not always above or always below.
	// A good choice of where to place a particular annotation is based on the
	// placement of the other annotations.
	private AnnotationPlacement placeAnnotation(Graphics2D g2, SubChartDescription sc, LineDescription line,
			Annotation b, String annotation, int number_placed, int xmouth, int ymouth, int x_left_corner, int t) {
		boolean test = false;
		int numXAxisPoints;
		if (Ch.containsXLabels)
			numXAxisPoints = Ch.labelXCount;
		else
			numXAxisPoints = Ch.TStampsCount;

		final int y_adjust = 5;

		AnnotationPlacement P = new AnnotationPlacement();
		int t_start = 0;
		if (Ch.continuousXAxis()) {
			// Leaves t_start at the last point whose next point is still left of x_left_corner,
			// capped at length minus 2. For x at 0, 50, 100 and 150 with corner 120, t_start is 2.
			// The next point is read before the bound test, so at least two points are needed.
			for (; line.xval_cont_int[t_start + 1] < x_left_corner && t_start + 1 < line.xval_cont_int.length - 1; t_start++)
				;
		} else {
			for (; xval_int[t_start + 1] < x_left_corner && t_start + 1 < numXAxisPoints - 1; t_start++)
				;
		}
		int yPointStart = 0;
		int yPoint = 0;
		// yPoint is the starting curve point.
		switch (line.lineType) {
		case HILOCLOSE:
		case OPENHILOCLOSE:
		case CANDLESTICK:
			yPoint = getYPointStock(line, t);
			break;
		default:
			yPoint = getYPoint(line, t);
			break;
		}
		if (Ch.continuousXAxis() || line.subFrequency)
			yPointStart = yPoint;
		else
			yPointStart = line.yval_int[t_start];

		if (!Ch.continuousXAxis())
			P.setX(annotation, b, xval_int[t_start], yPointStart, 1);
		else
			P.setX(annotation, b, line.xval_cont_int[t], yPointStart, 1);
		/*
		 * now find the area where the annotation can be placed. get maximum extent of
		 * the curve for that area: the highest and lowest values on the curve under
		 * the annotation's width.
		 */
		int yNorth = Integer.MAX_VALUE;
		int ySouth = Integer.MIN_VALUE; // lowest point on curve

		switch (line.lineType) {
		case HILOCLOSE:
		case OPENHILOCLOSE:
		case CANDLESTICK:
			if (!Ch.continuousXAxis()) {
				for (int k = t_start; xval_int[k] < xval_int[t_start] + P.width && k < numXAxisPoints - 1
						&& k < line.yclose_int.length - 1; k++) {
					if (ySouth < line.ylow_int[k])
						ySouth = line.ylow_int[k];
					if (yNorth > line.yhigh_int[k])
						yNorth = line.yhigh_int[k];
				}
			} else {
				if (t_start < line.xval_cont_int.length) {
					for (int k = t_start; line.xval_cont_int[k] < line.xval_cont_int[t_start] + P.width
							&& k < line.ylow_int.length - 1 && k < line.xval_cont_int.length; k++) {
						if (ySouth < line.ylow_int[k])
							ySouth = line.ylow_int[k];
						if (yNorth > line.yhigh_int[k])
							yNorth = line.yhigh_int[k];
					}
				}
			}
			break;
		default:
			if (!Ch.continuousXAxis()) {
				for (int k = t_start; xval_int[k] < xval_int[t_start] + P.width && k < line.yval_int.length - 1
						&& k < numXAxisPoints; k++) {
					if (ySouth < line.yval_int[k]) {
						ySouth = line.yval_int[k];
					}
					if (yNorth > line.yval_int[k]) {
						yNorth = line.yval_int[k];
					}
				}
			} else {
				for (int k = t_start; line.xval_cont_int[k] < line.xval_cont_int[t_start] + P.width
						&& k < line.yval_int.length - 1 && k < line.xval_cont_int.length; k++) {
					if (ySouth < line.yval_int[k]) {
						ySouth = line.yval_int[k];
					}
					if (yNorth > line.yval_int[k]) {
						yNorth = line.yval_int[k];
					}
				}
			}
			break;
		}

		int xStartPoint;
		xStartPoint = getXPoint(line, t_start);
		if (Ch.continuousXAxis())
			xStartPoint = line.xval_cont_int[t];

		// If the sampling loop never ran, yNorth and ySouth are still at their sentinels, and
		// these two checks collapse both onto yPoint.
		if (yPoint + y_adjust < yNorth) // for the rectangle case.
			yNorth = yPoint;
		if (yPoint + y_adjust > ySouth)
			ySouth = yPoint;

		int min_stem = 10;
		double y_coordinate_spread;

		y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;

		// the lowest axis value maps to the largest screen y
		int ymaxDC = ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin, y_coordinate_spread);
		ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymax, y_coordinate_spread);

		// Keeps the stem at least min_stem (10) pixels long on each side of the curve point.
		int temp_distance = ySouth - yPoint;
		if (temp_distance < min_stem)
			ySouth += min_stem;

		temp_distance = yPoint - yNorth;
		if (temp_distance < min_stem)
			yNorth -= min_stem;

		AnnoElement currentAnno = (AnnoElement) AnnoV.elementAt(number_placed);
		// Reset so that only this call's checks decide the side that later annotations read.
		currentAnno.YAboveBelow = AnnoElement.PLACE_EITHER;

		// Only earlier annotations (indices below number_placed) are checked, so list order
		// decides who yields. X ranges overlap inclusively, so touching edges count as overlap.
		for (int j = 0; j < number_placed; j++) {
			AnnoElement A = (AnnoElement) AnnoV.elementAt(j);
			if ((P.xmin >= A.rectXMin && P.xmin <= A.rectXMax) || (P.xmax >= A.rectXMin && P.xmax <= A.rectXMax)
					|| (A.rectXMin >= P.xmin && A.rectXMin <= P.xmax)
					|| (A.rectXMax >= P.xmin && A.rectXMax <= P.xmax)) {
				int adjusted_ySouth = ySouth + y_adjust;
				int adjusted_yNorth = yNorth - y_adjust;
				if (A.YAboveBelow == AnnoElement.PLACE_SOUTH) {
					P.setY(annotation, b, xmouth, ymouth, xStartPoint, adjusted_ySouth);
					if ((P.ymin >= A.rectYMin && P.ymin <= A.rectYMax)
							|| (P.ymax >= A.rectYMin && P.ymax <= A.rectYMax)) {
						// Only the moved ySouth or yNorth survives this loop, because distance and
						// yplacement are reassigned by the side choice below.
						ySouth = A.rectYMax;
						currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;
						P.distance = ySouth - yPoint;
						P.yplacement = ySouth + y_adjust;
					}
				}
				if (A.YAboveBelow == AnnoElement.PLACE_NORTH) {
					P.setY(annotation, b, xmouth, ymouth, xStartPoint, adjusted_yNorth);
					if ((P.ymin >= A.rectYMin && P.ymin <= A.rectYMax)
							|| (P.ymax >= A.rectYMin && P.ymax <= A.rectYMax)) {

						yNorth = A.rectYMin;
						currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
						P.distance = yPoint - yNorth;
						P.yplacement = yNorth - y_adjust;
					}
				}
			}
		}

		// prevents annotations from always being above the chart or always below the
		// chart.
		if (isStockType(line.lineType)) {
			P.distance = yPoint - yNorth;
			P.yplacement = yNorth - y_adjust;
		} else if (isBarType(line.lineType)) {
			if (yPoint <= 0) {
				P.distance = ySouth - yPoint;
				P.yplacement = ySouth + y_adjust;
				currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;
			} else {
				P.distance = yPoint - yNorth;
				P.yplacement = yNorth - y_adjust;
				currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
			}
		} else {
			if (Math.abs(ySouth - yPoint) < Math.abs(yPoint - yNorth)) {
				P.distance = ySouth - yPoint;
				P.yplacement = ySouth + y_adjust;
				currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;
			} else {
				P.distance = yPoint - yNorth;
				P.yplacement = yNorth - y_adjust;
				currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
			}
		}

		P.ymin = b.getYMin(annotation, xmouth, ymouth, xStartPoint, P.yplacement);
		P.ymax = b.getYMax(annotation, xmouth, ymouth, xStartPoint, P.yplacement);

		boolean reAlign = true;
		/* keeps the bottom of the annotation above the bottom of the plot area */
		if (reAlign && P.ymax > ymaxDC) {

			if (currentAnno.YAboveBelow == AnnoElement.PLACE_SOUTH) {
				P.distance = yPoint - yNorth;
				P.yplacement = yNorth - y_adjust;
				currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
			} else {
				P.distance = ySouth - yPoint;
				P.yplacement = ySouth + y_adjust;
				currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;
			}

			P.ymin = b.getYMin(annotation, xmouth, ymouth, xStartPoint, P.yplacement);
			P.ymax = b.getYMax(annotation, xmouth, ymouth, xStartPoint, P.yplacement);

			if (P.ymax > ymaxDC) {
				P.yplacement -= P.ymax - ymaxDC + 2;
				P.ymin = b.getYMin(annotation, xmouth, ymouth, xStartPoint, P.yplacement);
				P.ymax = b.getYMax(annotation, xmouth, ymouth, xStartPoint, P.yplacement);
				P.adjusted = true;
			}
		} // end if
		// For a discrete axis the caller maps t_index to a screen x. For a continuous axis it uses
		// t_dc, the screen x of the left corner.
		P.t_index = t_start;
		if (Ch.continuousXAxis()) {
			P.t_index = t;
			P.t_dc = x_left_corner;
		}
		return P;
	}

	// counting the number of stacked bars and area cume per subchart
	// reduces the number of checks we need to do in composing
	private void CountStackedBars() {
		// Counts are reset only when the chart-level flag is set. Only line type 5 is counted.
		if (Ch.containsStackedBar)
			for (int k = 0; k < Ch.SC.size(); k++) {
				SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
				sc.stackedBarCount = 0;
				if (sc.containsStackedBar) {
					for (int s = 0; s < sc.plotLineDes.size(); s++) {
						LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
						if (line.lineType == BAR_STACKED)
							sc.stackedBarCount++;
					}
				}
			}
	}

	private void CountAreaCume() {
		// Counts are reset only when the chart-level flag is set. Only line type 3 is counted.
		if (Ch.containsAreaCume)
			for (int k = 0; k < Ch.SC.size(); k++) {
				SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
				sc.areaCumeCount = 0;
				if (sc.containsAreaCume) {
					for (int s = 0; s < sc.plotLineDes.size(); s++) {
						LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
						if (line.lineType == AREA_CUMULATIVE)
							sc.areaCumeCount++;
					}
				}
			}
	}

	/**
	 * Class used for getting the Max Y extent for a chart. works for both
	 * sparsely/non-sparsely populated line types.
	 */

	private final class StackedBarExtents {
		/**
		 * If no point is visited, these sentinels are left unchanged. Otherwise the zero start of
		 * each sum keeps ymax at or above 0 and ymin at or below 0.
		 */
		double ymin = Double.MAX_VALUE;
		double ymax = Double.NEGATIVE_INFINITY;

		private void initSpreads() {
			ymin = Double.MAX_VALUE;
			ymax = Double.NEGATIVE_INFINITY;
		}

		int chartType = BAR_STACKED;

		public StackedBarExtents(int chartType) {
			// A wrong chartType is only reported; it is still stored.
			if ((chartType != BAR_STACKED) && (chartType != AREA_CUMULATIVE)) {
				/* Not called from stackedBar or areaCume. */
				System.out.println("Internal Error - StackedBarExtents invoked with wrong chartType.");
			}
			this.chartType = chartType;
		}

		private void computeSpreads(SubChartDescription sc) throws ChartException {
			LineDescription[] stackedBarLineArray = getStackedBars(sc, chartType, false); /* don't error check here */
			// Falls back to the label count when there are no time stamps.
			int numXAxisPoints = Ch.TStampsCount;
			if (numXAxisPoints == 0)
				numXAxisPoints = Ch.labelXCount;

			double posSum, negSum;
			// Positive and negative values are summed apart, so ymax is the tallest positive stack
			// and ymin the deepest negative one. For 3, -2 and 4, posSum is 7 and negSum is -2.
			for (int i = 0; i < numXAxisPoints; i++) {
				posSum = 0.0;
				negSum = 0.0;
				for (int s = 0; s < stackedBarLineArray.length; s++) {
					int index = i;
					if (stackedBarLineArray[s].subFrequency)
						index = stackedBarLineArray[s].getSparseIndex(i);
					else if (stackedBarLineArray[s].yval.length <= i) {
						break;
					}
					// A sparse index of -1 means the line has no value at this point.
					if (index != -1) {
						if (stackedBarLineArray[s].yval[index] >= 0.0)
							posSum += stackedBarLineArray[s].yval[index];
						else
							negSum += stackedBarLineArray[s].yval[index];
					}
				}
				if (posSum > ymax) // note if two are equal doesn't get replaced
					ymax = posSum;
				if (negSum < ymin)
					ymin = negSum;
			}
		}

		private void computeSpreadsContinuous(SubChartDescription sc) throws ChartException {
			LineDescription[] stackedBarLineArray = getStackedBars(sc, chartType, false); /*
																							 * don't error check here
																							 */
			double posSum, negSum;
			// Runs over the first line's dates, so at least one stacked line is required.
			for (int i = 0; i < stackedBarLineArray[0].contDates.length; i++) {
				posSum = 0.0;
				negSum = 0.0;
				for (int s = 0; s < stackedBarLineArray.length && stackedBarLineArray[s].yval.length > i; s++) {
					if (stackedBarLineArray[s].yval[i] >= 0.0)
						posSum += stackedBarLineArray[s].yval[i];
					else
						negSum += stackedBarLineArray[s].yval[i];
					// posSum only grows and negSum only shrinks within a point, so updating per
					// line ends with the same extents as updating once per point.
					if (posSum > ymax) // note if two are equal doesn't get replaced
						ymax = posSum;
					if (negSum < ymin)
						ymin = negSum;
				}
			}
		}
	}

  
  


  private void ComputeSpreads() throws ChartException {

    // Recomputed on every call; only the line scan at the end of this method sets it back to true.
    // containsStockType is never cleared here, so it stays set once any call has found a stock
    // line.
    Ch.containsIntervalGraphic = false;
    boolean isIntervalGraphic = false;

    if (Ch.containsStackedBar) {
      
      this.CountStackedBars();
      
      for (int k = 0; k < Ch.SC.size(); k++) {
        SubChartDescription sc =
          (SubChartDescription) Ch.SC.elementAt(k);
        
        // A break, not a skip: sub charts after the first one with an empty y series keep their
        // current extents.
        if (sc.emptyYSeries)
          break;
        
        if (sc.stackedBarCount > 0) {

          // 5 selects the stacked bar computation
          StackedBarExtents sbe = 
            new StackedBarExtents(BAR_STACKED);
          
          if (!Ch.continuousTimeXAxis)
            sbe.computeSpreads(sc);
          else
            sbe.computeSpreadsContinuous(sc);
          
          // Only automatic extents take the stacked totals. The non-adjusted copy is kept equal so
          // both start from the same stacked value.
          if (sc.YAxis1.yAxisMet.AutoExtentMax) {
            sc.YAxis1.yAxisMet.Ymax = sbe.ymax;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted 
              = sc.YAxis1.yAxisMet.Ymax;
          }
          
          if (sc.YAxis1.yAxisMet.AutoExtentMin) {
            sc.YAxis1.yAxisMet.Ymin = sbe.ymin;
            sc.YAxis1.yAxisMet.Ymin_non_adjusted 
              = sc.YAxis1.yAxisMet.Ymin;
          }
        }
      }
    }

    if (Ch.containsAreaCume) {

      this.CountAreaCume();

      for (int k = 0; k < Ch.SC.size(); k++) {
        SubChartDescription sc =
          (SubChartDescription) Ch.SC.elementAt(k);

        // As above, processing stops at the first empty sub chart.
        if (sc.emptyYSeries)
          break;

        if (sc.areaCumeCount > 0) {

          // 3 selects the cumulative area computation
          StackedBarExtents sbe = new StackedBarExtents(AREA_CUMULATIVE); 

          if (!Ch.continuousTimeXAxis)
            sbe.computeSpreads(sc);
          else
            sbe.computeSpreadsContinuous(sc);

          if (sc.YAxis1.yAxisMet.AutoExtentMax) {
            sc.YAxis1.yAxisMet.Ymax = sbe.ymax;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted 
              = sc.YAxis1.yAxisMet.Ymax;
          }

          if (sc.YAxis1.yAxisMet.AutoExtentMin) {
            sc.YAxis1.yAxisMet.Ymin = sbe.ymin;
            sc.YAxis1.yAxisMet.Ymin_non_adjusted 
              = sc.YAxis1.yAxisMet.Ymin;
          }
        }
      }
    }

    for (int k = 0; k < Ch.SC.size(); k++) {
      SubChartDescription sc =
        (SubChartDescription) Ch.SC.elementAt(k);

      if (!sc.emptyYSeries) {
        // Horizontal charts force each y range to include zero. Examples: -7..-3 becomes -7..0,
        // and 2..9 becomes 0..9. identical is taken before the clamps, so the non-adjusted bounds
        // change only when max equalled min at the start.
        if (!Ch.vertical) {
          
          // To make the bar length independent of incoming data, 
          // we need to exclude the x axis from consideration. 
          // Positive and negative limits are based on ytarget = 0. 
          
          boolean identical = false;
          
          if (sc.YAxis1.yAxisMet.Ymax == sc.YAxis1.yAxisMet.Ymin)
            identical = true;

          if (sc.YAxis1.yAxisMet.Ymax < 0) {
            
            sc.YAxis1.yAxisMet.Ymax = 0;
            
            if (identical) {
              sc.YAxis1.yAxisMet.Ymax_non_adjusted = 0;
            }
          }
          
          if (sc.YAxis1.yAxisMet.Ymin > 0) {
            sc.YAxis1.yAxisMet.Ymin = 0;

            if (identical) {
              sc.YAxis1.yAxisMet.Ymin_non_adjusted = 0;
            }
          }
          
          // Reached when both bounds were 0, for example from an all-zero series. Ymax becomes 1
          // so the range is never empty.
          if (sc.YAxis1.yAxisMet.Ymax == sc.YAxis1.yAxisMet.Ymin) {
            sc.YAxis1.yAxisMet.Ymax = 1;

            if (identical) {
              sc.YAxis1.yAxisMet.Ymax_non_adjusted = 1;
            }
          }

          if (sc.dualAxis) {

            identical = false;

            if (sc.YAxis2.yAxisMet.Ymax == sc.YAxis2.yAxisMet.Ymin)
              identical = true;

            if (sc.YAxis2.yAxisMet.Ymax < 0) {
              sc.YAxis2.yAxisMet.Ymax = 0;

              if (identical) {
                sc.YAxis2.yAxisMet.Ymax_non_adjusted = 0;
              }
            }
            
            if (sc.YAxis2.yAxisMet.Ymin > 0) {
              sc.YAxis2.yAxisMet.Ymin = 0;

              if (identical) {
                sc.YAxis2.yAxisMet.Ymin_non_adjusted = 0;
              }
            }
            
            if (sc.YAxis2.yAxisMet.Ymax == sc.YAxis2.yAxisMet.Ymin) {
              sc.YAxis2.yAxisMet.Ymax = 1;

              if (identical) {
                sc.YAxis2.yAxisMet.Ymax_non_adjusted = 1;
              }
            }
          }
        }

        // The spread is never left at zero when it leaves this method. The sign of Ymax decides
        // which bound moves to zero. When Ymax is 0, Ymax becomes 1 and stops being an automatic
        // extent.
        sc.YAxis1.yAxisMet.y_coordinate_spread = 
          sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;

        if (sc.YAxis1.yAxisMet.y_coordinate_spread == 0) {

          if (sc.YAxis1.yAxisMet.Ymax > 0) {
            sc.YAxis1.yAxisMet.Ymin = 0;
            sc.YAxis1.yAxisMet.Ymin_non_adjusted = 0;
          }
          else if (sc.YAxis1.yAxisMet.Ymax < 0) {
            sc.YAxis1.yAxisMet.Ymax = 0;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted = 0;
          }
          else {
            sc.YAxis1.yAxisMet.Ymax = 1;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted = 1;
            sc.YAxis1.yAxisMet.AutoExtentMax = false;
          }

          sc.YAxis1.yAxisMet.y_coordinate_spread = 1;
        }

        if (sc.dualAxis) {

          sc.YAxis2.yAxisMet.y_coordinate_spread = 
            sc.YAxis2.yAxisMet.Ymax - sc.YAxis2.yAxisMet.Ymin;

          if (sc.YAxis2.yAxisMet.y_coordinate_spread == 0) {
            
            if (sc.YAxis2.yAxisMet.Ymax > 0) {
              sc.YAxis2.yAxisMet.Ymin = 0;
              sc.YAxis2.yAxisMet.Ymin_non_adjusted = 0;
            }
            else if (sc.YAxis2.yAxisMet.Ymax < 0) {
              sc.YAxis2.yAxisMet.Ymax = 0;
              sc.YAxis2.yAxisMet.Ymax_non_adjusted = 0;
            }
            else {
              sc.YAxis2.yAxisMet.Ymax = 1;
              sc.YAxis2.yAxisMet.Ymax_non_adjusted = 1;
              sc.YAxis2.yAxisMet.AutoExtentMax = false;
            }

            sc.YAxis2.yAxisMet.y_coordinate_spread = 1;
          }
        }
      }

      // Runs for empty sub charts too, so their lines still set the chart-wide interval and stock
      // flags.
      for (int s = 0; s < sc.plotLineDes.size(); s++) {

        LineDescription line = 
          (LineDescription) sc.plotLineDes.elementAt(s);

        if (isIntervalGraphic(line.lineType)) {
          isIntervalGraphic = true;
          Ch.containsIntervalGraphic = true;
        }
        
        if (isStockType(line.lineType)) {
          Ch.containsStockType = true;
        }
      }
    }
  }

  protected void checkExtents(Graphics2D g2) 
    throws ChartException {

    boolean test = false;

    // At least one x source is required: time stamps, x labels or a continuous numeric x axis.
    if (!Ch.containsTStamps && !Ch.containsXLabels 
        && !Ch.continuousNumXAxis) {
      Errorfcn.chartError
        ("drawBuffer()", 
         MsgUtil.getMsg("CHT-145"));
    }

    if (Ch.TStampsCount != 0) {
      this.reInitFreqDim();
    }

    // every non-empty sub chart must have received a y minimum

    for (int k = 0; k < Ch.SC.size(); k++) {

      SubChartDescription sc =
        (SubChartDescription) Ch.SC.elementAt(k);

      // Double.MAX_VALUE is the marker for a y minimum that was never assigned. A sub chart still
      // holding it, or holding an empty series without both extents set, raises CHT-141.
      boolean emptySeries = false;
      for (int s = 0; s < sc.plotLineDes.size(); s++)
        emptySeries |= ((LineDescription) sc.plotLineDes.elementAt(s)).num_points == 0;
      if ((!sc.emptyYSeries && 
          sc.YAxis1.yAxisMet.Ymin_non_adjusted == Double.MAX_VALUE) ||
          (emptySeries && (sc.YAxis1.yl.numAxisD.getAutoExtentMin() || sc.YAxis1.yl.numAxisD.getAutoExtentMax())))
        Errorfcn.chartError("drawBuffer()", 
         MsgUtil.getMsg("CHT-141"));
    }
  }

  protected void ScaleAll1(Graphics2D g2) 
    throws ChartException {

    for (int k = 0; k < Ch.SC.size(); k++) {
      SubChartDescription sc =
        (SubChartDescription) Ch.SC.elementAt(k);

      // The interval method gives each x value its own slot, while the point method spans the gaps
      // between points. With 4 x values the spread is 4 or 3.
      if (Ch.useIntervalMethod())
        sc.x_coordinate_spread = Ch.XAxisCount;
      else
        sc.x_coordinate_spread = Ch.XAxisCount - 1;
    }
  }

  /**
   * Reads only the first sub chart, so Ch.SC must not be empty. The false argument gives a first
   * estimate; ScaleAll3 derives the borders again with true once the stretch points are known.
   */
  protected void estimateLeftBorder(Graphics2D g2) {
    
    SubChartDescription sc =
      (SubChartDescription) Ch.SC.elementAt(0);

    int labelHeight = sc.YAxis1.yl.fontmet.getHeight();
    
    this.deriveBorderLeft(false, labelHeight);
    
    if (Ch.vertical) {
      if (sc.dualAxis) {

        int labelHeight2 =
          sc.YAxis2.yl.fontmet.getHeight();
        
        this.deriveBorderRight(false, labelHeight2);
      }
      else
        this.deriveBorderRight(false, labelHeight);
    }
    else {
      this.deriveBorderRightHorizontal(sc, sc.YAxis1); 
      this.deriveBorderLeftHorizontal(sc, sc.YAxis1); 
    }
  }

  protected void generateXAxisLabels(Graphics2D g2) {
    
    // reInitFreqDim runs before the heuristics and again after the x axis is scaled, just before
    // SmartLabel.
    if (Ch.TStampsCount != 0 &&
        xl.timeAxisD.getDrawLabel()) {

      this.reInitFreqDim();
      this.freqDimHeuristics();
    }

    SubChartDescription sc =
      (SubChartDescription) Ch.SC.elementAt(0);

    if (!Ch.continuousXAxis()) {

      this.ScaleXAxisToPlotWindow
        (xval, 
         xval_int.length,
         sc.x_coordinate_spread);
    }
    else {
      this.ScaleXAxisContinuousToPlotWindow();
    }
    
    if (Ch.TStampsCount != 0 && xl.timeAxisD.getDrawLabel()) {

      this.reInitFreqDim();
      xl.SmartLabel();

      // Number of label rows. For example, lastLevelField 4 and last variable level 2 give 3 rows.
      // Then row 0 is extended and the loop extends row 1 only, since limit is 2.
      int LineLevels = xl.lastLevelField - 
        xl.getLastVariableLevel() + 1;

      if (LineLevels >= 2)
        xl.ExtendFirstLabel(0);

      if (LineLevels > 2) {

        int limit = LineLevels - 1;

        // When hours are prepended, the rows they cover are taken out of the loop and handled by
        // ExtendMinutes or ExtendSeconds below.
        if (xl.prependHoursToMinutes)
          limit -= 1;
        else if (xl.prependHoursMinutesToSeconds)
          limit -= 2;

        for (int Lindex = 1; Lindex < limit; Lindex++)
          xl.ExtendFirstLabel(Lindex);
      }

      if (xl.prependHoursMinutesToSeconds)
        xl.ExtendSeconds(0);
      else if (xl.prependHoursToMinutes)
        xl.ExtendMinutes(0);

      xl.FoldLabels(UserXGrid);

      if (!Ch.containsBarType)
        xl.SmartHashMarks();
    }
  }

  public void deriveBorderTop(Graphics2D g2) {

    // update fontmetrics

    super.getTitle().setFontMetrics(g2);
    super.getSubtitle().setFontMetrics(g2);

    // adjust top border 

    int tempBordertop = 0;
    
    // With axis alignment 0, the x label rows are reserved in the top border: rows times font
    // height.
    if (xl.timeAxisD.getAxisAlignment() == TimeAxisDesc.ALIGN_AXIS_TOP) {

      int numLevels = this.getNumXLLevels();
      int labelHeight = xl.fontmet.getHeight();
      tempBordertop = numLevels * labelHeight;
    }

    // include title and subtitle to adjust

    if (super.getTitle().getText() != "") {

      tempBordertop += super.getTitle().getHeight();
      
      super.getTitle().setLocation(0, 0);
      super.getTitle().setWidth(Ch.displayWidth);
    }

    if (super.getSubtitle().getText() != "") {

      tempBordertop += super.getSubtitle().getHeight();
      
      // The subtitle sits directly under the title when there is one.
      if (super.getTitle().getText() != "")
        super.getSubtitle().setLocation
          (0, super.getTitle().getHeight());
      else
        super.getSubtitle().setLocation(0, 0);

      super.getSubtitle().setWidth(Ch.displayWidth);
    }

    // A border set by the user is never overwritten. A computed height of zero leaves the border
    // as it is, unless balloons would rise out of the image: border_top_extra then exceeds it.
    // Otherwise border_top_extra is added on top.
    if (!super.isBorderTopSet() &&
        (tempBordertop != 0 || Ch.border_top_extra > Ch.border_top)) {

      Ch.border_top = tempBordertop + Ch.border_top_extra;
      this.setBorderTopInternal(Ch.border_top);
    }
  }

  protected void ScaleAll2(Graphics2D g2) {

    boolean test = false;
    
    super.getFootnote().setFontMetrics(g2);

    // The bottom and top borders are derived before resetDisplaySize, which uses them.
    if (Ch.vertical && !super.isBorderBottomSet())
      this.deriveBorderBottomXL(g2, true);
    
    this.deriveBorderTop(g2);
    this.resetDisplaySize();
    
    // place the footnote at the bottom of the display
    
    int footnoteHeight = 0;
    
    if (super.getFootnote().getText() != "") {
      
      Chart.ChartLabel footnote = super.getFootnote();
      footnoteHeight = footnote.getHeight();
      
      FontMetrics fontmet = footnote.getFontMetrics();
      int footnoteAscent = fontmet.getAscent();
      
      // Footnote y = display height minus footnote height minus font ascent. For example, 400 - 20
      // - 12 gives 368.
      footnote.setLocation
        (0, Ch.displayHeight - footnoteHeight - footnoteAscent);
      footnote.setWidth(Ch.displayWidth);
    }

    if (Ch.TStampsCount != 0) {
      this.resetDisplaySize();
    }
  }

  protected void ScaleAll3(Graphics2D g2) 
    throws ChartException {

    boolean test = false;

    // adjust ticksize, set coef, etc.

    int labelHeight = 0;

    for (int k = 0; k < Ch.SC.size(); k++) {

      SubChartDescription sc =
        (SubChartDescription) Ch.SC.elementAt(k);

      if (sc.emptyYSeries)
        break;

      // Records the spreads as they stand before this pass stretches the axes.
      sc.YAxis1.yAxisMet.last_y_coordinate_spread = 
        sc.YAxis1.yAxisMet.y_coordinate_spread;

      sc.last_x_coordinate_spread = 
        sc.x_coordinate_spread;

      if (sc.dualAxis)
        sc.YAxis2.yAxisMet.last_y_coordinate_spread = 
          sc.YAxis2.yAxisMet.y_coordinate_spread;

      // White space fractions set by the caller replace the pad of the automatic extents.
      sc.YAxis1.StretchY.setWhiteSpace(sc.top_white_space_fract, sc.bottom_white_space_fract);
      sc.YAxis2.StretchY.setWhiteSpace(sc.top_white_space_fract, sc.bottom_white_space_fract);

      labelHeight = sc.YAxis1.yl.fontmet.getHeight();

      if (Ch.vertical) {

        sc.YAxis1.yg.setAutoSpacing
          (Ch.vertical, sc.Displaywidth, sc.Displayheight, 
           sc.containsPointLabels, sc.HLayout.labelXSpaceLeft, 
           sc.HLayout.labelXSpaceRight, labelHeight, 0,
           sc.YAxis1.yAxisMet);

        if (sc.dualAxis) {

          int labelHeight2 =
            sc.YAxis2.yl.fontmet.getHeight();

          sc.YAxis2.yg.setAutoSpacing
            (Ch.vertical, sc.Displaywidth, sc.Displayheight, 
             sc.containsPointLabels, sc.HLayout.labelXSpaceLeft, 
             sc.HLayout.labelXSpaceRight, labelHeight2, 0,
             sc.YAxis2.yAxisMet);
        }

        // The vertical plot height is the display height without the top and bottom borders.
        double plotWindowHeight = 
          Ch.displayHeight - Ch.border_bottom - Ch.border_top;

        // get stretch points

        sc.YAxis1.StretchY.setChartLocale(ChartLocale);

        sc.YAxis1.StretchY.NumAxisStretch
          (sc.plotLineDes, 
           sc.YAxis1.yAxisMet,
           sc.YAxis1.yg.spacing,
           sc.YAxis1.yg.autoSpacing,
           sc.YAxis1.yg.isIntegerLabels, 
           sc.YAxis1.yl.numAxisD.getDrawLabel(),
           sc.YAxis1.yl.numAxisD.getNumberFormat(),
           plotWindowHeight,
           sc.Displayheight, 
           sc.Displaywidth,
           sc.containsPointLabels,
           sc.containsBarIcons,
           sc.HLayout,
           Ch.vertical);

        if (sc.dualAxis) {

          sc.YAxis2.StretchY.setChartLocale(ChartLocale);

          sc.YAxis2.StretchY.NumAxisStretch
            (sc.plotLineDes, 
             sc.YAxis2.yAxisMet,
             sc.YAxis2.yg.spacing,
             sc.YAxis2.yg.autoSpacing,
             sc.YAxis2.yg.isIntegerLabels,
             sc.YAxis2.yl.numAxisD.getDrawLabel(),
             sc.YAxis2.yl.numAxisD.getNumberFormat(),
             plotWindowHeight,
             sc.Displayheight,
             sc.Displaywidth,
             sc.containsPointLabels,
             sc.containsBarIcons,
             sc.HLayout,
             Ch.vertical);
        }
      }
      else {

        int maxLabelWidth = this.
          estimateMaxStringWidthHorizontalNumerical
          (sc.YAxis1, CALCULATE_BOTH);

        sc.YAxis1.StretchY.setChartLocale(ChartLocale);

        // Horizontal charts lay out numeric labels along the width, so the widest label estimate
        // is passed instead of 0.
        sc.YAxis1.yg.setAutoSpacing
          (Ch.vertical, sc.Displaywidth, sc.Displayheight, 
           sc.containsPointLabels, sc.HLayout.labelXSpaceLeft, 
           sc.HLayout.labelXSpaceRight, labelHeight, 
           maxLabelWidth, sc.YAxis1.yAxisMet);

        double plotWindowHeight = sc.HLayout.plotWidth;  // horizontal: value axis runs along the width

        // get stretch points

        sc.YAxis1.StretchY.NumAxisStretch
          (sc.plotLineDes, 
           sc.YAxis1.yAxisMet,
           sc.YAxis1.yg.spacing,
           sc.YAxis1.yg.autoSpacing,
           sc.YAxis1.yg.isIntegerLabels, 
           sc.YAxis1.yl.numAxisD.getDrawLabel(),
           sc.YAxis1.yl.numAxisD.getNumberFormat(),
           plotWindowHeight,
           sc.Displayheight, 
           sc.Displaywidth,
           sc.containsPointLabels,
           sc.containsBarIcons,
           sc.HLayout,
           Ch.vertical);
      }
    }

    // compute the new left border

    SubChartDescription sc =
      (SubChartDescription) Ch.SC.elementAt(0);
    labelHeight = sc.YAxis1.yl.fontmet.getHeight();

    // Derived again with true now that the stretch points, and with them the y labels, are known.
    this.deriveBorderLeft(true, labelHeight);

    if (Ch.vertical) {
      if (sc.dualAxis) {
        int labelHeight2 =
          sc.YAxis2.yl.fontmet.getHeight();

        this.deriveBorderRight(true, labelHeight2);
      }
      else
        this.deriveBorderRight(true, labelHeight);
    }

    if (!Ch.vertical) {
      this.deriveBorderBottom(g2, labelHeight,
        sc.YAxis1.yl.numAxisD.getDrawLabel());
    }
    
    // scale x axis

    sc = (SubChartDescription) Ch.SC.elementAt(0);
    // Requires the first sub chart to hold at least one line; its bar adjust factor sizes the
    // extra space for the whole x axis.
    LineDescription line0 =
      (LineDescription) sc.plotLineDes.elementAt(0);
    
    getExtraSpace(line0.barAdjustFactor);

    if (!Ch.continuousXAxis()) {

      this.ScaleXAxisToPlotWindow
        (xval, 
         xval_int.length,
         sc.x_coordinate_spread);
    }
    else {
      this.ScaleXAxisContinuousToPlotWindow();
    }

    // Time band shading is scaled only when bands were supplied.
    if (AxisTimeBandHolder.AxisTimebands_v != null) {
      this.ScaleXAxisShadeToPlotWindow(AxisTimeBandHolder.AxisTimebands_v);
    }

    // here we scale the numerical x axis

    if (Ch.continuousNumXAxis) {

      int maxLabelWidth = this.
        estimateMaxStringWidthHorizontalNumerical
        (Ch.NumXAxis, CALCULATE_BOTH);

      Ch.NumXAxis.StretchY.setChartLocale(ChartLocale);
      
      Ch.NumXAxis.yg.setAutoSpacing
        (false, sc.Displaywidth, sc.Displayheight, 
         sc.containsPointLabels, sc.HLayout.labelXSpaceLeft, 
         sc.HLayout.labelXSpaceRight, labelHeight, 
         maxLabelWidth, Ch.NumXAxis.yAxisMet);

      // Must run before plotWidth is read just below.
      this.setPlotWidthHBar(sc);

      double plotWindowWidth = sc.HLayout.plotWidth;

      Ch.NumXAxis.StretchY.NumAxisStretch
        (sc.plotLineDes, 
         Ch.NumXAxis.yAxisMet,
         Ch.NumXAxis.yg.spacing,
         Ch.NumXAxis.yg.autoSpacing,
         Ch.NumXAxis.yg.isIntegerLabels,
         Ch.NumXAxis.yl.numAxisD.getDrawLabel(),
         Ch.numXAxisNF,
         plotWindowWidth,
         sc.Displayheight, 
         sc.Displaywidth,
         sc.containsPointLabels,
         sc.containsBarIcons,
         sc.HLayout,
         false);

      // Uses the grid values produced by the stretch just above, so it must follow NumAxisStretch.
      this.ScaleNumXAxisToPlotWindow
        (sc, Ch.NumXAxis.StretchY.vgrid_y_raster, 
         Ch.NumXAxis.StretchY.vgrid_y.size(),
         Ch.NumXAxis);
    }

    for (int k = 0; k < Ch.SC.size(); k++) {

      sc = (SubChartDescription) Ch.SC.elementAt(k);

      // Lines and y axes of sub charts after the first empty one are not scaled.
      if (sc.emptyYSeries)
        break;

      // scale lines

      for (int s = 0; s < sc.plotLineDes.size(); s++) {

        LineDescription line = 
          (LineDescription) sc.plotLineDes.elementAt(s);

        if (Ch.continuousXAxis()) {
          this.ScaleContinuousXAxisToPlotWindow(line);
        }

        // Each line is scaled against the axis it belongs to: primary lines use YAxis1, all others
        // use YAxis2.
        if (line.axisPrimary) {
          this.ScaleYLineToPlotWindow
            (sc, line,
             sc.YAxis1.yAxisMet.y_coordinate_spread,
             sc.YAxis1.yAxisMet.Ymax);
        }
        else {
          this.ScaleYLineToPlotWindow
            (sc, line, 
             sc.YAxis2.yAxisMet.y_coordinate_spread,
             sc.YAxis2.yAxisMet.Ymax);
        }

        if (line.subFrequency) {
          this.ScaleXLineToPlotWindow
            (line, sc.x_coordinate_spread);
        }
      }

      if (Ch.vertical) {

        // scale y axis to plot window
        
        this.ScaleYToPlotWindow
          (sc, Ch.vertical,
           sc.YAxis1.StretchY.vgrid_y_raster, 
           sc.YAxis1.StretchY.vgrid_y.size(),
           sc.YAxis1);
        
        if (sc.dualAxis) {
          
          this.ScaleYToPlotWindow
            (sc, Ch.vertical,
             sc.YAxis2.StretchY.vgrid_y_raster, 
             sc.YAxis2.StretchY.vgrid_y.size(),
             sc.YAxis2);
        }
      }
      else {

        // Horizontal charts scale only YAxis1; a second axis is not scaled here.
        this.ScaleYToPlotWindow
          (sc, Ch.vertical,
           sc.YAxis1.StretchY.vgrid_y_raster, 
           sc.YAxis1.StretchY.vgrid_y.size(),
           sc.YAxis1);
      }
    }
    
    // Runs last, after every axis and line has been scaled.
    this.deriveThickness();
  }




	

	
	
	
	protected int countLegendColumns(int width)
	{
		int legWidth = L2.getLegendColumnWidth();
        int numItems = L2.getLegendNumItems();
        // A width below one column, e.g. beside a right-aligned footnote, still gives one column.
        int maxCols = Math.max(1, width / legWidth);
		// Everything fits on one row. An equal count falls through and also yields one row of
		// numItems columns.
		if(numItems < maxCols) return numItems;
        
        // Rows are taken from the widest fit and then columns are re-derived to balance them. If
        // IntCeil rounds up, 7 items with room for 5 columns give 2 rows and then 4 columns,
        // rather than 5 plus 2.
        int numRows = Precision.IntCeil(numItems, maxCols);
        int numCols = Precision.IntCeil(numItems, numRows);
        return numCols;
	}
	
	boolean	colorBands = true;

	BasicStroke Stroke2f = new BasicStroke(2,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	BasicStroke Stroke3f = new BasicStroke(3,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL );
	
	/**
	 * State 0 draws a raised bevel and state 1 a sunken one. Light edges go on the left and top
	 * and dark edges on the right and bottom, swapped when sunken. Any other state skips the fill
	 * and draws the edges in the caller's color.
	 */
	private void drawBevel(Graphics2D g2, BevelDesc bevelD, int xCorner0, int yCorner0, int xCorner1, int yCorner1)
	{
		if(bevelD == null) return;	// not available
		
		int rectWidth = xCorner1 - xCorner0;
		int rectHeight = yCorner1 - yCorner0;
		switch(bevelD.getState())
		{
		case BevelDesc.BEVEL_RAISED:
				// bevel raised
			g2.fillRect(xCorner0, yCorner0, rectWidth, rectHeight);
			break;
		case BevelDesc.BEVEL_SUNKEN:
				// bevel sunken
			g2.fillRect(xCorner0, yCorner0+1, rectWidth, rectHeight-2);
			break;
		}
		
		switch(bevelD.getState())
		{
		case BevelDesc.BEVEL_RAISED:
				// bevel raised
			g2.setColor(bevelD.getEdgeColorBright());
			break;
		case BevelDesc.BEVEL_SUNKEN:
				// bevel sunken
			g2.setColor(bevelD.getEdgeColorDark());
			break;
		}
		
		int xc0 = xCorner0;
		int yc0 = yCorner0;
		// fillRect covers up to corner-1, so edges are drawn on the last pixel inside the
		// rectangle.
		int xc1 = xCorner1-1;
		int yc1 = yCorner1-1;
		
		g2.setStroke(DefaultStroke);
		g2.drawLine(xc0,yc0,xc0,yc1);
		switch(bevelD.getState())
		{
		case BevelDesc.BEVEL_RAISED:
				// bevel raised
			g2.setStroke(Stroke2f);
			g2.drawLine(xc0,yc0,xc1,yc0);
			break;
		case BevelDesc.BEVEL_SUNKEN:
				// bevel sunken
			g2.setStroke(Stroke2f);
			int k=1;
			g2.drawLine(xc0,yc0+k,xc1,yc0+k);
			break;
		}
		
		switch(bevelD.getState())
		{
		case BevelDesc.BEVEL_RAISED:
				// bevel raised
			g2.setStroke(Stroke2f);
			break;
		case BevelDesc.BEVEL_SUNKEN:
				// bevel sunken
			g2.setStroke(Stroke2f);
			break;
		}
		
		// bevel raised or sunken
		if(bevelD.getState() == BevelDesc.BEVEL_SUNKEN)
			g2.setColor(bevelD.getEdgeColorBright());
		else
			g2.setColor(bevelD.getEdgeColorDark());
		g2.drawLine(xc1,yc1,xc1,yc0);
		g2.drawLine(xc0,yc1,xc1,yc1);
		
		// The 2-pixel stroke is restored to the 1-pixel default so later drawing is unaffected.
		g2.setStroke(DefaultStroke);
	}
	
	
	/**
	 * Outlines the rectangle's inner border with the g2 stroke currently set.
	 */
	private void drawFilledEdge(Graphics2D g2, FillEdgeDesc fillEdgeD, int xCorner0, int yCorner0, int xCorner1, int yCorner1)
	{
		if(fillEdgeD == null) return;	// not available
		
		g2.setColor(fillEdgeD.getEdgeColor());
		int xc0 = xCorner0;
		int yc0 = yCorner0;
		int xc1 = xCorner1-1;
		int yc1 = yCorner1-1;
		g2.drawLine(xc0,yc0,xc0,yc1);
		g2.drawLine(xc0,yc0,xc1,yc0);
		g2.drawLine(xc1,yc1,xc1,yc0);
		g2.drawLine(xc1,yc1,xc0,yc1);
	}
	
	
	
	//------------------------------------------------------------------------------|
	protected void drawChartBackground(Graphics2D g2, boolean justFill, boolean justOutline)
	{
		int	all_subcharts_height = 0;
		for(int k=0; k<Ch.SC.size(); k++)
		{
			SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
			all_subcharts_height += sc.Displayheight;
		}
		
		int totalSeparatorHeight = Ch.subchartSeparatorHeight*(Ch.SC.size()-1);
		all_subcharts_height += totalSeparatorHeight;
		
		// -> fill whole chart window
		int chartLocationX = 0;
		int chartLocationY = 0;
		// The whole window is filled only for horizontal layout, and never when only the outline
		// is requested.
		if(Ch.vertical==false && justOutline==false)
		{
			g2.setColor(super.getBackground());
			g2.fillRect(chartLocationX,chartLocationY, Ch.displayWidth,Ch.displayHeight);
		}
		
		// The first subchart sets the plot width, so Ch.SC must not be empty.
		SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
		int plotHeight = Ch.displayHeight-Ch.border_bottom-Ch.border_top;
		
		if(justOutline==false)
		{

			g2.setColor(getPlotBackground());
			if(Ch.vertical)
			{
				// Width and height are one pixel larger so the fill reaches the edge lines from
				// drawAxisLines, whose right edge lies at border_left + Displaywidth + 1.
				g2.fillRect(Ch.border_left+chartLocationX, Ch.border_top+chartLocationY,
						(int)sc.Displaywidth+1,plotHeight+1);
				
				
				//	RENDERING TIME BANDS
				//	----------------------------------------|
				// bands are rendered BEHIND all axis rendering
				if(xl.timeBandDesc.getRenderInForeground() == false)
					renderTimeBands(g2);
				//	----------------------------------------|
						
				
				if(colorBands)
				{
					int x=0, y=0, width=0, height=0;
					for(int i=0; i<sc.plotNumBandDesc.size() ;i++)
					{
						NumBandDesc band = (NumBandDesc) sc.plotNumBandDesc.elementAt(i);

						g2.setColor(band.getColor());
						double y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax-sc.YAxis1.yAxisMet.Ymin;
						double low;
						double high;
						int lowInt;
						int highInt;
						int bandType = band.getBandType();
						
						switch(bandType) 
						{
							case NumBandDesc.BAND_LOW_HIGH:
								// band between low and high
								low = band.getLow();
								lowInt = ScaleYToPlotWindow(sc, low, y_coordinate_spread);		
								high = band.getHigh();
								highInt = ScaleYToPlotWindow(sc, high, y_coordinate_spread);		
								x = Ch.border_left+chartLocationX;
								y = highInt;
								width = (int)sc.Displaywidth+1;
								// Screen y grows downward, so the high value maps to the smaller y
								// and the band spans highInt down to lowInt.
								height=lowInt - highInt;
								g2.fillRect(x, y,width,height);
								break;
							case NumBandDesc.BAND_TOP_HIGH:
								// band from plot top down to high
								high = band.getHigh();
								highInt = ScaleYToPlotWindow(sc, high, y_coordinate_spread);
								x = Ch.border_left+chartLocationX;
								y = Ch.border_top+chartLocationY;
								width = (int)sc.Displaywidth+1;
								height = highInt - Ch.border_top + chartLocationY;
								g2.fillRect(x, y,width,height);
								break;
							case NumBandDesc.BAND_LOW_BOTTOM:
								// band from low down to plot bottom
								low = band.getLow();
								lowInt = ScaleYToPlotWindow(sc, low, y_coordinate_spread);		
								x = Ch.border_left + chartLocationX;
								y = lowInt;
								width = (int)sc.Displaywidth + 1;
								height = (int)sc.Displayheight + Ch.border_top - lowInt;							
								g2.fillRect(x, y,width,height);
								break;
						}//switch(bandType)

						switch(bandType) 
						{
							case NumBandDesc.BAND_LOW_HIGH:
							case NumBandDesc.BAND_TOP_HIGH:
							case NumBandDesc.BAND_LOW_BOTTOM:
								// Border 0 runs along the band's top edge and border 1 along its
								// bottom edge, inside the rectangle. Any other band type draws
								// neither fill nor borders.
								if(band.getBorderWidth(0) > 0)
								{
									g2.setColor(band.getBorderColor(0));
									g2.fillRect(x, y,width,band.getBorderWidth(0));
								}
								if(band.getBorderWidth(1) > 0)
								{									
									int border_height = band.getBorderWidth(1);
									g2.setColor(band.getBorderColor(1));
									g2.fillRect(x, y + height - border_height,width,border_height);
								}
								break;
						}//switch(bandType)
							
					}//for(int i=0;
			
				}//if(colorBand)
				
			}	
			else
			{
				g2.fillRect(sc.HLayout.labelXSpaceLeft+Ch.border_left-1, Ch.border_top,
						sc.HLayout.plotWidth+1,plotHeight);
			}
			
		}//if(justOutline==false)
	}

	
	private void renderTimeBandSides(Graphics2D g2)
	{
		if(AxisTimeBandHolder.AxisTimebands_v != null)
		{
			SideIconDesc sideIcons = UserTimeBand.getSideIconDesc();
			g2.setColor(xl.timeBandDesc.getColor());
			if(sideIcons != null)
			{
				int plotHeight = Ch.displayHeight-Ch.border_bottom-Ch.border_top;

				BevelRectIconDesc bl = sideIcons.getLeftBevelRectIconDesc();
				BevelRectIconDesc br = sideIcons.getRightBevelRectIconDesc();
	
				int width = sideIcons.getWidth();

				if(bl != null)
				{
					int xCorner0 = 0;
					int yCorner0  = Ch.border_top;
					int xCorner1 = Ch.border_left-sideIcons.getPadding();
					int yCorner1 = yCorner0+plotHeight+1;

					switch(sideIcons.getLeftBandAlignment())
					{
					// Alignments 0 and 2 push the icon against the plot side of the left margin.
					case SideIconDesc.ALIGNMENT_DEFAULT:
					case BevelRectIconDesc.ALIGNMENT_RIGHT:
						if((xCorner1 - xCorner0) > width)
							xCorner0 = xCorner1 - width;
						break;

					case BevelRectIconDesc.ALIGNMENT_CENTER:
						if((xCorner1 - xCorner0) > width)
						{
							int interval = xCorner1 - xCorner0;	// match border left interval
							int diff = interval - width;
							// With a 50-pixel margin and width 20, diff is 30 and the icon spans
							// 15 to 35.
							xCorner0 = diff/2;
							xCorner1 = xCorner0 + width;
						}
						break;

					case BevelRectIconDesc.ALIGNMENT_LEFT:
						// Alignment 3 pins the icon to the window edge. If it is no narrower than
						// the margin, it keeps the full margin.
						xCorner0 = 0;
						if(width < Ch.border_left)
							xCorner1 = width;
						break;
					}

					drawBevelRectIcon(g2,xCorner0,yCorner0,xCorner1,yCorner1,bl);

					if(AxisTimeBandHolder.genImageMapCoords == true)
						AxisTimeBandHolder.copyImageMapRectSide(0,xCorner0,yCorner0,xCorner1,yCorner1);

				}

				if(br != null)
				{
					// The right icon's region begins padding pixels past the plot and runs to the
					// window edge. If width is not smaller than that region, the icon fills all of
					// it.
					int xCorner0 = Ch.displayWidth - Ch.border_right + sideIcons.getPadding();
					int yCorner0  = Ch.border_top;
					int xCorner1 = Ch.displayWidth;
					int yCorner1 = yCorner0+plotHeight+1;

					switch(sideIcons.getRightBandAlignment())
					{
					case SideIconDesc.ALIGNMENT_DEFAULT:
					case BevelRectIconDesc.ALIGNMENT_LEFT:
						if((xCorner1 - xCorner0) > width)
							xCorner1 = xCorner0 + width;
						break;

					case BevelRectIconDesc.ALIGNMENT_CENTER:
						if((xCorner1 - xCorner0) > width)
						{
							int interval = xCorner1 - xCorner0;	// match border right interval
							int diff = interval - width;
							// The right icon is centered the same way, measuring from the window
							// edge.
							xCorner1 = Ch.displayWidth - diff/2;
							xCorner0 = xCorner1 - width;
						}
						break;

					case BevelRectIconDesc.ALIGNMENT_RIGHT:
						if((xCorner1 - xCorner0) > width)
							xCorner0 = xCorner1 - width;
						break;
					}
					
					drawBevelRectIcon(g2,xCorner0,yCorner0,xCorner1,yCorner1,br);

					if(AxisTimeBandHolder.genImageMapCoords == true)
						AxisTimeBandHolder.copyImageMapRectSide(1,xCorner0,yCorner0,xCorner1,yCorner1);

				}
			}

		}//if(AxisTimeBandHolder.AxisTimebands_v != null)
	}
	
	private void renderTimeBands(Graphics2D g2)
	{
		int plotHeight = Ch.displayHeight-Ch.border_bottom-Ch.border_top;

		if(AxisTimeBandHolder.AxisTimebands_v != null)
		{
			boolean	enableSVG = svgChartGraphics.getEnableSVG();
			if(enableSVG)
				svgChartGraphics.startGroup("cb_timeband");  /* time band groups */
			
			TimeIntervalVisualDesc[] timeIVD = UserTimeBand.getTimeBandIntervalsVisual();
			g2.setColor(xl.timeBandDesc.getColor());

			// AxisTimebands_int holds start/end x pairs, so its length must be even. Pair r/2
			// selects the matching entry of timeIVD and the image-map slot, so timeIVD, when set,
			// needs at least length/2 entries.
			for(int r = 0; r < AxisTimeBandHolder.AxisTimebands_int.length;r+=2)
			{
					int xCorner0 = AxisTimeBandHolder.AxisTimebands_int[r];
					int yCorner0  = Ch.border_top;
					int xCorner1 = AxisTimeBandHolder.AxisTimebands_int[r+1];
					int yCorner1 = yCorner0+plotHeight+1;

					// drawBevelRectIcon changes the color, so it is restored before each band.
					g2.setColor(xl.timeBandDesc.getColor());	// reset color back to time band color
					
					BevelRectIconDesc brIcon = null;
					if(timeIVD != null && timeIVD[r/2] != null)
						brIcon = timeIVD[r/2].getBevelRectIconDesc();

					drawBevelRectIcon(g2,xCorner0,yCorner0,xCorner1,yCorner1,brIcon);
				
				if(AxisTimeBandHolder.genImageMapCoords == true)
					AxisTimeBandHolder.copyImageMapRect((r/2),xCorner0,yCorner0,xCorner1,yCorner1);
				
			}//for(int r = 0;r < AxisTimeBandHolder.AxisTimebands_int.length;r+=2)

			if(svgChartGraphics.getEnableSVG())
				svgChartGraphics.endGroup();  /* end time band groups */
		
		}//if(AxisTimeBandHolder.AxisTimebands_v != null)

	}

	
	
	private void drawBevelRectIcon(Graphics2D g2,
			int xCorner0, int yCorner0, int xCorner1, int yCorner1, BevelRectIconDesc brIcon)
	{
		BevelDesc bevelD = null;
		FillEdgeDesc fillEdgeD = null;
		BufferedImage icon = null;
		
		if(brIcon != null)
		{
			bevelD = brIcon.getBevelDesc();
			fillEdgeD = brIcon.getFillEdgeDesc();
			icon = brIcon.getIcon();
		}
				
		// Without a bevel, the rectangle is filled with the fill-edge color if one is given,
		// otherwise with the current color.
		if(bevelD == null)
		{
			if(fillEdgeD != null)
				g2.setColor(fillEdgeD.getColor());
			g2.fillRect(xCorner0, yCorner0, xCorner1-xCorner0, yCorner1-yCorner0);
			if(fillEdgeD != null)
				drawFilledEdge(g2, fillEdgeD, xCorner0, yCorner0, xCorner1, yCorner1);
		}
		else
		{
			g2.setColor(bevelD.getBaseColor());
			drawBevel(g2, bevelD, xCorner0, yCorner0, xCorner1, yCorner1);
		}
		
		if(icon != null)
		{
			// draw optional icon image with respect to time band rectangle
			int imageWidth = icon.getWidth();
			int imageHeight = icon.getHeight();
			int bandWidth = xCorner1 - xCorner0;
			int bandHeight = yCorner1 - yCorner0;
			
			int x = xCorner0;
			switch(brIcon.getIconAlignment())
			{
			case BevelRectIconDesc.ALIGNMENT_CENTER:
				// centered
				if(imageWidth < bandWidth)
					x += (bandWidth - imageWidth)/2;
				break;
			case BevelRectIconDesc.ALIGNMENT_RIGHT:
				// right aligned
				x = xCorner1 - imageWidth;
				break;
			}

			int y = yCorner0;
			// Images are always centered vertically when shorter than the band. A taller image
			// starts at the top.
			if(imageHeight < bandHeight)
				y += (bandHeight - imageHeight)/2;
			
			g2.drawImage(icon, null, x, y);

		}

	}
	
	//------------------------------------------------------------------------------|
	protected void drawAxisLines(Graphics2D g2)
	{
		int plotHeight = Ch.displayHeight-Ch.border_bottom-Ch.border_top;

		// determine overall height of all subcharts
		int	all_subcharts_height = 0;
		for(int k=0; k<Ch.SC.size(); k++)
		{
			SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
			all_subcharts_height += sc.Displayheight;
		}
		
		int totalSeparatorHeight = Ch.subchartSeparatorHeight*(Ch.SC.size()-1);
		all_subcharts_height += totalSeparatorHeight;
		
		g2.setStroke(DefaultStroke);
		g2.setColor(getPlotEdgeColor());

		SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
		
		int xLeft, yTop, yBottom, xRight;
		if(Ch.vertical)
		{
			// One pixel left of the plot fill, so the edge frames the fill without covering it.
			xLeft = Ch.border_left-1;
			yTop = Ch.border_top;
			// Spans every subchart plus the n-1 separators. Three subcharts 100 high with 10-pixel
			// separators give 320.
			yBottom = Ch.border_top+all_subcharts_height;
			xRight = xLeft+(int)sc.Displaywidth+2;
		}
		else
		{
			// horizontal
			xLeft = sc.HLayout.labelXSpaceLeft+Ch.border_left;
			yTop = Ch.border_top;
			yBottom = Ch.border_top+plotHeight;
			xRight = xLeft+sc.HLayout.plotWidth;
		}
		
		// Skipped when the edge color is null or is the same Color instance as the background.
		if( getPlotEdgeColor() != null && getPlotEdgeColor() != getBackground())
		{
			if(svgChartGraphics.getEnableSVG())
				svgChartGraphics.startGroup("cb_plotedge");  // object group: plot edge
			g2.drawLine(xLeft,yBottom,xLeft,yTop);
			g2.drawLine(xLeft,yBottom,xRight,yBottom);
			g2.drawLine(xRight,yBottom,xRight,yTop);
			g2.drawLine(xLeft,yTop,xRight,yTop);
			// end object group: plot edge
			if(svgChartGraphics.getEnableSVG())
				svgChartGraphics.endGroup();
		}
		
		if(Ch.axisChartStyle.getEnableAxisLines())
		{
			if(svgChartGraphics.getEnableSVG())
				svgChartGraphics.startGroup("cb_axisline");  // object group: axis lines
			
			// Axis lines are drawn after the edge, so the bottom and left edges take
			// PlotAxisLineColor.
			g2.setColor(PlotAxisLineColor);
			g2.drawLine(xLeft,yBottom,xRight,yBottom);
			g2.drawLine(xLeft,yBottom,xLeft,yTop);
			
			// end object group: axis lines
			if(svgChartGraphics.getEnableSVG())
				svgChartGraphics.endGroup();
		}
	}
	
	//------------------------------------------------------------------------------|
	
	protected void alignLegendFootnote(Graphics2D g2)
	{
		//	check for legend inside chart disabled 
		if(L2.getLegendDesc().getLegendInside() == false)
		{
			int alignment = L2.getLegendDesc().getLegendAlignment();
			switch (alignment)
			{
				case LegendDesc.EAST:
				case LegendDesc.EASTBASELINE:
					L2.setLegendOffsetXInternal(-1);
					break;
				
				case LegendDesc.SOUTH:
					// check if collision with footnote/invariant level
					
					int footnoteWidth = 0;
					if(super.getFootnote().getText() != "")
					{
						getFootnote().setFontMetrics(g2);
						int footnoteAlignment = super.getFootnote().getAlignment();
						
						// approximate the horizontal extent of the footnote per alignment
						int footWidth = super.getFootnote().getStringWidth() + 
								getFootnote().getFontMetrics().stringWidth("#");
						switch(footnoteAlignment)
						{
						case 0:
							footnoteWidth = footWidth;
							break;
						case 1:
							footnoteWidth = Ch.displayWidth/2 + footWidth/2;
							break;
						case 2:
							footnoteWidth = Ch.displayWidth;
							break;
						case 4:
							footnoteWidth = Ch.displayWidth/2 + footWidth/2;
							break;
						}
					}
					
					int XPositionOfBottomInvariantLabel = xl.getLastLevelXPosition(g2,getXScaleConstant());
					
					int xtemp = footnoteWidth;
					
					// The invariant-label extent only counts when there is no X axis title.
					if(AxisT.titleDescX.getTitle().length() == 0 && 
							XPositionOfBottomInvariantLabel > footnoteWidth)
						xtemp = XPositionOfBottomInvariantLabel;

					// Space to the right of both the footnote and the bottom labels.
					int	availableWidth = Ch.displayWidth-xtemp;
					
					int	numCols = countLegendColumns(availableWidth);
					L2.setLegendColumns(numCols);
					
					L2.setLegendOffsetYInternal(-1);
					
					// figure out if legend can be drawn somewhere between
					// invariant-axis-labels and footnote-text do so if true:
					
					boolean placeAbove = false;					
					if(xtemp > 0)
					{
						// get available space
						int	legWidth = L2.getLegendWidth();
						int	xLegendStart = (Ch.displayWidth/2) - (legWidth/2);
						if(super.getFootnote().getText() != "")
						{ // footnote available
							if(availableWidth <= legWidth)
							{ // not enough space, legend too wide
								placeAbove = true;
							}
							// check for overlap risk
							int	th = 0;
							// th is the number of text lines the legend may sit beside: the
							// footnote lines plus one for the invariant label row.
							th = super.getFootnote().getLineCount();
							if(XPositionOfBottomInvariantLabel > 0)
								th++;
							int currentRowCount = L2.getRowCeilProjected(numCols);
							int columnWidth = L2.getLegendColumnWidth();
							// The legend moves above the footnote when it needs more rows than
							// that and two columns fit in the window.
							if(currentRowCount > th && (columnWidth*2 < Ch.displayWidth))
							{
								placeAbove = true;
							}
							if(placeAbove)
							{	
								// Recomputed against the space right of the invariant labels, less
								// InvPad.
								availableWidth = Ch.displayWidth-XPositionOfBottomInvariantLabel-InvPad;
								numCols = countLegendColumns(availableWidth);
								L2.setLegendColumns(numCols);
								currentRowCount = L2.getRowCeilProjected(numCols);
								legWidth = L2.getLegendWidth();
								xLegendStart = (Ch.displayWidth/2)-(legWidth/2);
								Ch.southLegendRows = currentRowCount;
																	
								if(xLegendStart < XPositionOfBottomInvariantLabel)
									L2.setLegendOffsetXInternal(XPositionOfBottomInvariantLabel/2);
	
							}
							else
							{
								//	place it somewhere between invariant-axis-
								//	labels and the bottom of the footnote-text
								if(xLegendStart<footnoteWidth)
									L2.setLegendOffsetXInternal(footnoteWidth/2);
							}//else // placeAbove
							
						}//if(super.getFootnote().getText() != "")
						else
						{ // no footnote	
							if(availableWidth < legWidth)
							{
								availableWidth = Ch.displayWidth;
								numCols = countLegendColumns(availableWidth);
								L2.setLegendColumns(numCols);
								L2.getRowCeilProjected(numCols);
								L2.setLegendOffsetXInternal(0);
							}
							else if(AxisT.titleDescX.getTitle().length() == 0)
							{ // No X axis title
								if(xLegendStart < XPositionOfBottomInvariantLabel )
								{
									L2.setLegendOffsetXInternal(XPositionOfBottomInvariantLabel/2 - Ch.border_left/2);
								}
							}
						}//else no footnote
					}//if(xtemp > 0)
				break;
			}
		}//if(L2.getLegendDesc().getLegendInside() == false)
	}


	/**
	 * Padding kept between the invariant labels and a legend placed above the footnote.
	 */
	int	InvPad = 0;





  





  protected void legendHeuristics(Graphics2D g2) {
    int LA = L2.getLegendDesc().getLegendAlignment();

    if ( (Ch.vertical == false) && (Ch.containsStackedBar == false) &&
         (Ch.containsBarType == true) ) {
      L2.setLegendOrderReverse();
    }
    // Vertical stacked bars and cumulative areas reverse the legend order whether the legend is
    // inside or outside.
    if ( (Ch.vertical == true) &&
         ( (Ch.containsStackedBar == true) || (Ch.containsAreaCume == true)) ) {
      if ((L2.getLegendDesc().getLegendInside() == false)) {
        L2.setLegendOrderReverse();
      } else {
        L2.setLegendOrderReverse();
      }
    }
    if (L2.getLegendDesc().getLegendInside() == false) {
      L2.resetLegendReduce();
      LA = L2.getLegendDesc().getLegendAlignment();
      double displayWidth, legMaxHeight;

      switch (LA) {
        case LegendDesc.EAST:
        case LegendDesc.EASTBASELINE:
          // Available width is the display width less the left border and the default right
          // border. For example, 600 - (50 + 10) = 540, and a max fraction of 0.25 allows a legend
          // 135 wide.
          displayWidth = (Ch.displayWidth - (Ch.border_left + border_right_default));
          double LW1 = L2.getLegendWidth();
          double legWidthMax = displayWidth * L2.getLegendDesc().getLegendMaxWidthFraction();
          // if legend doesn't fit, reduce it in size
          if (LW1 > legWidthMax) {
            boolean reduce = L2.setLegendReduceWidth( (int) legWidthMax);
            if (reduce == false) {
              // An internal disable skips the alignment handling below and the outside legend
              // drawing in drawBuffer.
              L2.setLegendDisableInternal();
            }
          }
          break;
        default:
          break;
      }

      if (L2.getLegendDisableInternal() == false) {
        switch (LA) {
          case LegendDesc.EAST:
            displayWidth = (Ch.displayWidth - (Ch.border_left + border_right_default));
            double LW = L2.getLegendWidth();
            double legW = displayWidth * L2.getLegendDesc().getLegendMaxWidthFraction();
            if (LW > legW) {
              boolean reduce = L2.setLegendReduceWidth( (int) legW);
              if (reduce == false) {
                L2.setLegendDisableInternal();
              }
            } else {
              // The legend fits across, so its height is limited to the display height below the
              // title. When elements had to be dropped, the legend moves down by half the title
              // space. For example, a title 20 high with border_top_extra 4 gives a space of 24
              // and an offset of 12.
              int title_space = 0;
              super.getTitle().setFontMetrics(g2);
              if (super.getTitle().getText() != "") {
                super.getTitle().setFontMetrics(g2);
                title_space = super.getTitle().getHeight() + Ch.border_top_extra;
              }
              legMaxHeight = Ch.displayHeight - title_space;
              L2.setLegendMaxHeight( (int) Math.round(legMaxHeight));
              boolean reduced = L2.reduceLegendElements();
              if (reduced == true) {
                L2.setLegendOffsetYInternal(title_space / 2);
              }
            }
            break;
          case LegendDesc.SOUTH:
            // The bottom border is derived before use, because the height limit below subtracts
            // Ch.border_bottom.
            if (Ch.vertical && !super.isBorderBottomSet()) {
              deriveBorderBottomXL(g2, false);
            }
            int title_space = 0;
            if (super.getTitle().getText() != "") {
              super.getTitle().setFontMetrics(g2);
              title_space = super.getTitle().getHeight() + Ch.border_top_extra;
            }
            if (super.getSubtitle().getText() != "") {
              super.getSubtitle().setFontMetrics(g2);
              title_space += super.getSubtitle().getHeight();
            }
            // The title and subtitle are both excluded, then the max height fraction is applied.
            // For example, (400 - 60 - 40) * 0.5 = 150.
            legMaxHeight = Ch.displayHeight - Ch.border_bottom - title_space;
            double legHeightMax = legMaxHeight * L2.getLegendDesc().getLegendMaxHeightFraction();
            L2.setLegendMaxHeight( (int) Math.round(legHeightMax));
            L2.reduceLegendElements();
            break;
          case LegendDesc.EASTBASELINE:
            if (Ch.vertical && !super.isBorderBottomSet()) {
              deriveBorderBottomXL(g2, false);
            }
            super.getTitle().setFontMetrics(g2);
            title_space = 0;
            if (super.getTitle().getText() != "") {
              super.getTitle().setFontMetrics(g2);
              title_space = super.getTitle().getHeight() + Ch.border_top_extra;
            }
            // Unlike alignment 4, the subtitle is not subtracted and no fraction is applied.
            legMaxHeight = Ch.displayHeight - Ch.border_bottom - title_space;
            L2.setLegendMaxHeight( (int) Math.round(legMaxHeight));
            L2.reduceLegendElements();
            break;
          default:
            break;
        } // end of switch
      } // end of if
    }
  }

  /**
   * For horizontal bar chart layout. If point labels are on, pads the bar
   * by a third of the point label font height so that the point label and
   * bar readily associate; then computes the label widths and the plot width.
   */
  protected void initHBarLayout(Graphics2D g2) {
    if (Ch.vertical == false) {
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
      if (sc.containsPointLabels == true) {
        for (int s = 0; s < sc.plotLineDes.size(); s++) {
          LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
          if (line.pointLabelsOn == true) {
            // Only the first series with point labels on sets the pad; a font height of 12 gives
            // 4. If no series has labels on, the pad keeps its previous value.
            sc.HLayout.padCharWidthPointLabels = line.getFontHeight() / 3;
            break;
          }
        }
      } else {
        sc.HLayout.padCharWidthPointLabels = 0;
      }
      computeMaxLabelWidthHBar(g2);
      assignLabelXSpaceLeftHBar();
      setPlotWidthHBar(sc);
    }
  }

  protected void adjustInsideLegendAlignment() throws ChartException {
    int LA = L2.getLegendDesc().getLegendAlignment();

    if (L2.getLegendDesc().getLegendInside() == true) {
      L2.resetLegendReduce();
      switch (LA) {
        case LegendDesc.EAST:
          // Inside legends at alignments 3, 5 and 8 are nudged one pixel right, and at 6 and 9 one
          // pixel left.
          L2.setLegendOffsetXInternal(1);
          break;
        case LegendDesc.SOUTHEAST:
          L2.setLegendOffsetXInternal(1);
          break;
        case LegendDesc.SOUTHWEST:
          L2.setLegendOffsetXInternal( -1);
          break;
        case LegendDesc.NORTHEAST:
          L2.setLegendOffsetXInternal(1);
          break;
        case LegendDesc.NORTHWEST:
          L2.setLegendOffsetXInternal( -1);
          break;
        default:
          break;
      }

      double legHeightMax = SubCh.Displayheight * L2.getLegendDesc().getLegendMaxHeightFraction();
      L2.setLegendMaxHeight( (int) Math.round(legHeightMax));
      L2.reduceLegendElements();
    }
    // Alignment is reset for outside legends as well.
    L2.resetLegendAlignment();
  }


  protected void createSpaceForAnnotations (Graphics2D g2) throws ChartException {
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    if (AnnoExist == true) { //provide extra space above plot
      int extraSpace = 0;
      // Annotations are only measured here; passing true draws them later. A nonzero result
      // becomes the extra top border, and scaling is redone so the plot shrinks to make room.
      extraSpace = drawAnnotations(g2, sc, false);
      // if there is space above the plot outline, then it is allocated,
      // else leave it alone
      if (extraSpace != 0) {
        Ch.border_top_extra = extraSpace;
        ScaleAll2(g2);
        ScaleAll3(g2);
      }
    }
  }

  /**
   * If chart orientation is vertical and this is a multi-plot, fill a
   * rectangle between each subchart so that y axis labels don't overlap.
   * Should be called before drawing the tickmarks and plot! The height of this
   * rectangle is the subchart separator height.
   */
  protected void drawSubchartSeparator(Graphics2D g2) {
    if (Ch.vertical) {
      SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
      int x, y, width, height;
      // Starting at 1 leaves no separator above the first subchart. Each band ends at the
      // subchart's top. For example, border_top 30, YOrigin 200 and height 10 give y 220, with
      // edge lines on rows 220 and 229.
      for (int k = 1; k < Ch.SC.size(); k++) {
        sc = (SubChartDescription)Ch.SC.elementAt(k);
        if (subChartBoundaryColorSet == false)
          g2.setColor(super.getBackground());
        else
          g2.setColor(SubChartBoundaryColor);
        x = sc. XOrigin + Ch.border_left;
        y = Ch.border_top + sc.YOrigin - Ch.subchartSeparatorHeight;
        width = (int)sc.Displaywidth + 1;
        height = Ch.subchartSeparatorHeight;
        g2.fillRect(x, y, width, height);
        //edge color
        if (subChartBoundaryEdgeColorSet == false)
          g2.setColor(super.getBackground());
        else {
          g2.setColor(SubChartBoundaryEdgeColor);
          g2.drawLine(x, y, x + width, y);
          g2.drawLine(x, y + height - 1, x + width, y + height - 1);
        }
      }
    }
  }

  protected void drawHorizontalGridLines(Graphics2D g2, boolean vertical) {
    if (vertical) {
      boolean firstSubChart = true; //to draw top horizontal line
      boolean lastSubChart = false; //to draw bottom horizontal line
      // When the plot edge uses the background colour, the first subchart is not asked for a top
      // line.
      if (PlotEdgeColor == getBackground())
        firstSubChart = false;
      for (int k = 0; k < Ch.SC.size(); k++) {
        if (k > 0)
          firstSubChart = false;
        if (k == Ch.SC.size() - 1)
          lastSubChart = true;
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
        sc.YAxis1.yg.drawBuffer(g2, svgChartGraphics, Ch.border_left + sc.XOrigin, (int)sc.Displaywidth, Ch.border_top + sc.YOrigin,
                                (int) sc.Displayheight, sc.YAxis1.StretchY.vgrid_y,
                                sc.YAxis1.StretchY.vgrid_y_raster, DefaultStroke, DashedStroke,
                                DashedStroke2, firstSubChart, lastSubChart);
      }
    } else { //no multiple ticks on chart, so only draw this for first subchart
      // Horizontal charts share one value axis, so only subchart 0 is drawn.
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
      sc.YAxis1.yg.drawBufferHorizontal(g2, svgChartGraphics, Ch.border_top, (int) sc.Displayheight, 
        sc.YAxis1.StretchY.vgrid_y, sc.YAxis1.StretchY.vgrid_y_raster, 
        DefaultStroke, DashedStroke);
    }
    if (Ch.continuousNumXAxis == true) {
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
      Ch.NumXAxis.yg.drawBufferHorizontal(g2, svgChartGraphics, Ch.border_top, (int) sc.Displayheight,
                    Ch.NumXAxis.StretchY.vgrid_y, Ch.NumXAxis.StretchY.vgrid_y_raster, DefaultStroke, DashedStroke);
    }
  }

  protected void initChartLayoutAttributes() {
    L2.setLegendEnableInternal();
    Ch.border_top_extra = 0;
    Ch.southLegendRows = 0;
    Ch.containsMultiplePosNegHBars = false;
  }

  protected void initXL() {
    xl.initChDesc(Ch);
    xl.initxval_int(xval_int);
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    xl.init_x_coordinate_spread(sc.x_coordinate_spread);
    // The sizes are handed over as primitive values. If sc is later resized, xl keeps these
    // numbers until initXL runs again.
    xl.init_sc_widthheight(sc.Displaywidth, sc.Displayheight);
    xl.init_FreqDim(FreqDim);
    xl.init_Cal(C);
  }

  protected void checkDrawBufferErrors(Graphics2D g2, String fcn) throws ChartException {
    if (g2 == null) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-105"));
    }
    // The x data check runs only when the size is nonzero. It requires timestamps, x labels or a
    // continuous numeric x axis.
    if ( (getHeight() == 0) || (getWidth() == 0)) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-104"));
    } else if ( (Ch.containsTStamps == false) && (Ch.containsXLabels == false)
               && (Ch.continuousNumXAxis == false)) {
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-142"));
    }
  }


  boolean DrawBufferCalled = false;
  public void drawBuffer(Graphics2D g2) throws ChartException {
    boolean debug = false;
    String fcn = "drawBuffer()";

    // With SVG enabled, every later call draws through svgChartGraphics, which forwards to the
    // given buffer.
    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.setGraphicsBuffer(g2);
      g2 = svgChartGraphics;
    }

    if (debug == true) {
      System.out.println();
      System.out.println(fcn);
    }

    // Per-draw state is reset first so that a legend disabled, or a top border enlarged by
    // annotations, in an earlier call does not carry into this one.
    initChartLayoutAttributes();
    checkDrawBufferErrors(g2, fcn);
    
    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.clearSVG();
    }
    
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    // A chart with no series in the first subchart is an error.
    if (sc.plotLineDes.size() <= 0) {
      System.out.println("no y values!");
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-143"));
    }

    DrawBufferCalled = false;
    boolean test = false;
    getFMetrics(g2);

    if ( (Ch.seriesColors != null) && (Ch.seriesColors.length > 0)) {
      assignSeriesColorPalette();
    }
    determineDrawOutsideLegend();
    setDefaultDescriptors();

    // RHOriginal stays null when chart-level hints were installed.
    RenderingHints RHOriginal = null;

    if (isSetRenderingHintsChart() == true) {
      g2.setRenderingHints(super.getRenderingHintsChart());
    } else {
      RHOriginal = g2.getRenderingHints();
    }

    // Layout runs in this order: spreads, horizontal bar layout, extents, first scaling, left
    // border and x labels. Legend sizing and ScaleAll2/ScaleAll3 come after it, and annotation
    // space last because it can rerun the scaling.
    ComputeSpreads();
    initHBarLayout(g2);
    checkExtents(g2);
    ScaleAll1(g2);
    estimateLeftBorder(g2); 
    initXL();
    generateXAxisLabels(g2); 

    alignLegendFootnote(g2);
      legendHeuristics(g2);
    ScaleAll2(g2);
    ScaleAll3(g2);
    createSpaceForAnnotations(g2);

    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.startGroup("cb_background");
    }
    
    drawChartBackground(g2, false, false);

    adjustInsideLegendAlignment();
    drawSubchartSeparator(g2);
    drawHorizontalGridLines(g2, Ch.vertical);

    // The x grid is drawn here with the background, using the label flag false; the labels follow
    // later.
    if ( (Ch.vertical == true) && (Ch.TStampsCount != 0)) {
      xl.drawBuffer(g2, svgChartGraphics, false, UserXGrid, DefaultStroke, DashedStroke, DashedStroke2); //draws x grid lines
    }
    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.endGroup();
    }

    int maxLines = 0;
    maxLines = drawChartGraphics(g2, RHOriginal);
    
    // Foreground time bands are drawn after the series so that they overlay them.
    if (xl.timeBandDesc.getRenderInForeground() == true) {
      renderTimeBands(g2);
    }
    drawInteriorLegend(g2, maxLines);

    g2.setStroke(DefaultStroke);

    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.startGroup("cb_frameoutline");
    }
    
    drawOutsideFrame(g2);
    renderTimeBandSides(g2);

    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.endGroup();
    }

    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.startGroup("cb_plotoutline");
    }
    drawPlotOutline(g2);
    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.endGroup();
    }

    drawAxisLines(g2);

    g2.setColor(foreground);

    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.startGroup("cb_titles");
    }
    drawTitlesAndFootnotes(g2);
    if (svgChartGraphics.getEnableSVG() == true) {
      svgChartGraphics.endGroup();
    }

    if (Ch.vertical && Ch.continuousNumXAxis == true) {
      drawNumXAxisLabels(g2);
    }

    drawXAxisLabels(g2,sc.x_coordinate_spread,(int)sc.Displaywidth);

    if (Ch.vertical)
      drawYAxisLabels(g2);
    else
      drawYAxisLabelsHorizontal(g2);
    drawAxisTitles(g2);
    drawAnnotations(g2, sc, true);
    drawPopups(g2);

    if ( (DrawOutsideLegend == true) &&
         (L2.getLegendDesc().getLegendDisable() == false) &&
         (L2.getLegendDisableInternal() == false)) {   
      L2.drawLegendBuffer(g2, svgChartGraphics, Ch.genImageMapCoords);
    } 
    // TimeAxisCont must be set whenever timestamps or a continuous time axis exist.
    if (((Ch.TStampsCount != 0) || (Ch.continuousTimeXAxis == true))
         && (svgChartGraphics.getEnableSVG() == true)) {
      svgChartGraphics.drawRectInvisible("timeaxisdimensions", 0, 0, 
        TimeAxisCont.xAxisStartMillis, TimeAxisCont.xAxisEndMillis);
    }
  }

  /**
   * No layout happens here; only series and an inside legend are drawn with the current hints.
   */
  public void drawPlotWindow(Graphics2D g2) throws ChartException {
    int maxLines = drawChartGraphics(g2, g2.getRenderingHints());
    drawInteriorLegend(g2, maxLines);
  }
   
  protected void drawXAxisLabels(Graphics2D g2, double x_coordinate_spread, int plotWidth) {
    if (xl.timeAxisD.getDrawLabel() == false)
      return;

    if (Ch.vertical) {

      if (svgChartGraphics.getEnableSVG() == true) {
        svgChartGraphics.startGroup("cb_xaxis");
      }
      
      if (Ch.TStampsCount != 0) {
        xl.drawBuffer(g2, svgChartGraphics, true, UserXGrid,
                      DefaultStroke, DashedStroke, DashedStroke2);
      }  
      else if (Ch.labelXCount != 0) {
        StringLabel.paintXStringLabels(g2, svgChartGraphics,
                                       Ch, plotWidth, xval_int,
                                       sl.fontmet, sl.stringAxisD,
                                       x_coordinate_spread);
      }
      
      if (svgChartGraphics.getEnableSVG() == true) {
        svgChartGraphics.endGroup();
      }
      
    } 
  } // drawXAxisLabels()
 

 
  protected void drawPlotOutline(Graphics2D g2) {
    g2.setColor(super.getEdgeColor());
    if (super.getEdgeColor() != getBackground() ) {
      // Using size - 1 keeps the one-pixel outline on the last row and column; a 400x300 display
      // draws to (399, 299).
      int w = Ch.displayWidth - 1;
      int h = Ch.displayHeight - 1;
      g2.drawLine(0, 0, 0, h);
      g2.drawLine(0, 0, w, 0);
      g2.drawLine(0, h, w, h);
      g2.drawLine(w, 0, w, h);
    }
  }

  protected void drawAxisTitles(Graphics2D g2) {
    g2.setColor(Color.black);
    if (AxisT.titleDescX.getTitle().length() != 0) {
      int width = AxisT.XAxisTitleFontmet.stringWidth(AxisT.titleDescX.getTitle());
      int offset = 0;
      if (L2.getLegendDesc().getLegendInside() == false) {
        int la = L2.getLegendDesc().getLegendAlignment();
        switch (la) {
          case LegendDesc.EAST:
          case LegendDesc.EASTBASELINE:
            offset = L2.getLegendWidth();
            break;
          default:
            break;
        }
      }
      int y = Ch.displayHeight - Ch.border_bottom + AxisT.yOffset +
        AxisT.XAxisTitleFontmet.getHeight();
      // The x axis title is centred in the space right of the left border, less the legend width
      // for outside alignments 3 and 10. For example, displayWidth 600, border_left 60, legend 100
      // and a title 140 wide give x = 60 + 300 / 2 = 210.
      int x = Ch.border_left + (Ch.displayWidth - Ch.border_left - offset -
                                width) / 2;
      g2.setColor(AxisT.titleDescX.getColor());
      g2.setFont(AxisT.titleDescX.getFont());
      g2.drawString(AxisT.titleDescX.getTitle(), x, y);
    }

//rotated a quarter turn counter-clockwise, so the title reads from bottom to top
    if (AxisT.titleDescY.getTitle().length() != 0) {
      int titleWidth = AxisT.YAxisTitleFontmet.stringWidth(AxisT.titleDescY.getTitle());
      int plotHeight = Ch.displayHeight - Ch.border_bottom - Ch.border_top;
      int y;
      // The vertical title is centred on the plot height when it fits, otherwise on the whole
      // display height, otherwise it starts at the bottom edge. For example, with displayHeight
      // 400, border_bottom 50, border_top 30 and a title 120 wide, plotHeight is 320 and y is 250,
      // so the text spans 250 up to 130 around the plot centre of 190.
      if (titleWidth < plotHeight) {
        y = (Ch.displayHeight - Ch.border_bottom - (plotHeight - titleWidth) / 2);
      } else if (titleWidth < Ch.displayHeight) {
        y = (Ch.displayHeight - (Ch.displayHeight - titleWidth) / 2);
      } else {
        y = Ch.displayHeight;
      }
      int x = AxisT.YAxisTitleFontmet.getHeight();


      AffineTransform oldTransform = g2.getTransform();

      // Rotating about the drawing point (x, y) makes the string begin exactly there. With x set
      // to one font height, the rotated text stays clear of the left edge.
      g2.transform(AffineTransform.getRotateInstance( -Math.PI / 2, x, y));
      RenderingHints RHOriginal = g2.getRenderingHints();
      g2.setRenderingHints(RHLine);
      g2.setColor(AxisT.titleDescY.getColor());
      g2.setFont(AxisT.titleDescY.getFont());
      g2.drawString(AxisT.titleDescY.getTitle(), x, y);
        // Hints and transform are restored so that later drawing is neither antialiased by RHLine
        // nor rotated.
        g2.setRenderingHints(RHOriginal);
      g2.setTransform(oldTransform);
    }
  }

  /**
   * Draw internal linear graph title, subtitle and footnote
   */
  protected void drawTitlesAndFootnotes(Graphics2D g2) {
    super.getTitle().drawBuffer(g2);
    super.getSubtitle().drawBuffer(g2);
    super.getFootnote().drawBuffer(g2);
  }

  /**
   * If legend is inside, draw it.
   */
  protected void drawInteriorLegend(Graphics2D g2, int maxLines) {
    // An inside legend needs at least two series lines unless single-series display is enabled.
    if ( (L2.getLegendDesc().getLegendInside() == true) &&
            ((maxLines >= 2) || (L2.getLegendDesc().getLegendDisplaySingleSeries() == true)) &&
         (L2.getLegendDesc().getLegendDisable() == false) &&
         (L2.getLegendDisableInternal() == false)) {
      L2.drawLegendBuffer(g2, svgChartGraphics, Ch.genImageMapCoords);
    }
  }


    /**
     * Off-screen buffer that paint draws into; it stays null until the first paint with a non-zero
     * size.
     */
    BufferedImage BI = null;








    /**
     * Setting this makes the next paint rebuild BI at the current component size.
     */
    boolean SizeChanged = false;






    //
    // Draw all series of all sub charts
    //
    protected int drawChartGraphics(Graphics2D g2,
                                    RenderingHints RHOriginal) throws ChartException {

        // Draws every non-empty sub chart inside one SVG group when SVG output is on. Returns the
        // largest series count of any non-empty sub chart, or 0 if all are empty.
        if (svgChartGraphics.getEnableSVG()) { // SVG Document Structuring Convention => identify chart component 
            svgChartGraphics.startGroup("cb_coords");
        }

        int maxLines = 0;

        for (int k = 0; k < Ch.SC.size(); k++) {
            SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
            if (!sc.emptyYSeries) {

                // get stacked bar counts
                // get area cume counts
                int numBars = 0;
                int numBarsStacked = 0;
                int numAreaCumulative = 0;
                LineDescription line;
                for (int s = 0; s < sc.plotLineDes.size(); s++) {
                    line = (LineDescription) sc.plotLineDes.elementAt(s);
                    switch (line.lineType) {
                        case LineDescription.AREA_CUMULATIVE:
                            numAreaCumulative++;
                            break;
                        case LineDescription.BAR:
                            numBars++;
                            break;
                        case LineDescription.BAR_STACKED:
                            numBarsStacked++;
                            break;
                        default:
                    }
                }

                // get stacked bars and plot them 

                if (numBarsStacked > 1) {
                    LineDescription[] stackedBarLineArray =
                        getStackedBars(sc, LineDescription.BAR_STACKED,
                                       true);
                    if (!Ch.continuousXAxis())
                        PlotStackedBAR(g2, sc, xval_int, stackedBarLineArray,
                                       0, 0);
                    else
                        PlotStackedBARContinuous(g2, sc, stackedBarLineArray,
                                                 0, 0);
                }

                // get cumulative areas and plot them 

                if (numAreaCumulative > 0) {
                    LineDescription[] areaCumeLineArray =
                        getStackedBars(sc, LineDescription.AREA_CUMULATIVE,
                                       true);
                    if (!Ch.continuousXAxis()) {
                        // getStackedBars requires every cumulative area to be sub-frequency with
                        // matching timestamps once any one is. That lets the first series' x
                        // positions stand for the whole group.
                        if (areaCumeLineArray[0].subFrequency)
                            PlotAreaCume(g2, sc, areaCumeLineArray[0].xval_int,
                                         areaCumeLineArray);
                        else
                            PlotAreaCume(g2, sc, xval_int, areaCumeLineArray);
                    } else
                        PlotAreaCumeContinuous(g2, sc, areaCumeLineArray);
                }

                // first pass - paint lines, areas, bars and price series

                int BarIndex = 0;

                // maxLines counts series only in non-empty sub charts and is the method's result.
                if (sc.plotLineDes.size() > maxLines)
                    maxLines = sc.plotLineDes.size();

                // Antialiasing goes on for line, area and cumulative area series and back off for
                // bar and price series. The flag avoids resetting hints on every series, and at
                // the end of the sub chart it tells whether the hints need restoring.
                boolean line_rendering_hints_mode = false;

                for (int s = 0; s < sc.plotLineDes.size(); s++) {
                    line = (LineDescription) sc.plotLineDes.elementAt(s);

                    g2.setColor(line.color);

                    int delta = line.startDateIndex;
                    // A series that starts later than the shared axis reads a shifted window of
                    // xval_int. For example, startDateIndex 3 with 10 points copies
                    // xval_int[3..12] into xval_int_temp[0..9].
                    if (delta != 0)
                        for (int i = 0; i < line.num_points; i++)
                            xval_int_temp[i] = xval_int[i + delta];

                    // A sub-frequency series has its own x positions, which replace any window
                    // copied just above. Either way xval_int_temp must hold at least num_points
                    // entries, and a shifted window needs xval_int to hold num_points +
                    // startDateIndex entries.
                    if (line.subFrequency)
                        for (int i = 0; i < line.num_points; i++)
                            xval_int_temp[i] = line.xval_int[i];

                    if (Ch.vertical) {
                        switch (line.lineType) {
                            case LineDescription.CANDLESTICK:
                            case LineDescription.BAR_STACKED:
                            case LineDescription.OPENHILOCLOSE:
                            case LineDescription.HILOCLOSE:
                            case LineDescription.BAR:
                                // Restore the chart's own hints when set, otherwise the hints
                                // passed in by the caller.
                                if (line_rendering_hints_mode) {
                                    if (isSetRenderingHintsChart())
                                        g2.setRenderingHints(super.getRenderingHintsChart());

                                    else
                                        g2.setRenderingHints(RHOriginal);
                                }
                                line_rendering_hints_mode = false;
                                break;
                            case LineDescription.POINT:
                            case LineDescription.LINE:
                            case LineDescription.AREA:
                            case LineDescription.AREA_CUMULATIVE:
                                if (!line_rendering_hints_mode) {
                                    line_rendering_hints_mode = true;
                                    g2.setRenderingHints(RHLine);
                                }
                                break;
                            default:
                        }

                        g2.setStroke(DefaultStroke);

                        switch (line.lineType) {

                            case LineDescription.CANDLESTICK:
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotCandleStick(g2, sc, xval_int_temp,
                                                        line.yopen_int,
                                                        line.yhigh_int,
                                                        line.ylow_int,
                                                        line.yclose_int,
                                                        line);
                                    else
                                        PlotCandleStick(g2, sc, xval_int,
                                                        line.yopen_int,
                                                        line.yhigh_int,
                                                        line.ylow_int,
                                                        line.yclose_int, line);
                                } else
                                    PlotCandleStick(g2, sc, line.xval_cont_int,
                                                    line.yopen_int,
                                                    line.yhigh_int,
                                                    line.ylow_int,
                                                    line.yclose_int, line);
                                break;

                            // Cumulative areas were already drawn as a group before this pass.
                            case LineDescription.AREA_CUMULATIVE:
                                break;

                            case LineDescription.POINT:
                            case LineDescription.LINE:
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotLine(g2, sc, xval_int_temp,
                                                 line);
                                    else
                                        PlotLine(g2, sc, xval_int, line);
                                } else
                                    PlotLine(g2, sc, line.xval_cont_int,
                                             line);
                                break;

                            case LineDescription.AREA:
                                // The area is filled with color2 here. Its outline is drawn in
                                // color during the second pass, so outlines lie above every fill.
                                g2.setColor(line.color2);
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotArea(g2, sc, line,
                                                 xval_int_temp,
                                                 line.yval_int,
                                                 line.num_points,
                                                 line.width,
                                                 line.alphaArea);
                                    else
                                        PlotArea(g2, sc, line, xval_int,
                                                 line.yval_int, line.num_points,
                                                 line.width,
                                                 line.alphaArea);
                                } else
                                    PlotArea(g2, sc, line,
                                             line.xval_cont_int,
                                             line.yval_int,
                                             line.num_points,
                                             line.width,
                                             line.alphaArea);
                                break;

                            case LineDescription.BAR:
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotBar(g2, sc, xval_int_temp, line,
                                                BarIndex, numBars);
                                    else
                                        PlotBar(g2, sc, xval_int, line,
                                                BarIndex, numBars);
                                } else
                                    PlotBar(g2, sc, line.xval_cont_int, line,
                                            BarIndex, numBars);
                                // Each plain bar takes the next slot among the numBars
                                // side-by-side bars.
                                BarIndex++;
                                break;

                            case LineDescription.BAR_STACKED:
                                // Only a lone stacked bar reaches this point; groups of two or
                                // more were drawn before the first pass.
                                if (numBarsStacked <= 1) {
                                    if (!Ch.continuousXAxis()) {
                                        if (delta != 0 || line.subFrequency)
                                            PlotBar(g2, sc, xval_int_temp,
                                                    line, BarIndex, 0);
                                        else
                                            PlotBar(g2, sc, xval_int, line,
                                                    BarIndex, 0);
                                    } else
                                        PlotBar(g2, sc, line.xval_cont_int,
                                                line, BarIndex, numBars);
                                }
                                break;

                            case LineDescription.HILOCLOSE:
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotHILOCLOSE(g2, sc, xval_int_temp,
                                                      line.yhigh_int,
                                                      line.ylow_int,
                                                      line.yclose_int,
                                                      line);
                                    else
                                        PlotHILOCLOSE(g2, sc, xval_int,
                                                      line.yhigh_int,
                                                      line.ylow_int,
                                                      line.yclose_int, line);
                                } else
                                    PlotHILOCLOSE(g2, sc, line.xval_cont_int,
                                                  line.yhigh_int,
                                                  line.ylow_int,
                                                  line.yclose_int, line);
                                break;

                            case LineDescription.OPENHILOCLOSE:
                                if (!Ch.continuousXAxis()) {
                                    if (delta != 0 || line.subFrequency)
                                        PlotOPENHILOCLOSE(g2, sc, xval_int_temp,
                                                          line.yopen_int,
                                                          line.yhigh_int,
                                                          line.ylow_int,
                                                          line.yclose_int,
                                                          line);
                                    else
                                        PlotOPENHILOCLOSE(g2, sc, xval_int,
                                                          line.yopen_int,
                                                          line.yhigh_int,
                                                          line.ylow_int,
                                                          line.yclose_int,
                                                          line);
                                } else
                                    PlotOPENHILOCLOSE(g2, sc, line.xval_cont_int,
                                                      line.yopen_int,
                                                      line.yhigh_int,
                                                      line.ylow_int,
                                                      line.yclose_int,
                                                      line);
                                break;
                            default:
                                System.out.println(" Chart Error: lineType invalid " +
                                                   line.lineType);
                        } // switch    
                    } else {

                        // Horizontally only bars are drawn, and their x positions come from
                        // xval_int or the copied window even on a continuous axis.
                        boolean shadowOnly;

                        // horizontal                   
                        switch (line.lineType) {

                            case LineDescription.BAR:
                            case LineDescription.BAR_STACKED:
                                if (numBarsStacked <= 1) {

                                    // draw shadow 
                                    if (line.barStyle == BarDesc.STYLE_DROP_SHADOW) {
                                        // In the first pass a horizontal bar with barStyle 1 gets
                                        // only its shadow. BarIndex advances for every bar either
                                        // way, so slots match those of the second pass.
                                        shadowOnly = true;
                                        if (delta != 0 || line.subFrequency)
                                            PlotBarHorizontal(g2, sc,
                                                              xval_int_temp,
                                                              line, BarIndex,
                                                              numBars,
                                                              shadowOnly);
                                        else
                                            PlotBarHorizontal(g2, sc, xval_int,
                                                              line, BarIndex,
                                                              numBars,
                                                              shadowOnly);

                                    }
                                    BarIndex++;
                                }
                                break;
                        } // switch
                        // horizontal  
                    }
                } // for

                // second pass - outlines over areas, then horizontal bars

                BarIndex = 0;

                // BarIndex restarts so each horizontal bar gets the same slot here as its shadow
                // got in the first pass. Shadows therefore stay under every bar.
                for (int s = 0; s < sc.plotLineDes.size(); s++) {
                    line = (LineDescription) sc.plotLineDes.elementAt(s);

                    int delta = line.startDateIndex;
                    if (delta != 0)
                        for (int i = 0; i < line.num_points; i++)
                            xval_int_temp[i] = xval_int[i + delta];

                    if (line.subFrequency)
                        for (int i = 0; i < line.num_points; i++)
                            xval_int_temp[i] = line.xval_int[i];

                    if (Ch.vertical) {

                        // When vertical, the second pass redraws only area series, as outlines
                        // over their fills.
                        if (line.lineType == LineDescription.AREA) {
                            if (!line_rendering_hints_mode) {
                                line_rendering_hints_mode = true;
                                g2.setRenderingHints(RHLine);

                            }
                            g2.setColor(line.color);
                            g2.setStroke(DefaultStroke);

                            switch (line.lineType) {

                                case LineDescription.AREA:
                                    g2.setColor(line.color);
                                    if (!Ch.continuousXAxis()) {
                                        if (delta != 0 || line.subFrequency)
                                            PlotLine(g2, sc, xval_int_temp,
                                                     line);
                                        else
                                            PlotLine(g2, sc, xval_int, line);
                                    } else
                                        PlotLine(g2, sc, line.xval_cont_int,
                                                 line);
                                    break;

                                default:
                                    System.out.println(" Chart Error: lineType invalid " +
                                                       line.lineType);
                            }
                        }
                    } else {

                        boolean shadowOnly;

                        switch (line.lineType) {

                            case LineDescription.BAR:
                            case LineDescription.BAR_STACKED:
                                if (numBarsStacked <= 1) {

                                    shadowOnly = false;
                                    if (delta != 0 || line.subFrequency)
                                        PlotBarHorizontal(g2, sc,
                                                          xval_int_temp, line,
                                                          BarIndex, numBars,
                                                          shadowOnly);
                                    else
                                        PlotBarHorizontal(g2, sc, xval_int,
                                                          line, BarIndex,
                                                          numBars, shadowOnly);
                                    BarIndex++;
                                }
                                break;
                        }
                    } // if vertical
                } // for

                // have the chart reset the rendering hints
                if (line_rendering_hints_mode) {
                    // Hints are restored at the end of each sub chart, so antialiasing never
                    // carries over to the next one.
                    if (isSetRenderingHintsChart())
                        g2.setRenderingHints(super.getRenderingHintsChart());

                    else
                        g2.setRenderingHints(RHOriginal);
                }

                // Image-map areas are collected per sub chart only when coordinates are requested.
                if (Ch.genImageMapCoords)
                    processAreaImap(sc);
            } // if
        } // for k

        if (svgChartGraphics.getEnableSVG()) {
            svgChartGraphics.endGroup();
        }
        return maxLines;
    }

    //
    // draw Y axis labels
    //
    protected void drawYAxisLabels(Graphics2D g2) {

        if (svgChartGraphics.getEnableSVG()) { // SVG Document Structuring Convention => identify chart component 
            svgChartGraphics.startGroup("cb_yaxis");
        }

        // The widest label on each side is found once and passed to every sub chart, so all sub
        // charts share the same label widths.
        int max_string_width_left = getMaxStringWidth(true);
        int max_string_width_right = getMaxStringWidth(false);

        for (int k = 0; k < Ch.SC.size(); k++) {
            SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

            // Label location 0 draws with the left width, 1 with the right width, and 2 draws
            // both.
            if (sc.YAxis1.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH ||
                sc.YAxis1.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_LEFT)
                sc.YAxis1.yl.drawBuffer(g2, svgChartGraphics, Ch, AxisT, sc.XOrigin,
                                        sc.YAxis1.StretchY.vgrid_y_raster,
                                        sc.YAxis1.StretchY.vgrid_yString,
                                        max_string_width_left);

            if (sc.YAxis1.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH ||
                sc.YAxis1.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_RIGHT)
                sc.YAxis1.yl.drawBuffer(g2, svgChartGraphics, Ch, AxisT, sc.XOrigin,
                                        sc.YAxis1.StretchY.vgrid_y_raster,
                                        sc.YAxis1.StretchY.vgrid_yString,
                                        max_string_width_right);

            // The second axis follows the same location rules.
            if (sc.dualAxis)   // right axis
                {
                if (sc.YAxis2.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH ||
                    sc.YAxis2.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_LEFT)
                    sc.YAxis2.yl.drawBuffer(g2, svgChartGraphics, Ch, AxisT,
                                            sc.XOrigin,
                                            sc.YAxis2.StretchY.vgrid_y_raster,
                                            sc.YAxis2.StretchY.vgrid_yString,
                                            max_string_width_left);

                if (sc.YAxis2.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH ||
                    sc.YAxis2.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_RIGHT)
                    sc.YAxis2.yl.drawBuffer(g2, svgChartGraphics, Ch, AxisT,
                                            sc.XOrigin,
                                            sc.YAxis2.StretchY.vgrid_y_raster,
                                            sc.YAxis2.StretchY.vgrid_yString,
                                            max_string_width_right);
            }
        }
        if (svgChartGraphics.getEnableSVG()) {
            svgChartGraphics.endGroup();
        }
    }

    //
    // Draw Num Axis
    //
    protected void drawNumXAxisLabels(Graphics2D g2) {

        if (svgChartGraphics.getEnableSVG()) { // SVG Document Structuring Convention => identify chart component 
            svgChartGraphics.startGroup("cb_xlabels");
        }
        // Only the first sub chart supplies the baseline for the numeric x labels.
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

        Ch.NumXAxis.yl.drawBufferHorizontal(g2, svgChartGraphics, Ch, getYBaselineInt(sc),
                                            Ch.NumXAxis.StretchY.vgrid_y,
                                            Ch.NumXAxis.StretchY.vgrid_y_raster,
                                            Ch.NumXAxis.StretchY.vgrid_yString);
        // Colors are compared by reference. The frame is redrawn only for the Color.black constant
        // itself, or when the grid color is the same object as PlotEdgeColor; an equal color built
        // separately does not match.
        if (PlotEdgeColor == Color.black ||
            Ch.NumXAxis.yg.gridD.getColor() == PlotEdgeColor)
            drawChartBackground(g2, false, true); // draw outside frame 

        if (svgChartGraphics.getEnableSVG()) {
            svgChartGraphics.endGroup();
        }
    }

    //
    // Horizontal Axis Labels
    //
    protected void drawYAxisLabelsHorizontal(Graphics2D g2) {

        if (svgChartGraphics.getEnableSVG()) { // SVG Document Structuring Convention => identify chart component 
            svgChartGraphics.startGroup("cb_yaxis");
        }
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

        sc.YAxis1.yl.drawBufferHorizontal(g2, svgChartGraphics, Ch,
                                          getYBaselineInt(sc),
                                          sc.YAxis1.StretchY.vgrid_y,
                                          sc.YAxis1.StretchY.vgrid_y_raster,
                                          sc.YAxis1.StretchY.vgrid_yString);
        // Same reference comparison as in drawNumXAxisLabels.
        if (PlotEdgeColor == Color.black ||
            sc.YAxis1.yg.gridD.getColor() == PlotEdgeColor)
            drawChartBackground(g2, false, true); // draw outside frame 

        if (svgChartGraphics.getEnableSVG()) {
            svgChartGraphics.endGroup();
        }
    }

    //
    // Popups are a separate area
    //
    protected void drawPopups(Graphics2D g2) {

        for (int k = 0; k < Ch.SC.size(); k++) {
            SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
            for (int s = 0; s < sc.plotLineDes.size(); s++) {
                LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

                // PopDat is painted once for every series whose popup index is not -1. With
                // several such series the same popup data is painted repeatedly; with none,
                // nothing is painted.
                if (line.popupIndex != -1)
                    PopDat.paint(g2);
            }
        }
    }

    //
    // Draw outside frame
    //
    protected void drawOutsideFrame(Graphics2D g2) {

        // Only vertical charts repaint the border strips; horizontal charts are left unchanged.
        if (Ch.vertical) {
            // Frame thickness is zero, so the strips start at the display edges. For example, a
            // 400x300 display with border_left 50 fills x 0 to 50 (51 pixels wide) over the full
            // height.
            int frameInner = 0;
            int frameOuter = 0;
            int frameOuter2 = frameOuter * 2;

            // Establish the chart location and size ignoring the outer and inner
            // frame.

            int chartLocationX = 0;
            int chartLocationY = 0;


            int rectX = chartLocationX + frameOuter;
            int rectY = chartLocationY + frameOuter;
            int rectWidth = // move in according to frame thickness
                Ch.displayWidth - frameOuter2;
            int rectHeight = // move in according to frame thickness
                Ch.displayHeight - frameOuter2;

            // Fill the bottom, top, left and right borders with the background, covering anything
            // drawn into the margins.
            g2.setColor(super.getBackground());
            g2.fillRect(rectX, // draw bottom
                        Ch.displayHeight - Ch.border_bottom + frameInner,
                        rectWidth, Ch.border_bottom - frameOuter2); // bottom                
            g2.fillRect(rectX, rectY, rectWidth, Ch.border_top - frameOuter);
            g2.fillRect(rectX, rectY, Ch.border_left - frameOuter2 + 1,
                        rectHeight);
            g2.fillRect(Ch.displayWidth - Ch.border_right + frameInner, rectY,
                        Ch.border_right - frameOuter2, rectHeight);
        }

    } // drawOutsideFrame

    boolean DrawOutsideLegend = false;

    //
    // determine if we are going to display a legend outside the chart
    //
    protected void determineDrawOutsideLegend() {

        // Recomputed on every draw; inside or disabled legends give false.
        DrawOutsideLegend = false;
        if (L2.getLegendDesc().getLegendInside())
            return;

        if (L2.getLegendDesc().getLegendDisable())
            return;

        // count the lines
        int totalLines = 0;
        // SubCh is left pointing at the last sub chart after the count.
        for (int k = 0; k < Ch.SC.size(); k++) {
            SubCh = (SubChartDescription) Ch.SC.elementAt(k);
            totalLines += SubCh.plotLineDes.size();
        }
        if (totalLines > 1 || L2.getLegendDesc().getLegendDisplaySingleSeries())
            DrawOutsideLegend = true;

    }

    //
    // getStackedBars - get the series lines of the given chart type
    //
    protected LineDescription[] getStackedBars(SubChartDescription sc,
                                               int chartType,
                                               boolean errorcheck) throws ChartException {
        // Errors below are reported under this name.
        String fcn = "drawBuffer()";

        // The first pass counts series of chartType so the array is sized exactly; the second pass
        // fills it in plot order.
        int numBarsStacked = 0;
        int numBarsStackedSubFreq = 0;
        int s;
        LineDescription line;

        for (s = 0; s < sc.plotLineDes.size(); s++) {
            line = (LineDescription) sc.plotLineDes.elementAt(s);
            if (line.lineType == chartType) {
                numBarsStacked++;
                if (errorcheck) {
                    // Sub-frequency series are counted only for cumulative areas with errorcheck
                    // on.
                    if (chartType == LineDescription.AREA_CUMULATIVE) {
                        if (line.subFrequency)
                            numBarsStackedSubFreq++;
                    }
                }
            }
        }
        // now get them...
        LineDescription[] stackedBarLineArray =
        new LineDescription[numBarsStacked];
        numBarsStacked = 0;
        for (s = 0; s < sc.plotLineDes.size(); s++) {
            line = (LineDescription) sc.plotLineDes.elementAt(s);
            if (line.lineType == chartType)
                stackedBarLineArray[numBarsStacked++] = line;
        }
        // make sure the sub-frequency lines have the same count and have the
        // timestamps in the same order if all the lines are subfreq                                                                                
        if (errorcheck && chartType == LineDescription.AREA_CUMULATIVE &&
            numBarsStackedSubFreq > 0) { // all checks for correctness done here
            // Cumulative areas must be all sub-frequency or none (CHT-260). If all are, they need
            // equal timestamp counts (CHT-261) and the same timestamp index at every position
            // (CHT-262).
            if (numBarsStackedSubFreq != numBarsStacked)
                Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-260"));

            else if (numBarsStackedSubFreq > 1) {
                int tsLength = stackedBarLineArray[0].timestampIndex.length;
                for (s = 1; s < stackedBarLineArray.length; s++) {
                    if (tsLength != stackedBarLineArray[s].timestampIndex.length)
                        Errorfcn.chartError(fcn,
                                            MsgUtil.getMsg("CHT-261"));
                }
                for (int k = 0; k < stackedBarLineArray[0].timestampIndex.length;
                     k++) {
                    int baseIndex = stackedBarLineArray[0].timestampIndex[k];
                    for (s = 1; s < stackedBarLineArray.length; s++) {
                        int currentIndex = stackedBarLineArray[s].timestampIndex[k];
                        if (currentIndex != baseIndex)
                            Errorfcn.chartError(fcn,
                                                MsgUtil.getMsg("CHT-262"));
                    }
                }
            }
        }

        // The array is empty when no series has chartType; drawChartGraphics calls this only when
        // there are at least two.
        return stackedBarLineArray;
    }

    //
    // setDefaultDescriptors - do any default descriptor initialization
    //
    protected void setDefaultDescriptors() {

        // The flags are not cleared here, so each call copies again while they stay true.
        if (UserTimeBandNeedsToBeCopied == true)
            copyTimeBandDesc(UserTimeBand);

        if (UserXGridNeedsToBeCopied == true)
            copyXGridDesc(UserXGrid);

    }


    //
    // Paint the chart through a buffered image
    //
    public void paint(Graphics g) {

        // The buffer is rebuilt on first paint and whenever SizeChanged is set; otherwise the
        // previous image is reused and drawn over.
        if (BI == null || SizeChanged == true) { // size has changed

            SizeChanged = false;

            // calc size
            Ch.displayWidth = getWidth();

            Ch.displayHeight = getHeight();

            // BufferedImage rejects a zero width or height, so print the message and return
            // without drawing. SizeChanged is already cleared, so a later paint rebuilds only if
            // BI is still null.
            if (Ch.displayWidth == 0 || Ch.displayHeight == 0) {
                System.out.println(MsgUtil.getMsg("CHT-104"));              
                return;
            }

            BI = new BufferedImage(Ch.displayWidth, Ch.displayHeight,
                                   BufferedImage.TYPE_INT_RGB);
        }
        Graphics2D g2 = BI.createGraphics();

        try {
            // A ChartException is printed, and the partly drawn buffer is still copied to the
            // screen.
            drawBuffer(g2);
        } catch (ChartException e) {
            System.out.println(e.getMessage());
        }
        g2.dispose();
        g.drawImage(BI, 0, 0, this);
    }

    // annotation

    int lineYMax = java.lang.Integer.MIN_VALUE;
    /**
     * Both limits start at the opposite extremes, so the first value compared replaces each.
     */
    int lineYMin = java.lang.Integer.MAX_VALUE;


    AnnoElement[] Anno;

    private int getIntervals(double availableWidth, int minimumWidth) {

        int numIntervals;
        // The result is always one more than the truncated ratio. For example, 250 / 100 gives
        // 2.5, truncated to 2, so 3 intervals; an exact 200 / 100 also gives 3.
        double numIntervals_temp = minimumWidth / availableWidth;
        int numIntervals_int = (int) numIntervals_temp;

        // An availableWidth of 0 makes the ratio infinite. The cast then yields Integer.MAX_VALUE,
        // and adding 1 wraps to Integer.MIN_VALUE.
        numIntervals = numIntervals_int + 1;

        return numIntervals;
    }

	
	




	
	/**
	 * One DimensionElement per time level, indexed by level field. The heuristics below read
	 * entries from firstLevelField to lastLevelField.
	 */
	Vector FreqDim = new Vector();


	
	/**
	* Works out, starting at the lowest level, which time label levels fit
	* and with which period they are labelled.
	* @post the value of xl.firstLevelField has been set to the highest level field
	* that will be shown
	*/
	private void freqDimHeuristics() {

		// gap kept between adjacent labels
		final int white_space = 10;
		xl.containsDayLabels = false;
		boolean test = false;
		boolean testfreqDim = false;

		if (test) {
			System.out.println(" ");
			System.out.println("freqDimH:  TStampsCount = " + Ch.TStampsCount);
			System.out.println("freqDimH: " + xl.lastLevelField + ", " + xl.firstLevelField);
		}
		
		Calendar Cfirst = Calendar.getInstance();
		Cfirst.setTime(Ch.TStamps[0]);
		// Start from the user's forced choice. The time span frequency overrides it unless a
		// minimum label dimension was set. In that case it overrides only a user level below the
		// frequency, and a user level of -1 is left as is.
		xl.firstLevelField = xl.firstLevelField_default; // take the user forced choice (or -1)
		int freq = xl.getTimeSpanFrequency();
		
		if (freq >= 0) {
			if (!minLabelDimensionSet) {
				xl.firstLevelField = freq;
			}
			else {
				if (xl.firstLevelField_default < freq && xl.firstLevelField_default != TimeAxisDesc.DERIVED) {
					xl.firstLevelField = freq;
				}
			}
		}
		
		if (test) {
			System.out.println("Heuristics => " + xl.lastLevelField + ", " + xl.firstLevelField);
		}
		
		// Reset from the default on each call, so repeated runs start from the same bottom level.
		xl.lastLevelField = xl.lastLevelField_default;
		int level = xl.lastLevelField;
		boolean notFinished = true;

		// reset so that we know we have not done any heuristics yet
		for (int lev = xl.firstLevelField; lev <= xl.lastLevelField; lev++) {
			DimensionElement e = (DimensionElement) FreqDim.elementAt(lev);
			e.period = 1;
			e.labelOn = true;
			// Undo shortening from an earlier run. Month labels go back to the full choice form,
			// and labels 8 and 81 go back to the annual choice.
			if (isMonths(e.label)) {
				e.label = XLabel.LABEL_MONTH_CHOICE;
				e.setChoiceFieldLabels();
			}
			switch (e.label) {
				case XLabel.LABEL_ANNUAL:
				case XLabel.LABEL_SHORT_ANNUAL:
					e.label = XLabel.LABEL_ANNUAL_CHOICE;
					break;
				default:
					break;
			}
		}

		if (xl.extendedLabels) {
			// for each level start at the top
			for (int lev = xl.firstLevelField_extended; lev < xl.firstLevelField; lev++) {
				DimensionElement e = (DimensionElement) FreqDim.elementAt(lev);
				if (e.label == XLabel.LABEL_MINUTES) {
					xl.fontmet.stringWidth("12 AM");
					xl.prependHoursToMinutes = true;
				} else if (e.label == XLabel.LABEL_SECONDS) {
					xl.fontmet.stringWidth("11:00:00");
					xl.prependHoursMinutesToSeconds = true;
				}
			}
		}

		testfreqDim = false;

		// for each level start at the bottom
		for (
			level = xl.lastLevelField;
				level >= xl.firstLevelField && notFinished;
				level--) {
			// Walks from the lowest level (lastLevelField) upward. A level++ in the body cancels
			// the loop's level--, so the same level is retried with a new period or shorter
			// labels. The loop stops when notFinished turns false or on the break in the fit
			// branch.
			DimensionElement e = (DimensionElement) FreqDim.elementAt(level);

			if (testfreqDim) {
				System.out.println(
					"** Examine Frequency " + e.name + " " + e.label);
			}

			if (testfreqDim) {
				System.out.println("level is " + level);
			}

			String labelstring = xl.labelToString(level, 1);
			if (testfreqDim) {
				System.out.println(
					"freqDimHeuristics: label string is " + labelstring);
			}
			int labelWidth = xl.fontmet.stringWidth(labelstring);

			// length of string sometimes depends on label
			if (e.label == XLabel.LABEL_MONTHS) { // month one label wider than others
				if (test) {
				System.out.println("freqDimHeuristics: months labelWidth " + labelWidth);			
				}
				labelWidth = xl.fontmet.stringWidth(xl.longestMonthLabelToString());
				if (test) {
				System.out.println("freqDimHeuristics: months labelWidth " + labelWidth);			
				}
			}
			else {
				labelWidth = xl.fontmet.stringWidth(labelstring);		
			}

			if ((e.label == XLabel.LABEL_HOURS)
				|| (e.label == XLabel.LABEL_SECONDS)) {
				// A one-character value is sized as two characters. For example, a width of 7
				// becomes 14.
				if (labelstring.length() == 1) { // needs double the space
					labelWidth *= 2;
				}
				if (test) {
					System.out.println(
						"freqDimHeuristics: doubled labelWidth " + labelWidth);			
				}				
			}

			// Labels 2 and 1 are sized from fixed sample strings, because a prefix is prepended to
			// them. The prepend flags set here are cleared again if the level cannot be labelled.
			if (e.label == XLabel.LABEL_MINUTES) {
		
				labelWidth = xl.fontmet.stringWidth("12 AM");
				xl.prependHoursToMinutes = true;
			} else if (e.label == XLabel.LABEL_SECONDS) {
				labelWidth = xl.fontmet.stringWidth("11:00:00");
				xl.prependHoursMinutesToSeconds = true;
			}

			int labelWidthMin = 0;
			if (xl.extendedLabels) {
				labelWidthMin = xl.fontmet.stringWidth("11:00:00");
				if (labelWidth < labelWidthMin)
					labelWidth = labelWidthMin; // extended labels need at least this space
			}

			double availableWidth = xl.estimateWidth(level);
			// With period 5 and an estimate of 12 px per interval, a label gets 60 px.
			availableWidth = availableWidth * e.period; // we have alternate label spaces available

			// case when we label the days of the week
			if (xl.timeAxisD.getDayOfWeek() && e.label == XLabel.LABEL_DAYS) { // one char label
					// The one-character weekday labels must fit the available width less the 10 px
					// gap.
					e.setOneCharWeekDays(
						(int) Math.round(availableWidth) - white_space,
						xl.fontmet);
					xl.containsDayLabels = true;
			}

			if (testfreqDim) {
				System.out.println("Available space = " + availableWidth);
			}
			if (testfreqDim) {
				System.out.println(
					"Label Width = " + labelWidth + " min " + labelWidthMin);
			}
			// The label plus the 10 px gap must fit in the available width.
			if (availableWidth < (labelWidth + white_space)) { // does not fit
				if (test) {
					System.out.println(
						"*** Does not fit, Frequency "
							+ e.name
							+ " "
							+ e.label);
				}
				if (test) {
					System.out.println("Available space = " + availableWidth);
				}
				if (test) {
					System.out.println("Label Width = " + labelWidth);
				}
				switch (e.label) {

					case XLabel.LABEL_SECONDS :
					case XLabel.LABEL_MINUTES :

						// can we make it fit by labelling only every n-th interval
						if (e.period == 1) {

							// Example: label 40 px, gap 10, available 12 → 50/12 = 4.17, rounded
							// up to 5 intervals.
							double numIntervals =
								(labelWidth + white_space) / availableWidth;
							int numIntervals_int = (int) Math.ceil(numIntervals);

							if (test) {
								System.out.println(
									"LABEL_MINUTES: numIntervals = "
										+ numIntervals_int);
							}

							int intervalLength =
								xl.estimateTimestampDifference(level);
							int newperiod = 0;

							// check if the user has set the units
							int maxIntervals = numIntervals_int;
							// When the chart frequency matches this level, the interval count is
							// scaled by Ch.units.
							if ((Ch.units != -1
								&& ((e.label == XLabel.LABEL_MINUTES
								&& Ch.frequency == Calendar.MINUTE)
								|| (e.label == XLabel.LABEL_SECONDS
									&& Ch.frequency
										== Calendar.SECOND)))) {
								numIntervals_int *= Ch.units;
								maxIntervals = numIntervals_int;
							}

							// A new period comes from the table only when the count is within it
							// and the estimated timestamp difference is at most 2. Otherwise
							// newperiod stays 0 and the level is dropped.
							if ((maxIntervals < XLabel.relabelMinutes.length)
								&& (intervalLength <= 2)) {

									newperiod =
										XLabel.relabelMinutes[numIntervals_int];
							}
							if (newperiod > 0) {
								e.period = newperiod;
								if (test) {
									System.out.println(
										"LABEL_MINUTES: e.period = " + e.period);
								}

								// get rid of the prepended hours
								if (e.label == XLabel.LABEL_MINUTES) {
									xl.prependHoursToMinutes = false;
								} else if (
									e.label == XLabel.LABEL_SECONDS) {
									xl.prependHoursMinutesToSeconds = false;
								}
								level++; // examine this level again with the new period
							} else {
								e.labelOn = false;
								notFinished = false;
								// Levels from level+1 to lastLevelField remain shown. This level
								// and those above it are not.
								xl.firstLevelField = level + 1;
								// get rid of the prepended hours
								if (e.label == XLabel.LABEL_MINUTES) {
									xl.prependHoursToMinutes = false;
								} else if (
									e.label == XLabel.LABEL_SECONDS) {
									xl.prependHoursMinutesToSeconds = false;
								}
							}

						} else { // period is > 1
							e.labelOn = false;
							notFinished = false;
							xl.firstLevelField = level + 1;
							// get rid of the prepended hours
							if (e.label == XLabel.LABEL_MINUTES) {
								xl.prependHoursToMinutes = false;
							} else if (
								e.label == XLabel.LABEL_SECONDS) {
								xl.prependHoursMinutesToSeconds = false;
							}
						}
						break;

					case XLabel.LABEL_HOURS :

						// can we make it fit by labelling only every n-th hour
						if (e.period == 1) {

							double numIntervals =
								(labelWidth + white_space) / availableWidth;
							int numIntervals_int = (int) Math.ceil(numIntervals);

							if (test) {
								System.out.println(
									"XLabel.LABEL_HOURS: numIntervals = "
										+ numIntervals_int);
							}

							// check if the user has set the units
							int maxIntervals = numIntervals_int;
							if (Ch.frequency
								== Calendar.HOUR
								&& Ch.units != -1) {
								numIntervals_int *= Ch.units;
								maxIntervals = numIntervals_int;
							}

							// No spacing in the table is wide enough, so this level is switched
							// off.
							if (maxIntervals >= XLabel.relabelHours.length) {
								e.labelOn = false;
								notFinished = false;
								xl.firstLevelField = level + 1;
								break;
							}

							// Counts below 2 fall back to the table entry for 2.
							if (numIntervals_int > 1) {
								e.period = XLabel.relabelHours[numIntervals_int];
							} else {
								e.period = XLabel.relabelHours[2];
							}
							if (test) {
								System.out.println(
									"XLabel.LABEL_HOURS: e.period = "
										+ e.period);
							}
							level++; // examine this level again with the new period
						} else {
							// smallest field already is non-unit
							notFinished = false;
						}
						break;

					case XLabel.LABEL_DAYS :

						if (test) {
							System.out.println(
								"XLabel.LABEL_DAYS: period = " + e.period);
						}

						// can we make it fit by labelling only every n-th day
						if (e.period == 1) {
							double numIntervals =
								(labelWidth + white_space) / availableWidth;
							int numIntervals_int = (int) Math.ceil(numIntervals);

							if (test) {
								System.out.println(
									"XLabel.LABEL_DAYS: numIntervals = "
										+ numIntervals_int);
							}
							if (numIntervals_int >= XLabel.relabelDays.length) {
								e.labelOn = false;
								notFinished = false;
								xl.firstLevelField = level + 1;
								break;
							}
							if (numIntervals_int > 1) {
								e.period = XLabel.relabelDays[numIntervals_int];
							} else {
								e.period = XLabel.relabelDays[2];
							}
							if (test) {
								System.out.println(
									"XLabel.LABEL_DAYS: e.period = " + e.period);
							}
							level++; // examine this level again with the new period
						} else {
							// smallest field already is non-unit
							notFinished = false;
						}
						break;

					case XLabel.LABEL_MONTHS :

						// try abbreviated first
						e.label = XLabel.LABEL_SHORT_MONTHS;

						// Short month names come from the chart locale.
						DateFormatSymbols dfs = new DateFormatSymbols(ChartLocale);
						e.fieldLabels = dfs.getShortMonths();

						level++; // examine this level again with the shorter labels
						break;

					case XLabel.LABEL_ANNUAL :
						e.label = XLabel.LABEL_SHORT_ANNUAL;
						level++; // examine this level again with the shorter labels
						break;

					case XLabel.LABEL_ONE_CHAR_MONTHS :
						e.labelOn = false;
						notFinished = false;
						xl.firstLevelField = level + 1;
						break;

					case XLabel.LABEL_SHORT_MONTHS :

						// One-character months are the last fallback. If label 61 still does not
						// fit, the level is switched off.
						e.label = XLabel.LABEL_ONE_CHAR_MONTHS;
						e.setOneCharMonths();
						level++; // examine this level again with the shorter labels
						break;

					case XLabel.LABEL_SHORT_ANNUAL :
						if (test)
							System.out.println("LABEL_SHORT_ANNUAL");


						// can we make it fit by labelling only every n-th year
						if (e.period == 1) {

							int numIntervals_int =
								getIntervals(
									availableWidth,
									labelWidth + white_space);

							if (numIntervals_int
								>= XLabel.relabelYear.length) { // cannot fit
									if (test) {
										System.out.println(
											"**** numIntervals = "
												+ numIntervals_int);
									}
									// This break leaves only the switch, and notFinished stays
									// true. The loop therefore goes on to the next higher level
									// with this one switched off.
									e.labelOn = false;
									break;
							}
							// A period wider than the number of timestamps could never place a
							// label.
							if (numIntervals_int > Ch.TStampsCount) {
								if (test) {
									System.out.println("**** does not fit");
								}
								e.labelOn = false;
								break;
							}
							if (test) {
								System.out.println(
									"numIntervals = " + numIntervals_int);
							}
							if (numIntervals_int > 1) {
								e.period = XLabel.relabelYear[numIntervals_int];
							} else {
								e.period = XLabel.relabelYear[2];
							}
							level++; // examine this level again with the new period
						} else { // non unit period
							e.labelOn = false;
							notFinished = false;
							xl.firstLevelField = level + 1;
						}
						break;

					default : // bail out for any other field
						xl.firstLevelField = level + 1;
						if (test) {
							System.out.println(
								"Highest freq level is "
									+ xl.firstLevelField);
						}
						notFinished = false;
						break;

				}
			} else { // it does fit

				// The label fits only because it is spaced out. This level becomes the highest one
				// shown, and the break leaves the loop without examining higher levels.
				if (e.period > 1) {
					xl.firstLevelField = level;
					break;
				}
			}

		} // for
						
		// Clamp keeps later FreqDim.elementAt calls in range when every level was switched off.
		// For example, with 7 levels a value of 7 becomes 6.
		if (xl.firstLevelField >= FreqDim.size()) {
			xl.firstLevelField = FreqDim.size()-1;
		}
		// now we have to go through again and prepend the labels
		// where the top and second levels interact for the extended labels
		if (xl.extendedLabels) {
			// for each level start at the top
			for (int lev = xl.firstLevelField_extended; lev < xl.firstLevelField; lev++) {
				// The loop may have cleared the prepend flags. Levels above the shown range turn
				// them back on for extended labels.
				DimensionElement e = (DimensionElement) FreqDim.elementAt(lev);
				if (e.label == XLabel.LABEL_MINUTES) {
					xl.prependHoursToMinutes = true;
				} else if (e.label == XLabel.LABEL_SECONDS) {
					xl.prependHoursMinutesToSeconds = true;
				}
			}
		}

	} // freqDimHeuristics

// geometry functions
	/**
	* Gets the font metrics for the axes, the plot items and the titles,
	* once only
	* @post the value of the font metrics
	*/
	protected void getFMetrics(Graphics2D g2) {
		
		// Metrics are read once. Later calls return at once, so the metrics reflect the fonts in
		// use at the first call.
		if (fontMetricsGot) return;
		
		for (int i = 0; i < Ch.SC.size(); i++) {
			SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(i);

			// ordinate (primary)
			sc.YAxis1.yl.fontmet = g2.getFontMetrics(sc.YAxis1.yl.numAxisD.getFont());
				// secondary
			if (sc.dualAxis) {
				sc.YAxis2.yl.fontmet = g2.getFontMetrics(sc.YAxis2.yl.numAxisD.getFont());
			}
			// now do the plot items (information fonts)
			for (int s = 0; s < sc.plotLineDes.size(); s++) {

				LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
				line.fontmet = g2.getFontMetrics(line.pointLabelFont);
			} // plot items
		}
		// abcissa
		xl.fontmet = g2.getFontMetrics(xl.timeAxisD.getFont());
		sl.fontmet = g2.getFontMetrics(sl.stringAxisD.getFont());
		
		// plot titles
		AxisT.XAxisTitleFontmet = g2.getFontMetrics(AxisT.titleDescX.getFont());

		AxisT.YAxisTitleFontmet = g2.getFontMetrics(AxisT.titleDescY.getFont());
		
		if (Ch.continuousNumXAxis) {
			Ch.NumXAxis.yl.fontmet = g2.getFontMetrics(Ch.NumXAxis.yl.numAxisD.getFont());			
		}
		
		fontMetricsGot = true;
	}// getFMetrics


	/**
	 * Pixel offset of x = 0. It uses the left border for vertical charts and the top border for
	 * horizontal ones. Continuous bars add half of border_time_extra, so the spare space is split
	 * between both ends.
	 */
	private double getXScaleConstant() {
	
		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
		double x_constant;
		if( Ch.isContinuousBar() ) {
			x_constant = (double) (Ch.border_left + sc.XOrigin + Ch.border_time_extra/2);
		}
		else if (Ch.vertical) {
			x_constant = (double) (Ch.border_left + sc.XOrigin);
		}
		else { 
			x_constant = (double) (Ch.border_top + sc.YOrigin);
		}
		return x_constant;	
	}
	
	private double getXScaleFactor(double x_coordinate_spread) {

		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
		// A zero spread gives a factor of 0, so every point lands on the offset instead of
		// dividing by zero.
		if (x_coordinate_spread == 0.0) return 0.0;
		double x_scaleFactor;
		if( Ch.isContinuousBar() ) {
			// Example: Displaywidth 400, extra 40, spread 10 → 36 px per unit. With left border 20
			// and XOrigin 30 the offset is 70, so x = 2.5 maps to 160.
			x_scaleFactor = ( (sc.Displaywidth - Ch.border_time_extra)/x_coordinate_spread );
		}
		else if (Ch.vertical) {
			x_scaleFactor = (sc.Displaywidth/x_coordinate_spread);
		}
		else {
			x_scaleFactor = (sc.Displayheight/x_coordinate_spread);
		}
		return x_scaleFactor;
	}

	/**
	* Calculate the plot window position of each x value
	* @post result in the xval_int array
	* @param x a double array of x values
	* @param numpoints an integer defining the number of points to plot 
	* @param x_coordinate_spread double defining the x value range
	*/	
	protected void ScaleXAxisToPlotWindow(double[] x, int numpoints, double x_coordinate_spread) {
		
		double x_constant = getXScaleConstant();
		double x_scale = getXScaleFactor(x_coordinate_spread);
						
		// xval_int must hold at least numpoints entries.
		for( int i = 0; i < numpoints; i++) {
			
			double xtemp = x[i] * x_scale;
			xtemp += x_constant;
			xval_int[i] = (int) Math.round(xtemp);
		}	
	}// ScaleXAxisToPlotWindow
	
	/**
	* Calculate values to be placed in xval_int[] from the timestamps
	* on the continuous time axis
	* @post result in the xval_int array
	*/
	protected void ScaleXAxisContinuousToPlotWindow() {

		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
		double x_constant = getXScaleConstant();
		// Continuous bars leave their extra space out of the width, as the bars do.
		double width = Ch.isContinuousBar() ? sc.Displaywidth - Ch.border_time_extra : sc.Displaywidth;
		for (int i = 0; i < Ch.TStampsCount; i++) {
			// The converted date is used as a fraction of the display width.
			double x = TimeAxisCont.convertDateToDouble(Ch.TStamps[i]);
			double xtemp = (x * width); 
			xtemp += x_constant;
			xval_int[i] = (int) Math.round(xtemp);
		}
	} // ScaleXAxisContinuousToPlotWindow

	private double getXScaleConstantTimeBand() {
		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
		double x_constant;
		if (Ch.isContinuousBar()) {
			x_constant =
				(double) (Ch.border_left + sc.XOrigin + Ch.border_time_extra/2);
		} else {
			x_constant = (double) (Ch.border_left + sc.XOrigin);
		}
		return x_constant;
	}

	/**
	* Calculate values to be placed in AxisTimeBandHolder.AxisTimebands_int[]
	* defining the position of each start date (and implicitly the end dates)
	* @post result in the AxisTimebands_int array
	*/
	protected void ScaleXAxisShadeToPlotWindow(Vector v) {
		// A null band list leaves the band positions unchanged.
		if (v == null) return;
		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

		double x_constant = getXScaleConstantTimeBand();
		double width = sc.Displaywidth;
		// On a discrete axis with bars, bands shift by half an interval and span one interval
		// less. This keeps them aligned with the bar centres.
		if (Ch.containsEnabledBarType() && !(Ch.continuousXAxis())) { // need to make space 
			x_constant += getHalfIntervalDC(sc);
			width -= getIntervalDC(sc);
		}
		// Continuous bars leave their extra space out of the width, as the bars do.
		if (Ch.isContinuousBar())
			width -= Ch.border_time_extra;

		for (int i = 0; i < v.size(); i++) {
			double x = ((Double) v.elementAt(i)).doubleValue();
			double xtemp = (x * width); 
			xtemp += x_constant;
			// AxisTimebands_int must have at least v.size() entries.
			AxisTimeBandHolder.AxisTimebands_int[i] = (int) Math.round(xtemp);
		}

	} // ScaleXAxisShadeToPlotWindow

	protected int ScaleContinuousXPointToPlotWindow(double x) {

		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
		double x_constant = getXScaleConstant();
		double xtemp = (x * sc.Displaywidth); 
		xtemp += x_constant;
		return (int) Math.round(xtemp);
	} // ScaleContinuousXPointToPlotWindow
	
	private int ScaleSingleXToPlotWindow(double x, double x_coordinate_spread) {
	
		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
		double x_scale;
		double x_constant;
		if (Ch.vertical) {
			x_scale = x * sc.Displaywidth / x_coordinate_spread;
			x_constant = (double) (Ch.border_left + sc.XOrigin);
			
		}
		else { // horizontal
			x_scale = x * sc.Displayheight / x_coordinate_spread;
			x_constant = (double) (Ch.border_top + sc.YOrigin);
		}
		x_scale += x_constant;
		
		return (int) Math.round(x_scale);
	} // ScaleSingleXToPlotWindow
	
	
	private void ScaleXLineToPlotWindow(LineDescription line, double x_coordinate_spread) {

		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
		double x_constant = getXScaleConstant();
		double x_scale = getXScaleFactor(x_coordinate_spread);

		int numpoints = line.timestampIndex.length;		
						
		for( int i = 0; i < numpoints; i++) {
			double xtemp = line.timestampIndex[i] * x_scale;			
			xtemp += x_constant;
			line.xval_int[i] = (int) Math.round(xtemp);
		}	
	}// ScaleXLineToPlotWindow


	

	private void getExtraSpace(double barAdjustFactor) {
		// extra space left over by the resized continuous bars
		if (Ch.isContinuousBar()) {

			SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
			// Example: barAdjustFactor 0.9 and width 400 leave 40 px of extra space.
			double extra_space = ((1.0 - barAdjustFactor) * sc.Displaywidth); 
			Ch.border_time_extra = (int) Math.round(extra_space);
		} // continuous Bars	
	}
	
	/** 
	 * Sets up the x values of a line on the continuous x axis
	 * used to draw the plot window bar widths etc.
	 * @post: the LineDescription xval_cont_int variables have been calculated.
	 * @param line the line whose xval_cont values are scaled
	 */
	private void ScaleContinuousXAxisToPlotWindow(LineDescription line) {
		
		int numpoints = line.xval_cont.length;
		
		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
		
		double borders = (double) (Ch.border_left + sc.XOrigin + Ch.border_right);
		// The offset truncates to whole pixels and adds half of the extra space. Each point is
		// then rounded separately.
		int x_const = Ch.border_left + sc.XOrigin;
		x_const += Ch.border_time_extra/2; 
		double factor = sc.Displaywidth;
		
		if (Ch.isContinuousBar()) { // bars that are resized
			// Resized bars leave the extra space out of the span, as the bar width does.
			factor -= Ch.border_time_extra;
		} 
		
		for( int i = 0; i < numpoints; i++) {
			line.xval_cont_int[i] = x_const + (int) Math.round(line.xval_cont[i] * factor);
		}						
	}// ScaleContinuousXAxisToPlotWindow

		// continuous and discrete
	protected int getRightMostXDC() {
		
		// Uses SubCh, the subchart last stored by getSubchart, so that field must already be set.
		return (int) (Ch.border_left + SubCh.XOrigin + SubCh.Displaywidth);
	}

	protected SubChartDescription getSubchart(int y) { 
		
		for( int k = 0; k < Ch.SC.size(); k++) {
			
			// This stores into SubCh as a side effect. When no subchart matches, SubCh is left as
			// the last one tried.
			SubCh = (SubChartDescription) Ch.SC.elementAt(k);
			
			// Both edges are inclusive. Where subcharts share an edge pixel, the earlier one wins.
			if (y >= Ch.border_top + SubCh.YOrigin && y<= Ch.border_top + SubCh.YOrigin + SubCh.Displayheight) {
				return SubCh;
			}
		}
		return null;
	} // getSubchart
	
	private double getYConstant(double y_scale) {

		double y_constant;
		if (Ch.continuousNumXAxis) {
			y_constant = (double) Ch.border_left;
		}
		else {
			y_constant = (double) Ch.border_left + SubCh.HLayout.labelXSpaceLeft - y_scale * SubCh.YAxis1.yAxisMet.Ymin;
		}
		return y_constant;
	}




    private void ScaleYLineToPlotWindow(SubChartDescription sc,
                                        LineDescription line,
                                        double y_coordinate_spread,
                                        double ymax) {
        int numpoints;
        double y_scale, y_constant, ytemp;

        // Vertical mapping is border_top + YOrigin + (ymax - v) * Displayheight / spread, which
        // puts ymax at the top. With ymax 100, spread 100, Displayheight 200, border_top 10 and
        // YOrigin 20, a value of 75 lands at 30 + 25 * 2 = 80.
        if(Ch.vertical) {
          y_constant = Ch.border_top + sc.YOrigin;
          y_scale = sc.Displayheight / y_coordinate_spread;
        }
        else
        {
          // Horizontal values grow rightward from getYConstant's position, with no flip.
          y_scale = (double)sc.HLayout.plotWidth / y_coordinate_spread;
          y_constant = getYConstant(y_scale);
        }

        // Types not listed, including 6, keep their pixel arrays unchanged.
        switch (line.lineType) {
          case POINT :
          case LINE :
          case AREA :
              case AREA_CUMULATIVE :
                 case BAR :
              case BAR_STACKED  :

                 numpoints = line.yval.length;
                    for (int i = 0; i < numpoints; i++) {
                     if(Ch.vertical)
                     {
                          ytemp = ymax - line.yval[i];
                      }
                    else
                    {
                        ytemp = line.yval[i];
                    }
                      ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yval_int[i]= (int)Math.round(ytemp);
                    }
                    break;

          case HILOCLOSE :
                  // The count comes from yhigh, so ylow, yclose and their *_int arrays must be at
                  // least that long. Case 7 leaves yopen unscaled.
                  numpoints = line.yhigh.length;
                  for (int i = 0; i < numpoints; i++) {
                     ytemp = ymax - line.yhigh[i];
                     ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yhigh_int[i]= (int)Math.round(ytemp);

                     ytemp = ymax - line.ylow[i];
                     ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.ylow_int[i]= (int)Math.round(ytemp);

                     ytemp = ymax - line.yclose[i];
                      ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yclose_int[i] = (int)Math.round(ytemp);
                  }
                    break;

           case OPENHILOCLOSE :
            case CANDLESTICK :
              // Same as case 7 plus yopen. Every array must be at least yhigh.length long.
              numpoints = line.yhigh.length;
                   for (int i = 0; i < numpoints; i++) {
                    ytemp = ymax - line.yopen[i];
                    ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yopen_int[i]= (int)Math.round(ytemp);

                    ytemp = ymax - line.yhigh[i];
                    ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yhigh_int[i]= (int)Math.round(ytemp);

                    ytemp = ymax - line.ylow[i];
                    ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.ylow_int[i]= (int)Math.round(ytemp);

                    ytemp = ymax - line.yclose[i];
                    ytemp = ytemp * y_scale;
                      ytemp = ytemp + y_constant;
                      line.yclose_int[i] = (int)Math.round(ytemp);
               }
                     break;
          default:
              break;
        }

     }


    private void ScaleYToPlotWindow(SubChartDescription sc, double y[], int numpoints,
                                              double y_coordinate_spread) {

        double y_scale, y_constant;
        int    i;

        // An empty array has nothing to scale. numpoints must not exceed y.length.
        if (y.length == 0)
            return;

        if(Ch.vertical) {
        y_constant = Ch.border_top + sc.YOrigin;
        y_scale = sc.Displayheight / y_coordinate_spread;
        }
        else {
          y_scale = (double)sc.HLayout.plotWidth / y_coordinate_spread;
          y_constant = getYConstant(y_scale);
        }


        for (i = 0; i < numpoints; i++) {
            // Overwrites y in place, and the results stay unrounded doubles. Vertical values flip
            // against YAxis1's Ymax, not against a parameter.
            if (Ch.vertical)
                y[i] = sc.YAxis1.yAxisMet.Ymax - y[i];
            y[i] = y[i] * y_scale;
            y[i] = y[i] + y_constant;
        }
    }

    // Data not simply a double array, so a double vector is used
    private void ScaleYToPlotWindow(SubChartDescription sc, boolean vertical,  Vector y, int numpoints,
                                    NumAxisRenderer yAxis) {

       double y_scale;
       double y_constant;
       int    i;

       boolean test = false;

       if (test)
           System.out.println("*** ScaleYToPlotWindow YMin, YMax, spread = " + yAxis.yAxisMet.Ymin + " " + yAxis.yAxisMet.Ymax
                                 + " " + yAxis.yAxisMet.y_coordinate_spread);

       // Orientation comes from the vertical argument, not from Ch.vertical.
       if(vertical) {
         y_constant = Ch.border_top + sc.YOrigin;
         y_scale = sc.Displayheight / yAxis.yAxisMet.y_coordinate_spread;
       }
       else {
         y_scale = (double)sc.HLayout.plotWidth / yAxis.yAxisMet.y_coordinate_spread;
         y_constant = getYConstant(y_scale);
       }

       // Elements must be Double. Vertical values flip against Ymax, while horizontal values are
       // scaled as they are.
       if (vertical) {
          for (i = 0; i < numpoints; i++) {
            double yvalue = ((Double)(y.elementAt(i))).doubleValue();
            yvalue = yAxis.yAxisMet.Ymax - yvalue;
            yvalue = yvalue * y_scale;
            yvalue += y_constant;
            y.setElementAt(new Double(yvalue),i);
          }
       }
       else {
          for (i = 0; i < numpoints; i++) {
            double yvalue = ((Double)(y.elementAt(i))).doubleValue();
            yvalue = yvalue * y_scale;
            yvalue = yvalue + y_constant;
            y.setElementAt(new Double(yvalue),i);
          }
       }
    }


    private void ScaleNumXAxisToPlotWindow(SubChartDescription sc, Vector y, int numpoints,
                                    NumAxisRenderer yAxis) {

       boolean test = false;

       if (test)
           System.out.println("*** ScaleYToPlotWindow YMin, YMax, spread = " + yAxis.yAxisMet.Ymin + " " + yAxis.yAxisMet.Ymax
                                 + " " + yAxis.yAxisMet.y_coordinate_spread);

       double  y_scale  = (double)sc.HLayout.plotWidth / yAxis.yAxisMet.y_coordinate_spread;
       double  y_constant = getYConstant(y_scale);

       for (int i = 0; i < numpoints; i++) {
            double yvalue = ((Double)(y.elementAt(i))).doubleValue();
            // Offsetting by Ymin maps Ymin to getYConstant's position, with values growing
            // rightward. Elements must be Double.
            yvalue = yvalue - yAxis.yAxisMet.Ymin;
            yvalue = yvalue * y_scale;
            yvalue += y_constant;
            y.setElementAt(new Double(yvalue),i);
          }
        }


    protected int ScaleYToPlotWindow(SubChartDescription sc, double y, double y_coordinate_spread) {
        double y_scale, y_constant;

        if(Ch.vertical) {
          y_constant = Ch.border_top + sc.YOrigin;
          y_scale = sc.Displayheight / y_coordinate_spread;
        }
        else
    {
           int width      = (int)(sc.Displaywidth - sc.HLayout.labelXSpaceLeft - sc.HLayout.labelXSpaceRight - sc.HLayout.longestPosPointLabelWidth - sc.HLayout.longestNegPointLabelWidth);
          y_scale = (double)sc.HLayout.plotWidth / y_coordinate_spread;
          y_constant = getYConstant(y_scale);
        }

        if(Ch.vertical) {
          y = sc.YAxis1.yAxisMet.Ymax - y;
        }
        y = y * y_scale;
        y = y + y_constant;


        // Rounded to the nearest pixel.
        return (int)Math.round(y);
    }


    BasicStroke  LineStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    LineMarker   LM = new LineMarker(LineStroke);
    // EmptyStroke draws the invisible link shapes without an outline
    BasicStroke  EmptyStroke = new BasicStroke(0.f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    BasicStroke  DefaultStroke = new BasicStroke(1.f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    BasicStroke  DashedStroke = new BasicStroke(1.f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
                                                1.f, new float[] {1.f, 1.f}, 0.f);
    BasicStroke  DashedStroke2 = new BasicStroke(1.f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
                                                1.f, new float[] {2.f, 1.f}, 0.f);

    /**
     * Field order matters here. LM is built from LineStroke, and LineDelta reads LM, so these
     * initializers must stay below the fields they use.
     */
    int LineDelta =  LM.getLineDelta();


    private void PlotLine(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription line) {
        int i, numpoints;
        int[]  x_temp;
        double x_scale;

        numpoints  = line.num_points;
        BasicStroke lineStroke = line.lineStroke;
        int    markerType = line.markerType;
        double markerScale = line.markerScale;

        g2.setStroke(lineStroke);

        // On an interval x axis that is not continuous, each point shifts by half a slot so it
        // sits in the slot's center. With Displaywidth 400 and x_coordinate_spread 8, x_scale is
        // 50 and the offset is 25.
        if (Ch.useIntervalMethod() && !(Ch.continuousXAxis()!=false)) {
            int x_offset;

      // A new array is allocated, so the caller's x is left unchanged.
      x_temp = new int [numpoints];
            x_scale = sc.Displaywidth / sc.x_coordinate_spread;
            x_offset = (int)Math.round(x_scale / 2.);

            for (i =0; i < numpoints; i++)
                x_temp[i] = x[i] + x_offset;
        }
        else
            x_temp = x;

    // lineType 0 draws markers only, with no connecting line.
    if (line.lineType != POINT) {
        if (svgChartGraphics.getEnableSVG() && (line.svgSeriesScript != null) ) {
          RenderingHints rectHints = new RenderingHints(SVGGraphics.SVG_PRIMITIVE_ID, line.seriesName);
          rectHints.put(SVGGraphics.USER_SCRIPT,line.svgSeriesScript);
          g2.setRenderingHints(rectHints);
      }
       g2.drawPolyline(x_temp, line.yval_int, numpoints);
    }

    if (markerType != MarkerDesc.MARKER_NONE) {
       g2.setStroke(LM.getLineMarkerStroke(markerType));
       g2.setColor(line.color3);
           for (i =0; i < numpoints; i++) {
          LM.drawMarker(g2, markerType,markerScale, x_temp[i], line.yval_int[i]);
     }
    }

    // Draw highlighted point
    if (line.hilightIndex != -1) {
        // The highlight uses marker type 1 when the series has no marker of its own.
        int hilightMarker = MarkerDesc.MARKER_CIRCLE;
            if (markerType != MarkerDesc.MARKER_NONE)
                hilightMarker = markerType;

            for (i=0; i < numpoints; i++) {
                 if (line.hilightIndex == i) {
                   g2.setColor(line.hilightColor);
                   LM.drawMarker(g2, hilightMarker,markerScale, x_temp[i], line.yval_int[i]);
         }
         }
    }


    if (Ch.genImageMapCoords) {
      for (i=0; i < numpoints; i++) {
           if (Ch.genImageMapCoords)
               copyImageMapCirc(line, i, x_temp[i], line.yval_int[i], LineDelta);
      }

    }

    if (svgChartGraphics.getEnableSVG()) {
         invisibleCirclesSvgXLink(g2, numpoints, x_temp, line.yval_int, LineDelta*2, line.svgSeriesD);
    }


    if (line.popupIndex != -1) {
      g2.setStroke(DefaultStroke);
      // popupIndex must be a valid index into x_temp.
      storePopUp(g2, line.popupIndex, line, x_temp[line.popupIndex],  0 );
    }

    // Leaves the default stroke in place for whatever draws next.
    g2.setStroke(DefaultStroke);

  }


    private void PlotArea(Graphics2D g2, SubChartDescription sc,  LineDescription line, int[] x,
                         int[] y, int numpoints,  int graph_line_thickness, float alphaArea) {
        int     x_offset   = 0;
  // Returning here keeps x[0] and x[numpoints - 1] from being read when there is no data.
  if (numpoints <= 0)
      return;

  int[] x_temp = new int[numpoints + 2];
  int[] y_temp = new int[numpoints + 2];
  double     x_scale, y_zero, y_coordinate_spread;

        if (Ch.useIntervalMethod() && !(Ch.continuousXAxis()!=false)) {
        x_scale = sc.Displaywidth / sc.x_coordinate_spread;
        x_offset = (int)Math.round(x_scale / 2.);
        }

        // Two extra points at index 0 and numpoints + 1 close the polygon along the baseline,
        // which is the pixel row of Ymin. The last one sits one pixel right of the last data
        // point.
        x_temp[0]        = x[0] + x_offset;
        x_temp[numpoints + 1] = x[numpoints - 1] + x_offset + 1;
  y_zero = 0;
  y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;
  int baseLine = ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin, y_coordinate_spread);

        y_temp[0]        = baseLine;
        y_temp[numpoints + 1] = baseLine;

        if (Ch.useIntervalMethod() && !(Ch.continuousXAxis()!=false)) {
            for (int i =0; i < numpoints; i++)
      {
                x_temp[i+1] = x[i] + x_offset;
                y_temp[i+1] = y[i];
    }
        }
        else {
            for (int i =0; i < numpoints; i++)
      {
                x_temp[i+1] = x[i];
                y_temp[i+1] = y[i];
            }

            // Without the interval offset, the last data point is also nudged one pixel right.
            x_temp[numpoints] += 1;
  }

        Composite CompositeDefault = null;

  // The composite is saved only when alpha is below 1 and restored under the same test, so
  // CompositeDefault stays null only when it is never read.
  if (alphaArea < 1.0f) {
      CompositeDefault = g2.getComposite();
      Composite c =  AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alphaArea);
      g2.setComposite(c);
  }

  // area fill
  // Adding SVG data..
  if (svgChartGraphics.getEnableSVG() && (line.svgSeriesScript != null) ) {
          RenderingHints rectHints = new RenderingHints(SVGGraphics.SVG_PRIMITIVE_ID,
                                                       line.seriesName + "_area_fill_highlight"  );
          rectHints.put(SVGGraphics.USER_SCRIPT, line.svgSeriesScript);
          g2.setRenderingHints(rectHints);
         }

        g2.fillPolygon(x_temp, y_temp, numpoints + 2);

        // processAreaImap keeps x_temp and y_temp by reference, so they must be freshly allocated
        // on every call.
        if (Ch.genImageMapCoords)
      addAreaImap(sc, line, x_temp, y_temp);

  if (alphaArea < 1.f )
      g2.setComposite(CompositeDefault);
    }


   /**
    * Holds one filled area's polygon until processAreaImap turns it into image-map coordinates.
    */
   private static final class AreaChartIMap {

    public LineDescription line;
    public int[]             x;
    public int[]             y;

    public AreaChartIMap() {
        super();
    }
  }

    private void addAreaImap(SubChartDescription sc, LineDescription line, int[] x, int[] y) {
      AreaChartIMap acimap = new AreaChartIMap();

      acimap.line = line;
      acimap.x = x;
      acimap.y = y;

      sc.areaImageMapV.addElement(acimap);
    }

    private void processAreaImap(SubChartDescription sc) {

       AreaChartIMap acimapPrev = null;

       for (int s=0; s < sc.areaImageMapV.size(); s++) {
          AreaChartIMap acimap = (AreaChartIMap)sc.areaImageMapV.elementAt(s);
      // The last area, or one with lineType 3, maps to its own full polygon. Every other area maps
      // to the band between its points and the next area's points.
      if ((s==sc.areaImageMapV.size()-1) ||
              (acimap.line.lineType == AREA_CUMULATIVE)) {
            acimap.line.imageMapCoordsAreaC = new int[1][acimap.x.length*2];
              acimap.line.imageMapShapeAreaC = 2;
        for (int i=0; i < acimap.x.length; i++) {
              acimap.line.imageMapCoordsAreaC[0][i*2] = acimap.x[i];
              acimap.line.imageMapCoordsAreaC[0][i*2+1] = acimap.y[i];
    }
      }
      else {
          // Polygon of this area's inner points followed by the next area's inner points in reverse
          AreaChartIMap acimapNext = (AreaChartIMap)sc.areaImageMapV.elementAt(s+1);
            acimap.line.imageMapCoordsAreaC = new int[1][(acimap.x.length-2)*2 + (acimapNext.x.length-2)*2];
              acimap.line.imageMapShapeAreaC = 2;

        // Drops the first and last entry of each polygon, so both x arrays need at least two
        // entries.
        for (int i=0; i < acimap.x.length-2; i++) {
              int shiftIndex = i+1;
              acimap.line.imageMapCoordsAreaC[0][i*2] = acimap.x[shiftIndex];
              acimap.line.imageMapCoordsAreaC[0][i*2+1] = acimap.y[shiftIndex];

    }

        int nextIndex = (acimap.x.length-2)*2;

        for (int i=0; i < acimapNext.x.length-2; i++) {
               int revShiftIndex = acimapNext.x.length-2-i;
              acimap.line.imageMapCoordsAreaC[0][nextIndex+i*2] =acimapNext.x[revShiftIndex];
              acimap.line.imageMapCoordsAreaC[0][nextIndex+(i*2+1)] =acimapNext.y[revShiftIndex];
        }

    }
       }


    }

    private void PlotAreaCume(Graphics2D g2, SubChartDescription sc, int[] x,  LineDescription[] lineArray) {
    int j, k, numpoints;
    int[][] y_cume;
    int[] x_cume;

     // Every series must have lineArray[0]'s point count, because x_temp is sized once from it.
     numpoints = lineArray[0].yval.length;
     if (numpoints <= 0)
        return;

     int[] x_temp = new int[numpoints + 2];
     int[] y_temp = new int[numpoints + 2];

     // Row 0 uses numpoints + 2 entries, while stacked rows use 2 * numpoints.
     y_cume = new int[lineArray.length][numpoints*2+1];
     x_cume = new int[numpoints*2];

     int   x_offset   = 0;
     double     x_scale, y_zero, y_coordinate_spread;

     if (Ch.useIntervalMethod()) {
        x_scale = sc.Displaywidth / sc.x_coordinate_spread;
        x_offset = (int)Math.round(x_scale / 2.);
     }

        x_temp[0]        = x[0] + x_offset;
        x_temp[numpoints + 1] = x[numpoints - 1] + x_offset + 1;
     y_zero = 0;
     y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;
     int baseLine = ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin, y_coordinate_spread);

     if (!(Ch.continuousXAxis()!=false)) {
        if (Ch.useIntervalMethod()) {
           for (j =0; j < numpoints; j++)
          {
            x_temp[j+1] = x[j] + x_offset;
      }
        }
        else
        {
          for (j =0; j < numpoints; j++)
          {
            x_temp[j+1] = x[j];
          }
          x_temp[numpoints] += 1;
        }

     }

     Composite CompositeDefault = null;
     g2.setRenderingHints(RHLine);

     for (k=0; k < lineArray.length; k++) {
     g2.setColor(lineArray[k].color2);
     if (lineArray[k].alphaArea < 1.0f) {
      CompositeDefault = g2.getComposite();
      Composite c =  AlphaComposite.getInstance( AlphaComposite.SRC_OVER, lineArray[k].alphaArea);
      g2.setComposite(c);
     }

     numpoints = lineArray[k].yval.length;

     // area fills

     y_cume[k][0] = baseLine;
     y_cume[k][numpoints+1] = baseLine;

     if (k==0) {
        for (j =0; j < numpoints; j++)
        y_cume[k][j+1] = lineArray[0].yval_int[j];

        if (svgChartGraphics.getEnableSVG() && ((lineArray[k].svgSeriesScript != null ))) {
                  RenderingHints rectHints = new RenderingHints(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName + "_area_fill_highlight");
                  rectHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
                  g2.setRenderingHints(rectHints);
              }

            g2.fillPolygon(x_temp, y_cume[k], numpoints + 2);

            if (Ch.genImageMapCoords) {
          addAreaImap(sc, lineArray[k], x_temp, y_cume[k]);
            }
     }
     else {
         // stack this series on top of the previous one
         for (j=0; j < numpoints; j++) {
        // Stacks in place by adding the previous series' cumulative height above the baseline.
        // Pixel y grows downward, so with baseline 300, previous top 250 and this value 280 the
        // result is 280 + 250 - 300 = 230, which is 70 px above the baseline. Series must be
        // stacked in order, and PlotLine below draws these stacked values.
        lineArray[k].yval_int[j] += lineArray[k-1].yval_int[j] - baseLine;
      }


         // x_cume is filled once, at k == 1, and every later band and image-map entry shares it.
         // It holds the data x values forward, then the same values mirrored.
         if (k==1) {
            for (j=0; j < numpoints; j++) {
               x_cume[j]  = x_temp[j+1] ;
               x_cume[numpoints*2-j-1]  = x_cume[j];
        }
          }


      // The band polygon runs along the previous series' top from left to right, then back along
      // this series' top from right to left, matching the mirrored order of x_cume.
      for (j=0; j < numpoints; j++) {
            y_cume[k][j]  = lineArray[k-1].yval_int[j];
            y_cume[k][2*numpoints-j-1]  = lineArray[k].yval_int[j];
      }

      g2.setColor(lineArray[k].color2);

          // Adding SVG scripting info...
                  if(svgChartGraphics.getEnableSVG() && (lineArray[k].svgSeriesScript != null) ) {
                    RenderingHints rectHints = new RenderingHints(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName + "_area_fill_highlight");
                    rectHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
                    g2.setRenderingHints(rectHints);
                  }

             g2.fillPolygon(x_cume, y_cume[k], numpoints*2);

             if (Ch.genImageMapCoords) {
          addAreaImap(sc, lineArray[k], x_cume, y_cume[k]);
            } // image map area

          } // k != 0

      // The composite is restored per series, so each series' alpha applies only to its own fill.
      if (lineArray[k].alphaArea < 1.0f) {
        g2.setComposite(CompositeDefault);
      }

         g2.setColor(lineArray[k].color);
         // draw line
         PlotLine(g2, sc, x, lineArray[k]);

     } // lines


 }






    private void PlotAreaCumeContinuous(Graphics2D g2,
                                        SubChartDescription sc,
                                        LineDescription[] lineArray)
    {
        int numpoints = lineArray[0].yval.length;

        // Only the first line is checked for emptiness. Later lines take their own point counts
        // from yval_int.
        if (numpoints <= 0)
        {
            return;
        }

        // These are the previous xpositions of points of the previous index
        int[] xPosPrev = new int[lineArray.length];
        // This is the previous index of the previous line. Initially it has a
        // value of zero but may contain other values. It is the current index
        // of the loop that compares the current and previous index
        int[] prevIndex = new int[lineArray.length];
        // This is the previous length of the previous line
        int[] prevLengthX = new int[lineArray.length];
        // This is the current length of the previous line. Used to compare with the index
        int[] prevLengthY = new int[lineArray.length];

        double y_zero = 0.0;
        double y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax -
                                     sc.YAxis1.yAxisMet.Ymin;

        // Pixel row of the y-axis minimum. Every stacked area is closed or offset against this
        // row.
        int baseLine = ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin,
                                          y_coordinate_spread);
        Composite CompositeDefault = null;

        // Turn line antialiasing on
        g2.setRenderingHints(RHLine);

        for (int k = 0; k < lineArray.length; k++)
        {
            numpoints = lineArray[k].yval_int.length;

            // for this set of polygon coordinates allocated an extra 2 points
            // so we can get the ending points on the baseline and set the starting
            // point as minyVal till we scale it to the plot area
            g2.setColor(lineArray[k].color2);

            if (lineArray[k].alphaArea < 1.0f)
            {
                // The composite is saved only when alpha is below 1. The restore at the end of the
                // loop uses the same test, so both conditions must stay identical.
                CompositeDefault = g2.getComposite();
                Composite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                        lineArray[k].alphaArea);
                g2.setComposite(c);
            }

	    if ( k == 0 )
	    {
                // The first line is filled down to the baseline. There are two extra vertices on
                // baseLine, and the last one sits 1 px right of the last data x. For x = 10, 20,
                // 30 the polygon x values are 10, 10, 20, 30, 31.
                int[] xbottomSeries = new int[numpoints + 2];
                int[] ybottomSeries = new int[numpoints + 2];

                // Get the baseline values for the first value for x,y 
                ybottomSeries[0] = baseLine;
                ybottomSeries[numpoints + 1] = baseLine;
                xbottomSeries[0] = lineArray[0].xval_cont_int[0];
                xbottomSeries[numpoints+1] = lineArray[0].xval_cont_int[numpoints-1] + 1;

                for (int j = 0; j < numpoints; j++)
                {
                    ybottomSeries[j + 1] = lineArray[0].yval_int[j];
                    xbottomSeries[j + 1] = lineArray[0].xval_cont_int[j];
                }

                // Enable High Lighting rectangle
                if(svgChartGraphics.getEnableSVG() && lineArray[k].svgSeriesScript !=  null)
                {
                    RenderingHints rectHints = new RenderingHints(
                                    SVGGraphics.SVG_PRIMITIVE_ID,
                                    lineArray[k].seriesName + "_area_fill_highlight" );
                    rectHints.put(SVGGraphics.USER_SCRIPT,lineArray[k].svgSeriesScript);
                    g2.setRenderingHints(rectHints);
                }

                // Fill first (bottom series, initial series of the area chart)
                g2.fillPolygon(xbottomSeries, ybottomSeries, numpoints + 2);
                    
                if (Ch.genImageMapCoords)
                {
                    addAreaImap(sc, lineArray[0], xbottomSeries, ybottomSeries);
                }

	    } else
	    {
                // Restart the x-matching search at index 0 of every earlier line for each new line
                // k, because the scan positions only move forward while the points of line k are
                // walked.
                for (int s=k-1; s >= 0; s--)
                {
			prevIndex[s] = 0;
			prevLengthX[s] = lineArray[s].xval_cont_int.length;
			prevLengthY[s] = lineArray[s].yval_int.length;
		}

		int j;

		// For each point in the current line
                for (j = 0; j < numpoints; j++)
                {
			// Get the x value for the current line
			int xPosCurr  = lineArray[k].xval_cont_int[j];

			// For the previous line and previous index (start with initially 0)
			// get the's x value
			// start with the previous line and traverse backwards to 0
			// Search for the line with a valid corresponding x value to the current XPos
                	for (int s=k-1; s >=  0; s--)
                	{
				// Get the x value for comparison for the previous index; past the previous
				// line's last point no x can match
				xPosPrev[k-1] = (prevIndex[s] < prevLengthX[s]) ? lineArray[s].xval_cont_int[prevIndex[s]] : Integer.MAX_VALUE;

				// As the previous series value's x is less than the current series value's x 
				// and the next index is within the previous line length,
				// loop until we find a x equal to our current series
				while ( ( xPosPrev[k-1] < xPosCurr ) && ( ++prevIndex[s] < prevLengthX[s] ) )
				{
					// Increment the index of the previous index since our previous line's x is less than current
					// Then get the next x to evaluate
					xPosPrev[k-1] = lineArray[s].xval_cont_int[prevIndex[s]];
				}

				// If the previous x is not equal to the current series x
				if ( xPosPrev[k-1] != xPosCurr )
				{
					// This line is not what we are looking for so check previous line
					continue;
				}

		       		// If the previous index is valid for the previous length of y (lineArray[k-1].number_points)
		       		if ( prevIndex[s] < prevLengthY[s] )
		       		{
					// Update the current series y value with previous series y value less the baseline
			      		lineArray[k].yval_int[j] += lineArray[s].yval_int[prevIndex[s]] - baseLine;
		       		}

				// Increment the previous index for the next traverse of the point
				prevIndex[s]++;

				// Break from loop - do not check against other series when a valid point is found
				break;
                	}
		}
                // The arrays of the series to plot as an area chart
                int currLengthX           = lineArray[k].xval_cont_int.length;
                int currLengthY           = lineArray[k].yval_int.length;
                // The band polygon is the current line forward, then the previous line backward,
                // plus one closing point. For example, 4 current and 3 previous points give 4 + 3
                // + 1 = 8 vertices.
                int[] xval_int_wrapped = new int[ prevLengthY[k-1] + currLengthY + 1];
                int[] yval_int_wrapped = new int[ prevLengthY[k-1] + currLengthY + 1];

                // Copy the current series forward, then the previous series
                // backward, and close the polygon on its first point
                for (j = 0; j < currLengthY; j++)
                {
                	xval_int_wrapped[j] = lineArray[k].xval_cont_int[j];
                	yval_int_wrapped[j] = lineArray[k].yval_int[j];
                }
                int inc = 0;
                for (j = prevLengthY[k-1] - 1; j >= 0; j--)
                {
                	xval_int_wrapped[currLengthY + inc] = lineArray[k - 1].xval_cont_int[j];
                	yval_int_wrapped[currLengthY + inc] = lineArray[k - 1].yval_int[j];
                	inc++;
                }
                // Repeat the first vertex so the band outline is explicitly closed.
                xval_int_wrapped[currLengthY + prevLengthY[k-1]] = xval_int_wrapped[0];
                yval_int_wrapped[currLengthY + prevLengthY[k-1]] = yval_int_wrapped[0];

                g2.setColor(lineArray[k].color2);

                // Enable High Lighting rectangle
                if(svgChartGraphics.getEnableSVG() && lineArray[k].svgSeriesScript !=  null)
                {
                    RenderingHints rectHints = new RenderingHints(
                                    SVGGraphics.SVG_PRIMITIVE_ID,
                                    lineArray[k].seriesName + "_area_fill_highlight" );
                    rectHints.put(SVGGraphics.USER_SCRIPT,lineArray[k].svgSeriesScript);
                    g2.setRenderingHints(rectHints);
                }

                // Fill 
                g2.fillPolygon(xval_int_wrapped, yval_int_wrapped, xval_int_wrapped.length);
                if (Ch.genImageMapCoords)
                {
                    // use generalized form of addAreaImap()
                    addAreaImap(sc, lineArray[k], xval_int_wrapped, yval_int_wrapped);
                }

	    } // Draw other lines (k != 0)

            if (lineArray[k].alphaArea < 1.0f)
            {
                g2.setComposite(CompositeDefault);
            }

            // Now draw the line on top
            g2.setColor(lineArray[k].color);
            // The outline is drawn after the fill and after the composite is restored, so it sits
            // on top of the area at full opacity.
            PlotLine(g2, sc, lineArray[k].xval_cont_int, lineArray[k]);

        } // For every line
    }

    private void PlotHILOCLOSE(Graphics2D g2,
                               SubChartDescription sc,
                               int[] x,
                               int[] yhigh,
                               int[] ylow,
                               int[] yclose,
                               LineDescription line)
    {
        int   barWidth = line.width;
        int   numpoints = line.num_points;
        int   closeMarkerWidth = line.length;
        int   closeMarkerHeight = line.width;
        int   interval_width = 0;
        int   adjust_x = 0;

        if (!line.subFrequency && !Ch.continuousXAxis())
        {
            // This code points interval_width to the width of a tick interval
            // in pixels. By subtracting the barwidth from it, using the mid point
            // and offsetting by that.
            // The contraint is that datetime/continuous series will not have the 2 points
            if (x.length >= 2)
            {
                interval_width = x[1] - x[0];
            }

            // Centres the bar in the tick interval. For x[0] = 100, x[1] = 140 and barWidth 10,
            // the adjustment is (40 - 10) / 2 = 15, so the bar spans 115..125. With fewer than two
            // points interval_width stays 0, and the bar is shifted half its width left of x, e.g.
            // -5 for width 10.
            adjust_x = (interval_width - barWidth) / 2;
        }

        for (int i = 0; i < numpoints; i++)
        {
            // Positive when the low value is below the high value on screen, since y grows
            // downward.
            int yheight  = ylow[i] - yhigh[i];

            // Switch to the highlight colour at the highlighted bar and back to line.color on the
            // next bar. Bars before it keep whatever colour g2 already holds.
            if (line.hilightIndex == i)
            {
                g2.setColor(line.hilightColor);
            }

            if (line.hilightIndex == (i - 1))
            {
                g2.setColor(line.color);
            }

            g2.fillRect(x[i]+adjust_x, yhigh[i], barWidth, yheight);
            g2.fillRect(x[i]+adjust_x, yclose[i] - closeMarkerHeight/2, barWidth+closeMarkerWidth, closeMarkerHeight);
        }

        if(Ch.genImageMapCoords)
        {
            // Close marker is centered on closeMarkerHeight/2
            int halfCloseMarkerHeight = closeMarkerHeight/2;
            int delta = 2;

            // If narrower than expected tighten image map settings
            if(interval_width < barWidth + 2 * delta)
            {
                delta = 0;
            }

            for (int i = 0; i < numpoints; i++)
            {
                int xLeft  = x[i] + adjust_x - delta;
                // delta cancels here, so the right edge is the bar's own right edge and only the
                // left side is padded.
                int xRight = xLeft + barWidth + delta;
                int xCloseRight  = xRight + closeMarkerWidth;

                int yCloseBottom = yclose[i] - halfCloseMarkerHeight;
                int yCloseTop    = yclose[i] + halfCloseMarkerHeight;

                double[] polyX = new double[9];
                double[] polyY = new double[9];

                // Nine vertices: the bar with the close tab on its right, with the last vertex
                // repeating the first.
                polyX[0] = xLeft;        polyY[0] = (double) ylow[i];
                polyX[1] = xLeft;        polyY[1] = (double) yhigh[i];
                polyX[2] = xRight;       polyY[2] = (double) yhigh[i];
                polyX[3] = xRight;       polyY[3] = (double) yCloseTop;
                polyX[4] = xCloseRight;  polyY[4] = (double) yCloseTop;
                polyX[5] = xCloseRight;  polyY[5] = (double) yCloseBottom;
                polyX[6] = xRight;       polyY[6] = (double) yCloseBottom;
                polyX[7] = xRight;       polyY[7] = (double) ylow[i];
                polyX[8] = xLeft;        polyY[8] = (double) ylow[i];

                if(Ch.genImageMapCoords)
                {
                    copyImageMapPoly(line, i, polyX, polyY);
                }
            }

        }

        // Draw popup indicator
        if (line.popupIndex != -1)
        {
            // Get the center of the bar
            int barXCenter = x[line.popupIndex] + adjust_x + barWidth / 2;

            storePopUpSide(g2, line.popupIndex, line, barXCenter);
        }
    }

    private void PlotOPENHILOCLOSE(Graphics2D g2,
                                   SubChartDescription sc,
                                   int[] x,
                                   int[] yopen,
                                   int[] yhigh,
                                   int[] ylow,
                                   int[] yclose,
                                   LineDescription line)
    {
        int   barWidth  = line.width;
        int   numpoints = line.num_points;
        int   interval_width = 0;
        int   adjust_x = 0;

        if (!line.subFrequency && !Ch.continuousXAxis())
        {
            // This code points interval_width to the width of a tick interval
            // in pixels. By subtracting the barwidth from it, using the mid point
            // and offsetting by that.
            // The contraint is that datetime/continuous series will not have the 2 points
            if (x.length >= 2)
            {
                interval_width = x[1] - x[0];
            }

            adjust_x = (interval_width - barWidth) / 2;
        }

        int   closeMarkerWidth  = line.length;
        int   closeMarkerHeight = line.width;
        int   halfCloseMarkerHeight = closeMarkerHeight/2;

        for (int i = 0; i < numpoints; i++)
        {
            if (line.hilightIndex == i)
            {
                g2.setColor(line.hilightColor);
            }

            if (line.hilightIndex == (i - 1))
            {
                g2.setColor(line.color);
            }

            int yheight  = ylow[i] - yhigh[i];

            // Draw the high-low bar
            g2.fillRect(x[i] + adjust_x, yhigh[i], barWidth, yheight);

            // Draw the close mark (tick extending to the right)
            g2.fillRect(x[i] + adjust_x,
                        yclose[i] - halfCloseMarkerHeight,
                        barWidth + closeMarkerWidth,
                        closeMarkerHeight);

            // Draw the open mark (tick extending to the left)
            g2.fillRect(x[i] + adjust_x - closeMarkerWidth,
                        yopen[i] - halfCloseMarkerHeight,
                        barWidth + closeMarkerWidth,
                        closeMarkerHeight);
        }

        if(Ch.genImageMapCoords)
        {
            int delta = 2;

            // If narrower than expected, tighten image map settings
            if(interval_width < barWidth + 2 * delta)
            {
                delta = 0;
            }

            // Create polygon for open and close mark for image map
            for(int i=0;i<numpoints;i++)
            {
                int xLeft = x[i] + adjust_x - delta;
                int xRight = xLeft + barWidth + delta;

                // These values are used to adjust x for the open mark
                int xOpenLeft   = xLeft  - closeMarkerWidth;
                int yOpenBottom = yopen[i] - halfCloseMarkerHeight;
                int yOpenTop    = yopen[i] + halfCloseMarkerHeight;

                // These values are used to adjust x for the close mark
                int xCloseRight  = xRight + closeMarkerWidth;
                int yCloseBottom = yclose[i] - halfCloseMarkerHeight;
                int yCloseTop    = yclose[i] + halfCloseMarkerHeight;

                double[] polyX = new double[13];
                double[] polyY = new double[13];

                // Thirteen vertices: the bar with the open tab on the left and the close tab on
                // the right, with the last vertex repeating the first.
                polyX[0]  = xLeft;       polyY[0]  = (double) ylow[i];
                polyX[1]  = xLeft;       polyY[1]  = (double) yOpenBottom;
                polyX[2]  = xOpenLeft;   polyY[2]  = (double) yOpenBottom;
                polyX[3]  = xOpenLeft;   polyY[3]  = (double) yOpenTop;
                polyX[4]  = xLeft;       polyY[4]  = (double) yOpenTop;
                polyX[5]  = xLeft;       polyY[5]  = (double) yhigh[i];
                polyX[6]  = xRight;      polyY[6]  = (double) yhigh[i];
                polyX[7]  = xRight;      polyY[7]  = (double) yCloseTop;
                polyX[8]  = xCloseRight; polyY[8]  = (double) yCloseTop;
                polyX[9]  = xCloseRight; polyY[9]  = (double) yCloseBottom;
                polyX[10] = xRight;      polyY[10] = (double) yCloseBottom;
                polyX[11] = xRight;      polyY[11] = (double) ylow[i];
                polyX[12] = xLeft;       polyY[12] = (double) ylow[i];

                if(Ch.genImageMapCoords)
                {
                    copyImageMapPoly(line, i, polyX, polyY);
                }

            }

        }

        // Draw popup indicator
        if (line.popupIndex != -1)
        {
            // Get the center of the bar
            int barXCenter = x[line.popupIndex] + adjust_x + barWidth / 2;

            storePopUpSide(g2, line.popupIndex, line, barXCenter);
        }
    }

    private void PlotCandleStick(Graphics2D g2,
                                 SubChartDescription sc,
                                 int[] x,
                                 int[] yopen,
                                 int[] yhigh,
                                 int[] ylow,
                                 int[] yclose,
                                 LineDescription line)
    {
        int    shadowWidth     = line.width2;
        int    shadowHalfWidth = shadowWidth/2;

        int    realBodyWidth     = line.width;
        int    realBodyHalfWidth = realBodyWidth/2;

        int    interval_width = 0;
        int    adjustBodyWidth;

        if (!line.subFrequency && !Ch.continuousXAxis())
        {
            // This code points interval_width to the width of a tick interval
            // in pixels. By subtracting the width from it, using the mid point
            // and offsetting by that.
            // The contraint is that datetime/continuous series will not have the 2 points
            if (x.length >= 2)
            {
                interval_width = x[1] - x[0];
            }

            // Posit x location at center of "box"
            adjustBodyWidth = interval_width/2;
        }
        else
        {
            adjustBodyWidth = 0;
        }

        int    numpoints       = line.num_points;
        Color  tempBodyColor;
        int    realBodyHeight;
        int    realBodyX;
        int    realBodyY;

        // Use a 1 pixel image map stem for stocks charted
        // with very narrow candle width
        int stemWidth = 2;

        // The stem hit area spans shadowX ± stemWidth, so it is 4 px wide, or 2 px for bodies
        // narrower than 4 px.
        if(realBodyWidth < 4)
        {
            stemWidth = 1;
        }

        for (int i = 0; i < numpoints; i++)
        {
            // Base point for secondary elements
            // Differs from x[i] by half the interval width
            int xAdj       = x[i] + adjustBodyWidth;

            realBodyX      = xAdj - realBodyHalfWidth;
            int shadowX    = xAdj - shadowHalfWidth;

            // Screen y grows downward, so yclose > yopen means the close value is below the open
            // value. Open equal to close gives a zero-height body that only drawRect outlines.
            if (yclose[i] > yopen[i])
            {
                // Close lies below open on screen:
                // body runs from yopen down to yclose, filled with color2
                realBodyHeight = yclose[i] - yopen[i];
                tempBodyColor  = line.color2;
                realBodyY      = yopen[i];
            }
            else
            {
                // Close lies at or above open on screen:
                // body runs from yclose down to yopen, filled with color3
                realBodyHeight = yopen[i] - yclose[i];
                tempBodyColor  = line.color3;
                realBodyY      = yclose[i];
            }

            // Color and fill filaments
            g2.setColor(line.color);
            // Both shadows are drawn before the body. Whichever way the candle goes, one of them
            // runs through the body area, and the body fill below covers that overlap.
            g2.fillRect(shadowX,yhigh[i] ,shadowWidth ,yclose[i] - yhigh[i]);
            g2.fillRect(shadowX,yopen[i] ,shadowWidth ,ylow[i] - yopen[i]);


            // Fill and outline body
            // High Lighting rectangle.
            if(line.hilightIndex == i )
            {
                g2.setColor(line.hilightColor);
            }
            else
            {
                g2.setColor(tempBodyColor);
            }

            g2.fillRect(realBodyX, realBodyY, realBodyWidth, realBodyHeight);

            g2.setColor(line.color);
            g2.drawRect(realBodyX, realBodyY, realBodyWidth, realBodyHeight);

            if(Ch.genImageMapCoords)
            {
                // Derive stem's left and right bounds using stemWidth
                // this varies based on line.width so that narrow stems
                // still show up in image map technology
                int shadowXLeft = shadowX - stemWidth;
                int shadowXRight = shadowX + stemWidth;

                double[] polyX = new double[13];
                double[] polyY = new double[13];

                // The 13 vertices trace the stem and body as one cross-shaped outline, and the
                // last vertex repeats the first.
                polyX[0] = shadowXLeft;  polyY[0] = (double) ylow[i];
                polyX[1] = shadowXRight; polyY[1] = (double) ylow[i];
                polyX[2] = shadowXRight; polyY[2] = (double) realBodyY;
                polyX[3] = realBodyX + realBodyWidth; polyY[3] = (double) realBodyY;
                polyX[4] = realBodyX + realBodyWidth; polyY[4] = (double) realBodyY + realBodyHeight;
                polyX[5] = shadowXRight; polyY[5] = (double) realBodyY + realBodyHeight;
                polyX[6] = shadowXRight; polyY[6] = (double) yhigh[i];
                polyX[7] = shadowXLeft;  polyY[7] = (double) yhigh[i];
                polyX[8] = shadowXLeft;  polyY[8] = (double) realBodyY + realBodyHeight;
                polyX[9] = realBodyX;    polyY[9] = (double) realBodyY + realBodyHeight;
                polyX[10] = realBodyX;   polyY[10] = (double) realBodyY;
                polyX[11] = shadowXLeft; polyY[11] = (double) realBodyY;
                polyX[12] = shadowXLeft; polyY[12] = (double) ylow[i];

                if(Ch.genImageMapCoords)
                {
                    copyImageMapPoly(line, i, polyX, polyY);
                }

            }

        }


        // Draw popup indicator
        if (line.popupIndex != -1)
        {
            // Get the center of the bar
            int xAdj = x[line.popupIndex] + adjustBodyWidth;

            storePopUpSide(g2, line.popupIndex, line, xAdj);
        }
    }

    /** Picks white or black so that it contrasts with the given color:
     *  white for darker colors, black for brighter ones.
     */
    private Color invertColor(Color c)
    {
        final int brightLimit=210;

        int r=c.getRed();
        int g=c.getGreen();
        int b=c.getBlue();

        // This measures brightness by sum value
        int colorValue=r+g+b;

        // The sum limit of 384 is half of the 768 maximum, and each channel above 210 also forces
        // black. For example, (50, 50, 230) sums to 330 but still gets black, while (100, 100,
        // 100) gets white.
        if ((colorValue<=384)
            && (r<=brightLimit)
            && (g<=brightLimit)
            && (b<=brightLimit))
        {
            return Color.white;
        }
        else
        {
            return Color.black;
        }
    }

    /** Sets the text color to red.
     */
    private void smartSetTextColor(Graphics2D g2)
    {
        g2.setColor(Color.red);
    }

    /** Checks the current value and sets the series color
     *  accordingly
     */
    private void smartSetSeriesColor(Graphics2D g2, LineDescription line)
    {
        // Change color if it's a negative value
        if (line.negativeColor)
        {
            g2.setColor(line.color2);
        }
        else
        {
            g2.setColor(line.color);
        }
    }

    private int rightJustify(SubChartDescription sc, String str, int rightEdge)
    {
        int labelWidth = sl.fontmet.stringWidth(str);

        // Provide a spacing margin on the right side of the label:
        // half the width of '@'.
        labelWidth += (sl.fontmet.stringWidth("@") * 0.5);

	// determine right justify offset
        if (rightEdge > labelWidth)
        {
            return rightEdge - labelWidth;
        }

        return 0;
    }

    /** Determine the text y offset relative to position of horizontal
     *  alignment of the string.
     */
    private int getTextYOffset(Graphics2D g2, SubChartDescription sc)
    {

        int halfInterval = getHalfIntervalDC(sc);

        FontRenderContext frc = g2.getFontRenderContext();
        final String template = "Template";
        int labelAscent = LabelUtil.getStringLabelHeight(template,
                                                         sl.stringAxisD,
                                                         frc,
                                                         sl.fontmet);
        // Add a fraction (1 / 2.7) of the label ascent to the half interval
        // to determine where the string should be drawn.
        int labelAscentCenter = (int)(labelAscent / 2.7);
        int textYOffset = halfInterval + labelAscentCenter;

        return textYOffset;
    }

    /** Wrapper class for StringAxisD and font metrics.
     */
    protected final class StringLabelInternal
    {
        public StringAxisDesc stringAxisD = new StringAxisDesc();
        FontMetrics fontmet;
    }

    /**
     * Label drawing reads its settings and font metrics from sl, not from the separate stringAxisD
     * field below. fontmet must be assigned before rightJustify or drawLeftBarLabel run.
     */
    StringLabelInternal sl = new StringLabelInternal();

    // String label member variables
    StringAxisDesc stringAxisD = new StringAxisDesc();

    /* Draw a string axis label to the left of a horizontal bar.
    */
    private void drawLeftBarLabel(Graphics2D g2,
                                  SubChartDescription sc,
                                  int[] x,
                                  int indexBase,
                                  int textYOffset,
                                  int baseline)
    {
        int index = indexBase;

        if (!Ch.vertical)
        {
            // For horizontal charts the positions in x run in reverse label order. With 5 labels,
            // label 0 is placed at x[4]. The label text is always taken by indexBase.
            index = x.length - indexBase - 1;
        }

        // Label text for this index
        String s = Ch.XStringLabel[indexBase];

        // x coordinate at which the label is anchored
        int xcoord = 0;

        // Bar graphs are special cases which must align themselves
        // with respect to the baseline of the diagram and its
        // space for string labels of the plot
        if (Ch.containsMultiplePosNegHBars)
        {
            baseline = sc.HLayout.labelXSpaceLeft + Ch.border_left;
        }

        // Only 1 (right) and 0 (left) are handled. Any other value leaves the label anchored at x
        // = 0.
        switch (sl.stringAxisD.getLabelJustify())
        {
            case AxisDesc.RIGHT_JUSTIFY:
            {
                xcoord = rightJustify(sc, s, baseline);
                break;
            }

            case AxisDesc.LEFT_JUSTIFY:
            {
                // Align on the left edge of the positive label space
                xcoord = baseline - sc.HLayout.maxPosLabelWidth;
                break;
            }
        }

        // Wrap each string axis label in a link - requires label data/index check
        if(svgChartGraphics.getEnableSVG() && Ch.svgXLinksStringLabel != null
                && Ch.svgXLinksStringLabel.getHRef().length > indexBase)
        {
            svgChartGraphics.setStartATagLink( Ch.svgXLinksStringLabel.getHRef()[indexBase]);
        }

        // Draw the text
        AttributedString attrStr = LabelUtil.getStringLabelAttributedString(s, sl.stringAxisD);

        if(attrStr != null)
        {
            TextLayout layout = new TextLayout(attrStr.getIterator(), g2.getFontRenderContext());
            layout.draw(g2, (float) xcoord,  x[index] + textYOffset);
        }
        else
        {
            // Color and Font is needed if attributedString is null
            g2.setColor(sl.stringAxisD.getColor());
            g2.setFont(sl.stringAxisD.getFont());
            g2.drawString(s, xcoord, x[index] + textYOffset);
        }

        if(svgChartGraphics.getEnableSVG() &&
           Ch.svgXLinksStringLabel != null &&
           Ch.svgXLinksStringLabel.getHRef().length > indexBase)
        {
            svgChartGraphics.setEndATag();
        }

        if(Ch.genImageMapCoords)
        {
            int xCorner0 = xcoord;
            // The hit width comes from the font metrics, not from the attributed-text layout that
            // was drawn.
            int xCorner1 = xcoord + sl.fontmet.stringWidth(s);

            // The text is drawn on its baseline; the top of the label
            // lies one ascent above it
             int yCorner0 = x[index] + textYOffset -
                            sl.fontmet.getAscent();

            int yCorner1 = x[index] + textYOffset;

            copyImageMapRectAxis(indexBase, xCorner0, yCorner0, xCorner1, yCorner1);
        }
    }

    /** Stores a rectangular image map area for the axis label at the given
     *  index. The input coordinates are Java pixel coordinates: origin is
     *  top/left, x grows to the right and y grows downwards.
     */
    private void copyImageMapRectAxis(int index, int xCorner0, int yCorner0,
                                      int xCorner1, int yCorner1)
    {
        // Set rectangle shape type
        Ch.imageMapShape = 0;

        // imageMapCoords must already hold a slot at index, and any earlier entry at that slot is
        // replaced.
        Ch.imageMapCoords[index] = new int[4];
        Ch.imageMapCoords[index][0] = xCorner0;
        Ch.imageMapCoords[index][1] = yCorner0;
        Ch.imageMapCoords[index][2] = xCorner1;
        Ch.imageMapCoords[index][3] = yCorner1;
    }







    private void drawRightBarLabel(Graphics2D g2, SubChartDescription sc,
                                   int [] x, int indexBase,
                                   int textYOffset, int baseline)
    {
      // indexBase is the data point index
      int index = indexBase;
      // In the horizontal layout the coordinate array runs in reverse data order, so the position
      // comes from the mirrored index while the label text and link still use indexBase.
      if (Ch.vertical == false)
       index = x.length - indexBase - 1;
      String s = Ch.XStringLabel[indexBase];

      int xcoord = 0;
    
      // Justify 0 starts the label half an "@" width past the baseline; justify 1 right-aligns it
      // within maxNegLabelWidth; any other value leaves xcoord at 0.
      int halfCharWidth = (int) (sl.fontmet.stringWidth("@")*0.5);
      switch(sl.stringAxisD.getLabelJustify())
      {
        case AxisDesc.LEFT_JUSTIFY:
            xcoord = baseline + halfCharWidth;
        break;
        case AxisDesc.RIGHT_JUSTIFY:
            xcoord = baseline + sc.HLayout.maxNegLabelWidth 
                              - sl.fontmet.stringWidth(s);
        break;
        default:
        break;
      }
  
      // This condition is repeated after drawing so that every start tag written here gets its
      // matching end tag.
      if (svgChartGraphics.getEnableSVG()
          && Ch.svgXLinksStringLabel != null
          && Ch.svgXLinksStringLabel.getHRef().length > indexBase)
      {
        svgChartGraphics.setStartATagLink(Ch.svgXLinksStringLabel.getHRef()[indexBase]);
      }

      AttributedString attrStr = LabelUtil.getStringLabelAttributedString(s,sl.stringAxisD);
      if (attrStr != null)
      {
         TextLayout layout = new TextLayout(attrStr.getIterator(), g2.getFontRenderContext());
         layout.draw(g2, xcoord , (x[index] + textYOffset) );
      }
      else
      {
         g2.setColor(sl.stringAxisD.getColor());
         g2.setFont(sl.stringAxisD.getFont());
         g2.drawString(s,xcoord,(x[index]+textYOffset));
      }

      if (svgChartGraphics.getEnableSVG()
          && Ch.svgXLinksStringLabel != null
          && Ch.svgXLinksStringLabel.getHRef().length > indexBase)
      {
        svgChartGraphics.setEndATag();
      }

      if (Ch.genImageMapCoords)
      {
        int xCorner0 = xcoord;
        int xCorner1 = xcoord + sl.fontmet.stringWidth(s);
        // The text is drawn on its baseline, so the rectangle's top is one font ascent above it.
        int yCorner0 = x[index] + textYOffset - sl.fontmet.getAscent();
        int yCorner1 = x[index] + textYOffset;

        copyImageMapRectAxis(indexBase, xCorner0, yCorner0, xCorner1, yCorner1);
      }
    }

  private void fillRectSvgXLink(Graphics2D g2, int x, int y, int width, int height,
                         SVGXLinkArrayDesc svgSeriesD, int index)
  {
    // The anchor is opened only when writeHref allows it, and the end tag is written under the
    // same flag, so tags stay paired.
    boolean writeSvgHref = SvgUtil.writeHref(svgSeriesD, index);
    if (writeSvgHref)
    {
      svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[index]);
    }
     
    g2.fillRect(x, y, width, height);

    if (writeSvgHref)
    {
      svgChartGraphics.setEndATag();
    }
  }

  private void invisibleCircleSvgXLink(Graphics2D g2, 
                   int centerX, int centerY, int
                   diameter,
                   SVGXLinkArrayDesc svgSeriesD, 
                   int index)
  {
      boolean writeSvgHref = SvgUtil.writeHref(svgSeriesD, index);
      if (writeSvgHref)
        svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[index]);
    
      // Draw an invisible oval centred on the point so that a link
      // may be associated with it.
      double dd = (double) diameter;
      // For a diameter of 10, radius is 5 and radiusHalf is round(2.5) = 3, so the 5-pixel oval
      // spans centre-3 to centre+2.
      int radius = (int) Math.round((dd/2.0));
      int radiusHalf = (int) Math.round((dd/4.0));

      svgChartGraphics.drawOvalSVG(centerX-radiusHalf, centerY-radiusHalf, radius, radius);

      if (writeSvgHref)
        svgChartGraphics.setEndATag();
  }

   //draw a series of invisible shapes with its own svg link data (array form) 
   private void invisibleCirclesSvgXLink(Graphics2D g2, 
                   int numpoints, int [] x, int[] y, 
                   int diameter,
                   SVGXLinkArrayDesc svgSeriesD)
  {
    // No link data means nothing to draw; the stroke is left untouched in that case.
    if (svgSeriesD == null)
        return;

     // hrefs may not be defined for all points, so guard!
    int count = numpoints;
    // Only the first min(numpoints, href count) points get a shape; points beyond the href array
    // are skipped rather than indexed out of bounds.
    if (svgSeriesD.getHRef().length < numpoints)
        count = svgSeriesD.getHRef().length;

    double dd = (double) diameter;
    int radius = (int) Math.round((dd/2.0));
    int radiusHalf = (int) Math.round((dd/4.0));

    g2.setStroke(EmptyStroke);
    for (int k = 0; k < count; k++)
    {
      svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[k]);
      int centerX = x[k];
      int centerY = y[k];
      svgChartGraphics.drawOvalSVG(centerX-radiusHalf, centerY-radiusHalf, radius, radius);
      svgChartGraphics.setEndATag();
    }
    // The stroke is reset to LineStroke, not to whatever stroke was set before the call.
    g2.setStroke(LineStroke);
  }

   /**
    * Shared by every bar; PlotBarHorizontal sets its effect3D flag for each line before any bar is
    * drawn.
    */
   DropShadow DropShade = new DropShadow();

   // Is called once per point.  The outermost loop which runs through
   // all the bars is outside of it.
   // positive bars
   private void DrawPosBar(Graphics2D g2, SubChartDescription sc, Effect3D shadowColors,int []x,LineDescription line, 
            int indexBase,int barWidth, int adjust_barWidth, int blankAdjust, int textYOffset, 
                            int textYOffset2, int baseline, boolean shadowOnly, int barIndex)
   {

      // The coordinate array is in reverse data order, so the highlight test and the bar position
      // use the mirrored index; the link, like the image map, uses the data index.
      int index = x.length - indexBase - 1;

      int barLength = line.yval_int[indexBase] - baseline;

      if (line.hilightIndex == index)
            g2.setColor(line.hilightColor);
      else
            g2.setColor(line.color);

      if (!shadowOnly)
      {
          fillRectSvgXLink(g2, baseline, x[index] + adjust_barWidth, barLength,
                           barWidth, line.svgSeriesD, indexBase);
      }

      // Style 2 draws its shadow in every pass; style 1 draws it only in the shadow-only pass.
      if ((line.barStyle != BarDesc.STYLE_BASIC)  &&
          ((line.barStyle == BarDesc.STYLE_EFFECT3D) ||
           ((line.barStyle == BarDesc.STYLE_DROP_SHADOW) && shadowOnly)))
      {
       boolean topBar = true;
       boolean bottomBar = true;
       DropShade.drawShadowHorizontal(g2, line.color, shadowColors, 
                                      baseline, x[index]+adjust_barWidth, 
                         barLength, barWidth, true, topBar, bottomBar);
      }

      // A shadow-only pass stops here, so labels, icons and image-map areas are produced once, in
      // the normal pass.
      if (shadowOnly)
       return;

      if (Ch.genImageMapCoords)
      {
        int xCorner0 = baseline;
        int yCorner0 = x[index] + adjust_barWidth;
        int xCorner1 = xCorner0 + barLength;
        int yCorner1 = yCorner0 + barWidth;
        if (Ch.genImageMapCoords)
           copyImageMapRect(line, indexBase, 
                          xCorner0, yCorner0, xCorner1, yCorner1);
      }
        // draw the bar label only for the first bar
      if (barIndex == 0)
      {
          drawLeftBarLabel(g2,sc,x, indexBase,
                      textYOffset+blankAdjust,baseline);
      }

      if (line.pointLabelsOn)
      {
       drawEndBarPosLabel(g2,sc,x,line,indexBase,textYOffset2, baseline);
      }

      if ((line.containsBarIcons) && 
          (line.barIcons[indexBase] != null))
      {
        // place the icon just past the end of the bar
        barLength = line.yval_int[indexBase] + 3;
        
        int imageWidth = line.barIcons[indexBase].getWidth();
        int imageHeight = line.barIcons[indexBase].getHeight();
        
        // Centres the icon across the bar; an icon taller than the bar gives a negative adjustment
        // and overhangs both edges.
        int heightAdjust = (barWidth - imageHeight)/2;

        int xloc = barLength;
        int yloc = (x[index] + adjust_barWidth)+heightAdjust;

        // drawImage(img,xform,obs)
        g2.drawImage(line.barIcons[indexBase],null,xloc,yloc);

        if (Ch.genImageMapCoords)
        {
          copyImageMapRectBarIcon(line, indexBase, 
                          xloc, yloc, xloc+imageWidth, yloc+imageHeight);
        }
      }
   }

   // Draws the icon of point i with its top left corner at (xloc, yloc) and records its rectangle
   // for the image map, as DrawPosBar does.
   private void drawBarIcon(Graphics2D g2, LineDescription line, int i, int xloc, int yloc)
   {
      BufferedImage icon = line.barIcons[i];
      g2.drawImage(icon, null, xloc, yloc);
      if (Ch.genImageMapCoords)
         copyImageMapRectBarIcon(line, i, xloc, yloc, xloc + icon.getWidth(), yloc + icon.getHeight());
   }

   private void drawEndBarPosLabel(Graphics2D g2,SubChartDescription sc,
                             int []x,LineDescription line, int indexBase,
                             int textYOffset2, int baseline)
   {
      int index = x.length - indexBase - 1;
      String s2 =  line.pointLabels[indexBase];

      if (s2 != null)
      {
        g2.setFont(line.pointLabelFont);
        int label2Width = line.fontmet.stringWidth(s2);

        int barLength = line.yval_int[indexBase] - baseline;

        int label2_x;
        // Interior placement needs the bar to exceed the label plus padding on both sides: with a
        // 40-pixel label and a 4-pixel pad, the bar must be longer than 48 pixels.
        if ((line.pointLabelsInterior) && 
            (barLength > label2Width + 2*sc.HLayout.padCharWidthPointLabels))
        {
          // put label inside bar, right justified
          label2_x =  baseline + barLength - label2Width;
          label2_x -= sc.HLayout.padCharWidthPointLabels;   // space between label and bar
     
          // inverted bar color so the label shows against the bar
          g2.setColor(invertColor(line.color));
        }
        else
        {
          // put label outside bar
          label2_x = baseline + barLength;
          label2_x += sc.HLayout.padCharWidthPointLabels;  // add space after barLength
          g2.setColor(line.pointLabelColor);
        }


      // shift the label for the 3D bar style
      if (line.barStyle == BarDesc.STYLE_EFFECT3D)
      {
        // 3/2 is integer division, so the label moves up 1 pixel and right 3 pixels.
        textYOffset2 -= 3/2;
        label2_x += 3;
      }

       g2.drawString(s2,label2_x,x[index]+textYOffset2);
      }
   }



   private void drawEndBarNegLabel(Graphics2D g2,SubChartDescription sc,
                             int []x,LineDescription line, int indexBase,
                             int textYOffset2, int baseline)
   {
      int index = x.length - indexBase - 1;
 
      String s2 =  line.pointLabels[indexBase];

      if (s2 != null)
      {
        g2.setFont(line.pointLabelFont);
        int label2Width = line.fontmet.stringWidth(s2);

        // For a negative bar this length is negative, so baseline + barLength is the bar's far
        // (left) end and Math.abs is used for the size test.
        int barLength = line.yval_int[indexBase] - baseline;

        int label2_x;
        if ((line.pointLabelsInterior) && 
            (Math.abs(barLength) > label2Width + 2*sc.HLayout.padCharWidthPointLabels))
        {
          // put label inside bar, left justified
          label2_x = baseline + barLength;     // left justified, starts at end of negative bar
          label2_x += sc.HLayout.padCharWidthPointLabels;  // add space after barLength

          if (line.negativeColor)
            g2.setColor(invertColor(line.color2));
          else
            g2.setColor(invertColor(line.color));
        }
        else
        {
          // put label outside bar 
          label2_x =  baseline + barLength - label2Width;   // right justified
          label2_x -= sc.HLayout.padCharWidthPointLabels;   // space between label and bar 
          g2.setColor(line.pointLabelColor);
        }
        g2.drawString(s2,label2_x,x[index]+textYOffset2);
      }
   }


   // Is called once per point
   // for negative bars   
   private void DrawNegBar(Graphics2D g2, SubChartDescription sc, Effect3D shadowColors,int []x,
                            LineDescription line, int indexBase,int barWidth,
                            int adjust_barWidth, int blankAdjust, int textYOffset, int textYOffset2,
                  int baseline, boolean shadowOnly, int barIndex)
   {
    int index = x.length - indexBase - 1;

    // Measured the other way from DrawPosBar so the length is positive; the rectangle starts at
    // the value and extends to the baseline.
    int barLength = baseline - line.yval_int[indexBase];

    Color barColor = line.color;
    if (line.negativeColor)
    {
      barColor = line.color2;
    }

    // color for rectangular bar
    g2.setColor(barColor);

    // The highlight colour overrides the negative colour for the highlighted point.
    if (line.hilightIndex == index)
      g2.setColor(line.hilightColor);

    if (!shadowOnly)
    {
       fillRectSvgXLink(g2, 
                        line.yval_int[indexBase], x[index]+adjust_barWidth, barLength,
                        barWidth, line.svgSeriesD, indexBase);
    }

    if ((line.barStyle != BarDesc.STYLE_BASIC)  &&
        ((line.barStyle == BarDesc.STYLE_EFFECT3D) ||
         ((line.barStyle == BarDesc.STYLE_DROP_SHADOW) && shadowOnly)))
    {
       boolean topBar = true;
       boolean bottomBar = true;
       DropShade.drawShadowHorizontal(g2, barColor, shadowColors, 
                                      line.yval_int[indexBase],x[index]+adjust_barWidth, 
                         barLength, barWidth, false, topBar, bottomBar);
    }


    if (shadowOnly)
     return;

      if (Ch.genImageMapCoords)
      {
        int xCorner0 = line.yval_int[indexBase];
        int yCorner0 = x[index] + adjust_barWidth;
        int xCorner1 = xCorner0 + barLength;
        int yCorner1 = yCorner0 + barWidth;
        if (Ch.genImageMapCoords)
           copyImageMapRect(line, indexBase, 
                          xCorner0, yCorner0, xCorner1, yCorner1);
      }
    // draw left or right labels only for the first bar
    if (barIndex == 0)
    {
    // With both signs among several bars the label goes to the left; otherwise it is drawn to the
    // right of the baseline.
    if (Ch.containsMultiplePosNegHBars)
      // for 0 to 100 or 0 to -100 labels for the bars
      drawLeftBarLabel(g2,sc,x,indexBase,
                      textYOffset+blankAdjust,baseline);
    else
      // for 0 to 100 or 0 to -100 axis labels which appear to the right
      drawRightBarLabel(g2,sc,x,indexBase,
                      textYOffset+blankAdjust,baseline);
    }
    if (line.pointLabelsOn == true)
    {
       drawEndBarNegLabel(g2,sc,x,line,indexBase,textYOffset2, baseline);
    }

    if ((line.containsBarIcons) && 
        (line.barIcons[indexBase] != null))
    {
      // place the icon just left of the end of the bar, centred across it
      BufferedImage icon = line.barIcons[indexBase];
      drawBarIcon(g2, line, indexBase, line.yval_int[indexBase] - 3 - icon.getWidth(),
                  x[index] + adjust_barWidth + (barWidth - icon.getHeight())/2);
    }
   }



   protected int getYBaselineInt(SubChartDescription sc)
   {
     // the baseline is at zero, or at the end of the axis nearest
     // to zero when zero is outside the axis range.

     double y_zero = 0;
     // Zero is clamped into the axis range: for Ymin 20 and Ymax 100 the bars start at 20, and for
     // Ymin -100 and Ymax -20 they start at -20.
     if (sc.YAxis1.yAxisMet.Ymin > 0)
         y_zero = sc.YAxis1.yAxisMet.Ymin; 
     else if (sc.YAxis1.yAxisMet.Ymax < 0)
         y_zero = sc.YAxis1.yAxisMet.Ymax;

     double y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;
     int y_zero_int = ScaleYToPlotWindow(sc, y_zero,y_coordinate_spread);
     return y_zero_int;
   }

   private int getYDeviceCoordinates(SubChartDescription sc, double y)
   {
       double y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;
       int y_dc = ScaleYToPlotWindow(sc, y, y_coordinate_spread);
       return y_dc;
   }

     private int getBlankIntervalAdjust(SubChartDescription sc)
     {
        // space taken by the blank intervals on the X axis
        // assume spacing between data points is constant
        double blankIntervals = (double) (Ch.XAxisCount - Ch.labelXCount);

        // Worked example: XAxisCount 12, labelXCount 10 and an interval of 20.5 pixels give
        // round(2 * 20.5) = 41.
        if (blankIntervals == 0.0)
             return 0;
        
        double intervalWidth = getIntervalDC(sc);
        int blankAdjust = (int) Math.round(blankIntervals * intervalWidth);
        return blankAdjust;
     }


    private void PlotBarHorizontal(Graphics2D g2, SubChartDescription sc, 
                    int [] x, LineDescription line, int BarIndex, int numBars,
                                                     boolean shadowOnly)
    {
      boolean test = false;

      g2.setStroke(DefaultStroke);
      // for drop shadow effects
      if (line.barStyle == BarDesc.STYLE_EFFECT3D)
         DropShade.effect3D = true;
      else
         DropShade.effect3D = false;

      if (test)
      {
        System.out.println("PlotBarHoriz index "+BarIndex+ " numBars "+numBars);
      }

      // Also stores the result in the BarWidth field.
      int BarWidth = getBarWidth(line.width, numBars);

      int halfInterval = getHalfIntervalDC(sc);

      if (test)
        System.out.println("PlotBarHoriz halfInterval "+halfInterval);

      // adjust by width of bar, bar label will appear above 
      // the baseline
      int adjust_BarWidth = getBarAdjust(x, line, numBars - BarIndex - 1, numBars,
                           halfInterval, BarWidth);

      // is at least one of the bars a 3D bar?
      if (sc.containsBarType3D)
         adjust_BarWidth += 2;

      if (sc.containsBarTypeDropShadow)
        adjust_BarWidth += 1;

      
      int blankIntervals = (Ch.XAxisCount - Ch.labelXCount);
      int blankAdjust = getBlankIntervalAdjust(sc);

      // adjust Bar Placement by number of blank void spots on X axis
      if (blankIntervals != 0)
      {
        adjust_BarWidth += blankAdjust;
      }

      // text offsets use the ascent, with factors to align the text with the bars
      int labelAscent = sc.YAxis1.yl.fontmet.getAscent();
      int labelAscentCenter = (int) (labelAscent/2.7);

      int pointlabelAscent = line.fontmet.getAscent();
      int pointlabelAscentCenter = (int) (pointlabelAscent/2.4);

      int textYOffset = halfInterval + labelAscentCenter;

      int textYOffset2 = adjust_BarWidth + BarWidth/2 + pointlabelAscentCenter;

      g2.setFont(sc.YAxis1.yl.numAxisD.getFont());

      // baseline int coordinate, this is used for all the positive
      // value bars
      int baseline = getYBaselineInt(sc);

      // create a 3D color scheme, use bar color for both negative and positive
      Effect3D effect3DPos = new Effect3D();
      if (line.barStyle != BarDesc.STYLE_BASIC)
      {
         effect3DPos.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
      }


      Effect3D effect3DNeg  = new Effect3D();
      Color barColor = line.color;
      if (line.negativeColor)
      {
        barColor = line.color2; 
        if (line.barStyle != BarDesc.STYLE_BASIC)
        {
            effect3DNeg.deriveColors(line.color2, line.barShadowColorDerived, line.barShadowColor);
        }
      }
      else
      {
        if (line.barStyle != BarDesc.STYLE_BASIC)
        {
            effect3DNeg.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
        }
      }

      // positive and negative values
      if ((sc.YAxis1.yAxisMet.Ymin < 0) && (sc.YAxis1.yAxisMet.Ymax > 0)) 
      {
       for (int i=0; i< line.num_points; i++)
       {
          // A value of exactly zero is drawn as a positive bar.
          if (line.yval[i] >= 0.0)
             {
               DrawPosBar(g2,sc,effect3DPos,x,line,i,
                      BarWidth, adjust_BarWidth, blankAdjust,
                          textYOffset, textYOffset2, 
                      baseline, shadowOnly, BarIndex);
             }
          else
             {
               DrawNegBar(g2,sc,effect3DNeg,x,line,i,
                     BarWidth, adjust_BarWidth, blankAdjust,
                         textYOffset, textYOffset2, 
                     baseline, shadowOnly, BarIndex);
         }
       }
      }
     else if (sc.YAxis1.yAxisMet.Ymax > 0)
     {
         // all positive values
         if (sc.YAxis1.yAxisMet.Ymin != 0.0)
            baseline = getYDeviceCoordinates(sc, sc.YAxis1.yAxisMet.Ymin); 

         g2.setColor(line.color);
        for (int i=0; i< line.num_points; i++)
         {
          DrawPosBar(g2,sc,effect3DPos,x,line,i, 
                    BarWidth, adjust_BarWidth, blankAdjust,
                    textYOffset, textYOffset2, 
                    baseline, shadowOnly, BarIndex);
         }
     }
     else
     {
       // all negative values
       if (sc.YAxis1.yAxisMet.Ymax != 0.0)
            baseline = getYDeviceCoordinates(sc, sc.YAxis1.yAxisMet.Ymax); 

       for (int i=0;i<line.num_points; i++)
       {
         DrawNegBar(g2,sc,effect3DNeg,x,line,i, 
                   BarWidth, adjust_BarWidth, blankAdjust,
               textYOffset, textYOffset2,
               baseline, shadowOnly, BarIndex);
       }
     }


    if (line.popupIndex != -1)
    {

      int popIndex = line.popupIndex;
      // The popup position is mirrored unless subFrequency is set, but storePopUpSideHorizontal
      // still gets the unmirrored index.
      if (line.subFrequency==false)
         popIndex = Ch.labelXCount - line.popupIndex - 1;

      int barXCenter = x[popIndex] + adjust_BarWidth + BarWidth/2;
      storePopUpSideHorizontal(g2, line.popupIndex,line,barXCenter);
    }
  }

   private int getBarWidth(int lineWidth, int numBars)
   {
      if (numBars >= 1)
      {
        // Width 10 split over 3 bars gives round(3.33) = 3; width 5 over 12 bars rounds to 0 and
        // is raised to 2.
        double barWidthTemp = ((double) lineWidth /(double) numBars);
        // round this
        BarWidth = (int) Math.round(barWidthTemp);
        if (BarWidth < 1)
            BarWidth = 2;  // make it at least 2 pixels wide
        return BarWidth;
      } else
      {
        // for consistency, use line.width as bar width and no otherwise
        // adjustment
        return lineWidth;
      }
   }
   
   private int getHalfIntervalDC(SubChartDescription sc)
   {
      double intervalWidth = getIntervalDC(sc);
      int halfInterval = (int) Math.round((intervalWidth/2.0));
      return halfInterval;
   }

   private double getIntervalDC(SubChartDescription sc)
   {
      double intervalWidth;
      // Pixels per X-axis unit: the display extent along the category axis divided by
      // x_coordinate_spread.
      if (Ch.vertical)
           intervalWidth = sc.Displaywidth / sc.x_coordinate_spread;
      else
           intervalWidth = sc.Displayheight / sc.x_coordinate_spread;
      return intervalWidth;
   }

   private int getHalfIntervalDC(SubChartDescription sc, LineDescription line)
   {
    double intervalWidth;
    
    // A continuous X axis always yields a half interval of 0, whatever minXInterval is.
    if (Ch.continuousXAxis() == false)
    {
      if (Ch.vertical)
           intervalWidth = sc.Displaywidth / sc.x_coordinate_spread;
      else
           intervalWidth = sc.Displayheight / sc.x_coordinate_spread;
    }
    else
    {
       // a continuous X axis gets no half interval
       intervalWidth = line.minXInterval * sc.Displaywidth;
       intervalWidth = 0.0;
    }

    int halfInterval = (int) Math.round((intervalWidth/2.0));
    return halfInterval;
   }

   private int getBarAdjust(int [] x, LineDescription line, 
                            int BarIndex, int numBars, 
                            int halfInterval, int BarWidth)
   {
    // line.width is const, centered on data point, the rest of the space in the
    // interval is empty

    int totalHBarWidth = line.width;
    // With halfInterval 20, width 12, three bars and BarWidth 4, bars start at 14, 18 and 22 and
    // together cover 14 to 26, centred on 20.
    int adjust_BarWidth = halfInterval - totalHBarWidth/2;

    if (numBars > 1)
    // number of bars for each interval, they will be sequenced on a horizontal line
       adjust_BarWidth = halfInterval - totalHBarWidth/2 + (BarIndex)*BarWidth;

    return adjust_BarWidth;
   }

    
 


 
        
 
    
      /**
       *     Plot a bar. For vertical bar charts, in horizontal plots being replicated 
       *     vertically, and for horizontal bar charts.
       *
       *  @param x      array of x values
       *  @param line   LineDescription
       *  @param BarIndex the overall index of the bar in the chart and should range from
       *         0 to <code>numBars</code>-1 inclusive
       *         used for 3D effects and sizing the bars appropriately
       *  @param numBars the number of bars in the chart
       */
      private void PlotBar( Graphics2D g2, SubChartDescription sc, int x[], LineDescription line, 
            int BarIndex, int numBars ) {
        boolean  test = false;

        if (test) {
            System.out.println("");
            System.out.println("PlotBar: barindex " + BarIndex + " numBars "+ numBars);
        }
        
      //------------------
      //   Get Bar width  
      //------------------

        int   BarWidth = getBarWidth(line.width, numBars);
       
        if (line.barStyle != BarDesc.STYLE_BASIC) {
            DropShade.setShadowWidthThreshold(BarWidth);
        }
        
        if (line.barStyle == BarDesc.STYLE_EFFECT3D) {
            DropShade.effect3D = true;
        } else {
            DropShade.effect3D = false;
        }
               
        if (test)  System.out.println("bar width is " + BarWidth);
       
      //--------------
      //   Position
      //--------------
        
        int halfInterval = getHalfIntervalDC(sc, line);
        // With the interval method off, bars are positioned directly at x[i] with no half-interval
        // shift.
        if (Ch.useIntervalMethod() == false)   halfInterval = 0;
        
        int adjust_BarWidth = getBarAdjust( x, line, BarIndex, numBars, halfInterval, BarWidth);
 
        if (test) System.out.println("adjusted ");

        // containsBarType3D is a subchart flag, so every series in the subchart shifts by the same
        // 2 px and bars keep their relative spacing.
        if (sc.containsBarType3D)
            adjust_BarWidth -= 2;

        // Same for drop shadows, shifting 1 px.
        if (sc.containsBarTypeDropShadow)
            adjust_BarWidth--;
        
        
        int   y_zero_int = getYBaselineInt(sc);
        
        if (test) System.out.println("got baseline ");

        double  pointLabelHeightWC = 0;
        
        if (line.pointLabelsOn) { 
            if (test) System.out.println("point labels on ");
            
          if (line == null) return;
          if (sc == null) return;
             
          // Converts the font ascent from pixels into y world units (coordinate spread per display
          // height), so it can be compared with yval.
          pointLabelHeightWC = (line.fontmet.getAscent() * (sc.YAxis1.yAxisMet.y_coordinate_spread/ sc.Displayheight ));
         
        }

        if (test) System.out.println("numpoints "+line.num_points);

        Effect3D effect3DPos = new Effect3D();

        if (line.barStyle != BarDesc.STYLE_BASIC)
           effect3DPos.deriveColors(line.color, line.barShadowColorDerived, 
                  line.barShadowColor);
            
         Effect3D effect3DNeg = new Effect3D();
         
         Color barColor = line.color;
         
         // The alternate color for negative values applies only when a single series is plotted.
         if (line.negativeColor && numBars == 1) {                        // single series only
             barColor = line.color2;
             if (line.barStyle != BarDesc.STYLE_BASIC)
                effect3DNeg.deriveColors(line.color2, line.barShadowColorDerived, 
                      line.barShadowColor);
                   
         } else  {
             if (line.barStyle != BarDesc.STYLE_BASIC)
                effect3DNeg.deriveColors(line.color, line.barShadowColorDerived, 
                      line.barShadowColor);
         } 
         
         for (int i=0; i < line.num_points; i++) {
             
            if (test) {            
                System.out.println("i = "+i+" yval_int "+line.yval_int[i]);
            }
            
            int  yheight;
            // Screen y grows downward, so a bar top at or below the baseline pixel means a value
            // at or below zero. The bar then starts at the baseline and extends yheight pixels
            // down.
            if (line.yval_int[i] >= y_zero_int) {
               if (test) System.out.println("neg ");
                yheight = line.yval_int[i] - y_zero_int;         // negative value
                if (line.barStyle != BarDesc.STYLE_BASIC)
                   DropShade.drawShadow( g2, barColor, effect3DNeg, 
                         x[i]+adjust_BarWidth, y_zero_int, BarWidth, yheight,
                                 false, true, true, true, 0);
                g2.setColor(barColor);
                if (line.hilightIndex == i)
                    g2.setColor(line.hilightColor);
                fillRectSvgXLink(g2, x[i]+adjust_BarWidth, y_zero_int, BarWidth, yheight, line.svgSeriesD, i);
                
                  if (Ch.genImageMapCoords) {                
                    int xCorner0 = x[i]+adjust_BarWidth;
                    int yCorner0 = y_zero_int;
                    int xCorner1 = xCorner0 + BarWidth;
                    int yCorner1 = yCorner0 + yheight;
                    if (Ch.genImageMapCoords)
                        copyImageMapRect(line, i, xCorner0, yCorner0, xCorner1, yCorner1);
                  }
               
            } else {
               if (test) System.out.println("pos ");
                yheight = y_zero_int - line.yval_int[i];         // positive value
                if (line.barStyle != BarDesc.STYLE_BASIC)
                   DropShade.drawShadow( g2, line.color, effect3DPos, x[i]+adjust_BarWidth, 
                                 line.yval_int[i], BarWidth, yheight, true, true, true, true, 0);

                g2.setColor(line.color);
                if (line.hilightIndex == i)
                    g2.setColor(line.hilightColor);
                fillRectSvgXLink(g2, x[i]+adjust_BarWidth, line.yval_int[i], BarWidth, yheight, line.svgSeriesD, i);  
                if (Ch.genImageMapCoords) {                
                    int xCorner0 = x[i]+adjust_BarWidth;
                    int yCorner0 = line.yval_int[i];
                    int xCorner1 = xCorner0 + BarWidth;
                    int yCorner1 = yCorner0 + yheight;
                    if (Ch.genImageMapCoords)
                        copyImageMapRect(line, i, xCorner0, yCorner0, xCorner1, yCorner1);
                  } 
            }
            
            if ((line.containsBarIcons) && (line.barIcons[i] != null)) {
                // The icon sits just past the end of the bar, centred across it: above a positive
                // bar, below a negative one.
                BufferedImage icon = line.barIcons[i];
                int yloc = line.yval_int[i] - 3 - icon.getHeight();
                if (line.yval_int[i] > y_zero_int)
                    yloc = line.yval_int[i] + 3;
                drawBarIcon(g2, line, i, x[i] + adjust_BarWidth + (BarWidth - icon.getWidth())/2, yloc);
            }
            
            if (line.pointLabelsOn) {
                if (test) System.out.println("point ");
                g2.setColor(line.pointLabelColor);
                g2.setFont(line.pointLabelFont);
                int  stringYOffset = -1;
                // Centres the label on the bar. For example, adjust -12, BarWidth 24 and text
                // width 20 give -12 + 12 - 10 = -10 from x[i].
                int  stringXOffset = (adjust_BarWidth + BarWidth/2 - line.fontmet.stringWidth(line.pointLabels[i])/2);
                // Labels of values below zero sit under the bar bottom, one ascent down. Positive
                // labels sit 1 px above the bar top.
                if (line.yval_int[i] > y_zero_int)
                    stringYOffset = line.fontmet.getAscent();   
                else  { 
                    // For 3D bars (barStyle 2), the label moves 3 px up and right.
                    if (line.barStyle == BarDesc.STYLE_EFFECT3D) {
                        stringYOffset -= 3;                        
                        stringXOffset += 3;
                    }
                }

                if (line.pointLabelsInterior) {
                    // Interior labels go inside the bar only when the bar's value is larger than
                    // the label height in world units. There the text uses the inverted bar color
                    // so it contrasts with the fill.
                    if (Math.abs(line.yval[i]) > pointLabelHeightWC) {
                        if (line.yval_int[i] < y_zero_int) {
                                stringYOffset = line.fontmet.getAscent();
                                g2.setColor(invertColor(line.color));
                        } else {
                            stringYOffset = - line.fontmet.getDescent();
                            if (line.negativeColor && numBars == 1)
                                g2.setColor(invertColor(line.color2));
                            else
                                g2.setColor(invertColor(line.color)); 
                        }
                    }
                }
                
                g2.drawString(line.pointLabels[i],  x[i] + stringXOffset , line.yval_int[i] +stringYOffset);
                g2.setColor(line.color);   
            }
             
        }
        // popupIndex -1 means no popup. Otherwise the balloon is anchored at the horizontal centre
        // of that bar, with stackY 0.
        if (line.popupIndex != -1) {
            int barXCenter  = x[line.popupIndex] + adjust_BarWidth + BarWidth/2;
            storePopUp(g2, line.popupIndex, line, barXCenter, 0); 
        }
        if (test) {
            System.out.println("PlotBar: End");
        }
      }
      
      
      /**
       * A single instance (PopDat) holds the popup. Each storePopUp call overwrites it, so only
       * the most recently stored popup is painted.
       */
      private final class PopUpData {
              /**
               * Stem length in pixels between the bar point and the balloon corner.
               */
              public static final int STEM  = 10;

              String text;
              int    mouth_x;
              int    mouth_y;
              int    corner_x;
              int    corner_y;
              
              short  orientation;
              
              Annotation b = new Annotation();

              public void PopUpData() {
                  
              }

              public void paint(Graphics2D g2) {
                  // Nothing is painted until a store method has set text.
                  if (text != null) {
                      b.setFont(AnnoDesc.getFont());
                      b.getFMetrics(g2);                          
                      b.drawballoon(g2, text, mouth_x, mouth_y, corner_x, corner_y, AnnoDesc.getForeground(), AnnoDesc.getBackground(), orientation);
                  }
              }             
      }
      
      PopUpData PopDat = new PopUpData();          
      
      private void storePopUp(Graphics2D g2, int popupIndex, LineDescription line, int barXCenter, int stackY) {
          if (popupIndex != -1) {
              int i = popupIndex;

              int y_zero_int = getYBaselineInt(SubCh);

              Annotation b = PopDat.b;
              b.setFont(AnnoDesc.getFont());
              b.getFMetrics(g2);
          
              
              PopUpData pop = PopDat;
              // A negative stem puts the balloon corner above the mouth, toward smaller screen y.
              int stem = -PopDat.STEM; 
              short  balloonOrientation = 2;

              String text = "";
              int mouth_x = barXCenter;
              int mouth_y = 0; 
              int corner_x = barXCenter;
              int corner_y = 0;

              switch (line.lineType) {
              case POINT:
              case LINE:
              case BAR:
              case BAR_STACKED:
                  text = Double.toString(line.yval[i]);
                  b.setText(g2, text); 
                  // Values at or below the baseline flip the stem so the balloon hangs below the
                  // bar.
                  if ( line.yval_int[i] >= y_zero_int) {
                      stem = -stem;
                  }
                  // lineType 5 anchors at the caller's stackY instead of the point's own y. That
                  // is 0 when called from PlotBar.
                  if (line.lineType == BAR_STACKED) {
                      mouth_y = stackY; 
                  }
                  else {  
                      mouth_y = line.yval_int[i];
                  }
                  corner_y = mouth_y + stem;                  
                  break;
              case HILOCLOSE:
              case OPENHILOCLOSE:                    
              case CANDLESTICK:
                  text = Double.toString(line.yhigh[i]);
                  b.setText(g2, text);     
                  mouth_y = line.yhigh_int[i];
                  corner_y = line.yhigh_int[i]+stem;   
                  break;
              // Unlisted line types keep empty text and a mouth at y 0.
              default: break;
              }
  
              int plotMaxY = Ch.displayHeight;
              int PlotMinY = 0;
              
              int rectHeight = b.getRectHeight();              
              b.getYMin2(text, mouth_x, mouth_y, corner_x, corner_y);
              b.getYMax2(text, mouth_x, mouth_y, corner_x, corner_y);                  
              
              int plotMaxX = Ch.displayWidth;
              int PlotMinX = 0;

              int rectWidth = b.getRectWidth();
              
              // Orientation 0 is used near the right edge and 1 near the left edge. If the balloon
              // is wider than the plot, the left check runs last and wins.
              if (mouth_x + (rectWidth/2) >= plotMaxX)   balloonOrientation = 0;                             
              if (mouth_x -  (rectWidth/2) <= PlotMinX)  balloonOrientation = 1;
              
             // If the balloon would cross the top or bottom of the display, the stem is reversed
             // to the other side of the point.
             if  ((mouth_y + stem + rectHeight >= plotMaxY) || (mouth_y + stem - rectHeight <= PlotMinY)) {
                  switch (line.lineType) {
                  case POINT:
                  case LINE:
                  case BAR:
                  case BAR_STACKED:
                      stem = -stem;
                      corner_y = line.yval_int[i]+stem;                  
                      break;
                  case HILOCLOSE:
                  case OPENHILOCLOSE:                    
                  case CANDLESTICK:
                      stem = -stem;
                      corner_y = line.yhigh_int[i]+stem;                  
                      break;
                  default: break;
                  }
             } 
              pop.text = text;  pop.mouth_x = mouth_x; pop.mouth_y = mouth_y; pop.corner_x = corner_x; pop.corner_y = corner_y;
              pop.orientation = balloonOrientation;
          }           
      }
      
      private void storePopUpSide(Graphics2D g2, int popupIndex, LineDescription line, int barXCenter) {
          if (popupIndex != -1) {
              int i = popupIndex;
              
             Annotation b = PopDat.b;                           
             b.setFont(AnnoDesc.getFont());
             b.getFMetrics(g2);
       
             PopUpData pop = PopDat;
             int stem = PopDat.STEM; 
             short  balloonOrientation = 4;
             int rectWidth;
             int rectHeight;
             
             int mouth_x;
             int mouth_y;
             int corner_x;
             int corner_y;
             
             String text;
          
             text = Double.toString(line.yclose[i]);
             
             b.setText(g2, text);
             
             rectHeight = b.getRectHeight();  
             
             // The balloon sits to the right of the bar at its close value. Its corner is set half
             // a text height below the mouth.
             mouth_x = barXCenter; corner_x = barXCenter + stem;
             
             mouth_y = line.yclose_int[i]; corner_y = line.yclose_int[i] + rectHeight/2;                  
             
             int plotMaxY = Ch.displayHeight;
             int PlotMinY = 0;
             
             int plotMaxX = Ch.displayWidth;
             int PlotMinX = 0;

             rectWidth = b.getRectWidth();   
               
             // Orientation 3 flips the balloon to the left when it would run past the right edge.
             if  ( ( mouth_x+stem+rectWidth >= plotMaxX )  ) { 
                 balloonOrientation = 3;
                 corner_x = barXCenter - stem;
             }                          
             pop.text = text;  pop.mouth_x = mouth_x; pop.mouth_y = mouth_y; pop.corner_x = corner_x; pop.corner_y = corner_y;
             pop.orientation = balloonOrientation;
          }           
      }

      private void storePopUpSideHorizontal(Graphics2D g2, int popupIndex, LineDescription line, int barXCenter) {
          if (popupIndex != -1) {
              int i = popupIndex;
              
             Annotation b = PopDat.b;                           
             b.setFont(AnnoDesc.getFont());
             b.getFMetrics(g2);
       
             PopUpData pop = PopDat;
             int stem = PopDat.STEM; 
             short  balloonOrientation = 4;
             int rectWidth;
             int rectHeight;
             
             String text = "";
             
             text = Double.toString(line.yval[i]);
             
             b.setText(g2, text);
             
             rectHeight = b.getRectHeight();  
           
             int mouth_x;
             int mouth_y;
             int corner_x;
             int corner_y;
             
             // For horizontal bars the bar centre passed in is a y position, and the value's pixel
             // is an x position.
             mouth_y = barXCenter; corner_y = barXCenter + rectHeight/2;  
             
             // Values at or below zero point the balloon left, with orientation 3.
             if ( line.yval[i] <= 0.0) {
                 stem = -stem;
                 balloonOrientation = 3;
             } 

             mouth_x = line.yval_int[i]; corner_x = line.yval_int[i] + stem;                  
             
             int plotMaxY = Ch.displayHeight;
             int PlotMinY = 0;
             
             int plotMaxX = Ch.displayWidth;
             int PlotMinX = 0;

             rectWidth = b.getRectWidth();   
             
             // If the balloon would leave the display on either side, the stem reverses and the
             // orientation toggles between 3 and 4.
             if  ( ( (mouth_x+stem+rectWidth) >= plotMaxX ) || (mouth_x + stem -rectWidth <= PlotMinX) ) { 
                 stem = -stem;
                 corner_x = line.yval_int[i]+stem;   
                 if (balloonOrientation == 4)
                     balloonOrientation = 3;
                 else balloonOrientation = 4;
             }                          
             pop.text = text;  pop.mouth_x = mouth_x; pop.mouth_y = mouth_y; pop.corner_x = corner_x; pop.corner_y = corner_y;
             pop.orientation = balloonOrientation;
          }           
      }
      
      /**
       * Shape 0 is a rectangle stored as x0, y0, x1, y1.
       */
      private void copyImageMapRect(LineDescription line, int i, int xCorner0, int yCorner0, int xCorner1, int yCorner1) {
          line.imageMapShape = 0; 
          line.imageMapCoords[i] = new int[4];
          line.imageMapCoords[i][0] = xCorner0;
          line.imageMapCoords[i][1] = yCorner0;
          line.imageMapCoords[i][2] = xCorner1;
          line.imageMapCoords[i][3] = yCorner1;
      }
      
      private void copyImageMapRectBarIcon(LineDescription line, int i, int xCorner0, int yCorner0, int xCorner1, int yCorner1) {
          line.imageMapShapeBarIcon = 0; 
          line.imageMapCoordsBarIcon[i] = new int[4];
          line.imageMapCoordsBarIcon[i][0] = xCorner0;
          line.imageMapCoordsBarIcon[i][1] = yCorner0;
          line.imageMapCoordsBarIcon[i][2] = xCorner1;
          line.imageMapCoordsBarIcon[i][3] = yCorner1;
      }

      /**
       * Shape 1 is a circle stored as centre and radius. Integer division truncates, so diameter 7
       * gives radius 3.
       */
      private void copyImageMapCirc(LineDescription line, int i, int xCenter, int yCenter, int diameter) {
          line.imageMapShape = 1;
          int radius = diameter/2;
          line.imageMapCoords[i]    = new int [3];
          line.imageMapCoords[i][0] = xCenter;
          line.imageMapCoords[i][1] = yCenter;
          line.imageMapCoords[i][2] = radius;          
      }
      
      /**
       * Shape 2 is a polygon stored as interleaved x, y pairs truncated to int. x and y must have
       * equal length.
       */
      private void copyImageMapPoly(LineDescription line, int i, double x[], double y[]) {  
          line.imageMapCoords[i] = new int[x.length + y.length];
          line.imageMapShape = 2;
          for (int poly = 0; poly < x.length; poly++) {
              line.imageMapCoords[i][poly*2] = (int) x[poly]; 
              line.imageMapCoords[i][poly*2 + 1] = (int) y[poly];                         
          }
      }

  /**
   *     Get the Adjust BarWidth for stacked bars.
   *     For 3D and drop shadow bars the 3D offset is taken into account.
   *
   *  @param  line        LineDescription object used to get the bar width
   *  @param  x[]         integer array of x data
   *  @param  numBars     number of bars
   */
  private int getAdjustStackBarWidth(LineDescription line, int[] x, SubChartDescription sc, 
          int BarIndex, int numBars)
  {     
      int barWidth = line.width;
      
      if (line.barStyle != BarDesc.STYLE_BASIC)
         DropShade.setShadowWidthThreshold(barWidth);
      
      if (line.barStyle == BarDesc.STYLE_EFFECT3D)      DropShade.effect3D = true;
      else                          DropShade.effect3D = false;
        
      int halfInterval = getHalfIntervalDC(sc, line);
      if (Ch.useIntervalMethod() == false)   halfInterval = 0;
      
      int adjust_BarWidth = getBarAdjust( x, line, BarIndex, 
              numBars, halfInterval, barWidth);
      // Horizontal charts also add the blank interval adjustment.
      if (Ch.vertical==false) {
          int blankAdjust  = getBlankIntervalAdjust(sc);
          adjust_BarWidth += blankAdjust; 
      }

      // The 3D and drop shadow offsets move the bar toward smaller x on vertical charts and toward
      // larger offsets on horizontal ones.
      if (sc.containsBarType3D) {
         if (Ch.vertical)
             adjust_BarWidth -= 2; 
         else                                  
             adjust_BarWidth += 2;
      }

      if (sc.containsBarTypeDropShadow) {
          if (Ch.vertical)
            adjust_BarWidth--;
          else                                  
            adjust_BarWidth++;
      }
                     
      return adjust_BarWidth;
  }
        
  private void PlotStackedBARContinuous(Graphics2D g2, SubChartDescription sc, LineDescription    lineArray[], 
      int BarIndex, int numBars) {
      
     LineDescription line = lineArray[0];
     
     int blankAdjust=0;
     
     if (Ch.vertical==false) {
          blankAdjust  = getBlankIntervalAdjust(sc);
     }
           
     int adjust_BarWidth = getAdjustStackBarWidth(line, lineArray[0].xval_cont_int, sc, BarIndex, 
            numBars);
      
     int y_zero_int = getYBaselineInt(sc);
     
      StackedBarContinuous sbc = new StackedBarContinuous(lineArray);
      boolean moreStuff = true;      
      int yposLineIndex;
      // Each pass takes the next group of points sharing one x position. Only the positive stack
      // of each group is drawn here.
      while (moreStuff) {
          moreStuff = sbc.next();
          if (moreStuff && sbc.index_pos > 0) {
              // get first line
              yposLineIndex = sbc.yposLineIndex[0];
              // Bars in a group are positioned from the x values of the group's first positive
              // line.
              drawPositiveStackedBAR(g2, sc, lineArray[yposLineIndex].xval_cont_int, lineArray, sbc.index_pos, sbc.ypos, 
                      sbc.yposLineIndex, sbc.first_index_pos,
                      y_zero_int, adjust_BarWidth);
          }
      }
  }
 
  private final class StackedBarContinuous {
      int numLines = 0;      
      public int[] ypos;
      public int[] yneg;
      public int[] yposLineIndex;
      public int[] ynegLineIndex;
      public int first_index_pos=-1;
      public int first_index_neg=-1;
      public int index_pos = 0;
      public int index_neg = 0;
      int [] pointIndex; 
      boolean [] done;
      LineDescription[] lineArray;
      
      public StackedBarContinuous (LineDescription[] lineArray) {
         this.lineArray = lineArray;   
         numLines = lineArray.length;         
         pointIndex = new int[numLines]; 
         done = new boolean[numLines];
         ypos = new int[numLines];
         yposLineIndex = new int[numLines];
         yneg = new int[numLines];
         ynegLineIndex =new int[numLines];
         for (int s=0; s<numLines; s++) {
             pointIndex[s]=0;            
             done[s] = false;
         }         
      }
      
      /**
       * Collects the next points of all lines that share the smallest
       * remaining x value, split into positive and negative sets.
       * Returns false once the data of all lines is exhausted.
       */
      public boolean next() {          
          // 100000 is the starting minimum, so x pixel positions are expected to stay below it.
          int min = 100000;
          for (int s = 0; s < numLines; s++) {
              // A line counts as done once its pointIndex has passed its last x value. next()
              // reports false only when every line is done.
              if (pointIndex[s] < lineArray[s].xval_cont_int.length) {
                   int p = lineArray[s].xval_cont_int[pointIndex[s]];
                   if (p < min)
                       min = p;
              }
              else
                   done[s] = true;              
          }
              
          // check if all data is exhausted
          boolean finished = true;
          for (int s = 0; s < numLines; s++) {
              if (done[s]==false) {
                   finished = false; 
                   break;
              }
          }
          
          if  (finished == true)
              return false;
          
          // load data with same x values into two sets; positive and negative
          index_pos=0;  index_neg=0;
          // -1 means no line in this group had a value of that sign. Otherwise this holds the
          // point index of the first such line.
          first_index_pos = -1;
          first_index_neg = -1;
                  
         for (int s=0; s<numLines; s++) {
              if (done[s]==false) {
                  int p = lineArray[s].xval_cont_int[pointIndex[s]];
                  if (p == min) {  
                        // Zero counts as positive. A line enters this x group only when its
                        // current x equals the minimum, and only then does its pointIndex advance.
                        // For example, A at x {10,20} and B at x {20,30} give groups 10 (A), 20
                        // (A,B) and 30 (B).
                        if (lineArray[s].yval[pointIndex[s]] >= 0) {
                            if (first_index_pos == -1)
                                first_index_pos = pointIndex[s];
                            ypos[index_pos] = lineArray[s].yval_int[pointIndex[s]];
                            yposLineIndex[index_pos] = s;
                            index_pos++; 
                        }
                        else {
                            if (first_index_neg == -1)
                                first_index_neg = pointIndex[s];
                            yneg[index_neg] = lineArray[s].yval_int[pointIndex[s]];      
                            ynegLineIndex[index_neg] = s;
                           index_neg++; 
                        }
                        pointIndex[s]++;
                  }
              }
         }
        
          
          return true;
      }
  }
    




    private void PlotStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray, int BarIndex, int numBars) {
        // Since we stack the bars, we only need the first line from the LineArray.
        LineDescription line = lineArray[0];

        // Stacked Bar Charts also adjust the Cluster Interval...
        int blankAdjust = 0;
        if (!Ch.vertical) {
            blankAdjust = getBlankIntervalAdjust(sc);
        }

        // Adjust the start position of the stacked bar.
        int adjust_BarWidth = getAdjustStackBarWidth(line, x, sc, BarIndex, numBars);

        // Each series adds at most one value per axis point, so lineArray.length slots are always
        // enough. The *LineIndex arrays keep the series of each slot, in series order.
        int[] ypos = new int[lineArray.length];
        int[] yposLineIndex = new int[lineArray.length];

        int[] yneg = new int[lineArray.length];
        int[] ynegLineIndex = new int[lineArray.length];
        int y_zero_int = getYBaselineInt(sc);

        // Bars start and add height to their neighbor, vertically above or below the origin.
        // Bars stack by adding their own height in increasing or decreasing values based
        // on the coordinate space.
        int index_neg, index_pos = 0;
        // Time stamps set the point count when present. Otherwise the string label count is used.
        int numXAxisPoints = Ch.TStampsCount;
        if (numXAxisPoints == 0) {
            numXAxisPoints = Ch.labelXCount;
        }
        // Filter that says if any of the Y values are positive, that we will do the work...
        if (sc.YAxis1.yAxisMet.Ymax > 0) {
            // This pass runs only when the axis maximum is above 0. The negative pass below runs
            // only when the minimum is below 0.
            for (int i = 0; i < numXAxisPoints; i++) {
                // Initialize
                index_pos = 0;
                for (int s = 0; s < lineArray.length; s++) {
                    int index = i;
                    int startDateIndex = lineArray[s].startDateIndex;
                    // Series that start later are shifted. With startDateIndex 2, point 5 reads
                    // yval[3] and point 1 is skipped (-1).
                    if (startDateIndex > 0) {
                        if (startDateIndex > i) {
                            index = -1;
                        } else {
                            index = i - startDateIndex;
                        }
                    }


                    // For sub-frequency series the sparse lookup replaces the index worked out
                    // from startDateIndex above. Otherwise a point past the end of yval (offset by
                    // startDateIndex) is skipped.
                    if (lineArray[s].subFrequency == true) {
                        // Update the index if the subfrequency is true. Otherwise use the prev index.
                        index = lineArray[s].getSparseIndex(i);
                    } else if (lineArray[s].yval.length + startDateIndex <= i) {
                        // If it isn't sub frequency, and the date of the number of elements exceeds the index then
                        // Mark as -1, so the implementation will not use.
                        index = -1;
                    }

                    if (index != -1) {
                        // Zero values go to the positive pass, so a zero is never collected twice.
                        if (lineArray[s].yval[index] >= 0.0) {
                            ypos[index_pos] = lineArray[s].yval_int[index];
                            yposLineIndex[index_pos] = s;
                            index_pos++;  // Drawing Above the axis, so increase the bar height.
                        }
                    }
                }
                drawPositiveStackedBAR(g2, sc, x, lineArray, index_pos, ypos, yposLineIndex, i, y_zero_int, adjust_BarWidth);
                // Call the appropriate left/right bar label methods from here.
                if (!Ch.vertical) {
                    // blankAdjust is only computed for horizontal charts, which is the only case
                    // that reads it.
                    int textYOffset = getTextYOffset(g2, sc) + blankAdjust;
                    drawLeftBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
                }
            }
        }

        // Filter that says if any of the Y values are negative, that we will do the work...
        if (sc.YAxis1.yAxisMet.Ymin < 0.0) {
            for (int i = 0; i < numXAxisPoints; i++) {
                // Initialize
                index_neg = 0;
                for (int s = 0; s < lineArray.length; s++) {
                    int index = i;
                    int startDateIndex = lineArray[s].startDateIndex;
                    if (startDateIndex > 0) {
                        if (startDateIndex > i) {
                            index = -1;
                        } else {
                            index = i - startDateIndex;
                        }
                    }

                    if (lineArray[s].subFrequency == true) {
                        // Update the index if the subfrequency is true. Otherwise use the prev index.
                        index = lineArray[s].getSparseIndex(i);
                    } else if (lineArray[s].yval.length + startDateIndex <= i) {
                        // If it isn't sub frequency, and the date of the number of elements exceeds the index then
                        // Mark as -1, so the implementation will not use.
                        index = -1;
                    }


                    if (index != -1) {
                        if (lineArray[s].yval[index] < 0.0) {
                            yneg[index_neg] = lineArray[s].yval_int[index];
                            ynegLineIndex[index_neg] = s;
                            index_neg++;  // Drawing Below the axis, so decrease the bar height.
                        }
                    }
                }
                drawNegativeStackedBAR(g2, sc, x, lineArray, index_neg, yneg, ynegLineIndex, i, y_zero_int, adjust_BarWidth);
                // For Bundled Horizontal Bars, call the appropriate left/right bar label methods from here:
                if (!Ch.vertical) {
                    int textYOffset = getTextYOffset(g2, sc) + blankAdjust;
                    // containsMultiplePosNegHBars is set by assignLabelXSpaceLeftHBar. Mixed
                    // charts with two or more bar series put every label on the left.
                    if (Ch.containsMultiplePosNegHBars) { // All side by side bars will put the labels to the left...
                        drawLeftBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
                    } else {
                        drawRightBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
                    }
                }
            }
        }
    }

    private void drawNegativeStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray, int index_neg, int[] yneg, int[] ynegLineIndex, int indexBase, int y_zero_int, int adjust_BarWidth) {
        // Exit out of here if there are no bars to process.
        if (index_neg <= 0) {
            return;
        }

        int index = indexBase;
        if (!Ch.vertical) {
            // Horizontal charts read x in reverse. With x.length 5, point 0 uses x[4]. The popup,
            // highlight and image-map lookups below use this reversed index too.
            index = x.length - indexBase - 1;
        }
        LineDescription line = lineArray[0];
        int barWidth = line.width;
        int yHigh = y_zero_int;
        int yLow = y_zero_int;
        int yheight = 0;
        boolean topBar = false;
        boolean bottomBar = false;
        boolean positive = false;
        Effect3D effect3DBar = new Effect3D();
        int stackHeight = 0; // total height of all bars in series
        int stackTopIndex = 0; // line index for the bar at the top of the series
        int stackBottomIndex = -1; // line index of the bar at the bottom of the series

        // Pre-pass, needed only for styled (shadowed) bars and keyed on the first series' style.
        // It totals the stack height and finds the first and last non-zero segments. If every
        // segment is zero, no segment is marked as the bottom and segment 0 stays marked as the
        // top.
        if (line.barStyle != BarDesc.STYLE_BASIC) {
            for (int s = 0; s < index_neg; s++) {
                if (Ch.vertical) {
                    yheight = yneg[s] - y_zero_int;
                } else {
                    yheight = y_zero_int - yneg[s];
                }
                stackHeight += yheight;
                if (yheight > 0) {
                    stackTopIndex = s;
                }
                if (stackBottomIndex == -1) {
                    if (yheight > 0) {
                        stackBottomIndex = s;
                    }
                }
            } // for
        } // if

        for (int s = 0; s < index_neg; s++) { // iterate over the set of negative (below axis) bars
            int negLineIndex = ynegLineIndex[s];
            line = lineArray[negLineIndex];
            if (Ch.vertical) {
                yheight = yneg[s] - y_zero_int;
            } else {
                yheight = y_zero_int - yneg[s];
            }
            // assumes negative bars all start at the baseline and add to themselves
            if (Ch.vertical) {
                // Vertical negatives grow down the screen. With baseline 100 and pixels 130 and
                // 120, the segments are 100..130 (height 30) and then 130..150 (height 20).
                yLow = yHigh;
                yHigh = yLow + yheight;
            } else {
                // Horizontal negatives grow left. With baseline 200 and pixel 170, the segment
                // spans x 170..200, and the next one ends at 170.
                yHigh = yLow;
                yLow = yLow - yheight;
            }

            if (s == stackTopIndex) {
                topBar = true;
            } else {
                topBar = false;
            }
            if (s == stackBottomIndex) {
                bottomBar = true;
            } else {
                bottomBar = false;
            }
            int xx, y, w, h;
            if (Ch.vertical) {
                xx = x[index] + adjust_BarWidth;
                y = yLow;
                w = barWidth;
                h = yheight;
            } else {
                xx = yLow;
                y = x[index] + adjust_BarWidth;
                w = yheight;
                h = barWidth;
            }
            if (line.barStyle != BarDesc.STYLE_BASIC) {
                effect3DBar.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
                if (Ch.vertical) {
                    DropShade.drawShadow(g2, line.color, effect3DBar, xx, y, w, h, positive, true,
                            topBar, bottomBar, stackHeight);
                } else {
                    DropShade.drawShadowHorizontal(g2, line.color, effect3DBar, xx, y, w, h, (positive), topBar, bottomBar);
                }
            }
            // The colour is set after the shadow is drawn, so a highlight changes only the bar
            // fill, not its 3D shading.
            g2.setColor(line.color);
            if ((line.hilightIndex != -1) || (line.popupIndex != -1)) {
                int tempSeriesIndex = index;
                if (line.subFrequency) {
                    tempSeriesIndex = line.getSparseIndex(index);
                }
                if (line.popupIndex == tempSeriesIndex) {
                    int barXCenter = x[index] + adjust_BarWidth + (barWidth / 2);
                    storePopUp(g2, line.popupIndex, line, barXCenter, yHigh);
                }
                if (line.hilightIndex == tempSeriesIndex) {
                    g2.setColor(line.hilightColor);
                }
            }
            // only draw the bar if the height of the bar is positive
            if (yheight > 0) {
                fillRectSvgXLink(g2, xx, y, w, h, line.svgSeriesD, indexBase);
            }
            // The image-map rectangle is recorded even when the bar was not filled, so a
            // zero-height segment still gets a flat entry.
            if (Ch.genImageMapCoords) {
                int xCorner0, yCorner0, xCorner1, yCorner1;
                xCorner0 = xx;
                yCorner0 = y;
                xCorner1 = xCorner0 + w;
                yCorner1 = yCorner0 + h;
                if (Ch.genImageMapCoords) {
                    copyImageMapRect(line, index, xCorner0, yCorner0, xCorner1, yCorner1);
                }
            }
        }
    }

    private void drawPositiveStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray, int index_pos, int[] ypos, int[] yposLineIndex, int indexBase, int y_zero_int, int adjust_BarWidth) {
        // Exit out of here if there are no bars to process.
        if (index_pos <= 0) {
            return;
        }

        int index = indexBase;
        if (!Ch.vertical) {
            index = x.length - indexBase - 1;
        }
        LineDescription line = lineArray[0];
        int barWidth = line.width;
        int yHigh = y_zero_int;
        int yLow = y_zero_int;
        int yheight = 0;
        boolean topBar = false;
        boolean bottomBar = false;
        boolean positive = true;
        Effect3D effect3DBar = new Effect3D();
        int stackHeight = 0; // total height of all positive bars in series
        int stackTopIndex = 0; // line index for the bar at the top of the series
        int stackBottomIndex = -1; // line index of the bar at the bottom of the series

        if (line.barStyle != BarDesc.STYLE_BASIC) {
            for (int s = 0; s < index_pos; s++) {
                if (Ch.vertical) {
                    yheight = y_zero_int - ypos[s];
                } else {
                    yheight = ypos[s] - y_zero_int;
                }
                stackHeight += yheight;
                if (yheight > 0) {
                    stackTopIndex = s;
                }
                if (stackBottomIndex == -1) {
                    if (yheight > 0) {
                        stackBottomIndex = s;
                    }
                }
            }
        }
        for (int s = 0; s < index_pos; s++) {
            int posLineIndex = yposLineIndex[s];
            line = lineArray[posLineIndex];
            if (Ch.vertical) {
                yheight = y_zero_int - ypos[s];
                // Vertical positives grow up the screen. With baseline 100 and pixels 70 and 80,
                // the first rect is y 70 with height 30 and the second is y 50 with height 20.
                // yHigh ends as the top of the stack so far.
                yLow = yHigh - yheight;
                // assumes positive bars all end at top of stack and add downwards
                yHigh = yLow;
            } else {
                // Horizontal positives grow right from the baseline, each segment starting where
                // the previous one ended.
                yLow = yHigh;
                yheight = ypos[s] - y_zero_int;
                yHigh = yLow + yheight;
            }

            int xx, y, w, h;
            if (Ch.vertical) {
                xx = x[index] + adjust_BarWidth;
                y = yHigh;
                w = barWidth;
                h = yheight;
            } else {
                xx = yLow;
                y = x[index] + adjust_BarWidth;
                w = yheight;
                h = barWidth;
            }

            if (s == stackTopIndex) {
                topBar = true;
            } else {
                topBar = false;
            }
            if (s == stackBottomIndex) {
                bottomBar = true;
            } else {
                bottomBar = false;
            }
            if (line.barStyle != BarDesc.STYLE_BASIC) {
                // Only non-empty positive segments get a shadow.
                if (yheight > 0) {
                    effect3DBar.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
                    if (Ch.vertical) {
                        DropShade.drawShadow(g2, line.color, effect3DBar, xx, y, w, h, positive, true, topBar, bottomBar, stackHeight);
                    } else {
                        DropShade.drawShadowHorizontal(g2, line.color, effect3DBar, xx, y, w, h, positive, topBar, bottomBar);
                    }
                }
            }
            g2.setColor(line.color);
            if ((line.hilightIndex != -1) || (line.popupIndex != -1)) {
                int tempSeriesIndex = index;
                if (line.subFrequency) {
                    tempSeriesIndex = line.getSparseIndex(index);
                }

                if (line.popupIndex == tempSeriesIndex) {
                    int barXCenter = x[index] + adjust_BarWidth + (barWidth / 2);
                    storePopUp(g2, line.popupIndex, line, barXCenter, yHigh);
                }

                if (line.hilightIndex == tempSeriesIndex) {
                    g2.setColor(line.hilightColor);
                }
            }
            // Do not draw 0 length bars.
            if (yheight > 0) {
                fillRectSvgXLink(g2, xx, y, w, h, line.svgSeriesD, indexBase);
            }
            if (Ch.genImageMapCoords) {
                int xCorner0, yCorner0, xCorner1, yCorner1;
                xCorner0 = xx;
                yCorner0 = y;
                xCorner1 = xCorner0 + w;
                yCorner1 = yCorner0 + h;
                if (Ch.genImageMapCoords) {
                    copyImageMapRect(line, index, xCorner0, yCorner0, xCorner1, yCorner1);
                }
            }
        }
    }

    /*
     * Sets PlotWidth to = displayWidth - borders - labelXSpaceRight - labelXSpaceLeft
     */
    protected void setPlotWidthHBar(SubChartDescription sc) {
        // Example: displayWidth 400, borders 10 and 10, right space 0 and left space 50 give
        // plotWidth 330.
        sc.HLayout.plotWidth = Ch.displayWidth - Ch.border_left - Ch.border_right - sc.HLayout.labelXSpaceRight - sc.HLayout.labelXSpaceLeft;
    }
    
    int getBarLengthDC(SubChartDescription sc, double xcoord) {
        double xcoord_abs = Math.abs(xcoord);
        // Pixel length of |xcoord|. It needs plotWidth set first. With spread 200 and plotWidth
        // 330, xcoord -50 gives round(82.5) = 83.
        int width = (int) Math.round(xcoord_abs * sc.HLayout.plotWidth / sc.YAxis1.yAxisMet.y_coordinate_spread);
        return width;
    }
    
    private int getHorizontalBarCount(SubChartDescription sc) {
        int numBars = 0;
        for (int s = 0; s < sc.plotLineDes.size(); s++) {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            switch (line.lineType) {
                // Only series with lineType 4 or 5 are counted.
                case BAR:
                case BAR_STACKED:
                    numBars++;
            }
        }
        return numBars;
    }
    
    private void assignLabelXSpaceLeftHBar() {
        // Get Body for subchart at index == 0
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
        // Only subchart 0 is used for horizontal bar layout.
        boolean allPositive = false;
        boolean allNegative = false;
        // Data that is all zero is neither all positive nor all negative. It then passes through
        // the mixed branch with neither block running, so the layout fields stay as they were.
        if ((sc.YAxis1.yAxisMet.Ymax > 0.0) && (sc.YAxis1.yAxisMet.Ymin >= 0.0)) {
            allPositive = true;
        }
        if ((sc.YAxis1.yAxisMet.Ymin < 0.0) && (sc.YAxis1.yAxisMet.Ymax <= 0.0)) {
            allNegative = true;
        }
        // Determine if there are multiple horizontal bar series, which would then be considered mixed
        if ((!allPositive && !allNegative)) {
            int barCount = getHorizontalBarCount(sc);
            // Two or more bar series with mixed signs are laid out as all positive. The flag moves
            // negative-pass labels to the left when drawing.
            if (barCount >= 2) // There are multiple bars... Consider them positive
            {
                allPositive = true;
                Ch.containsMultiplePosNegHBars = true;
            }
        }
        if (allPositive)
        {
            // Category labels sit left of the baseline for positive bars. maxPosLabelWidth must
            // already be filled by computeMaxLabelWidthHBar.
            sc.HLayout.labelXSpaceLeft = sc.HLayout.maxPosLabelWidth;
            sc.HLayout.labelXSpaceRight = 0;
            sc.HLayout.longestPosPointLabelWidth = getLongestBarPointLabel(true);
            sc.HLayout.longestPosBarIconWidth = getLongestBarIcon(true);
            return;
        } else if (allNegative) {
            sc.HLayout.labelXSpaceRight = sc.HLayout.maxNegLabelWidth;
            sc.HLayout.labelXSpaceLeft = 0;
            sc.HLayout.longestNegPointLabelWidth = getLongestBarPointLabel(false);
            sc.HLayout.longestNegBarIconWidth = getLongestBarIcon(false);
            return;
        }
        
        // We are at this point because we don't have multiple bars or all positive or all negative.
        // Therefore, we have a mix, which would be considered 1 bundle of mixed bars.
        if (sc.YAxis1.yAxisMet.Ymin < 0.0) {
            // Negative Bars exist, and therefore, so does the negative axis.
            sc.HLayout.longestNegPointLabelWidth = getLongestBarPointLabel(false);
            sc.HLayout.longestNegBarIconWidth = getLongestBarIcon(false);
            // Zeroing the left space before setPlotWidthHBar means getBarLengthDC measures the
            // negative bar against the widest possible plot.
            sc.HLayout.labelXSpaceLeft = 0;
            setPlotWidthHBar(sc);
            int longestNegativeBar = getBarLengthDC(sc, sc.YAxis1.yAxisMet.Ymin);
            if (sc.HLayout.maxPosLabelWidth > longestNegativeBar) {
                // Longest Negative Bar is too small. Expand its area, and shrink the area for the positive bar. 
                longestNegativeBar = Ch.displayWidth - sc.HLayout.maxPosLabelWidth - sc.HLayout.labelXSpaceRight - super.getBorderRight() - super.getBorderLeft();
                // Worked example: displayWidth 400, maxPosLabelWidth 60, labelXSpaceRight 0 and
                // borders 10+10 give 320; with Ymin -10 and Ymax 200 that is 320*10/200 = 16, so
                // labelXSpaceLeft = 60 - 16 = 44.
                double longestPosBar = longestNegativeBar * Math.abs(sc.YAxis1.yAxisMet.Ymin) / sc.YAxis1.yAxisMet.Ymax;
                sc.HLayout.labelXSpaceLeft = sc.HLayout.maxPosLabelWidth - (int) longestPosBar;
            } else {
                sc.HLayout.labelXSpaceLeft = 0;
            }
        }
        // Runs after the negative branch on mixed data. labelXSpaceRight is reset to 0 here before
        // the plot width is taken again, so the longest positive bar is measured against the full
        // remaining width.
        if (sc.YAxis1.yAxisMet.Ymax > 0.0) { // Positive Bars exist.
            sc.HLayout.longestPosPointLabelWidth = getLongestBarPointLabel(true);
            sc.HLayout.longestPosBarIconWidth = getLongestBarIcon(true);
            sc.HLayout.labelXSpaceRight = 0;    // Positive Points draw toward right side.  It must start at 0.
            setPlotWidthHBar(sc);
            int longestPositiveBar = getBarLengthDC(sc, sc.YAxis1.yAxisMet.Ymax);
            if (sc.HLayout.maxNegLabelWidth > longestPositiveBar) {
                // Longest positive Bar is too small. Expand its area, and shrink the area for the negative label. 
                longestPositiveBar = Ch.displayWidth - sc.HLayout.maxNegLabelWidth - sc.HLayout.labelXSpaceLeft - super.getBorderRight() - super.getBorderLeft();
                // Mirror of the negative case. It uses the labelXSpaceLeft value that the negative
                // branch just set, so the two branches must stay in this order.
                double longestNegBar = longestPositiveBar * sc.YAxis1.yAxisMet.Ymax / Math.abs(sc.YAxis1.yAxisMet.Ymin);
                sc.HLayout.labelXSpaceRight = sc.HLayout.maxNegLabelWidth - (int) longestNegBar;
            } else {
                sc.HLayout.labelXSpaceRight = 0;
            }
        }
    }
    
    private int getLongestBarPointLabel(boolean positive) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
        int labelWidth = 0, barLength;
        double chosen_y = 0;
        int chosen_index = 0, tempLabelWidth;
        if (positive) {
            // Starting chosen_y past zero filters by sign. A result counts only if it passes the
            // sign test after the loop.
            chosen_y = -1.0;    // Never consider 0 or negative values.
        } else {
            chosen_y = 1.0;     // Never consider 0 or positive values.
        }
        for (int s = 0; s < sc.plotLineDes.size(); s++) {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            if (!line.pointLabelsOn) {
                continue;
            }
            boolean chosen_here = false;
            for (int i = 0; i < line.num_points; i++) {
                if (positive) // look for largest point value
                {
                    // chosen_y and chosen_index carry over from one series to the next, so a later
                    // series only reselects a point when it goes beyond the extreme found so far,
                    // and only the series holding the chosen point is measured.
                    if (line.yval[i] > chosen_y) {
                        chosen_y = line.yval[i];
                        chosen_index = i;
                        chosen_here = true;
                    }
                } else // look for smallest point value
                {
                    if (line.yval[i] < chosen_y) {
                        chosen_y = line.yval[i];
                        chosen_index = i;
                        chosen_here = true;
                    }
                }
            }
            getYBaselineInt(sc);
            barLength = 0;
            if (chosen_here && ((positive && (chosen_y >= 0)) || (!positive && (chosen_y < 0)))) {
                if (line.pointLabelsInterior) {
                    tempLabelWidth = line.fontmet.stringWidth(line.pointLabels[chosen_index]);
                    tempLabelWidth += sc.HLayout.padCharWidthPointLabels;
                    setPlotWidthHBar(sc);
                    // determine the length of the bar
                    barLength = getBarLengthDC(sc, line.yval[chosen_index]);
                    // An interior label adds to the space only when it is wider than its own bar.
                    // labelWidth keeps the value from the last series that set it, not the largest
                    // one.
                    if (tempLabelWidth > barLength) //An interior point label reports its length only if it is too big to fit.
                    {
                        labelWidth = tempLabelWidth;
                    }
                } else // exterior point labels
                {
                    labelWidth = line.fontmet.stringWidth(line.pointLabels[chosen_index]);
                    // Exterior labels are padded on both sides.
                    labelWidth += (2 * sc.HLayout.padCharWidthPointLabels);
                }
            }
        }
        return labelWidth;
    }
    
    private int getLongestBarIcon(boolean positive) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
        int imageWidth = 0, barLength = 0;
        double chosen_y = 0;
        int chosen_index = 0;
        if (positive) {
            chosen_y = -1.0;    // Never consider 0 or negative values.
        } else {
            chosen_y = 1.0;     // Never consider 0 or positive values.
        }
        for (int s = 0; s < sc.plotLineDes.size(); s++) {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            if (!line.containsBarIcons) {
                continue;
            }
            boolean chosen_here = false;
            for (int i = 0; i < line.num_points; i++) {
                if (positive) // look for largest point value
                {
                    if (line.yval[i] > chosen_y) {
                        chosen_y = line.yval[i];
                        chosen_index = i;
                        chosen_here = true;
                    }
                } else // look for smallest point value
                {
                    if (line.yval[i] < chosen_y) {
                        chosen_y = line.yval[i];
                        chosen_index = i;
                        chosen_here = true;
                    }
                }
            }
            getYBaselineInt(sc);
            barLength = 0;
            if (chosen_here && ((positive && (chosen_y >= 0)) || (!positive && (chosen_y < 0)))) {
                // The width is 0 when the icon array is shorter than the chosen point or that
                // entry is null.
                if (line.barIcons.length > chosen_index) {
                    if (line.barIcons[chosen_index] != null) {
                        imageWidth = line.barIcons[chosen_index].getWidth();
                    } else {
                        imageWidth = 0;
                    }
                } else {
                    imageWidth = 0;
                }
            }
        }
        return imageWidth;
    }
    
    private void computeMaxLabelWidthHBar(Graphics2D g2) {
        SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
        int maxPosLabelWidth = 0, maxNegLabelWidth = 0, currentLabelWidth = 0;
        // Reading XStringLabel[0] requires at least one label.
        String labelString = Ch.XStringLabel[0];
        FontRenderContext frc = g2.getFontRenderContext();
        currentLabelWidth = LabelUtil.getStringLabelWidth(labelString, sl.stringAxisD,
                frc, sl.fontmet);

        // Loop through all of the plots, and determine a current max positive and negative label width.

        for (int s = 0; s < sc.plotLineDes.size(); s++) {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            // Only points that have both a label and a value are measured.
            int maxElements = Math.min(Ch.labelXCount, line.yval.length);
            for (int k = 0; k < maxElements; k++) {
                labelString = Ch.XStringLabel[k];
                currentLabelWidth = LabelUtil.getStringLabelWidth(labelString, sl.stringAxisD,
                        frc, sl.fontmet);
                // Each label is counted on the side its bar is drawn. Zero counts as positive, as
                // in the drawing passes.
                if (line.yval[k] < 0.0) {
                    if (currentLabelWidth > maxNegLabelWidth) {
                        maxNegLabelWidth = currentLabelWidth;
                    }
                } else {
                    if (currentLabelWidth > maxPosLabelWidth) {
                        maxPosLabelWidth = currentLabelWidth;
                    }
                }
            }
        }
        sc.HLayout.maxPosLabelWidth = maxPosLabelWidth;
        sc.HLayout.maxNegLabelWidth = maxNegLabelWidth;
        // Padding is added only when that side has labels, so an empty side stays at 0 for the
        // layout that follows.
        if (sc.HLayout.maxPosLabelWidth > 0) {
            sc.HLayout.maxPosLabelWidth += sc.HLayout.padCharWidthBaseLabels;
        }
        if (sc.HLayout.maxNegLabelWidth > 0) {
            sc.HLayout.maxNegLabelWidth += sc.HLayout.padCharWidthBaseLabels;
        }
    }

/* -----  parameters  ---------------------------------------------------- */



  

  

/* -----  methods  ------------------------------------------------------- */

  /* -----------------------------------------------------------------------
   * routine to derive the border_bottom field
   */
  private void deriveBorderBottomXL( java.awt.Graphics2D g2, boolean countLegend)
  {
    // Rebuilds Ch.border_bottom from the label rows, the axis title, an outside legend and the
    // footnote. It returns early, leaving the border as it was, when time labels are not drawn or
    // a horizontal chart has a null footnote.
    int labelHeight = 0;
    int border_whitespace = 0;
    if ( !xl.timeAxisD.getDrawLabel())
      return;
    g2.setFont( xl.timeAxisD.getFont());

    // A positive labelXCount means string labels, which are measured with sl's metrics rather than
    // xl's. Rotated text also gets one extra line height.
    if( Ch.labelXCount > 0)
    {
      border_whitespace = sl.fontmet.getAscent();      
      if (sl.stringAxisD.getTextRotation() != 0)
        labelHeight = 
            ((int)StringLabel.getRotatedTextHeight(
                g2, 
                Ch,
                sl.fontmet, 
                sl.stringAxisD)) + sl.fontmet.getHeight();
      else
  	  {
        // The height of a sample string stands in for every label, since all rows share one font
        // and rotation.
        labelHeight = LabelUtil.getStringLabelHeight( "Template", sl.stringAxisD,
                                     g2.getFontRenderContext(), sl.fontmet);
      }
    }
    else
    {
      border_whitespace = xl.fontmet.getAscent();
      labelHeight = xl.fontmet.getHeight();
    }

    // Time-axis labelling takes one label height per level. With an alignment other than 1,
    // border_bottom is left unchanged here.
    if ( !Ch.UserXLabelSet && Ch.labelXCount <= 0 && !Ch.continuousNumXAxis)
    {
      if (xl.timeAxisD.getAxisAlignment() == TimeAxisDesc.ALIGN_AXIS_BOTTOM )
      {
        final int numLevels = getNumXLLevels();
        Ch.border_bottom = numLevels * labelHeight;
        if ( AxisT.titleDescX.getTitle().length() != 0)
        {
          int axisTitleHeight = AxisT.XAxisTitleFontmet.getHeight();
          Ch.border_bottom += axisTitleHeight;
          // Puts the axis title below all the label rows.
          AxisT.yOffset = numLevels * labelHeight;
        }
      }
    }
    else if ( Ch.vertical)
    {
      Ch.border_bottom = labelHeight;
      if ( AxisT.titleDescX.getTitle().length() != 0)
      {
        Ch.border_bottom += AxisT.XAxisTitleFontmet.getHeight();
        AxisT.yOffset = labelHeight;
      }
      if( DrawOutsideLegend &&
          L2.getLegendDesc().getLegendAlignment() == LegendDesc.SOUTH)
        Ch.border_bottom += 3;  // A few extra pixels

    }
    else
    {     
      // A horizontal chart reserves no label row, only footnote space further down.
      if(super.getFootnote().getText() == null )
         return;

      Ch.border_bottom = 0;
    }

    int ySpaceForLegend = 0;
    if (countLegend)
    {
      int XPositionOfBottomInvariantLabel = -1;
      // Check if the legend fits beside the last row of labels
      if( DrawOutsideLegend && 
          L2.getLegendDesc().getLegendAlignment() == LegendDesc.SOUTH) 
		  {
        boolean optimize = true; // May need to turn this off. See code below
        // A result of -1 means there is no invariant label position, which forces the branch that
        // places the legend fully below. User X labels draw no invariant label row, so they give -1.
        XPositionOfBottomInvariantLabel = Ch.UserXLabelSet ? -1 : xl.getLastLevelXPosition( g2, getXScaleConstant());
        int availableWidth = Ch.displayWidth - XPositionOfBottomInvariantLabel - InvPad;
        if( myGetLegendWidth() > availableWidth)
          optimize = false;
        // If there is no more room for text, or labels dont persist, then
        // we may not want this optimization. Then the legend can be outside
        // of the bottom line of stuff.
        if (optimize && (XPositionOfBottomInvariantLabel != -1) &&
            ( AxisT.titleDescX.getTitle().length() == 0) )
         {
           // If there is sufficient room and it is used,
           // we save its height minus the labels we stole
           ySpaceForLegend = myGetLegendHeight() + 5 - labelHeight;
           // For example, a legend of height 40 with labels of height 15 adds 40 + 5 - 15 = 30.
           Ch.border_bottom += ySpaceForLegend;
        }
        else
        {
          // If no room for rhs stealing then allow additional space
          // below the legend
          ySpaceForLegend = myGetLegendHeight() + 3;
          // For example, a legend of height 40 adds 43.
          Ch.border_bottom += ySpaceForLegend;
        }
      }
      else
        Ch.border_bottom += border_whitespace;
    }

    if( super.getFootnote().getText() != "")
    {
      int additionalSpace = 0;
      if( DrawOutsideLegend &&
          L2.getLegendDesc().getLegendAlignment() == LegendDesc.SOUTH)
      {
        if (Ch.southLegendRows > 0)
          positionLegendAboveFootnote(g2); // Put the legend above the footnote
        else
        {
           // We previously allowed extra space for the label
           // For a footnote we need to add the extra space for the footnote
           additionalSpace = super.getFootnote().getHeight() +
                              border_whitespace - ySpaceForLegend;
           if ( additionalSpace > 0)
             Ch.border_bottom += additionalSpace;
       }
      }
      else
        Ch.border_bottom += super.getFootnote().getHeight();
    }

    // Called last, so the display size is recomputed only after every addition to border_bottom
    // above.
    setBorderBottomInternal( Ch.border_bottom);

    resetDisplaySize();
  }

  /* -----------------------------------------------------------------------
   */
  private int getNumXLLevels()
  {
    // Get the number of X-axis labeling levels (lines, basically)
    final int numLevels;

    numLevels = xl.XLabelDimension.size();

    // A minimum number of time axis labeling levels is assured,
    // and sometimes a day-of-week line is needed.
    final int numLevelsFinal;
    // For example, 2 levels with a minimum of 3 gives 3, and a day-of-week line makes it 4.
    if ( numLevels < xl.minNumLabelingLines)
      numLevelsFinal = xl.minNumLabelingLines;
    else
      numLevelsFinal = numLevels;

    if ( xl.timeAxisD.getDayOfWeek() && xl.containsDayLabels)
      return numLevelsFinal + 1;
    else
      return numLevelsFinal;
      
  }

  /* -----------------------------------------------------------------------
   */
  protected void deriveBARWidth( LineDescription line)
  {
    double bar_width;
    double deviceMeasure = 0.0;

    // Bar width is always derived from the first subchart's plot size.
    final SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    if ( Ch.vertical) {
      deviceMeasure = sc.Displaywidth;
    }
    else {
      deviceMeasure = sc.Displayheight;
    }
    if ( !Ch.continuousXAxis()) {
      // Pixels available per category along the bar axis
      double denominator = (double)Ch.XAxisCount;
      // For example, a plot 400 px across with 10 categories and a thickness of 0.8 gives 32 px.
      bar_width = (deviceMeasure/denominator) *  line.BarThicknessPct;
    } else {
      // Continuous X axis: scale the minimum interval between
      // points to the plot width without the extra end space.
      deviceMeasure = sc.Displaywidth - Ch.border_time_extra;
      // For example, 400 * 0.05 * 0.8 = 16 px.
      bar_width = deviceMeasure*line.minXInterval*line.BarThicknessPct;
    }
    // Bars never get narrower than 2 px, so they stay visible.
    if ( bar_width < 2)
      bar_width = 2;
    line.width = (int)Math.round( bar_width);
  }

  /* -----------------------------------------------------------------------
   * check if any of a range of fields in the TimeStamp have changed
   */
   private boolean isChanged(int firstLevelField, int lastLevelField)
   {
    int lev, current_field_modulus;
    DimensionElement current;
    System.out.println("isChanged " + firstLevelField + " " +  lastLevelField);
    // The level indices are inclusive positions in FreqDim. The method returns true at the first
    // level whose current field differs from the recorded field_modulus.
    for (lev = firstLevelField; lev <= lastLevelField; lev++)
    {
      current = (DimensionElement)FreqDim.elementAt( lev);
      current_field_modulus = C.get( current.field);
      if (current_field_modulus != current.field_modulus)
         return true;
    }
    System.out.println("not changed ");
    return false;
  }

 private void test( myfcn f)
 {

 }

myfcn m = new myfcn();



private class myfcn extends LineDescription
{
  int  i;
  /**
   * The array length is fixed from num_points when the object is built.
   */
  double[] newyval = new double[num_points];
  public void momentum( int k)
  {

    // k must lie between 0 and the array length. The first k entries have no earlier point to
    // compare with and are set to zero.
    for (i=0; i < k; i++)
    {
      newyval[i] = 0.0;
    }
    for (i=k; i < num_points; i++)
    {
      // For example, k=2 with yval {1,3,6,10} gives {0,0,5,7}.
      newyval[i] = yval[i] - yval[i-k];
    }
  }
}

protected final class SubChartDescription
{
  String subchart_name;
  int    XOrigin = 0;    // all subcharts same x origin for now
  int    YOrigin = 0;
  double Displayheight;
  double Displaywidth;

  // mixed charts can allocate more vertical height to one chart than another
  // (e.g. multiline vs. hbar). This fraction sets up these proportions
  double  heightFraction = 1;
  /**
   * These adjustments are in pixels. The white-space fractions stay -1 until the caller sets
   * them; NumAxisStretch then leaves that fraction of the Y range free instead of its 5-pixel pad.
   */
  double  ymin_adjust = 5;  // incr/decr ymin/max by this many pixels.
  double  ymax_adjust = 5;
  double  bottom_white_space_fract = -1;
  double  top_white_space_fract = -1;
  double  x_coordinate_spread = 0;
  double  last_x_coordinate_spread = 0;

  Vector  plotLineDes = new Vector();

  // Y series has no data.
  boolean    emptyYSeries = false;

  // band descriptions kept between rendering passes
  Vector  plotNumBandDesc = new Vector();

  // area image map items
  Vector  areaImageMapV=new Vector();

  boolean  dualAxis = false;

  // Y-axis
  NumAxisRenderer YAxis1 = new NumAxisRenderer();
  NumAxisRenderer YAxis2 = new NumAxisRenderer();

  boolean containsBarType = false;
  boolean containsBarType3D = false;
  boolean containsBarTypeDropShadow = false;
  boolean containsStackedBar = false;
  boolean containsAreaCume = false;
  int stackedBarCount = 0;
  int areaCumeCount = 0;
  HorizontalLayout HLayout = new HorizontalLayout();

  boolean containsPointLabels = false;
  boolean containsBarIcons = false;

  public SubChartDescription()
  {
  }
}


/* -----------------------------------------------------------------------
 */
private int LookupSeriesCurrentSubchart( String seriesName)
{
  LineDescription line;

  // SubCh must already be set, for example by LookupSeries. The result is an index within that
  // subchart only.
  for( int s = 0; s < SubCh.plotLineDes.size(); s++)
  {
    line = (LineDescription) SubCh.plotLineDes.elementAt(s);
    if ( line.seriesName.equals( seriesName))
      return s;   // Got it !
  }
  return -1; // not in this subcharts series
}

/* -----------------------------------------------------------------------
 */
protected int LookupSeries( String seriesName)
{
  LineDescription line;
  SubChartDescription sc;

  // Besides returning the index within the owning subchart, this sets SubCh. With duplicate names,
  // the first subchart in Ch.SC wins.
  for ( int i=0; i < Ch.SC.size(); i++) // for the subcharts
  {
     sc = (SubChartDescription) Ch.SC.elementAt(i);
     for( int s = 0; s < sc.plotLineDes.size(); s++)
     {
       line = (LineDescription) sc.plotLineDes.elementAt(s);
       if ( line.seriesName.equals( seriesName))
       {
         SubCh = sc;  // Set the global target series itself
         return s;   // Got it !
       }
     }
   }
   return -1; // not found
}
/* -----------------------------------------------------------------------
 * Give the series on all subcharts a color from the palette
 */
protected void assignSeriesColorPalette()
{
  SubChartDescription sc;
  LineDescription line;
  // Numbering runs across all subcharts and wraps around the palette. For example, with 5 colors
  // the 7th series takes color index 1.
  int seriesNumber = 0;

  for( int i=0; i < Ch.SC.size(); i++)    // for the subcharts
  {
    sc = (SubChartDescription) Ch.SC.elementAt(i);
    for ( int s=0; s < sc.plotLineDes.size(); s++)
    {
      line = (LineDescription) sc.plotLineDes.elementAt(s);
      if ( !line.colorSelectivelySet)
        line.color = Ch.seriesColors[ seriesNumber];
      L2.setLegendItemColor( line.seriesName, line.color);
      // The counter also advances for series whose color was set by hand, so the other series keep
      // their palette positions.
      seriesNumber++;
      seriesNumber = seriesNumber % Ch.seriesColors.length;
    }
  }    
}


/* -----------------------------------------------------------------------
 * Print the series names of all subcharts
 */
private void displayLine()
{
  LineDescription line;
  SubChartDescription sc;

  for ( int s=0; s < Ch.SC.size(); s++)    // for the subcharts
  {
    sc = (SubChartDescription) Ch.SC.elementAt(s);

    for ( int l=0; l < sc.plotLineDes.size(); l++)
    {
      line = (LineDescription) sc.plotLineDes.elementAt(l);
      System.out.println( line.seriesName);
    }
  }
}

/* -----------------------------------------------------------------------
 * Lookup dimension name on global list
 */

private int LookupFreqDim( String dimensionName) {
  for( int i = 0; i < FreqDim.size(); i++) {
    DimensionElement e = (DimensionElement)FreqDim.elementAt( i);
    // Names are matched exactly and case-sensitively, and the first match wins.
    if ( e.name.equals( dimensionName))
      return i;
  }
  return -1; // failed to find it
}

/* -----------------------------------------------------------------------
 * Call to lookup dimension name and modulate the field
 */
protected void setField(String dimensionName, int field)
{
  int index = LookupFreqDim( dimensionName);
  // An unknown dimension name is ignored without any error.
  if ( index == -1)
    return;  // We didnt find it
  DimensionElement e = (DimensionElement)FreqDim.elementAt( index);
  e.field = field;
}



  /**
   * Passed to estimateMaxStringWidthHorizontalNumerical to choose which side's label space to
   * compute.
   */
  static final int CALCULATE_BOTH  = 0; // Need Y-Axis space on both sides?
  static final int CALCULATE_RIGHT = 1; // Only calc right side space
  static final int CALCULATE_LEFT  = 2; // And left side space

/* -----------------------------------------------------------------------
 * (re)set the FreqDim array, presumably with new modulus info
 * based on new timestamp data, what ever.
 */
private void reInitFreqDim()
{
  // When the first timestamp is null, the calendar keeps its previous time.
  if ( Ch.TStamps[ 0] != null)
    C.setTime( Ch.TStamps[0]);
  DimensionElement e;
  int hour_of_day;
  for( int i = 0; i < FreqDim.size(); i++)
  {
    e = (DimensionElement)FreqDim.elementAt( i);
    // Records the current value of each level's field. isChanged compares against these values to
    // detect label boundaries.
    e.field_modulus = C.get( e.field);
    e.field_modulus2 = C.get( e.field2);
    if ( e.field == Calendar.HOUR)
    {
      hour_of_day = C.get( Calendar.HOUR_OF_DAY);
      if ( hour_of_day >= 12)
        e.ampmIndex = 1; // Need to write PM
      else
        e.ampmIndex = 0;
    }
  }
}
/* -----------------------------------------------------------------------
 * init the FreqDim array with new modulus info
 */
private void InitFreqDim()
{
  // A fixed default date is used when there are no timestamps.
  Date initDate = java.sql.Date.valueOf( "1996-01-01");  // Default if no timestamps
  if ( Ch.TStamps.length > 0)
    initDate = Ch.TStamps[ 0];
  // The order matters: indices 2 and 3 below must be HOUR and DAY_OF_MONTH. That only holds when
  // FreqDim is empty before this call.
  FreqDim.addElement( new DimensionElement( ChartLocale, "SECOND", Calendar.SECOND, XLabel.LABEL_SECONDS, C, initDate));
  FreqDim.addElement( new DimensionElement( ChartLocale, "MINUTE", Calendar.MINUTE, XLabel.LABEL_MINUTES, C, initDate));
  FreqDim.addElement( new DimensionElement( ChartLocale, "HOUR",   Calendar.HOUR,   XLabel.LABEL_HOURS, C, initDate));
  FreqDim.addElement( new DimensionElement( ChartLocale, "DAY_OF_MONTH", Calendar.DAY_OF_MONTH, XLabel.LABEL_DAYS, C, initDate));
  FreqDim.addElement( new DimensionElement( ChartLocale, "MONTH",  Calendar.MONTH, XLabel.LABEL_MONTH_CHOICE, C, initDate));
  FreqDim.addElement( new DimensionElement( ChartLocale, "YEAR",   Calendar.YEAR,  XLabel.LABEL_ANNUAL_CHOICE, C, initDate));
  DimensionElement e;
  e = (DimensionElement)FreqDim.elementAt( 2); // Turn on am/pm processing for the hour
  e.setAmPm();
  e = (DimensionElement)FreqDim.elementAt( 3); // Turn on day-of-week processing for dom
  e.field2 = Calendar.DAY_OF_WEEK;
}
/* -----------------------------------------------------------------------
 */
private void positionLegendAboveFootnote( Graphics2D g2)
{
  int footHeight = super.getFootnote().getHeight();
  // For example, a legend label height of 15 gives a pad of 10.
  int yPad = (2 * L2.getLegendLabelHeight( g2))/3;
  Ch.border_bottom += footHeight + yPad;
  // The negative offset lifts the legend by exactly the space just added, so it sits above the
  // footnote.
  L2.setLegendOffsetYInternal( -footHeight-yPad);
}

/* -----------------------------------------------------------------------
 * get the Y max used for the label width: the user's fixed value
 * if set, otherwise the non-adjusted data max.
 */
private Double  getTempYMax( NumAxisRenderer yAxis)
{
  Double tempymax;

  // Did user set a fixed range ? use it.
  if ( yAxis.yl.numAxisD.getFixedColumnWidthYMax() != Double.MIN_VALUE)
    tempymax = new Double( yAxis.yl.numAxisD.getFixedColumnWidthYMax());
  else
    tempymax = new Double( yAxis.yAxisMet.Ymax_non_adjusted);

  return tempymax;
}

private Double  getTempYMin( NumAxisRenderer yAxis)
{
  Double tempymin;

  // Did user set a fixed range ? use it.
  if ( yAxis.yl.numAxisD.getFixedColumnWidthYMin() != Double.MAX_VALUE)
    tempymin = new Double( yAxis.yl.numAxisD.getFixedColumnWidthYMin());
  else
    tempymin = new Double( yAxis.yAxisMet.Ymin_non_adjusted);

  return tempymin;
}

/* -----------------------------------------------------------------------
 * Estimate the max string width on this axis
 * Estimate based on autorange, not scaled data, for speed.
 * Estimating allows the deriveBorderRight and Draw() methods
 * to occur independently of one another.
 */
private int estimateMaxStringWidth( boolean leftSide)
{
  boolean test = false;
  if ( test) System.out.println("");
  if ( test) System.out.println( "estimateMaxStringWidth "+ leftSide);
  NumAxisRenderer yAxis;
  SubChartDescription sc;
  int string_width_min_ylabel, string_width_max_ylabel;
  Double tempymax, tempymin;
  int max_string_width = 0;
  String max_ylabel = "";
  String min_ylabel = "";

  for ( int k=0; k < Ch.SC.size(); k++)    // for the subcharts
  {
    sc = (SubChartDescription) Ch.SC.elementAt(k);

    yAxis = sc.YAxis1;
    if ( sc.dualAxis && !leftSide)
      yAxis = sc.YAxis2;

    // A location of 2 counts for both sides, 0 only for the left and 1 only for the right.
    if (yAxis.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH ||
        (yAxis.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_LEFT && leftSide) ||
        (yAxis.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_RIGHT && !leftSide )) {
      if ( test) System.out.println( "estimatemaxstringwidth " + sc.subchart_name);

      // A fixed pixel width replaces measurement, and the min label then contributes nothing.
      if( yAxis.yl.numAxisD.getFixedColumnWidthPixels() > -1 ) {
        string_width_max_ylabel = yAxis.yl.numAxisD.getFixedColumnWidthPixels();
        string_width_min_ylabel = 0;
      }
      else {
        tempymax = getTempYMax( yAxis);
        tempymin = getTempYMin( yAxis);
        // intValue drops the fraction and Double.toString appends ".0". For example, 1234.7
        // becomes "1234.0".
        max_ylabel = Double.toString( tempymax.intValue()); // converts double to string
        min_ylabel = Double.toString( tempymin.intValue()); // converts double to string
        // Only the max label carries the prefix and suffix.
        max_ylabel = yAxis.yl.numAxisD.getPrefix() + max_ylabel + yAxis.yl.numAxisD.getSuffix();

        string_width_max_ylabel = yAxis.yl.fontmet.stringWidth( max_ylabel);
        string_width_min_ylabel = yAxis.yl.fontmet.stringWidth( min_ylabel);
      }

      if(max_string_width < string_width_max_ylabel)
        max_string_width = string_width_max_ylabel;

      if(max_string_width < string_width_min_ylabel)
        max_string_width = string_width_min_ylabel;
    }
  }
  if ( test) System.out.println( "estimatemaxstringwidth return max_string_width "+ max_string_width);
  if ( test) System.out.println("estimatemaxstringwidth labels "+min_ylabel+" "+max_ylabel);
  return max_string_width;
}

/* -----------------------------------------------------------------------
 * Calc the max string width on this axis
 */
private int getMaxStringWidth( boolean leftside)
{
  boolean  test = false;

  NumAxisRenderer yAxis;
  SubChartDescription sc;
  int string_width;
  String yLabel = "";
  String save_yLabel = "";
  Double tempdouble;

  NumAxisStretch ys;
  int max_string_width = 0;

  String max_ylabel;
  String min_ylabel;

  for ( int k=0; k < Ch.SC.size(); k++)    // for the subcharts
  {
    sc = (SubChartDescription) Ch.SC.elementAt(k);

    yAxis = sc.YAxis1;
    if ( sc.dualAxis && !leftside)
      yAxis = sc.YAxis2;

    ys = yAxis.StretchY;


    // A fixed column width in pixels wins
    if( yAxis.yl.numAxisD.getFixedColumnWidthPixels() > -1 )
      return yAxis.yl.numAxisD.getFixedColumnWidthPixels();

    // Without a fixed range, measure the captions of the grid lines
    else if( yAxis.yl.numAxisD.getFixedColumnWidthYMin() == Double.MAX_VALUE &&
             yAxis.yl.numAxisD.getFixedColumnWidthYMax() == Double.MIN_VALUE )
    {
      if ( yAxis.yl.numAxisD.getDrawLabel() &&
           (yAxis.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH ||
           (yAxis.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_LEFT && leftside) ||
           (yAxis.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_RIGHT && !leftside) ))
      for ( int i=0; i < ys.vgrid_y.size(); i++)
      {
        tempdouble = (Double) ys.vgrid_y.elementAt(i);
        yLabel = (String) ys.vgrid_yString.elementAt(i);
        // The top grid caption is the only one drawn with the prefix and suffix.
        if ( i == ys.vgrid_y.size()-1) // the max is special
          yLabel = yAxis.yl.numAxisD.getPrefix() + yLabel + yAxis.yl.numAxisD.getSuffix();

        string_width = yAxis.yl.fontmet.stringWidth( yLabel);
        if ( string_width > max_string_width)
        {
          max_string_width = string_width;
          save_yLabel = yLabel;
        }
      }
    }
    else  // just calculate using min/max
    {
      Double tempymax = getTempYMax( yAxis);
      Double tempymin = getTempYMin( yAxis);
      if ( yAxis.yl.numAxisD.getNumberFormat() != null)
      {
        max_ylabel = yAxis.yl.numAxisD.getNumberFormat().format( tempymax);
        min_ylabel = yAxis.yl.numAxisD.getNumberFormat().format( tempymin);
      }
      else
      {
        max_ylabel = Double.toString( tempymax.intValue());
        min_ylabel = Double.toString( tempymin.intValue());
      }

      max_string_width = Math.max( max_string_width, Math.max(
          yAxis.yl.fontmet.stringWidth( max_ylabel),
          yAxis.yl.fontmet.stringWidth( min_ylabel)));
    }
  }
  if ( test) System.out.println( "getmaxstringwidth labels "+yLabel);
  return max_string_width;
}

/* -----------------------------------------------------------------------
 * routine to derive the border_right field
 */
private void deriveBorderRight( boolean exact, int labelHeight)
{
  boolean test = false;

  // Only vertical charts reserve right-side label space, and a border the user has set is never
  // overridden.
  if ( !Ch.vertical)
    return;

  if ( super.isBorderRightSet())
    return;

  int max_string_width = 0;
  int border_whitespace = labelHeight;

  /* First, calculate the Y-axis label string width
   * This must take place early because when right side labels are being
   * used, more space needs to be added to account for this also
   */
  NumAxisRenderer yAxis;
  SubChartDescription sc;
  boolean has_right_label = false;

  // Use right side space for dual axis or right located label
  for ( int k=0; k < Ch.SC.size(); k++) {   // for the subcharts
    sc = (SubChartDescription) Ch.SC.elementAt(k);
    // Right-side label space is needed as soon as any subchart is dual-axis or places its labels
    // on the right or on both sides.
    if (sc.dualAxis ||
        sc.YAxis1.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_RIGHT ||
        sc.YAxis1.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH) {
      has_right_label = true;
      break;
    }
  }
  if ( super.isBorderRightSet() ) {}

  if( !super.isBorderRightSet() ) {
    if ( has_right_label ) {
      // Exact mode measures the real grid captions, so StretchY must already be filled. Estimate
      // mode only needs the data range.
      if ( exact )
        max_string_width = getMaxStringWidth( false/* left side*/);
      else
        max_string_width = estimateMaxStringWidth( false/*left side*/);

      Ch.border_right =  ( max_string_width + border_whitespace);
      if ( DrawOutsideLegend &&
           (L2.getLegendDesc().getLegendAlignment() == LegendDesc.EAST ||
            L2.getLegendDesc().getLegendAlignment() == LegendDesc.EASTBASELINE))
	  {
        Ch.border_right += myGetLegendWidth();
        Ch.legendWidth = L2.getLegendWidth();
        System.out.println("*** right "+Ch.border_right);
        System.out.println("*** lwidth "+Ch.legendWidth);
      }
    }
    else // No numeric right side labels. But if this is time, still..
    {
      // The rightmost label is centered on the edge of the plot,
      // so leave room for half a label
      if ( Ch.continuousNumXAxis)
      {
        int maxLabelWidth =
          estimateMaxStringWidthHorizontalNumerical(
            Ch.NumXAxis, CALCULATE_RIGHT);
        // For example, a label 57 px wide gives (57 + 3) / 2 = 30.
        int halfWidth = ( maxLabelWidth + 3) / 2;
        if ( Ch.border_right < halfWidth)
        {
          Ch.border_right = halfWidth;
          super.setBorderRightInternal( Ch.border_right);
        }
      }
      else if ( !xl.prependHoursToMinutes &&
                !xl.prependHoursMinutesToSeconds)
        Ch.border_right =  border_whitespace; // we simply dont know what gets drawn yet.
      else  // We look at the max string .. so we need room back to it....
      {
        int labelWidth = 0;
        if ( xl.prependHoursMinutesToSeconds)
          labelWidth =  xl.fontmet.stringWidth("00:00:00")/2 + 5;
        else if ( xl.prependHoursToMinutes)
          labelWidth =  xl.fontmet.stringWidth("00:00")/2 + 5;
        if ( border_whitespace < labelWidth) // there is more room
          Ch.border_right = labelWidth;
        else
          Ch.border_right = border_whitespace;
      }

      if ( !L2.getLegendDisableInternal() &&
           DrawOutsideLegend &&
           (L2.getLegendDesc().getLegendAlignment() == LegendDesc.EAST ||
            L2.getLegendDesc().getLegendAlignment() == LegendDesc.EASTBASELINE))
        Ch.border_right = myGetLegendWidth() + 3;
    }
    // Only exact results are stored in the Chart base. Estimates stay in Ch.border_right alone.
    if ( exact)
      super.setBorderRightInternal( Ch.border_right);
  }
  resetDisplaySize();
}

    
    
    
    /**
     * Left border for vertical charts only, built from the widest left label, whitespace and the Y
     * title height. Only the exact pass calls setBorderLeftInternal; the estimate pass only writes
     * Ch.border_left.
     */
    private void deriveBorderLeft(boolean exact, int labelHeight) {
      
        // Only calculate the left boarder for vertical bars
        if (!Ch.vertical) {
            // Horizontal charts skip the computation here but still get their display size reset.
            resetDisplaySize();
            return;
        }

        //if left border already set, then don't process it again
        if (super.isBorderLeftSet()) {
            return;
        }

        boolean test = false;

        if (test) System.out.println();
        if (test) System.out.println("deriveBorderLeft ");
        if (test) System.out.println("deriveBorderLeft drawLabel ");

        // Derive the left border from 3 separate category estimations:
        //      1) Ylabels:   the width of the widest Y label (Ychart labels are not rotated)  
        //      2) Ytitle:    the height of the YTitle font
        //      3) Yextra:    whitespace for title and label 
        int max_string_width = 0;
        // The whitespace is one label height, so with no left labels the border is just
        // labelHeight.
        int border_whitespace = labelHeight;
        boolean has_left_label = false;
        // label location 0 is left, 2 is automatic
        for (int k=0; k<Ch.SC.size(); k++) {
          SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
          // One dual-axis subchart, or one with label location 0 or 2, is enough to stop the scan.
          // An empty list leaves has_left_label false.
          if (sc.dualAxis ||
              sc.YAxis1.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_LEFT ||
              sc.YAxis1.yl.numAxisD.getLabelLocation() == NumAxisDesc.LABEL_BOTH) {
            has_left_label = true;
            break;
          }
        }
            
        // get the maximum width of the vertical label
        if (!super.isBorderLeftSet()) {
            if(has_left_label) {
                if(exact) {
                    // get longest string from the given data
                    max_string_width = getMaxStringWidth(true);
                    if(test) 
                        System.out.println("EXACT: " + max_string_width);

                } else {
                    // get an estimate of the maximum string
                    max_string_width = estimateMaxStringWidth(true);
                    if(test) 
                        System.out.println("ESTIMATE: " + max_string_width);
                }
          
                // For example, a widest label of 40 and a labelHeight of 12 give 52, plus the Y
                // title font height when a title is set.
                Ch.border_left = max_string_width + border_whitespace;
              
                if (AxisT.titleDescY.getTitle().length() != 0) {
                     Ch.border_left += AxisT.YAxisTitleFontmet.getHeight(); 
                }
            } else {
                Ch.border_left = border_whitespace;
            }
            
            // only set on the exact pass
            if(exact) {     
                super.setBorderLeftInternal(Ch.border_left);
            }
        }
        
        resetDisplaySize();
    }
    
    /**
     * calculate selects which labels are measured: 0 for both, 1 for max, 2 for min. Any other
     * value measures neither and returns 0, as does a hidden label.
     */
    private int estimateMaxStringWidthHorizontalNumerical(NumAxisRenderer yaxis,
                                                          int calculate){

        boolean test = false; 

        String  max_ylabel = ""; 
        String  min_ylabel = "";

        int  string_width_max_ylabel = 0;
        int  string_width_min_ylabel = 0;
        int  max_string_width = 0;

        NumAxisLabel yl = yaxis.yl;

        if(!yl.numAxisD.getDrawLabel())
          return 0;

        // calculate: 0 = both labels, 1 = max label only, 2 = min label only
        if (yl.numAxisD.getDrawLabel()) {
            Double tempYmax = new Double(yaxis.yAxisMet.Ymax_non_adjusted);
            Double tempYmin = new Double(yaxis.yAxisMet.Ymin_non_adjusted);
            
            if (Ch.numXAxisNF != null) {

               if((calculate == CALCULATE_BOTH) || (calculate == CALCULATE_RIGHT))
                 max_ylabel = Ch.numXAxisNF.format(tempYmax);

               if ((calculate == CALCULATE_BOTH) || (calculate == CALCULATE_LEFT))
                 min_ylabel = Ch.numXAxisNF.format(tempYmin);

            } else { 

               // Without a formatter the value is truncated to int and then printed as a double,
               // so 1234.7 becomes "1234.0".
               if ((calculate == CALCULATE_BOTH) || (calculate == CALCULATE_RIGHT))
                 max_ylabel = Double.toString(tempYmax.intValue());

               if ((calculate == CALCULATE_BOTH) || (calculate == CALCULATE_LEFT))
                 min_ylabel = Double.toString(tempYmin.intValue());
            }

            //  Calculate the max of the Ymax and Ymin labels of this subchart

            if((calculate == CALCULATE_BOTH) || (calculate == CALCULATE_RIGHT)) {
              string_width_max_ylabel = yaxis.yl.fontmet.stringWidth(max_ylabel);

              if (max_string_width < string_width_max_ylabel)
                  max_string_width = string_width_max_ylabel;
            }

            if( (calculate == CALCULATE_BOTH) || (calculate == CALCULATE_LEFT) ) {
              string_width_min_ylabel = yaxis.yl.fontmet.stringWidth(min_ylabel);
              
              if (max_string_width < string_width_min_ylabel)
                  max_string_width = string_width_min_ylabel;
            }
        }

        return max_string_width;
    }

    /**
     * pos true gives the width of the max label with prefix and suffix. pos false gives the min
     * label, measured without them.
     */
    private int  estimateMaxStringWidthHorizontal( boolean pos, 
                                                   NumAxisRenderer yaxis) {
        String  max_ylabel = ""; 
        String  min_ylabel = "";
        int string_width_max_ylabel = 0;
        int string_width_min_ylabel = 0;
        int  max_string_width = 0;
        
        NumAxisLabel yl = yaxis.yl;

        if(!yl.numAxisD.getDrawLabel())
          return 0;

        // get length of Ymax and Ymin labels of this schart

        Double tempYmax = new Double(yaxis.yAxisMet.Ymax_non_adjusted);
        Double tempYmin = new Double(yaxis.yAxisMet.Ymin_non_adjusted);
        max_ylabel = Double.toString(tempYmax.intValue());
        min_ylabel = Double.toString(tempYmin.intValue());
        max_ylabel = yl.numAxisD.getPrefix() + max_ylabel +
                      yl.numAxisD.getSuffix();

        string_width_max_ylabel = yl.fontmet.stringWidth(max_ylabel);
        string_width_min_ylabel = yl.fontmet.stringWidth(min_ylabel);
        
        //  Return the width of the Ymax label for pos, else of the Ymin label

        if(pos)
          return string_width_max_ylabel;
        else
          return string_width_min_ylabel;
    }

    private void deriveBorderRightHorizontal(SubChartDescription sc, 
                                                NumAxisRenderer yaxis){
        // Only calculate the right boarder for horizionbal bars
        if(!Ch.vertical){

              int rightMostLabelWidth =
                     estimateMaxStringWidthHorizontal(true, yaxis);

              // Adds 3 before halving, so a 41 wide label gives 22. The border only grows here,
              // never shrinks.
              int halfWidth = (rightMostLabelWidth + 3) / 2;

              if(Ch.border_right < halfWidth) {
                Ch.border_right = halfWidth;
                super.setBorderRightInternal(Ch.border_right);
              }

            if(DrawOutsideLegend &&
                (L2.getLegendDesc().getLegendAlignment() == LegendDesc.EAST ||
                L2.getLegendDesc().getLegendAlignment() == LegendDesc.EASTBASELINE)) {
            
                // This overwrites the label-based right border with the legend width plus 3.
                Ch.border_right = myGetLegendWidth() + 3;
                super.setBorderRightInternal(Ch.border_right);
            }

            // Adjust plot width_hbar...
            setPlotWidthHBar(sc);
        }
    }

    private void deriveBorderLeftHorizontal(SubChartDescription sc,
                                            NumAxisRenderer yaxis){
      // Only calculate the left boarder for horizontal bars
      if (!Ch.vertical){

         int leftMostLabelWidth = // actually, YMin...
                estimateMaxStringWidthHorizontal(false, yaxis);

         // The border grows only when it is below half the min label width, for example 30 giving
         // 15. Half the Y title font height is then added on top.
         if(Ch.border_left < leftMostLabelWidth/2) {

             Ch.border_left = leftMostLabelWidth/2;

             if (AxisT.titleDescY.getTitle().length() != 0){
                 Ch.border_left += AxisT.YAxisTitleFontmet.getHeight()/2;
             }

             super.setBorderLeftInternal(Ch.border_left);
         }
         // Runs even when the border was left unchanged, so the plot width is always refreshed.
         setPlotWidthHBar(sc);
        }
    }

    private void deriveBorderBottom(Graphics2D g2, int labelHeight, boolean drawLabel) {
        //if bottom border already set, then don't process it again
        if (super.isBorderBottomSet()) {
            return;
        }

        //white space around the label, based on the label height
        int labelWhiteSpace = (labelHeight/2);

        if(drawLabel) {
           //get height + white space (xaxis label and chart plot area)
           int spaceForAxis = (labelHeight + labelWhiteSpace);

           if (!DrawOutsideLegend ||
                L2.getLegendDesc().getLegendAlignment() != LegendDesc.SOUTH){

               Ch.border_bottom = spaceForAxis; 
        
           } else {
                // Legend is south of chart.
                Ch.border_bottom = myGetLegendHeight() +
                           spaceForAxis;
           }
        } else {
          
          // With no labels drawn, the bottom border still keeps one labelHeight of space.
          Ch.border_bottom = labelHeight;

          if(DrawOutsideLegend &&
              L2.getLegendDesc().getLegendAlignment() == LegendDesc.SOUTH) {

            Ch.border_bottom = myGetLegendHeight() + labelHeight;
          } 
        }

        //change border_bottom if there's an xaxistitle,
        //footnote or legend
        if (AxisT.titleDescX.getTitle().length() != 0) {

          Ch.border_bottom += AxisT.XAxisTitleFontmet.getHeight();
          // The X title is offset by one label height below the axis.
          AxisT.yOffset = labelHeight;
        }

        // Runs after the title height is added, so the footnote adjustment builds on a border that
        // already includes the title.
        if (super.getFootnote().getText() != "") {

          if (DrawOutsideLegend &&
              L2.getLegendDesc().getLegendAlignment() == LegendDesc.SOUTH){

            if (Ch.southLegendRows > 0) {
                 // The legend is positioned only when it has at least one south row.
                 positionLegendAboveFootnote(g2);
            }

            Ch.border_bottom -= labelHeight; 
          }

          //get footnote height
          Ch.border_bottom += super.getFootnote().getHeight();
        }

       // Recorded on every call that gets past the early return above.
       super.setBorderBottomInternal(Ch.border_bottom);
       resetDisplaySize();
    }

    private int myGetLegendHeight(){

        return L2.getLegendHeight();
    }

    private int myGetLegendWidth()  {

        return L2.getLegendWidth();
    }
    
    private void mySetBorderBottomInternal(int bottom){
        setBorderBottomInternal(bottom);
    }
}
