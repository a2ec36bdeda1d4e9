package oracle.charts.axischart.internal;

import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.AttributedString;

import oracle.charts.types.StringAxisDesc;

/**
 * Static helpers that measure string axis labels, with or without text attributes.
 */
public final class LabelUtil {
    /**
     * Without text attributes the width comes from the font metrics, otherwise from the advance
     * of a TextLayout of the attributed label.
     */
    public static int getStringLabelWidth(String s, StringAxisDesc sd,
                                          FontRenderContext frc, FontMetrics fm) {
        if (sd.getTextAttributes() == null)
            return fm.stringWidth(s);
        // Attributes are set here, so the attributed string below is never null.
        TextLayout layout = new TextLayout(getStringLabelAttributedString(s, sd).getIterator(), frc);
        // The float advance is rounded, so 41.6 becomes 42.
        return Math.round(layout.getAdvance());
    }

    /**
     * With text attributes the height is ascent plus descent of a TextLayout, as in
     * Legend2.getLegendLabelHeight, instead of the font line height.
     */
    public static int getStringLabelHeight(String s, StringAxisDesc sd,
                                           FontRenderContext frc, FontMetrics fm) {
        if (sd.getTextAttributes() == null)
            return fm.getHeight();
        TextLayout layout = new TextLayout(getStringLabelAttributedString(s, sd).getIterator(), frc);
        // Ascent plus descent leaves out the leading that fm.getHeight includes.
        return Math.round(layout.getAscent() + layout.getDescent());
    }

    /**
     * Null when no text attributes are set; callers then use the font and colour instead.
     */
    public static AttributedString getStringLabelAttributedString(String s, StringAxisDesc sd) {
        if (sd.getTextAttributes() == null)
            return null;
        // The attributes cover the whole label. An empty label with nonempty attributes makes
        // AttributedString throw IllegalArgumentException.
        return new AttributedString(s, sd.getTextAttributes());
    }
}
