package unnamed

/** `zg9`: the shrunk name of lifecycle's ViewModelStoreOwner, as the menu launchers and target holders import it. */
typealias zg9 = androidx.lifecycle.ViewModelStoreOwner
