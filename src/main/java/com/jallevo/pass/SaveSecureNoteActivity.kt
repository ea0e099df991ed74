/*
 * Reads text from the launching intent's EXTRA_TEXT and saves it as a new secure note. When the
 * text is absent, it shows a toast and finishes. The navigation host starts on a loading route,
 * which moves straight to CreateEntry with the secure note type and pops itself. The create
 * screen's builder is prefilled with that text, and onLoaded shows a success toast and closes the
 * activity.
 */
package com.jallevo.pass

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.composable
import com.jallevo.SecureNoteEntryData
import com.jallevo.pass.EntryScreens.addCreateEntryScreen
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.navigateAndPopCurrentRoute
import unnamed.c00

class SaveSecureNoteActivity : c00() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupInAppContent {
            val secureNoteContent = intent.getStringExtra(Intent.EXTRA_TEXT)
            // finish() does not return, so the nav host below is still composed in this pass. The
            // ?: "" in the builder covers that null case.
            if (secureNoteContent == null) {
                Toast.makeText(
                    this,
                    getString(R.string.label_secure_note_save_not_found),
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }

            BottomSheetEnabledNavHost(
                LoadingScreen,
                builder = { navController ->
                    // Start route that immediately replaces itself with the create entry screen
                    composable(
                        route = LoadingScreen,
                    ) {
                        // Keyed on the note text, so the redirect runs once per distinct content
                        // and not on every recomposition of the loading route.
                        LaunchedEffect(secureNoteContent) {
                            navController.navigateAndPopCurrentRoute(
                                EntryScreens.CreateEntry,
                            ) {
                                // Passes SecureNoteEntryData.type as the EntryType route argument.
                                EntryScreens.EntryType by SecureNoteEntryData.type
                            }
                        }
                    }

                    addCreateEntryScreen(
                        navController = navController,
                        entryDataBuilderProvider = { navBackStackEntry, _ ->
                            entryDataBuilder(navBackStackEntry) {
                                SecureNoteEntryBuilder().apply {
                                    this.value = secureNoteContent ?: ""
                                }
                            }
                        },
                        onLoaded = {
                            Toast.makeText(
                                this@SaveSecureNoteActivity,
                                getString(R.string.label_secure_note_created_successfully),
                                Toast.LENGTH_SHORT
                            ).show()

                            finish()
                        },
                    )
                }
            )
        }
    }

    companion object {
        private const val LoadingScreen = "loading_screen"
    }
}
