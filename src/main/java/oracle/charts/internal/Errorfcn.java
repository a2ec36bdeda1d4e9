package oracle.charts.internal;

import oracle.charts.types.ChartException;

/**
 * Raises the chart errors. Callers pass the name of the failing function and the message text,
 * usually from MsgUtil.getMsg.
 */
public class Errorfcn
{
    /**
     * Always throws a ChartException whose message reads "fcn: msg".
     */
    public static void chartError(String fcn, String msg) throws ChartException
    {
        // A null fcn or msg appears as "null" in the message, by string concatenation.
        throw new ChartException(fcn + ": " + msg);
    }
}
