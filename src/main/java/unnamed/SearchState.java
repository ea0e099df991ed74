/*
 * Reports whether a search query has results and whether a query is still running.
 */
package unnamed;

public interface SearchState {
    boolean getHasQueryResults();

    boolean getIsQueryInProgress();
}
