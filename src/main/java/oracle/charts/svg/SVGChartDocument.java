/*
 * Wraps an SVGChartGraphics given at construction and forwards every setting and query to it
 * unchanged. The document size, headers, definitions, encoding and the SVG on/off switch therefore
 * all live in that graphics object. getXMLDocument and getDocumentFragment return whatever that
 * object has built so far.
 */
package oracle.charts.svg;

import oracle.viz.util.svg.SVGChartGraphics;

/**
 * This class encapsulates all of the SVG methods
 * necessary to construct an SVG document.
 *
 * The half completed document (or XML Document fragment)
 * can be accessed via the getXMLDocument() or getDocumentFragment()
 * method.
 *
 */
public class SVGChartDocument
{
   private SVGChartGraphics  svgG;

   public static final String LEGEND_HIGHLIGHT_ID = "_legend_highlight";
   public static final String AREA_FILL_HIGHLIGHT_ID = "_area_fill_highlight";


   /**
    * The graphics object must be non-null, since every method dereferences it. It is held by
    * reference, so changes made through other references show here too.
    */
   public SVGChartDocument(SVGChartGraphics svgCG)
   {
    svgG = svgCG;
   }

   public void setEnableSVG(boolean enable)
   {
      svgG.setEnableSVG(enable);
   }

   public boolean getEnableSVG()
   {
      return svgG.getEnableSVG();
   }

   public void setDocumentSize(int width, int height)
   {
      svgG.setDocumentSize(width, height);
   }

   public char[] getXMLDocument()
   {
      return svgG.getXMLDocument();
   }

   public char[] getDocumentFragment()
   {
      return svgG.getDocumentFragment();
   }

   public void setSVGHeader(String svgHeader)
   {
      svgG.setSVGHeader(svgHeader);
   }

   public String getSVGHeader()
   {
      return svgG.getSVGHeader();
   }

   public String getXMLHeader()
   {
      return svgG.getXMLHeader();
   }

   public String getXMLDocType()
   {
      return svgG.getXMLDocType();
   }

   public void setSVGDefinitions(String svgDefs)
   {
      svgG.setSVGDefinitions(svgDefs);
   }

   public String getSVGDefinitions()
   {
      return svgG.getSVGDefinitions();
   }

   public String getXMLEncoding()
   {
      return svgG.getXMLEncoding();
   }

   public void setXMLEncoding(String encoding)
   {
      svgG.setXMLEncoding(encoding);
   }
}
