package oracle.charts.axischart.internal;

import java.awt.Color;

/**
 * The colours of the top and side faces that DropShadow draws beside a bar.
 */
public final class Effect3D {
    public Color topFillColor;
    public Color topLineColor;
    public Color sideFillColor;
    public Color sideLineColor;

    /**
     * With derived set, the lit top face is the bar colour halfway to white and the shaded side
     * face a darker bar colour. Otherwise the side face takes shadowColor and the top face
     * shadowColor halfway to white. Each outline is a shade darker than its face.
     */
    public void deriveColors(Color barColor, boolean derived, Color shadowColor) {
        if (derived) {
            topFillColor = halfwayToWhite(barColor);
            sideFillColor = barColor.darker();
        } else {
            topFillColor = halfwayToWhite(shadowColor);
            sideFillColor = shadowColor;
        }
        // In both branches the outlines are derived from the faces, so they always follow the
        // chosen fill.
        topLineColor = topFillColor.darker();
        sideLineColor = sideFillColor.darker();
    }

    private static Color halfwayToWhite(Color c) {
        // Uses integer halving, and the result is opaque whatever the alpha of c: (0, 0, 160)
        // gives (127, 127, 207).
        return new Color((c.getRed() + 255) / 2, (c.getGreen() + 255) / 2, (c.getBlue() + 255) / 2);
    }
}
