package oracle.charts.axischart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import oracle.charts.axischart.internal.MillisecondsCalendar;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.TaskBase;
import oracle.charts.types.TaskDesc;
import oracle.charts.types.TaskLink;
import oracle.viz.util.DFTreeIterator;

/**
  * The <CODE>GanttChart</CODE> class can be used to display data in a
  * Gantt chart.  A Gantt chart displays events that occur over time by plotting them
  * in relationship to other events on a timeline.
  * 
  * <p>
  * There are three elements that define a Gantt chart.  The <I>chart data</I> represents
  * the "things to do" during a time interval.  The timeline defines the time period
  * covered by the chart.  The <I>chart attributes</I> represent attributes that
  * apply to the chart (such as background color).
  *
  * </p><p>
  * The object flow for creating a Gantt chart indicates an initial specification of
  * the timeline, after which the tasks of the Gantt chart are specified.  After
  * the Gantt chart has been created the object can then be used to render
  * images of the chart.
  *
  * <pre>
  *
  *    GanttChart Chart = new GanttChart();
  *
  *    Date startDate = ...
  *    Date endDate   = ...
  *    Chart.setTimeLine(startDate, endDate);
  *
  *    // create the tasks
  *    GanttTaskTree root = ...
  *
  *    // set the tasks in the Gantt chart
  *    Chart.setGanttTasks(root);
  *
  * </pre>
  * </p><p>Refer to <CODE>AxisCore</CODE>
  * for a description of further available methods.
  * </p>
  */
public class GanttChart extends AxisCore {


    public GanttChart()
    {
        // With day of week on, ScaleAll3Gantt also scales the axis shading bands.
        xl.timeAxisD.setDayOfWeek (true);
    }

    /**
      * task and link data, built by mapTasks and
      * mapped into screen coordinates when drawing
      */
    LinkedList taskVizData = null;
    Hashtable taskVizIndex = null;
    LinkedList linkVizData = null;

    // used in calculating the screen coordinates for boxes
    MillisecondsCalendar tempCal = new MillisecondsCalendar();

    // pixel indent per tree level of a task label
    private int LabelIndentPixels;
    // border width of a task bar
    private int BBW = 1;
    int ArrowStemLength = 9;
    int ArrowHeadLength = 6;
    int ArrowHeadHalfWidth = 3;
    // vertical spacing and height of the completion indicator inside a task bar
    int completionWS;
    int compWidth;

    /**
      * internal representation of task, used to generate image
      */
    protected final class TaskViz
    {
        /**
         * For a repeat, base holds the repeat's own dates and ID. task is the master, which
         * supplies its label, style and background.
         */
        TaskBase base = null;
        TaskDesc task = null;
        boolean isRepeat = false;
        float completion = 0f;

        // actual dates and relative dates in milliseconds
        // used for plotting subchart data
        // indent is a measure of how many levels away from
        // a root task
        int indent;
        long startDateMillis;
        long endDateMillis;

        double startDateFraction;
        double endDateFraction;

        // coordinates on display canvas,
        // these are determined after the chart is scaled
        int xStartDate_dc;
        int xEndDate_dc;
        int yStart_dc;
    }

    /**
      * internal representation of link, used to generate image
      */
    protected final class LinkViz
    {
        /**
         * The ID arrays hold only IDs that were found in taskVizIndex. The coordinate arrays are
         * refilled on each draw.
         */
        TaskLink base = null;
        long [] srcID = null;
        long [] sinkID = null;
        int [] srcX = null;
        int [] srcY = null;
        int [] sinkX = null;
        int [] sinkY = null;
    }

    /**
      * Sets the timeline for the Gantt chart.
      * @param startDate the starting date for the timeline
      * @param endDate the end date for the timeline
      * @exception oracle.charts.types.ChartException if a chart exception occurs
      */
    public void setTimeLine(Date startDate, Date endDate)
       throws ChartException {
       super.setXSeriesContinuous (startDate,endDate,true);
    }

    /**
      * Sets the tasks for the Chart.
      * @param tasks the tree of tasks to display
      * @exception oracle.charts.types.ChartException if a chart exception occurs
      */
    public void setGanttTasks(GanttTaskTree tasks) throws ChartException
    {
        String fcn = "SetGanttTasks";

        // the timeline must be set first

        if(!Ch.containsTStamps) {
            // setTimeLine must be called first, because calculateVizData measures tasks against
            // the time axis start and span.
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-400"));
        }

        // tasks are required
        if (tasks == null) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-140"));
        }

        mapTasks(tasks);
    }

    /**
      * takes the GanttTaskTree and maps it
      * from date stamp coordinate space into fractions of the
      * time axis.  Also collects the tasks and links in linked lists.
      * @param tasks the tree of tasks to map
      * @exception oracle.charts.types.ChartException if a chart exception occurs
      */
    protected void mapTasks(GanttTaskTree tasks) throws ChartException
    {
        // Both collections are rebuilt on every call, so earlier tasks and links are dropped.
        taskVizData = new LinkedList();
        taskVizIndex = new Hashtable();

        // use a depth-first iterator on the abstract Gantt Tree

        DFTreeIterator iter = tasks.viewIterator();

        while (iter.hasNext()) {
            TaskViz viz = new TaskViz();
            viz.task = (TaskDesc)iter.next();
            viz.base = viz.task;
            viz.indent = iter.depth();
            calculateVizData(viz);

            // calculate the total millis for the task
            // this is used to calculate completion
            long totalMillis = (viz.endDateMillis - viz.startDateMillis);

            // generate viz data for children (repeats)

            TaskViz rViz[] = new TaskViz[viz.task.getNumRepeats()];
            for (int i = 0; i < rViz.length; i++) {
                rViz[i] = new TaskViz();
                rViz[i].base = viz.task.getRepeat(i);
                rViz[i].task = viz.task;
                rViz[i].isRepeat = true;
                calculateVizData(rViz[i]);
                totalMillis += (rViz[i].endDateMillis - rViz[i].startDateMillis);
            }

            // calculate amount of completion seen in task
            long completion = (long)(viz.task.getCompletion() * totalMillis);
            if (completion != 0) {
                long startMillis = 0;
                long endMillis = viz.endDateMillis - viz.startDateMillis;

                // When a piece ends exactly at the completed amount it gets 1.0, and the loop
                // below does not run, so later repeats stay at 0.
                if (endMillis > completion)
                    viz.completion = (float)(completion - startMillis) / (endMillis - startMillis);
                else
                    viz.completion = 1.0f;

                // startMillis and endMillis run as cumulative offsets from the master's start
                // across the pieces. They are not real dates.
                for (int i = 0; endMillis < completion && i < rViz.length; i++) {
                    startMillis = endMillis;
                    endMillis += (rViz[i].endDateMillis - rViz[i].startDateMillis);
                    if (endMillis > completion)
                        rViz[i].completion = (float)(completion - startMillis) / (endMillis - startMillis);
                    else
                        rViz[i].completion = 1.0f;
                }
            }

            // add master task and its repeats to the viz data
            // and put them in the index hashtable
            taskVizData.add(viz);
            // If two tasks share an ID, the index keeps the later one, while both stay in
            // taskVizData.
            taskVizIndex.put(new Long(viz.base.getID()), viz);
            for (int i = 0; i < rViz.length; i++) {
                taskVizData.add(rViz[i]);
                taskVizIndex.put(new Long(rViz[i].base.getID()), rViz[i]);
            }
        }

        // cycle through links creating new viz link as needed

        linkVizData = new LinkedList();
        Iterator linkIter = tasks.getDependencies();

        while (linkIter.hasNext()) {
            TaskLink link = (TaskLink)linkIter.next();
            LinkViz lviz = new LinkViz();
            lviz.base = link;

            // find out how many link source IDs map to known task vizes

            int srcCount = 0;
            // Link endpoints whose ID matches no mapped task are dropped. Duplicate IDs in a link
            // are kept as many times as they occur.
            for (int i = 0; i < link.srcID.length; i++) {
                if (null != findTaskViz(link.srcID[i]))
                    srcCount++;
            }

            // transfer the good links to the link viz source

            if (srcCount > 0) {
                // Second pass: srcCount is reused as the write position while copying the matching
                // IDs.
                lviz.srcID = new long[srcCount];
                srcCount = 0;
                for (int i = 0; i < link.srcID.length; i++) {
                    if (null != findTaskViz(link.srcID[i]))
                        lviz.srcID[srcCount++] = link.srcID[i];
                }
            }

            // find out how many sink IDs map to known task vizes

            int sinkCount = 0;
            for (int i = 0; i < link.sinkID.length; i++) {
                if (null != findTaskViz(link.sinkID[i]))
                    sinkCount++;
            }

            // transfer the good links to the link viz sink

            if (sinkCount > 0) {
                lviz.sinkID = new long[sinkCount];
                sinkCount = 0;
                for (int i = 0; i < link.sinkID.length; i++) {
                    if (null != findTaskViz(link.sinkID[i]))
                        lviz.sinkID[sinkCount++] = link.sinkID[i];
                }
            }

            // add the new LinkViz record if both the
            // source/sink arrays have a least one valid element

            if (lviz.srcID != null && lviz.sinkID != null)
                linkVizData.add(lviz);
        }
    }

    /**
     * computes the task's dates in millis and as fractions of the time axis span
     * @param viz the task
     */
    protected void calculateVizData(TaskViz viz)
    {
        // start and end date in millis
        tempCal.setTime(viz.base.getStartDate());
        viz.startDateMillis = tempCal.getTimeInMillis();

        tempCal.setTime(viz.base.getEndDate());
        viz.endDateMillis = tempCal.getTimeInMillis();

        // This is the fraction of the axis span, computed once at mapping time. For example, a
        // task starting 2 days after an axis start, on a 10-day span, gives 0.2. Dates outside the
        // timeline give fractions below 0 or above 1.
        viz.startDateFraction = viz.startDateMillis-TimeAxisCont.xAxisStartMillis;
        viz.startDateFraction /= (double)(TimeAxisCont.xAxisSpanMillis);

        viz.endDateFraction = viz.endDateMillis-TimeAxisCont.xAxisStartMillis;
        viz.endDateFraction /= (double)(TimeAxisCont.xAxisSpanMillis);
    }


    /**
      * Lays out and scales the Gantt Chart before drawing.
      * @param g2 graphics context to draw into
      * @param fcn name of the calling function, used in error messages
      * @exception oracle.charts.types.ChartException if a chart exception occurs
      */
    private synchronized void drawBuffer0(Graphics2D g2, String fcn) throws ChartException {

        boolean test = false;
        if (test)
            System.out.println("*** drawBuffer0 ****");

        initChartLayoutAttributes();
        checkDrawBufferErrors (g2,fcn);

        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);

        DrawBufferCalled = true;
        getFMetrics (g2);
        getFMetricsGantt(g2);

        determineDrawOutsideLegend ();

        setDefaultDescriptors();

        RenderingHints RHOriginal = null;
        if (isSetRenderingHintsChart()) {
            g2.setRenderingHints (super.getRenderingHintsChart());
        } else {
            RHOriginal = g2.getRenderingHints();
        }

        if (test)
            System.out.println("drawBuffer: a" + Ch.TStampsCount + " " + Ch.labelXCount);

        initHBarLayout(g2);
        computeMaxLabelWidth();
        setPlotWidthHBar(sc);
        Ch.border_left = sc.HLayout.labelXSpaceLeft;
        setBorderLeftInternal(Ch.border_left);
        resetDisplaySize ();

        if (test)
            System.out.println("Calling ScaleAll1");

        ScaleAll1 (g2);
        initXL();

        if (test)
            System.out.println("Called ScaleAll1");

        generateXAxisLabels (g2);
        alignLegendFootnote(g2);
        legendHeuristics(g2);

        if (test)
            System.out.println("Calling ScaleAll2");

        ScaleAll2 (g2);

    }

    /**
      * Draws into offscreen buffer the Gantt Chart.
      * @param g2 graphics context to draw into
      * @exception oracle.charts.types.ChartException if a chart exception occurs
      */
    public synchronized void drawBuffer(Graphics2D g2) throws ChartException {

        boolean debug = false;
        if (debug) {
            System.out.println("");
            System.out.println("*** Gantt Draw Buffer ****");
        }

        String fcn = "drawBuffer"; 

        drawBuffer0(g2, fcn);
        // assume that there is only ONE "subchart"

        if (debug)
            System.out.println("Calling ScaleAll3");


        // Scaling the tasks must follow drawBuffer0, and PlotBarGantt relies on the resulting x
        // coordinates.
        ScaleAll3Gantt(g2);

        if (debug) {
            System.out.println("1 dHeight = " + Ch.displayHeight);
            System.out.println("border_top = " + Ch.border_top);
            System.out.println("border_bottom = " + Ch.border_bottom);
        }

        drawOutsideFrame (g2);
        drawChartBackground (g2,true,false);

        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);

        drawGanttHorizontalGrid (g2);

        drawChartBackground (g2,false,true);

        adjustInsideLegendAlignment ();

        if (debug) {
            System.out.println("2 dHeight = " + Ch.displayHeight);
            System.out.println("border_top = " + Ch.border_top);
            System.out.println("border_bottom = " + Ch.border_bottom);
        }

        drawHorizontalGridLines(g2, Ch.vertical);
        if (Ch.vertical) xl.drawBuffer(g2,svgChartGraphics,false,UserXGrid,DefaultStroke,DashedStroke,DashedStroke2);

        PlotBarGantt (g2);

        int maxLines = 0;
        drawInteriorLegend (g2,maxLines);

        g2.setStroke (DefaultStroke);

        drawPlotOutline(g2);

        g2.setColor(foreground);

        drawTitlesAndFootnotes(g2);

        drawXAxisLabels (g2,sc.x_coordinate_spread,(int)sc.Displaywidth);

        if (DrawOutsideLegend && !L2.getLegendDesc().getLegendDisable() && !L2.getLegendDisableInternal())
            L2.drawLegendBuffer (g2,svgChartGraphics,Ch.genImageMapCoords);

        if (debug)
            System.out.println("K dHeight = " + Ch.displayHeight);

    }

    protected void computeMaxLabelWidth()
    {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);

        // One tree level indents a label by the width of "M" in the label font. This needs the
        // font metrics obtained by getFMetricsGantt, and tasks set by setGanttTasks.
        LabelIndentPixels = TLabels.fontmet.stringWidth("M");

        // get max indented label width of the non-repeat tasks

        int maxPosLabelWidth = 0;
        Iterator iter = taskVizData.iterator();
        while (iter.hasNext()) {
            TaskViz viz = (TaskViz)iter.next();
            if (!viz.isRepeat) {
                String labelString = viz.task.getLabel();
                int currentLabelWidth = (viz.indent*LabelIndentPixels)
                    +TLabels.fontmet.stringWidth(labelString);
                if (currentLabelWidth > maxPosLabelWidth)
                    maxPosLabelWidth = currentLabelWidth;
            }
            }
        sc.HLayout.maxPosLabelWidth = maxPosLabelWidth;

        // Padding is added only when some label has width, while the extra 8 pixels are always
        // added.
        if (sc.HLayout.maxPosLabelWidth > 0)
            sc.HLayout.maxPosLabelWidth += (sc.HLayout.padCharWidthBaseLabels * 2);

        sc.HLayout.maxPosLabelWidth += 8;
        sc.HLayout.labelXSpaceLeft = sc.HLayout.maxPosLabelWidth;

        sc.HLayout.labelXSpaceRight = 0;
    }

    /**
      * This returns the derived height given the current chart contents.
      * @exception oracle.charts.types.ChartException if a chart exception occurs
      */
    public int getChartHeightDerived()
       throws ChartException {


        // A 1x1 image is enough here, since the graphics context is needed only for font metrics
        // and layout.
        if (BI == null)
            BI = new BufferedImage (1,1,BufferedImage.TYPE_INT_RGB);

        Graphics2D g2 = BI.createGraphics();

        try {
            drawBuffer0(g2, "getChartHeightDerived()");
        } finally {
            g2.dispose();
        }
        // assume that there is only ONE "subchart"

        int plotWindowHeight = getPlotWindowHeight();
        int newHeight = Ch.border_top + Ch.border_bottom + plotWindowHeight;
        // This has the side effect of storing the derived height and the current width as the
        // display size.
        Ch.displayHeight = newHeight;
        Ch.displayWidth = getWidth();
        return newHeight;
    }

    /**
      * Scales all Gantt Chart elements.<br>
      * This includes scaling of the tasks and the X Axis.
      * @exception oracle.charts.types.ChartException if a chart exception occurs
      */
    protected void ScaleAll3Gantt(Graphics2D g2) throws ChartException {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);

        // Tasks are scaled after drawBuffer0 has fixed border_left and Displaywidth. Scaling
        // earlier would use stale layout values.
        ScaleGanttTasksToPlotWindow();
        ScaleXAxisToPlotWindow(xval,xval_int.length,sc.x_coordinate_spread);
        if (xl.timeAxisD.getDayOfWeek ())
            ScaleXAxisShadeToPlotWindow(AxisTimeBandHolder.AxisTimebands_v);
    }

    /**
      * Scales GanttChart elements.
      * Maps the task start and end dates to x coordinates within the drawable plotwindow.
      */
    private void ScaleGanttTasksToPlotWindow()
    {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);

        // the X offset of the task plot
        int x_const = Ch.border_left + sc.XOrigin;

        // move through a border to get out of label area
        x_const += (Ch.border_time_extra/2);

        double factor = sc.Displaywidth;

        Iterator iter = taskVizData.iterator();
        while (iter.hasNext()) {
            TaskViz viz = (TaskViz)iter.next();
            // For example, with border_left 120, XOrigin 0, border_time_extra 10, Displaywidth 400
            // and fraction 0.25, the result is 120+5+100 = 225.
            viz.xStartDate_dc = x_const + (int)Math.round(viz.startDateFraction * factor);
            viz.xEndDate_dc = x_const + (int)Math.round(viz.endDateFraction * factor);
        }

    }

    /**
      * Renders the head of a line arrow which is pointing to the right.
      * @param g2 graphics context to draw into
      * @param x the x coordinate of the tip of the arrow
      * @param y the y coordinate of the tip of the arrow
      */
    private synchronized void drawArrowHeadRight(Graphics2D g2, int x, int y)
    {
        int [] XTemp = new int[5];
        int [] YTemp = new int[5];

        // The head is a four-point polygon: the upper back corner, the tip, one pixel left of the
        // tip on the center line, then the lower back corner. Five slots are allocated, but only
        // four are used.
        XTemp[0] = x - ArrowHeadLength;
        YTemp[0] = y - ArrowHeadHalfWidth;
        XTemp[1] = x;
        YTemp[1] = y;
        XTemp[2] = x - 1;
        YTemp[2] = y;
        XTemp[3] = x - ArrowHeadLength;
        YTemp[3] = y + ArrowHeadHalfWidth;

        // paint the arrow-head filled with the current color
        g2.fillPolygon(XTemp,YTemp,4);
        // Outlining after the fill also paints the edge pixels that fillPolygon leaves out.
        g2.drawPolygon(XTemp,YTemp,4);
    }

    /**
      * Draws a link.
      * @param g2 graphics context to draw into
      * @param lviz the <CODE>LinkViz</CODE> object to draw
      * @param barWidth the pixel width of the rectangular task bars
      */
    private synchronized void drawLink(Graphics2D g2, LinkViz lviz, int barWidth)
    {
        // Only link type 1 (finish-to-start) is drawn. Links of any other type are silently
        // skipped.
        switch (lviz.base.type) {
            case TaskLink.FINISH_PRE_START:
                drawFPSLink(g2, lviz, barWidth);
                break;
            default:
                break;
        }
    }

    /**
      * Draws a finish-to-start link.
      * <nl>If there are multiple sources or sinks the links are bound
      * in such a way that there is one connecting line attached to all
      * of the sources and one connecting line attached to all of the sinks.
      * </nl>
      * @param g2 graphics context to draw into
      * @param lviz the <CODE>LinkViz</CODE> object to draw
      * @param barWidth the pixel width of the rectangular task bars
      */
    private synchronized void drawFPSLink(Graphics2D g2, LinkViz lviz, int barWidth)
    {
        lviz.srcX = new int[lviz.srcID.length];
        lviz.srcY = new int[lviz.srcID.length];

        // get combined box coordinates for the sources

        int minSrcX = Integer.MAX_VALUE;
        int maxSrcX = Integer.MIN_VALUE;
        int minSrcY = Integer.MAX_VALUE;
        int maxSrcY = Integer.MIN_VALUE;

        for (int i = 0; i < lviz.srcID.length; i++) {
            TaskViz viz = findTaskViz(lviz.srcID[i]);
            // Coordinates come from yStart_dc and the x fields. These are valid only after the
            // scaling and the bar loop of the current draw have run.
            lviz.srcX[i] = viz.xEndDate_dc;
            lviz.srcY[i] = viz.yStart_dc + barWidth/2;
            // adjust the sources drawn as diamonds or groups
            if (!viz.isRepeat && viz.task.getTaskStyle() == TaskDesc.MILESTONE)
                lviz.srcX[i] = viz.xStartDate_dc;
            // A diamond's right tip lies half a bar width right of its start. A group's right tip
            // lies half a bar width past its end. Both get two more pixels of clearance.
            if (!viz.isRepeat && (viz.task.getTaskStyle() == TaskDesc.MILESTONE
                || viz.task.getTaskStyle() == TaskDesc.TASK_GROUP))
                lviz.srcX[i] += (barWidth / 2) + 2;
            minSrcX = Math.min(lviz.srcX[i], minSrcX);
            minSrcY = Math.min(lviz.srcY[i], minSrcY);
            maxSrcX = Math.max(lviz.srcX[i], maxSrcX);
            maxSrcY = Math.max(lviz.srcY[i], maxSrcY);
        }

        lviz.sinkX = new int[lviz.sinkID.length];
        lviz.sinkY = new int[lviz.sinkID.length];

        // get combined box coordinates for the sinks

        int minSinkX = Integer.MAX_VALUE;
        int maxSinkX = Integer.MIN_VALUE;
        int minSinkY = Integer.MAX_VALUE;
        int maxSinkY = Integer.MIN_VALUE;

        for (int i = 0; i < lviz.sinkID.length; i++) {
            TaskViz viz = findTaskViz(lviz.sinkID[i]);
            // Sinks attach at the start date. Diamond and group shapes extend half a bar width
            // left of that, so the attach point is moved to their left tip.
            lviz.sinkX[i] = viz.xStartDate_dc;
            lviz.sinkY[i] = viz.yStart_dc + barWidth/2;
            // adjust the sinks drawn as diamonds or groups
            if (!viz.isRepeat && (viz.task.getTaskStyle() == TaskDesc.MILESTONE
                || viz.task.getTaskStyle() == TaskDesc.TASK_GROUP))
                lviz.sinkX[i] -= (barWidth / 2);
            minSinkX = Math.min(lviz.sinkX[i], minSinkX);
            minSinkY = Math.min(lviz.sinkY[i], minSinkY);
            maxSinkX = Math.max(lviz.sinkX[i], maxSinkX);
            maxSinkY = Math.max(lviz.sinkY[i], maxSinkY);
        }

        // The group line sits one arrow-head length right of the rightmost source end.
        int srcGroupX = maxSrcX + ArrowHeadLength;
        // use a straight line if there is only one source
        if (1 == lviz.srcID.length) {
            // A single source needs no group line, so the connector starts at the task itself.
            srcGroupX = maxSrcX;
        }
        else {
            // draw the line from the source task, to the group line
            for (int i = 0; i < lviz.srcID.length; i++) {
                g2.drawLine(lviz.srcX[i], lviz.srcY[i], srcGroupX, lviz.srcY[i]);
            }
            // draw the group line itself
            g2.drawLine(srcGroupX, minSrcY, srcGroupX, maxSrcY);
        }

        // The sink group line sits two arrow-head lengths left of the leftmost sink start. This
        // leaves room for a stub plus an arrow head on each sink.
        int sinkGroupX = minSinkX - ArrowHeadLength*2;
        // use a straight line if there is only one sink
        if (1 == lviz.sinkID.length) {
            // A single sink gets its arrow head here. The connector ends one arrow-head length
            // before the sink start, under the head drawn two pixels short of the start.
            sinkGroupX = minSinkX - ArrowHeadLength;
            drawArrowHeadRight(g2, lviz.sinkX[0]-2, lviz.sinkY[0]);
        }
        else {
            // draw the line from the group line to each sink task
            for (int i = 0; i < lviz.sinkID.length; i++) {
                g2.drawLine(sinkGroupX, lviz.sinkY[i],
                    lviz.sinkX[i] - ArrowHeadLength, lviz.sinkY[i]);
                drawArrowHeadRight(g2, lviz.sinkX[i]-2, lviz.sinkY[i]);
            }
            // draw the group line itself
            g2.drawLine(sinkGroupX, minSinkY, sinkGroupX, maxSinkY);
        }

        // At most six points are used: two leaving the source, two for an optional doubling back,
        // and two entering the sink.
        int [] connX = new int[6];
        int [] connY = new int[6];
        int connLen = 0;

        // The connector leaves from the vertical middle of the source rows and enters at the
        // vertical middle of the sink rows.
        int originY = (maxSrcY + minSrcY) / 2;
        connX[connLen] = srcGroupX;
        connY[connLen] = originY;
        connLen++;
        connX[connLen] = connX[connLen-1] + ArrowHeadLength;
        connY[connLen] = originY;
        connLen++;

        // If the sink group line is within two arrow-head lengths right of the source group line,
        // or left of it, the connector doubles back. It runs below the sources, or above them when
        // the sinks lie wholly above, before going left. For example, with arrow-head length 6, a
        // single source ending at x=100 and a single sink starting at x=110, sinkGroupX is 104 and
        // 104-12 < 100. The points are (100,o) (106,o) (106,s) (98,s) (98,i) (104,i).
        if (sinkGroupX-2*ArrowHeadLength < srcGroupX) {
            // Offsetting by half a bar plus halfShave puts the horizontal run on the gap between
            // rows rather than through a bar.
            int switchbackY = maxSrcY + (barWidth / 2) + ganttD.halfShave;
            if (maxSinkY < minSrcY)
                switchbackY = minSrcY - (barWidth / 2) - ganttD.halfShave;
            connX[connLen] = connX[connLen-1];
            connY[connLen] = switchbackY;
            connLen++;
            connX[connLen] = sinkGroupX - ArrowHeadLength;
            connY[connLen] = switchbackY;
            connLen++;
        }

        int insertionY = (maxSinkY + minSinkY) / 2;
        connX[connLen] = connX[connLen-1];
        connY[connLen] = insertionY;
        connLen++;
        connX[connLen] = sinkGroupX;
        connY[connLen] = insertionY;
        connLen++;

        g2.drawPolyline(connX, connY, connLen);
    }

    private synchronized void oldDrawFPSLink(Graphics2D g2, LinkViz lviz, int barWidth)
    {
        for (int i = 0; i < lviz.srcID.length; i++) {
            for (int j = 0; j < lviz.sinkID.length; j++) {
            oldDrawFPSArrow(g2, findTaskViz(lviz.srcID[i]),
                findTaskViz(lviz.sinkID[j]), barWidth);
            }
        }
    }

    /**
      * Draws a finish-to-start arrow between two tasks.
      * @param g2 graphics context to draw into
      * @param fromViz the <CODE>TaskViz</CODE> for the source
      * @param toViz the <CODE>TaskViz</CODE> for the sink
      * @param barWidth the pixel width of the rectangular task bars
      */
    private synchronized void oldDrawFPSArrow(Graphics2D g2, TaskViz fromViz, TaskViz toViz, int barWidth)
    {
        g2.setColor(Color.black);

        int x = fromViz.xEndDate_dc;
        int y = fromViz.yStart_dc + barWidth;

        int conHeight = ganttD.halfShave;
        int conLength = ArrowHeadLength * 2;

        int barCenterY2 = toViz.yStart_dc + barWidth / 2;

        int [] XTemp = new int[5];
        int [] YTemp = new int[5];

        XTemp[0] = x;
        YTemp[0] = y;
        XTemp[1] = x;
        YTemp[1] = y + conHeight;
        XTemp[2] = x - conLength;
        YTemp[2] = y + conHeight;
        XTemp[3] = x - conLength;
        YTemp[3] = barCenterY2;
        XTemp[4] = toViz.xStartDate_dc - 2;
        YTemp[4] = barCenterY2;

        // paint connector stem
        g2.drawPolyline(XTemp,YTemp,5);

        drawArrowHeadRight(g2, toViz.xStartDate_dc - 2, barCenterY2);
    }

    private synchronized void drawDepArrowOld(Graphics2D g2, TaskViz fromViz,
        TaskViz toViz, int barWidth)
    {
        Color gray2 = new Color(200, 200, 200);

        g2.setColor(Color.black);

        int yOffset = barWidth / 2;
        int y = fromViz.yStart_dc + yOffset;
        int xCorner = fromViz.xEndDate_dc + ArrowStemLength;

        // paint connector stem
        g2.drawLine(fromViz.xEndDate_dc + 1, y, xCorner, y);
        g2.drawLine(xCorner, y, xCorner, toViz.yStart_dc);

        int [] xTemp = new int[4];
        int [] yTemp = new int[4];

        xTemp[0]=xCorner;
        yTemp[0]=toViz.yStart_dc;
        xTemp[1]=xCorner-ArrowHeadHalfWidth;
        yTemp[1]=toViz.yStart_dc-ArrowHeadLength;
        xTemp[2]=xCorner+ArrowHeadHalfWidth;
        yTemp[2]=toViz.yStart_dc-ArrowHeadLength;
        xTemp[3]=xCorner;
        yTemp[3]=toViz.yStart_dc;

        // paint the arrow-head, it is
        // a filled solid black color
        g2.fillPolygon(xTemp,yTemp,4);
    }

    private synchronized void drawTaskBar(Graphics2D g2, TaskViz viz, int xStart, int yStart,
        int barLength, int barWidth)
    {
        g2.setColor(viz.task.getBackground());
        g2.fillRect(xStart, yStart, barLength, barWidth);
        // paint border on stripe
        g2.setColor(Color.black);
        g2.drawRect(xStart, yStart, barLength, barWidth);
        // The stripe is skipped for one-pixel bars and for zero completion.
        if (barWidth > 1 && viz.completion != 0.0)
        {
            g2.setColor(Color.black);
            int xCompStart = xStart + BBW;
            // The stripe starts inside the border. For example, barLength 101 at completion 0.5
            // gives (101-1)*0.5 = 50 pixels.
            int compLength = (int)((barLength - BBW) * viz.completion);
            int yCompStart = yStart + BBW + completionWS;
            g2.fillRect(xCompStart, yCompStart, compLength, compWidth);
        }
    }

    private synchronized void drawDiamond(Graphics2D g2, TaskViz viz, int xStart, int yStart,
        int barWidth)
    {
        int[] xPts = new int[4];
        int[] yPts = new int[4];

        int half = barWidth / 2;
        // The diamond is centered horizontally on xStart and is barWidth tall, so it extends half
        // a bar width to each side.
        xPts[0] = xStart;
        yPts[0] = yStart;
        xPts[1] = xStart - half;
        yPts[1] = yStart + half;
        xPts[2] = xStart;
        yPts[2] = yStart + barWidth;
        xPts[3] = xStart + half;
        yPts[3] = yStart + half;

        g2.setColor(viz.task.getBackground());
        g2.fillPolygon(xPts, yPts, 4);
        // paint border on stripe
        g2.setColor(Color.black);
        g2.drawPolygon(xPts, yPts, 4);
    }

    private synchronized void drawGroup(Graphics2D g2, TaskViz viz, int xStart, int yStart,
        int barLength, int barWidth)
    {
        int[] xPts = new int[8];
        int[] yPts = new int[8];

        int half = barWidth / 2;
        // The group shape is flat along the top from half a bar width before the start to half
        // past the end. It has downward points at the start and at the end, joined by a bar half
        // the row height deep.
        xPts[0] = xStart - half;
        yPts[0] = yStart;
        xPts[1] = xStart - half;
        yPts[1] = yStart + half;
        xPts[2] = xStart;
        yPts[2] = yStart + barWidth;
        xPts[3] = xStart + half;
        yPts[3] = yStart + half;
        xPts[4] = xStart + barLength - half;
        yPts[4] = yStart + half;
        xPts[5] = xStart + barLength;
        yPts[5] = yStart + barWidth;
        xPts[6] = xStart + barLength + half;
        yPts[6] = yStart + half;
        xPts[7] = xStart + barLength + half;
        yPts[7] = yStart;

        g2.setColor(viz.task.getBackground());
        g2.fillPolygon(xPts, yPts, 8);
        // paint border on stripe
        g2.setColor(Color.black);
        g2.drawPolygon(xPts, yPts, 8);
    }

    /**
      * Draws the task bars, the dependency links and the task labels.
      */
    private synchronized void PlotBarGantt(Graphics2D g2) {

        boolean test = false;
        if (test) {
            System.out.println();
            System.out.println("PlotBarGantt");
        }

        // save then reset the clip
        Shape savedClip = g2.getClip();

        // The clip covers only the plot area. The +1 keeps the outline pixels on the right and
        // bottom edges.
        g2.setClip(Ch.border_left, Ch.border_top,
            Ch.displayWidth-Ch.border_left-Ch.border_right+1, Ch.displayHeight-Ch.border_bottom-Ch.border_top+1);

        int labelAscent = TLabels.fontmet.getAscent();
        int labelAscentCenter = (int)(labelAscent / 2.7);
        double taskIntervalHeight = getTaskIntervalHeight();
        int taskIntervalHeightInt = (int)Math.round(taskIntervalHeight);
        // slice off some from the height
        int barWidth = taskIntervalHeightInt - ganttD.shave;
        int halfInterval = (int)Math.round(taskIntervalHeight / 2);
        // This baseline offset places the label text around the row's middle. For example, a row
        // height of 14 and an ascent of 11 give 7+4 = 11.
        int textYOffset = halfInterval + labelAscentCenter;

        // This is the gap above and below the completion stripe. For example, barWidth 12 gives
        // (12-1+2)/3 = 4 and compWidth 12-1-8 = 3. Bars under 3 pixels get no gap, and compWidth
        // never drops below 1.
        completionWS = barWidth < 3 ? 0:(barWidth-BBW+2)/3;
        compWidth = barWidth - BBW - (2*completionWS);
        if (compWidth < 1)
            compWidth = 1;

        g2.setFont(TLabels.font);

        // Starting halfShave below the row top centers the bar, which is shave pixels shorter than
        // the row.
        int yTop = Ch.border_top + ganttD.halfShave + ganttD.topOffset;
        int xLeft = Ch.border_left;

        // get label info
        int xBarStart = xLeft;
        int halfCharWidth = (int)(TLabels.fontmet.stringWidth("@") * .5);
        int plotWidth = Ch.displayWidth - xLeft - Ch.border_right;

        // cycle through data
        int rowCount = 0;

        // Rows count only master tasks. mapTasks always adds a master before its repeats, so each
        // repeat lands on its master's row.
        Iterator iter = taskVizData.iterator();
        while (iter.hasNext()) {
            TaskViz viz = (TaskViz)iter.next();

            if (test) {
                System.out.println("Iterate " + rowCount + " " + viz.task.getLabel());
            }

            // repeats share the row of their master task
            if (!viz.isRepeat)
                rowCount++;

            // rowCount was already incremented, so the first master sits at row 0, directly at
            // yTop.
            int yStart = (int)Math.round((rowCount-1)*taskIntervalHeight) + yTop;
            viz.yStart_dc = yStart;

            xBarStart = viz.xStartDate_dc;
            int barLength = viz.xEndDate_dc - xBarStart;

            // A task style other than 0, 1 or 2 still takes a row but draws no shape.
            if (TaskDesc.NORMAL_TASK == viz.task.getTaskStyle())
                drawTaskBar(g2, viz, xBarStart, yStart, barLength, barWidth);
            else if (TaskDesc.TASK_GROUP == viz.task.getTaskStyle())
                drawGroup(g2, viz, xBarStart, yStart, barLength, barWidth);
            else if (TaskDesc.MILESTONE == viz.task.getTaskStyle())
                drawDiamond(g2, viz, xBarStart, yStart, barWidth);
        }

        // draw connecting lines for dependencies

        Iterator linkIter = linkVizData.listIterator();
        // Links must be drawn after the bar loop above, because drawFPSLink reads yStart_dc, which
        // is set there. They take whatever color is current. The shape-drawing methods leave it
        // black.
        while (linkIter.hasNext()) {
            LinkViz lviz = (LinkViz)linkIter.next();
            drawLink(g2, lviz, barWidth);
        }

        // reset the clip after painting
        // bars and connecting lines

        g2.setClip(savedClip);

        // draw only the task labels

        iter = taskVizData.iterator();
        // Labels are drawn after the clip is restored, because they sit left of border_left in the
        // label column.
        while (iter.hasNext()) {
            TaskViz viz = (TaskViz)iter.next();

            if (!viz.isRepeat) {
                int xcoord = 0 + halfCharWidth + (LabelIndentPixels*viz.indent);
                // draw taskLabel for left side
                g2.setColor(viz.task.getLabelColor());
                g2.drawString(viz.task.getLabel(), xcoord, viz.yStart_dc + textYOffset);
            }
        }
    }

    /**
     * Returns null for an unknown ID. The drawing code relies on mapTasks having filtered such IDs
     * out of every LinkViz.
     */
    private TaskViz findTaskViz(long ID)
    {
        return (TaskViz)taskVizIndex.get(new Long(ID));
    }

    GanttDesc ganttD = new GanttDesc();

    private final class GanttDesc
    {
        int topOffset = 0;
        int shave = 4;
        int halfShave = shave / 2;
        Color stripe0 = new Color(240, 240, 240);
        Color stripe1 = Color.white;

        public void GanttDesc() {
        }
    }

    protected double getTaskIntervalHeight()
    {
        int labelHeight = TLabels.fontmet.getHeight();
        double taskIntervalHeight = labelHeight * 1.0;
        return taskIntervalHeight;
    }

    private int getPlotWindowHeight() {
        // Starting at 1 reserves one spare row below the tasks.
        int taskCount = 1;
        Iterator iter = taskVizData.iterator();
        while (iter.hasNext()) {
            TaskViz viz = (TaskViz)iter.next();
            if (!viz.isRepeat)
                taskCount++;
        }
        double taskIntervalHeight = getTaskIntervalHeight();
        int yTop = ganttD.topOffset + ganttD.topOffset;
        // For example, 3 master tasks with a row height of 14 and topOffset 0 give round(4*14) =
        // 56.
        int plotWindowHeight = (int)Math.round(taskCount * taskIntervalHeight) + yTop;
        return plotWindowHeight;
    }

    /**
      * draw the background (small color stripes)
      */
    protected synchronized void drawGanttBackground(Graphics2D g2)
    {
        double taskIntervalHeight = getTaskIntervalHeight();
        int taskIntervalHeightInt = (int)Math.round(taskIntervalHeight);
        int yTop = Ch.border_top + ganttD.topOffset;
        int stripeWidth = Ch.displayWidth - Ch.border_right;

        int i = 0;
        Iterator iter = taskVizData.iterator();
        while (iter.hasNext()) {
            TaskViz viz = (TaskViz)iter.next();
            if (!viz.isRepeat) {
                int yStart = (int)Math.round(i * taskIntervalHeight) + yTop;
                if (i % 2 == 0)
                    g2.setColor(ganttD.stripe0);
                else
                    g2.setColor(ganttD.stripe1);

                g2.fillRect(0, yStart, stripeWidth, taskIntervalHeightInt);
                i += 1;
            }
        }

        g2.setStroke(DefaultStroke);
    }

    protected synchronized void drawGanttHorizontalGrid(Graphics2D g2)
    {
        double taskIntervalHeight = getTaskIntervalHeight();
        int taskIntervalHeightInt = (int)Math.round(taskIntervalHeight);
        int yTop = Ch.border_top + ganttD.topOffset;
        int stripeWidth = Ch.displayWidth - Ch.border_right;

        g2.setColor(new Color(204, 204, 204));
        g2.setStroke(DashedStroke);

        // Counting starts at 1, so each line is drawn at the bottom edge of a master row and none
        // at the top of the first row.
        int i = 1;
        Iterator iter = taskVizData.iterator();
        while (iter.hasNext()) {
            TaskViz viz = (TaskViz)iter.next();
            if (!viz.isRepeat) {
                int yStart = (int)Math.round(i*taskIntervalHeight) + yTop;

                g2.drawLine(Ch.border_left, yStart, Ch.displayWidth - Ch.border_right, yStart);
                i += 1;
            }
        }

        g2.setStroke(DefaultStroke);
    }

    /**
      * appearance of the task labels
      */
    TaskLabels TLabels = new TaskLabels();

    private boolean fontMetricsGanttGot = false;

    /** 
     * stores the FontMetrics for the task label font
     */
    protected synchronized void getFMetricsGantt(Graphics2D g2) {

        // Metrics are read from the first graphics context and kept until TaskLabels.setFont
        // clears the flag.
        if (fontMetricsGanttGot)
            return;

        TLabels.fontmet = g2.getFontMetrics(TLabels.font);

        fontMetricsGanttGot = true;
    }

    private final class TaskLabels
    {
        Color color = Color.black;
        Font  font = new Font("sansserif", Font.PLAIN, 11);
        FontMetrics fontmet;
        public TaskLabels() {
        }
        public void setFont(Font f) {
            font = f;
            // This clears the cache so the next draw measures the new font.
            fontMetricsGanttGot = false;
        }
    }
}
