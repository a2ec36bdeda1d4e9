package oracle.viz.util.svg.internal;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formatting of colours, numbers and text for SVG attributes and content.
 */
public final class Util
{
   private Util()
   {
   }

   /**
    * Returns the colour as #rrggbb, ignoring its alpha, or "none" for null.
    */
   public static String colorToString(Color c)
   {
      if (c == null) return "none";
      // Setting bit 24 forces seven hex digits, so substring(1) keeps the leading zeros. Blue,
      // 0x0000ff, gives "10000ff" and then "#0000ff".
      return "#" + Integer.toHexString((c.getRGB() & 0xffffff) | 0x1000000).substring(1);
   }

   /**
    * Returns the alpha of the colour as a number from 0 to 1, or "1" for null.
    */
   public static String opacityToString(Color c)
   {
      if (c == null) return "1";
      // Alpha 128 gives 0.502.
      return num(c.getAlpha() / 255.0);
   }

   /**
    * Returns the number with at most three decimals, no exponent and no trailing zeros, the same
    * in every locale.
    */
   public static String num(double d)
   {
      // valueOf starts from the shortest decimal form of the double. 2.5005 gives 2.501, and 3.0
      // gives "3". toPlainString turns the 1E+2 left by stripping 100.000 into "100".
      return BigDecimal.valueOf(d).setScale(3, RoundingMode.HALF_UP)
                       .stripTrailingZeros().toPlainString();
   }

   /**
    * Escapes &amp;, &lt; and &gt;, and in attribute values also the double quote. Characters
    * that XML 1.0 does not allow are dropped.
    */
   public static String escape(String s, boolean attribute)
   {
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++)
      {
         char c = s.charAt(i);
         switch (c)
         {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"':
               if (attribute) sb.append("&quot;");
               else sb.append(c);
               break;
            default:
               // 0xfffe and 0xffff are dropped, but surrogates pass, so a paired supplementary
               // character is kept whole.
               if ((c >= 0x20 && c < 0xfffe) || c == '\t' || c == '\n' || c == '\r')
                  sb.append(c);
         }
      }
      return sb.toString();
   }
}
