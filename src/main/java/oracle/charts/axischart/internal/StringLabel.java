/*
 * Paints the X axis string labels of a chart and measures them for layout. getMaxLabelWidth finds
 * the widest label through LabelUtil, and getRotatedTextHeight turns that width into the vertical
 * extent of a rotated label. paintXStringLabels walks the labels in order. For each one it picks a
 * horizontal offset from a justification mode, draws it (rotated about its own anchor when a text
 * rotation is set), wraps it in an SVG link when one exists for that index, and records image map
 * coordinates. A rotated label's transformed outline is flattened into x,y pairs in two passes:
 * getPathCount sizes the array and getPathCoords fills it.
 */
package oracle.charts.axischart.internal;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

import oracle.charts.types.StringAxisDesc;
import oracle.viz.util.svg.SVGChartGraphics;

/*
* This class contains static methods used for facilitating painting and layout
* of string axis labels along the X Axis.
*/
final public class StringLabel {
	/**
	 * Justification modes: the default is timestamp alignment; interval graphics switch to
	 * centering in the period, and any nonzero rotation switches to the first-character variant of
	 * either mode.
	 */
	private static final int LABEL_CENTER_PERIOD = 3;
	private static final int LABEL_TIMESTAMP_ALIGN = 4;
	private static final int LABEL_FIRSTCHAR_PERIOD = 5;
	private static final int LABEL_FIRSTCHAR_TIMESTAMP = 6;
	
	public static double getRotatedTextHeight(Graphics2D g2,
											  ChartDescription Ch,
											  FontMetrics SLFontmet,
											  StringAxisDesc sd) {
		double rotation = sd.getTextRotation();
		double maxRotatedTextHeight = 0;
		if (rotation != 0) {
			double rotationRad = Math.toRadians(rotation);
			int maxLabelWidth = getMaxLabelWidth(g2, Ch, SLFontmet, sd);
			// The vertical reach of the widest label's baseline: a width of 100 at 30 degrees
			// gives 100 * 0.5 = 50; it is 0 when the rotation is 0.
			maxRotatedTextHeight = maxLabelWidth * Math.sin(rotationRad);
		}
		return maxRotatedTextHeight;
	}
		
	// Width of the widest X string label.
	public static int getMaxLabelWidth(Graphics2D g2,
					      			   ChartDescription Ch,
					 		           FontMetrics SLFontmet,
			   		 		           StringAxisDesc sd) {
		int maxLabelWidth = 0;
		// Returns 0 when labelXCount is 0.
		for(int k = 0; k < Ch.labelXCount; ++k) { 
			int labelWidth = LabelUtil.getStringLabelWidth(Ch.XStringLabel[k], sd, g2.getFontRenderContext(), SLFontmet);
			if( maxLabelWidth < labelWidth ) {
				maxLabelWidth = labelWidth;
			}
		}
		return maxLabelWidth;
	}
	
	public static void paintXStringLabels(Graphics2D g2,
					  					  SVGChartGraphics svgG, 	
							              ChartDescription Ch,  
							              int    plotWidth, 
						  				  int[]  xval_int, 
		              		              FontMetrics SLFontmet,
										  StringAxisDesc sd,
												 	   double x_coordinate_spread) {
		boolean test = false;
				if (test) System.out.println("*** paintXStringLabels *** " + Ch.labelXCount);
		//attempt to draw label at correct tick along X axis
		int delta = 0;
		
		double textRotation = sd.getTextRotation();
		double textRotationRad = Math.toRadians(textRotation);
		// Pixel lift applied to rotated labels: 6 at 90 degrees and 6 * 0.5 = 3 at 30 degrees.
		double textRotationSinAdjust = 6*Math.sin(textRotationRad);
		
		AffineTransform oldTransform = null;
		// Saved once before the loop; each rotated label adds its rotation to this transform and
		// restores it afterwards, so rotations do not pile up across labels.
		oldTransform = g2.getTransform();
		
		Shape s = null;   // Path boundary for rotated shapes
		
		int label_justify = LABEL_TIMESTAMP_ALIGN;
		int xpos = 0;
		
		// Center labels for interval graphics if not rotated,
		// align on the first character if rotated.
		if (Ch.containsIntervalGraphic)
			label_justify = LABEL_CENTER_PERIOD;
		if (Ch.containsIntervalGraphic && textRotation != 0)
			label_justify = LABEL_FIRSTCHAR_PERIOD;
		if (!Ch.containsIntervalGraphic && textRotation != 0)
			label_justify = LABEL_FIRSTCHAR_TIMESTAMP;

		FontRenderContext frc = g2.getFontRenderContext();
		
		// With text attributes set, font and color come from the attributed string; otherwise one
		// font and color serve every label.
		if (sd.getTextAttributes() == null) {
			g2.setFont(sd.getFont());
			g2.setColor(sd.getColor());
		}
		
		for(int k = 0; k < Ch.labelXCount; ++k) { 
			String labelString = Ch.XStringLabel[k];
				
			int end_index   = k + 1;
		 	int start_index = k;
				
			if (test) System.out.println("paintXLabels: " + labelString 
			            				 + " [" + start_index + "," + end_index + "]");
 		
			// Pixel width of the interval from tick k to tick k+1; the centering modes use it.
			int xIntervalWidth = AxisUtil.getLabelWidth(xval_int, 
			  		                    start_index, 
			                       		end_index, 
			                       		Ch.XAxisCount, 
			                       		Ch.border_left, 
			                       		plotWidth,
			                       		x_coordinate_spread);
					
			if (test) System.out.println("paintXStringLabels: xIntervalWidth " + xIntervalWidth);
			
			int labelWidth = LabelUtil.getStringLabelWidth(labelString, sd, frc, SLFontmet);
			int labelHeight = LabelUtil.getStringLabelHeight(labelString, sd, frc, SLFontmet);
			
			switch(label_justify) {
				case LABEL_CENTER_PERIOD:
					// With an interval of 80 and a label of 50, delta is 15, so the label spans 15
					// to 65 pixels past the tick; a label wider than its interval starts at the
					// tick.
					if (xIntervalWidth > labelWidth)
						delta = (xIntervalWidth - labelWidth)/2;
					else
						delta = 0;
					if (test) System.out.println(" *** LABEL_CENTER_PERIOD " + delta);
					break;
				case LABEL_TIMESTAMP_ALIGN:
					if (test) System.out.println(" *** LABEL_TIMESTAMP_ALIGN ");
					// Centers the label on its tick: a 50-pixel label starts 25 pixels to the
					// left.
					delta = - labelWidth/2;
					break;
				case LABEL_FIRSTCHAR_PERIOD:
					// A rotated label's horizontal footprint is about its height, so centering
					// uses the height instead of the width.
					if (xIntervalWidth > labelHeight)
						delta = (xIntervalWidth - labelHeight)/2;
					else
						delta = 0;
					break;
				case LABEL_FIRSTCHAR_TIMESTAMP:
					// rotated Timestamp -- position the start of the Label slightly northeast
					// of the time period
					delta = -labelHeight/3;
					break;
			}
						
			xpos = xval_int[start_index] + delta;
			// A single label without interval graphics is placed at the left border instead of on
			// its tick.
			if (Ch.labelXCount == 1 && !Ch.containsIntervalGraphic) {
				xpos = Ch.border_left;
			}
			// A link opens only when an href exists for index k; the same test below closes it, so
			// the start and end tags stay paired.
			if (svgG.getEnableSVG() &&
				Ch.svgXLinksStringLabel != null &&
				Ch.svgXLinksStringLabel.getHRef().length > k) {
				svgG.setStartATagLink(Ch.svgXLinksStringLabel.getHRef()[k]);
			}
			
		  	AttributedString attrStr = LabelUtil.getStringLabelAttributedString(labelString, sd);

			// Baseline one label height below the bottom border
			int ypos = Ch.displayHeight-Ch.border_bottom + labelHeight;

			if (textRotation != 0) {
				ypos = ypos - (int)Math.round(textRotationSinAdjust);
				// Rotates about the label anchor (xpos, ypos), so the text pivots around its
				// starting point.
				AffineTransform rtx = AffineTransform.getRotateInstance(textRotationRad, xpos, ypos);
				g2.transform(rtx);
			}
			
			TextLayout layout = null;				
			if (attrStr != null) {
				layout = new TextLayout(attrStr.getIterator(), frc);
				layout.draw(g2, xpos, ypos);
			}
			else {
				g2.drawString(labelString, xpos, ypos);
			}
			
			if (textRotation != 0) {
				if (attrStr != null) {
					// Layout bounds are relative to the baseline origin, so they are moved to
					// xpos, ypos before the current rotated transform maps them into device space.
					Rectangle2D bounds = layout.getBounds();
					bounds.setRect(bounds.getX() + xpos, 
								   bounds.getY() + ypos,
								   bounds.getWidth(),
								   bounds.getHeight());										
					s = g2.getTransform().createTransformedShape(bounds);
				}
				else {
					// Approximate text box, shifted up from the baseline
					Rectangle2D bounds = new Rectangle2D.Double(xpos, ypos - (2*labelHeight/3), labelWidth, labelHeight);
					s = g2.getTransform().createTransformedShape(bounds);
				}
				g2.setTransform(oldTransform);
			}
			if (svgG.getEnableSVG() &&
				Ch.svgXLinksStringLabel != null &&
				Ch.svgXLinksStringLabel.getHRef().length > k) {
				svgG.setEndATag();
			}
			// Unrotated labels store a rectangle x0, y0, x1, y1 reaching from the bottom border
			// down one label height; rotated labels set shape type 2 and store the polygon.
			// imageMapCoords needs at least labelXCount entries.
			if (Ch.genImageMapCoords) {
				if (textRotation == 0) {
					int xCorner0 = xpos;
					int xCorner1 = xpos + labelWidth;
					int yCorner0 = Ch.displayHeight-Ch.border_bottom ;
					int yCorner1 = Ch.displayHeight-Ch.border_bottom + labelHeight;
		
					Ch.imageMapCoords[k] = new int[4];
					Ch.imageMapCoords[k][0] = xCorner0;
					Ch.imageMapCoords[k][1] = yCorner0;
					Ch.imageMapCoords[k][2] = xCorner1;
					Ch.imageMapCoords[k][3] = yCorner1;
				}
				else {
					Ch.imageMapShape = 2;   // polygon
					Ch.imageMapCoords[k] = getPathCoords(g2, s);
				}
			}
		}
	}
	
	/**
	 * Counts two ints for each move-to or line-to segment; close and curve segments add nothing,
	 * which matches what getPathCoords fills.
	 */
	private static int getPathCount(PathIterator p) {
		int count = 0;
		float[] coords = new float[6];
 		while (p.isDone() == false) {
	    	int segmentType = p.currentSegment(coords);
	    	switch( segmentType ) {
	    		case PathIterator.SEG_MOVETO:
	    			count += 2;
	        		break;
	        	case PathIterator.SEG_LINETO:
	        		count += 2;
	            	break;
	        }
	        p.next();
		}
		return count;
	}
	
	private static int[] getPathCoords(Graphics2D g2, Shape s) {
		// A path is represented as an array of x,y pairs
		// s already holds the graphics transform, so it is not applied a second time.
		PathIterator p = s.getPathIterator(null);
		// The path length is not known in advance, so the first pass counts and the second fills;
		// both iterate the same shape with a null transform, so their counts agree.
		int count = getPathCount(p);
		int[] points = new int[count];
		
		// Second pass fills in the points
		p = s.getPathIterator(null);
		float[] coords = new float[6];
 		int k = 0;
 		while (p.isDone() == false) {
	    	int segmentType = p.currentSegment(coords); 	
	    	switch( segmentType ) {
	    		case PathIterator.SEG_MOVETO:
	    		    // Coordinates are rounded to the nearest pixel.
	    		    points[k++] = Math.round(coords[0]);
	    		    points[k++] = Math.round(coords[1]);
	        		break;
	        	case PathIterator.SEG_LINETO:	
	        	    points[k++] = Math.round(coords[0]);
	        	    points[k++] = Math.round(coords[1]);
	        	    break;
	    	}
	    	p.next();
 		}
 		return points;
	}
}
