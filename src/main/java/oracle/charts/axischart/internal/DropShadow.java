/*
 * Draws the drop shadow or 3D side and top faces of a single bar as filled four-point polygons
 * next to the bar. Each drawing call first resets sideShadowDelta and topShadowDelta from the
 * bar's width, then trims them by its height. These sizes, with the shortWidth and mediumWidth
 * flags, are instance state that the threshold methods write and the drawing code reads, so the
 * threshold calls must come first. effect3D switches between a 3D extrusion above and to the right
 * of the bar and a flat 2D offset shadow. drawShadow handles vertical bars and
 * drawShadowHorizontal handles horizontal bars, reusing the same two deltas for swapped
 * directions.
 */
package oracle.charts.axischart.internal;

public final class DropShadow
{
  public void DropShadow ()
  {
  }

  public boolean effect3D = false;

  final public int SideShadowDelta = 3;

  final public int TopShadowDelta = 3;

  final public int Side3DDeltaAdjust = 2;

  /**
   * Subtracted from SideShadowDelta in setShadowHeightThreshold, giving a top delta of 3 - 1 = 2
   * for short 3D bars.
   */
  final public int SideShadowDeltaAdjust = 1;

  /**
   * These two values are overwritten at the start of every drawing call, so they only describe the
   * bar most recently drawn.
   */
  int sideShadowDelta = SideShadowDelta;

  int topShadowDelta = TopShadowDelta;

  java.awt.Color Gray102 = new java.awt.Color (102, 102, 102);

  java.awt.Color Gray153 = new java.awt.Color (153, 153, 153);

  java.awt.Color Gray51 = new java.awt.Color (51, 51, 51);

  /**
   * Set only by setShadowWidthThreshold. mediumWidth is set only in 3D mode. drawShadow uses
   * either flag to draw the top face outline in its fill color.
   */
  boolean shortWidth = false;

  boolean mediumWidth = false;

  /**
   * Thresholds and the shortWidth and mediumWidth flags are reset on every call, so each bar is
   * judged by its own width. Example: a 3D bar of width 5 gives deltas of 2 and 2.
   */
  public void setShadowWidthThreshold (int barWidth)
  {
    sideShadowDelta = SideShadowDelta;
    topShadowDelta = TopShadowDelta;
    shortWidth = false;
    mediumWidth = false;
    // 2D shadows start at side 2 and top 1, which bars wider than 7 keep. Example: a 2D bar of
    // width 10 keeps 2 and 1, while a 3D bar of width 10 keeps 3 and 3.
    if (!effect3D)
    {
      sideShadowDelta = 2;
      topShadowDelta = 1;
    }
    if (effect3D)
    {
      if (barWidth <= 2)
      {
        sideShadowDelta = 1;
        topShadowDelta = 1;
        shortWidth = true;
      }
      else
        if (barWidth <= 7)
        {
          sideShadowDelta = 2;
          topShadowDelta = 2;
          mediumWidth = true;
        }
    }
    else
    {
      if (barWidth <= 4)
      {
        sideShadowDelta = 1;
        topShadowDelta = 1;
        shortWidth = true;
      }
      else
        if (barWidth <= 7)
        {
          sideShadowDelta = 2;
          topShadowDelta = 1;
        }
    }

  }

  /**
   * Must run after setShadowWidthThreshold, because it caps the side delta that call produced. A
   * height of 1 or less drops the top face and sets side 1. Example: 3D height 4 sets top to 2 and
   * caps side at 2. 2D height 8 sets top to 1 with side at most 2.
   */
  protected void setShadowHeightThreshold (int barHeight)
  {
    if (effect3D)
    {
      if (barHeight <= 1)
      {
        topShadowDelta = 0;
        sideShadowDelta = 1;
      }
      else
      {
        if (barHeight <= 5) // reduce shadow height min to 2 even if vertical 3D
        {
          topShadowDelta = SideShadowDelta - SideShadowDeltaAdjust;
          // Cap the side shadow width at 2.
          if (sideShadowDelta > 2)
            sideShadowDelta = 2;
        }
      }
    }
    else
    {
      if (barHeight <= 1)
      {
        topShadowDelta = 0;
        sideShadowDelta = 1;
      }
      else
      {
        if (barHeight <= 10)
        {
          topShadowDelta = 1;
          // Cap the side shadow width at 2.
          if (sideShadowDelta > 2)
            sideShadowDelta = 2;
        }
      }
    }
  }

  public void drawShadow (java.awt.Graphics2D g2, java.awt.Color barColor,
                          Effect3D shadowColors,
                          int x, int y, int barWidth, int barHeight,
                          boolean positive, boolean firstPass, boolean topBar,
                          boolean bottomBar, int maxStackHeight)
  {

    setShadowWidthThreshold (barWidth);
    // A positive maxStackHeight replaces barHeight in the height thresholds, so the shadow depth
    // depends on that height rather than the bar's own.
    if (maxStackHeight > 0)
      setShadowHeightThreshold (maxStackHeight);
    else
      setShadowHeightThreshold (barHeight);

    // The top face is a parallelogram over the bar's top edge, shifted right by the side delta and
    // up by the top delta. Example: x 10, y 50, width 20, 3D height 40 gives deltas 3 and 3, so
    // the points are (10,50) (13,47) (33,47) (30,50). Negative bars get no top face.
    if (effect3D && topBar) // draw top face shadow with sides above center
    {
      int[] xShadow = new int[4];
      int[] yShadow = new int[4];
      if (positive)
      {
        xShadow[0] = x;
        xShadow[1] = x + sideShadowDelta;
        xShadow[2] = x + sideShadowDelta + barWidth;
        xShadow[3] = x + barWidth;

        yShadow[0] = y;
        yShadow[1] = y - topShadowDelta;
        yShadow[2] = yShadow[1];
        yShadow[3] = yShadow[0];
      }
      if (positive)
      {
        g2.setColor (shadowColors.topFillColor);
        g2.fillPolygon (xShadow, yShadow, 4);

        // For narrow bars the outline is drawn in the fill color, so no separate edge line shows.
        if ( ! (shortWidth || mediumWidth))
        {
          g2.setColor (shadowColors.topLineColor);
        }
        else
        {
          g2.setColor (shadowColors.topFillColor);
        }
        g2.drawPolygon (xShadow, yShadow, 4);
      }
    }

    int xShadowRightSide = x + barWidth + sideShadowDelta;
    int xBarRightSide = x + barWidth;

    int[] xShadow = new int[4];
    int[] yShadow = new int[4];

    // The side face is the strip between the bar's right edge and that edge plus sideShadowDelta.
    // Positive bars list the points inner edge first.
    if (positive)
    {
      xShadow[0] = xBarRightSide;
      xShadow[1] = xBarRightSide;
      xShadow[2] = xShadowRightSide;
      xShadow[3] = xShadowRightSide;

      // The outer top corner is raised by topShadowDelta to meet the top face. A bar that is not
      // the bottom one also raises its outer base corner, so its side face slants to match the bar
      // below.
      if (effect3D)
      {
        yShadow[0] = y + barHeight;
        yShadow[1] = y;
        yShadow[2] = y - topShadowDelta;
        yShadow[3] = y + barHeight;

        if (bottomBar == false) // Adjust shadow in base of drop if not
                                // degenerate case
        {
          yShadow[3] = y + barHeight - topShadowDelta;
        }
      }
      else
        //-- 2D
      {
        // The flat shadow covers the bar's full height down to its base. Below a top bar it starts
        // topShadowDelta lower, so the shadow looks offset downward.
        yShadow[0] = y + barHeight;
        yShadow[3] = y + barHeight;
        if (topBar)
        {
          yShadow[1] = y + topShadowDelta;
          yShadow[2] = y + topShadowDelta;
        }
        else
        {
          yShadow[1] = y;
          yShadow[2] = y;
        }
      }
    }
    else
    {
      // Negative bars list the outer edge first and put the slanted corners at the bottom end of
      // the bar, y + barHeight, one pixel up.
      xShadow[0] = xShadowRightSide;
      xShadow[1] = xShadowRightSide;
      xShadow[2] = xBarRightSide;
      xShadow[3] = xBarRightSide;

      if (effect3D)
      {
        yShadow[0] = y;
        yShadow[1] = y + barHeight - topShadowDelta - 1;
        yShadow[2] = y + barHeight - 1;
        yShadow[3] = y;

        if (bottomBar == false)
        {
          yShadow[0] = y - topShadowDelta;
          yShadow[3] = yShadow[3] - 1;
        }
      }
      else
        //-- 2D
      {
        yShadow[0] = y;
        yShadow[3] = y;
        if (topBar)
        {
          yShadow[1] = y + barHeight - topShadowDelta;
          yShadow[2] = y + barHeight - topShadowDelta;
        }
        else
        {
          yShadow[1] = y + barHeight;
          yShadow[2] = y + barHeight;
        }
      }
    }

    // The side face is filled only on the first pass. The 3D edge lines below are drawn on every
    // pass.
    if (firstPass)
    {
      g2.setColor (shadowColors.sideFillColor);
      g2.fillPolygon (xShadow, yShadow, 4);
    }

    // Adjust end points to reflect shadow shape.
    int ys0 = yShadow[0];
    int ys3 = yShadow[3];
    // For positive bars the base ends of the edge lines are moved up one pixel.
    if (positive)
    {
      ys0 = yShadow[0] - 1;
      ys3 = yShadow[3] - 1;
    }

    if (effect3D)
    {
      g2.setColor (shadowColors.sideFillColor);
      g2.drawLine (xShadow[0], ys0, xShadow[1], yShadow[1]);
      g2.drawLine (xShadow[2], yShadow[2], xShadow[3], ys3);
      if (topBar)
        g2.drawLine (xShadow[1], yShadow[1], xShadow[2], yShadow[2]);
    }
  }

  public void drawShadowHorizontal (java.awt.Graphics2D g2, java.awt.Color
                                    barColor, Effect3D shadowColors,
                                    int x, int y,
                                    int barLength, int barWidth,
                                    boolean positive, boolean topBar,
                                    boolean bottomBar)
  {

    // For horizontal bars barWidth is the thickness and barLength sets the height thresholds.
    // topShadowDelta becomes a horizontal offset and sideShadowDelta a vertical one.
    setShadowWidthThreshold (barWidth);
    setShadowHeightThreshold (barLength);

    int[] xShadow = new int[4];
    int[] yShadow = new int[4];

    // The 3D top face is a band sideShadowDelta tall above the bar. Its upper edge runs from x to
    // x + barLength + topShadowDelta. A bar that is not the bottom one starts topShadowDelta
    // further right, so the band does not cover the bar before it.
    if (positive) // rectangle on axis of shadow
    {
      if (effect3D)
      {
        xShadow[0] = x;
        xShadow[1] = x + topShadowDelta + barLength;
        xShadow[2] = x + barLength;
        xShadow[3] = x - 1;

        if (bottomBar == false) // Adjust shadow in base of drop if not
                                // degenerate case
        {
          xShadow[0] = x + topShadowDelta;
        }

        yShadow[0] = y - sideShadowDelta;
        yShadow[1] = y - sideShadowDelta;
        yShadow[2] = y;
        yShadow[3] = y;
      }
      else
      {
        // The 2D shadow is a band sideShadowDelta tall under the bar, shifted left by
        // topShadowDelta at its far end. A bar that is not the bottom one is also shifted left at
        // its start.
        xShadow[0] = x;
        xShadow[1] = x - topShadowDelta + barLength;
        xShadow[2] = x - topShadowDelta + barLength;
        xShadow[3] = x;

        if (bottomBar == false) // Adjust shadow in base of drop if not
                                // degenerate case
        {
          xShadow[0] = x - topShadowDelta;
          xShadow[3] = x - topShadowDelta;
        }

        yShadow[0] = y + barWidth + sideShadowDelta;
        yShadow[1] = y + barWidth + sideShadowDelta;
        yShadow[2] = y + barWidth;
        yShadow[3] = y + barWidth;
      }
    }
    else // negative
    {
      // Negative bars mirror the positive shapes, starting from x + barLength and reaching toward
      // x + topShadowDelta.
      if (effect3D)
      {
        xShadow[0] = x + barLength;
        if (bottomBar == false)
        {
          xShadow[0] = x + barLength + topShadowDelta;
        }
        xShadow[1] = x + topShadowDelta;
        xShadow[2] = x - 1;
        xShadow[3] = x + barLength - 1;
        yShadow[0] = y - sideShadowDelta;
        yShadow[1] = y - sideShadowDelta;
        yShadow[2] = y;
        yShadow[3] = y;
      }
      else
      {
        xShadow[0] = x + barLength;
        xShadow[1] = x + topShadowDelta;
        xShadow[2] = x + topShadowDelta;
        xShadow[3] = x + barLength;
        yShadow[0] = y + barWidth + sideShadowDelta;
        yShadow[1] = y + barWidth + sideShadowDelta;
        yShadow[2] = y + barWidth;
        yShadow[3] = y + barWidth;
      }
    }

    // In 3D the band above the bar is its top face, so it takes the top fill color. The 2D shadow
    // uses the side fill color.
    if (effect3D)
    {
      g2.setColor (shadowColors.topFillColor);
    }
    else
    {
      g2.setColor (shadowColors.sideFillColor);
    }
    g2.fillPolygon (xShadow, yShadow, 4);

    // Outline drawing is switched off.
    boolean outline = false;
    if (outline && effect3D && ! (shortWidth))
    {
      g2.setColor (shadowColors.topFillColor);
      if (bottomBar)
      {
        if (positive == false)
        {
          xShadow[0]--;
          xShadow[3]--;
        }
        if (positive)
          xShadow[3]++;
      }
      g2.drawPolyline (xShadow, yShadow, 4);
    }

    xShadow = new int[4];
    yShadow = new int[4];

    // The end face of a positive 3D top bar sits past its right end, topShadowDelta wide and
    // slanting up by sideShadowDelta. Example: x 10, barLength 30, y 40, thickness 12, deltas 3
    // and 3 gives the points (40,51) (40,40) (43,37) (43,48).
    if (effect3D && topBar)
    {

      int xBarRightSide = x + barLength;
      int xShadowRightSide = xBarRightSide + topShadowDelta;
      int xBarLeftSide = x;
      int xShadowLeftSide = xBarLeftSide - topShadowDelta;

      if (positive)
      {
        xShadow[0] = xBarRightSide;
        xShadow[1] = xBarRightSide;
        xShadow[2] = xShadowRightSide;
        xShadow[3] = xShadowRightSide;

        yShadow[0] = y + barWidth - 1;
        yShadow[1] = y;
        yShadow[2] = y - sideShadowDelta;
        yShadow[3] = y + barWidth - sideShadowDelta - 1;
      }

      if (positive)
      {
        g2.setColor (shadowColors.sideFillColor);
        g2.fillPolygon (xShadow, yShadow, 4);

        boolean outlineSide = false;

        if (outlineSide && ! (shortWidth))
        {
          g2.setColor (shadowColors.sideLineColor);
          g2.drawPolygon (xShadow, yShadow, 4);
        }
      }
    }
  }

}
