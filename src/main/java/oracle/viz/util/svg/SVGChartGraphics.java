package oracle.viz.util.svg;

import oracle.viz.util.svg.internal.ATag;
import oracle.viz.util.svg.internal.ATagEnd;
import oracle.viz.util.svg.internal.SVGShape;
import oracle.viz.util.svg.internal.Util;

/**
 * Extension to SVGGraphics for chart rendering.
 **/

public class SVGChartGraphics extends SVGGraphics {
  /**
   * This flag is only stored and returned here; nothing in this class reads it.
   */
  boolean enableSvg = false;
  public void setEnableSVG(boolean enable) { enableSvg = enable; }
  public boolean getEnableSVG() { return enableSvg; }

  public void setStartATagLink(String uri){
    ATag a = new ATag();
    // The uri is escaped as an attribute value, so a quote or an ampersand in it stays part of the
    // link. A null uri is written as "null".
    a.setAttributeString("xlink:href=\"" + Util.escape(String.valueOf(uri), true) + "\"");
    // Each start tag needs a later setEndATag call so the link element is closed.
    SVGElement.addElement(a);
  }

  public void setEndATag() {
    ATagEnd a = new ATagEnd();
    SVGElement.addElement(a);
  }

  public void drawOvalSVG(int x, int y, int width, int height) {
    SVGShape s = new SVGShape();
    String cString = Util.colorToString(getColor());
    String oString = Util.opacityToString(getColor());
    // Fill color and opacity both come from the current color, and the stroke width comes from the
    // inherited strokeWidth.
    s.drawOval(x, y, width, height, cString, oString, strokeWidth);
    SVGElement.addElement(s);
  }
}
