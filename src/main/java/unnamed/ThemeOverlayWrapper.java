/*
 * Wraps a context with the theme overlay named by the materialThemeOverlay attribute, read from
 * the given attributes and default style. It then reapplies any theme those attributes set
 * explicitly, so that theme overrides the overlay's values. The context is returned unchanged when
 * no overlay is set or when it is already a wrapper with that overlay.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jallevo.pass.R;

public final class ThemeOverlayWrapper {
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray overlayArray = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayResId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        // Skips adding a second wrapper with the same overlay resource when the context already is
        // one.
        int alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).themeResource == overlayResId ? 1 : 0;
        if (overlayResId != 0 && alreadyWrapped == 0) {
            ContextThemeWrapper wrapped = new ContextThemeWrapper(context, overlayResId);
            TypedArray themeArray = context.obtainStyledAttributes(attrs, themeAttrs);
            int themeResId = themeArray.getResourceId(0, 0);
            // Index 0 holds the platform theme attribute and index 1 holds the app theme
            // attribute. The platform value wins, and the app value is used only when the platform
            // value is 0.
            int fallbackResId = themeArray.getResourceId(1, 0);
            themeArray.recycle();
            if (themeResId == 0) {
                themeResId = fallbackResId;
            }
            // With neither theme set, the wrapper carries only the overlay.
            if (themeResId != 0) {
                wrapped.getTheme().applyStyle(themeResId, true);
            }
            return wrapped;
        }
        return context;
    }
}
