/**
 * Lists two internal slot keys, one for tabs and one for the indicator.
 */
internal enum class TabSlots {
    Tabs,
    Indicator
}
