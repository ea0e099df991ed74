package com.jallevo.pass.autofill

import android.app.Activity
import android.app.assist.AssistStructure
import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.CancellationSignal
import android.service.autofill.FillCallback
import android.service.autofill.FillContext
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.SaveCallback
import android.service.autofill.SaveRequest
import android.view.autofill.AutofillValue
import android.os.Looper
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jallevo.CommonEntryOptions
import com.jallevo.CredentialsEntryData
import com.jallevo.Options
import com.jallevo.pass.EntriesChannel
import com.jallevo.pass.EntryManager
import com.jallevo.pass.EntryStore
import com.jallevo.pass.StandInAccounts
import com.jallevo.pass.SubscriptionChannelState
import com.jallevo.pass.AutoFillService
import com.jallevo.pass.accounts.getOrCreateAccountSessionScope
import com.jallevo.pass.getSubscriptionChannel
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.findComposeRoot
import com.jallevo.stubs.server.StandInServer
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * The login form that the app [app] (installed on the phone, its package name its label) shows in [activity], as the system
 * hands it to the autofill service and activities.
 */
internal fun loginForm(user: String = "", pass: String = "", app: String = "com.example.shop",
    activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()): AssistStructure {
    shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
        packageName = app
        applicationInfo = ApplicationInfo().apply { packageName = app; nonLocalizedLabel = app }
    })
    activity.setContentView(LinearLayout(activity).apply {
        addView(EditText(activity).apply { hint = "Username"; inputType = InputType.TYPE_CLASS_TEXT; setText(user) })
        addView(EditText(activity).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD; setText(pass)
        })
    })
    val structure = AssistStructure::class.java
        .getDeclaredConstructor(Activity::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        .apply { isAccessible = true }
        .newInstance(activity, true, 0)
    AssistStructure::class.java.getMethod("setActivityComponent", ComponentName::class.java)
        .invoke(structure, ComponentName(app, "$app.LoginActivity"))
    return structure
}

/** Hands the system's request to [send] with a [type] (FillCallback, SaveCallback) over its binder; what the service's onSuccess gives. */
private fun <T> answer(type: Class<T>, send: (T) -> Unit): Any? {
    val done = CompletableFuture<Any?>()
    val binder = Class.forName("android.service.autofill.I${type.simpleName}")
    val callback = Proxy.newProxyInstance(binder.classLoader, arrayOf(binder)) { _, method, args ->
        when (method.name) {
            "onSuccess" -> done.complete(args?.firstOrNull())
            "onFailure" -> done.completeExceptionally(AssertionError("autofill request failed: ${args?.last()}"))
        }
        null
    }
    val make = type.declaredConstructors.first { it.parameterTypes.firstOrNull() == binder }.apply { isAccessible = true }
    send(type.cast(if (make.parameterCount == 2) make.newInstance(callback, 1) else make.newInstance(callback)))
    return done.get(20, TimeUnit.SECONDS)
}

private fun FillContext(structure: AssistStructure) = FillContext(1, structure, structure.getWindowNodeAt(0).rootViewNode.autofillId!!)

/** AutoFillService, started as Android starts it. */
private fun service() = Robolectric.buildService(AutoFillService::class.java).create().get()

/** The system's request to fill the form [structure]: the service's response. */
internal fun fill(structure: AssistStructure) = answer(FillCallback::class.java) {
    service().onFillRequest(FillRequest(1, listOf(FillContext(structure)), emptyList(), null, 0, null, null), CancellationSignal(), it)
} as FillResponse?

/** The system's request to save the submitted form [structure]: the intent the service gives. */
internal fun save(structure: AssistStructure) = answer(SaveCallback::class.java) {
    service().onSaveRequest(SaveRequest(arrayListOf(FillContext(structure)), null, null), it)
} as IntentSender?

/** The intent that the service's IntentSender starts. */
internal val IntentSender.intent: Intent get() = shadowOf((this as RoboIntentSender).pendingIntent).savedIntent

@Suppress("UNCHECKED_CAST")
internal fun FillResponse.datasets() =
    (FillResponse::class.java.getMethod("getDatasets").invoke(this) as List<android.service.autofill.Dataset>?).orEmpty()

@Suppress("UNCHECKED_CAST")
internal fun android.service.autofill.Dataset.values() =
    (javaClass.getMethod("getFieldValues").invoke(this) as List<AutofillValue?>).map { it?.textValue }

/** Signs up [email] at the stand-in server and signs the program in to it with "master password". */
internal fun signedInAccount(server: StandInServer, email: String): Pair<AccountManager, PasswordsAccountEntry> {
    val account = StandInAccounts(server).signUp(email)
    val manager = GlobalContext.get().get<AccountManager>()
    return manager to runBlocking {
        manager.signInWithPassword(manager.startSignIn(account.email).id, "master password", setDefault = true)
    }
}

/**
 * Saves the login "Shop" (linked to "com.example.shop" unless [urls] say otherwise; its password asked for before
 * filling when [protected]) in [account]'s vault and lets the device's copy sync it; its id.
 */
internal fun savedShopLogin(account: PasswordsAccountEntry, urls: List<String> = listOf("androidapp://com.example.shop"), protected: Boolean = false): Long = runBlocking {
    val session = GlobalContext.get().getOrCreateAccountSessionScope(account)
    val entries = session.getSubscriptionChannel(account, EntriesChannel)
    val created = session.get<EntryManager>().createEntry(
        CredentialsEntryData(title = "Shop", username = "jane@example.com", password = "secret1", urls = urls,
            options = if (protected) Options(CommonEntryOptions.PROMPT_PASSWORD) else Options.empty())
    )
    val sync = launch(Dispatchers.Default) { entries.activate().collect() }
    withTimeout(20.seconds) { entries.state.first { it is SubscriptionChannelState.Waiting && session.get<EntryStore>().contains(created.id) } }
    sync.cancelAndJoin()
    created.id
}

/** What an activity's Compose content shows, and taps and typing on it. */
internal class ActivityScreen(val activity: Activity) {

    /**
     * Runs the main looper for [ms], laying out what changed on each frame as a phone does before the work posted
     * meanwhile runs (Robolectric draws none, so it lays out only when asked): an effect finds what was composed.
     * Frames come as the clock reaches them only under a paused choreographer; else they all come at once.
     */
    fun idle(ms: Long = 300) {
        val frame = if (ShadowChoreographer.isPaused()) 16L else ms
        repeat(((ms + frame - 1) / frame).toInt()) {
            findComposeRoot(window())?.view?.requestLayout()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame))
        }
    }

    /** The showing dialog's window, else the activity's. */
    private fun window() = (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: activity.window).decorView

    fun nodes(): List<SemanticsNode> =
        findComposeRoot(window())?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

    fun texts() = nodes().flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    /** Lets the program run (main looper and its background work) until [done]. */
    fun await(what: String, done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            idle(100)
            Thread.sleep(50)
        }
        throw AssertionError("$what never happened; the screen shows ${texts()}")
    }

    fun awaitText(text: String) = await("\"$text\"") { texts().any { text in it } }

    /** Taps the control showing [text] (or described so) once it takes input (a disabled one, as for a finger, does nothing). */
    fun tap(text: String) {
        fun control() = nodes().lastOrNull { n -> (n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).any { it == text } &&
            n.config.getOrNull(SemanticsActions.OnClick) != null }
        await("an enabled control showing \"$text\"") { control()?.config?.contains(SemanticsProperties.Disabled) == false }
        control()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Taps the [n]th control that shows no text or description of its own, numbered in screen order as the start's listing does (#N). */
    fun tapNumbered(n: Int) {
        nodes().filter { (it.config.contains(SemanticsActions.OnClick) || it.config.contains(SemanticsActions.SetText)) &&
            it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
            it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().all { d -> d.isBlank() } }[n - 1]
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Taps the first checkbox or switch once it takes input. */
    fun check() {
        fun toggle() = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        await("an enabled switch") { toggle()?.config?.contains(SemanticsProperties.Disabled) == false }
        toggle()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [value] into the first text field. */
    fun type(value: String) {
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    /** Types [value] into the text field whose label starts with [label]. */
    fun type(value: String, label: String) {
        nodes().first { n -> n.config.getOrNull(SemanticsActions.SetText) != null &&
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(label) } }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }
}
