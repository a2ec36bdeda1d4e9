package oracle.charts.axischart;
import java.awt.Color;
import java.awt.Graphics2D;

import oracle.charts.Chart;
import oracle.charts.annotation.Annotation;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DropShadow;
import oracle.charts.axischart.internal.Effect3D;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.types.AnnotationDesc;

public abstract class AxisCore extends Chart
{
    
 
    private int  BarWidth = 10;   

    AnnotationDesc     AnnoDesc = new AnnotationDesc();

 
    DropShadow          DropShade = new DropShadow();
        
    SubChartDescription SubCh;
 
    ChartDescription    Ch = new ChartDescription();
    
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
       
        if (line.barStyle != 0) {
            DropShade.setShadowWidthThreshold(BarWidth);
        }
        
        if (line.barStyle == 2) {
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
          // height), so it can be compared with yval at line 190.
          pointLabelHeightWC = (line.fontmet.getAscent() * (sc.YAxis1.yAxisMet.y_coordinate_spread/ sc.Displayheight ));
         
        }

        if (test) System.out.println("numpoints "+line.num_points);

        Effect3D effect3DPos = new Effect3D();

        if (line.barStyle != 0)
           effect3DPos.deriveColors(line.color, line.barShadowColorDerived, 
                  line.barShadowColor);
            
         Effect3D effect3DNeg = new Effect3D();
         
         Color barColor = line.color;
         
         // The alternate color for negative values applies only when a single series is plotted.
         if (line.negativeColor && numBars == 1) {                        // single series only
             barColor = line.color2;
             if (line.barStyle != 0)
                effect3DNeg.deriveColors(line.color2, line.barShadowColorDerived, 
                      line.barShadowColor);
                   
         } else  {
             if (line.barStyle != 0)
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
                if (line.barStyle != 0)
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
                if (line.barStyle != 0)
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
                    if (line.barStyle == 2) {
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
                            if (line.negativeColor)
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
              case 0:
              case 1:
              case 4:
              case 5:
                  text = Double.toString(line.yval[i]);
                  b.setText(g2, text); 
                  // Values at or below the baseline flip the stem so the balloon hangs below the
                  // bar.
                  if ( line.yval_int[i] >= y_zero_int) {
                      stem = -stem;
                  }
                  // lineType 5 anchors at the caller's stackY instead of the point's own y. That
                  // is 0 when called from PlotBar.
                  if (line.lineType == 5) {
                      mouth_y = stackY; 
                  }
                  else {  
                      mouth_y = line.yval_int[i];
                  }
                  corner_y = mouth_y + stem;                  
                  break;
              case 7:
              case 8:                    
              case 9:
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
                  case 0:
                  case 1:
                  case 4:
                  case 5:
                      stem = -stem;
                      corner_y = line.yval_int[i]+stem;                  
                      break;
                  case 7:
                  case 8:                    
                  case 9:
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
      
      if (line.barStyle != 0)
         DropShade.setShadowWidthThreshold(BarWidth);
      
      if (line.barStyle == 2)      DropShade.effect3D = true;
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
          if (sbc.index_pos > 0) {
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
    
}
