/*
 * Sizes and draws chart point markers centred on a pixel (filled circles, diamonds and squares, or
 * stroked plus and X shapes) and builds solid or dashed line strokes. Marker sizes come from three
 * lengths fixed when the instance is built, so drawMarker needs no other setup. Plus and X shapes
 * are drawn with the Graphics2D's current stroke, which getLineMarkerStroke can supply.
 */
package oracle.charts.internal;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import oracle.charts.types.MarkerDesc;

public class LineMarker
{
    private static final int LINE_SOLID    = 1;
    private static final int LINE_DASHED   = 2;
    private static final int LINE_DASHED2  = 3;

    BasicStroke LineStroke          = new BasicStroke(2.5f,
                                                      BasicStroke.CAP_BUTT,
                                                      BasicStroke.JOIN_MITER);
    BasicStroke DefaultStroke       = new BasicStroke(1.0f,
                                                      BasicStroke.CAP_BUTT,
                                                      BasicStroke.JOIN_MITER);
    BasicStroke LineMarkerStroke    = new BasicStroke(1.5f,
                                                      BasicStroke.CAP_BUTT,
                                                      BasicStroke.JOIN_MITER);

    /**
    * Constructor with specified stroke
    */
    public LineMarker(BasicStroke lineStroke)
    {
        // Field initializers, including LineDeltaD below, run before this body, so marker sizes
        // still derive from the default 2.5 width.
        LineStroke = lineStroke;
    }
    

    public LineMarker()
    {
    }

    /**
    * Returns a measure of line width.  Currently,
    * returns an integer representation of LineDeltaD
    */
    public int getLineDelta()
    {
        // With the default stroke LineDeltaD is 7.25, so this returns 7.
        return ((int) Math.round(LineDeltaD));
    }
    /**
     * Styles 1, 2 and 3 give solid, dashed and long-dashed strokes whose dashes scale with the
     * width: width 2 gives 2 on, 1 off for style 2 and 4 on, 2 off for style 3. Any other style
     * falls back to solid, and each call builds a new stroke.
     */
    public BasicStroke getLineStroke(int lineStyle, float lineWidth)
    {
        switch (lineStyle) {
        case LINE_SOLID:
            return (new BasicStroke(lineWidth,
                                    BasicStroke.CAP_BUTT,
                                    BasicStroke.JOIN_MITER));
        case LINE_DASHED:
            return (new BasicStroke(lineWidth,
                                    BasicStroke.CAP_BUTT,
                                    BasicStroke.JOIN_MITER,
                                    1.0f,
                                    new float[] {lineWidth, lineWidth/2},
                                    0.0f));
        case LINE_DASHED2:
            return (new BasicStroke(lineWidth,
                                    BasicStroke.CAP_BUTT,
                                    BasicStroke.JOIN_MITER,
                                    1.0f,
                                    new float[] {lineWidth*2, lineWidth},
                                    0.0f));
        default:
            return (new BasicStroke(lineWidth,
                                    BasicStroke.CAP_BUTT,
                                    BasicStroke.JOIN_MITER));
        }
   }

    
    /**
     * Base marker length, (5 × 2.5) / 2 + 1 = 7.25 with the default stroke. It is computed once at
     * construction, so later changes to LineStroke or QuarterPie leave it and the two lengths
     * below unchanged.
     */
    final double LineDeltaD = (5 * LineStroke.getLineWidth())/2 + 1.0f;
    double QuarterPie = 0.7854;
    /**
     * Square and X length: 7.25 × sqrt(0.7854) ≈ 6.43.
     */
    final double LineDeltaSquareD = Math.sqrt(LineDeltaD * LineDeltaD *
                                              QuarterPie);
    /**
     * Diamond length: 7.25 × sqrt(0.7854 × 1.7) ≈ 8.38, the span between opposite vertices.
     */
    final double LineDeltaDiamondD = Math.sqrt(LineDeltaD * LineDeltaD *
                                               QuarterPie * 1.7);

    public BasicStroke getLineStroke()
    {
        return (LineStroke);
    }

    /**
     * Plus and X are drawn as lines and get the 1.5 width; every other type gets the 1.0 stroke.
     */
    public BasicStroke getLineMarkerStroke(int markerType)
    {
        switch (markerType) {
        case MarkerDesc.MARKER_PLUS:     // plus marker
        case MarkerDesc.MARKER_X:     // x marker
            return (LineMarkerStroke);
        default:
            return (DefaultStroke);
        }
    }
    
    /**
     * Marker types not listed in the switch draw nothing. Every size scales linearly with
     * markerScaleFactor; the worked sizes below use a factor of 1.
     */
    public void drawMarker(Graphics2D g2, int markerType,
                           double markerScaleFactor, int x, int y)
    {
        switch (markerType) {
            case MarkerDesc.MARKER_CIRCLE:     // circle
            {
                // radiusD 7.25 gives radius 7 and radiusHalf round(3.625) = 4; radius is used as
                // both width and height, so the circle spans x-4 to x+3.
                double radiusD = LineDeltaD  * markerScaleFactor;
                int radius = (int) Math.round(radiusD);
                int radiusHalf = (int) Math.round(radiusD/2);
                int originX = x - radiusHalf;
                int originY = y - radiusHalf;
                Ellipse2D.Double e = new Ellipse2D.Double(originX, originY, 
                         radius, radius);
                g2.fill(e);
            }
            break;
            case MarkerDesc.MARKER_DIAMOND:     // diamond
            {
                int[] diamond_x = new int[4];
                int[] diamond_y = new int[4];
                
                double widthD =
                       LineDeltaDiamondD * markerScaleFactor;
                // round(8.38 / 2) = 4, so the vertices (top, left, bottom, right) sit 4 pixels
                // from the centre.
                int widthHalf = (int) Math.round(widthD/2);
                
                diamond_x[0] = x;
                diamond_y[0] = y - widthHalf;
                
                diamond_x[1] = x - widthHalf;
                diamond_y[1] = y;
                
                diamond_x[2] = x;
                diamond_y[2] = y + widthHalf;
                
                diamond_x[3] = x + widthHalf;
                diamond_y[3] = y;
                
                g2.fillPolygon(diamond_x, diamond_y, 4);
            }
                break;
            
            case MarkerDesc.MARKER_SQUARE:     // square
            {
                double widthD =
                   LineDeltaSquareD * markerScaleFactor;
                // width round(6.43) = 6 and widthHalf round(3.21) = 3, so the square spans x-3 to
                // x+3.
                int width = (int) Math.round(widthD);
                int widthHalf = (int) Math.round(widthD/2);
                int originX = x - widthHalf;
                int originY = y - widthHalf;
                g2.fillRect(originX, originY, width, width);
            }
                break;
            
            case MarkerDesc.MARKER_PLUS:     // plus
            {
                double widthD = LineDeltaD * markerScaleFactor;
                // round(3.625) = 4, so each arm reaches 4 pixels from the centre.
                int widthHalf = (int) Math.round(widthD/2);
                int originX = x - widthHalf;
                int originY = y - widthHalf;
                g2.drawLine(x, y - widthHalf, (x), y + widthHalf);
                g2.drawLine(x - widthHalf, y, (x + widthHalf), y);
            }
                break;
                
            case MarkerDesc.MARKER_X:     // x
            {
                // Uses the square length, so the diagonals reach 3 pixels each way from the
                // centre, the same extent as the square.
                double widthD =
                       LineDeltaSquareD * markerScaleFactor;
                int widthHalf = (int) Math.round(widthD/2);
                int minX = x - widthHalf;
                int minY = y - widthHalf;
                int maxX = x + widthHalf;
                int maxY = y + widthHalf;
                g2.drawLine(minX, minY, maxX, maxY);
                g2.drawLine(minX, maxY, maxX, minY);
            }
                break;
                
        } // end of switch
        
    }
}
