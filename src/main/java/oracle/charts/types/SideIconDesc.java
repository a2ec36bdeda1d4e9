package oracle.charts.types;

/**
 * Describes the icons drawn beside the plot, in the left and right margins, for a time band.
 * Each side is a BevelRectIconDesc; a null side draws no icon.
 **/

public class SideIconDesc {
  /**
   * Alignment 0, the default, puts an icon against the plot. The other alignments are
   * BevelRectIconDesc.ALIGNMENT_CENTER, ALIGNMENT_RIGHT and ALIGNMENT_LEFT.
   */
  public static final int ALIGNMENT_DEFAULT = 0;

  /**
   * Both sides start null, so no icon is drawn until one is set.
   */
  BevelRectIconDesc leftIcon = null;
  BevelRectIconDesc rightIcon = null;

  /**
   * Icon width in pixels.
   */
  int width = 20;

  /**
   * Pixels between the plot and the icons.
   */
  int padding = 0;

  /**
   * Both margins start at ALIGNMENT_DEFAULT, against the plot; the setters store any int without
   * checking it.
   */
  int leftBandAlignment = ALIGNMENT_DEFAULT;
  int rightBandAlignment = ALIGNMENT_DEFAULT;

  /**
   * Replaces the left icon; null removes it.
   */
  public void setLeftBevelRectIconDesc (BevelRectIconDesc leftIcon) { this.leftIcon = leftIcon; }

  public BevelRectIconDesc getLeftBevelRectIconDesc () { return leftIcon; }

  public void setRightBevelRectIconDesc (BevelRectIconDesc rightIcon) { this.rightIcon = rightIcon; }

  public BevelRectIconDesc getRightBevelRectIconDesc () { return rightIcon; }

  /**
   * One width in pixels serves both the left and the right icon.
   */
  public void setWidth (int width) { this.width = width; }

  public int getWidth () { return width; }

  /**
   * One padding serves both sides.
   */
  public void setPadding (int padding) { this.padding = padding; }

  public int getPadding () { return padding; }

  /**
   * sets the alignment of the left icon in the left margin
   **/
  public void setLeftBandAlignment (int alignment) { leftBandAlignment = alignment; }

  public int getLeftBandAlignment () { return leftBandAlignment; }

  /**
   * sets the alignment of the right icon in the right margin
   **/
  public void setRightBandAlignment (int alignment) { rightBandAlignment = alignment; }

  public int getRightBandAlignment () { return rightBandAlignment; }
}
