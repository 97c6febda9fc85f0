package ai.moises.survey.ui.screens.profile.statistics

/**
 * A function that ignores its argument and always returns null.
 */
object UserDetailsListNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?) = null
}
