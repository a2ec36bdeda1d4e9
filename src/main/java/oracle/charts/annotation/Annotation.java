package oracle.charts.annotation;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Draws an annotation balloon: a one-line text box with a stem from the
 * point it annotates (the mouth) to the box. The box is placed by its
 * corner (xCorner, yCorner) and an orientation:
 * <ul>
 * <li>0: box to the left, the text ending at xCorner;</li>
 * <li>1: box to the right, the text starting at xCorner;</li>
 * <li>2: box centred on xCorner;</li>
 * <li>3: box left of xCorner, its right edge there;</li>
 * <li>4: box right of xCorner, its left edge there.</li>
 * </ul>
 * For 0 to 2 the box sits above yCorner when the corner is above the mouth,
 * and below it otherwise; for 3 and 4 its bottom edge is at yCorner.
 * setFont and getFMetrics must be called before the other methods.
 */
public class Annotation
{
    Font font;
    FontMetrics fm;

    int rectWidth = 0;
    int rectHeight = 0;

    // vertical space between the text and the box edge
    static final int V_PAD = 2;

    public void setFont(Font f)
    {
        font = f;
    }

    /**
     * Takes and keeps the metrics of the current font.
     */
    public FontMetrics getFMetrics(Graphics2D g2)
    {
        fm = g2.getFontMetrics(font);
        return fm;
    }

    /**
     * Returns the width of n padding characters; one of them is the inset of
     * the text inside the box.
     */
    public int getBStringWidth(int n)
    {
        // With a 'B' 8 pixels wide, getBStringWidth(1) is 8 and getBStringWidth(2) is 16.
        return fm.charWidth('B') * n;
    }

    /**
     * Lays out the box for text; getRectWidth and getRectHeight then give
     * its size.
     */
    public void setText(Graphics2D g2, String text)
    {
        // One pad on each side of the text: text 50 wide with a pad of 8 gives 66.
        rectWidth = fm.stringWidth(text) + 2 * getBStringWidth(1);
        rectHeight = boxHeight();
    }

    public int getRectWidth()
    {
        return rectWidth;
    }

    public int getRectHeight()
    {
        return rectHeight;
    }

    /**
     * Returns the top screen y of the box for text placed at the corner
     * (orientations 0 to 2).
     */
    public int getYMin(String text, int xMouth, int yMouth, int xCorner, int yCorner)
    {
        return top(boxHeight(), yMouth, yCorner);
    }

    /**
     * Returns the bottom screen y of the box for text placed at the corner
     * (orientations 0 to 2).
     */
    public int getYMax(String text, int xMouth, int yMouth, int xCorner, int yCorner)
    {
        return top(boxHeight(), yMouth, yCorner) + boxHeight();
    }

    /**
     * Same as getYMin; used for the popups.
     */
    public int getYMin2(String text, int xMouth, int yMouth, int xCorner, int yCorner)
    {
        return getYMin(text, xMouth, yMouth, xCorner, yCorner);
    }

    /**
     * Same as getYMax; used for the popups.
     */
    public int getYMax2(String text, int xMouth, int yMouth, int xCorner, int yCorner)
    {
        return getYMax(text, xMouth, yMouth, xCorner, yCorner);
    }

    /**
     * Draws the balloon: the box filled with bg, then the stem, the outline
     * and the text in fg.
     */
    public void drawballoon(Graphics2D g2, String text, int xMouth, int yMouth,
                            int xCorner, int yCorner, Color fg, Color bg,
                            short orientation)
    {
        setText(g2, text);
        int pad = getBStringWidth(1);

        int x0;
        switch (orientation)
        {
            case 0:
                // Puts the right end of the text at xCorner, since x0 + rectWidth - pad equals
                // xCorner.
                x0 = xCorner + pad - rectWidth;
                break;
            case 1:
                // The text starts at xCorner, so the box starts one pad to the left.
                x0 = xCorner - pad;
                break;
            case 3:
                x0 = xCorner - rectWidth;
                break;
            case 4:
                x0 = xCorner;
                break;
            // Orientation 2 and any unlisted value centre the box.
            default:
                x0 = xCorner - rectWidth / 2;
                break;
        }
        int y0;
        // For 3 and 4 the mouth plays no part in the vertical position.
        if (orientation == 3 || orientation == 4)
            y0 = yCorner - rectHeight;
        else
            y0 = top(rectHeight, yMouth, yCorner);

        // The stem meets the box at xCorner, on the edge or at the height nearest the mouth.
        int yStem = Math.max(y0, Math.min(yMouth, y0 + rectHeight));

        // The fill goes first so that it covers neither the stem nor the outline.
        g2.setColor(bg);
        g2.fillRect(x0, y0, rectWidth, rectHeight);
        g2.setColor(fg);
        g2.drawLine(xMouth, yMouth, xCorner, yStem);
        g2.drawRect(x0, y0, rectWidth, rectHeight);
        g2.setFont(font);
        // The baseline sits V_PAD plus one ascent below the box top.
        g2.drawString(text, x0 + pad, y0 + V_PAD + fm.getAscent());
    }

    private int boxHeight()
    {
        // A font height of 15 gives a box 19 high.
        return fm.getHeight() + 2 * V_PAD;
    }

    // The box hangs below a corner at or below the mouth and stands above it otherwise.
    private int top(int height, int yMouth, int yCorner)
    {
        // With the corner at 50 above a mouth at 100 and height 19, the box spans 31 to 50.
        if (yCorner < yMouth)
            return yCorner - height;
        return yCorner;
    }
}
