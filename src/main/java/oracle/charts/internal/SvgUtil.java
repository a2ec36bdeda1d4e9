package oracle.charts.internal;

import oracle.charts.svg.SVGXLinkArrayDesc;

/**
 * Helpers for the SVG output of the charts.
 */
public class SvgUtil
{
    /**
     * Returns true if d holds a link for element i: d and its href array are set, i lies
     * inside the array and the entry is not null.
     */
    public static boolean writeHref(SVGXLinkArrayDesc d, int i)
    {
        // The checks run left to right, so the array is indexed only after the null and range
        // checks pass.
        return d != null && d.getHRef() != null
            && i >= 0 && i < d.getHRef().length
            && d.getHRef()[i] != null;
    }
}
