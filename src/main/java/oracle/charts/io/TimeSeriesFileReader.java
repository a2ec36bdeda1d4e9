package oracle.charts.io;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import oracle.charts.internal.Errorfcn;
import oracle.charts.types.ChartException;

/**
 *  Reader for time series files.  This is a simple utility for reading
 *  two-column files of the form:
 *  <pre>
 *              &lt;date&gt; &lt;number&gt;
 *              &lt;date&gt; &lt;number&gt;
 *              &lt;date&gt; &lt;number&gt;
 *              ...
 *  </pre>
 *  or multi-column files of the form:
 *  <pre>
 *		&lt;date&gt; &lt;number&gt; ... &lt;number&gt;
 *		&lt;date&gt; &lt;number&gt; ... &lt;number&gt;
 *		&lt;date&gt; &lt;number&gt; ... &lt;number&gt;
 *		...
 *  </pre>
 *  (Each file contains an arbitrary number of lines). <p>
 *
 *  Dates are parsed with the default locale's date formats (short,
 *  medium, long and full); the first format that matches is used
 *  throughout the file.
 *
 *  For multi-column files, the resulting observation array consists of
 *  a column for each series (for example, obsArray2[0][] is a time series
 *  for the first series, and obsArray2[1][] is a time series for the second
 *  series, etc.)<p>
 *
 *  getDates() is invoked after readFile() to extract an array of dates, and
 *  getObservations() is called to extract the number array (in the case
 *  of a single series) and getObservations(int series) is called to extract
 *  a particular series (for multi-column series).
 *
 *  Text that is neither a date nor a number is skipped.<p>
 */
public class TimeSeriesFileReader
{
    Date[]	dateArray;
    double[]	obsArray;

    /**
     * Dates and rows of the last read. Cleared at the start of each read.
     */
    Vector	vDates = new Vector();
    Vector	vObs   = new Vector();


    public static final int DERIVED = -1;  // invalid numerical code


    /**
     *  Open the file and read the contents (which
     *  should be accessed via the getDates() and getObservations() methods).
     *
     *  @see #getDates()
     *  @see #getObservations()
     *  @throws ChartException
     */

    public void readFile(String fileName) throws ChartException
    {
	StringBuffer sbuf = new StringBuffer();
			    
        try (BufferedReader rd = new BufferedReader(new FileReader(fileName))) {
            // Lines are rejoined with "\n" whatever the file's own line ends are, which the '\n'
            // searches below rely on. A read failure closes the file and raises a chart error.
            String line;
            
	    // read the entire file into a buffer
            while((line = rd.readLine()) != null) {
		sbuf.append(line);
		sbuf.append("\n");
            }
		
        } catch(Exception e) {
	    Errorfcn.chartError("readFile()", e.toString());
        }

	// parse the array buffer and process
	convert(new String(sbuf));

    }


    /**
     * Read data from an InputStream.  See the class description.
     *
     * @see TimeSeriesFileReader
     */ 
    public void read(InputStream stream) throws ChartException
    {
	ByteArrayOutputStream bout = new ByteArrayOutputStream();

	try {
	    byte array[] = new byte[1];
	    // With a one-byte array each call returns 1, or -1 at end of stream, so every byte is
	    // copied.
	    for(int count; (count = stream.read(array)) > 0; ) {
		bout.write(array);
	    }
	} catch(Exception e) {
	    Errorfcn.chartError("read()", e.toString());
	}

	// parse the array buffer and process
	convert(bout.toString());
    }


    /**
     * When Econonmic data mode is in effect, we expect to see data
     * of the form:<p>
     * <pre>
     *     date    observations
     * </pre>
     *
     * for example, as follows:<p>
     *
     * <pre>
     *		date,	M3,	FFTB,	FCM,	FFUS
     *		1977.01,	5.275384642,	5.117835954,	5.153686221,	4.6
     *		1977.02,	5.177456966,	4.821376981,	5.319659851,	4.85
     *		1977.03,	5.041211791,	4.690487561,	4.992904543,	4.574
     *		1977.04,	5.212566979,	4.994129547,	5.161769997,	5.1574
     * </pre>
     *
     */
    boolean	ParseEconomic = false;

    private void setParseModeEconomic() throws ChartException
    {
	ParseEconomic = true;
    }


    /**
     * Retreive Array of Dates (after invoking convert())
     */ 
    public Date[] getDates()
    {
	Date[] ud = new Date[vDates.size()];
	for (int i = 0; i < vDates.size(); i++) {
            ud[i] = (Date) vDates.elementAt(i);
	}
	return ud;
    }

 
    /**
     * Retreive Array of Numbers (after invoking convert())
     */ 
    public double[] getObservations()
    {
	// Call only after a successful read; before that obsArray2 is null. One-column data is held in
	// obsArray instead.
	if (ObservationCount == 1) {
	    return obsArray;
	}
	return obsArray2[0];
    }


    /**
     * Retreive an Array of Numbers for a particular series
     *
     * @param seriesIndex - 0 - based index into array of series
     */ 
    public double[] getObservations(int seriesIndex) throws ChartException
    {
	if (seriesIndex >= ObservationCount) {
	    Errorfcn.chartError("getObservations()", "Series index out of bounds");
	}

	if (ObservationCount == 1) {
	    return obsArray;
	}
	return obsArray2[seriesIndex];
    }


    /**
     * Retreive the number of observations per date (after invoking convert())
     */ 
    public int getObservationCount()
    {
	return ObservationCount;
    }


    /**
     * Replaced by the format getDateStyle picks. It is static, so every instance shares it, as
     * they share the formats below. getDateStyle makes those non-lenient on each call.
     */
    static DateFormat	dateForm = DateFormat.getDateInstance(DateFormat.SHORT);
    static DateFormat[] dateFormArray = {DateFormat.getDateInstance(DateFormat.SHORT),
					DateFormat.getDateInstance(DateFormat.MEDIUM),
					DateFormat.getDateInstance(DateFormat.LONG),
					DateFormat.getDateInstance(DateFormat.FULL)
				   };
    /**
     * One cursor shared by all parse steps. Each step leaves it at 0, or where the next step
     * expects to begin.
     */
    ParsePosition   parsePos = new ParsePosition(0);
    /**
     * Follows the default locale, so the file's decimal and grouping separators must match it.
     */
    NumberFormat    numForm  = NumberFormat.getInstance();
    
    int	    FirstDateParseIndex      = 0;
    int     AfterFirstDateParseIndex = 0;



    double[][]  obsArray2;

    /**
     * Scans forward one character at a time, trying SHORT, MEDIUM, LONG, then FULL at each
     * position; the first style that matches is kept for the whole file. A failed parse leaves the
     * index unchanged, so the loop advances it itself. On success this records where the first
     * date begins and ends; otherwise it rewinds and returns null.
     */
    private DateFormat getDateStyle(String str)
    {	
	int beginParseIndex = 0;
	int endParseIndex   = 0;
	Date   d = null;
	Number num = null;

	// set to strict parsing
	for (int i = 0; i < dateFormArray.length; i++) {
	    dateFormArray[i].setLenient(false);
	}

	boolean foundDate = false;
	int i = 0;

	while (parsePos.getIndex() < str.length() && !foundDate) {
	    
	    beginParseIndex = parsePos.getIndex();

	    for (i = 0; i < dateFormArray.length; i++) {
		d = dateFormArray[i].parse(str, parsePos);
		if (d != null) {
		    foundDate = true;
		    break;
		}
	    }
		
	    endParseIndex = parsePos.getIndex();
	    // After a successful parse this skips the one separator character that follows the token.
	    // After a failure it steps past one character of unrecognised text.
	    parsePos.setIndex(endParseIndex+1);  // advance by 1 for next iteration
	}
	    
	if (foundDate) {
	    FirstDateParseIndex      = beginParseIndex;
	    AfterFirstDateParseIndex = endParseIndex;
	    return (dateFormArray[i]);
	}
	
	parsePos.setIndex(0);  // return to start;
	return (null);
    }


    /**
     * Search buffer for first occurrence of a number
     * (assumed to be the first field in the file).  If
     * found, set the date parsing markers:
     * FirstDateParseIndex	     - index of the newline before the number.
     * AfterFirstDateParseIndex  - end index of number.
     * Otherwise the parse position returns to the start.
     */ 
    private void getFirstNumber(String str)
    {
	System.out.println("getFirstNumber()");

	int	beginParseIndex = 0;
	int	endParseIndex   = 0;
	Number	num = null;
	boolean found = false;

	while (parsePos.getIndex() < str.length() && !found) {
	    
	    beginParseIndex = parsePos.getIndex();

	    num = numForm.parse(str, parsePos);
	    if (num != null) {
		found = true;
		System.out.println("found number at "+beginParseIndex);
	    }

	    endParseIndex = parsePos.getIndex();
	    parsePos.setIndex(endParseIndex+1);  // advance by 1 for next iteration
	}
	    
	if (found) {

	    // Searching back from the number's end finds the newline that opens its row, or -1 on the
	    // first line.
	    int lastNewline = str.lastIndexOf('\n', endParseIndex);
	    System.out.println("prev newline at at "+lastNewline);
	    System.out.println(" start/end "+beginParseIndex+" "+endParseIndex);

	    String econDate = str.substring(beginParseIndex, endParseIndex);
	    System.out.println("date string "+econDate);

	    DateFormat	f1 = new SimpleDateFormat("yyyy.mm");
	    try {
		Date d1 = f1.parse(econDate);
		System.out.println("date  "+d1);
	    } catch (ParseException e) {
		e.printStackTrace();
	    }

	    FirstDateParseIndex      = lastNewline;
	    AfterFirstDateParseIndex = endParseIndex;
	}
	else {
	    parsePos.setIndex(0);  // return to start;
	}

    }  // getFirstNumber



    /**
     * Counts the numbers between the first date and the next date, which are the columns of the
     * first row. Where 1/2/03 is a short date, "1/2/03 5 6\n1/3/03 7 8" gives 2. With only one
     * date, every number in the file is counted.
     */
    private int getObservationCount(String str) throws ChartException 
    {	
	int beginParseIndex = 0;
	int endParseIndex   = 0;
	Date   d = null;
	Number num = null;

	// get the first date, which will allow us to determine
	// if we are using a multi-column file or not

	if (ParseEconomic) {
	    getFirstNumber(str);
	}
	else {
	    dateForm = getDateStyle(str);
	}
	// In date mode, null means no position in the text parsed as a date, which includes an empty
	// buffer.
	if (dateForm == null) {
	    Errorfcn.chartError("readFile()", "File does not contain any dates");
	}

	// getDateStyle leaves the cursor one past the date, so this moves it back to the date's end.
	parsePos.setIndex(AfterFirstDateParseIndex);  // position after the first date
	int observationCount = 0;

	if (ParseEconomic) {

	    int nextNewline = str.lastIndexOf('\n', endParseIndex);

	    while (parsePos.getIndex() < nextNewline) {
	    
		beginParseIndex = parsePos.getIndex();

		num = numForm.parse(str, parsePos);
		if (num != null) {
		    observationCount++;
		}

		endParseIndex = parsePos.getIndex();
		parsePos.setIndex(endParseIndex+1);  // advance by 1 for next iteration
	    }
	}
	else {
	    while (parsePos.getIndex() < str.length()) {
	    
		beginParseIndex = parsePos.getIndex();

		// the next date ends the first row
		d = dateForm.parse(str, parsePos);
		if (d != null) {
		    return (observationCount);
		}

		num = numForm.parse(str, parsePos);
		if (num != null) {
		    observationCount++;
		}

		endParseIndex = parsePos.getIndex();
		parsePos.setIndex(endParseIndex+1);  // advance by 1 for next iteration
	    }
	}

	parsePos.setIndex(0);  // start from beginning
	return (observationCount);
    }

    int ObservationCount = 0;

    private void convert(String str) throws ChartException 
    {	
	vDates.removeAllElements();
	vObs.removeAllElements();
	parsePos.setIndex(0);
	Date   d = null;
	Number num = null;

	// get observation count and first date
	//
	ObservationCount = getObservationCount(str);
	// Zero means the first date is followed by another date, or by no number at all.
	if (ObservationCount <= 0) {
	    Errorfcn.chartError("readFile()", "File contains missing observations");
	    return;
	}

	// Skips any heading text before the first date.
	parsePos.setIndex(FirstDateParseIndex);  // position to first date

	double[]    doubleArray = null;

	// Text that is not a date in the chosen format is skipped one character at a time until a date
	// begins.
	while (parsePos.getIndex() < str.length()) {
	    
	    // expect a date as the next field
	    //
	    d = dateForm.parse(str, parsePos);
	    if (d != null) {
		vDates.addElement(d);

		int endParseIndex = parsePos.getIndex();
		parsePos.setIndex(endParseIndex+1);  // advance by 1 for next iteration
	    
		// get observation count numbers
		//
		
		int currentObsCount = 0;
		
		// Each row needs a fresh array, because vObs keeps a reference to each one; reusing a
		// single array would make every row show the last values.
		if (ObservationCount > 1) {
		    doubleArray = new double[ObservationCount];
		}

		// A row's numbers may run across line breaks. Exactly ObservationCount numbers are taken
		// after each date.
		while (currentObsCount < ObservationCount && 
		       parsePos.getIndex() < str.length()) {

		    // a date where a number is expected - tried first, as a date's digits parse as a number
		    d = dateForm.parse(str, new ParsePosition(parsePos.getIndex()));
		    if (d != null) {
			Errorfcn.chartError("readFile()", "File contains unexpected date");
		    }

		    num = numForm.parse(str, parsePos);


		    if (num != null) {

			// add the double value of the number to our array

			if (ObservationCount == 1) {
			    vObs.addElement(num);  
			} 
			else {
			    doubleArray[currentObsCount] = num.doubleValue();
			}

			currentObsCount++;

		    }

		    endParseIndex = parsePos.getIndex();
		    parsePos.setIndex(endParseIndex+1);  // advance by 1 for next iteration
		}

		if (currentObsCount != ObservationCount) {
		    Errorfcn.chartError("readFile()", "File contains missing observations");
		}

		if (ObservationCount > 1) {
		    vObs.addElement(doubleArray);	// add the series
		}
	    }
	    else {
		int endParseIndex = parsePos.getIndex();
		parsePos.setIndex(endParseIndex+1);  // advance by 1 for next iteration
	    }
	}

	parsePos.setIndex(0);  // return to start;

	// Turns rows into one array per column: rows (5, 6) and (7, 8) give obsArray2[0] = {5, 7} and
	// obsArray2[1] = {6, 8}.
	if (ObservationCount > 1) {
	    obsArray2 = new double[ObservationCount][];
	    for (int j = 0; j < ObservationCount; j++) {
		obsArray2[j] = new double[vDates.size()];
	    }

	    for (int i = 0; i < vDates.size(); i++) {
		doubleArray = (double[]) vObs.elementAt(i);
		for (int j = 0; j < ObservationCount; j++) {
		    obsArray2[j][i] = doubleArray[j];
		}
	    }
	}
	else if (ObservationCount == 1) {
	    // One-column files keep Number objects in vObs rather than arrays.
	    obsArray    = new double[vDates.size()];
	    for (int i = 0; i < vDates.size(); i++) {
		num = (Number) vObs.elementAt(i);
		obsArray[i] = num.doubleValue();
	    }
	}
    }

}
