package oracle.charts.types;

import java.util.Calendar;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 * Describes a time axis.
 **/

public class TimeAxisDesc extends AxisDesc {

  /**
   * The three dimension fields start at -1, which equals DERIVED, meaning the level is not set.
   */
  int firstLevelField = DERIVED;
  int lastLevelField = DERIVED;
  int firstLevelFieldExtended = DERIVED;
  public static final int DERIVED = -1;
  public static final int SECOND = 0;
  public static final int MINUTE = 1;
  public static final int HOUR = 2;
  public static final int DAY = 3;
  public static final int MONTH = 4;
  public static final int YEAR = 5;

  boolean extendedLabels = false;
  public static final int ALIGN_AXIS_TOP = 0;
  public static final int ALIGN_AXIS_BOTTOM = 1;
  int axisAlignment = ALIGN_AXIS_BOTTOM;

  /**
   * Specifies if this axis will render labels aligned with the top or bottom of the axis.  If
   * ALIGN_AXIS_TOP is specified, labels will be aligned to appear above the axis line.
   * If ALIGN_AXIS_BOTTOM (the default) is specified, labels will be aligned to appear below the axis line.
   **/
  public void setAxisAlignment (int alignment) throws ChartException {
    switch (alignment) {
    case ALIGN_AXIS_TOP:
    case ALIGN_AXIS_BOTTOM:
      axisAlignment = alignment;
      break;
    default: 
      // The error passes "setMaxDimension()" as its context even though it is raised from
      // setAxisAlignment.
      Errorfcn.chartError("setMaxDimension()",MsgUtil.getMsg("CHT-606"));
      break;
    }
  }

  /**
   * sets the min dimension of the time axis - i.e. which of
   * year, month, day, hour or minutes is the finest granular dimension
   * that will be rendered on this axis. A value greater than a set
   * max dimension is ignored.
   **/
  public void setMinDimension(int timeDimension) throws ChartException{
    switch (timeDimension) {
      case SECOND:
      case MINUTE:
      case HOUR:
      case DAY:
      case MONTH:
      case YEAR:
        // Dimensions are ordered from SECOND (0) up to YEAR (5). With the max at DAY (3), a min of
        // MONTH (4) is skipped without any error.
        if(timeDimension > lastLevelField && lastLevelField != DERIVED){
          break;
        }
        firstLevelField = timeDimension;
        break;
      default: 
        Errorfcn.chartError("setMinDimension()",MsgUtil.getMsg("CHT-605"));
    }
  }

  /**
   * sets the max dimension of the time axis - i.e. which of
   * year, month, day, hour or minutes is the coarsest granular dimension
   * that will be rendered on this axis. A value smaller than a set
   * min dimension is ignored.
   **/
  public void setMaxDimension(int timeDimension) throws ChartException{
    switch (timeDimension) {
      case SECOND:
      case MINUTE:
      case HOUR:
      case DAY:
      case MONTH:
      case YEAR:
        // With the min at HOUR (2), a max of MINUTE (1) is skipped without any error. The check
        // passes while the min is still DERIVED.
        if(timeDimension < firstLevelField && firstLevelField != DERIVED){
          break;
        }
        lastLevelField = timeDimension;
        break;
      default: 
        Errorfcn.chartError("setMaxDimension()",MsgUtil.getMsg("CHT-605"));      
    }
  }

  /**
   * Set the Dimension for the extended label feature.
   * This must be <= max Dimension. For example if the
   * first extended dimension is DAY then only DAY and above
   * can be culled.
   **/
  public void setExtendedDimension(int timeDimension) throws ChartException{
    switch (timeDimension) {
      case SECOND:
      case MINUTE:
      case HOUR:
      case DAY:
      case MONTH:
      case YEAR:
        // The extended dimension is checked only against the max. It may be set below the min.
        if(timeDimension > lastLevelField && lastLevelField != DERIVED){
          break;
        }
        firstLevelFieldExtended = timeDimension;
        break;
      default: 
        // The error passes "setMinDimension()" as its context even though it is raised from
        // setExtendedDimension.
        Errorfcn.chartError("setMinDimension()",MsgUtil.getMsg("CHT-605"));
    }
  }

  /**
   * Specifies which field should be used for the specified
   * dimension. Only HOUR uses it, accepting 10 or 11.
   * Can be used for setting dimensions as AM-PM or 24 hour.
   * HOUR_FIELD is the default each new axis starts with.
   **/
  public static int HOUR_FIELD = Calendar.HOUR;
  int hourField = HOUR_FIELD;
  public void setField(int timeDimension, int field) throws ChartException{
    switch (timeDimension) {
      case SECOND:
      case MINUTE:
      case DAY:
      case MONTH:
      case YEAR:
        break;
      case HOUR:
        // Field values other than 10 and 11 are ignored, and the earlier value is kept.
        switch(field){
          case Calendar.HOUR:
          case Calendar.HOUR_OF_DAY:
            hourField = field;
            break;
          default:
            break;
        }
        break;
      default: 
        Errorfcn.chartError("setField()",MsgUtil.getMsg("CHT-605"));
        break;
    }
  }

  /**
   * Returns the field used for the specified dimension: the hour field for HOUR,
   * the dimension itself otherwise.
   **/
  public int getField(int timeDimension) throws ChartException{
    switch (timeDimension) {
      case SECOND:
      case MINUTE:
      case DAY:
      case MONTH:
      case YEAR:
        // For dimensions other than HOUR, the dimension constant itself is returned, not a field
        // number.
        return timeDimension;
      case HOUR:
        return hourField;
      default: 
        Errorfcn.chartError("getField()",MsgUtil.getMsg("CHT-605"));
        // Reached only if chartError returns without throwing.
        return -1;
    }
  }

  boolean dayOfWeek = false;
  /**
   * If true labels can be rendered day of the week instead of the date.
   * Eg Mon Tues instead of 1 2. It does not guarantee that this will happen,
   * just that labeling engine will consider this style.
   **/
  public void setDayOfWeek(boolean enableDayOfWeek){
    dayOfWeek = enableDayOfWeek;
  }
  /**
   * returns the AxisAlignment for the current Time axis
   **/
  public int getAxisAlignment () { return axisAlignment; }

  /**
   * returns the min Dimension for the current Time axis
   **/
  public int getMinDimension() { return firstLevelField; }

  /**
   * returns the extended Dimension for the current Time axis
   **/
  public int getExtendedDimension() { return firstLevelFieldExtended; }

  /**
   * returns the max Dimension for the current Time axis
   **/
  public int getMaxDimension() { return lastLevelField; }
  
  /**
   * -1 means no minimum has been set.
   */
  int numLabelingLines = -1;

  /**
   * Specifies the minimum #of labeling lines this axis should have.
   * Values outside 0 to 5 are ignored.
   **/
  public void setMinLabelingLines(int numLabelingLines){
    // Accepts 0 through 5. Any other value keeps the earlier setting.
    if(numLabelingLines<6 && numLabelingLines > -1)
      this.numLabelingLines = numLabelingLines;
  }
  /**
   * Returns the minimum #of labeling lines this axis should have
   **/
  public int getMinLabelingLines(){
    return numLabelingLines;
  }
  public boolean getDayOfWeek(){ return dayOfWeek; }

  /**
   * Neither read nor written in this class.
   */
  boolean alignLabelsPoint = false;

  public static final int LABEL_ALIGNMENT_DEFAULT = 0;
  public static final int LABEL_ALIGNMENT_FORCE_TO_POINT = 1;
  int labelAlignment = LABEL_ALIGNMENT_DEFAULT;

  /**
   * Enables alignment of labels on an axis to the points they represent.
   * By default, the labels can plot anywhere in the axis and
   * not where the points are located. This could lead to the 
   * labels not being correctly aligned with their
   * corresponding points especially with date fields not as same as the
   * date ticks. Eg categories are ( 2 days)and labels are (2 months)
   **/
  public void setLabelAlignment(int alignment){
    switch(alignment){
      case LABEL_ALIGNMENT_DEFAULT:
      case LABEL_ALIGNMENT_FORCE_TO_POINT:
        labelAlignment = alignment;
        break;
      default:
        // Unknown alignments are ignored, and the current value is kept.
        break;
    }
  }
  /**
   * Returns the label alignment style
   **/
  public int getLabelAlignment(){
    return labelAlignment;
  }

}
