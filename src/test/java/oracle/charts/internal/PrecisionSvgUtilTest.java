package oracle.charts.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import oracle.charts.svg.SVGXLinkArrayDesc;

import org.junit.Test;

/**
 * The rounding and ceiling rules the Y axis labels rest on, and the guard of the SVG links.
 */
public class PrecisionSvgUtilTest
{
    @Test
    public void roundNSig2RoundsToDecimalsNotSignificantDigits()
    {
        assertEquals(0.3, Precision.roundNSig2(0.1 + 0.2, 1), 0.0);
        assertEquals(125.5, Precision.roundNSig2(125.5, 1), 0.0);
    }

    @Test
    public void intCeilRoundsUpUnlessExact()
    {
        assertEquals(2, Precision.IntCeil(7, 5));
        assertEquals(4, Precision.IntCeil(7, 2));
        assertEquals(2, Precision.IntCeil(10, 5));
    }

    @Test
    public void isFractionOnlyForNonWholeValues()
    {
        assertTrue(Precision.isFraction(-2.5));
        assertFalse(Precision.isFraction(-3.0));
    }

    @Test
    public void writeHrefForIndexInsideArray()
    {
        SVGXLinkArrayDesc d = new SVGXLinkArrayDesc();
        d.setHRef(new String[] {"a.html", "b.html"});
        assertTrue(SvgUtil.writeHref(d, 1));
    }

    @Test
    public void noHrefOutsideArrayOrForMissingEntry()
    {
        SVGXLinkArrayDesc d = new SVGXLinkArrayDesc();
        d.setHRef(new String[] {"a.html", null});
        assertFalse(SvgUtil.writeHref(d, 2));
        assertFalse(SvgUtil.writeHref(d, -1));
        assertFalse(SvgUtil.writeHref(d, 1));
        assertFalse(SvgUtil.writeHref(null, 0));
    }
}
