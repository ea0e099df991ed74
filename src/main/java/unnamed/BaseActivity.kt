package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * Base of the app's activities (MainActivity, ShortcutActivity, the autofill activities,
 * SaveSecureNoteActivity). Their content comes from setupInAppContent (a ComponentActivity
 * extension in pass/AppContent.kt), whose unlock screen shows the biometric prompt, and that prompt
 * needs a FragmentActivity host.
 */
open class BaseActivity : FragmentActivity()

/** The same base class under the name other files of the program use for it. */
typealias lt3 = BaseActivity

/** The same base class under the name other files of the program use for it. */
typealias c00 = BaseActivity
