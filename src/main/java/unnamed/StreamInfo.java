/*
 * Read-only description of a media stream: metadata, duration, bitrate, channel count,
 * seekability, tracks, frame size and format.
 */
package unnamed;

import java.util.List;

public interface StreamInfo {

   public abstract StreamMetadata getMetadata();

   public abstract long getDuration();

   public abstract int getBitrate();

   public abstract int getChannelCount();

   public abstract boolean isSeekable();

   public abstract List<TrackInfo> getTracks();

   public abstract int getHeight();

   public abstract int getWidth();

   public abstract StreamFormat getFormat();
}
