package oracle.charts.axischart.internal;

import java.util.GregorianCalendar;

/**
 * A calendar in the default zone and locale, used to read dates as milliseconds through the
 * public getTimeInMillis().
 */
public class MillisecondsCalendar extends GregorianCalendar {
}
