package oracle.charts.types;

/**
 *  Image map area descriptor: the screen areas of a series, legend or time
 *  band, one coordinate array per area, all of one shape. Shape 0 is a
 *  rectangle {x0, y0, x1, y1}, 1 a circle {cx, cy, r} and 2 a polygon
 *  {x0, y0, x1, y1, ...}.
 */
public class ImageMapAreaDesc
{
   /**
    * Null until setCoords is called.
    */
   int[][] coords;
   /**
    * Defaults to 0, so areas read as rectangles until setShape is called.
    */
   int shape = 0;

   /**
    *  Sets the coordinates, one array per area; stored as given.
    */
   public void setCoords(int[][] coords)
   {
      this.coords = coords;
   }

   public int[][] getCoords()
   {
      return coords;
   }

   public void setShape(int shape)
   {
      this.shape = shape;
   }

   public int getShape()
   {
      return shape;
   }
}
