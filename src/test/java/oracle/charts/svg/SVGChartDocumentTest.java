/*
 * Drives an SVGChartDocument through the SVGChartGraphics it wraps. Each test draws with svg, then
 * parses getXMLDocument or getDocumentFragment with a namespace-aware DOM parser and checks tags,
 * attributes and text. When svg has a Graphics2D buffer, the same calls also paint img, so one
 * test can check both outputs.
 */
package oracle.charts.svg;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.CharArrayReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.viz.util.svg.SVGChartGraphics;
import oracle.viz.util.svg.SVGGraphics;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class SVGChartDocumentTest
{
   private final SVGChartGraphics svg = new SVGChartGraphics();
   private final SVGChartDocument doc = new SVGChartDocument(svg);
   private final BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
   private final Graphics2D g = img.createGraphics();

   private static Element parse(char[] xml) throws Exception
   {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      // An external DTD named by a DOCTYPE, if one appears, is not loaded during parsing.
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder b = f.newDocumentBuilder();
      return b.parse(new InputSource(new CharArrayReader(xml))).getDocumentElement();
   }

   private static Element first(Element root, String tag)
   {
      // Returns the first matching descendant of root in document order.
      return (Element) root.getElementsByTagName(tag).item(0);
   }

   @Test
   public void drawingGivesParseableDocumentAndClearEmptiesIt() throws Exception
   {
      doc.setEnableSVG(true);
      doc.setDocumentSize(200, 100);
      svg.setGraphicsBuffer(g);
      svg.startGroup("cb_coords");
      svg.setColor(Color.blue);
      svg.fillRect(10, 10, 30, 20);
      // The link and the text hold & and double quotes; reading them back unchanged after parsing
      // shows the output escapes them.
      svg.setStartATagLink("detail.jsp?id=1&title=\"Q1\"");
      svg.drawLine(0, 50, 100, 50);
      svg.setEndATag();
      svg.drawString("Sales & costs", 50, 80);
      svg.endGroup();

      Element root = parse(doc.getXMLDocument());
      assertEquals("svg", root.getTagName());
      assertEquals("200", root.getAttribute("width"));
      assertEquals("100", root.getAttribute("height"));
      Element group = first(root, "g");
      assertEquals("cb_coords", group.getAttribute("id"));
      Element rect = first(group, "rect");
      // Colours are written as lowercase #rrggbb.
      assertEquals("#0000ff", rect.getAttribute("fill"));
      assertEquals("30", rect.getAttribute("width"));
      Element a = first(group, "a");
      assertEquals("detail.jsp?id=1&title=\"Q1\"",
                   a.getAttributeNS("http://www.w3.org/1999/xlink", "href"));
      assertEquals("100", first(a, "line").getAttribute("x2"));
      assertEquals("Sales & costs", first(group, "text").getTextContent());
      // The drawing also reaches the image.
      assertEquals(Color.blue.getRGB(), img.getRGB(20, 20));

      svg.clearSVG();
      // getElementsByTagName("*") counts descendants only, so 0 means the root is left with no
      // children.
      assertEquals(0, parse(doc.getXMLDocument()).getElementsByTagName("*").getLength());
   }

   @Test
   public void idAndScriptHintsTagOnlyTheNextShapeAndLeaveTheBufferHints() throws Exception
   {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      svg.setGraphicsBuffer(g);
      RenderingHints hints = new RenderingHints(SVGGraphics.SVG_PRIMITIVE_ID, "S1");
      hints.put(SVGGraphics.USER_SCRIPT, "onclick=\"hl('S1')\"");
      // The id and script hints should tag only the next shape; the second polyline checks that
      // they are not kept.
      svg.setRenderingHints(hints);
      int[] x = {0, 10, 20};
      int[] y = {5, 15, 5};
      svg.drawPolyline(x, y, 3);
      svg.drawPolyline(x, y, 3);

      Element root = parse(doc.getXMLDocument());
      Element line1 = (Element) root.getElementsByTagName("polyline").item(0);
      Element line2 = (Element) root.getElementsByTagName("polyline").item(1);
      assertEquals("S1", line1.getAttribute("id"));
      assertEquals("hl('S1')", line1.getAttribute("onclick"));
      // Points are written as space-separated x,y pairs taken from the two arrays.
      assertEquals("0,5 10,15 20,5", line1.getAttribute("points"));
      assertEquals(false, line2.hasAttribute("id"));
      // Passing hints to svg must not replace the antialiasing hint already set on the buffer.
      assertEquals(RenderingHints.VALUE_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
   }

   @Test
   public void withoutBufferUnbalancedGroupsAndLinksAreRepaired() throws Exception
   {
      // No buffer is set. This endGroup has no open group, and the group and link opened next are
      // never closed, yet the fragment must still parse as g, then a, then rect.
      svg.endGroup();
      svg.startGroup("cb_legend");
      svg.setStartATagLink("a.html");
      svg.fillRectInvisible(1, 2, 3, 4);

      Element root = parse(doc.getDocumentFragment());
      Element rect = first(first(first(root, "g"), "a"), "rect");
      assertEquals("hidden", rect.getAttribute("visibility"));
      // fillRectInvisible writes a hidden rect, black here since no colour was set.
      assertEquals("#000000", rect.getAttribute("fill"));
   }

   @Test
   public void transformIsRelativeToTheBufferTransform() throws Exception
   {
      g.translate(5, 5);
      svg.setGraphicsBuffer(g);
      // The buffer's own translate(5, 5) must not show in the written transform.
      svg.transform(AffineTransform.getRotateInstance(-Math.PI / 2, 20, 60));
      svg.drawString("Y", 20, 60);

      Element text = first(parse(doc.getXMLDocument()), "text");
      // Rotating -90 degrees about (20, 60) gives a = 0, b = -1, c = 1, d = 0, e = 20 - 60 = -40,
      // f = 60 + 20 = 80; the pivot maps to itself: x' = 60 - 40 = 20, y' = -20 + 80 = 60.
      assertEquals("matrix(0 -1 1 0 -40 80)", text.getAttribute("transform"));
   }
}
