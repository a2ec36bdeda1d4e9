package oracle.viz.util;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Iterates depth first (a parent before its children, siblings in order) over the user objects
 * of the nodes below a root node. The root itself is not returned; its children are at depth 0.
 */
public class DFTreeIterator implements Iterator
{
  private Enumeration nodes;
  private DefaultMutableTreeNode current = null;

  public DFTreeIterator( DefaultMutableTreeNode root )
  {
    // A preorder enumeration always starts with the root itself, so its first element is dropped
    // below.
    nodes = root.preorderEnumeration();
    // skip the root
    nodes.nextElement();
  }

  public boolean hasNext()
  {
    return nodes.hasMoreElements();
  }

  /**
   * returns the user object of the next node.
   */
  public Object next()
  {
    current = (DefaultMutableTreeNode)nodes.nextElement();
    return current.getUserObject();
  }

  /**
   * returns the depth of the node last returned by next; the root's children are at depth 0.
   */
  public int depth()
  {
    // getLevel() puts the root at 0, hence the 1 subtracted. Valid only after next(), as current
    // starts null.
    return current.getLevel() - 1;
  }
}
