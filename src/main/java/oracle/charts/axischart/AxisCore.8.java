package oracle.charts.axischart;
import java.awt.Graphics2D;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DimensionElement;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.TimeAxisContinuous;
import oracle.charts.axischart.internal.TimeBand;
import oracle.charts.axischart.internal.XLabel;

/**
 * Base for axis charts. It holds the x-axis labelling state and maps x values, timestamps and time
 * bands to device pixels, using the first subchart's geometry.
 */
public abstract class AxisCore extends Chart {
	
	XLabel xl = new XLabel(ChartLocale);
	private boolean fontMetricsGot = false;
	int[] xval_int;
	
	// the following variables are used for continuous x axis graph
	// specific purpose
	TimeAxisContinuous TimeAxisCont = null;

	protected TimeBand AxisTimeBandHolder = new TimeBand();

	AxisTitle AxisT = new AxisTitle();

	StringLabelInternal sl = new StringLabelInternal();
	SubChartDescription SubCh;

	ChartDescription Ch = new ChartDescription();
	
	boolean minLabelDimensionSet = false;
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
				if (xl.firstLevelField_default < freq && xl.firstLevelField_default != -1) {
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
				case 8:
				case 81:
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
				if (e.label == 2) {
					xl.fontmet.stringWidth("12 AM");
					xl.prependHoursToMinutes = true;
				} else if (e.label == 1) {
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
			if (e.label == 6) { // month one label wider than others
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

			if ((e.label == 3)
				|| (e.label == 1)) {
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
			if (e.label == 2) {
		
				labelWidth = xl.fontmet.stringWidth("12 AM");
				xl.prependHoursToMinutes = true;
			} else if (e.label == 1) {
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
			if (xl.timeAxisD.getDayOfWeek() && e.label == 4) { // one char label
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

					case 1 :
					case 2 :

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
							if (((Ch.units != -1
								&& e.label == 2
								&& Ch.frequency == 12)
								|| (e.label == 1
									&& Ch.frequency
										== 13))) {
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
								if (e.label == 2) {
									xl.prependHoursToMinutes = false;
								} else if (
									e.label == 1) {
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
								if (e.label == 2) {
									xl.prependHoursToMinutes = false;
								} else if (
									e.label == 1) {
									xl.prependHoursMinutesToSeconds = false;
								}
							}

						} else { // period is > 1
							e.labelOn = false;
							notFinished = false;
							xl.firstLevelField = level + 1;
							// get rid of the prepended hours
							if (e.label == 2) {
								xl.prependHoursToMinutes = false;
							} else if (
								e.label == 1) {
								xl.prependHoursMinutesToSeconds = false;
							}
						}
						break;

					case 3 :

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
								== 10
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

					case 4 :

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

					case 6 :

						// try abbreviated first
						e.label = 62;

						// Short month names come from the chart locale.
						DateFormatSymbols dfs = new DateFormatSymbols(ChartLocale);
						e.fieldLabels = dfs.getShortMonths();

						level++; // examine this level again with the shorter labels
						break;

					case 8 :
						e.label = 81;
						level++; // examine this level again with the shorter labels
						break;

					case 61 :
						e.labelOn = false;
						notFinished = false;
						xl.firstLevelField = level + 1;
						break;

					case 62 :

						// One-character months are the last fallback. If label 61 still does not
						// fit, the level is switched off.
						e.label = 61;
						e.setOneCharMonths();
						level++; // examine this level again with the shorter labels
						break;

					case 81 :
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
				if (e.label == 2) {
					xl.prependHoursToMinutes = true;
				} else if (e.label == 1) {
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
		for (int i = 0; i < Ch.TStampsCount; i++) {
			// The converted date is used as a fraction of the display width.
			double x = TimeAxisCont.convertDateToDouble(Ch.TStamps[i]);
			double xtemp = (x * (double) sc.Displaywidth); 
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
		double xtemp = (x * (double) sc.Displaywidth); 
		xtemp += x_constant;
		return (int) Math.round(xtemp);
	} // ScaleContinuousXPointToPlotWindow
	
	private int ScaleSingleXToPlotWindow(double x, double x_coordinate_spread) {
	
		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
		double x_scale;
		double x_constant;
		if (Ch.vertical) {
			x_scale = x * (double) sc.Displaywidth / x_coordinate_spread;
			x_constant = (double) (Ch.border_left + sc.XOrigin);
			
		}
		else { // horizontal
			x_scale = x * (double) sc.Displayheight / x_coordinate_spread;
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
			double extra_space = ((1.0 - barAdjustFactor) * (double) sc.Displaywidth); 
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
		int x_const = (int) (Ch.border_left + sc.XOrigin);
		x_const += (int) (Ch.border_time_extra/2); 
		double factor = (double) sc.Displaywidth;
		
		if (Ch.containsEnabledBarType()) { // bars that are resized
			// Resized bars scale the span by the same factor used for the extra space.
			factor *= line.barAdjustFactor;
		} 
		
		for( int i = 0; i < numpoints; i++) {
			line.xval_cont_int[i] = x_const + (int) Math.round(line.xval_cont[i] * (double) factor);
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
} // AxisCore class
