/**
 * Holds a tab's left offset and width as integer values.
 */
data class TabPosition(val left: Int, val width: Int)
