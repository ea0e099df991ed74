package com.jallevo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.compose.adaptive.isCompactHeight

/**
 * Shows an image with a title and an optional message. Compact height puts the image beside the
 * texts; otherwise the image sits above them.
 */
@Composable
fun EmptyStateScreen( // A composable function for empty state
    modifier: Modifier = Modifier, // Modifier for layout adjustments
    title: String, // The title text
    message: String?, // The message text (nullable)
    image: Painter, // The image to be displayed
) {
    // fillMaxSize comes before the caller's modifier, so the surface takes all available space
    // even when the caller passes no size.
    Surface( // A container with background color
        modifier = Modifier.fillMaxSize().then(modifier), // Fill max size, then apply the given modifier
        color = MaterialTheme.colorScheme.background, // Background color from theme
    ) {
        Column( // A column to contain the content
            modifier = Modifier.fillMaxSize(), // Fill max size
            verticalArrangement = Arrangement.Center, // Center content vertically
            horizontalAlignment = Alignment.CenterHorizontally, // Center content horizontally
        ) {
            // Beside the texts, the 200dp-tall image does not stack on top of them, so less height
            // is needed.
            if (isCompactHeight()) { // Check if the height is compact

                // Compact
                Row( // A row for horizontal layout
                    modifier = Modifier
                        .widthIn(max = 600.dp) // Set maximum width
                        .fillMaxWidth() // Fill max width
                        .padding(16.dp), // Add padding
                    horizontalArrangement = Arrangement.Center, // Center content horizontally
                    verticalAlignment = Alignment.CenterVertically, // Align items vertically
                ) {
                    EmptyStateImage(image = image) // Display the image
                    Spacer(modifier = Modifier.width(24.dp)) // Add a horizontal space
                    // weight(1f) gives the texts the width left after the 100dp image and the 24dp
                    // spacer, so long text wraps instead of pushing the image out. With the 600dp
                    // cap and 16dp padding per side, that leaves 568 - 124 = 444dp.
                    Column( // A column for vertical layout
                        modifier = Modifier.weight(1f), // Occupy remaining space
                    ) {
                        EmptyStateTexts(
                            title = title,
                            message = message,
                            textAlign = TextAlign.Start,
                        ) // Display texts aligned to start
                    }
                }
            } else {
                // Content is capped at 600dp wide, and padding leaves 568dp inside it on wide
                // screens.
                Column( // A column for vertical layout
                    modifier = Modifier
                        .widthIn(max = 600.dp) // Set maximum width
                        .fillMaxWidth() // Fill max width
                        .padding(16.dp), // Add padding
                    horizontalAlignment = Alignment.CenterHorizontally, // Center content horizontally
                ) {
                    EmptyStateImage(image = image) // Display the image
                    EmptyStateTexts(
                        title = title,
                        message = message,
                        textAlign = TextAlign.Center,
                    ) // Display texts aligned to center
                }
            }
        }
    }
}

/**
 * The title is always shown. The message only adds a second Text when it is non-null.
 */
@Composable
private fun EmptyStateTexts(title: String, message: String?, textAlign: TextAlign) {
    Text(
        text = title, // The title text
        modifier = Modifier.padding(vertical = 8.dp), // Add vertical padding
        style = MaterialTheme.typography.headlineSmall, // Use headline small typography
        textAlign = textAlign,
    )
    // A null message removes both its text and its 8dp padding, so the title alone is centered.
    if (message != null) { // Check if message is not null
        Text(
            text = message, // The message text
            modifier = Modifier.padding(8.dp), // Add padding
            style = MaterialTheme.typography.titleMedium, // Use title medium typography
            textAlign = textAlign,
        )
    }
}

/**
 * The image always takes a fixed 100x200dp box, and clipToBounds cuts off any drawing outside it.
 * A null contentDescription leaves it out of accessibility services.
 */
@Composable
private fun EmptyStateImage(image: Painter) { // Composable function to display image
    Image(
        painter = image, // The image to display
        contentDescription = null, // No content description
        modifier = Modifier.size(width = 100.dp, height = 200.dp).clipToBounds(), // Set image size
    )
}
