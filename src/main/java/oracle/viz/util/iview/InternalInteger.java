/*
 * Wraps one int that cannot change after construction; toString gives InternalInt(5) for 5.
 */
package oracle.viz.util.iview;

public class InternalInteger 
{
  private int val;

  public InternalInteger( int value )
  {
    val = value;
  }

  public String toString()
  {
    return "InternalInt(" + Integer.toString( val )+ ")";
  }
}
