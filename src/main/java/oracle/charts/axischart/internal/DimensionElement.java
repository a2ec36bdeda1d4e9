/*
 * Describes one calendar field used on a time axis: the Calendar field number, its label style and
 * the locale-specific strings used to label it. The full constructor moves the given calendar to
 * the initial date, reads the starting values of field and field2 into the modulus fields, then
 * picks month labels through setChoiceFieldLabels. setOneCharWeekDays can later replace
 * fieldLabels with weekday names sized to a pixel width, and setAmPm fills the AM/PM strings.
 */
package oracle.charts.axischart.internal;

import java.awt.FontMetrics;
import java.text.DateFormatSymbols;

import oracle.charts.types.LineDesc;

public final class DimensionElement
{
  public String name;

  public int field = 0;

  public int field2 = 0;

  public int label = 0;

  public int field_modulus = 0;

  public int field_modulus2 = 0;

  /**
   * Stays null when the label style matches no case in setChoiceFieldLabels and no setter has run.
   */
  public String[] fieldLabels = null; // Not all elements get choiceLabels

  int gridline = LineDesc.LINE_DASHED;

  boolean gridOn = true;

  public boolean labelOn = true;

  public int period = 1;

  int period_counter = 0;

  String[] ampmLabels;

  public int ampmIndex = 0;

  java.util.Locale chartLocale;

  public DimensionElement ()
  {
  }

  public java.lang.String getName ()
  {
    return name;
  }

  /**
   * Calls setTime on the caller's calendar, so C is left at initialDate. field2 is still 0 here,
   * so field_modulus2 reads Calendar field 0, which is ERA.
   */
  public DimensionElement (
    java.util.Locale chtLocale, String n, int f, int l, java.util.Calendar C,
    java.util.Date initialDate)
  {
    chartLocale = chtLocale;
    name = n;
    field = f;
    label = l;

    new DateFormatSymbols (chartLocale);

    C.setTime (initialDate);
    field_modulus = C.get (field);
    field_modulus2 = C.get (field2);

    setChoiceFieldLabels (); // Actually selects the labels here
  }

  /**
   * ampmLabels stays null until this runs; it holds the locale's AM/PM strings.
   */
  public void setAmPm ()
  {
    java.text.DateFormatSymbols dfs = new java.text.DateFormatSymbols (
      chartLocale);
    ampmLabels = dfs.getAmPmStrings ();
  }

  /**
   * Short month names are cut to their first character, e.g. "Jan" becomes "J". Entries of length
   * 0 or 1, such as an empty thirteenth month, are left as they are.
   */
  public void setOneCharMonths ()
  {
    java.text.DateFormatSymbols dfs = new java.text.DateFormatSymbols (
      chartLocale);
    fieldLabels = dfs.getShortMonths ();
    for (int j = 0; j < fieldLabels.length; j++)
    {
      if (fieldLabels[j].length () > 1)
      {
        fieldLabels[j] = fieldLabels[j].substring (0, 1);
      }
    }
  }

  /**
   * Picks the widest weekday style whose widest label fits availableWidth pixels: full names, then
   * short names, then short names cut to one character. There is no width check on the
   * one-character result.
   */
  public void setOneCharWeekDays (int availableWidth,
                                  FontMetrics fontmet)
  {
    java.text.DateFormatSymbols dfs = new java.text.DateFormatSymbols (
      chartLocale);
    int maxStringLength;
    String[] fieldLabelsTemp;
    String labelString;
    int currentStringLength;
    boolean longWeeksFit = false;
    boolean shortWeeksFit = false;
    int j;
    // First try for using full weekday names.
    longWeeksFit = true;
    maxStringLength = 0;
    fieldLabelsTemp = dfs.getWeekdays ();
    // Start at 1 here to skip over the first element in the weekdays array
    // which happens to be an empty string.
    for (j = 1; j < fieldLabelsTemp.length; j++)
    {
      labelString = fieldLabelsTemp[j];
      currentStringLength = fontmet.stringWidth (labelString);
      if (maxStringLength < currentStringLength)
      {
        maxStringLength = currentStringLength;
        if (maxStringLength > availableWidth)
        {
          longWeeksFit = false;
          break;
        }
      }
    }
    shortWeeksFit = true;
    if (longWeeksFit == false)
    {
      // Next try for using short weekday names.
      maxStringLength = 0;
      fieldLabelsTemp = dfs.getShortWeekdays ();
      for (j = 1; j < fieldLabelsTemp.length; j++)
      {
        labelString = fieldLabelsTemp[j];
        currentStringLength = fontmet.stringWidth (labelString);
        if (maxStringLength < currentStringLength)
        {
          maxStringLength = currentStringLength;
          if (maxStringLength > availableWidth)
          {
            shortWeeksFit = false;
            break;
          }
        }
      }
    }
    // When full names fit, this is the full-name array, still with its empty first entry, so the
    // array keeps the Calendar.DAY_OF_WEEK indexing that starts at 1.
    fieldLabels = fieldLabelsTemp;
    if ( (longWeeksFit == false) && (shortWeeksFit == false))
    {
      // Last we'll try the single character implementation to see if it
      // can all be squeezed in.
      for (j = 0; j < fieldLabels.length; j++)
      {
        if (fieldLabels[j].length () > 1)
        {
          fieldLabels[j] = fieldLabels[j].substring (0, 1);
        }
      }
    }
  }

  /**
   * A label style with no matching case leaves fieldLabels as it was. LABEL_DAYS gets
   * one-character month names, the same as LABEL_ONE_CHAR_MONTHS.
   */
  public void setChoiceFieldLabels ()
  {
    java.text.DateFormatSymbols dfs = new java.text.DateFormatSymbols (
      chartLocale);

    // Month label styles: one-character, full and short names.
    switch (label)
    {
      case XLabel.LABEL_DAYS:
      {
        setOneCharMonths ();
      }
      break;
      case XLabel.LABEL_MONTHS:
      {
        fieldLabels = dfs.getMonths ();
      }
      break;
      case XLabel.LABEL_ONE_CHAR_MONTHS:
      {
        setOneCharMonths ();
      }
      break;
      case XLabel.LABEL_SHORT_MONTHS:
      {
        fieldLabels = dfs.getShortMonths ();
      }
      break;
      default:
      {
        break;
      }
    }
  }
}
