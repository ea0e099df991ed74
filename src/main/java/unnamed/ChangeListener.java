/*
 * Callback whose one method is handed another ChangeListener when notified.
 */
package unnamed;

public interface ChangeListener {
  void onChanged(ChangeListener changeListener);
}
