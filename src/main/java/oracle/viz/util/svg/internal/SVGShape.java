package oracle.viz.util.svg.internal;

/**
 * An SVG shape drawn only in the SVG document, kept in the SVG element list.
 */
public class SVGShape
{
   /**
    * Empty until drawOval is called, so toString gives "" before that.
    */
   private String element = "";

   /**
    * Makes this shape the ellipse inside the given box, filled and outlined with fillColor. A
    * stroke width of 0 or less gives no outline.
    */
   public void drawOval(int x, int y, int width, int height,
                        String fillColor, String fillOpacity, float strokeWidth)
   {
      StringBuffer sb = new StringBuffer("<ellipse");
      // The centre is the box corner plus half the size. For example, x 10 and width 5 give cx
      // 12.5, because dividing by 2.0 keeps the half pixel.
      sb.append(" cx=\"").append(Util.num(x + width / 2.0)).append('"');
      sb.append(" cy=\"").append(Util.num(y + height / 2.0)).append('"');
      sb.append(" rx=\"").append(Util.num(width / 2.0)).append('"');
      sb.append(" ry=\"").append(Util.num(height / 2.0)).append('"');
      sb.append(" fill=\"").append(fillColor).append('"');
      sb.append(" fill-opacity=\"").append(fillOpacity).append('"');
      // The outline takes the fill colour, so a positive stroke widens the ellipse by half the
      // stroke on each side.
      if (strokeWidth <= 0)
         sb.append(" stroke=\"none\"");
      else
         sb.append(" stroke=\"").append(fillColor).append("\" stroke-width=\"")
           .append(Util.num(strokeWidth)).append('"');
      sb.append("/>");
      element = sb.toString();
   }

   public String toString()
   {
      return element;
   }
}
