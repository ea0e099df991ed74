/*
 * Function object that forwards each call to the view model's submit.
 */
package com.jallevo.pass

internal class ManageTagsSubmitAction(
    private val viewModel: ManageTagsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }

}
