/*
 * Creates an android.view.ContentInfo.Builder by passing the clip data and source code unchanged
 * to its constructor.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public final class ContentInfoBuilders {
    public static android.view.ContentInfo.Builder createContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
