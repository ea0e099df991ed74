/*
 * Computes a window's adaptive info from composition locals. The container size in dp picks the
 * width and height size classes. Folding features from the window layout tracker give the device
 * posture. The tracker flow is built once per Context and kept in a remembered slot, so
 * recomposition with the same Context reuses it. The function must run during composition, because
 * it reads locals and remembered values.
 */
package unnamed;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.window.layout.adapter.sidecar.SidecarCompat;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowSizeClassKt {
    public static final WindowAdaptiveInfo rememberWindowSizeClass(Composer composer) {
        // The replace group wraps only the density and window-info reads.
        composer.startReplaceGroup(280825064);
        Density density = (Density)composer.consume(CompositionLocals.LOCAL_DENSITY);
        WindowInfo windowInfo = (WindowInfo)composer.consume(CompositionLocals.LOCAL_WINDOW_INFO);
        // The container size in pixels goes through Size to a dp size packed in a long, which is
        // read back with DpSize.getWidth and getHeight.
        long l = density.toDpSize(IntSizeKt.toSize(windowInfo.getContainerSize()));
        composer.endReplaceGroup();
        List<Integer> breakpoints = WindowSizeClass.BREAKPOINTS;
        Set<Dp> widthClasses = WidthBreakpoints.VALUES;
        Set<Dp> heightClasses = HeightBreakpoints.VALUES;
        ArrayList<Dp> widths = new ArrayList<>();
        // Each class is the largest breakpoint not above the dimension. Example: with breakpoints
        // 100 and 500 dp and a 320 dp width, only 100 qualifies, so the width class is 100.
        for (Dp dp : widthClasses) {
            if (Dp.compare(DpSize.getWidth(l), dp.value) >= 0) {
                widths.add(dp);
            }
        }
        Iterator<Dp> widthIterator = widths.iterator();
        // A width below every breakpoint leaves the list empty and throws NoSuchElementException
        // instead of picking a class.
        if (!widthIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        float maxWidth = widthIterator.next().value;
        while (widthIterator.hasNext()) {
            maxWidth = Math.max(maxWidth, widthIterator.next().value);
        }
        ArrayList<Dp> heights = new ArrayList<>();
        for (Dp dp : heightClasses) {
            if (Dp.compare(DpSize.getHeight(l), dp.value) >= 0) {
                heights.add(dp);
            }
        }
        Iterator<Dp> heightIterator = heights.iterator();
        // The same empty-list rule applies to the height.
        if (!heightIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        float maxHeight = heightIterator.next().value;
        while (heightIterator.hasNext()) {
            maxHeight = Math.max(maxHeight, heightIterator.next().value);
        }
        // Fractional dp breakpoints are truncated to int here.
        WindowSizeClass sizeClass = new WindowSizeClass((int)maxWidth, (int)maxHeight);
        Context context = (Context)composer.consume(AndroidCompositionLocals_androidKt.b_3);
        boolean changed = composer.changed(context);
        Object remembered = composer.rememberedValue();
        // Rebuilds the tracker flow when the Context changed or nothing has been remembered yet.
        // Otherwise the remembered flow is reused.
        if (changed || remembered == Composer.Companion.EMPTY) {
            WindowInfoTracker.COMPANION.getClass();
            ParameterChecksKt.checkNotNullParameter(context, "context");
            // The extension backend is preferred, and the sidecar backend serves as the fallback
            // when it is null.
            WindowBackend backend = (WindowBackend)WindowInfoTracker.Companion.extensionBackend.getValue();
            if (backend == null) {
                SidecarWindowBackend current = SidecarWindowBackend.instance;
                // Double-checked creation. The unlocked check skips LOCK once the singleton
                // exists, and the check inside the lock stops two threads from both creating one.
                if (SidecarWindowBackend.instance == null) {
                    final ReentrantLock lock = SidecarWindowBackend.LOCK;
                    lock.lock();
                    try {
                        if (SidecarWindowBackend.instance == null) {
                            SidecarCompat window;
                            try {
                                // The sidecar is used only when its version is known, at least
                                // Version.MINIMUM, and window.f() returns true. Every other
                                // outcome leaves window null.
                                final Version sidecarVersion = SidecarCompat.a.b();
                                if (sidecarVersion != null) {
                                    Version minimum = Version.MINIMUM;
                                    ParameterChecksKt.checkNotNullParameter(minimum, "other");
                                    Object value1 = sidecarVersion.bigInteger.getValue();
                                    ParameterChecksKt.checkNotNullExpressionValue(value1, "getValue(...)");
                                    BigInteger integer = (BigInteger)value1;
                                    Object value2 = minimum.bigInteger.getValue();
                                    ParameterChecksKt.checkNotNullExpressionValue(value2, "getValue(...)");
                                    if (integer.compareTo((BigInteger)value2) >= 0) {
                                        window = new SidecarCompat(context);
                                        if (!window.f()) {
                                            window = null;
                                        }
                                    } else {
                                        window = null;
                                    }
                                } else {
                                    window = null;
                                }
                            }
                            catch (final Throwable t) {
                                // Any Throwable while probing the sidecar also falls back to a
                                // null window instead of failing composition.
                                window = null;
                            }
                            // The backend is created even with a null window, so the singleton is
                            // set once and later calls skip probing.
                            SidecarWindowBackend.instance = new SidecarWindowBackend(window);
                        }
                        final Unit unit = Unit.INSTANCE;
                    } finally {
                        lock.unlock();
                    }
                }
                backend = SidecarWindowBackend.instance;
                ParameterChecksKt.checkNotNull(backend);
            }
            WindowMetricsSource metrics = new WindowMetricsSource();
            MetricsDecorator decorator = new MetricsDecorator();
            WindowExtensions.COMPANION.getClass();
            WindowExtensions.initialize();
            WindowInfoTrackerImpl tracker = new WindowInfoTrackerImpl(metrics, backend, decorator);
            WindowInfoTracker.Companion.decorator.getClass();
            CallbackFlow callbackFlow = FlowKt.callbackFlow(new WindowLayoutInfoBlock(tracker, context, null));
            CoroutineDispatcher dispatcher = Dispatchers.DEFAULT;
            // The callback flow is moved onto the main dispatcher before it is wrapped and
            // remembered.
            Flow flow = FlowKt.flowOn(callbackFlow, MainDispatcherLoader.DISPATCHER);
            remembered = new FlowWrapper(flow);
            composer.updateRememberedValue(remembered);
        }
        // Collected with an empty list as the initial value. Until layout info arrives, no hinges
        // are reported and presentation stays false.
        Iterable features = (List)SnapshotFlowKt.collectAsState((Flow)remembered, EmptyList.INSTANCE, null, composer, 48, 2).getValue();
        ArrayList<HingeInfo> hinges = new ArrayList<>();
        boolean presentation = false;
        for (FoldingFeature feature : (Iterable<FoldingFeature>)features) {
            // presentation becomes true if any feature is horizontal and half opened, and later
            // features never clear it.
            if (feature.getOrientation().equals(FoldingFeature.Orientation.HORIZONTAL) && ParameterChecksKt.areEqual(feature.getState(), FoldingFeature.State.HALF_OPENED)) {
                presentation = true;
            }
            Rect bounds = RectConversions.toComposeRect(feature.getBounds());
            boolean flat = ParameterChecksKt.areEqual(feature.getState(), FoldingFeature.State.FLAT);
            boolean vertical = feature.getOrientation().equals(FoldingFeature.Orientation.VERTICAL);
            boolean separating = feature.isSeparating();
            boolean occluding = feature.getOcclusionType().equals(FoldingFeature.OcclusionType.FULL);
            // Adds one HingeInfo per feature, in the tracker's order, with flags for flat state,
            // vertical orientation, separation and full occlusion.
            hinges.add(new HingeInfo(bounds, flat, vertical, separating, occluding));
        }
        Posture posture = new Posture(hinges, presentation);
        return new WindowAdaptiveInfo(sizeClass, posture);
    }
}
