package oracle.charts.axischart;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.charts.types.TaskDesc;
import oracle.charts.types.TaskLink;
import oracle.viz.util.DFTreeIterator;

/**
 * The tree of tasks and the links between them that a <CODE>GanttChart</CODE> displays.
 * Tasks are added at the top level or under a parent task already in the tree; the chart
 * lists them depth first, each child indented under its parent.
 */
public class GanttTaskTree {

    // the hidden root; its children are the top-level tasks
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    // the node of each task, to find a parent
    Hashtable nodes = new Hashtable();
    // the TaskLink dependencies
    Vector links = new Vector();

    public GanttTaskTree()
    {
    }

    /**
      * adds a task at the top level, after those added before.
      * @param task the task to add
      */
    public void addTask(TaskDesc task)
    {
        addNode(root, task);
    }

    /**
      * adds a task under a parent task, after the parent's other children.
      * @param parent a task already in the tree
      * @param child the task to add
      */
    public void addChild(TaskDesc parent, TaskDesc child)
    {
        // The parent must already have been added by addTask or addChild; otherwise no node is
        // found and a NullPointerException follows.
        addNode((DefaultMutableTreeNode)nodes.get(parent), child);
    }

    /**
      * adds a dependency between tasks.
      * @param link the link, naming its tasks by ID
      */
    public void addDependency(TaskLink link)
    {
        // Links are kept in the order added, and their tasks are not checked against the tree.
        links.addElement(link);
    }

    /**
      * returns a depth-first iterator over the tasks; top-level tasks are at depth 0.
      */
    public DFTreeIterator viewIterator()
    {
        return new DFTreeIterator(root);
    }

    /**
      * returns an iterator over the TaskLink dependencies.
      */
    public Iterator getDependencies()
    {
        return links.iterator();
    }

    private void addNode(DefaultMutableTreeNode parent, TaskDesc task)
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(task);
        parent.add(node);
        // Tasks are keyed by equals and hashCode. An equal task added again replaces the entry, so
        // later children go under the newest node, while the old node stays in the tree.
        nodes.put(task, node);
    }
}
