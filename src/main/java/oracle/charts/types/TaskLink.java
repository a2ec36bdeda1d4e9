package oracle.charts.types;

/**
 * Represents a dependency relationship between tasks.
 **/

public class TaskLink {
  /** Type of the relationship.  Indicates that each task in the sink node starts after one or
      more tasks has finished in the source node. **/
  public static final int FINISH_PRE_START = 1;	
  /** Type of the relationship.  Indicates that each task in the sink node cannot finish
      until one or more tasks has finished in the source node. **/
  public static final int FINISH_PRE_FINISH = 2;
  /** Type of the relationship.  Indicates that each task in the sink node starts 
      after one or more tasks has started in the source node. **/
  public static final int START_PRE_START = 3;
  /** Type of the relationship.  Indicates that each task in the sink node cannot finish 
      until one or more tasks has started in the source node. **/
  public static final int START_PRE_FINISH = 4;
  /**
   * Stays 0 only if no constructor assigns it; every constructor shown here sets it.
   */
  public int type = 0;
  public long [] srcID = null;
  public long [] sinkID = null;

  /**
   * create a task link and specify nodes.  Type will be 1
   **/
  public TaskLink (long src, long sink) {
    // Delegates to the untyped array constructor, so type becomes 1.
    this (new long [] {src}, new long [] {sink});
  }

  /**
   * create a task link and specify nodes and type
   **/
  public TaskLink (int type, long src, long sink) {
    this (type, new long [] {src}, new long [] {sink});
  }

  /**
   * create a task link and specify nodes.  Type will be 1
   **/
  public TaskLink (long [] srcs, long [] sinks) {
    // The value 1 is FINISH_PRE_START.
    this.type = FINISH_PRE_START;
    this.srcID = srcs;
    this.sinkID = sinks;
  }

  /**
   * create a task link, specifying nodes and type
   **/
  public TaskLink (int type, long [] srcs, long [] sinks) {
    // The four types are 1 to 4; any other value throws.
    if (type >= FINISH_PRE_START && type <= START_PRE_FINISH) {
      this.type = type;
      this.srcID = srcs;
      this.sinkID = sinks;
      return;
    }
    throw new IllegalArgumentException ("Illegal TaskLink type");
  }
}
