/*
 * Builds the UI that Android autofill shows for datasets. Inline suggestion slices are built
 * through androidx InlineSuggestionUi, and drop-down rows are built as RemoteViews. Each inline
 * builder first checks that the spec's style supports the v1 UI and returns null if not, then
 * builds a slice with a title, an optional subtitle and a start icon. All of them share a
 * PendingIntent aimed at an empty Intent. Entry icons are chosen by entry type, and any type other
 * than credentials or payment card throws.
 */
package com.jallevo.pass

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.drawable.Icon
import android.service.autofill.InlinePresentation
import android.util.TypedValue
import android.view.View
import android.view.autofill.AutofillId
import android.widget.RemoteViews
import android.widget.inline.InlinePresentationSpec
import com.jallevo.CredentialsEntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.pass.entries.autofill.R
import androidx.autofill.inline.UiVersions
import androidx.autofill.inline.v1.InlineSuggestionUi

private fun getAppLogoInlinePresentationIcon(context: Context): Icon {
    // BlendMode.DST keeps the destination pixels and discards the tint, so the logo keeps its own
    // colours.
    return Icon.createWithResource(context, R.drawable.ic_logo).setTintBlendMode(BlendMode.DST)
}

private fun getEntryInlinePresentationIcon(context: Context, mapping: Dataset<*>): Icon {
    // Entry icons, unlike the logo, are tinted with the primary colour.
    return Icon.createWithResource(context, getIconResource(mapping)).setTint(context.getColor(R.color.primaryColor))
}

@SuppressLint("RestrictedApi")
fun Context.buildInlinePresentation(inlineSpec: InlinePresentationSpec, mapping: Dataset<AutofillId>): InlinePresentation? {
    if (!hasUiVersion1StyleSpec(inlineSpec)) {
        return null
    }
    // The content builder requires a PendingIntent, and this one wraps an empty Intent.
    val builder = InlineSuggestionUi.newContentBuilder(buildNoOpSliceClickIntent(this))
    builder.setTitle(mapping.title)
    // A null detail leaves the subtitle unset, so the slice shows the title only.
    mapping.detail?.let { 
        builder.setSubtitle(it)
    }
    builder.setStartIcon(getEntryInlinePresentationIcon(this, mapping))
    val content = builder.build()
    // The false argument marks the suggestion as not pinned.
    return InlinePresentation(content.slice, inlineSpec, false)
}

@SuppressLint("RestrictedApi")
fun Context.buildOpenAppInlinePresentation(title: String, inlineSpec: InlinePresentationSpec): InlinePresentation? {
    if (!hasUiVersion1StyleSpec(inlineSpec)) {
        return null
    }
    val builder = InlineSuggestionUi.newContentBuilder(buildNoOpSliceClickIntent(this))
    builder.setTitle(title)
    builder.setStartIcon(getAppLogoInlinePresentationIcon(this))
    val content = builder.build()
    return InlinePresentation(content.slice, inlineSpec, false)
}

@SuppressLint("RestrictedApi")
fun Context.buildAuthRequiredInlinePresentation(inlineSpec: InlinePresentationSpec): InlinePresentation? {
    if (!hasUiVersion1StyleSpec(inlineSpec)) {
        return null
    }
    val builder = InlineSuggestionUi.newContentBuilder(buildNoOpSliceClickIntent(this))
    builder.setTitle(getText(R.string.title_autofill_suggestion))
    builder.setStartIcon(getAppLogoInlinePresentationIcon(this))
    val content = builder.build()
    return InlinePresentation(content.slice, inlineSpec, false)
}

fun Context.buildOverlayPresentation(mapping: Dataset<*>): RemoteViews {
    return RemoteViews(packageName, R.layout.autofill_credential).apply { 
        setTextViewText(android.R.id.text1, mapping.title)
        setTextViewText(android.R.id.text2, mapping.detail)
        setImageViewResource(android.R.id.icon, getIconResource(mapping))
    }
}

/**
 * Uses the header layout exactly as inflated, with no text set.
 */
fun Context.buildOverlayPresentationHeader(): RemoteViews {
    return RemoteViews(packageName, R.layout.autofill_header)
}

fun Context.buildUserAuthenticationOverlayPresentation(): RemoteViews {
    return RemoteViews(packageName, R.layout.autofill_header).apply { 
        // The labelled this is needed because inside apply the receiver is the RemoteViews, while
        // getText belongs to the Context.
        setTextViewText(android.R.id.text1, this@buildUserAuthenticationOverlayPresentation.getText(R.string.title_autofill_suggestion))
    }
}

fun Context.buildOpenAppOverlayPresentation(title: String): RemoteViews {
    return RemoteViews(packageName, R.layout.autofill_credential).apply { 
        setTextViewText(android.R.id.text1, title)
        setViewVisibility(android.R.id.text2, View.GONE)
        // Converts 6 dp to pixels and truncates. For example, a density of 2.0 gives 12.0, so 12
        // px of padding on every side.
        getToPx(6).toInt().let { 
            setViewPadding(android.R.id.icon, it, it, it, it)
        }
        setTextColor(android.R.id.text1, this@buildOpenAppOverlayPresentation.getColor(R.color.primaryColor))
        setImageViewResource(android.R.id.icon, R.drawable.ic_baseline_exit_to_app_24)
    }
}

private fun getToPx(value: Number): Float {
    // Uses the system display metrics rather than a Context's, so the result follows the default
    // display density.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), Resources.getSystem().getDisplayMetrics())
}

private fun getIconResource(mapping: Dataset<*>): Int {
    // Only credentials and payment card entries map to an icon. Every builder that calls this
    // throws IllegalStateException for any other entry type.
    return when (mapping.entryType) {
        CredentialsEntryData.type -> R.drawable.ic_baseline_password_24
        PaymentsCardEntryData.type -> R.drawable.ic_baseline_credit_card_24
        else -> throw IllegalStateException()
    }
}

private fun buildNoOpSliceClickIntent(context: Context): PendingIntent {
    // Request code 0 with an empty Intent. The flags make it one-shot and immutable, and let a new
    // call update an existing matching PendingIntent.
    return PendingIntent.getService(context, 0, Intent(), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}

/**
 * Only versions also found in UiVersions.a count; a missing list gives false.
 */
private fun hasUiVersion1StyleSpec(inlineSpec: InlinePresentationSpec): Boolean {
    // The style bundle lists the UI versions the spec supports. The filter keeps those that the
    // library also knows, and the result is true only if v1 remains.
    return inlineSpec.style.getStringArrayList("androidx.autofill.inline.ui.version:key")?.filter { 
        it in UiVersions.getUiVersions()
    }?.contains("androidx.autofill.inline.ui.version:v1") ?: false
}
