/*
 * Turns a per-item contentType function into a lookup by index into items.
 */
package ai.moises.survey.ui.screens.profile.statistics

class UserDetailsListContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
