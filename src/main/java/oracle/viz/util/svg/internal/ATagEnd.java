package oracle.viz.util.svg.internal;

/**
 * The end tag of an SVG link element, &lt;/a&gt;, kept in the SVG element list.
 */
public class ATagEnd
{
   /**
    * It has no state, so every instance gives the same closing tag.
    */
   public String toString()
   {
      return "</a>";
   }
}
