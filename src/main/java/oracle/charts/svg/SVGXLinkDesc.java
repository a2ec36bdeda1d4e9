package oracle.charts.svg;

/**
 * SVG link descriptor: the href that the SVG output links a series name to.
 */
public class SVGXLinkDesc
{
   String href = null;

   public void setHRef(String href)
   {
      // Stored as given; null is not rejected.
      this.href = href;
   }

   public String getHRef()
   {
      return href;
   }
}
