/*
 * Time span of a recording for one device, together with the time it was requested, ordered by
 * start time.
 */
package com.elnotra.plugin.videoplayer.playback;

public class RecordingSegment
  implements Comparable<RecordingSegment>
{
  private String deviceId;
  private long endTs;
  private long requestTime;
  private long startTs;

  public RecordingSegment(long startTs, long endTs, long requestTime, String deviceId)
  {
    this.startTs = startTs;
    this.endTs = endTs;
    this.requestTime = requestTime;
    this.deviceId = deviceId;
  }

  /**
   * Only startTs is compared: starts of 10 and 20 give -1, equal starts give 0 whatever the end
   * times, and a null argument gives 1.
   */
  @Override
  public int compareTo(RecordingSegment other)
  {
    int result = 1;
    if (other != null)
    {
      if (this.startTs < other.getStartTs()) {
        result = -1;
      } else if (this.startTs <= other.getStartTs()) {
        result = 0;
      }
    }
    return result;
  }

  public String getDeviceId()
  {
    return this.deviceId;
  }

  public long getEndTs()
  {
    return this.endTs;
  }

  public long getRequestTime()
  {
    return this.requestTime;
  }

  public long getStartTs()
  {
    return this.startTs;
  }

  @Override
  public String toString()
  {
    // In this text the request time appears under the label requestTs.
    return "startTs=" + this.startTs + ", endTs=" + this.endTs + ", requestTs=" + this.requestTime + ", deviceId=" + this.deviceId;
  }
}
