package oracle.charts.svg;

/**
 * SVG link array descriptor: one href per point or label, by index; a null
 * entry leaves that element without a link.
 */
public class SVGXLinkArrayDesc
{
   /**
    * Empty until set.
    */
   String[] href = new String[0];

   public void setHRef(String[] href)
   {
      // Keeps the given array itself, not a copy; with null, writeHref finds no links.
      this.href = href;
   }

   public String[] getHRef()
   {
      return href;
   }
}
