package oracle.charts.types;

import java.awt.image.BufferedImage;

/**
 *
 * Descriptor for a rectangle whose fill and edge are described by a
 * FillEdgeDesc, with a bevel described by a BevelDesc, and an icon
 * placed inside it with a given alignment.
 *
 **/

public class BevelRectIconDesc {
   /**
    * Bevel, fill/edge and icon all default to null until set.
    */
   BevelDesc bevelD = null;
   BufferedImage icon = null;

   FillEdgeDesc   fillEdgeD = null;

   public void setBevelDesc(BevelDesc bevelD) {this.bevelD = bevelD;}

   public void setFillEdgeDesc(FillEdgeDesc fillEdgeD)
   {this.fillEdgeD = fillEdgeD;}

   public void setIcon(BufferedImage icon) {this.icon = icon;}

   // icon alignments
   public static final int ALIGNMENT_CENTER = 1;
   public static final int ALIGNMENT_RIGHT  = 2;
   public static final int ALIGNMENT_LEFT   = 3;

   /**
    * Starts centered; setIconAlignment only accepts the three constants.
    */
   private int alignment = ALIGNMENT_CENTER;

   // unknown alignments are ignored
   public void setIconAlignment(int alignment)
   {
      switch(alignment)
      {
         case ALIGNMENT_CENTER:
         case ALIGNMENT_RIGHT:
         case ALIGNMENT_LEFT:
            this.alignment = alignment;
            break;
         // Unrecognized values fall through, leaving the current alignment as it was.
         default:
      }
   }

   public int getIconAlignment()
   {
      return alignment;
   }

   public BevelDesc getBevelDesc()
   {
      return this.bevelD;
   }

   public FillEdgeDesc getFillEdgeDesc()
   {
      return this.fillEdgeD;
   }

   public BufferedImage getIcon()
   {
      return this.icon;
   }
}
