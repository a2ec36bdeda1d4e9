package oracle.charts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Locale;

import oracle.charts.legend.Legend2;
import oracle.charts.svg.SVGChartDocument;
import oracle.charts.types.LegendDesc;
import oracle.viz.util.svg.SVGChartGraphics;

/**
 * Base class of the axis charts and the pie charts. It holds what they share: size, borders,
 * background and edge colour, title, subtitle and footnote, the legend and the SVG recorder.
 */
public abstract class Chart extends Component
{
   /**
    * Locale of date and number labels.
    */
   protected Locale ChartLocale = Locale.getDefault();

   /**
    * The chart's legend.
    */
   protected Legend2 L2 = new Legend2();

   /**
    * Records the drawing as SVG when SVG is enabled; off by default.
    */
   protected final SVGChartGraphics svgChartGraphics = new SVGChartGraphics();

   /**
    * Right border assumed when an outside legend on the east side is sized.
    */
   protected static final int border_right_default = 10;

   /**
    * Borders default to 10 pixels. A flag turns true only through the public setters, and
    * emitBorders replays only the borders whose flag is set.
    */
   private int BorderLeft = 10;
   private int BorderRight = 10;
   private int BorderTop = 10;
   private int BorderBottom = 10;
   private boolean BorderLeftSet = false;
   private boolean BorderRightSet = false;
   private boolean BorderTopSet = false;
   private boolean BorderBottomSet = false;

   // null means the edge follows the background, so no frame is drawn
   private Color EdgeColor = null;
   /**
    * Null means no hints were set; isSetRenderingHintsChart tests this.
    */
   private RenderingHints RHChart = null;

   /**
    * Title (bold 14) and subtitle (plain 12) are centred with alignment 1; the footnote (plain 10)
    * is left aligned with 0.
    */
   private ChartLabel Title = new ChartLabel(new Font("Dialog", Font.BOLD, 14), 1);
   private ChartLabel Subtitle = new ChartLabel(new Font("Dialog", Font.PLAIN, 12), 1);
   private ChartLabel Footnote = new ChartLabel(new Font("Dialog", Font.PLAIN, 10), 0);

   public Chart()
   {
      // Only Component's own setBackground is called here; subclass overrides would run before
      // their fields exist.
      setBackground(Color.white);
   }

   /**
    * Sets width and height without going through setSize or setBounds, which subclasses
    * override.
    */
   protected void setSizeInternal(int width, int height)
   {
      // Keeps the current x and y; only the size changes.
      super.setBounds(getX(), getY(), width, height);
   }

   /**
    * Like setSizeInternal, but changes one dimension and keeps the other.
    */
   protected void setWidthInternal(int width)
   {
      super.setBounds(getX(), getY(), width, getHeight());
   }

   protected void setHeightInternal(int height)
   {
      super.setBounds(getX(), getY(), getWidth(), height);
   }

   public int getBorderLeft()
   {
      return BorderLeft;
   }

   public int getBorderRight()
   {
      return BorderRight;
   }

   public int getBorderTop()
   {
      return BorderTop;
   }

   public int getBorderBottom()
   {
      return BorderBottom;
   }

   /**
    * True once the left border was set by setBorderLeft; layout then leaves it alone.
    */
   public boolean isBorderLeftSet()
   {
      return BorderLeftSet;
   }

   public boolean isBorderRightSet()
   {
      return BorderRightSet;
   }

   public boolean isBorderTopSet()
   {
      return BorderTopSet;
   }

   public boolean isBorderBottomSet()
   {
      return BorderBottomSet;
   }

   /**
    * Sets the left border in pixels.
    */
   public void setBorderLeft(int px)
   {
      BorderLeft = px;
      BorderLeftSet = true;
   }

   /**
    * Sets the right border in pixels.
    */
   public void setBorderRight(int px)
   {
      BorderRight = px;
      BorderRightSet = true;
   }

   /**
    * Sets the top border in pixels.
    */
   public void setBorderTop(int px)
   {
      BorderTop = px;
      BorderTopSet = true;
   }

   /**
    * Sets the bottom border in pixels.
    */
   public void setBorderBottom(int px)
   {
      BorderBottom = px;
      BorderBottomSet = true;
   }

   /**
    * Stores a border worked out by layout; the border stays unset, so layout derives it again.
    */
   protected void setBorderLeftInternal(int px)
   {
      BorderLeft = px;
   }

   protected void setBorderRightInternal(int px)
   {
      BorderRight = px;
   }

   protected void setBorderTopInternal(int px)
   {
      BorderTop = px;
   }

   protected void setBorderBottomInternal(int px)
   {
      BorderBottom = px;
   }

   /**
    * Sets the colour of the one-pixel frame around the whole chart.
    */
   public void setEdgeColor(Color c)
   {
      EdgeColor = c;
   }

   /**
    * Returns the frame colour; until one is set this is the background itself, and no frame is
    * drawn.
    */
   public Color getEdgeColor()
   {
      if (EdgeColor == null)
         return getBackground();
      return EdgeColor;
   }

   /**
    * Sets the text colour of title, subtitle and footnote.
    */
   protected void setTitlesForeground(Color c)
   {
      Title.setColor(c);
      Subtitle.setColor(c);
      Footnote.setColor(c);
   }

   /**
    * Sets the RenderingHints applied to the whole chart.
    */
   public void setRenderingHintsChart(RenderingHints r)
   {
      RHChart = r;
   }

   public RenderingHints getRenderingHintsChart()
   {
      return RHChart;
   }

   public boolean isSetRenderingHintsChart()
   {
      return (RHChart != null);
   }

   public ChartLabel getTitle()
   {
      return Title;
   }

   public ChartLabel getSubtitle()
   {
      return Subtitle;
   }

   public ChartLabel getFootnote()
   {
      return Footnote;
   }

   /**
    * Returns the descriptor of the chart's legend.
    */
   public LegendDesc getLegendDesc()
   {
      return L2.getLegendDesc();
   }

   /**
    * Returns the SVG document of this chart. After setEnableSVG(true) on it, each drawBuffer
    * records the chart as SVG.
    */
   public SVGChartDocument getSVGChartDocument()
   {
      // Each call makes a new document around the same recorder, svgChartGraphics.
      return new SVGChartDocument(svgChartGraphics);
   }

   /**
    * Title, subtitle or footnote: text of one or more lines separated by '\n', drawn aligned in a
    * box of the given width. No text is the literal "".
    */
   public static class ChartLabel
   {
      private String Text = "";
      private Font LabelFont;
      private Color LabelColor = Color.black;
      // 0 left, 1 centre, 2 right
      private int Alignment;
      private int X = 0;
      private int Y = 0;
      private int Width = 0;
      private FontMetrics fontmet;

      ChartLabel(Font f, int alignment)
      {
         LabelFont = f;
         Alignment = alignment;
      }

      /**
       * Sets the text; null and an empty string both give "".
       */
      public void setText(String text)
      {
         // After this Text is either nonempty or the literal "", which the identity tests against
         // "" in this class depend on.
         if ((text == null) || (text.length() == 0))
            Text = "";
         else
            Text = text;
      }

      public String getText()
      {
         return Text;
      }

      public void setFont(Font f)
      {
         LabelFont = f;
      }

      public void setColor(Color c)
      {
         LabelColor = c;
      }

      /**
       * 0 left, 1 centre, 2 right, as java.awt.Label.LEFT, CENTER and RIGHT.
       */
      public void setAlignment(int alignment)
      {
         Alignment = alignment;
      }

      public int getAlignment()
      {
         return Alignment;
      }

      public void setFontMetrics(Graphics2D g2)
      {
         fontmet = g2.getFontMetrics(LabelFont);
      }

      public FontMetrics getFontMetrics()
      {
         return fontmet;
      }

      private String[] getLines()
      {
         // Trailing empty lines are dropped, so "a\nb\n" gives two lines.
         return Text.split("\n");
      }

      public int getLineCount()
      {
         // Text is never an empty string other than the literal "", so this identity test finds
         // every empty label.
         if (Text == "")
            return 0;
         return getLines().length;
      }

      /**
       * Height of all lines with the metrics of the last setFontMetrics.
       */
      public int getHeight()
      {
         // Needs fontmet from setFontMetrics or drawBuffer, and it is null before either. Two
         // lines at a font height of 17 give 34.
         return getLineCount() * fontmet.getHeight();
      }

      /**
       * Width of the widest line.
       */
      public int getStringWidth()
      {
         int width = 0;
         if (Text == "")
            return 0;
         String lines[] = getLines();
         for (int i = 0; i < lines.length; i++)
            width = Math.max(width, fontmet.stringWidth(lines[i]));
         return width;
      }

      /**
       * Top-left corner of the label box.
       */
      public void setLocation(int x, int y)
      {
         X = x;
         Y = y;
      }

      /**
       * Width of the box the lines are aligned in.
       */
      public void setWidth(int w)
      {
         Width = w;
      }

      public void drawBuffer(Graphics2D g2)
      {
         if (Text == "")
            return;
         g2.setFont(LabelFont);
         g2.setColor(LabelColor);
         // Refreshes fontmet from this g2, so later getHeight and getStringWidth use these
         // metrics.
         fontmet = g2.getFontMetrics(LabelFont);
         String lines[] = getLines();
         // The first baseline is one ascent below Y, which puts the tops of the glyphs at the box
         // top; each next line is one font height lower.
         int y = Y + fontmet.getAscent();
         for (int i = 0; i < lines.length; i++)
         {
            int w = fontmet.stringWidth(lines[i]);
            int x;
            switch (Alignment)
            {
               case 0:
                  x = X;
                  break;
               case 2:
                  // The line ends at the right edge of the box; a line wider than Width starts
                  // left of X.
                  x = X + Width - w;
                  break;
               default:
                  x = X + (Width - w) / 2;
                  break;
            }
            g2.drawString(lines[i], x, y);
            y += fontmet.getHeight();
         }
      }
   }

   //
   // Code generation for getChartState(): statements on a chart named chs, one a line.
   //

   protected String emitVersion()
   {
      return "// Chart state \n";
   }

   protected String emitBackground()
   {
      return "chs.setBackground(" + emitColor(getBackground()) + ");\n";
   }

   protected String emitEdgeColor()
   {
      // an edge that follows the background is not replayed
      if (EdgeColor == null)
         return "";
      return "chs.setEdgeColor(" + emitColor(EdgeColor) + ");\n";
   }

   protected String emitSize()
   {
      return "chs.setSize(" + getWidth() + ", " + getHeight() + ");\n";
   }

   protected String emitTitle()
   {
      StringBuffer sbuf = new StringBuffer();
      emitLabel(sbuf, "chs.getTitle().", Title);
      emitLabel(sbuf, "chs.getSubtitle().", Subtitle);
      emitLabel(sbuf, "chs.getFootnote().", Footnote);
      return sbuf.toString();
   }

   protected String emitBorders()
   {
      StringBuffer sbuf = new StringBuffer();
      // Only borders set by the user are replayed; derived ones are worked out again.
      if (BorderLeftSet)
         sbuf.append("chs.setBorderLeft(" + BorderLeft + ");\n");
      if (BorderRightSet)
         sbuf.append("chs.setBorderRight(" + BorderRight + ");\n");
      if (BorderTopSet)
         sbuf.append("chs.setBorderTop(" + BorderTop + ");\n");
      if (BorderBottomSet)
         sbuf.append("chs.setBorderBottom(" + BorderBottom + ");\n");
      return sbuf.toString();
   }

   /**
    * Emits a setFont statement without receiver; the caller puts the receiver in front.
    */
   protected String emitFont(Font f)
   {
      // The style is Font's int, so a bold 14 point Dialog gives new java.awt.Font("Dialog", 1,
      // 14).
      return "setFont(new java.awt.Font(\"" + f.getName() + "\", " + f.getStyle() + ", "
         + f.getSize() + "));\n";
   }

   private void emitLabel(StringBuffer sbuf, String receiver, ChartLabel label)
   {
      // An empty label emits nothing, so a replayed chart keeps that label's default font, colour
      // and alignment.
      if (label.Text == "")
         return;
      StringBuffer text = new StringBuffer();
      // Escapes the characters that would end or break a Java string literal; all others are
      // copied as they are.
      for (int i = 0; i < label.Text.length(); i++)
      {
         char c = label.Text.charAt(i);
         switch (c)
         {
            case '\\': text.append("\\\\"); break;
            case '"': text.append("\\\""); break;
            case '\n': text.append("\\n"); break;
            case '\r': text.append("\\r"); break;
            default: text.append(c); break;
         }
      }
      sbuf.append(receiver + "setText(\"" + text + "\");\n");
      sbuf.append(receiver + emitFont(label.LabelFont));
      sbuf.append(receiver + "setColor(" + emitColor(label.LabelColor) + ");\n");
      sbuf.append(receiver + "setAlignment(" + label.Alignment + ");\n");
   }

   private static String emitColor(Color c)
   {
      // Alpha is written only when not opaque, since the three-argument Color is opaque; red with
      // alpha 128 gives new java.awt.Color(255, 0, 0, 128).
      String s = "new java.awt.Color(" + c.getRed() + ", " + c.getGreen() + ", " + c.getBlue();
      if (c.getAlpha() != 255)
         s += ", " + c.getAlpha();
      return s + ")";
   }
}
