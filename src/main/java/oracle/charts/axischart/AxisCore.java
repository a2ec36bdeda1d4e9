package oracle.charts.axischart;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Date;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.axischart.internal.TimeAxisContinuous;
import oracle.charts.axischart.internal.TimeBand;
import oracle.charts.axischart.internal.TimeUtil;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.LineMarker;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.BarDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.LineDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

/**
 * abstract class for axis charts
 */

public abstract class AxisCore extends Chart {

    /**
     * The user specified time band descr.
     */
    protected TimeBandDesc UserTimeBand = new TimeBandDesc();

    RenderingHints RHLine = new RenderingHints(
	RenderingHints.KEY_ANTIALIASING, 
	RenderingHints.VALUE_ANTIALIAS_ON);

    SubChartDescription SubCh;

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

    BufferedImage BI=null;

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
	    L2.getLegendDesc().setLegendAlignment(4);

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
	if ((monthConstant == 6)
	    || (monthConstant == 62)
	    || (monthConstant == 61)) {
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

    Calendar C = Calendar.getInstance();
    
    private int graphType= XAXIS;

    private int BarWidth = 10;

    double xval[];
    int xval_int[];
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
		    units = 8;
		} else if (spanDays > 5) {
		    units = 12;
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
	if (line.barStyle == 2) {
	    SubCh.containsBarType3D = true;
	    Ch.containsBarType3D=true;
	} else if (line.barStyle == 1) {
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

}
