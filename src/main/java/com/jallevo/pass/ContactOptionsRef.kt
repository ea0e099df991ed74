/*
 * Function object that opens the options destination for the contact it is given.
 */
package com.jallevo.pass

import androidx.navigation.NavController

class ContactOptionsRef(private val navController: NavController) : (Contact) -> Unit {
    override operator fun invoke(p0: Contact) {
        navController.navigateToContactOptions(p0)
    }
}
