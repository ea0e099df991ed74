/*
 * Packs two one-argument callbacks into one class by kind: 0 passes the incoming value and a
 * mapping function to a LiveData emitter, and any other kind passes a string, a web screen state
 * and the given WebView to WebBasedScreenKt.loadUrlWhenIdle.
 */
package unnamed;

import android.webkit.WebView;

import com.jallevo.pass.web.WebBasedScreenKt;
import com.jallevo.utils.LiveDataUtils$toLiveData$1;

public final class LiveDataOrWebFunction implements FlowFactory {
    public final int kind;
    public final Object target;
    public final Object argument;

    public LiveDataOrWebFunction(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object p0) {
        // kind selects which bound call receives the argument
        switch (this.kind) {
            case 0:
                return LiveDataUtils$toLiveData$1.emitMappedOnActive(
                        (LiveDataUtils$toLiveData$1)target,
                        (FlowFactory)argument,
                        p0
                );
            default:
                // The casts must match the kind chosen at construction, and a mismatch throws
                // ClassCastException here.
                return WebBasedScreenKt.loadUrlWhenIdle(
                        (String)target,
                        (WebScreenState)argument,
                        (WebView)p0
                );
        }
    }
}
