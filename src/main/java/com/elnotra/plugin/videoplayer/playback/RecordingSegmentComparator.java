/*
 * Comparator that delegates to RecordingSegment.compareTo, ordering segments by start time; the
 * first argument must be non-null.
 */
package com.elnotra.plugin.videoplayer.playback;

import java.util.Comparator;

public class RecordingSegmentComparator
  implements Comparator<RecordingSegment>
{
  @Override
  public int compare(RecordingSegment first, RecordingSegment second)
  {
    return first.compareTo(second);
  }
}
