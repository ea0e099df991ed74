/*
 * Shows a web page under a top bar, covering it with a loading indicator until it finishes and
 * with a retry error screen if the main page fails. WebBasedScreen only wraps WebViewContent in
 * the scaffold. WebViewContent keeps one state that the WebViewClient callbacks move from None to
 * Loading, then to Loaded or Error. The AndroidView update block calls loadUrl only in None, so a
 * retry that resets the state to None starts a new load. The WebView stays composed but
 * transparent until the state reaches Loaded.
 */
package com.jallevo.pass.web

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.jallevo.pass.ui.common.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State

/**
 * Passes the scaffold's content padding on to WebViewContent so the page starts below the top bar.
 */
@Composable
fun WebBasedScreen(
    title: String,
    contentUrl: String,
    configure: WebSettings.() -> Unit = { defaultSettings() },
    onBackClick: () -> Unit,
) {
    DefaultTopBarScaffold(
        title = title,
        onNavigationClick = onBackClick
    ) {
        WebViewContent(
            modifier = Modifier
                .padding(it),
            url = contentUrl,
            configure = configure
        )
    }
}

@Composable
fun WebViewContent(
    modifier: Modifier = Modifier,
    url: String,
    configure: WebSettings.() -> Unit = { defaultSettings() }
) {
    // Keyed on url, so a different url starts again from None, which lets the update block load
    // it.
    var state by remember(url) { mutableStateOf<State<Unit>>(State.None()) }
    // The client's callbacks write the same delegated state this composable reads, so page events
    // recompose the overlays.
    val client = remember(url) {
        object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Only a Loading page becomes Loaded, so a finish callback that arrives after an
                // Error does not hide the error screen.
                if (state is State.Loading) {
                    state = State.Loaded(Unit)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Any new page start goes back to Loading, which hides the content until the next
                // finish.
                state = State.Loading()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                // Only a main-frame error during loading switches to Error; sub-resource errors and
                // errors after the page has loaded leave the shown content in place.
                if (request.isForMainFrame && state is State.Loading) {
                    // If the description is null, the exception carries a null message, and the
                    // error screen gets no message text.
                    state = State.Error(RuntimeException(error.description?.toString()))
                }
            }
        }
    }

    // Alpha 0 hides the view without removing it, so the WebView keeps loading behind the
    // overlays.
    val contentAlpha = if (state is State.Loaded) 1f else 0f

    Box(modifier = modifier) {
        AndroidView(
            modifier = Modifier
                .alpha(contentAlpha),
            factory = { context: Context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Settings are applied only here, when the view is created, so a configure
                    // lambda passed later has no effect.
                    settings.configure()
                    webViewClient = client
                }
            },
            update = { webView ->
                // Loads the page only while idle, i.e. initially or after a retry resets the state.
                if (state is State.None) {
                    webView.loadUrl(url)
                }
            },
        )

        // Also visible in None, so the indicator covers the gap between composition and the first
        // onPageStarted.
        AnimatedVisibility(
            visible = state is State.Loading || state is State.None,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            LoadingScreen(Modifier.fillMaxSize(), null)
        }

        AnimatedVisibility(
            visible = state is State.Error,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            (state as? State.Error<Unit>)?.let {
                // Retry sets the state to None, the update block then calls loadUrl again, and
                // onPageStarted moves the state on to Loading.
                ErrorMessageScreen(
                    modifier = Modifier.fillMaxSize(),
                    title = stringResource(id = R.string.error_description),
                    message = it.error.message,
                    actionName = stringResource(id = R.string.action_retry),
                    onActionClick = {
                        state = State.None()
                    }
                )
            }
        }
    }
}

/**
 * Returns the receiver so calls can be chained. When used as the configure default, the returned
 * value is ignored.
 */
fun WebSettings.defaultSettings(): WebSettings {
    javaScriptEnabled = true
    domStorageEnabled = true
    cacheMode = WebSettings.LOAD_DEFAULT
    javaScriptCanOpenWindowsAutomatically = true
    return this
}
