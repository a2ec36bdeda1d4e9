package oracle.charts.internal;

/**
 * Integer ceiling division and decimal rounding for the axis and legend layout.
 */
public class Precision
{
    /**
     * Returns a / b rounded up, e.g. IntCeil(7, 5) = 2 and IntCeil(10, 5) = 2.
     */
    public static int IntCeil(int a, int b)
    {
        // Negating before and after floorDiv rounds up: -floorDiv(-7, 5) = -(-2) = 2. A b of 0
        // throws ArithmeticException.
        return -Math.floorDiv(-a, b);
    }

    /**
     * Returns true if d has a non-zero fractional part (2.5 yes, 3.0 no).
     */
    public static boolean isFraction(double d)
    {
        // NaN gives true, since NaN never equals itself.
        return Math.floor(d) != d;
    }

    /**
     * Returns x rounded half up to n digits after the decimal point (not to n significant
     * digits), so 0.1 + 0.2 with n = 1 gives 0.3.
     */
    public static double roundNSig2(double x, int n)
    {
        double factor = Math.pow(10, n);
        // Halves go toward positive infinity, so -2.5 with n = 0 gives -2.
        return Math.floor(x * factor + 0.5) / factor;
    }
}
