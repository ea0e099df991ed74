package unnamed

/** `ts5`: the shrunk name of navigation's NavController, as the share and contact menus import it. */
typealias ts5 = androidx.navigation.NavController
