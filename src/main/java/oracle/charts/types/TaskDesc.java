package oracle.charts.types;

import java.awt.Color;
import java.util.Date;
import java.util.Vector;

/**
 * States a task.
 **/

public class TaskDesc extends TaskBase {
  /** Indicates a normal task. **/
  public static final int NORMAL_TASK = 0;
  /** Indicates a milestone. **/
  public static final int MILESTONE = 1;
  /** Indicates a task group. **/
  public static final int TASK_GROUP = 2;

  /**
   * Null until a constructor or setLabel supplies one; toString then omits the label part.
   */
  String label;
  int style = NORMAL_TASK;
  float completion = (float)0.;
  /**
   * Initialized from a static field declared below it; this works because static fields are set
   * when the class loads, before any instance exists.
   */
  Color color = defaultTaskBackgroundColor;
  Color labelColor = Color.black;
  public static final Color defaultTaskBackgroundColor = new Color (230, 230, 230);

  /**
   * creates a TaskDesc with no ID or dates.
   * these can be defined later with the appropriate methods
   **/
  public TaskDesc () { label = null; }

  /**
   * creates a task with an ID, a label and dates
   **/
  public TaskDesc (long id, String label, Date startDate, Date endDate) {
    super(id, startDate, endDate);
    this.label = label;
  }

  /**
   * set the label for the task.
   **/
  public void setLabel (String label) { this.label = label; }

  /**
   * set background color for the task.
   **/
  public void setBackground (Color c) { color = c; }

  /**
   * set color of label text.
   **/
  public void setLabelColor (Color c) { labelColor = c; }

  /**
   * set the completion fraction of this task.  The number value must be between 0 and 1, with 0 indicating a task
   * has not started yet, 1 indicating that the task has been completed, and some value in between
   * indicating how much of the task has been completed.
   **/
  public void setCompletion (float completionFraction) {
    // Both ends are inclusive, so 0 and 1 are accepted. A NaN value fails both comparisons and is
    // stored without an exception.
    if (completionFraction < 0 || completionFraction > 1)
      throw new IllegalArgumentException ("Illegal completion completionFractionage");
    completion = completionFraction;
  }

  /**
   * set the style of this task.  The value can be one of the values defined in this class.
   **/
  public void setTaskStyle (int style) {
    switch (style) {
    case NORMAL_TASK:
    case MILESTONE:
    case TASK_GROUP:
      this.style=style;
      // Changing the style resets any background set earlier through setBackground, so call
      // setBackground after setTaskStyle to keep a custom color.
      if(NORMAL_TASK == style) {
        color = defaultTaskBackgroundColor;
      }else {
        color = Color.black;
      }
      break;
    // On an unknown style the exception leaves both style and color unchanged.
    default: throw new IllegalArgumentException ("Illegal TaskDesc style");
    }
  }

  /**
   * return the label for this task.
   **/
  public String getLabel () { return label; }

  /**
   * return the background color for this task.
   **/
  public Color getBackground () { return color; }

  /**
   * return the label color for this task.
   **/
  public Color getLabelColor () { return labelColor; }

  /**
   * return the completion fraction of this task.
   **/
  public float getCompletion () { return completion; }

  /**
   * return the style of this task.  The style will be one of the values defined in this class.
   **/
  public int getTaskStyle () { return style; }

  /**
   * Vector of TaskBase objects
   **/
  Vector repeaters = null;

  /**
   * adds a TaskBase that, when rendered, highlights the time of a task or microtask.
   **/
  public void addRepeat (long ID, Date start, Date end) {
    // The vector is created on the first add, so a task that never repeats carries none;
    // getNumRepeats reports 0 in that case.
    if (null == repeaters)
      repeaters = new Vector ();
    repeaters.add (new TaskBase (ID, start, end));
  }

  /**
   * adds multiple TaskBase that, when rendered, highlights the time of a task or microtask
   * at each of the repeaters simultaneously.
   **/
  public void addRepeat (long [] IDs, Date [] starts, Date [] ends) {
    // All three arrays must have the same length. A null array throws NullPointerException here,
    // before anything is added.
    if (IDs.length != starts.length || IDs.length != ends.length)
      throw new IllegalArgumentException ("Illegal repeating tasks specification");
    for (int i = 0; i < IDs.length; i++) {
      // Entries are appended one by one in array order, after any added earlier.
      addRepeat (IDs[i], starts[i], ends[i]);
    }
  }

  /**
   * returns the number of TaskBases that will be rendered every time this task is rendered.
   **/
  public int getNumRepeats () {
    if (null == repeaters)
      return 0;
    // Indexes from 0 up to this count minus one are valid for getRepeat.
    return repeaters.size ();
  }

  /**
   * retrieves the TaskBase representing a highlighted region.
   **/
  public TaskBase getRepeat (int num) { return (TaskBase)(repeaters.get (num)); }

  public String toString () {
    // ID is inherited from TaskBase. Example: id 7 with label "Build" gives "Task 7: Build".
    String result = "Task " + ID;
    if (null != label)
      result += ": " + label;
    return result;
  }
}
