/*
 * Builds and paints the time labels, grid lines and tick marks along a chart's x axis from the
 * timestamps in ChartDescription Ch. Callers first set state through the init methods: Ch, the
 * pixel positions xval_int, the level table FreqDim, the display sizes and fontmet. SmartLabel
 * walks the timestamps with the shared Calendar C and fills XLabelDimension with one LineLabel row
 * per calendar level, each holding Label spans of timestamp indexes. FoldLabels and the Extend
 * methods then rewrite and merge those rows, and SmartHashMarks fills the tick row. drawBuffer
 * paints the rows through LabelOneLine, which draws either grid lines or text depending on its
 * drawLabelOnly flag.
 */
package oracle.charts.axischart.internal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import oracle.charts.types.GridDesc;
import oracle.charts.types.LineDesc;
import oracle.charts.types.TimeAxisDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.viz.util.svg.SVGChartGraphics;

public final class XLabel {
	ChartDescription Ch;

	/**
	 * Must run before any method that reads timestamps, borders or axis counts, because they all
	 * reach those values through Ch.
	 */
	public final void initChDesc(ChartDescription ch) {
		Ch = ch;
	}

	/**
	 * Holds the x pixel for each timestamp index. Label start and end indexes, Mark indexes and
	 * grid lines all index into this array, so it must cover every index they use.
	 */
	int[] xval_int;

	public final void initxval_int(int[] x) {
		xval_int = x;
	}

	public final void print_xval_int() {
		for (int i = 0; i < xval_int.length; i++)
			System.out.print(xval_int[i] + " ");
		System.out.println();
	}

	/**
	 * DateFormat style used when YEAR, MONTH and DAY_OF_MONTH collapse into one date string in
	 * Merge3Levels and FoldInvariantLabels.
	 */
	int dateFormatStyleDefault = DateFormat.MEDIUM;

	/**
	 * Passed unchanged to AxisUtil.getLabelWidth by every width calculation in this class.
	 */
	double x_coordinate_spread;

	public final void init_x_coordinate_spread(double spread) {
		x_coordinate_spread = spread;
	}

	/**
	 * sc_Displaywidth converts index counts to pixels in getXIntervalWidth, and it is truncated to
	 * int before being passed to AxisUtil.getLabelWidth.
	 */
	double sc_Displaywidth;
	double sc_Displayheight;

	public final void init_sc_widthheight(double width, double height) {
		sc_Displaywidth = width;
		sc_Displayheight = height;
	}

	/**
	 * Holds one DimensionElement per calendar level, indexed by level number; firstLevelField,
	 * lastLevelField and LineLabel.level all index it. Methods here write field_modulus,
	 * period_counter, gridOn, gridline and ampmIndex back into its elements, so it carries state
	 * from one call to the next.
	 */
	Vector FreqDim;

	public final void init_FreqDim(Vector f) {
		FreqDim = f;
	}

	/**
	 * Shared calendar: most methods call setTime and then get. The HOUR case of labelToString
	 * reads HOUR_OF_DAY from it, so whichever timestamp was set last decides the am/pm text.
	 * estimateFrequency, getLastVariableLevel and the other estimators move it as a side effect.
	 */
	Calendar C = Calendar.getInstance();
	/**
	 * Justification codes chosen per row in paintXLabels and turned into an x offset for each
	 * label in LabelOneLine.
	 */
	private static final int LABEL_CENTER = 1; // center string on interval
	private static final int LABEL_LEFT = 2; // left justify string on interval
	private static final int LABEL_CENTER_PERIOD = 3; // center string on
														// multi-period interval
	private static final int LABEL_TIMESTAMP_ALIGN = 4; // center string on
														// timestamp
	private static final int LABEL_TIMESTAMP_INTERVAL_ALIGN = 5; // center
																	// string on
																	// the
																	// interval
																	// following
																	// the
																	// timestamp

	public final void init_Cal(Calendar c) {
		C = c;
	}

	/**
	 * Values of DimensionElement.label that labelToString switches on. LABEL_MONTHS,
	 * LABEL_SHORT_MONTHS and LABEL_ONE_CHAR_MONTHS share one case, LABEL_SHORT_ANNUAL gets the
	 * two-digit form, and codes without a case, such as LABEL_DAYS, print as a plain number.
	 */
	public static final int LABEL_SECONDS = 1;
	public static final int LABEL_MINUTES = 2;
	public static final int LABEL_HOURS = 3;
	public static final int LABEL_DAYS = 4;
	public static final int LABEL_WEEKS = 5;
	public static final int LABEL_MONTHS = 6;
	public static final int LABEL_ANNUAL = 8;
	public static final int LABEL_DAY_OF_WEEK = 10;
	public static final int LABEL_SHORT_MONTHS = 62;
	public static final int LABEL_ONE_CHAR_MONTHS = 61;
	public static final int LABEL_SHORT_ANNUAL = 81;

	/**
	 * These are static and mutable, so a change is seen by every XLabel instance.
	 */
	public static int LABEL_ANNUAL_CHOICE = LABEL_ANNUAL;
	public static int LABEL_MONTH_CHOICE = LABEL_MONTHS;
	/**
	 * Debug switches: when true, methods print intermediate values to standard output. Several
	 * methods declare a local test that hides this field.
	 */
	boolean test = false;
	boolean testXLabel = false;
	public boolean userDefinedDescriptorSet = false;
	public Color gridColor = Color.gray;
	public Color timeBandColor = Color.gray;
	public TimeBandDesc timeBandDesc;
	public TimeAxisDesc timeAxisD = new TimeAxisDesc();
	/**
	 * Must be set before labels are measured or painted: widths come from stringWidth and row
	 * spacing from getHeight.
	 */
	public FontMetrics fontmet;
	/**
	 * Bounds, in FreqDim level numbers, of the levels that get label rows; SmartLabel labels from
	 * firstLevelField up to lastLevelField inclusive.
	 */
	public int firstLevelField_default = TimeAxisDesc.SECOND;
	public int lastLevelField_default = TimeAxisDesc.YEAR;
	public int firstLevelField = firstLevelField_default;
	public int lastLevelField = lastLevelField_default;
	/**
	 * When set, and firstLevelField_extended is below firstLevelField, rows for the levels in
	 * between are added underneath the normal rows and filled by addExtendedLabels.
	 */
	public boolean extendedLabels = false;
	/**
	 * Row offset set by SmartLabel to firstLevelField - firstLevelField_extended. Example: first
	 * level 2 and extended level 0 give 2, so the row for level 2 is XLabelDimension index 2 - 2 +
	 * 2 = 2, with rows 0 and 1 holding the extended levels.
	 */
	int levelDifference = 0; // between firstLevelField & firstLevelfield_extended

	/**
	 * Copied from firstLevelField when the object is built and not kept in step with later changes
	 * to it.
	 */
	public int firstLevelField_extended = firstLevelField;
	public int minNumLabelingLines = 0;
	public boolean drawGrid = true;
	boolean drawHash = true;
	public boolean containsDayLabels = false;
	Locale chartLocale;

	public XLabel(Locale chtLocale) {
		chartLocale = chtLocale;
	}

	public void setChartLocale(Locale chtLocale) {
		chartLocale = chtLocale;
	}

	/**
	 * Output of SmartLabel. Index 0 is the lowest labelled level and each higher index is the next
	 * level up; the row for level lev sits at lev - firstLevelField + levelDifference. initXLabels
	 * replaces the whole vector.
	 */
	public Vector XLabelDimension = new Vector(); // Vector of LineLabel
	/**
	 * Tick rows. Only element 0, the firstLevelField row added first by initXHashMarks, is filled
	 * by SmartHashMarks and painted.
	 */
	Vector NewXHashMarks = new Vector();

	/**
	 * When set, the hour text (or the hour and minute text) is carried by the finer row.
	 * ExtendFirstLabel leaves those rows alone, FoldInvariantLabels drops that text, and
	 * FoldLabels and paintXLabels give the minute or second row grid lines.
	 */
	public boolean prependHoursToMinutes = false;
	public boolean prependHoursMinutesToSeconds = false;
	public int hour_field = TimeAxisDesc.HOUR_FIELD;

	/**
	 * Returns how many units of availableWidth are needed to reach minimumWidth, plus one; for
	 * example, 3 and 8 give 8 / 3 = 2.67, which truncates to 2 and then becomes 3. An
	 * availableWidth of 0 divides to infinity, which casts to Integer.MAX_VALUE, and adding 1
	 * wraps to a negative number that setHashPeriod checks for.
	 */
	private int getIntervals(double availableWidth, int minimumWidth) {

		double numIntervals = (double) minimumWidth / availableWidth;
		return ((int) numIntervals) + 1;

	}

	public static final int relabelYear[] = {1, 1, 2, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20, 20,
			20, 25, 25, 25, 25, 25, 30, 30, 30, 30, 30, 35, 35, 35, 35, 35, 40, 40, 40, 40, 40, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 75, 75, 75,
			75, 75, 80, 80, 80, 80, 80, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 100, 100, 100, 100, 100, 100, 100, 100,
			100,};
	public static final int relabelHours[] = {1, 2, 2, 3, 4, 6, 6, 8, 8};
	public static final int relabelDays[] = {1, 2, 2, 3};

	/**
	 * setHashPeriod indexes these tables with the getIntervals result, and an index past the end
	 * turns hash marks off. Example: 3 intervals on an hour field gives relabelHoursHash[3] = 3, a
	 * tick on every third hour change; 2 intervals on a day field gives relabelDayHash[2] = 7, one
	 * tick a week.
	 */
	final int relabelHoursHash[] = {1, 2, 2, 3, 4, 6, 6, 8, 8, 12, 12, 12, 12};
	final int relabelMonthsHash[] = {1, 3, 3, 3, 6, 6, 6, 12, 12, 12, 12, 12, 12};
	final int relabelDayHash[] = {1, 2, 7, 7, 7, 7, 7, 7};

	/**
	 * Used by both the MINUTE and SECOND cases of setHashPeriod; every step in it divides 60.
	 */
	final int relabelMinutesHash[] = {1, 2, 5, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20, 20, 20, 30,
			30, 30, 30, 30, 30, 30, 30, 30, 30, };

	public static final int relabelMinutes[] = {1, 2, 5, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20,
			20, 20, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30,}; /* 0-30 */

	public void dumpXLabels() {

		System.out.println("*** dumpXL *** " + XLabelDimension.size());
		for (int i = 0; i < XLabelDimension.size(); i++) {
			LineLabel LL = (LineLabel) XLabelDimension.elementAt(i);
			LL.dumpLineLabels();
		}
		System.out.println();
	}

	public void dumpXLabels(String fcn) {

		System.out.println("*** dumpXL *** " + fcn + " " + XLabelDimension.size());
		for (int i = 0; i < XLabelDimension.size(); i++) {
			LineLabel LL = (LineLabel) XLabelDimension.elementAt(i);
			LL.dumpLineLabels();
		}
		System.out.println();
	}

	/**
	 * Appends the value of the next lower level to the first label of a second, minute or hour
	 * row, so the leftmost label reads as a full time. Example: hour label "3" with a lower value
	 * of 5 becomes "3:05".
	 */
	public void ExtendFirstLabel(int lineLabelIndex) {

		// An out-of-range row index, or a row with no labels, leaves everything unchanged.
		if (XLabelDimension.size() <= lineLabelIndex)
			return;

		LineLabel LL = (LineLabel) XLabelDimension.elementAt(lineLabelIndex);
		DimensionElement e = (DimensionElement) FreqDim.elementAt(LL.level);

		int calendar_field, field_modulus;
		int start_index;
		String s;

		if (LL.VLabel.size() < 1)
			return;

		// C must hold a timestamp before labelToString runs, because its HOUR case reads C.
		start_index = ((Label) LL.VLabel.elementAt(0)).start_index;
		C.setTime(Ch.TStamps[start_index]);
		// Only rows at level 2 or above are changed. s is the lower level's text, taken from the
		// previous row's first timestamp when a previous row exists, otherwise from the stored
		// field_modulus of level - 1.
		if (LL.level - 1 > 0) {
			if (lineLabelIndex > 0) {
				LineLabel PrevLL = (LineLabel) XLabelDimension.elementAt(lineLabelIndex - 1);
				DimensionElement prev = (DimensionElement) FreqDim.elementAt(PrevLL.level);
				calendar_field = prev.field;
				start_index = ((Label) PrevLL.VLabel.elementAt(0)).start_index;
				C.setTime(Ch.TStamps[start_index]);
				// The value is read again from the previous row's first timestamp rather than from
				// that row's label text.
				field_modulus = C.get(calendar_field);
				s = labelToString(PrevLL.level, field_modulus, 0);
			} else {
				s = labelToString(LL.level - 1, 0);
			}

			switch (e.label) {

			case LABEL_SECONDS:
			case LABEL_MINUTES:
			case LABEL_HOURS: {
				String temp = ((Label) LL.VLabel.elementAt(0)).labelString;
				// A minute row when seconds carry hours and minutes, or an hour row when any
				// prepend flag is set, keeps its text unchanged.
				if ((e.label == LABEL_MINUTES && prependHoursMinutesToSeconds)
						|| (e.label == LABEL_HOURS && (prependHoursToMinutes || prependHoursMinutesToSeconds)))
					break;

				if (test)
					System.out.println("ExtendFirstLabel: LABEL_HOURS " + temp);

				if (test)
					System.out.println("ExtendFirstLabel [" + ((Label) LL.VLabel.elementAt(0)).start_index + ","
							+ ((Label) LL.VLabel.elementAt(0)).index + "]");

				// 12-hour field: a first label starting with "12", such as "12 PM", becomes
				// "12:30" when s is "30", and stays as it is when s is "0" or "00". Any other
				// label gets ":" plus the padded lower value.
				if (e.label == LABEL_HOURS && e.field == Calendar.HOUR) {

					if (temp.startsWith("12")) {
						if (!s.equals("00") && !s.equals("0"))
							((Label) LL.VLabel.elementAt(0)).labelString = "12:" + padZero(s);
						break;
					}

					((Label) LL.VLabel.elementAt(0)).labelString = temp + ":" + padZero(s); // hours
				} else {
					((Label) LL.VLabel.elementAt(0)).labelString = temp + ":" + padZero(s); // hours
				}
				break;

			}
			}
		}
	}

	/**
	 * Works only when row 0 is a minutes row, and row 1 must exist and is read as the hours row.
	 * It walks both rows in time order and prefixes each minute label with the text of the hour
	 * whose span contains its start, then empties the hour row.
	 */
	public void ExtendMinutes(int lineLabelIndex) {

		if (lineLabelIndex != 0)
			return;

		LineLabel minutesLL = (LineLabel) XLabelDimension.elementAt(lineLabelIndex);
		DimensionElement e = (DimensionElement) FreqDim.elementAt(minutesLL.level);

		if (e.label != LABEL_MINUTES)
			return;

		String hoursLabel = "";
		LineLabel hoursLL = (LineLabel) XLabelDimension.elementAt(lineLabelIndex + 1);
		int num_minutes_labels = minutesLL.VLabel.size();
		int num_hours_labels = hoursLL.VLabel.size();
		if (num_hours_labels <= 0)
			return;

		// k is never reset between hours, so each minute label is extended at most once, under the
		// first hour label whose end index is past the minute's start index.
		int k = 0;
		for (int j = 0; j < num_hours_labels; j++) {
			int hour_interval_end = ((Label) hoursLL.VLabel.elementAt(j)).index;
			hoursLabel = ((Label) hoursLL.VLabel.elementAt(j)).labelString; // hours

			for (; k < num_minutes_labels; k++) {
				if (((Label) minutesLL.VLabel.elementAt(k)).start_index >= hour_interval_end)
					break;
				extendMinutesLabel(minutesLL, hoursLabel, k);
			}

		}
		// Minute labels left over after the last hour: only the final one is extended, with the
		// last hour text.
		if (k < num_minutes_labels) {
			extendMinutesLabel(minutesLL, hoursLabel, num_minutes_labels - 1);
		}
		// The hour text now lives in the minute labels; FoldLabels later drops the empty row.
		hoursLL.VLabel.removeAllElements(); // remove merged Hour label

	}

	/**
	 * An hour text of two characters or fewer gives "H:MM", and on the hour the label also gets
	 * the threshold grid style. A longer hour text is kept whole on the hour, and otherwise is cut
	 * to its first two characters.
	 */
	public void extendMinutesLabel(LineLabel minutesLL, String hoursLabel, int k) {

		// Padding turns "5" into "05", so the on-the-hour test below matches "00".
		String minutesLabel = padZero(((Label) minutesLL.VLabel.elementAt(k)).labelString); // minutes
		if (hoursLabel.length() <= 2) { // print leading hours
			((Label) minutesLL.VLabel.elementAt(k)).labelString = hoursLabel + ":" + minutesLabel;
			if (minutesLabel.equals("00"))
				((Label) minutesLL.VLabel.elementAt(k)).setGridThreshold();
		} else {

			// hours string contains more than just leading hours
			if (minutesLabel.equals("00")) {
				((Label) minutesLL.VLabel.elementAt(k)).labelString = hoursLabel;
				((Label) minutesLL.VLabel.elementAt(k)).setGridThreshold();
			} else {
				// Takes the first two characters of the hour text, so "12 PM" with minutes "30"
				// becomes "12:30".
				String newhoursLabel = hoursLabel.substring(0, 2);
				((Label) minutesLL.VLabel.elementAt(k)).labelString = newhoursLabel + ":" + minutesLabel;
			}
		}

	}

	/**
	 * Same as ExtendMinutes one level lower. Row 0 must be seconds, and rows 1 and 2 are read as
	 * minutes and hours. Each seconds label gets the hour and minute of the spans containing its
	 * start, and both upper rows are then emptied.
	 */
	public void ExtendSeconds(int lineLabelIndex) {

		if (lineLabelIndex != 0)
			return;

		LineLabel secondsLL = (LineLabel) XLabelDimension.elementAt(lineLabelIndex);
		DimensionElement e = (DimensionElement) FreqDim.elementAt(secondsLL.level);

		if (e.label != LABEL_SECONDS)
			return;

		String hoursLabel = "";
		String minutesLabel = "";
		LineLabel minutesLL = (LineLabel) XLabelDimension.elementAt(lineLabelIndex + 1);
		LineLabel hoursLL = (LineLabel) XLabelDimension.elementAt(lineLabelIndex + 2);
		int num_seconds_labels = secondsLL.VLabel.size();
		int num_minutes_labels = minutesLL.VLabel.size();
		int num_hours_labels = hoursLL.VLabel.size();
		// If either upper row is empty, all three rows stay untouched.
		if (num_minutes_labels <= 0)
			return;
		if (num_hours_labels <= 0)
			return;

		int j = 0;
		int k = 0;
		for (int i = 0; i < num_hours_labels; i++) {
			int hour_interval_end = ((Label) hoursLL.VLabel.elementAt(i)).index;
			hoursLabel = ((Label) hoursLL.VLabel.elementAt(i)).labelString; // hours

			for (; j < num_minutes_labels; j++) {
				if (((Label) minutesLL.VLabel.elementAt(j)).start_index >= hour_interval_end)
					break;
				int minute_interval_end = ((Label) minutesLL.VLabel.elementAt(j)).index;
				minutesLabel = padZero(((Label) minutesLL.VLabel.elementAt(j)).labelString); // minutes

				// Stops at whichever comes first, the end of the current minute or the end of the
				// current hour. k, like j, is never reset, so each seconds label is extended at
				// most once.
				for (; k < num_seconds_labels; k++) {
					if (((Label) secondsLL.VLabel.elementAt(k)).start_index >= minute_interval_end)
						break;
					if (((Label) secondsLL.VLabel.elementAt(k)).start_index >= hour_interval_end)
						break;

					extendSecondsLabel(secondsLL, hoursLabel, minutesLabel, k);

				}
			}

		}
		// Seconds left over after the last hour: only the final one is extended, using the last
		// minute label and the last hour text.
		if (k < num_seconds_labels) {
			minutesLabel = padZero(((Label) minutesLL.VLabel.elementAt(num_minutes_labels - 1)).labelString); // minutes
			extendSecondsLabel(secondsLL, hoursLabel, minutesLabel, num_seconds_labels - 1);
		}
		hoursLL.VLabel.removeAllElements(); // remove merged label
		minutesLL.VLabel.removeAllElements(); // remove merged label

	}

	/**
	 * A short hour text gives "H:MM:SS"; for example, "9", "05" and "30" give "9:05:30". A longer
	 * hour text is kept whole when both minutes and seconds are "00"; otherwise its first two
	 * characters are used. Labels ending in ":00" seconds get the threshold grid style.
	 */
	public void extendSecondsLabel(LineLabel secondsLL, String hoursLabel, String minutesLabel, int k) {

		String secondsLabel = padZero(((Label) secondsLL.VLabel.elementAt(k)).labelString); // seconds

		if (hoursLabel.length() <= 2) { // print leading hours
			((Label) secondsLL.VLabel.elementAt(k)).labelString = hoursLabel + ":" + minutesLabel + ":"
					+ secondsLabel;
			if (secondsLabel.equals("00"))
				((Label) secondsLL.VLabel.elementAt(k)).setGridThreshold();

		} else {
			// hours label contains more than just leading hours
			if (minutesLabel.equals("00") && secondsLabel.equals("00"))
				((Label) secondsLL.VLabel.elementAt(k)).labelString = hoursLabel;
			else {
				String newhoursLabel = hoursLabel.substring(0, 2);
				((Label) secondsLL.VLabel.elementAt(k)).labelString = newhoursLabel + ":" + minutesLabel + ":"
						+ secondsLabel;
				if (secondsLabel.equals("00"))
					((Label) secondsLL.VLabel.elementAt(k)).setGridThreshold();
			}
		}

	}

	/**
	 * Only single-character strings get a leading zero; empty or longer strings come back
	 * unchanged.
	 */
	private String padZero(String str) {

		if (str.length() == 1)
			return "0" + str;
		else
			return str;

	}

	/**
	 * Tries to join the first label of the last variable row with the first label of the first
	 * invariant row, as "V IV". If the result fits the slot of V's first label, V takes the joined
	 * text, the invariant row is emptied and true is returned. Both rows must hold at least one
	 * label.
	 */
	private boolean Merge2Levels(LineLabel lastV, LineLabel firstIV) {

		boolean merged = false;
		String labelStringV;
		String labelStringIV;
		String newLabelString;
		int newLabelWidth;

		int interval_end = ((Label) lastV.VLabel.elementAt(0)).index;
		// The available width runs from timestamp 0 to the end index of lastV's first label.
		int x_width = AxisUtil.getLabelWidth(xval_int, 0, interval_end, Ch.XAxisCount, Ch.border_left,
				(int) sc_Displaywidth, x_coordinate_spread);
		if (test)
			System.out.println("Merge2Labels: x_width " + x_width);

		labelStringV = ((Label) lastV.VLabel.elementAt(0)).labelString;
		labelStringIV = ((Label) firstIV.VLabel.elementAt(0)).labelString;
		newLabelString = labelStringV + " " + labelStringIV;

		newLabelWidth = fontmet.stringWidth(newLabelString);
		if (test)
			System.out.println("Merge2Levels: Label width " + newLabelWidth);

		// The merge needs the text to be strictly narrower than the slot; at equal width nothing
		// merges.
		if (newLabelWidth < x_width) {
			((Label) lastV.VLabel.elementAt(0)).labelString = newLabelString;
			firstIV.VLabel.removeAllElements();
			merged = true;
		}
		return merged;
	}

	/**
	 * Same fitting test as Merge2Levels, but the merged text replaces all three levels, and on
	 * success both invariant rows are emptied.
	 */
	private boolean Merge3Levels(LineLabel lastV, LineLabel firstIV, LineLabel lastIV) {

		boolean merged = false;
		String labelStringV;
		String labelStringIV;
		String labelStringIV2;
		String newLabelString;
		int newLabelWidth;

		int interval_end = ((Label) lastV.VLabel.elementAt(0)).index;
		int x_width = AxisUtil.getLabelWidth(xval_int, 0, interval_end, Ch.XAxisCount, Ch.border_left,
				(int) sc_Displaywidth, x_coordinate_spread);
		if (test)
			System.out.println("Merge3Labels: x_width " + x_width);

		// The three label strings are read, but the merged text is the locale date of the first
		// timestamp in dateFormatStyleDefault style.
		labelStringV = ((Label) lastV.VLabel.elementAt(0)).labelString;
		labelStringIV = ((Label) firstIV.VLabel.elementAt(0)).labelString;
		labelStringIV2 = ((Label) lastIV.VLabel.elementAt(0)).labelString;
		// shortened for space

		newLabelString = DateFormat.getDateInstance(dateFormatStyleDefault,chartLocale).format(Ch.TStamps[0]);
		newLabelWidth = fontmet.stringWidth(newLabelString);
		if (test)
			System.out.println("Merge3Levels: Label width " + newLabelWidth);

		if (newLabelWidth < x_width) {
			((Label) lastV.VLabel.elementAt(0)).labelString = newLabelString;
			firstIV.VLabel.removeAllElements();
			lastIV.VLabel.removeAllElements();
			merged = true;
		}
		return merged;
	}

	/**
	 * Collapses rows that hold a single label for the whole axis into fewer rows, then drops empty
	 * rows and sets grid styles. The YEAR/MONTH and MONTH/DAY_OF_MONTH pairs are first tried as
	 * merges into the last variable row; otherwise all invariant rows fold into one string.
	 * userXGrid must be non-null whenever more than one row survives.
	 */
	public void FoldLabels(GridDesc userXGrid) {

		if (testXLabel)
			dumpXLabels();

		// The scan runs from row 0 upward: rows with several labels move lastVariableLevel, the
		// first row with exactly one label becomes firstInvariantLevel and ends the scan, and
		// empty rows are passed over.
		int lastVariableLevel = -1;
		int firstInvariantLevel = -1;
		LineLabel LL;
		DimensionElement e;
		int i;

		// find firstIV and lastV in XDim
		for (i = 0; i < XLabelDimension.size(); i++) {
			LL = (LineLabel) XLabelDimension.elementAt(i);

			if (LL.VLabel.size() > 1)
				lastVariableLevel = i;
			else if (LL.VLabel.size() == 1) {
				firstInvariantLevel = i;
				break;
			}

		}

		// With no rows at all there is nothing to fold.
		if (XLabelDimension.size() - 1 < 0)
			return;

		LineLabel lastIV = (LineLabel) XLabelDimension.elementAt(XLabelDimension.size() - 1);
		// If the top row is empty, empty rows are removed and no folding is done.
		if (lastIV.VLabel.size() == 0) {
			// remove all empty labels
			for (i = XLabelDimension.size() - 1; i >= 0; i--) {
				LL = (LineLabel) XLabelDimension.elementAt(i);

				if (LL.VLabel.size() == 0) {
					XLabelDimension.removeElementAt(i);
				}
			}

			return;
		}

		// Only single-label rows were found, so they fold straight into one.
		if (lastVariableLevel == -1 && firstInvariantLevel != -1) {
			FoldInvariantLabels(firstInvariantLevel);

		}

		if (lastVariableLevel != -1 && firstInvariantLevel != -1) {

			LineLabel lastV = (LineLabel) XLabelDimension.elementAt(lastVariableLevel);
			LineLabel firstIV = (LineLabel) XLabelDimension.elementAt(firstInvariantLevel);

			boolean folded = false;
			// check YEAR to MONTH
			if (test)
				System.out.println("FoldLabels: firstIV/LastV " + firstIV.dimensionName + " " + lastV.dimensionName);
			// Row names come from DimensionElement.name through initXLabels, so these matches
			// depend on those exact strings.
			if (firstIV.dimensionName.equals("YEAR") && lastV.dimensionName.equals("MONTH")) {
				if (test)
					System.out.println("FoldLabels: YEAR/MONTH");
				folded = Merge2Levels(lastV, firstIV);
			}
			else if (firstIV.dimensionName.equals("MONTH") && lastV.dimensionName.equals("DAY_OF_MONTH")) {

				if (test)
					System.out.println("FoldLabels: lastIV " + lastIV.dimensionName);

				// With the year on top, one full date is tried first. If it is too wide, the month
				// is joined after the first day label, and the year label then moves into the
				// month row, which the merge has just emptied.
				if (lastIV.dimensionName.equals("YEAR")) {

					folded = Merge3Levels(lastV, firstIV, lastIV);
					if (!folded) {

						folded = Merge2Levels(lastV, firstIV);
						if (test)
							System.out.println("FoldLabels: finish Merge2");

						if (folded) {
							Label L = (Label) lastIV.VLabel.elementAt(0);
							firstIV.VLabel.addElement(L);
							lastIV.VLabel.removeAllElements();

						}
					}
				}

				else {

					if (test)
						System.out.println("FoldLabels: MONTH/DAY");
					folded = Merge2Levels(lastV, firstIV);

				}
			}

			if (test)
				System.out.println("Folded : " + folded);
			// Neither merge applied or fitted, so the invariant rows fold into one string instead.
			if (!folded)
				FoldInvariantLabels(firstInvariantLevel);
		}

		// Removal runs from the top so that removing a row does not shift the rows still to be
		// checked.
		for (i = XLabelDimension.size() - 1; i >= 0; i--) {
			LL = (LineLabel) XLabelDimension.elementAt(i);

			if (LL.VLabel.size() == 0) {
				XLabelDimension.removeElementAt(i);
			}
		}
		if (test)
			System.out.println("######## " + XLabelDimension.size());
		// Counts rows that draw grid lines: row 0 matching timestamps gets the user style but is
		// not counted, rows with gridOn are counted, and minute or second rows under a prepend
		// flag count once more.
		int gridDimensions = 0;
		if (XLabelDimension.size() > 1) {
			for (i = 0; i < XLabelDimension.size(); i++) {
				LL = (LineLabel) XLabelDimension.elementAt(i);
				e = (DimensionElement) FreqDim.elementAt(LL.level);

				if (i == 0 && LL.matchTStamps) {
					e.gridline = userXGrid.getGridStyle();
				} else if (e.gridOn) {
					gridDimensions++;
					e.gridline = userXGrid.getGridStyle();
				}
				if ((e.field == Calendar.MINUTE && prependHoursToMinutes)
						|| (e.field == Calendar.SECOND && prependHoursMinutesToSeconds)) {
					gridDimensions++;
				}
			}
		}
		// Example: minute and hour rows, both with gridOn, give 2, so the top row switches to the
		// threshold grid style to set it apart.
		if (gridDimensions > 1) {
			LL = (LineLabel) XLabelDimension.elementAt(XLabelDimension.size() - 1);
			e = (DimensionElement) FreqDim.elementAt(LL.level);
			if (test)
				System.out.println("######## " + XLabelDimension.size() + " " + LL.level);
			e.gridline = userXGrid.getGridStyleThreshold();
		}

		if (testXLabel)
			System.out.println("*** dumpXL after fold ***");
		if (testXLabel)
			dumpXLabels();

	}

	/**
	 * Joins the first labels of the rows from firstInvariantLevel upward into one space-separated
	 * string, stores it in the first label of that row, stretches that label to the last timestamp
	 * and empties the rows above. When DAY_OF_MONTH, MONTH and YEAR all appear, their texts are
	 * replaced by one locale date of the first timestamp. The row at firstInvariantLevel must hold
	 * a label.
	 */
	public void FoldInvariantLabels(int firstInvariantLevel) {

		int lev;
		String IVLabels = "";
		String temp = "";
		String previousDim = "";
		String temp2;
		String tempMinute = "";
		boolean test = false;
		int spaceIndex;
		LineLabel LL;

		// Flags for DAY_OF_MONTH, MONTH and YEAR. Each is set only after the one before it, so
		// they record that order among non-empty rows.
		boolean dim[] = {false, false, false};

		for (lev = firstInvariantLevel; lev < XLabelDimension.size(); lev++) {
			LL = (LineLabel) XLabelDimension.elementAt(lev);
			if (LL.VLabel.size() > 0) {
				if (!dim[0] && LL.dimensionName.equals("DAY_OF_MONTH"))
					dim[0] = true;
				else if (dim[0] && !dim[1] && LL.dimensionName.equals("MONTH"))
					dim[1] = true;
				else if (dim[0] && dim[1] && !dim[2] && LL.dimensionName.equals("YEAR")) {
					dim[2] = true;
					break;
				} else {
					temp = ((Label) LL.VLabel.elementAt(0)).labelString;
					if (test)
						System.out.println("Fold Scan: " + temp + " dim " + LL.dimensionName);
				}

			}
		}

		boolean invariantYYMMDD = false;
		if (dim[0] && dim[1] && dim[2]) {
			invariantYYMMDD = true;
		}

		for (lev = firstInvariantLevel; lev < XLabelDimension.size(); lev++) {

			LL = (LineLabel) XLabelDimension.elementAt(lev);
			if (LL.VLabel.size() > 0) {
				temp = ((Label) LL.VLabel.elementAt(0)).labelString;
				if (test)
					System.out.println("Folded: " + temp + " dim " + LL.dimensionName);
				if (!temp.equals("")) {
					// previousDim is updated for every row, empty ones included, so the pairing
					// applies only to directly adjacent rows.
					if ((previousDim.equals("MINUTE") && LL.dimensionName.equals("HOUR"))
							|| (previousDim.equals("SECOND") && LL.dimensionName.equals("MINUTE"))) {

						if (!prependHoursToMinutes && !prependHoursMinutesToSeconds) {
							temp2 = "";
							// An hour text with a space takes the minutes before the space, so "12
							// PM" with "05" gives "12:05 PM". A short hour text gives "9:05", and
							// a longer one without a space is kept as it is.
							if (temp.length() > 2) {
								spaceIndex = temp.indexOf(' ');
								if (spaceIndex == -1)
									temp2 = temp;
								else {
									temp2 = temp.substring(0, spaceIndex) + ":" + tempMinute
											+ temp.substring(spaceIndex);
								}
							} else {
								temp2 = temp + ":" + tempMinute;
							}
							if (IVLabels.equals(""))
								IVLabels = temp2;
							else {
								IVLabels = IVLabels + " " + temp2;
							}

						}
					} else {
						// A MINUTE row not preceded by SECOND is held in tempMinute for the HOUR
						// row that follows instead of being appended. Hour or minute rows covered
						// by a prepend flag add nothing.
						if (LL.dimensionName.equals("MINUTE")) {
							tempMinute = padZero(temp);
						} else if ((LL.dimensionName.equals("HOUR") && prependHoursToMinutes)
								|| (LL.dimensionName.equals("MINUTE") && prependHoursMinutesToSeconds)) {
						} else {

							if (IVLabels.equals("")) {

								// When the full date is used, the day and month texts are skipped
								// and the YEAR row contributes the locale date of the first
								// timestamp in their place.
								if (!invariantYYMMDD)
									IVLabels = temp;
								else if (LL.dimensionName.equals("YEAR"))
									IVLabels = DateFormat.getDateInstance(dateFormatStyleDefault,chartLocale).format(Ch.TStamps[0]);
							} else {
								if (!invariantYYMMDD)
									IVLabels = IVLabels + " " + temp;
								else {
									if (!(LL.dimensionName.equals("DAY_OF_MONTH") || LL.dimensionName.equals("MONTH")
											|| LL.dimensionName.equals("YEAR")))
										IVLabels = IVLabels + " " + temp;

									if (LL.dimensionName.equals("YEAR"))
										IVLabels = IVLabels + " " + DateFormat.getDateInstance(dateFormatStyleDefault,chartLocale).format(Ch.TStamps[0]);
								}
							}
						}
					}

				}
			}
			previousDim = LL.dimensionName;

		}

		// The folded label is widened to end at the last timestamp, so its width budget spans the
		// whole axis.
		LineLabel firstIV = (LineLabel) XLabelDimension.elementAt(firstInvariantLevel);
		((Label) firstIV.VLabel.elementAt(0)).labelString = IVLabels;
		if (test)
			System.out.println("@@@@@@@@@@Folded [" + ((Label) firstIV.VLabel.elementAt(0)).start_index + ","
					+ ((Label) firstIV.VLabel.elementAt(0)).index + "]");
		((Label) firstIV.VLabel.elementAt(0)).index = Ch.TStampsCount - 1; // expand
																			// index

		if (test)
			System.out.println("@@@@@@@@@@Folded [" + ((Label) firstIV.VLabel.elementAt(0)).start_index + ","
					+ ((Label) firstIV.VLabel.elementAt(0)).index + "]");
		// Every row above firstInvariantLevel is emptied, and FoldLabels removes them afterwards.
		for (lev = firstInvariantLevel + 1; lev < XLabelDimension.size(); lev++) {
			if (test)
				System.out.println("Folded !folded2: " + lev);
			LL = (LineLabel) XLabelDimension.elementAt(lev);
			LL.VLabel.removeAllElements();
		}

	}

	/**
	 * Draws a 3-pixel tick at each stored Mark on the bottom border in the grid colour. Ticks
	 * point up into the plot (negative y) unless the chart holds bars, in which case they point
	 * down. SmartHashMarks must have filled NewXHashMarks first.
	 */
	private void paintXHashMarks(Graphics2D g2, SVGChartGraphics svgG, GridDesc userXGrid) {
		int k;
		HashMarks HM = (HashMarks) NewXHashMarks.elementAt(0); // level 0
		int minorTickHeight = 3;

		if (HM.VMarks.size() > 0) {
			int index;
			boolean marks_up = true;
			if (Ch.containsBarType)
				marks_up = false;
			int tickHeight = minorTickHeight;
			if (marks_up)
				tickHeight = -minorTickHeight;
			Color c = userXGrid.getColor();

			for (k = 0; k < HM.VMarks.size(); k++) {
				index = ((Mark) HM.VMarks.elementAt(k)).index;

				g2.setColor(c);

				g2.drawLine(xval_int[index], Ch.displayHeight - Ch.border_bottom + tickHeight, xval_int[index],
						Ch.displayHeight - Ch.border_bottom);

			}
		}
	}

	/**
	 * Returns the right edge of the single label on the top row: the left border, or leftAlignment
	 * on a continuous axis, plus the text width. It returns -1 when there are fewer than two rows
	 * or the top row does not hold exactly one label.
	 */
	public int getLastLevelXPosition(Graphics2D g2, double leftAlignment) {

		int lastLevel;
		int count = 0;

		// first level is 0
		if (XLabelDimension.size() <= 1)
			return -1;

		lastLevel = XLabelDimension.size() - 1;
		LineLabel LL = (LineLabel) XLabelDimension.elementAt(lastLevel);
		int num_labels = LL.VLabel.size();
		if (num_labels == 1) {
			String labelString = ((Label) LL.VLabel.elementAt(0)).labelString;
			int labelWidth = fontmet.stringWidth(labelString);
			int start_index = ((Label) LL.VLabel.elementAt(0)).start_index;
			int startString = Ch.border_left;
			if (Ch.continuousTimeXAxis) {

				startString = (int) leftAlignment;
				return startString + labelWidth;

			} else {

				return startString + labelWidth;
			}

		}

		return -1;
	}

	/**
	 * Paints each row one line further from the plot: below the bottom border for bottom
	 * alignment, above the top border otherwise. Row 0 gets a justification from the chart type
	 * and its alignment flags, and higher rows are left-justified. DATE rows with day-of-week
	 * enabled get an extra line for VLabel2.
	 */
	private void paintXLabels(Graphics2D g2, SVGChartGraphics svgG, boolean drawLabelOnly, GridDesc userXGrid,
			BasicStroke defaultStroke, BasicStroke dashedStroke, BasicStroke dashedStroke2) {

		if (!timeAxisD.getDrawLabel())
			return;

		int labelHeight;

		labelHeight = fontmet.getHeight();

		DimensionElement e;

		boolean test = false;
		if (test)
			System.out.println();
		if (test)
			System.out.println("*** paintXLabels ***");

		int lastVariableLevel = -1;
		int firstInvariantLevel = -1;

		int label_justify = LABEL_CENTER;
		DimensionElement first;
		first = (DimensionElement) FreqDim.elementAt(firstLevelField);

		// Interval graphics grouped over several periods centre row 0 on the whole group.
		if (Ch.containsIntervalGraphic && first.period > 1 && !Ch.subFrequency) {
			label_justify = LABEL_CENTER_PERIOD;

		}
		int dayOfWeekOffset = 0;
		for (int lev = 0; lev < XLabelDimension.size(); lev++) {
			LineLabel LL = (LineLabel) XLabelDimension.elementAt(lev);
			e = (DimensionElement) FreqDim.elementAt(LL.level);

			if (lev > 0) {
				label_justify = LABEL_LEFT;
			}
			if (test)
				System.out.println("paintXLabels() Level " + lev + " match " + LL.matchTStamps);
			// Row 0 aligned to timestamps is centred on each timestamp, or on the interval after
			// it when the chart uses the interval method; on a continuous axis without that
			// alignment it is centred on its period.
			if (lev == 0 && LL.alignTStampLabels && !Ch.useIntervalMethod())
				label_justify = LABEL_TIMESTAMP_ALIGN;
			if (lev == 0 && LL.alignTStampLabels && Ch.useIntervalMethod())
				label_justify = LABEL_TIMESTAMP_INTERVAL_ALIGN;
			if (lev == 0 && Ch.continuousTimeXAxis && !LL.alignTStampLabels) {
				label_justify = LABEL_CENTER_PERIOD;
			}
			// When the first row matches the timestamps one to one, grid lines for the first level
			// are turned off.
			if (lev == 0 && LL.matchTStamps) {
				first.gridOn = false;
			}

			// Minute or second rows that carry the prepended hour text always draw grid lines, and
			// on interval graphics they centre on the interval after each timestamp.
			if ((e.field == Calendar.MINUTE && prependHoursToMinutes)
					|| (e.field == Calendar.SECOND && prependHoursMinutesToSeconds)) {
				e.gridOn = true;
				e.gridline = userXGrid.getGridStyle();
				if (Ch.containsIntervalGraphic)
					label_justify = LABEL_TIMESTAMP_INTERVAL_ALIGN;
			}
			int yLocation = 0;
			int lineOffset = 0;
			// Offset for top alignment; for example, a label height of 15 gives 10, which moves
			// the text back toward the plot.
			int topDelta = 2 * labelHeight / 3;
			g2.setFont(timeAxisD.getFont());
			g2.setColor(timeAxisD.getColor());
			// put day of week label
			if (timeAxisD.getDayOfWeek() && e.field == Calendar.DATE) {
				lineOffset = (lev + 1) * labelHeight;
				// alignment 1: labels below the plot area
				if (timeAxisD.getAxisAlignment() == TimeAxisDesc.ALIGN_AXIS_BOTTOM)
					yLocation = Ch.displayHeight - Ch.border_bottom + lineOffset;
				else
					yLocation = Ch.border_top - lineOffset + topDelta;
				LabelOneLine(g2, drawLabelOnly, LL.VLabel2, LL.level, label_justify, yLocation, userXGrid,
						defaultStroke, dashedStroke, dashedStroke2);
				// dayOfWeekOffset stays 1 for every later row, so all rows after the day row move
				// one more line away from the plot.
				dayOfWeekOffset = 1; // 1 extra line for DayOfWeek

			}
			// put original label
			lineOffset = (lev + 1 + dayOfWeekOffset) * labelHeight;
			if (timeAxisD.getAxisAlignment() == TimeAxisDesc.ALIGN_AXIS_BOTTOM) {
				yLocation = Ch.displayHeight - Ch.border_bottom + lineOffset;
			} else {
				yLocation = Ch.border_top - lineOffset + topDelta;
			}

			LabelOneLine(g2, drawLabelOnly, LL.VLabel, LL.level, label_justify, yLocation, userXGrid, defaultStroke,
					dashedStroke, dashedStroke2);

			// On continuous axes row 0 also gets short tick marks at its label starts.
			if (Ch.continuousTimeXAxis && lev == 0) {
				labelHash(g2, LL.VLabel);
			}

		}
	}

	/**
	 * Has two modes. With drawLabelOnly false, it draws only grid lines at label starts, skipping
	 * the first label and any off-cycle labels. With drawLabelOnly true, it draws the text,
	 * measuring each label against its slot width and skipping labels that would overlap.
	 */
	private void LabelOneLine(Graphics2D g2, boolean drawLabelOnly, Vector vLab, int llLevel, int label_justify,
			int yLocation, GridDesc userXGrid, BasicStroke defaultStroke, BasicStroke dashedStroke,
			BasicStroke dashedStroke2) {

		boolean offCycle, thresholdGridStyle, label_skip_first;

		int delta = 0;
		boolean label_skip = false;
		label_skip_first = false;
		offCycle = false;

		int num_labels = vLab.size();
		DimensionElement e = (DimensionElement) FreqDim.elementAt(llLevel);
		if (num_labels > 0) {
			int start_index, end_index;
			end_index = start_index = 0;

			for (int k = 0; k < num_labels; k++) {

				String labelString = ((Label) vLab.elementAt(k)).labelString;
				end_index = ((Label) vLab.elementAt(k)).index;
				start_index = ((Label) vLab.elementAt(k)).start_index;
				offCycle = ((Label) vLab.elementAt(k)).off_cycle;
				if (!drawLabelOnly) {
					if (drawGrid && !offCycle && k > 0 && e.gridOn) {

						thresholdGridStyle = ((Label) vLab.elementAt(k)).thresholdGridStyle;
						XLabelBottomGrid(g2, llLevel, start_index, thresholdGridStyle, userXGrid, defaultStroke,
								dashedStroke, dashedStroke2);
					}

				} else {
					if (test)
						System.out.print("  paintXLabels: [" + start_index + "," + end_index + "]");
					int x_width;
					// Timestamp-aligned labels measure their slot with getLabelWidthBorder; all
					// others measure from start to end index with AxisUtil.
					if (label_justify == LABEL_TIMESTAMP_ALIGN) {
						x_width = getLabelWidthBorder(start_index, end_index);
					} else {
						x_width = AxisUtil.getLabelWidth(xval_int, start_index, end_index, Ch.XAxisCount,
								Ch.border_left, (int) sc_Displaywidth, x_coordinate_spread);
					}
					if (test)
						System.out.print(" x_width " + x_width);

					int labelWidth = fontmet.stringWidth(labelString);
					if (test)
						System.out.print(" *** width of ." + labelString + ". is " + labelWidth);
					// Skip rules: a first label wider than its slot is still drawn, but the label
					// after it is skipped. The last label is skipped if it overlaps the previous
					// label, is wider than its slot plus the right border, or starts past the
					// right border.
					label_skip = false;

					int labelWidthLimitStart = labelWidth;
					int labelWidthLimitEnd = labelWidth;

					// skip labels if they overlap
					if (label_skip_first) { // k > 0
						label_skip = true;
						label_skip_first = false;
					} else if (k == 0 && x_width < labelWidthLimitStart) {
						label_skip_first = true; // skip next also
						if (test)
							System.out.println("paintXLabels: skipping 0 ." + labelString + ".");
					} else if (k == num_labels - 1) {
						// The overlap test uses the previous label's start x plus its width,
						// ignoring its offset. Example: a previous start at 100 with text 40 wide
						// ends at 140, so a last label starting at 130 is skipped.
						if (num_labels >= 2) {
							String prev_labelString = ((Label) vLab.elementAt(k - 1)).labelString;
							int prev_end_index = ((Label) vLab.elementAt(k - 1)).index;
							int prev_start_index = ((Label) vLab.elementAt(k - 1)).start_index;

							// don't overlap previous box
							if (start_index < prev_end_index) {
								int lastLabelRightPosition = xval_int[prev_start_index] + fontmet.stringWidth(prev_labelString);
								if (xval_int[start_index] <= lastLabelRightPosition)
									label_skip = true;
							}
							if (test)
								System.out.println("[" + prev_start_index + "," + prev_end_index + "]");
							if (test)
								System.out.println("[" + start_index + "," + end_index + "]");

						}

						// not overlapping current box
						if (x_width + Ch.border_right < labelWidthLimitEnd) {
							label_skip = true;
							if (test)
								System.out.println("paintXLabels: skipping k (end)." + labelString + "." + "width "
										+ x_width);
						} else {

							if (xval_int[start_index] > Ch.displayWidth - Ch.border_right)
								label_skip = true;
						}

					} // end else if

					// Example for centring: a slot of 60 and a label 20 wide give delta = 20, so
					// the text runs from 20 to 40 inside the slot.
					switch (label_justify) {
					case LABEL_CENTER:
						if (x_width > labelWidth)
							delta = (x_width - labelWidth) / 2; // symmetric
						else
							delta = 0;
						break;
					case LABEL_LEFT:
						delta = 0; // to left
						break;
					case LABEL_CENTER_PERIOD:
						if (x_width > labelWidth)
							delta = (x_width - labelWidth) / 2; // symmetric
						else
							delta = 0;
						break;
					// The label is centred on the timestamp's x, except on a single-point axis,
					// where it starts there.
					case LABEL_TIMESTAMP_ALIGN:
						if (xval_int.length == 1)
							delta = 0;
						else
							delta = -labelWidth / 2;
						break;

					// The label is centred on the gap to the next timestamp, or on the gap from
					// the previous one at the end. Example: x values 100 and 140 with a label 20
					// wide give -10 + 20 = 10, so the text spans 110 to 130 around 120.
					case LABEL_TIMESTAMP_INTERVAL_ALIGN: {
						int interval_width;
						if (start_index + 1 < xval_int.length)
							interval_width = xval_int[start_index + 1] - xval_int[start_index];
						else if (start_index > 0)
							interval_width = xval_int[start_index] - xval_int[start_index - 1];
						else
							interval_width = getLabelWidthBorder(start_index, end_index);
						if (interval_width < 0)
							interval_width = 0;
						delta = -labelWidth / 2 + interval_width / 2;

						break;
					}
					}

					if (!label_skip) {
						g2.drawString(labelString, xval_int[start_index] + delta, yLocation);
					}

				} // end else
			}
		}
	}

	/**
	 * Draws a 3-pixel gray tick up from the bottom border at each label start that lies left of
	 * the right border.
	 */
	private void labelHash(Graphics2D g2, Vector vLab) {

		int num_labels = vLab.size();
		int yLocation = Ch.displayHeight - Ch.border_bottom;
		if (num_labels > 0) {
			g2.setColor(Color.gray);

			int start_index, end_index;
			end_index = start_index = 0;

			for (int k = 0; k < num_labels; k++) {
				end_index = ((Label) vLab.elementAt(k)).index;
				start_index = ((Label) vLab.elementAt(k)).start_index;
				if (xval_int[start_index] <= Ch.displayWidth - Ch.border_right)
					g2.drawLine(xval_int[start_index], yLocation, xval_int[start_index], yLocation - 3);
			}
		}
	}

	/**
	 * Adds one label spanning all timestamps for each level above the last level that varies, up
	 * to lastLevelField. Its text comes from labelToString with the element's stored
	 * field_modulus. Levels whose row index falls outside XLabelDimension are skipped.
	 */
	private void insertInvariantLabels() {

		int calendar_field;
		int lev = 0;
		String labelstring = "";

		int lastVariableLevel = getLastVariableLevel();
		int firstInvariantLevel = 0;

		firstInvariantLevel = lastVariableLevel + 1;

		for (lev = firstInvariantLevel; lev <= lastLevelField; lev++) {
			DimensionElement current = (DimensionElement) FreqDim.elementAt(lev);
			if (test)
				System.out.println("insertInvariantLabel(): lev: " + lev + " " + current.name);
			calendar_field = current.field;
			// C is set to the first timestamp because the HOUR case of labelToString reads it.
			C.setTime(Ch.TStamps[0]);
			C.get(calendar_field);

			if (labelstring.length() != 0)
				labelstring += " ";
			labelstring = labelToString(lev, 0);
			if (test)
				System.out.println("insertInvariantLabel(): label is: " + labelstring);

			int index = lev - firstLevelField + levelDifference;
			if (index < XLabelDimension.size()) {
				LineLabel LL = (LineLabel) XLabelDimension.elementAt(index);
				LL.VLabel.addElement(new Label(0, Ch.TStamps.length - 1, labelstring));
			}
		}

	}

	/**
	 * Starts a fresh vector with one LineLabel per level, from the extended first level (when it
	 * is lower) up to lastLevelField, with index 0 as the lowest level.
	 */
	private void initXLabels() {

		XLabelDimension = new Vector();
		if (XLabelDimension.size() != 0) {
			System.out.println("*** ERROR XLabelDim not cleared! ***");
			System.exit(1);
		}

		int firstLevelFieldTemp = firstLevelField;
		if (extendedLabels) {
			if (firstLevelField_extended < firstLevelField)
				firstLevelFieldTemp = firstLevelField_extended;
		}

		for (int lev = firstLevelFieldTemp; lev <= lastLevelField; lev++) {

			DimensionElement e = (DimensionElement) FreqDim.elementAt(lev);
			XLabelDimension.addElement(new LineLabel(lev, e.name));
		}

	}

	/**
	 * One HashMarks per level from firstLevelField to lastLevelField, so element 0 is the
	 * firstLevelField row.
	 */
	private void initXHashMarks() {

		NewXHashMarks.removeAllElements();

		for (int lev = firstLevelField; lev <= lastLevelField; lev++) {
			NewXHashMarks.addElement(new HashMarks(lev));
		}

	}

	// private inner classes
	private final class HashMarks {
		int level;
		Vector VMarks = new Vector();
		/**
		 * A Mark is recorded on every period-th change of the level's field: period_counter cycles
		 * from 0 to period - 1, and a Mark is added when it is 0.
		 */
		int period = 1;
		int period_counter = 0;
		public HashMarks(int level) {
			this.level = level;
		}
	}

	/**
	 * One row of labels for a calendar level. VLabel holds the main labels and VLabel2 the
	 * day-of-week labels. matchTStamps marks a first row whose intervals match the timestamps, and
	 * alignTStampLabels makes paintXLabels align row 0 to timestamps.
	 */
	private final class LineLabel {

		int level;
		Vector VLabel = new Vector();
		Vector VLabel2 = new Vector();
		String dimensionName = "";
		boolean matchTStamps = false;
		boolean alignTStampLabels = false;

		public LineLabel(int level, String name) {
			this.level = level;
			dimensionName = name;

		}

		public void dumpLineLabels() {

			System.out.print(" Level " + level + " " + dimensionName + " size is " + VLabel.size());
			int i;
			for (i = 0; i < VLabel.size(); i++) {
				System.out.print(" [" + ((Label) VLabel.elementAt(i)).start_index + ","
						+ ((Label) VLabel.elementAt(i)).index + "]: " + ((Label) VLabel.elementAt(i)).labelString);
				if (i % 5 == 0 && i > 0) {
					System.out.println();
					System.out.print("        ");
				}

			}

			for (i = 0; i < VLabel2.size(); i++) {
				System.out.print(" *[" + ((Label) VLabel2.elementAt(i)).start_index + ","
						+ ((Label) VLabel2.elementAt(i)).index + "]: " + ((Label) VLabel2.elementAt(i)).labelString);
				if (i % 5 == 0 && i > 0) {
					System.out.println();
					System.out.print("        ");
				}

			}

			System.out.println();
		}

	}

	/**
	 * A span of timestamp indexes from start_index to index, with its text. off_cycle suppresses
	 * the grid line at its start, and thresholdGridStyle swaps in the user's threshold grid style.
	 */
	private final class Label {

		/**
		 * index is the end of the span; the one- and two-argument constructors leave start_index
		 * at 0.
		 */
		int index;
		int start_index;
		String labelString;
		boolean off_cycle = false; // false by default
		boolean thresholdGridStyle = false; // use alternative gridStyle

		public Label(int index) {
			this.index = index;
		}

		public Label(int index, String labelString) {
			this.index = index;
			this.labelString = labelString;
		}

		public Label(int start_index, int index, String labelString) {
			this.start_index = start_index;
			this.index = index;
			this.labelString = labelString;
		}

		public void setOffCycle() {
			off_cycle = true;
		}

		public void setGridThreshold() {
			thresholdGridStyle = true;
		}

	}

	private final class Mark {

		int index;

		public Mark(int index) {
			this.index = index;
		}

	}

	/**
	 * LabelOneLine checks drawGrid before drawing any grid line.
	 */
	public void setNoGrid() {
		drawGrid = false;
	}

	/**
	 * Once drawHash is false, nothing in this class sets it back to true; setHashPeriod also
	 * clears it when ticks would be too dense.
	 */
	public void setNoHashMarks() {
		drawHash = false;
	}

	/**
	 * Returns the longest month name among the months spanned by the first and last timestamps, at
	 * most 12, reading FreqDim element 4 as the month level. On ties the earlier month wins. A
	 * last timestamp earlier than the first gives a count of 0 or less, and null is returned.
	 */
	public String longestMonthLabelToString() {

		String labelString = null;
		String maxLabelString = null;
		int start_year;
		int start_month;
		int end_month;
		int end_year;

		DimensionElement e = (DimensionElement) FreqDim.elementAt(4); // months

		C.setTime(Ch.TStamps[0]);
		start_year = C.get(Calendar.YEAR);
		start_month = C.get(Calendar.MONTH);

		C.setTime(Ch.TStamps[Ch.TStampsCount - 1]);
		end_year = C.get(Calendar.YEAR);
		end_month = C.get(Calendar.MONTH);

		// Example: a start month of 10 and an end month of 1 one year later give 12 + 1 + 1 - 10 =
		// 4 months, checked at indexes 10, 11, 0 and 1.
		int year_count = end_year - start_year;
		int month_count = (year_count * 12) + end_month + 1 - start_month;
		if (month_count > 12)
			month_count = 12;

		if (test)
			System.out.println("months " + start_month + " " + end_month);
		if (test)
			System.out.println("years " + start_year + " " + end_year);

		if (test)
			System.out.println("************ months **** " + month_count);

		int maxStringLength = 0;
		for (int i = 0; i < month_count; i++) {
			labelString = e.fieldLabels[(start_month + i) % 12];
			if (maxStringLength < labelString.length()) {
				maxStringLength = labelString.length();
				maxLabelString = labelString;
			}

		}
		return maxLabelString;
	}

	/**
	 * Uses the element's stored field_modulus, so the text reflects whatever value SmartLabel or
	 * another caller last saved there.
	 */
	public String labelToString(int current_level_field, int start_position) {

		String labelstring = null;
		DimensionElement e = (DimensionElement) FreqDim.elementAt(current_level_field);
		int field_modulus = e.field_modulus;
		return labelToString(current_level_field, field_modulus, start_position);
	}

	/**
	 * Turns a field value into label text according to the element's label code. The HOUR case
	 * reads C, so C must already be set to the timestamp whose half of the day should show.
	 */
	public String labelToString(int current_level_field, int field_modulus, int start_position) {

		boolean test = false;

		String labelstring = null;
		DimensionElement e = (DimensionElement) FreqDim.elementAt(current_level_field);

		switch (e.label) {
		case LABEL_HOURS:
			if (test)
				System.out.println("labelToString: HOURS");

			labelstring = Integer.toString(field_modulus);

			switch (e.field) {

			case Calendar.HOUR:
				// A 12-hour value of 0 shows as "12" plus the am or pm label chosen from C's
				// HOUR_OF_DAY, and the choice is saved in the element's ampmIndex.
				if (field_modulus == 0) {
					int hour_of_day = C.get(Calendar.HOUR_OF_DAY);
					if (hour_of_day >= 12)
						e.ampmIndex = 1;
					else
						e.ampmIndex = 0;
					labelstring = Integer.toString(12) + " " + e.ampmLabels[e.ampmIndex];
				}
				break;
			}

			break;

		case LABEL_SHORT_MONTHS:
		case LABEL_ONE_CHAR_MONTHS:
		case LABEL_MONTHS:
			if (test)
				System.out.println("labelToString: MONTHS");
			// The field value indexes fieldLabels directly, so the table must cover the field's
			// full range; Calendar.MONTH starts at 0.
			labelstring = e.fieldLabels[field_modulus];
			break;

		case LABEL_SHORT_ANNUAL:
			if (test)
				System.out.println("labelToString: YEARS");

			labelstring = Integer.toString(field_modulus);
			// Only labels not at timestamp index 0 are shortened, so "1234" becomes "'34" there
			// while the first label keeps all four digits.
			if (start_position != 0 && labelstring.length() == 4)
				labelstring = "'" + labelstring.substring(2, 4);

			break;

		default:
			labelstring = Integer.toString(field_modulus);
			break;
		}

		return labelstring;

	}

	/**
	 * Always reads FreqDim element 3, whatever level is passed. It returns
	 * fieldLabels[field_modulus] when that element's label is LABEL_DAYS, and null otherwise.
	 */
	private String labelToStringWeek(int current_level_field, int field_modulus) {

		String labelstring = null;
		DimensionElement e = (DimensionElement) FreqDim.elementAt(current_level_field);
		e = (DimensionElement) FreqDim.elementAt(3); // day
		switch (e.label) {
		case LABEL_DAYS:
			labelstring = e.fieldLabels[field_modulus];

			break;

		}

		return labelstring;

	}

	/**
	 * Uses element 3's stored field_modulus2, the day-of-week value SmartLabel saves for DATE
	 * levels.
	 */
	private String labelToStringWeek() {

		String labelstring = null;
		DimensionElement e = (DimensionElement) FreqDim.elementAt(3); // day
		return labelToStringWeek(3, e.field_modulus2);

	}

	/**
	 * Offset for a label between two timestamp x positions. It centres for LABEL_CENTER, and
	 * returns 0 for LABEL_LEFT and any other code.
	 */
	private int getLabelDelta(String labelstring, int last_index, int index, int label_justify) {

		int labelWidth, x_width, delta;
		x_width = xval_int[index] - xval_int[last_index];
		delta = 0;
		labelWidth = fontmet.stringWidth(labelstring);

		switch (label_justify) {
		case LABEL_CENTER:
			if (x_width > labelWidth)
				delta = (x_width - labelWidth) / 2; // symmetric
			else
				delta = 0;
			break;
		case LABEL_LEFT:
			delta = 0; // to left
			break;
		}

		return delta;
	}

	/**
	 * Draws the user's own labels: each one is placed at the first timestamp not earlier than its
	 * tstamp and centred on the gap to the next timestamp, then the next user label is taken. At
	 * the last timestamp delta keeps its previous value. At least one user label is required.
	 */
	private void XLabelBottomUserDefined(Graphics2D g2) {

		int interval_width;
		int delta = 0;

		int labelWidth;
		int labelHeight, i, k;
		labelHeight = fontmet.getHeight();

		k = 0;
		g2.setFont(timeAxisD.getFont());
		g2.setColor(timeAxisD.getColor());
		for (i = 0; i < Ch.TStampsCount; i++) {
			if (Ch.UserXLabel[k].tstamp.after(Ch.TStamps[i]))
				continue;

			labelWidth = fontmet.stringWidth(Ch.UserXLabel[k].str);
			if (i + 1 < xval_int.length) {
				interval_width = xval_int[i + 1] - xval_int[i];
				delta = (interval_width - labelWidth) / 2;
			}

			g2.drawString(Ch.UserXLabel[k].str, xval_int[i] + delta, Ch.displayHeight - Ch.border_bottom + labelHeight);
			if (k == Ch.UserXLabel.length) {
				break;
			}
			k++;

			if (k >= Ch.UserXLabel.length)
				break;
		}

	}

	/**
	 * Bar charts using the interval method measure normally. Otherwise a span starting at the last
	 * timestamp, or ending past the array, is given twice the right border as its width.
	 */
	private int getLabelWidthBorder(int start_index, int end_index) {

		int x_width;
		if (Ch.containsEnabledBarType() && Ch.useIntervalMethod()) {
			x_width = AxisUtil.getLabelWidth(xval_int, start_index, end_index, Ch.XAxisCount, Ch.border_left,
					(int) sc_Displaywidth, x_coordinate_spread);
		} else {
			x_width = 0;
			if (start_index != xval_int.length - 1 && end_index < xval_int.length)
				x_width = AxisUtil.getLabelWidth(xval_int, start_index, end_index, Ch.XAxisCount, Ch.border_left,
						(int) sc_Displaywidth, x_coordinate_spread);
			else {
				x_width = 2 * Ch.border_right;
			}
		}
		return x_width;

	}

	/**
	 * Draws a vertical line from the top border to the bottom border at the label start, only when
	 * the level has gridOn. The threshold flag overrides the level's style, unknown styles keep
	 * the current stroke, and the default stroke is restored afterwards.
	 */
	private void XLabelBottomGrid(Graphics2D g2, int current_level_field, int index, boolean thresholdGridStyle,
			GridDesc userXGrid, BasicStroke defaultStroke, BasicStroke dashedStroke, BasicStroke dashedStroke2) {
		DimensionElement e = (DimensionElement) FreqDim.elementAt(current_level_field);
		// grid
		if (e.gridOn) {
			g2.setColor(userXGrid.getColor());
			int gridStyle = e.gridline;

			if (thresholdGridStyle)
				gridStyle = userXGrid.getGridStyleThreshold();

			switch (gridStyle) {
			case LineDesc.LINE_SOLID: // solid
				g2.setStroke(defaultStroke);
				break;
			case LineDesc.LINE_DASHED: // dashed
				g2.setStroke(dashedStroke);
				break;
			case LineDesc.LINE_DASHED2: // second dashed style
				g2.setStroke(dashedStroke2);
				break;
			}

			g2.drawLine(xval_int[index], Ch.border_top, xval_int[index], Ch.displayHeight - Ch.border_bottom);
			g2.setStroke(defaultStroke);

		}
	}

	/**
	 * Converts an index count to pixels. Example: 3 intervals on a 600-pixel width with XAxisCount
	 * 30 give 60.
	 */
	private double getXIntervalWidth(int iwidth) {

		double width = iwidth;
		if (test)
			System.out.println(" getXIntervalWidth: iwidth = " + iwidth);
		if (test)
			System.out.println(" getXIntervalWidth:  = " + sc_Displaywidth + " " + Ch.TStampsCount);

		width = (width * sc_Displaywidth) / (Ch.XAxisCount);
		return width;
	}

	/**
	 * Estimates the pixel width of one interval of a level as the length of the second run of
	 * equal field values, using its own calendar so C is left unchanged. Example: values
	 * 5,5,5,6,6,6,7 give a first change at index 3 and the next at 6, so the result is 3
	 * intervals. A single timestamp gives one interval.
	 */
	public double estimateWidth(int level) { // estimate width of interval
		// assume timestamps are equally spaced
		// assumes Ch.TStamps not empty

		if (!timeAxisD.getDrawLabel())
			return 0;

		if (Ch.TStampsCount == 1) {
			return getXIntervalWidth(1);
		}

		DimensionElement e = (DimensionElement) FreqDim.elementAt(level);
		Calendar Ctemp = Calendar.getInstance();
		int i;
		Ctemp.setTime(Ch.TStamps[0]);
		int calendar_field = e.field;
		int field_modulus = Ctemp.get(calendar_field);

		// find first change
		for (i = 0; Ctemp.get(calendar_field) == field_modulus; i++) {
			if (i == Ch.TStampsCount - 1) {
				if (test)
					System.out.println(
							"estimateWidth(): i == Ch.TStampsCount " + i + " " + getXIntervalWidth(i));
				return getXIntervalWidth(i);
			}

			Ctemp.setTime(Ch.TStamps[i + 1]);

		}
		if (test)
			System.out.println("estimateWidth(): first change " + i);

		// start_index is now the length of the first run. If the second run reaches the end of the
		// data, the longer of the two runs is used.
		int start_index = i;
		field_modulus = Ctemp.get(calendar_field);
		for (i = i; Ctemp.get(calendar_field) == field_modulus; i++) {
			if (i == Ch.TStampsCount - 1) {
				if (test)
					System.out.println("estimateWidth(): i == Ch.TStampsCount (2) " + i + " " + start_index + " "
							+ getXIntervalWidth(i));
				int last_interval = i - start_index;
				if (last_interval > start_index)
					return getXIntervalWidth(last_interval);
				else
					return getXIntervalWidth(start_index);
			}

			Ctemp.setTime(Ch.TStamps[i + 1]);

		}
		if (test)
			System.out.println("estimateWidth(): next change " + i);
		if (test)
			System.out.println("estimateWidth(): i " + i + " " + start_index);

		return getXIntervalWidth(i - start_index);

	}

	/**
	 * Difference in a level's field between the second and third timestamps, with wrap-around for
	 * the listed fields. Example: minutes 58 then 3 give 3 + 60 - 58 = 5. It returns -1 with fewer
	 * than three timestamps.
	 */
	public int estimateTimestampDifference(int lev) {
		int field_modulus1;
		int field_modulus2;

		if (Ch.TStampsCount < 3)
			return -1;

		DimensionElement current = (DimensionElement) FreqDim.elementAt(lev);
		int calendar_field = current.field;
		C.setTime(Ch.TStamps[1]);
		field_modulus1 = C.get(calendar_field);
		C.setTime(Ch.TStamps[2]);
		field_modulus2 = C.get(calendar_field);
		if (field_modulus2 < field_modulus1) {
			switch (current.field) {
			case Calendar.SECOND:
				field_modulus2 += 60;
				break;
			case Calendar.MINUTE:
				field_modulus2 += 60;
				break;
			case Calendar.HOUR:
				field_modulus2 += 12;
				break;
			case Calendar.HOUR_OF_DAY:
				field_modulus2 += 24;
				break;
			case Calendar.DATE:
				field_modulus2 += 31;
				break;
			case Calendar.MONTH:
				field_modulus2 += 12;
				break;
			}
		}
		return Math.abs(field_modulus2 - field_modulus1);

	}

	/**
	 * Finds the lowest level whose field changes between timestamps 0 and 1 and again between 1
	 * and 2, and returns -1 when no level does or there are fewer than two timestamps. Exactly two
	 * timestamps go to getTimeSpanFrequency.
	 */
	protected int estimateFrequency() {

		boolean field_change = false;
		int field_modulus1, field_modulus2, field_modulus;

		if (Ch.TStampsCount == 2) {
			return getTimeSpanFrequency();
		}

		if (Ch.TStampsCount < 3)
			return -1;

		int lev = firstLevelField;
		// find first tstamp change in a level
		while (lev <= lastLevelField) {
			DimensionElement current = (DimensionElement) FreqDim.elementAt(lev);
			int calendar_field = current.field;
			C.setTime(Ch.TStamps[0]);
			field_modulus = C.get(calendar_field);
			C.setTime(Ch.TStamps[1]);
			field_modulus1 = C.get(calendar_field);

			// could have dropped underneath a field level with December and
			// January (use 3 TStamps)
			C.setTime(Ch.TStamps[2]);
			field_modulus2 = C.get(calendar_field);
			// A level that changes only across one pair is passed over; for example, daily values
			// on the 31st, 1st and 2nd change the month once, so the month level is not chosen.
			if (field_modulus == field_modulus1 || field_modulus1 == field_modulus2)
				lev++;
			else {
				field_change = true;
				if (test)
					System.out.println("estimateFrequency(): change at" + lev);
				break;
			}
		}

		if (!field_change) {
			return -1;
		} else
			return lev;
	}

	/**
	 * Finds the lowest level whose field differs between the second timestamp and the last one, or
	 * between the second and the third, and returns -1 if none does. With one timestamp the first
	 * is compared with itself.
	 */
	public int getTimeSpanFrequency() {

		boolean field_change = false;
		int field_modulus, field_modulus1, field_modulus2;

		int lev = firstLevelField;

		while (lev <= lastLevelField) {
			DimensionElement current = (DimensionElement) FreqDim.elementAt(lev);
			int calendar_field = current.field;
			if (Ch.TStamps.length > 1)
				C.setTime(Ch.TStamps[1]);
			else
				C.setTime(Ch.TStamps[0]);
			field_modulus = C.get(calendar_field);
			C.setTime(Ch.TStamps[Ch.TStampsCount - 1]);
			field_modulus1 = C.get(calendar_field);

			if (field_modulus != field_modulus1) {
				field_change = true;
				break;
			}

			if (Ch.TStampsCount >= 3) {
				C.setTime(Ch.TStamps[2]);
				field_modulus2 = C.get(calendar_field);
				if (field_modulus2 != field_modulus) {
					field_change = true;
					break;
				}
			}
			lev++;

		}

		if (!field_change) {
			return -1;
		} else
			return lev;

	}

	/**
	 * Finds the highest level whose field differs between the first and last timestamps; only the
	 * endpoints are compared. Example: the same month number in two different years leaves the
	 * month level counted as unchanging while the year level varies.
	 */
	public int getLastVariableLevel() {

		int field_modulus_first_tstamp, field_modulus_last_tstamp;

		if (test)
			System.out.println("getLastVariableLevel()");

		int firstLevelFieldTemp = firstLevelField;
		if (extendedLabels) {
			if (firstLevelField_extended < firstLevelField)
				firstLevelFieldTemp = firstLevelField_extended;
		}

		// find last tstamp change in a level
		int lev;
		for (lev = lastLevelField; lev >= firstLevelFieldTemp; lev--) {
			DimensionElement current = (DimensionElement) FreqDim.elementAt(lev);
			int calendar_field = current.field;
			if (test)
				System.out.println("getLastVariableLevel(): check level " + lev);

			C.setTime(Ch.TStamps[0]);
			field_modulus_first_tstamp = C.get(calendar_field);
			C.setTime(Ch.TStamps[Ch.TStampsCount - 1]);
			field_modulus_last_tstamp = C.get(calendar_field);
			if (field_modulus_first_tstamp == field_modulus_last_tstamp) {
				if (test)
					System.out.println(field_modulus_first_tstamp + "  ==  " + field_modulus_last_tstamp);
				continue;
			} else {
				if (test)
					System.out.println(field_modulus_first_tstamp + "  !=  " + field_modulus_last_tstamp);
				if (test)
					System.out.println("getLastVariableLevel(): Return " + current.name);
				return lev;
			}
		}

		// With no varying level the loop leaves lev at firstLevelFieldTemp - 1, so callers start
		// the unchanging levels at firstLevelFieldTemp.
		return lev;

	}

	/**
	 * Same walk as insertInvariantLabels, but the texts are joined with spaces into one string
	 * instead of being stored as labels.
	 */
	private String getInvariantLabel() {

		int calendar_field;
		String labelstring = "";

		int lastVariableLevel = getLastVariableLevel();
		int firstInvariantLevel = 0;

		firstInvariantLevel = lastVariableLevel + 1;

		for (int lev = firstInvariantLevel; lev <= lastLevelField; lev++) {
			DimensionElement current = (DimensionElement) FreqDim.elementAt(lev);
			calendar_field = current.field;
			C.setTime(Ch.TStamps[0]);
			C.get(calendar_field);

			if (labelstring.length() != 0)
				labelstring += " ";
			labelstring += labelToString(lev, 0);

			if (test)
				System.out.println("getInvariantLabel(): label is: " + labelstring);
		}
		return labelstring;

	}

	/**
	 * User-defined labels replace the generated ones and are drawn only in the label pass, with no
	 * grid. Otherwise this pass paints the labels or grid lines, and hash marks are drawn only for
	 * axes that are neither bar charts nor continuous.
	 */
	public void drawBuffer(Graphics2D g2, SVGChartGraphics svgG, boolean drawLabelsOnly, GridDesc userXGrid,
			BasicStroke defaultStroke, BasicStroke dashedStroke, BasicStroke dashedStroke2) {

		if (Ch.UserXLabelSet) {
			if (drawLabelsOnly) {
				XLabelBottomUserDefined(g2);
			}
			return;
		}

		if (test)
			dumpXLabels();
		if (Ch.TStampsCount == 0)
			return;
		if (!timeAxisD.getDrawLabel())
			return;

		paintXLabels(g2, svgG, drawLabelsOnly, userXGrid, defaultStroke, dashedStroke, dashedStroke2);

		if (!Ch.containsBarType && !Ch.continuousTimeXAxis) {

			paintXHashMarks(g2, svgG, userXGrid);
		}

	}

	/**
	 * Smallest spacing, in pixels, allowed between hash marks before setHashPeriod thins them out.
	 */
	int minHashSpacing = 8;// define smallest hash spacing

	/**
	 * Works on the level just below firstLevelField. If its estimated interval is at least
	 * minHashSpacing wide, the period stays 1. Otherwise the field's table gives a step. Example:
	 * a width of 2.5 gives 8 / 2.5 = 3.2, which becomes 4 intervals, and relabelDayHash[4] = 7 for
	 * a date field.
	 */
	private void setHashPeriod() {
		double availableWidth;
		int numIntervals_int;
		int level = firstLevelField - 1;

		if (level < 0)
			return;

		HashMarks HM = (HashMarks) NewXHashMarks.elementAt(0);
		DimensionElement e = (DimensionElement) FreqDim.elementAt(level);

		availableWidth = estimateWidth(level);

		if (availableWidth >= minHashSpacing)
			return;

		if (test)
			System.out.println("smartHashMarks(): availableWidth " + availableWidth);
		// A negative count comes from a zero width overflowing in getIntervals.
		numIntervals_int = getIntervals(availableWidth, minHashSpacing);
		if (numIntervals_int < 0) {
			drawHash = false;
			return;
		}

		if (test)
			System.out.println("smartHashMarks(): intervals " + numIntervals_int);
		switch (e.field) {

		case Calendar.MONTH:
			if (numIntervals_int < relabelMonthsHash.length)
				HM.period = relabelMonthsHash[numIntervals_int];
			else
				drawHash = false;
			break;

		case Calendar.DATE:

			if (numIntervals_int < relabelDayHash.length)
				HM.period = relabelDayHash[numIntervals_int];
			else
				drawHash = false;
			break;

		case Calendar.HOUR_OF_DAY:
		case Calendar.HOUR:
			if (numIntervals_int < relabelHoursHash.length)
				HM.period = relabelHoursHash[numIntervals_int];
			else
				drawHash = false;
			break;

		case Calendar.MINUTE:
			if (numIntervals_int < relabelMinutesHash.length)
				HM.period = relabelMinutesHash[numIntervals_int];
			else
				drawHash = false;
			break;

		case Calendar.SECOND:
			if (numIntervals_int < relabelMinutesHash.length)
				HM.period = relabelMinutesHash[numIntervals_int];
			else
				drawHash = false;
			break;

		}

		if (test)
			System.out.println("smartHashMarks(): new period " + HM.period);

	}

	/**
	 * Rebuilds the tick marks for the level just below firstLevelField, storing a Mark at each
	 * change of its field when the period counter is 0. Continuous axes and a firstLevelField of 0
	 * get no marks. Example: with a period of 7 and a first day value of 3, the counter starts at
	 * 4 and reaches 0 on the fourth change, at day 7 for consecutive days.
	 */
	public void SmartHashMarks() {

		int calendar_field;
		int i;

		initXHashMarks();

		if (Ch.continuousTimeXAxis)
			return;

		// Appended after the per-level rows, so element 0 stays the firstLevelField row.
		NewXHashMarks.addElement(new HashMarks(0));
		HashMarks HM = (HashMarks) NewXHashMarks.elementAt(0); // level 0

		if (firstLevelField - 1 < 0)
			return;
		DimensionElement first = (DimensionElement) FreqDim.elementAt(firstLevelField - 1);
		calendar_field = first.field;

		C.setTime(Ch.TStamps[0]);
		first.field_modulus = C.get(calendar_field);
		if (test)
			System.out.println("smartHashMarks(): first_fm " + first.field_modulus);

		setHashPeriod();

		// accumulate hash marks
		int temp_field_modulus;

		if (drawHash) {
			if (HM.period != 1) {
				C.setTime(Ch.TStamps[0]);
				temp_field_modulus = C.get(calendar_field);
				// Seeding the counter with (value + 1) % period places marks where the new value
				// is a multiple of the period.
				HM.period_counter = (temp_field_modulus + 1) % HM.period;
				if (test)
					System.out.println("smartHashMarks(): temp_fm " + temp_field_modulus);
				if (test)
					System.out.println("smartHashMarks(): period_counter " + HM.period_counter);
			}

			for (i = 1; i < Ch.TStampsCount; i++) {
				C.setTime(Ch.TStamps[i]);
				if (C.get(calendar_field) != first.field_modulus) {
					if (HM.period_counter == 0) {
						if (test)
							System.out.println("smartHash(): " + Ch.TStamps[i]);
						if (test)
							System.out.println("smartHash(): " + i);
						HM.VMarks.addElement(new Mark(i));
						if (test)
							System.out.println("smartHashMarks(): [" + i + "]");
					}

					HM.period_counter = (HM.period_counter + 1) % HM.period;

				}
				// The stored value always moves to the current timestamp, so the next comparison
				// is against the previous one.
				first.field_modulus = C.get(calendar_field); // carry over to
																// next interval
			}
		}
	}

	/**
	 * Fills XLabelDimension from Ch.TStamps. On each change of the first level's field, the open
	 * first-level interval may close as a Label spanning from last_index to i, along with the
	 * highest changed level and every level below it. After the loop, i equals Ch.TStampsCount,
	 * open intervals close against it, and insertInvariantLabels adds the unchanging levels. At
	 * least one timestamp is required.
	 */
	public void SmartLabel() {

		int calendar_field = 0, calendar_field2 = 0;
		int i;
		LineLabel LL;
		int current_field_modulus = 0;
		DimensionElement first;
		DimensionElement firstExtended;
		DimensionElement current;
		String labelstring = "";
		int lev;
		int lastVariableLevel;
		int delta = 0;
		boolean testSmartLabel = false;
		if (testSmartLabel)
			System.out.println("");
		if (testSmartLabel)
			System.out.println("* SmartLabel() " + firstLevelField + " " + lastLevelField);
		int last_index[];
		int temp_field_modulus;
		int field_modulus_interval_begin, field_modulus_interval_begin2 = 0;

		if (!timeAxisD.getDrawLabel())
			return;

		if (FreqDim.size() < 1)
			return;

		// handleExtendedLabels is true only when extra rows exist below firstLevelField, and
		// levelDifference then shifts each normal row index up by that many.
		boolean handleExtendedLabels = false;
		firstExtended = (DimensionElement) FreqDim.elementAt(firstLevelField);
		if (extendedLabels) {
			if (firstLevelField_extended < firstLevelField) {
				handleExtendedLabels = true;
				levelDifference = firstLevelField - firstLevelField_extended;
				firstExtended = (DimensionElement) FreqDim.elementAt(firstLevelField_extended);
			}
		}

		first = (DimensionElement) FreqDim.elementAt(firstLevelField);
		calendar_field = first.field;
		C.setTime(Ch.TStamps[0]);
		// Seeds the first level's stored value, and its day-of-week value for DATE, from the first
		// timestamp; the loop compares against these.
		first.field_modulus = C.get(calendar_field);
		if (timeAxisD.getDayOfWeek() && first.field == Calendar.DATE) {
			calendar_field2 = first.field2;
			first.field_modulus2 = C.get(calendar_field2);
		}

		first.period_counter = 0;
		int last_i = 0;
		// One start index per FreqDim level, all 0, so each level's first interval begins at
		// timestamp 0.
		last_index = new int[FreqDim.size()];
		for (i = 0; i < FreqDim.size(); i++)
			last_index[i] = 0;

		initXLabels(); // initialize final vector of labels from FreqDim
		if (XLabelDimension.size() < 1) {
			if (testSmartLabel)
				System.out.println("   ** RETURNING ");
			return;
		}

		if (handleExtendedLabels && (firstExtended.label == LABEL_HOURS || firstExtended.label == LABEL_MINUTES
				|| firstExtended.label == LABEL_SECONDS)) {
			LineLabel firstLL = (LineLabel) XLabelDimension.elementAt(0);
			firstLL.alignTStampLabels = true;

		}

		boolean test = false;
		if (test)
			System.out.println("smartLabel(): field_mod is " + first.field_modulus + "**************");
		C.setTime(Ch.TStamps[0]);
		temp_field_modulus = C.get(calendar_field);
		field_modulus_interval_begin = C.get(calendar_field);
		if (timeAxisD.getDayOfWeek() && calendar_field == Calendar.DATE) {
			field_modulus_interval_begin2 = C.get(calendar_field2);
		}
		last_index[firstLevelField] = 0;
		C.get(calendar_field);

		// initialize beginning
		if (first.period != 1) {
			C.setTime(Ch.TStamps[0]);
			temp_field_modulus = C.get(calendar_field);
			// Example: a period of 3 and a first value of 7 give a counter of 8 % 3 = 2. The first
			// label then covers values 7 and 8, and the next interval starts at 9.
			first.period_counter = (temp_field_modulus + 1) % first.period;
		}

		if (test)
			System.out.println("smartLabel(): first.period " + first.period);
		if (test)
			System.out.println("smartLabel(): first.period_counter " + first.period_counter);

		// accumulate labels on first dimension
		if (test)
			System.out.println("smartLabel(): estimateFreq " + estimateFrequency());
		if (testXLabel)
			System.out.println("*** dumpXL start SmartLabel() ***");
		if (testXLabel)
			dumpXLabels();
		// estimateFrequency moves C, and the loop below sets C again for each timestamp before
		// reading it.
		if (Ch.continuousTimeXAxis || firstLevelField == estimateFrequency()) {

			if (test)
				System.out.println("smartLabel(): estimateFreq = " + estimateFrequency());
			LL = (LineLabel) XLabelDimension.elementAt(0 + levelDifference);
			LL.matchTStamps = true;
			LL.alignTStampLabels = true;
		}

		// Grouped periods, and hour, minute or second first levels, also align their labels to
		// timestamps.
		if ((first.period != 1) || (first.label == LABEL_HOURS || first.label == LABEL_MINUTES || first.label == LABEL_SECONDS)) {
			LL = (LineLabel) XLabelDimension.elementAt(0 + levelDifference);
			LL.alignTStampLabels = true;
		}

		// For the 12-hour field, a period of 8 uses 4 as the alignment step in the daylight-saving
		// check below.
		int periodTrigger = first.period;
		if (first.field == Calendar.HOUR && periodTrigger == 8)
			periodTrigger = 4;
		test = false;

		for (i = 1; i < Ch.TStampsCount; i++) { // interval label
			C.setTime(Ch.TStamps[i]);

			if (C.get(calendar_field) != first.field_modulus) {

				if (first.period_counter == 0) { // adjust counting to bypass ambiguous ending for dls
					// On daylight-saving charts, a 12-hour change whose next value is not a
					// multiple of the step does not close the interval. The counter drops to -1,
					// the increment below returns it to 0, and the interval start is kept, so the
					// label waits for the next change.
					if (Ch.dls && (first.field == Calendar.HOUR
							&& ((first.field_modulus + 1) % (periodTrigger)) != 0)) {

						first.period_counter--;

					} else {
						if (test)
							System.out.println("smartLabel(): label " + first.name + " " + Ch.TStamps[i]);

						// The text comes from the value at the interval start, so a grouped
						// interval is named after its first unit.
						labelstring = labelToString(firstLevelField, field_modulus_interval_begin,
								last_index[firstLevelField]);

						LL = (LineLabel) XLabelDimension.elementAt(0 + levelDifference);

						LL.VLabel.addElement(new Label(last_index[firstLevelField], i, labelstring));
						if (test)
							System.out.println(
									"smartLabel(): * " + labelstring + "@[" + last_index[firstLevelField] + "," + i + "]");

						if (timeAxisD.getDayOfWeek() && first.field == Calendar.DATE) {
							labelstring = labelToStringWeek(firstLevelField, field_modulus_interval_begin2);
							LL.VLabel2.addElement(new Label(last_index[firstLevelField], i, labelstring));
						}

						// handle extended labels
						if (handleExtendedLabels) {
							addExtendedLabels(firstLevelField, i, last_index[firstLevelField], false);
						}
					}
				}

				int current_field_modulus2 = 0;
				boolean anyField = false;
				// label the upper levels from the highest changed level down,
				// excluding the first level
				int firstLevelFieldTemp = firstLevelField;
				// From the top level down: levels are skipped while unchanged, but once one has
				// changed every level below it, down to firstLevelField + 1, also closes. A new
				// year therefore closes the month and day rows even if their numbers match.
				for (lev = lastLevelField; lev >= firstLevelFieldTemp + 1; lev--) { // reverse
																					// level
					current = (DimensionElement) FreqDim.elementAt(lev);
					current_field_modulus = C.get(current.field);
					if (timeAxisD.getDayOfWeek() && current.field == Calendar.DATE) {
						current_field_modulus2 = C.get(current.field2);
					}
					if (test)
						System.out.println("smartLabel(): lev fm: " + lev + " " + current_field_modulus + " "
								+ current.field_modulus);
					if (current_field_modulus == current.field_modulus && !anyField)
						continue;

					anyField = true;
					// The text comes from the stored value of the interval just ended, before it
					// is overwritten below.
					labelstring = labelToString(lev, last_index[lev]); // place
																		// label
																		// at
																		// start
																		// of
																		// interval
					LL = (LineLabel) XLabelDimension.elementAt(lev - firstLevelField + levelDifference);
					LL.VLabel.addElement(new Label(last_index[lev], i, labelstring));
					if (test)
						System.out.println("smartLabel(): (lev " + lev + ") " + labelstring + "@[" + last_index[lev]
								+ "," + i + "]");
					if (timeAxisD.getDayOfWeek() && current.field == Calendar.DATE) {
						labelstring = labelToStringWeek();
						LL.VLabel2.addElement(new Label(last_index[lev], i, labelstring));
					}

					current.field_modulus = current_field_modulus;
					if (timeAxisD.getDayOfWeek() && current.field == Calendar.DATE)
						current.field_modulus2 = current_field_modulus2;
					last_index[lev] = i;

				}

				// The stored value always advances, whether or not an interval closed.
				first.field_modulus = C.get(calendar_field);
				if (timeAxisD.getDayOfWeek() && calendar_field == Calendar.DATE) {
					first.field_modulus2 = C.get(calendar_field2);
				}

				// A new first-level interval starts only when the counter is 0; with a period of 1
				// that happens on every change.
				if (first.period_counter == 0) {
					field_modulus_interval_begin = first.field_modulus;
					if (timeAxisD.getDayOfWeek() && calendar_field == Calendar.DATE) {
						field_modulus_interval_begin2 = first.field_modulus2;
					}
					last_index[firstLevelField] = i;
				}

				first.period_counter = (first.period_counter + 1) % first.period;
				if (test)
					System.out.println("smartLabel(): first.period_counter " + first.period_counter);

			}

		}

		if (testXLabel)
			System.out.println("*** dumpXL middle SmartLabel() ***");
		if (testXLabel)
			dumpXLabels();

		lastVariableLevel = getLastVariableLevel();

		// Interval end labels
		if (first.period > 1) {

			// Closes the open grouped interval at i, which is the timestamp count, so the label
			// ends one index past the last timestamp.
			labelstring = labelToString(firstLevelField, field_modulus_interval_begin, last_index[firstLevelField]);
			LL = (LineLabel) XLabelDimension.elementAt(0 + levelDifference);
			LL.VLabel.addElement(new Label(last_index[firstLevelField], i, labelstring));
			if (test)
				System.out.println(
						"smartLabel(): (last*) " + labelstring + "@[" + last_index[firstLevelField] + "," + i + "]");
			if (timeAxisD.getDayOfWeek() && first.field == Calendar.DATE) {
				labelstring = labelToStringWeek(firstLevelField, field_modulus_interval_begin2);
				LL.VLabel2.addElement(new Label(last_index[firstLevelField], i, labelstring));
			}
			// handle extended labels
			if (handleExtendedLabels) {
				addExtendedLabels(firstLevelField, i, last_index[firstLevelField], false);
			}
			// If the last value differs from the open interval's start value, it gets its own
			// one-step off-cycle label from i - 1 to i. With extended labels, the label before it
			// ends one index earlier.
			if (first.field_modulus != field_modulus_interval_begin) {
				labelstring = labelToString(firstLevelField, first.field_modulus, last_index[firstLevelField]);

				LL.VLabel.addElement(new Label(i - 1, i, labelstring));
				if (timeAxisD.getDayOfWeek() && first.field == Calendar.DATE) {
					labelstring = labelToStringWeek(firstLevelField, first.field_modulus2);
					LL.VLabel2.addElement(new Label(i - 1, i, labelstring));
				}
				if (handleExtendedLabels) {
					if (LL.VLabel.size() >= 2) {
						int penultimate_index = LL.VLabel.size() - 2;
						((Label) LL.VLabel.elementAt(penultimate_index)).index--;
					}
					addExtendedLabels(firstLevelField, i, i - 1, true);
				}

				((Label) LL.VLabel.elementAt(LL.VLabel.size() - 1)).setOffCycle();
				if (test)
					System.out.println("smartLabel(): (last**) " + labelstring + "@[" + (i - 1) + "," + i + "]");
			}

			if (testXLabel)
				System.out.println("*** dumpXL interval end SmartLabel() ***");
			if (testXLabel)
				dumpXLabels();

		}

		// accumulate labels on subordinate dimensions not equal to first
		int firstLevelFieldTemp = firstLevelField;
		// For grouped first levels the closing label was added above, so the trailing pass starts
		// one level up.
		if (first.period > 1) {
			firstLevelFieldTemp = firstLevelField + 1;
		}
		if (testXLabel)
			System.out.println("*** flf ***" + firstLevelField);
		if (testXLabel)
			System.out.println("*** lvf ***" + lastVariableLevel);
		int minIndex = 0;

		for (lev = firstLevelFieldTemp; lev <= lastVariableLevel; lev++) {

			current = (DimensionElement) FreqDim.elementAt(lev);
			// Only levels whose period_counter is 0 get a trailing label.
			if (current.period_counter != 0)
				continue;

			// print extra labels on last interval

			if (lev == firstLevelField) {
				// For the first level the saved interval-start value is used, because
				// first.field_modulus already holds the last timestamp's value.
				labelstring = labelToString(firstLevelField, field_modulus_interval_begin,
						last_index[firstLevelField]); // place label at start of
														// interval
			} else {
				labelstring = labelToString(lev, last_index[lev]); // place label
																		// at
																		// start
																		// of
																		// interval
			}
			LL = (LineLabel) XLabelDimension.elementAt(lev - firstLevelField + levelDifference);

			minIndex = last_index[lev];

			LL.VLabel.addElement(new Label(minIndex, i, labelstring));
			if (timeAxisD.getDayOfWeek() && current.field == Calendar.DATE) {
				if (lev == firstLevelField) {
					labelstring = labelToStringWeek(firstLevelField, field_modulus_interval_begin2);
				} else {
					labelstring = labelToStringWeek(lev, current.field_modulus2);
				}
				LL.VLabel2.addElement(new Label(minIndex, i, labelstring));
			}

			// handle extended labels
			if (handleExtendedLabels) {
				// shorten the previous label's interval
				if (LL.VLabel.size() >= 2) {
					int penultimate_index = LL.VLabel.size() - 2;
					((Label) LL.VLabel.elementAt(penultimate_index)).index--;
				}
				addExtendedLabels(firstLevelField, i, minIndex, true);
			}

			if (test)
				System.out.println("smartLabel(): (last) " + labelstring + "@[" + minIndex + "," + i + "]");

		}

		// Adds a whole-axis label to each level that does not change between the first and last
		// timestamps.
		insertInvariantLabels();

		if (testXLabel)
			dumpXLabels("after SmartLabel()");
		LL = (LineLabel) XLabelDimension.elementAt(XLabelDimension.size() - 1);


	}


	
	/**
	 * For each extended level below firstLevelField, adds a label spanning index_interval_begin to
	 * i in row lev - firstLevelField_extended, with text read from C at the interval start. C is
	 * then moved back to timestamp i for the caller. When i equals the timestamp count, C is not
	 * moved back and stays at the interval start.
	 */
	private void addExtendedLabels(int firstLevelField, int i, int index_interval_begin, boolean lastLabel) {

		// C is moved to the interval start for labelling and back to the
		// interval end afterwards
		if (extendedLabels) {
			// set C to extended time labels
			if (index_interval_begin < Ch.TStamps.length)
				C.setTime(Ch.TStamps[index_interval_begin]);
			for (int lev = firstLevelField - 1; lev >= firstLevelField_extended; lev--) {
				DimensionElement current = (DimensionElement) FreqDim.elementAt(lev);
				int current_field_modulus = C.get(current.field);
				String labelstring = labelToString(lev, current_field_modulus, index_interval_begin);
				LineLabel LL = (LineLabel) XLabelDimension.elementAt(lev - firstLevelField_extended);
				LL.VLabel.addElement(new Label(index_interval_begin, i, labelstring));
				// A closing label is marked off-cycle, and the label before it ends one index
				// earlier so the two do not share the final slot.
				if (lastLabel) {
					((Label) LL.VLabel.elementAt(LL.VLabel.size() - 1)).setOffCycle();
					if (LL.VLabel.size() >= 2) {
						int penultimate_index = LL.VLabel.size() - 2;
						((Label) LL.VLabel.elementAt(penultimate_index)).index--;
					}
				}

			}
			// reset C.setTime to end of interval
			if (i < Ch.TStamps.length)
				C.setTime(Ch.TStamps[i]);

		}

	}
}
