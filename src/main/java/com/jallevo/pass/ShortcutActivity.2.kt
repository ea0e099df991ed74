package com.jallevo.pass

import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import com.jallevo.pass.ui.home.R
import com.jallevo.utils.copyToClipboard
import com.jallevo.utils.DefaultTopBarScaffold

/**
 * Route keys for navigation destinations; each must stay unique within the graph.
 */
private const val ShortcutInitializerScreen = "shortcut_initializer_screen"
private const val GeneratePasswordScreen = "generate_password_screen"

internal fun NavGraphBuilder.addGeneratePasswordBottomSheet(onBackClick: () -> Unit) {
    bottomSheet(GeneratePasswordScreen) { backStackEntry ->
        val context = LocalContext.current
        val controller = passwordGeneratorController(backStackEntry)

        val password by controller.password.collectAsState()
        val rule by controller.rule.collectAsState()
        // Generate an initial password when the sheet opens without one.
        LaunchedEffect(Unit) {
            if (password.isBlank()) {
                controller.generatePassword()
            }
        }
        DefaultTopBarScaffold(
            title = stringResource(R.string.password_generator_label),
            onBackClick = onBackClick,
            content = { paddingValues ->
                PasswordGeneratorScreenContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .padding(paddingValues)
                        .verticalScroll(rememberScrollState()),
                    password = password,
                    rule = rule,
                    onRefresh = { controller.generatePassword() },
                    onRuleChange = { newRule -> controller.reset(passwordRule = newRule) },
                    footer = {
                        Button(
                            onClick = {
                                context.copyToClipboard(password)
                                Toast.makeText(context, context.getString(R.string.label_copied), Toast.LENGTH_SHORT).show()
                            },
                            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                        ) {
                            Text(text = stringResource(R.string.label_copy))
                        }
                    }
                )
            }
        )
    }
}
