/*
 * Runs a list of ViewAnimators as one group that sends a single start and a single end
 * notification to listener. start gives each animator the group's delay, interpolator and adapter,
 * then starts its view's property animation. The shared adapter reports the first start and counts
 * end callbacks. When every animator has ended it reports the group end and resets itself and
 * running. cancel acts only while running.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewAnimationGroup {
    public final AnimationListenerAdapter listenerAdapter = new AnimationListenerAdapter() {
        // Ensures the group start fires once per run even though every animator reports its own
        // start.
        public boolean started = false;
        public int endCount = 0;

        @Override
        public final void onAnimationStart() {
            if (started)
                return;
            started = true;
            final AnimationListener listener = ViewAnimationGroup.this.listener;
            if (listener != null) {
                listener.onAnimationStart();
            }
        }

        @Override
        public final void onAnimationEnd() {
            // With three animators, only the third end callback reaches the listener.
            ++endCount;
            final ViewAnimationGroup viewAnimationGroup = ViewAnimationGroup.this;
            if (endCount == viewAnimationGroup.animators.size()) {
                final AnimationListener listener = viewAnimationGroup.listener;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                // Resetting here lets the next run report start and end again.
                endCount = 0;
                started = false;
                viewAnimationGroup.running = false;
            }
        }
    };
    public Interpolator interpolator;
    public boolean running;
    public final ArrayList<ViewAnimator> animators = new ArrayList<>();
    /**
     * -1 means unset, and animators keep their own delay.
     */
    public long delay = -1L;
    public AnimationListener listener;

    public final void cancel() {
        if (!running) return;
        final Iterator<ViewAnimator> iterator = animators.iterator();
        while (iterator.hasNext()) {
            iterator.next().cancel();
        }
        running = false;
    }

    public final void start() {
        if (running)
            return;
        final Iterator<ViewAnimator> iterator = animators.iterator();
        while (iterator.hasNext()) {
            final ViewAnimator animator = iterator.next();
            final long delay = this.delay;
            // A delay of 0 is applied, while any negative value leaves the animator's delay
            // unchanged.
            if (delay >= 0L)
                animator.setDelay(delay);
            final Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                // The view may be gone, in which case no interpolator is set for this animator.
                final View view = animator.view.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // The adapter is attached only if a listener exists at start time. A listener set
            // later gets no callbacks for this run.
            if (listener != null) {
                animator.setListener(listenerAdapter);
            }
            final View view = animator.view.get();
            if (view != null) {
                view.animate().start();
            }
        }
        // Set after every animator has started, so a second start call before the run ends is
        // ignored.
        running = true;
    }
}
