/*
 * Computes fling-decay targets and velocities per vector component, using the spline fling math
 * from the config. Each result vector is created from the input vector on first use and then
 * reused. Every later call overwrites the vector returned before, so a caller that keeps a result
 * must copy it. The threshold is always 0.
 */
package unnamed;

public final class DecayAnimationSpec<V extends AnimVector> {
  public final DecaySpecConfig config;
  public final float threshold;
  public V targetVector;
  public V valueVector;
  public V velocityVector;

  public DecayAnimationSpec(DecaySpecConfig config) {
    this.config = config;
    this.threshold = 0.0f;
  }

  public final float getThreshold() {
    return this.threshold;
  }

  /**
   * For each component, adds a fling distance to the current value. The distance is friction times
   * physical coefficient times exp(rate / (rate - 1) times spline deceleration), signed by the
   * velocity. Zero velocity has signum 0, so that component keeps its value. The loop length comes
   * from the reused target vector.
   */
  public final V computeTarget(V v, V v2) {
    if (this.targetVector == null) {
      this.targetVector = (V) v.newVector();
    }
    V v3 = this.targetVector;
    if (v3 == null) {
      ParameterChecksKt.throwUninitialized("targetVector");
      throw null;
    }
    int size = v3.getSize();
    for (int i = 0; i < size; i++) {
      V v4 = this.targetVector;
      if (v4 == null) {
        ParameterChecksKt.throwUninitialized("targetVector");
        throw null;
      }
      FlingMath flingMath = this.config.flingMath;
      float value = v.get(i);
      float velocity = v2.get(i);
      double deceleration = flingMath.splineDeceleration(velocity);
      double d = FlingConstants.DECELERATION_RATE;
      v4.set(i, (Math.signum(velocity) * ((float) (Math.exp((d / (d - 1.0d)) * deceleration) * (flingMath.friction * flingMath.physicalCoefficient)))) + value);
    }
    V v5 = this.targetVector;
    if (v5 != null) {
      return v5;
    }
    ParameterChecksKt.throwUninitialized("targetVector");
    throw null;
  }

  public final V computeVelocity(long j, V v, V v2) {
    if (this.velocityVector == null) {
      this.velocityVector = (V) v.newVector();
    }
    V v3 = this.velocityVector;
    if (v3 == null) {
      ParameterChecksKt.throwUninitialized("velocityVector");
      throw null;
    }
    int size = v3.getSize();
    for (int i = 0; i < size; i++) {
      V v4 = this.velocityVector;
      if (v4 == null) {
        ParameterChecksKt.throwUninitialized("velocityVector");
        throw null;
      }
      float velocity = v2.get(i);
      // Long division of nanoseconds by one million truncates to whole milliseconds before the
      // float conversion: 2,500,000 ns becomes 2 ms.
      float playTimeMillis = j / 1000000;
      FlingMath.FlingInfo flingInfo = this.config.flingMath.flingInfo(velocity);
      long duration = flingInfo.duration;
      // Fraction of the fling duration that has elapsed; a non-positive duration counts as
      // finished (1.0).
      float f = duration > 0 ? playTimeMillis / duration : 1.0f;
      float f2 = SplineTable.evaluate(f).velocityCoefficient;
      float signum = Math.signum(flingInfo.initialVelocity) * f2;
      // Signed spline velocity coefficient times distance, divided by the duration in
      // milliseconds, then times 1000 to give units per second.
      v4.set(i, (signum * flingInfo.distance) / duration * 1000.0f);
    }
    V v5 = this.velocityVector;
    if (v5 != null) {
      return v5;
    }
    ParameterChecksKt.throwUninitialized("velocityVector");
    throw null;
  }
}
