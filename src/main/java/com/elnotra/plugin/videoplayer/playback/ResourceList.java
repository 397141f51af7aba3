/*
 * Process-wide list of media resources with a current position, created lazily by getInstance.
 * List reads and changes lock on the list itself. A position past the end makes the current
 * resource null, and reset empties the list while setting the position.
 */
package com.elnotra.plugin.videoplayer.playback;

import java.util.ArrayList;

public class ResourceList
{
  public static final String PARAM_JSON_STRINGS = "jsonStrings";
  public static final String PARAM_RESOURCES_COUNT = "resourcesCount";
  public static final String PARAM_RESOURCE_INDEX = "resourceIndex";
  public static final String PARAM_RESOURCE_JSON = "resourceJson";
  public static final String TAG = ResourceList.class.getSimpleName();
  private static ResourceList instance = null;
  private int currentIndex = 0;
  private ArrayList<MediaResource> resources = new ArrayList<>();

  private ResourceList() {}

  /**
   * Synchronized so that two threads calling it first cannot create two instances.
   */
  public static synchronized ResourceList getInstance()
  {
    if (instance == null) {
      instance = new ResourceList();
    }
    return instance;
  }

  public void addResource(MediaResource resource)
  {
    synchronized (this.resources)
    {
      this.resources.add(resource);
    }
  }

  public int getCurrentIndex()
  {
    return this.currentIndex;
  }

  public MediaResource getCurrentResource()
  {
    MediaResource resource;
    synchronized (this.resources)
    {
      // A position equal to or beyond the size, as after a reset that leaves the list empty, gives
      // null rather than an exception.
      if ((this.resources == null) || (this.resources.size() <= this.currentIndex)) {
        resource = null;
      } else {
        resource = this.resources.get(this.currentIndex);
      }
    }
    return resource;
  }

  public MediaResource getResource(int index)
  {
    MediaResource resource;
    synchronized (this.resources)
    {
      if ((this.resources == null) || (this.resources.size() <= index)) {
        resource = null;
      } else {
        resource = this.resources.get(index);
      }
    }
    return resource;
  }

  public int getResourcesCount()
  {
    synchronized (this.resources)
    {
      int i = this.resources.size();
      return i;
    }
  }

  public void reset(int currentIndex)
  {
    synchronized (this.resources)
    {
      this.resources.clear();
      this.currentIndex = currentIndex;
      return;
    }
  }

  /**
   * Any value is accepted here; getCurrentResource then returns null when it lies past the end.
   */
  public void setCurrentIndex(int currentIndex)
  {
    this.currentIndex = currentIndex;
  }
}
