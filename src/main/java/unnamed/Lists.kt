package unnamed

/** `Lists.listOf(array)`: Kotlin's listOf over an array of elements (a read-only list of them). */
object Lists {
    fun <T> listOf(elements: Array<out T>): List<T> = kotlin.collections.listOf(*elements)
}
