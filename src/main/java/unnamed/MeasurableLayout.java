package unnamed;

/**
 * A layout child that can be measured into a {@link MeasuredChild}.
 */
public interface MeasurableLayout extends IntrinsicMeasure {

    /**
     * Measures this child with the given constraints.
     * @param constraints the constraints to be applied to the child
     */
    MeasuredChild measure(long constraints);

}
