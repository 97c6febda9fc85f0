/*
 * Maps an index to the key computed for that element of items.
 */
package ai.moises.survey.ui.screens.profile.statistics

class UserDetailsListKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
