package oracle.charts.axischart;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.annotation.Annotation;
import oracle.charts.axischart.internal.AnnotationPlacement;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.types.AnnotationDesc;
import oracle.charts.types.ChartException;

public abstract class AxisCore extends Chart {

	/* The following variables are used by Anno placement */
	int[] xval_int; // screen x coordinates of the x-axis points, used for Anno placement

	/**
	 * Annotation points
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
	AnnotationDesc AnnoDesc = new AnnotationDesc();
	boolean AnnoExist = false;

	ChartDescription Ch = new ChartDescription();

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
					Date tempTstamp = A.tstamp;
					for (; Ch.TStamps[t].before(tempTstamp); t++)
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
				if (!Ch.containsXLabels && !Ch.continuousXAxis()) {
					// Points in the first two thirds search forward and the rest search backward,
					// which keeps t_start inside the axis. With 30 points the barrier is 20.
					int reverse_barrier = 2 * Ch.TStampsCount / 3;
					if (Ch.TStampsCount > 0) {
						if (t_start < reverse_barrier) {
							// Stops at the first point at least xdelta (10) pixels right of point
							// t, or at TStampsCount.
							for (; t_start < Ch.TStampsCount && xval_int[t_start] < xval_int[t] + xdelta; t_start++)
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
				case 7:
				case 8:
				case 9:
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

				if (isIntervalGraphic(A.lineD.lineType) && !A.lineD.subFrequency)
					// When we plot intervals on the curve we want them offset by half an interval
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
				case 7:
				case 8:
				case 9:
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
		leftPlotEdge = Ch.border_right;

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
		case 7:
		case 8:
		case 9:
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
		case 7:
		case 8:
		case 9:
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
						if (line.lineType == 5)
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
						if (line.lineType == 3)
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

		int chartType = 5;

		public StackedBarExtents(int chartType) {
			// A wrong chartType is only reported; it is still stored.
			if ((chartType != 5) && (chartType != 3)) {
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
}
