/*
 * Composable that shows a code string, centered, in a grey container next to a copy button.
 * Tapping the button copies the code to the clipboard through the context extension and shows a
 * short toast confirming the copy. A preview renders the widget with sample text.
 */
package com.jallevo

import android.widget.Toast
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.common.R
import com.jallevo.utils.copyToClipboard

@Composable
fun CodeOverviewWidget(modifier: Modifier = Modifier, code: String) {
    // The context is read during composition, because the onClick lambda runs outside composition
    // and cannot read composition locals itself.
    GreyContainer(modifier = modifier) {
        val context = LocalContext.current
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = {
                    context.copyToClipboard(code)
                    Toast.makeText(context, context.getText(R.string.label_copied), Toast.LENGTH_SHORT).show()
                }
            ) {
                // The tint follows LocalContentColor, so the icon takes the content color supplied
                // by the surrounding container.
                Icon(
                    painter = painterResource(id = R.drawable.ic_content_copy),
                    contentDescription = null,
                    tint = LocalContentColor.current
                )
            }

            // fillMaxWidth(1f) gives the text the row width left after the button, and the text is
            // centered within that space.
            Text(
                text = code,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(start = 8.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

@Composable
@Preview
private fun CodeOverviewWidgetPreview() {
    CodeOverviewWidget(code = "NI2Kfn81IEN2")
}
