package oracle.charts.axischart;
import java.awt.Graphics2D;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.NumAxisLabel;
import oracle.charts.axischart.internal.NumAxisRenderer;

public abstract class AxisCore extends Chart {
    AxisTitle AxisT = new AxisTitle();
    
    boolean DrawOutsideLegend = false; 
    
    ChartDescription Ch = new ChartDescription();
    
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
              sc.YAxis1.yl.numAxisD.getLabelLocation() == 0 ||
              sc.YAxis1.yl.numAxisD.getLabelLocation() == 2) {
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
              
                if (AxisT.titleDescY.getTitle() != "") {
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

               if((calculate == 0) || (calculate == 1))
                 max_ylabel = Ch.numXAxisNF.format(tempYmax);

               if ((calculate == 0) || (calculate == 2))
                 min_ylabel = Ch.numXAxisNF.format(tempYmin);

            } else { 

               // Without a formatter the value is truncated to int and then printed as a double,
               // so 1234.7 becomes "1234.0".
               if ((calculate == 0) || (calculate == 1))
                 max_ylabel = Double.toString(tempYmax.intValue());

               if ((calculate == 0) || (calculate == 2))
                 min_ylabel = Double.toString(tempYmin.intValue());
            }

            //  Calculate the max of the Ymax and Ymin labels of this subchart

            if((calculate == 0) || (calculate == 1)) {
              string_width_max_ylabel = yaxis.yl.fontmet.stringWidth(max_ylabel);

              if (max_string_width < string_width_max_ylabel)
                  max_string_width = string_width_max_ylabel;
            }

            if( (calculate == 0) || (calculate == 2) ) {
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
                L2.getLegendDesc().getLegendAlignment() == 3 ||
                L2.getLegendDesc().getLegendAlignment() == 10) {
            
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

             if (AxisT.titleDescY.getTitle() != ""){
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
                L2.getLegendDesc().getLegendAlignment() != 4){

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
              L2.getLegendDesc().getLegendAlignment() == 4) {

            Ch.border_bottom = myGetLegendHeight() + labelHeight;
          } 
        }

        //change border_bottom if there's an xaxistitle,
        //footnote or legend
        if (AxisT.titleDescX.getTitle() != "") {

          Ch.border_bottom += AxisT.XAxisTitleFontmet.getHeight();
          // The X title is offset by one label height below the axis.
          AxisT.yOffset = labelHeight;
        }

        // Runs after the title height is added, so the footnote adjustment builds on a border that
        // already includes the title.
        if (super.getFootnote().getText() != "") {

          if (DrawOutsideLegend &&
              L2.getLegendDesc().getLegendAlignment() == 4){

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
