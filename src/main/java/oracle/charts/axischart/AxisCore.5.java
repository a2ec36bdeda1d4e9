package oracle.charts.axischart;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.TimeBand;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Precision;
import oracle.charts.types.BevelDesc;
import oracle.charts.types.BevelRectIconDesc;
import oracle.charts.types.FillEdgeDesc;
import oracle.charts.types.NumBandDesc;
import oracle.charts.types.SideIconDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

public abstract class AxisCore extends Chart
{
	Color PlotAxisLineColor = Color.black;

	XLabel xl = new XLabel( ChartLocale );

	protected TimeBand AxisTimeBandHolder = new TimeBand();

	//	Axis title component
	AxisTitle AxisT = new AxisTitle();

	//	User Time Band accessor
	protected TimeBandDesc UserTimeBand = new TimeBandDesc();
	
	BasicStroke DefaultStroke = new BasicStroke(1,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL );

	ChartDescription Ch = new ChartDescription();
	
	RenderingHints RHLine = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	
	
	protected int countLegendColumns(int width)
	{
		int legWidth = L2.getLegendColumnWidth();
        int numItems = L2.getLegendNumItems();
        int maxCols = width / legWidth;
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
		case 0:
				// bevel raised
			g2.fillRect(xCorner0, yCorner0, rectWidth, rectHeight);
			break;
		case 1:
				// bevel sunken
			g2.fillRect(xCorner0, yCorner0+1, rectWidth, rectHeight-2);
			break;
		}
		
		switch(bevelD.getState())
		{
		case 0:
				// bevel raised
			g2.setColor(bevelD.getEdgeColorBright());
			break;
		case 1:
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
		case 0:
				// bevel raised
			g2.setStroke(Stroke2f);
			g2.drawLine(xc0,yc0,xc1,yc0);
			break;
		case 1:
				// bevel sunken
			g2.setStroke(Stroke2f);
			int k=1;
			g2.drawLine(xc0,yc0+k,xc1,yc0+k);
			break;
		}
		
		switch(bevelD.getState())
		{
		case 0:
				// bevel raised
			g2.setStroke(Stroke2f);
			break;
		case 1:
				// bevel sunken
			g2.setStroke(Stroke2f);
			break;
		}
		
		// bevel raised or sunken
		if(bevelD.getState() == 1)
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
							case 0:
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
							case 1:
								// band from plot top down to high
								high = band.getHigh();
								highInt = ScaleYToPlotWindow(sc, high, y_coordinate_spread);
								x = Ch.border_left+chartLocationX;
								y = Ch.border_top+chartLocationY;
								width = (int)sc.Displaywidth+1;
								height = highInt - Ch.border_top + chartLocationY;
								g2.fillRect(x, y,width,height);
								break;
							case 2:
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
							case 0:
							case 1:
							case 2:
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
						(int)sc.HLayout.plotWidth+1,plotHeight);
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
					case 0:
					case 2:
						if((xCorner1 - xCorner0) > width)
							xCorner0 = xCorner1 - width;
						break;

					case 1:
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

					case 3:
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
					case 0:
					case 3:
						if((xCorner1 - xCorner0) > width)
							xCorner1 = xCorner0 + width;
						break;

					case 1:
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

					case 2:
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
			case 1:
				// centered
				if(imageWidth < bandWidth)
					x += (bandWidth - imageWidth)/2;
				break;
			case 2:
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
			xRight = xLeft+(int)sc.HLayout.plotWidth;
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
				case 3:
				case 10:
					L2.setLegendOffsetXInternal(-1);
					break;
				
				case 4:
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
					if(AxisT.titleDescX.getTitle() == "" && 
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
							else if(AxisT.titleDescX.getTitle() == "")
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

}
