/*
 * Holds a list of legend entries, works out the legend's size and position inside a chart area,
 * and paints the entries through a Graphics2D, optionally as SVG. Entries are added and edited by
 * label, then filtered to a drawable list using each entry's drawElement flag. Size comes from the
 * label height, the widest label and the column count, and setConfigureLegendAlignment turns that
 * size plus the borders and the area Width and Height into originX and originY. drawLegendBuffer
 * lays the entries out in a grid from that origin. The alignment and size methods read the current
 * items, columns and LDesc, so those should be set before placing and drawing.
 */
package oracle.charts.legend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.util.Vector;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.LineMarker;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.LegendDesc;
import oracle.viz.util.svg.SVGChartGraphics;
import oracle.viz.util.svg.SVGGraphics;

/**
 * Extends Component so that Component.getFontMetrics(Font) can measure labels without a Graphics;
 * several measuring methods overwrite the shared labelHeight field as a side effect.
 */
public class Legend2 extends Component {

   /**
    * Set false by setLegendDisableInternal; while false, getLegendWidth and getLegendHeight both
    * return 0.
    */
   boolean    drawLegendInternal=true;
   int        maxLabelWidth=0;
   int        labelHeight=0;
   LineMarker LM=new LineMarker();
   /**
    * -1 means no limit, in which case reduceLegendElements does nothing; setLegendMaxHeight only
    * accepts positive values.
    */
   int        maxHeight=-1;

   private LegendDesc LDesc=new LegendDesc();

    public void setLegendDesc (LegendDesc lDesc) {
	LDesc=lDesc;
    }

    public LegendDesc getLegendDesc () {
	return LDesc;
    }

   public Legend2()
   {

   }

   public void setMaximumSize(int width, int height)
   {
      Width=width;
      Height=height;
   }

   public void setBorders(int left, int right, int top, int bottom)
   {
      BorderLeft=left;
      BorderRight=right;
      BorderTop=top;
      BorderBottom=bottom;

   }

   /**
    * Size of the whole area the legend is placed in, and its border margins; the alignment cases
    * measure from these.
    */
   int Width=0;
   int Height=0;
   int BorderRight=0;
   int BorderLeft=0;
   int BorderTop=0;
   int BorderBottom=0;
   boolean UseReducedStrings=false;
   boolean isPieChart = false;
   public void setPieChartType(boolean value)
   {
      isPieChart = value;
   }

   /**
    * Every entry added, in insertion order, including hidden ones.
    */
   Vector items=new Vector();


   /**
    * Refilled from items by copyDrawable at each draw, keeping only entries whose drawElement is
    * true.
    */
   Vector drawableItems=new Vector();

   /**
    * One legend entry: a label with its swatch colour, optional marker and line style, and
    * optional SVG link and script.
    */
   protected class LegendElement
   {
      String label;
      public String userSVGScript;

      String labelReduced;
      Color color;
      Color labelColor=null;
      /**
       * -1 selects a plain filled rectangle swatch; any other value draws a line plus an LM marker
       * of that type.
       */
      int markerType;
      Color markerColor;
      BasicStroke lineStroke;
      String svgXLink=null;
      /**
       * Cleared from the end by reduceLegendElements to fit maxHeight; hidden entries are left out
       * of row counts, width and drawing.
       */
      boolean drawElement=true;

      public LegendElement(String label, Color color)
      {
	 this.label=label;
	 this.color=color;
	 markerType=-1;
      }

      public LegendElement(String label, Color color, int markerType, Color markerColor)
      {
	 this.label=label;
	 this.color=color;
	 this.markerType=markerType;
	 this.markerColor=markerColor;
      }

      public LegendElement(String label, Color color, int markerType, Color markerColor, BasicStroke lineStroke)
      {
	 this.label=label;
	 this.color=color;
	 this.markerType=markerType;
	 this.markerColor=markerColor;
	 this.lineStroke=lineStroke;
      }
   }

   /**
    * Run at draw time, so that labelHeight reflects the text attributes when they are set.
    */
   private void computeLabelHeight(Graphics2D g2)
   {
       getLegendLabelHeight(g2);
   }

   /**
    * Without text attributes, the height is the legend font's line height; with them, it is the
    * rounded ascent plus descent of a sample string laid out in the current render context. The
    * result is also stored in labelHeight.
    */
   public int getLegendLabelHeight(Graphics2D g2)
   {
      if (LDesc.getLegendTextAttributes()==null)
      {
	  FontMetrics fontmet=getFontMetrics(LDesc.getLegendFont());
	  labelHeight=fontmet.getHeight();
      }
      else
      {
	 AttributedString attrStr =
	    new AttributedString("Temp",LDesc.getLegendTextAttributes());
	 TextLayout layout = new TextLayout(attrStr.getIterator(),
					    g2.getFontRenderContext());
	labelHeight=Math.round(layout.getAscent() + layout.getDescent());
      }
      return labelHeight;
   }




   private boolean legendOrderReverse=false;

   /**
    * One-way switch: once set, nothing shown resets it, and drawing then takes entries from the
    * end of the drawable list.
    */
   public void setLegendOrderReverse()
   {
      legendOrderReverse=true;
   }


   private boolean fontMetricsGot=false;
   private FontMetrics fontmet;

   /**
    * The metrics are cached on the first call only; later calls keep the first font's metrics even
    * if LDesc's font changes.
    */
   public void setFontMetrics(Graphics2D g2)
   {

      if (fontMetricsGot) return;
      fontmet= g2.getFontMetrics(LDesc.getLegendFont());
      fontMetricsGot=true;
   }

   /**
    * Returns null until setFontMetrics has been called.
    */
   protected FontMetrics getFontMetrics()
   {
      return fontmet;
   }

   /**
    * Empties both lists and turns reduced labels off; LDesc, borders, columns and the origin are
    * kept.
    */
   public void clearLegend()
   {
      UseReducedStrings=false;
      items.clear();
      drawableItems.clear();
   }

   public void setLegendDisableInternal()
   {
      drawLegendInternal=false;
   }

    public boolean getLegendDisableInternal()
    {
	return (drawLegendInternal==false);
    }

   public void setLegendEnableInternal()
   {
      drawLegendInternal=true;
   }

   public void setLegendMaxHeight(int height)
   {
      if (height>0) maxHeight=height;
   }

   /**
    * Recomputes the origin for the alignment stored in LDesc, e.g. after the size or the item list
    * changed.
    */
   public void resetLegendAlignment()  throws ChartException
   {
      setConfigureLegendAlignment(LDesc.getLegendAlignment());
   }

   /**
    * Top-left corner of the legend box, set here, by setLegendLocation, or left unchanged by
    * alignments that do not move it.
    */
   int originX=0;
   int originY=0;

   public void setLegendLocation(int x, int y)
   {
      originX=x;
      originY=y;
   }

   public int getLegendX()
   {
      return originX;
   }

    public int getLegendY()
    {
	return originY;
    }

   /**
    * Compute legend origin based on legend alignment.
    *
    */
    public void setConfigureLegendAlignment(int alignment)
    throws ChartException
   {
      // Pie charts accept DERIVED, WEST, EAST, SOUTH, NORTH and EASTBASELINE; other values are
      // reported through Errorfcn.chartError with CHT-300.
      if (isPieChart)
      {
	    switch (alignment)
	 	{
	   		case LegendDesc.DERIVED:
	   		case LegendDesc.WEST:
	   		case LegendDesc.EAST:
	   		case LegendDesc.SOUTH:
	   		case LegendDesc.NORTH:
	   		case LegendDesc.EASTBASELINE:
	     		break;
	   		default:
	      		Errorfcn.chartError("setAlignment()", MsgUtil.getMsg("CHT-300"));
	      		break;
         }
      }
      else
      {
          // Outside the plot, only EAST, SOUTH and EASTBASELINE pass; others are reported with
          // CHT-301.
          if (LDesc.getLegendInside()==false)
         {
            switch (alignment)
            {
               case LegendDesc.EAST:
               case LegendDesc.SOUTH:
               case LegendDesc.EASTBASELINE:
                  break;
               default: Errorfcn.chartError("setAlignment()", MsgUtil.getMsg("CHT-301"));
                  break;
            }
         }
         else
         {
            // Inside the plot, the compass points plus DERIVED and USERDEFINED pass; others are
            // reported with CHT-302.
            switch (alignment)
            {
		case LegendDesc.DERIVED:
               case LegendDesc.USERDEFINED:
               case LegendDesc.WEST: case LegendDesc.EAST:
               case LegendDesc.SOUTH: case LegendDesc.SOUTHEAST:
               case LegendDesc.SOUTHWEST: case LegendDesc.NORTH:
               case LegendDesc.NORTHEAST: case LegendDesc.NORTHWEST:
                  break;
               default: Errorfcn.chartError("setAlignment()", MsgUtil.getMsg("CHT-302"));
                  break;
            }
         }
      }

      // Each width and height getter here recomputes label widths. WEST, SOUTHWEST and NORTHEAST
      // move the origin only when the legend is inside, and DERIVED and USERDEFINED never move it.
      switch (alignment)
      {
          case LegendDesc.DERIVED: case LegendDesc.USERDEFINED: break;
         case LegendDesc.WEST:
            if (LDesc.getLegendInside())
            {
               originX = BorderLeft + LDesc.getLegendOffsetX();
               // Vertically centred: with Height 300 and a legend 42 high, originY is offsetY plus
               // 129.
               originY=LDesc.getLegendOffsetY()+  (Height-getLegendHeight())/2;
            }
            break;
         case LegendDesc.EAST:
         if (LDesc.getLegendInside())
         {
            // Right-aligned inside the right border: Width 400, legend width 100 and BorderRight
            // 10 give originX 290 plus offsetX.
            originX=Width-getLegendWidth()-BorderRight+LDesc.getLegendOffsetX();
            originY=LDesc.getLegendOffsetY()+(Height-getLegendHeight())/2;
         }
         else
         {
            originX=Width-getLegendWidth() +LDesc.getLegendOffsetX();
            originY=LDesc.getLegendOffsetY()+(Height-getLegendHeight())/2;
         }
         break;
      case LegendDesc.SOUTH:
         if (LDesc.getLegendInside())
         {
            originX=BorderLeft+LDesc.getLegendOffsetX()+(Width-BorderLeft-BorderRight-getLegendWidth())/2;
            originY=Height-getLegendHeight()-BorderBottom+LDesc.getLegendOffsetY();
         }
         else
         {
            // Horizontal room between the two borders.
            int hspace=Width-BorderRight-BorderLeft;
            // A legend wider than that room is centred on the full Width and clamped at 0,
            // ignoring offsetX. Width 300 with borders 20 and 20 leaves 260, so a 280-wide legend
            // starts at x 10.
            if (getLegendWidth()>hspace)
            {
               originX=(Width-getLegendWidth())/2;
               if (originX<0) originX=0;
            }
            else
               originX=BorderLeft+LDesc.getLegendOffsetX()+(Width-BorderLeft-BorderRight-getLegendWidth())/2;
            originY=Height-getLegendHeight() +LDesc.getLegendOffsetY();

         }

         break;
      case LegendDesc.SOUTHEAST:
         if (LDesc.getLegendInside())
         {
            originX=Width-getLegendWidth()-BorderRight+LDesc.getLegendOffsetX();
            originY=Height-getLegendHeight()-BorderBottom+LDesc.getLegendOffsetY();
         }
         else
            {
               originX=Width-getLegendWidth()+LDesc.getLegendOffsetX();
               originY=Height-getLegendHeight()+LDesc.getLegendOffsetY();
            }
         break;
      case LegendDesc.SOUTHWEST:
         if (LDesc.getLegendInside())
         {
            originX = BorderLeft + LDesc.getLegendOffsetX();
            originY=Height-getLegendHeight()-BorderBottom+LDesc.getLegendOffsetY();
         }
         break;
      case LegendDesc.NORTH:
         originX=BorderLeft+LDesc.getLegendOffsetX()+(Width-BorderLeft-BorderRight-getLegendWidth())/2;
         originY=BorderTop+LDesc.getLegendOffsetY();

         break;
      case LegendDesc.NORTHEAST:
         if (LDesc.getLegendInside())
         {
            originX=Width-getLegendWidth()-BorderRight+LDesc.getLegendOffsetX();
            originY=BorderTop+LDesc.getLegendOffsetY();
         }
         break;
      case LegendDesc.NORTHWEST:
         if (LDesc.getLegendInside())
         {
            originX=BorderLeft+LDesc.getLegendOffsetX();
            originY=BorderTop+LDesc.getLegendOffsetY();
         }
         else
            {
               originX=LDesc.getLegendOffsetX();
               originY=LDesc.getLegendOffsetY();
            }
         break;
      case LegendDesc.EASTBASELINE:
         originX=Width-getLegendWidth() +LDesc.getLegendOffsetX();
         // Sits on the bottom border when there is room above it; otherwise it falls back to
         // vertical centring.
         if (Height-getLegendHeight()>=BorderBottom)
            originY=LDesc.getLegendOffsetY()+Height-getLegendHeight()-BorderBottom;
         else
            originY=LDesc.getLegendOffsetY()+(Height-getLegendHeight())/2;
         break;
      // Only reachable for values no validation switch lists, since the switch has a case for
      // every accepted value.
      default:
         throw new IllegalArgumentException("improper alignment: "+alignment);
      }
   }

   /**
    * Adds a plain rectangle entry (markerType -1); duplicate labels are allowed and kept as
    * separate entries.
    */
   public void setAddLegendItem(String label, Color color)
   {

      items.addElement(new LegendElement(label,color));
   }

   public void setAddLegendItem(String label, Color color, int markerType, Color markerColor, BasicStroke lineStroke)
   {
      items.addElement(new LegendElement(label,color,markerType,markerColor,lineStroke));
   }

   /**
    * Removes every entry with this label; a null label in an entry makes equals throw.
    */
   public void setDeleteLegendItem(String label)
   {
      // Removing shifts the next element into slot i, so i steps back to look at it too.
      for (int i=0; i<items.size(); i++)
      {
         LegendElement oneItem=(LegendElement)items.elementAt(i);
         String itemLabel=oneItem.label;
         if (itemLabel.equals(label))
         {
            items.removeElement(oneItem);
            i--;
         }

      }

   }

   /**
    * This and the setters below update every entry whose label matches, not just the first.
    */
   public void setUpdateLegendItemXLink(String label, String xLink)
   {
      for (int i=0; i<items.size(); i++)
      {
         LegendElement oneItem=(LegendElement)items.elementAt(i);
         String itemLabel=oneItem.label;
         if (itemLabel.equals(label))
         {
            oneItem.svgXLink=xLink;
         }

      }
   }

   /**
    * Hidden entries are skipped, so indices into drawableItems differ from those into items.
    */
   private void copyDrawable()
   {
      drawableItems.removeAllElements();
      for (int i=0; i<items.size(); i++)
      {
         LegendElement oneItem=(LegendElement)items.elementAt(i);
         if (oneItem.drawElement)
            drawableItems.addElement(oneItem);

      }
   }

   public void setLegendItemColor(String label, Color color)
   {
      for (int i=0; i<items.size(); i++)
      {
         LegendElement oneItem=(LegendElement)items.elementAt(i);
         String itemLabel=oneItem.label;
         if (itemLabel.equals(label))
         {
            oneItem.color=color;
         }

      }
   }

   public void setLegendSVGScript(String label, String userSVGScript)
   {
      for (int i=0; i<items.size(); i++)
      {
         LegendElement oneItem=(LegendElement)items.elementAt(i);
         String itemLabel=oneItem.label;
         if (itemLabel.equals(label))
         {
            oneItem.userSVGScript=userSVGScript;
         }

      }

   }

   public void setLegendLabelColor(String label, Color color)
   {
      for (int i=0; i<items.size(); i++)
      {
         LegendElement oneItem=(LegendElement)items.elementAt(i);
         String itemLabel=oneItem.label;
         if (itemLabel.equals(label))
         {
            oneItem.labelColor=color;
         }

      }
   }

   public void setLegendItemMarker(String label, Color color, int markerType, Color markerColor, BasicStroke lineStroke)
   {
      for (int i=0; i<items.size(); i++)
      {
         LegendElement oneItem=(LegendElement)items.elementAt(i);
         String itemLabel=oneItem.label;
         if (itemLabel.equals(label))
         {
            oneItem.color=color;
            oneItem.markerType=markerType;
            oneItem.markerColor=markerColor;
            oneItem.lineStroke=lineStroke;
         }

      }

   }

   /**
    * Computes a truncated label for each visible entry so the legend fits in maxLegendWidth.
    * Returns false and changes nothing when the fixed swatch and gap width already fills the
    * limit.
    */
   public boolean setLegendReduceWidth(int maxLegendWidth)
   {

      int minLegendWidth=getLegendWidthNoText();
      if (maxLegendWidth <=minLegendWidth) return false;

      // Room left for text, e.g. a limit of 100 with 27 of fixed width leaves 73.
      int maxTextWidth=maxLegendWidth-minLegendWidth;

      maxLabelWidth=0;
      FontMetrics fontmet= getFontMetrics(LDesc.getLegendFont());
      for (int i=0; i<items.size();i++)
      {
         LegendElement oneItem=(LegendElement) items.elementAt(i);
         if (oneItem.drawElement)
         {

            // Measured with the plain legend font even when text attributes are set.
            if (fontmet.stringWidth(oneItem.label)>maxTextWidth)
            {
               UseReducedStrings=true;

               String tempLabel="";
               int j=0;
               // Labels are shortened from the end, one character a pass, until they fit; a label
               // that never fits ends with j at 0 and gets an empty reduced string.
               for (j=oneItem.label.length()-1; j>=0; j--)
               {
                  tempLabel=oneItem.label.substring(0,j);
                  int tempLabelWidth=fontmet.stringWidth(tempLabel);
                  if (tempLabelWidth<=maxTextWidth)
                     break;
               }
               // Only labels cut all the way down have j at 0 here; any shorter fitting prefix
               // keeps its text.
               if (j==0)
               {
                  oneItem.labelReduced="";
                  continue;
               }
               oneItem.labelReduced=tempLabel;
            }
            else // no reduced string
            {
               oneItem.labelReduced=oneItem.label;
            }
         }
      }
      return true;
   }

   /**
    * Stores the widest visible label width in maxLabelWidth, measured with the font derived from
    * the text attributes when they are set, and using reduced labels when reduction is on.
    */
   private void getMaxLabelWidth()
   {
      maxLabelWidth=0;

      FontMetrics fontmet= getFontMetrics(LDesc.getLegendTextAttributes()==null ? LDesc.getLegendFont()
                                          : Font.getFont(LDesc.getLegendTextAttributes()));

      for (int i=0; i<items.size();i++)
      {
         LegendElement oneItem=(LegendElement) items.elementAt(i);

         if (oneItem.drawElement)
         {
            // Entries never given a reduced label (null) are left out of the maximum.
            if (!UseReducedStrings)
            {
               if (maxLabelWidth<fontmet.stringWidth(oneItem.label))
                  maxLabelWidth=fontmet.stringWidth(oneItem.label);
            }
            else
               if (oneItem.labelReduced !=null)
               {
                  if (maxLabelWidth<fontmet.stringWidth(oneItem.labelReduced))
                     maxLabelWidth=fontmet.stringWidth(oneItem.labelReduced);
               }
         }
      }
   }

   public void setLegendOffsetYInternal(int offsetY)
   {

      LDesc.setLegendOffsetYInternal(offsetY);
   }

   public void setLegendOffsetXInternal(int offsetX)
   {
      LDesc.setLegendOffsetXInternal(offsetX);
   }

   /**
    * A single legend item has a x left offset, followed by the symbol, followed by the x right offset,
    * followed by the label, followed by the x end line offset.
    */
   private int getXLeftOffset()
   {
      return labelHeight/3;
   }

   private int getXRightOffset()
   {
      return labelHeight/3;
   }

   private int getXTextEndOffset()
   {
      return labelHeight/3;
   }

   int x_length=15;

   /**
    * Width of one column without its text: the swatch length plus three gaps, each a third of
    * labelHeight. With a font height of 12, that is 15 + 4 + 4 + 4 = 27.
    */
   private int getLegendWidthNoText()
   {
      // Overwrites labelHeight with the plain font height, replacing any attribute-based value.
      labelHeight=getFontMetrics(LDesc.getLegendFont()).getHeight();
      return x_length+getXLeftOffset()+getXRightOffset()+getXTextEndOffset();

   }

   /**
    * Columns times one column's width: a widest label of 60 with two columns gives 2 × (27 + 60) =
    * 174.
    */
   public int getLegendWidth()
   {
      if (drawLegendInternal && LDesc.getLegendDisable()==false)
      {
         getMaxLabelWidth();
         return columns*(getLegendWidthNoText()+maxLabelWidth);

      }
      else
      {
         return 0;
      }

    }

   public int getLegendColumnWidth()
   {
      getMaxLabelWidth();
      return getLegendWidthNoText()+maxLabelWidth;
   }

   public int getLegendNumItems()
   {
      return items.size();
   }

   /**
    * Counts only visible entries, unlike getLegendNumItems.
    */
   private int getLegendNumItems2()
   {
      int count =0;

      int j=0;
      for (j=0; j<items.size();j++)
      {
         LegendElement oneItem=(LegendElement)items.elementAt(j);
         if (oneItem.drawElement) count++;
      }
      return count;
   }

   /**
    * Ceiling of visible entries over columns: 5 entries in 2 columns give 3 rows.
    */
   private int getRowCeil()
   {
      int rows;
      int itemCount=getLegendNumItems2();
      if (columns==1) return itemCount;
      rows=(itemCount)/columns;
      if (itemCount%columns!=0) rows++;
      return rows;
   }

   /**
    * Like getRowCeil, but counts all items, hidden ones included, for a column count that is not
    * yet set. 0 columns give 0 rows.
    */
   public int getRowCeilProjected(int numColumns)
   {
      int rows;
      if (numColumns==0) return 0;
      if (numColumns==1) return items.size();
      rows=(items.size())/numColumns;
      if (items.size()%numColumns!=0) rows++;
      return rows;
   }


   /**
    * Rows times the font height plus half a row of padding: 3 rows at height 12 give 36 + 6 = 42.
    * labelHeight is updated as a side effect.
    */
   public int getLegendHeight()
   {

      if (drawLegendInternal && LDesc.getLegendDisable()==false)
      {
         FontMetrics fontmet= getFontMetrics(LDesc.getLegendFont());
         labelHeight=fontmet.getHeight();
         int rows=getRowCeil();
         int height=rows*labelHeight+labelHeight/2;

         return height;

      }
      else
         return 0;

   }

    /**
     * Hides entries from the end until the height fits maxHeight. With one column, a font height
     * of 12, 4 entries and maxHeight 40, the heights go 54, then 42, then 30, so the last two
     * entries are hidden.
     */
    public boolean reduceLegendElements()
    {
	if (maxHeight==-1)
	    return false;
	int actualHeight=getLegendHeight();
	// Index of the entry to hide next; the scan below moves it to the last one still visible.
	int j=items.size()-1;
	if (actualHeight>maxHeight)
	{

	    for (j=items.size()-1; j>=0; j--)
	    {
		LegendElement oneItem=(LegendElement)items.elementAt(j);
		if (oneItem.drawElement) break;
	    }

	    // Each hide recomputes the height, since hidden entries no longer count as rows.
	    while (actualHeight>maxHeight && j>=0)
	    {
		LegendElement oneItem=(LegendElement)items.elementAt(j);
		oneItem.drawElement=false;
		actualHeight=getLegendHeight();
		j--;
	    }
	    // True whenever the scan ended below the final index.
	    if (j<items.size()-1)
		return true;
	    else
		return false;
	}
	return false;

    }


   /**
    * Undoes both kinds of reduction: shows every entry again and goes back to full labels.
    */
   public void resetLegendReduce()
   {
      UseReducedStrings=false;
      for (int j=items.size()-1; j>=0; j--)
      {
	  LegendElement oneItem=(LegendElement)items.elementAt(j);
	  oneItem.drawElement=true;
      }

   }

   /**
    * Uses whatever labelHeight the last measuring call left, so one of them must run first.
    */
   public int getLegendHeightProjected(int numColumns)
   {
      FontMetrics fontmet= getFontMetrics(LDesc.getLegendFont());
      int rows=getRowCeilProjected(numColumns);
      int height=rows*labelHeight+labelHeight/2;

      return height;

   }



   public Dimension getLegendSize()
   {
      return new Dimension(getLegendWidth(),
			   getLegendHeight());


   }

   /**
    * Default 1; setLegendColumns ignores values below 1.
    */
   int columns=1;
   public void setLegendColumns(int columns)
   {
      if (columns>0)
	  this.columns=columns;
   }

   /**
    * Paints the drawable entries from originX and originY. It also rebuilds LDesc.imageMapCoords,
    * one slot per drawable entry, with four corners filled in for each entry when
    * genImageMapCoords is true. SVG output is wrapped in a cb_legend group, with an optional link
    * around each entry.
    */
   public void drawLegendBuffer(Graphics2D g2, SVGChartGraphics svgG, boolean genImageMapCoords)
   {
      // Rebuilds the list of visible items for this draw.
      copyDrawable();
      // The disabled check comes before the SVG group starts, so no group is left open.
      if (LDesc.getLegendDisable())
      {
          return;
      }

      if (svgG.getEnableSVG())
	 svgG.startGroup("cb_legend");


      g2.setFont(LDesc.getLegendFont());

      FontMetrics fontmet= getFontMetrics(LDesc.getLegendFont());

      // The origin offsets below use this measurement; the width and height calls after them reset
      // labelHeight from the plain font.
      computeLabelHeight(g2);

      // Swatch span: from a third of a row in from the left edge, x_length long; y_location is two
      // thirds of a row below the top.
      int x_start_line=originX+getXLeftOffset();
      int x_end_line=x_start_line+x_length;
      int y_location=originY+2*labelHeight/3;

      int height=getLegendHeight();
      int width=getLegendWidth();

       // An inside legend always gets a background; an outside one only when the background is
       // enabled.
       if (LDesc.getLegendInside() || LDesc.getLegendBackgroundEnabled() )
       {
	   g2.setColor(LDesc.getLegendBackground());
	   g2.fillRect(originX,originY,width,height);
       }

      if (LDesc.getLegendInside() && LDesc.getLegendEdgeDisable()==false   )
      {
	  g2.setColor(LDesc.getLegendEdgeColor());
	  g2.drawRect(originX,originY,width,height);
      }
      else

         if (LDesc.getLegendInside()==false && LDesc.isEdgeColorSet() && LDesc.getLegendEdgeDisable()==false)
         {
	     g2.setColor(LDesc.getLegendEdgeColor());
	     g2.drawRect(originX,originY,width,height);
         }


      // Each row is one label height tall; each swatch is inset by shave on every side. With
      // x_length 15 and height 12, the filled swatch is 11 by 8.
      int skip_height=labelHeight;
      int rect_width=x_end_line-x_start_line;
      int shave=2;
      int shaveHalf=shave/2;

      //
      // for multiple columns
      //
      int skip_width=getLegendColumnWidth();
      // The grid is filled down columns when there are more rows than columns, otherwise across
      // rows. With 5 entries in 2 columns (3 rows), the first column holds 0, 1 and 2 and the
      // second holds 3 and 4.
      int rows=getRowCeil();

      int itemNumber=0;


      // Each slot starts as an empty array; only entries drawn with genImageMapCoords set get
      // their four corners.
      LDesc.imageMapCoords=new int[drawableItems.size()][0];
      for (int s=0; s< getRowCeil(); s++)
      {
         for ( int t=0; t<columns; t++)
         {
	     if (rows>columns)
		 itemNumber=t*rows+s;
	     else
		 itemNumber=s*columns+t;

	     // The last column may be short; grid cells beyond the entry count are skipped.
	     if (itemNumber < drawableItems.size() )
	     {

		 LegendElement oneItem;
		 if (legendOrderReverse)
		 {
		     oneItem=(LegendElement)drawableItems.elementAt(drawableItems.size()-itemNumber-1);

		 }
		 else
		    oneItem=(LegendElement)drawableItems.elementAt(itemNumber);

		 if (svgG.getEnableSVG())
		     // if SVG
		 {
		     if (oneItem.svgXLink!=null)
		     {
			 svgG.setStartATagLink(oneItem.svgXLink);
		     }
		 }

		 int xCorner0;
		 int yCorner0;

		 xCorner0=x_start_line+t*skip_width;
		 yCorner0=y_location+s*skip_height-skip_height/2;

		 // An entry with a script also gets an invisible highlight rectangle the width of its
		 // column, tagged with its label for the SVG output.
		 if (svgG.getEnableSVG() && oneItem.userSVGScript!=null)
	     {

		 g2.setColor(Color.yellow);
		 RenderingHints rectHints =
		     new RenderingHints(SVGGraphics.SVG_PRIMITIVE_ID,oneItem.label+"_legend_highlight" );

		g2.setRenderingHints(rectHints);
		svgG.fillRectInvisible(xCorner0,yCorner0,
				       skip_width-2*shave, skip_height);
	     }

	     g2.setColor(Color.green);

	     if (oneItem.markerType==-1)
	     {
		g2.setColor(oneItem.color);

		g2.fillRect(x_start_line+shave+t*skip_width,
			    y_location+s*skip_height-skip_height/2+shave,
			    rect_width-2*shave,
			    skip_height-2*shave);

		g2.setColor(Color.black);

		g2.drawRect(x_start_line+shave+t*skip_width,
			    y_location+s*skip_height-skip_height/2+shave,
			    rect_width-2*shave,
			    skip_height-2*shave);
	     }
	     else
	     {
		// The stroke in use before the line and marker is restored after them.
		Stroke oldStroke=g2.getStroke();
		g2.setStroke(oneItem.lineStroke);
		g2.setColor(oneItem.color);
		// The line runs through the row's centre and the marker is drawn at the swatch's midpoint.
		int ymid=y_location+s*skip_height+shaveHalf;
		int xmid=x_start_line+shave+t*skip_width+rect_width/2-shave;

		g2.drawLine(x_start_line+shave+t*skip_width,ymid,
			    x_start_line+shave+t*skip_width+rect_width-2*shave,ymid);


		g2.setStroke(LM.getLineMarkerStroke(oneItem.markerType));

		g2.setColor(oneItem.markerColor);
		LM.drawMarker(g2, oneItem.markerType,
			      1d, xmid, ymid);
		g2.setStroke(oldStroke);

	     }

	     // The label starts after the swatch and right gap; its baseline is a third of a row below
	     // the row centre.
	     int x_start_label=x_end_line+getXRightOffset()+t*skip_width;
	     int y_start_label=y_location+s*skip_height+skip_height/3;

	     AttributedString attrStr =null;
	     String itemString=oneItem.label;
	     if (UseReducedStrings)
		 itemString=oneItem.labelReduced;

	     // With text attributes, the TextLayout takes its colour from those attributes, so
	     // labelColor and the foreground colour are not applied.
	     if (LDesc.getLegendTextAttributes()!=null)
	     {
		 attrStr = new AttributedString(itemString,LDesc.getLegendTextAttributes());
		 TextLayout layout = new TextLayout(attrStr.getIterator(),
						    g2.getFontRenderContext());
		 String s2=layout.toString();
		 if (svgG.getEnableSVG() && oneItem.userSVGScript!=null )
		 {

		     RenderingHints rectHints =
			 new RenderingHints(SVGGraphics.USER_SCRIPT,oneItem.userSVGScript );

		     g2.setRenderingHints(rectHints);
		 }

		 layout.draw (g2, x_start_label, y_start_label);
	     }
	     else
	     {
		 // A per-entry label colour takes priority over the legend foreground.
		 if (oneItem.labelColor!=null)
		     g2.setColor(oneItem.labelColor);
		 else
		     g2.setColor(LDesc.getLegendForeground());

		 if (svgG.getEnableSVG() && oneItem.userSVGScript!=null)
		 {

		     RenderingHints rectHints =
			 new RenderingHints(SVGGraphics.USER_SCRIPT,oneItem.userSVGScript );

		     g2.setRenderingHints(rectHints);
		 }

		 g2.drawString(itemString,
			       x_start_label,
			       y_start_label);
	     }

	     if (genImageMapCoords)
	     {
		 int legendItem;
		 // Coordinates are indexed by the entry's position in drawableItems, mirrored when the
		 // order is reversed, so each slot matches the entry drawn.
		 if (legendOrderReverse)
		     legendItem=drawableItems.size()-itemNumber-1;
		 else
		     legendItem=itemNumber;

		 xCorner0=x_start_line+t*skip_width;
		 int xCorner1=xCorner0+skip_width-2*shave;
		 yCorner0=y_location+s*skip_height-skip_height/2;
		 int yCorner1=yCorner0+skip_height;

		 LDesc.imageMapCoords[legendItem]=new int[4];
		 LDesc.imageMapCoords[legendItem][0]=xCorner0;
		 LDesc.imageMapCoords[legendItem][1]=yCorner0;
		 LDesc.imageMapCoords[legendItem][2]=xCorner1;
		 LDesc.imageMapCoords[legendItem][3]=yCorner1;

	     }

	     // Closes the link tag opened for this entry before the next one starts.
	     if (svgG.getEnableSVG())
		 {
		     if (oneItem.svgXLink!=null)
		     {
			 svgG.setEndATag();


		     }
		 }
	 }
	 }
      }

      // Closes the cb_legend group opened at the start.
      if (svgG.getEnableSVG())
	 svgG.endGroup();

   }

}
