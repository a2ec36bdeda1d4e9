package oracle.viz.util.svg.internal;

/**
 * The start tag of an SVG link element, &lt;a&gt;, kept in the SVG element list.
 */
public class ATag
{
   /**
    * Empty until set, which gives "<a >" with a space before the closing bracket.
    */
   private String attributes = "";

   /**
    * Sets the attribute text of the tag, for example xlink:href="page.html". The text is written
    * as given.
    */
   public void setAttributeString(String attrs)
   {
      attributes = attrs;
   }

   public String toString()
   {
      return "<a " + attributes + ">";
   }
}
