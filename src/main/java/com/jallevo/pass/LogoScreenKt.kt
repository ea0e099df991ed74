/*
 * Draws a full-screen splash on the theme background, with the app logo and name centred
 * vertically and an optional spinner below them. It holds no state beyond its flag, so callers
 * decide when it shows and whether progress appears.
 */
package com.jallevo.pass

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.common.R

@Composable
fun LogoScreen(showProgress: Boolean = true) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // The 16 dp padding keeps content off the screen edges, and Arrangement.Center centres the
        // whole group vertically.
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // A null description makes accessibility services skip the logo, and the app name text
            // below still reads out.
            Image(
                modifier = Modifier.size(96.dp).align(Alignment.CenterHorizontally),
                painter = painterResource(R.drawable.ic_logo),
                contentDescription = null
            )
            // The text spans the full width so that TextAlign.Center centres it, since Column
            // places children at the start by default.
            Text(
                text = stringResource(R.string.app_name),
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 24.dp)
            )
            // With false, only the static logo and name are drawn.
            if (showProgress) {
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp).align(Alignment.CenterHorizontally),
                )
            }
        }
    }
}
