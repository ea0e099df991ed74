package com.jallevo.pass

import android.app.Activity
import android.app.assist.AssistStructure
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.IntentSender
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.provider.Settings
import android.service.autofill.Dataset
import android.service.autofill.FillResponse
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.android.play.core.install.model.InstallStatus
import com.jallevo.biometric.AndroidKeyStoreStandIn
import com.jallevo.inappupdate.PlayUpdateStandIn
import com.jallevo.networking.DefaultNetworkStandIn
import com.jallevo.pass.autofill.datasets
import com.jallevo.pass.autofill.fill
import com.jallevo.pass.autofill.intent
import com.jallevo.pass.autofill.loginForm
import com.jallevo.pass.autofill.save
import com.jallevo.pass.autofill.values
import com.jallevo.payments.PlayStoreStandIn
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.math.abs

/**
 * Drives the program for [RunApp] (not a test: it is run by RunApp, inside Robolectric's sandbox).
 * Launches the package's launcher activity with the Application of the manifest, follows the
 * activities it starts and finishes, and applies the commands read from standard input. It installs the
 * phone's part that Robolectric leaves out (stubs/phone): key store, Crashlytics, default network, Play store.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [FirebaseCrashlyticsStandIn::class, DefaultNetworkStandIn::class, AutofillServiceStandIn::class, PlayUpdateStandIn::class, ShortcutServiceStandIn::class])
class AppDriver {

    companion object {
        // Before Robolectric creates the Application, whose start reads the encrypted preferences and the device id.
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            AndroidKeyStoreStandIn.install()
            // The phone's ANDROID_ID, which the program hashes into its device id: `pass.android.id` makes this start another phone.
            System.getProperty("pass.android.id")?.let { Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, it) }
        }
    }

    private val activities = ArrayDeque<ActivityController<out Activity>>()

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("application ${app.javaClass.name}")
        // The Play store: each session's products manager asks it instead of Play (it answers unpaid).
        PlayStoreStandIn().install()
        // Frames come when the clock reaches them, as a phone's do; unpaused, Robolectric runs each asked-for frame at
        // once, a frame ahead, so an endless animation (a progress indicator, a menu's popup) never lets idleFor end.
        ShadowChoreographer.setPaused(true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        activities.addLast(Robolectric.buildActivity(launcher, launch).setup())
        settle(500)
        printScreen()
        shot("target/screen.png")

        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            println("> $line")
            try {
                apply(line)
            } catch (e: Exception) {
                println("! ${e.message ?: e.javaClass.name}")
            }
            settle(300)
            if (activities.isEmpty()) {
                println("(no activity left)")
                break
            }
            printScreen()
        }
    }

    private fun apply(line: String) {
        val command = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "")
        when (command) {
            "tap" -> tap(rest)
            "type" -> type(rest)
            "enter" -> enter(rest)
            "slide" -> slide(rest)
            "back" -> back()
            "shot" -> shot(rest.ifEmpty { "target/screen.png" })
            "wait" -> settle(rest.toLong())
            "finger" -> finger(rest)
            "system" -> system(rest)
            "play" -> play(rest)
            "shortcuts" -> shortcuts().forEach { println("(shortcut \"${it.shortLabel}\"" + (if (it.isEnabled) "" else ", disabled: ${it.disabledMessage}") + ")") }
            "shortcut" -> shortcut(rest)
            "pin" -> pin(rest)
            "share" -> start(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, rest))
            "autofill" -> autofill(rest.split(' '))
            else -> println("! commands: tap TEXT, type FIELD TEXT, enter FIELD, slide SLIDER VALUE, back, shot FILE, wait MS, finger recognised|unrecognised|cancel, system accept|decline, play accept|decline|download|finish, shortcuts, shortcut LABEL, pin LABEL, share TEXT, autofill APP|pick N|save USER PASSWORD")
        }
    }

    /** Answers the system's biometric prompt the program has open (Robolectric's ShadowBiometricPrompt holds it). */
    private fun finger(answer: String) {
        ShadowBiometricPrompt.getCurrentPrompt() ?: error("no biometric prompt is open")
        when (answer) {
            "recognised" -> ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            "unrecognised" -> ShadowBiometricPrompt.failCurrentSessionOnce()
            "cancel" -> ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
            else -> error("finger recognised, finger unrecognised or finger cancel")
        }
    }

    /** The system's screen the program opened and the user has not answered: the request to set the autofill service. */
    private var systemRequest: Intent? = null

    /** Answers the system's screen as its user would (the phone's autofill setting is AutofillServiceStandIn). */
    private fun system(answer: String) {
        val request = systemRequest ?: error("the system asks nothing")
        if (answer != "accept" && answer != "decline") error("system accept or system decline")
        systemRequest = null
        shadowOf(activity).receiveResult(request, AutofillServiceStandIn.answer(request, answer == "accept"), null)
    }

    /** Answers Play's update screens as its user would (Play's stand-in is the served FakeAppUpdateManager). */
    private fun play(answer: String) {
        val play = PlayUpdateStandIn.store ?: error("Play offers no update")
        val asks = play.isConfirmationDialogVisible || play.isImmediateFlowVisible && play.appUpdateInfo.result.installStatus() == InstallStatus.UNKNOWN
        when (answer) {
            "accept" -> if (asks) play.userAcceptsUpdate() else error("Play asks nothing")
            "decline" -> if (asks) play.userRejectsUpdate() else error("Play asks nothing")
            "download" -> if (play.appUpdateInfo.result.installStatus() == InstallStatus.PENDING) {
                play.downloadStarts()
                settle(500)
                play.downloadCompletes()
            } else error("Play has no accepted update to download")
            "finish" -> if (play.isInstallSplashScreenVisible) {
                play.installCompletes()
                println("(Play installed version ${PlayUpdateStandIn.offered})")
            } else error("Play installs nothing")
            else -> error("play accept, play decline, play download or play finish")
        }
    }

    /** Another app (its package [formApp]) showing its login form [form] (settled once: its first frame attaches its window), the offers the system shows on it and the authentication started for it. */
    private val formActivity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get().also { settle(100) } }
    private var formApp = ""
    private var form: AssistStructure? = null
    private var offers = listOf<Triple<RemoteViews?, IntentSender?, Dataset?>>()
    private var clientState: Bundle? = null
    private var authenticating: ActivityController<out Activity>? = null

    /** Plays another app's login form and the system's autofill part, which asks the phone's autofill service (AutofillServiceStandIn). */
    private fun autofill(words: List<String>) {
        if (words[0] != "pick" && words[0] != "save") formApp = words[0]
        if (formApp.isEmpty()) error("autofill APP first")
        if (words[0] != "pick" && AutofillServiceStandIn.service?.packageName != activity.packageName) return println("(no autofill service fills $formApp's form)")
        when (words[0]) {
            "pick" -> {
                val (_, auth, dataset) = offers.getOrNull(words.getOrNull(1)?.toIntOrNull()?.minus(1) ?: -1) ?: error("autofill pick N: an offer's number")
                if (auth == null) return fillForm(dataset!!)
                val intent = Intent(auth.intent).putExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE, form).putExtra(AutofillManager.EXTRA_CLIENT_STATE, clientState)
                authenticating = start(intent, formApp)
            }
            "save" -> start(save(loginForm(words[1], words.getOrNull(2).orEmpty(), formApp, formActivity))?.intent ?: return println("(Pass offers no save)"), formApp)
            else -> {
                form = loginForm(app = formApp, activity = formActivity)
                showOffers(fill(form!!) ?: return println("(Pass offers nothing for $formApp's form)"))
            }
        }
    }

    /** The offers the system shows on the form: a response's authentication, else its datasets; each with its presentation's texts. */
    private fun showOffers(response: FillResponse) {
        clientState = response.clientState
        val auth = FillResponse::class.java.getMethod("getAuthentication").invoke(response) as IntentSender?
        offers = if (auth != null) listOf(Triple(FillResponse::class.java.getMethod("getPresentation").invoke(response) as RemoteViews?, auth, null))
        else response.datasets().map { Triple(it.javaClass.getMethod("getFieldPresentation", Int::class.java).invoke(it, 0) as RemoteViews?, it.javaClass.getMethod("getAuthentication").invoke(it) as IntentSender?, it) }
        offers.forEachIndexed { i, offer -> println("(autofill offer ${i + 1} on $formApp: ${offer.first?.apply(activity, FrameLayout(activity))?.let(::viewTexts)?.joinToString(", ") { "\"$it\"" }})") }
    }

    private fun viewTexts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        v is ViewGroup -> (0 until v.childCount).flatMap { viewTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The activity that authenticated an offer has finished: its result fills the form (a dataset) or makes the new offers (a response). */
    private fun authenticated(done: Activity) {
        authenticating = null
        val result = shadowOf(done).resultIntent?.takeIf { shadowOf(done).resultCode == Activity.RESULT_OK }?.getParcelableExtra<Parcelable>(AutofillManager.EXTRA_AUTHENTICATION_RESULT)
        when (result) {
            is Dataset -> fillForm(result)
            is FillResponse -> showOffers(result)
            else -> println("(autofill cancelled)")
        }
    }

    /** The system fills the form's fields with the dataset's values. */
    private fun fillForm(dataset: Dataset) {
        @Suppress("UNCHECKED_CAST")
        val ids = dataset.javaClass.getMethod("getFieldIds").invoke(dataset) as List<AutofillId>
        val fields = (formActivity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).let { f -> (0 until f.childCount).map { f.getChildAt(it) as EditText } }
        for (field in fields) dataset.values().getOrNull(ids.indexOf(field.autofillId))?.let { field.autofill(AutofillValue.forText(it)) }
        println("(autofill filled $formApp's form: ${fields.joinToString(", ") { "\"${it.text}\"" }})")
    }

    private var playShown: String? = null

    /** The program's shortcuts as the launcher has them: those it offers (dynamic) and those pinned to its home screen. */
    private fun shortcuts(): List<ShortcutInfo> =
        activity.getSystemService(ShortcutManager::class.java)!!.let { it.dynamicShortcuts + it.pinnedShortcuts }.distinctBy { it.id }

    private fun shortcutNamed(label: String): ShortcutInfo = shortcuts().firstOrNull { it.shortLabel == label } ?: error("no shortcut \"$label\"")

    /** The launcher starts the shortcut LABEL's intents; a disabled one shows its disabled message instead. */
    private fun shortcut(label: String) {
        val shortcut = shortcutNamed(label)
        if (!shortcut.isEnabled) error(shortcut.disabledMessage.toString())
        shortcut.intents!!.forEach { start(it) }
    }

    /** The user drags the shortcut LABEL onto the launcher's home screen (Robolectric's shortcut service pins it on the app's request). */
    private fun pin(label: String) {
        activity.getSystemService(ShortcutManager::class.java)!!.requestPinShortcut(shortcutNamed(label), null)
    }

    /** What Play shows of an update: its dialog, the download or the installer (a dialog each time, the rest once it shows). */
    private fun printPlay() {
        val play = PlayUpdateStandIn.store ?: return
        val version = PlayUpdateStandIn.offered
        val status = play.appUpdateInfo.result.installStatus()
        val line = when {
            play.isInstallSplashScreenVisible -> "(Play installs version $version: play finish)"
            play.isConfirmationDialogVisible -> "(Play asks \"Update available\": version $version, play accept or play decline)"
            play.isImmediateFlowVisible && status == InstallStatus.UNKNOWN -> "(Play shows \"Update required\": version $version, play accept or play decline)"
            else -> when (status) {
                InstallStatus.PENDING -> "(Play will download version $version: play download)"
                InstallStatus.DOWNLOADING -> "(Play downloads version $version)"
                InstallStatus.DOWNLOADED -> "(Play has downloaded version $version)"
                else -> null
            }
        }
        if (line != null && (line != playShown || "accept" in line || "finish" in line)) println(line)
        playShown = line
    }

    private val activity: Activity get() = activities.last().get()

    private fun nodes(): List<SemanticsNode> {
        val root = topRoot() ?: return emptyList()
        // As a phone's next frame would: lay out what the last changes composed.
        root.measureAndLayoutForTest()
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    /** The Compose root of the topmost shown window (a dialog's or a sheet's over the activity's own). */
    private fun topRoot(): ViewRootForTest? {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val windows = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return windows.toList().asReversed().filter { it.isShown }.firstNotNullOfOrNull { find(it) { v -> v as? ViewRootForTest } }
            ?: activities.lastOrNull()?.let { find(it.get().window.decorView) { v -> v as? ViewRootForTest } }
    }

    /** The first view in [v]'s tree (depth first) that [match] takes. */
    private fun <T : Any> find(v: View, match: (View) -> T?): T? {
        match(v)?.let { return it }
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun SemanticsNode.descriptions(): List<String> =
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().filter { it.isNotBlank() }

    private fun SemanticsNode.labels(all: List<SemanticsNode>): List<String> =
        (texts() + descriptions()).ifEmpty { listOfNotNull(switchName(all)) }

    /** A switch with no text of its own is named "switch" and the text of its row (as a user sees it). */
    private fun SemanticsNode.switchName(all: List<SemanticsNode>): String? {
        if (config.getOrNull(SemanticsProperties.ToggleableState) == null) return null
        val row = boundsInRoot
        val text = all.filter { it.id != id && it.texts().isNotEmpty() && it.boundsInRoot.center.y in row.top..row.bottom }
            .minByOrNull { abs(it.boundsInRoot.center.y - row.center.y) }?.texts()?.first()
        return listOfNotNull("switch", text).joinToString(" ")
    }

    /**
     * The controls that show no text or description of their own, numbered #1, #2 ... in screen order; a code field's
     * boxes show only its own value.
     */
    private fun numbered(all: List<SemanticsNode>): List<SemanticsNode> = all.filter {
        (it.config.contains(SemanticsActions.OnClick) || it.config.contains(SemanticsActions.SetText) ||
            it.config.contains(SemanticsActions.SetProgress)) &&
            it.texts().joinToString("").trim().let { t -> t.isEmpty() || t == it.config.getOrNull(SemanticsProperties.EditableText)?.text } &&
            it.descriptions().isEmpty()
    }

    private fun find(text: String, filter: (SemanticsNode) -> Boolean): SemanticsNode? {
        val all = nodes()
        if (text.startsWith("#")) return text.drop(1).toIntOrNull()?.let { numbered(all).getOrNull(it - 1) }?.takeIf(filter)
        val candidates = all.filter(filter).filterNot { it.covered(all) }
        return candidates.firstOrNull { n -> n.labels(all).any { it.equals(text, ignoreCase = true) } }
            ?: candidates.firstOrNull { n -> n.labels(all).any { it.contains(text, ignoreCase = true) } }
    }

    /**
     * Lies wholly beneath a control drawn after it, out of a finger's reach: the content under a shown sheet's scrim
     * (a sheet shows inside the activity's window), whose own "Save" is not the sheet's.
     */
    private fun SemanticsNode.covered(all: List<SemanticsNode>): Boolean =
        all.drop(all.indexOfFirst { it.id == id } + 1).any { above ->
            above.config.contains(SemanticsActions.OnClick) && above.boundsInRoot.intersect(boundsInRoot) == boundsInRoot &&
                generateSequence(above.parent) { it.parent }.none { it.id == id }
        }

    private fun SemanticsNode.disabled() = config.contains(SemanticsProperties.Disabled)

    /**
     * As a user looks at the screen until what they want shows: finds it again while the program runs, up to 5 s
     * of real time, until it shows enabled (a slow machine's screen comes later, not otherwise).
     */
    private fun awaitNode(find: () -> SemanticsNode?): SemanticsNode? {
        val end = System.currentTimeMillis() + 5000
        var node = find()
        while ((node == null || node.disabled()) && System.currentTimeMillis() < end) {
            settle(100)
            node = find()
        }
        return node
    }

    private fun tap(text: String) {
        val node = awaitNode { find(text) { it.config.getOrNull(SemanticsActions.OnClick) != null } }
            ?: error("nothing to tap shows \"$text\"")
        if (node.disabled()) error("\"$text\" is disabled")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** FIELD may hold spaces: the longest leading words that name a text field are the field. */
    private fun type(rest: String) {
        val words = rest.split(' ')
        var i = 0
        val node = awaitNode {
            (words.size - 1 downTo 1).firstNotNullOfOrNull { n ->
                find(words.subList(0, n).joinToString(" ")) { it.config.getOrNull(SemanticsActions.SetText) != null }?.also { i = n }
            }
        } ?: error("no text field \"${words.first()}\"")
        if (node.disabled()) error("\"${words.subList(0, i).joinToString(" ")}\" is disabled")
        // As a user's tap does before typing (a field that asks for focus itself finds it focused already).
        node.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(words.drop(i).joinToString(" ")))
    }

    /** The keyboard's action key (search, done, next), pressed in the text field FIELD. */
    private fun enter(field: String) {
        val node = awaitNode { find(field) { it.config.getOrNull(SemanticsActions.OnImeAction) != null } }
            ?: error("no text field \"$field\"")
        node.config[SemanticsActions.OnImeAction].action!!.invoke()
    }

    /** Moves the slider SLIDER (#N, or its description) to VALUE, as a finger dragging its thumb does. */
    private fun slide(rest: String) {
        val slider = rest.substringBeforeLast(' ')
        val value = rest.substringAfterLast(' ').toFloatOrNull() ?: error("slide SLIDER VALUE (a number)")
        val node = awaitNode { find(slider) { it.config.getOrNull(SemanticsActions.SetProgress) != null } }
            ?: error("no slider \"$slider\"")
        if (node.disabled()) error("\"$slider\" is disabled")
        node.config[SemanticsActions.SetProgress].action!!.invoke(value)
    }

    /** As a phone does: back goes to the topmost window, a dialog's or a popup's over the activity's own. */
    private fun back() {
        val top = topRoot()?.view?.rootView
        if (top != null && top !== activity.window.decorView) {
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            return
        }
        val current = activity
        if (current is ComponentActivity) current.onBackPressedDispatcher.onBackPressed() else current.finish()
    }

    private fun shot(path: String) {
        val decor = (topRoot()?.view ?: activity.window.decorView).rootView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File(path).absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(screen saved to $out)")
    }

    /**
     * Runs the main looper for about [ms] of real time, so work on other threads can come back, and on while the
     * screen still asks for frames (an animation: a screen's transition), up to 3 s of the phone's clock.
     */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        val last = SystemClock.uptimeMillis() + 3000
        do {
            // A phone's frame lays out what it composed before the work posted meanwhile runs (an effect finds the
            // screen's subcomposed content, such as a NavHost's graph); Robolectric draws nothing, so it lays out
            // only when asked to.
            topRoot()?.view?.requestLayout()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            followActivities()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end ||
            ShadowChoreographer.getNextVsyncTime() > SystemClock.uptimeMillis() && SystemClock.uptimeMillis() < last)
    }

    /** Starts the activity the current one asked for, and drops finished ones; another app's is named as a phone opens it. */
    private fun followActivities() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: activities.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivity } ?: break
            if (next.action == Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE) { systemRequest = next; continue }
            start(next)
        }
        while (activities.isNotEmpty() && activities.last().get().isFinishing) {
            if (activities.last() === authenticating) authenticated(activities.last().get())
            activities.removeLast().pause().stop().destroy()
            activities.lastOrNull()?.restart()?.resume()
        }
    }

    /**
     * Starts the activity [intent] names, else the one the phone's package manager resolves for it, as the system does for
     * [caller] (the app whose form the autofill service's intent serves); another app's is only named.
     */
    private fun start(intent: Intent, caller: String? = null): ActivityController<out Activity>? {
        val name = intent.component?.className ?: RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null) {
            println("(opens ${intent.action?.removePrefix("android.intent.action.")} ${intent.dataString.orEmpty()})")
            return null
        }
        // The activity it covers stops, as on a phone (and starts again once the new one finishes).
        activities.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<out Activity>, intent)
        caller?.let { shadowOf(controller.get()).setCallingPackage(it) }
        return controller.setup().also { activities.addLast(it) }
    }

    private var toast: Toast? = null
    private var copied: CharSequence? = null
    private var page: Pair<WebView, String>? = null

    private fun printScreen() {
        println("---- ${activity.javaClass.simpleName}")
        val all = nodes()
        val numbered = numbered(all)
        for (node in all) {
            val number = numbered.indexOfFirst { it.id == node.id }.takeIf { it >= 0 }?.let { "#${it + 1}" }
            val texts = node.texts().ifEmpty { listOfNotNull(node.switchName(all)) }
            val description = node.descriptions()
            val progress = node.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.takeIf { node.config.contains(SemanticsActions.SetProgress) }
            val value = node.config.getOrNull(SemanticsProperties.EditableText)?.text
                ?: progress?.let { "${it.current.shown()} (${it.range.start.shown()}..${it.range.endInclusive.shown()})" }
            if (number == null && texts.isEmpty() && description.isEmpty() && value == null) continue
            val toggle = node.config.getOrNull(SemanticsProperties.ToggleableState)
            val kind = when {
                node.config.getOrNull(SemanticsActions.SetText) != null -> "field"
                progress != null -> "slider"
                toggle != null || node.config.getOrNull(SemanticsActions.OnClick) != null -> "tap"
                else -> null
            }
            val marks = listOfNotNull(kind, toggle?.name?.lowercase(), "disabled".takeIf { node.disabled() })
            val label = (listOfNotNull(number) + texts + description.map { "($it)" }).joinToString(" ")
            println((if (kind == null) "" else marks.joinToString(", ", "[", "] ")) + label + (value?.let { ": $it" } ?: ""))
        }
        ShadowBiometricPrompt.getCurrentPrompt()?.let { println("(biometric prompt \"${it.title}\": finger recognised, unrecognised or cancel)") }
        systemRequest?.let { println("(system asks \"Use ${activity.packageManager.getApplicationLabel(activity.applicationInfo)} as your autofill service?\": system accept or system decline)") }
        printPlay()
        // What a phone shows beside the window: a new toast, and the system's note of a new clipboard text.
        ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { toast = it; println("(toast \"${ShadowToast.getTextOfLatestToast()}\")") }
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text
        if (clipboard != null && clipboard != copied) println("(copied \"$clipboard\")").also { copied = clipboard }
        // A shown web view has no semantics: its page is told by its address.
        find(activity.window.decorView) { (it as? WebView)?.takeIf { w -> w.isShown } }?.let { it to shadowOf(it).lastLoadedUrl }?.takeIf { it.second != null && it != page }
            ?.let { page = it; println("(web page ${it.second})") }
        println("----")
    }

    private fun Float.shown() = if (this % 1f == 0f) toInt().toString() else toString()
}
