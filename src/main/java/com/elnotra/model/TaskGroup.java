/*
 * Task group node with a parent link, a next link, a depth number and a lazily created live task
 * list.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class TaskGroup extends BaseResource
{
  protected TaskGroup parent;
  
  protected List<Task> tasks;
  
  protected TaskGroup next;
  
  /**
   * Set independently of the links. setParent does not recompute depth, so a child placed under a
   * depth-1 parent reads 0 until setDepth(2) is called.
   */
  protected int depth;
  
  public TaskGroup getParent() {
    return this.parent;
  }
  
  public void setDepth(int value) {
    this.depth = value;
  }
  
  public void setParent(TaskGroup value) {
    this.parent = value;
  }
  
  public List<Task> getTasks()
  {
    if (this.tasks == null) {
      this.tasks = new ArrayList();
    }
    return this.tasks;
  }
  
  public void setNext(TaskGroup value) {
    this.next = value;
  }
  
  public TaskGroup getNext() {
    return this.next;
  }
  
  public int getDepth() {
    return this.depth;
  }
}
