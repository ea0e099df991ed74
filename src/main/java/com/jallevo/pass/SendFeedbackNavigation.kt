/*
 * Registers the send-feedback destination, which takes an email and a feedback category as route
 * arguments, and provides a helper to navigate there. The view model is scoped to the back stack
 * entry, and sending goes through it. On success a toast is shown and the screen closes. While no
 * operation has started, back presses go through a warning dialog.
 */
package com.jallevo.pass

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import com.jallevo.emailArgument
import com.jallevo.navigation.Argument
import com.jallevo.navigation.DefaultRequiredArgument
import com.jallevo.navigation.Destination
import com.jallevo.navigation.composable
import com.jallevo.navigation.navArg
import com.jallevo.navigation.navigate
import com.jallevo.navigation.requireNullabilityMatch
import com.jallevo.pass.ui.feedback.R
import com.jallevo.ui.widgets.addBackNavigationWarningDialog
import com.jallevo.ui.widgets.navigateBackWithWarning
import com.jallevo.utils.State
import org.koin.androidx.compose.koinViewModel

/**
 * The enum nav type is checked as non-nullable before the required argument named category is
 * built.
 */
private val CategoryArgument: Argument.Required<FeedbackCategory> =
    NavType.EnumType(FeedbackCategory::class.java).let { navType ->
        requireNullabilityMatch(FeedbackCategory::class.java, false, navType)
        DefaultRequiredArgument("category", navType)
    }

/**
 * The type allows null, but the screen rejects a null email at runtime.
 */
private val AccountEmailArgument: Argument.Required<String?> =
    NavType.StringType.let { navType ->
        requireNullabilityMatch(String::class.java, true, navType)
        DefaultRequiredArgument("email", navType)
    }

private val SendFeedbackScreen = Destination(
    "send_feedback_screen",
    AccountEmailArgument,
    CategoryArgument
)

internal fun NavGraphBuilder.addSendFeedbackScreen(
    navController: NavController,
    onClose: () -> Unit = { navController.popBackStack() }
) {
    composable(destination = SendFeedbackScreen) { navBackStackEntry ->
        val context = LocalContext.current
        val emailFromArg by navBackStackEntry.navArg(AccountEmailArgument)
        val categoryFromArg by navBackStackEntry.navArg(CategoryArgument)
        // A null email throws IllegalArgumentException here, which is what lets the later !!
        // succeed.
        requireNotNull(emailFromArg)

        val viewModel: SendFeedbackViewModel = koinViewModel(
            viewModelStoreOwner = navBackStackEntry
        )
        val operationsStatus = viewModel.operationsStatus
        // Warn before leaving only while no operation has been started.
        val onCloseRequest: (Boolean) -> Unit = { openWarning ->
            if (operationsStatus is State.None && openWarning) {
                navController.navigateBackWithWarning()
            } else {
                // Reached when an operation is running or done, or when the caller passes false.
                onClose.invoke()
            }
        }
        // System back always takes the warning path.
        BackHandler(
            onBack = { onCloseRequest(true) }
        )
        // onCompleted shows the toast and then runs onClose, which by default pops the back stack.
        SendFeedbackScreen(
            email = emailFromArg!!,
            initialFeedbackCategory = categoryFromArg,
            operationStatus = operationsStatus,
            onSendFeedbackClick = { userEmail, selectedCategory, message, name ->
                viewModel.sendFeedback(userEmail, selectedCategory, message, name)
            },
            onCompleted = { context.showFeedbackSentToast(onClose) },
            onRetry = viewModel::clearState,
            onBackClick = onCloseRequest
        )
    }
    // Adds the back-navigation warning dialog to the same graph as the screen.
    addBackNavigationWarningDialog(navController)
}

private fun Context.showFeedbackSentToast(onClose: () -> Unit) {
    Toast.makeText(
        this,
        getString(R.string.label_feedback_send),
        Toast.LENGTH_SHORT
    ).show()
    onClose.invoke()
}

/**
 * The category defaults to Technical, and both values are passed as route arguments.
 */
fun NavController.navigateToSendFeedbackScreen(
    email: String,
    category: FeedbackCategory = FeedbackCategory.Technical
) {
    navigate(SendFeedbackScreen, arguments = {
        AccountEmailArgument by email
        CategoryArgument by category
    })
}
