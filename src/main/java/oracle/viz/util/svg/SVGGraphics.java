/*
 * Records Java2D drawing as SVG markup while still drawing it: each kept call is first passed to
 * the wrapped Graphics2D, then turned into one string element appended to a shared list in call
 * order. Elements are built through start(), which takes any pending id and script set by the two
 * SVG hints and writes the current transform relative to the one the buffer had when it was given.
 * The geometry helpers and fill() or stroke() then add attributes from the buffer's colour,
 * composite, stroke and font. getXMLDocument() and getDocumentFragment() join the list into text,
 * balancing group and link tags on the way. Copies from create() share the list, so what they draw
 * lands in the same document.
 */
package oracle.viz.util.svg;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;

import oracle.viz.util.svg.internal.Util;

/**
 * A Graphics2D that passes every call on to the graphics buffer given by setGraphicsBuffer and
 * keeps what is drawn as SVG 1.1 elements, from which the SVG document is built.
 *
 * Until a buffer is given, calls go to a private 1 by 1 image, so the SVG methods also work
 * without one. The graphics state (colour, font, stroke, composite, transform) is the buffer's.
 */
public class SVGGraphics extends Graphics2D
{
   /**
    * Key of the SVG rendering hints; their values are strings.
    */
   private static final class SVGKey extends RenderingHints.Key
   {
      /**
       * The int tells this key apart from the other SVGKey; both keys are made once, as the static
       * fields below.
       */
      SVGKey(int key)
      {
         super(key);
      }

      public boolean isCompatibleValue(Object val)
      {
         // Only strings or null fit, because the hint values are cast to String when they are
         // read.
         return val == null || val instanceof String;
      }
   }

   /**
    * Hint giving the id attribute of the next element drawn.
    */
   public static final RenderingHints.Key SVG_PRIMITIVE_ID = new SVGKey(1);

   /**
    * Hint giving attribute text, such as onmouseover="...", for the next element drawn.
    */
   public static final RenderingHints.Key USER_SCRIPT = new SVGKey(2);

   /**
    * The document body: each element is written by its toString(), in drawing order.
    */
   protected Vector SVGElement = new Vector();

   /**
    * Line width of the current stroke; 1 for a stroke that is not a BasicStroke.
    */
   protected float strokeWidth = 1f;

   /**
    * Every draw and state call goes here, and each element is built from this buffer's colour,
    * font, stroke, composite and transform at the time of the call.
    */
   private Graphics2D buffer;
   // Only a copy made by create() disposes its buffer; the caller's buffer is left alone.
   private boolean ownBuffer = false;
   // Transforms in the document are relative to the transform the buffer had when it was given.
   private AffineTransform baseInverse = new AffineTransform();

   /**
    * Set by the SVG_PRIMITIVE_ID and USER_SCRIPT hints; start() writes them on the next element it
    * builds and then clears them, so each applies to one element only.
    */
   private String pendingId = null;
   private String pendingScript = null;

   /**
    * A size of 0 or less leaves the width or height attribute out of the generated svg tag.
    */
   private int documentWidth = 0;
   private int documentHeight = 0;
   /**
    * Null or empty means getSVGHeader() builds the tag itself.
    */
   private String svgHeader = null;
   private String svgDefinitions = "";
   private String xmlEncoding = "UTF-8";

   public SVGGraphics()
   {
      // A scratch buffer lets drawing and state calls work before setGraphicsBuffer is called.
      buffer = scratch();
   }

   private static Graphics2D scratch()
   {
      // Its pixels are never read here; it only holds the state the SVG output reads. Black is set
      // so that elements drawn before any setColor come out black.
      Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
      g.setColor(Color.black);
      return g;
   }

   /**
    * Sets the graphics that every call is passed on to. Its transform at this point is the
    * origin of the SVG document.
    */
   public void setGraphicsBuffer(Graphics2D g)
   {
      // Wrapping itself would send every call back into this object without end.
      if (g == this) return;
      if (g == null)
      {
         // Null goes back to a fresh scratch buffer, with the device origin as the document
         // origin.
         buffer = scratch();
         baseInverse = new AffineTransform();
      }
      else
      {
         buffer = g;
         try
         {
            // Example: given with translate(10, 20) and later translated by (5, 0), the buffer
            // holds translate(15, 20); start() multiplies by this inverse and writes matrix(1 0 0
            // 1 5 0).
            baseInverse = g.getTransform().createInverse();
         }
         catch (NoninvertibleTransformException e)
         {
            // A transform that cannot be inverted leaves the document's transforms relative to the
            // buffer's device space.
            baseInverse = new AffineTransform();
         }
      }
      // Keeps strokeWidth in step with the stroke of the new buffer.
      setStrokeWidth(buffer.getStroke());
   }

   /**
    * Empties the document body. The buffer, the document size, header, definitions and encoding
    * are kept.
    */
   public void clearSVG()
   {
      // Pending hints are dropped too, so an id set before clearing does not land on the first
      // element of the new body.
      SVGElement.removeAllElements();
      pendingId = null;
      pendingScript = null;
   }

   public void startGroup(String id)
   {
      // Written as a bare string, so fragment() counts it as an open group; it takes no pending id
      // and no transform.
      SVGElement.addElement("<g id=\"" + Util.escape(id, true) + "\">");
   }

   /**
    * Closes the last group; an end with no open group is left out of the document.
    */
   public void endGroup()
   {
      SVGElement.addElement("</g>");
   }

   /**
    * Adds a hidden rectangle to the document only. The chart uses its width and height to carry
    * the start and end of the time axis in milliseconds.
    */
   public void drawRectInvisible(String id, int x, int y, long width, long height)
   {
      // Built without start(), so it neither uses up the pending id or script nor gets a transform
      // attribute, and nothing is drawn on the buffer.
      SVGElement.addElement("<rect id=\"" + Util.escape(id, true) + "\" x=\"" + x + "\" y=\"" + y
                            + "\" width=\"" + width + "\" height=\"" + height
                            + "\" fill=\"none\" visibility=\"hidden\"/>");
   }

   /**
    * Adds a hidden rectangle in the current colour to the document only, for a script to show.
    */
   public void fillRectInvisible(int x, int y, int width, int height)
   {
      // Unlike drawRectInvisible, this takes the pending id, the script and the current transform,
      // as a drawn rectangle would.
      StringBuffer sb = start("rect");
      rect(sb, x, y, width, height);
      fill(sb);
      sb.append(" visibility=\"hidden\"");
      add(sb);
   }

   public void setDocumentSize(int width, int height)
   {
      documentWidth = width;
      documentHeight = height;
   }

   /**
    * Returns the whole document: XML header, doctype, svg start tag, definitions and body.
    */
   public char[] getXMLDocument()
   {
      return (getXMLHeader() + "\n" + getXMLDocType() + "\n" + fragment()).toCharArray();
   }

   /**
    * Returns the document without the XML header and doctype.
    */
   public char[] getDocumentFragment()
   {
      // Both getters rebuild the text from the body on every call, so drawing done afterwards
      // shows up in the next call.
      return fragment().toCharArray();
   }

   /**
    * Sets the svg start tag used in place of the generated one; null restores the generated one.
    */
   public void setSVGHeader(String header)
   {
      svgHeader = header;
   }

   public String getSVGHeader()
   {
      // An empty header string falls back to the generated tag, as null does.
      if (svgHeader != null && svgHeader.length() > 0) return svgHeader;
      StringBuffer sb = new StringBuffer("<svg xmlns=\"http://www.w3.org/2000/svg\""
                                         + " xmlns:xlink=\"http://www.w3.org/1999/xlink\" version=\"1.1\"");
      // Example: setDocumentSize(400, 0) gives width="400" and no height attribute.
      if (documentWidth > 0) sb.append(" width=\"").append(documentWidth).append('"');
      if (documentHeight > 0) sb.append(" height=\"").append(documentHeight).append('"');
      return sb.append('>').toString();
   }

   public String getXMLHeader()
   {
      // Only names the encoding; the document is returned as characters, so no bytes are encoded
      // here.
      return "<?xml version=\"1.0\" encoding=\"" + xmlEncoding + "\" standalone=\"no\"?>";
   }

   public String getXMLDocType()
   {
      return "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\""
         + " \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">";
   }

   /**
    * Sets markup, such as defs or script elements, written as given after the svg start tag.
    */
   public void setSVGDefinitions(String defs)
   {
      svgDefinitions = defs;
   }

   public String getSVGDefinitions()
   {
      return svgDefinitions;
   }

   public String getXMLEncoding()
   {
      return xmlEncoding;
   }

   /**
    * Sets the encoding named in the XML header; the document itself is returned as characters.
    */
   public void setXMLEncoding(String encoding)
   {
      xmlEncoding = encoding;
   }

   private String fragment()
   {
      StringBuffer sb = new StringBuffer(getSVGHeader()).append('\n');
      // Null or empty definitions write nothing between the svg tag and the body.
      if (svgDefinitions != null && svgDefinitions.length() > 0)
         sb.append(svgDefinitions).append('\n');
      // Links and groups are closed in order: an end tag that closes nothing open is left out,
      // and tags still open are closed at the end.
      Vector open = new Vector();
      // Example: a body of <g id="a">, </g>, </g>, <g id="b"> is written as <g id="a">, </g>, <g
      // id="b">, </g>; the second </g> closes nothing and is dropped, and the last group is closed
      // after the loop.
      for (int i = 0; i < SVGElement.size(); i++)
      {
         String s = SVGElement.elementAt(i).toString();
         // Only exact end tags are matched; any other string is written unchanged.
         if (s.equals("</g>") || s.equals("</a>"))
         {
            // An end tag must match the innermost open tag; a </a> while a group is innermost is
            // dropped and the stack stays as it is.
            if (open.isEmpty() || !open.lastElement().equals(s)) continue;
            open.removeElementAt(open.size() - 1);
         }
         else if (s.startsWith("<g ")) open.addElement("</g>");
         else if (s.startsWith("<a ")) open.addElement("</a>");
         sb.append(s).append('\n');
      }
      // Still-open tags are closed innermost first.
      for (int i = open.size() - 1; i >= 0; i--)
         sb.append(open.elementAt(i)).append('\n');
      return sb.append("</svg>\n").toString();
   }

   // Elements: pending id and script first, then transform, then geometry, then paint.

   private StringBuffer start(String tag)
   {
      // The pending id and script go first and are used up here, once per element built.
      StringBuffer sb = new StringBuffer("<").append(tag);
      if (pendingId != null) sb.append(" id=\"").append(Util.escape(pendingId, true)).append('"');
      if (pendingScript != null) sb.append(' ').append(pendingScript);
      pendingId = null;
      pendingScript = null;
      // Copied before concatenating, so the shared baseInverse, also held by copies from create(),
      // is never changed.
      AffineTransform t = new AffineTransform(baseInverse);
      t.concatenate(buffer.getTransform());
      // The order a b c d e f is scaleX, shearY, shearX, scaleY, translateX, translateY, as SVG's
      // matrix() expects; an identity transform writes no attribute.
      if (!t.isIdentity())
         sb.append(" transform=\"matrix(").append(Util.num(t.getScaleX())).append(' ')
           .append(Util.num(t.getShearY())).append(' ').append(Util.num(t.getShearX())).append(' ')
           .append(Util.num(t.getScaleY())).append(' ').append(Util.num(t.getTranslateX())).append(' ')
           .append(Util.num(t.getTranslateY())).append(")\"");
      return sb;
   }

   private void add(StringBuffer sb)
   {
      // Closes the tag as an empty element; text elements are closed with an end tag by drawString
      // instead.
      SVGElement.addElement(sb.append("/>").toString());
   }

   private static void attr(StringBuffer sb, String name, double value)
   {
      sb.append(' ').append(name).append("=\"").append(Util.num(value)).append('"');
   }

   private static void rect(StringBuffer sb, double x, double y, double w, double h)
   {
      attr(sb, "x", x);
      attr(sb, "y", y);
      attr(sb, "width", w);
      attr(sb, "height", h);
   }

   private static void line(StringBuffer sb, double x1, double y1, double x2, double y2)
   {
      attr(sb, "x1", x1);
      attr(sb, "y1", y1);
      attr(sb, "x2", x2);
      attr(sb, "y2", y2);
   }

   private static void points(StringBuffer sb, int[] x, int[] y, int n)
   {
      sb.append(" points=\"");
      // Writes the first n pairs as x,y separated by spaces, e.g. points="0,0 10,0 10,5" for three
      // points; both arrays must hold at least n entries.
      for (int i = 0; i < n; i++)
         sb.append(i == 0 ? "" : " ").append(x[i]).append(',').append(y[i]);
      sb.append('"');
   }

   private static void path(StringBuffer sb, Shape s)
   {
      double[] c = new double[6];
      // Indexed by the PathIterator segment type, SEG_MOVETO 0 to SEG_CLOSE 4; count says how many
      // of the six coordinates each type fills.
      String[] op = {"M", "L", "Q", "C", "Z"};
      int[] count = {2, 2, 4, 6, 0};
      sb.append(" d=\"");
      boolean first = true;
      // A null transform gives the shape's own coordinates, while the current transform goes into
      // the transform attribute. Example: a triangle gives M, L, L and Z, with two numbers after M
      // and after each L and none after Z.
      for (PathIterator pi = s.getPathIterator(null); !pi.isDone(); pi.next())
      {
         int type = pi.currentSegment(c);
         sb.append(first ? "" : " ").append(op[type]);
         for (int i = 0; i < count[type]; i++)
            sb.append(i == 0 ? "" : " ").append(Util.num(c[i]));
         first = false;
      }
      sb.append('"');
   }

   private double opacity()
   {
      // Example: a colour with alpha 128 under AlphaComposite.SrcOver at 0.5 gives 128/255 * 0.5,
      // about 0.25; under any other rule or composite only the colour's alpha counts.
      double a = getColor().getAlpha() / 255.0;
      Composite comp = buffer.getComposite();
      if (comp instanceof AlphaComposite && ((AlphaComposite) comp).getRule() == AlphaComposite.SRC_OVER)
         a *= ((AlphaComposite) comp).getAlpha();
      return a;
   }

   private void fill(StringBuffer sb)
   {
      sb.append(" fill=\"").append(Util.colorToString(getColor())).append('"');
      // Fully opaque paint writes no opacity attribute.
      if (opacity() < 1) attr(sb, "fill-opacity", opacity());
   }

   private void stroke(StringBuffer sb)
   {
      sb.append(" fill=\"none\" stroke=\"").append(Util.colorToString(getColor())).append('"');
      if (opacity() < 1) attr(sb, "stroke-opacity", opacity());
      // For other stroke types only colour and opacity are written.
      if (!(buffer.getStroke() instanceof BasicStroke)) return;
      BasicStroke bs = (BasicStroke) buffer.getStroke();
      // A width of 0 is the thinnest line Java can draw.
      attr(sb, "stroke-width", bs.getLineWidth() == 0 ? 1 : bs.getLineWidth());
      // The arrays are indexed by the BasicStroke constants: CAP_BUTT, CAP_ROUND and CAP_SQUARE
      // are 0 to 2, as are JOIN_MITER, JOIN_ROUND and JOIN_BEVEL.
      sb.append(" stroke-linecap=\"")
        .append(new String[] {"butt", "round", "square"}[bs.getEndCap()]).append('"');
      sb.append(" stroke-linejoin=\"")
        .append(new String[] {"miter", "round", "bevel"}[bs.getLineJoin()]).append('"');
      // The miter limit only matters for miter joins, so it is left out for the other joins.
      if (bs.getLineJoin() == BasicStroke.JOIN_MITER) attr(sb, "stroke-miterlimit", bs.getMiterLimit());
      float[] dash = bs.getDashArray();
      // A solid stroke has a null dash array and writes neither dash attribute; e.g. dashes {4, 2}
      // with phase 1 give a dash array of 4 and 2 and an offset of 1.
      if (dash != null)
      {
         sb.append(" stroke-dasharray=\"");
         for (int i = 0; i < dash.length; i++)
            sb.append(i == 0 ? "" : ",").append(Util.num(dash[i]));
         sb.append('"');
         attr(sb, "stroke-dashoffset", bs.getDashPhase());
      }
   }

   private void font(StringBuffer sb)
   {
      Font f = getFont();
      String family = f.getName();
      // Locale.ROOT keeps the lower-casing the same in every default locale, which makes the match
      // below case-insensitive.
      String lower = family.toLowerCase(java.util.Locale.ROOT);
      // Java's logical font names become SVG generic families; any other name is written as given.
      if (lower.equals("sansserif") || lower.equals("dialog") || lower.equals("dialoginput"))
         family = "sans-serif";
      else if (lower.equals("serif"))
         family = "serif";
      else if (lower.equals("monospaced"))
         family = "monospace";
      sb.append(" font-family=\"").append(Util.escape(family, true)).append('"');
      // getSize2D keeps fractional sizes of derived fonts.
      attr(sb, "font-size", f.getSize2D());
      if (f.isBold()) sb.append(" font-weight=\"bold\"");
      if (f.isItalic()) sb.append(" font-style=\"italic\"");
   }

   private void shape(Shape s, boolean filled)
   {
      StringBuffer sb;
      // A rectangle with negative width or height goes to the path branch instead, since SVG rect
      // sizes cannot be negative.
      if (s instanceof Rectangle2D
          && ((Rectangle2D) s).getWidth() >= 0 && ((Rectangle2D) s).getHeight() >= 0)
      {
         Rectangle2D r = (Rectangle2D) s;
         sb = start("rect");
         rect(sb, r.getX(), r.getY(), r.getWidth(), r.getHeight());
      }
      else if (s instanceof Ellipse2D)
      {
         Ellipse2D e = (Ellipse2D) s;
         sb = start("ellipse");
         attr(sb, "cx", e.getCenterX());
         attr(sb, "cy", e.getCenterY());
         // Radii are half the bounding box: a 40 by 20 ellipse gives rx 20 and ry 10.
         attr(sb, "rx", e.getWidth() / 2);
         attr(sb, "ry", e.getHeight() / 2);
      }
      else if (s instanceof Line2D && !filled)
      {
         Line2D l = (Line2D) s;
         sb = start("line");
         line(sb, l.getX1(), l.getY1(), l.getX2(), l.getY2());
      }
      else
      {
         sb = start("path");
         path(sb, s);
         // The fill rule follows the shape's winding rule, so holes in even-odd shapes stay open.
         if (filled)
            sb.append(s.getPathIterator(null).getWindingRule() == PathIterator.WIND_EVEN_ODD
                      ? " fill-rule=\"evenodd\"" : " fill-rule=\"nonzero\"");
      }
      // Filled shapes get fill attributes; drawn shapes get stroke attributes with fill="none".
      if (filled) fill(sb);
      else stroke(sb);
      add(sb);
   }

   // Drawing that is passed on and kept in the document.

   public void drawLine(int x1, int y1, int x2, int y2)
   {
      // The buffer is drawn first in each kept method, then the element is built from the same
      // state.
      buffer.drawLine(x1, y1, x2, y2);
      StringBuffer sb = start("line");
      line(sb, x1, y1, x2, y2);
      stroke(sb);
      add(sb);
   }

   public void fillRect(int x, int y, int width, int height)
   {
      buffer.fillRect(x, y, width, height);
      // A rectangle with no area is passed to the buffer but left out of the document.
      if (width <= 0 || height <= 0) return;
      StringBuffer sb = start("rect");
      rect(sb, x, y, width, height);
      fill(sb);
      add(sb);
   }

   public void drawRect(int x, int y, int width, int height)
   {
      buffer.drawRect(x, y, width, height);
      // Only negative sizes are left out; a zero width or height still gives a rect element.
      if (width < 0 || height < 0) return;
      StringBuffer sb = start("rect");
      rect(sb, x, y, width, height);
      stroke(sb);
      add(sb);
   }

   public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
   {
      buffer.drawPolyline(xPoints, yPoints, nPoints);
      // A polyline leaves the last point unjoined, while the polygon element in drawPolygon joins
      // it back to the first.
      polygon("polyline", xPoints, yPoints, nPoints, false);
   }

   public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
   {
      buffer.drawPolygon(xPoints, yPoints, nPoints);
      polygon("polygon", xPoints, yPoints, nPoints, false);
   }

   public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
   {
      buffer.fillPolygon(xPoints, yPoints, nPoints);
      polygon("polygon", xPoints, yPoints, nPoints, true);
   }

   private void polygon(String tag, int[] x, int[] y, int n, boolean filled)
   {
      // Fewer than two points give no element, though the buffer call has already been made.
      if (n < 2) return;
      StringBuffer sb = start(tag);
      points(sb, x, y, n);
      if (filled)
      {
         // Java fills polygons by the even-odd rule.
         sb.append(" fill-rule=\"evenodd\"");
         fill(sb);
      }
      else
         stroke(sb);
      add(sb);
   }

   public void fill(Shape s)
   {
      buffer.fill(s);
      shape(s, true);
   }

   public void draw(Shape s)
   {
      buffer.draw(s);
      shape(s, false);
   }

   public void drawString(String str, int x, int y)
   {
      drawString(str, (float) x, (float) y);
   }

   public void drawString(String str, float x, float y)
   {
      buffer.drawString(str, x, y);
      // An empty string is still passed on but gives no text element.
      if (str.length() == 0) return;
      StringBuffer sb = start("text");
      // x and y are the start of the baseline, in Java2D and in SVG text alike.
      attr(sb, "x", x);
      attr(sb, "y", y);
      // Keeps runs of spaces that SVG would otherwise collapse.
      sb.append(" xml:space=\"preserve\"");
      font(sb);
      fill(sb);
      // Text content is escaped with false where attribute values use true, and the element ends
      // with </text> rather than going through add().
      SVGElement.addElement(sb.append('>').append(Util.escape(str, false)).append("</text>").toString());
   }

   /**
    * A glyph vector holds no characters, so it is kept as the outline of its glyphs.
    */
   public void drawGlyphVector(GlyphVector g, float x, float y)
   {
      buffer.drawGlyphVector(g, x, y);
      StringBuffer sb = start("path");
      // The outline is taken at x, y, so the path needs no offset of its own; the current
      // transform still comes from start().
      path(sb, g.getOutline(x, y));
      fill(sb);
      add(sb);
   }

   public void drawString(AttributedCharacterIterator iterator, int x, int y)
   {
      drawString(iterator, (float) x, (float) y);
   }

   public void drawString(AttributedCharacterIterator iterator, float x, float y)
   {
      // TextLayout draws through this object, so what it draws reaches the buffer and the document
      // through this class's own methods.
      new TextLayout(iterator, getFontRenderContext()).draw(this, x, y);
   }

   /**
    * The image is kept in the document as PNG data.
    */
   public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
   {
      buffer.drawImage(img, op, x, y);
      // The op is applied again for the document copy; the PNG and its width and height come from
      // the filtered image.
      if (op != null) img = op.filter(img, null);
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      try
      {
         ImageIO.write(img, "png", png);
      }
      catch (IOException e)
      {
         // If PNG writing fails, the image is on the buffer but left out of the document.
         return;
      }
      StringBuffer sb = start("image");
      rect(sb, x, y, img.getWidth(), img.getHeight());
      // Embedded as a base64 data URI, so the document needs no separate image file.
      sb.append(" preserveAspectRatio=\"none\" xlink:href=\"data:image/png;base64,")
        .append(Base64.getEncoder().encodeToString(png.toByteArray())).append('"');
      add(sb);
   }

   // Rendering hints: the SVG keys are kept here and not passed on.

   public void setRenderingHints(Map hints)
   {
      // Copied so that removing the SVG keys leaves the caller's map unchanged. Both pending
      // values are replaced, so a map without them clears them.
      Map rest = new HashMap(hints);
      pendingId = (String) rest.remove(SVG_PRIMITIVE_ID);
      pendingScript = (String) rest.remove(USER_SCRIPT);
      // When only SVG keys were given, the buffer's hints are left as they were, not cleared.
      if (!rest.isEmpty()) buffer.setRenderingHints(rest);
   }

   public void addRenderingHints(Map hints)
   {
      Map rest = new HashMap(hints);
      // Unlike setRenderingHints, an absent key leaves its pending value in place.
      if (rest.containsKey(SVG_PRIMITIVE_ID)) pendingId = (String) rest.remove(SVG_PRIMITIVE_ID);
      if (rest.containsKey(USER_SCRIPT)) pendingScript = (String) rest.remove(USER_SCRIPT);
      if (!rest.isEmpty()) buffer.addRenderingHints(rest);
   }

   public void setRenderingHint(RenderingHints.Key key, Object value)
   {
      // Keys are compared by identity, since each is a single static instance.
      if (key == SVG_PRIMITIVE_ID) pendingId = (String) value;
      else if (key == USER_SCRIPT) pendingScript = (String) value;
      else buffer.setRenderingHint(key, value);
   }

   public Object getRenderingHint(RenderingHints.Key key)
   {
      if (key == SVG_PRIMITIVE_ID) return pendingId;
      if (key == USER_SCRIPT) return pendingScript;
      return buffer.getRenderingHint(key);
   }

   public RenderingHints getRenderingHints()
   {
      // Returns the buffer's hints only; pending SVG values are read through getRenderingHint.
      return buffer.getRenderingHints();
   }

   // State, passed on.

   public void setStroke(Stroke s)
   {
      buffer.setStroke(s);
      setStrokeWidth(s);
   }

   private void setStrokeWidth(Stroke s)
   {
      // Example: new BasicStroke(2.5f) gives 2.5; any other Stroke gives 1.
      strokeWidth = (s instanceof BasicStroke) ? ((BasicStroke) s).getLineWidth() : 1f;
   }

   public Stroke getStroke()
   {
      return buffer.getStroke();
   }

   public Color getColor()
   {
      return buffer.getColor();
   }

   public void setColor(Color c)
   {
      buffer.setColor(c);
   }

   public void setPaint(Paint paint)
   {
      buffer.setPaint(paint);
   }

   public Paint getPaint()
   {
      return buffer.getPaint();
   }

   public Font getFont()
   {
      return buffer.getFont();
   }

   public void setFont(Font font)
   {
      buffer.setFont(font);
   }

   public FontMetrics getFontMetrics(Font f)
   {
      return buffer.getFontMetrics(f);
   }

   public FontRenderContext getFontRenderContext()
   {
      return buffer.getFontRenderContext();
   }

   public void setComposite(Composite comp)
   {
      buffer.setComposite(comp);
   }

   public Composite getComposite()
   {
      return buffer.getComposite();
   }

   public void setBackground(Color color)
   {
      buffer.setBackground(color);
   }

   public Color getBackground()
   {
      return buffer.getBackground();
   }

   public void setPaintMode()
   {
      buffer.setPaintMode();
   }

   public void setXORMode(Color c1)
   {
      buffer.setXORMode(c1);
   }

   public void translate(int x, int y)
   {
      // Transform changes reach the document only through start(), so they apply to elements built
      // afterwards.
      buffer.translate(x, y);
   }

   public void translate(double tx, double ty)
   {
      buffer.translate(tx, ty);
   }

   public void rotate(double theta)
   {
      buffer.rotate(theta);
   }

   public void rotate(double theta, double x, double y)
   {
      buffer.rotate(theta, x, y);
   }

   public void scale(double sx, double sy)
   {
      buffer.scale(sx, sy);
   }

   public void shear(double shx, double shy)
   {
      buffer.shear(shx, shy);
   }

   public void transform(AffineTransform tx)
   {
      buffer.transform(tx);
   }

   public void setTransform(AffineTransform tx)
   {
      buffer.setTransform(tx);
   }

   public AffineTransform getTransform()
   {
      return buffer.getTransform();
   }

   public Rectangle getClipBounds()
   {
      // Clipping affects the buffer only; no clip is written to the document.
      return buffer.getClipBounds();
   }

   public void clipRect(int x, int y, int width, int height)
   {
      buffer.clipRect(x, y, width, height);
   }

   public void setClip(int x, int y, int width, int height)
   {
      buffer.setClip(x, y, width, height);
   }

   public Shape getClip()
   {
      return buffer.getClip();
   }

   public void setClip(Shape clip)
   {
      buffer.setClip(clip);
   }

   public void clip(Shape s)
   {
      buffer.clip(s);
   }

   public GraphicsConfiguration getDeviceConfiguration()
   {
      return buffer.getDeviceConfiguration();
   }

   public boolean hit(Rectangle rect, Shape s, boolean onStroke)
   {
      return buffer.hit(rect, s, onStroke);
   }

   // Drawing that is passed on only.

   public void copyArea(int x, int y, int width, int height, int dx, int dy)
   {
      // Copying and clearing change only the buffer's pixels.
      buffer.copyArea(x, y, width, height, dx, dy);
   }

   public void clearRect(int x, int y, int width, int height)
   {
      buffer.clearRect(x, y, width, height);
   }

   public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
   {
      // Round rectangles, ovals and arcs reach only the buffer; passing them as Shapes to draw or
      // fill keeps them in the document.
      buffer.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
   }

   public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
   {
      buffer.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
   }

   public void drawOval(int x, int y, int width, int height)
   {
      buffer.drawOval(x, y, width, height);
   }

   public void fillOval(int x, int y, int width, int height)
   {
      buffer.fillOval(x, y, width, height);
   }

   public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
   {
      buffer.drawArc(x, y, width, height, startAngle, arcAngle);
   }

   public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
   {
      buffer.fillArc(x, y, width, height, startAngle, arcAngle);
   }

   public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs)
   {
      // Of the image calls, only drawImage with a BufferedImage and an op is kept in the document;
      // these are passed on only.
      return buffer.drawImage(img, xform, obs);
   }

   public void drawRenderedImage(RenderedImage img, AffineTransform xform)
   {
      buffer.drawRenderedImage(img, xform);
   }

   public void drawRenderableImage(RenderableImage img, AffineTransform xform)
   {
      buffer.drawRenderableImage(img, xform);
   }

   public boolean drawImage(Image img, int x, int y, ImageObserver observer)
   {
      return buffer.drawImage(img, x, y, observer);
   }

   public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
   {
      return buffer.drawImage(img, x, y, width, height, observer);
   }

   public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
   {
      return buffer.drawImage(img, x, y, bgcolor, observer);
   }

   public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
                            ImageObserver observer)
   {
      return buffer.drawImage(img, x, y, width, height, bgcolor, observer);
   }

   public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                            int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
   {
      return buffer.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
   }

   public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                            int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
   {
      return buffer.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
   }

   /**
    * Returns a copy drawing on a copy of the buffer and adding to the same document.
    */
   public Graphics create()
   {
      SVGGraphics g = new SVGGraphics();
      // Replaces the scratch buffer the constructor made with a copy of this buffer, so state
      // changes on the copy do not reach the original.
      g.buffer = (Graphics2D) buffer.create();
      g.ownBuffer = true;
      g.baseInverse = baseInverse;
      g.strokeWidth = strokeWidth;
      // Sharing the vector puts the copy's elements in the same document, in drawing order;
      // pending hints, document size, header, definitions and encoding are not carried over.
      g.SVGElement = SVGElement;
      return g;
   }

   public void dispose()
   {
      // Disposes only a copy made in create(); a buffer given by setGraphicsBuffer stays with its
      // caller.
      if (ownBuffer) buffer.dispose();
   }
}
