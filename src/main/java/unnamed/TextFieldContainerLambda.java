/*
 * Four-argument adapter that casts its arguments to scope, text field state, composer and flags,
 * then forwards them to the secondary text content composable.
 */
package unnamed;

import com.jallevo.compose.material3.ComposableSingletons$TextFieldContainerKt;
import com.jallevo.compose.text.TextFieldState;

public final class TextFieldContainerLambda
		implements Function4 {
	@Override
	public final Object invoke(Object object, Object object2, Object object3, Object object4) {
		return ComposableSingletons$TextFieldContainerKt.secondaryTextContent((ColumnScope)object, (TextFieldState)object2, (Composer)object3, (Integer)object4);
	}
}
