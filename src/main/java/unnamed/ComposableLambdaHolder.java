/*
 * Holds four shared composable lambdas, each created once at class load with its own fixed key,
 * false as its boolean argument, and the singleton body of a matching empty-content class.
 */
package unnamed;

public final class ComposableLambdaHolder {
    public static final ComposableLambda firstEmptyContent = new ComposableLambda(-39202156, false, FirstEmptyContentLambda.instance);
    public static final ComposableLambda secondEmptyContent = new ComposableLambda(1582488484, false, SecondEmptyContentLambda.instance);
    public static final ComposableLambda thirdEmptyContent = new ComposableLambda(414328099, false, ThirdEmptyContentLambda.instance);
    public static final ComposableLambda fourthEmptyContent = new ComposableLambda(-1514016380, false, FourthEmptyContentLambda.instance);
}
