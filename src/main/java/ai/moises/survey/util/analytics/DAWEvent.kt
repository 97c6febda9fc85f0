/*
 * Defines analytics task events for stem, tag and waveform actions. Each subclass supplies a short
 * name, and the base class logs it with a daw_ prefix and a stem_id parameter. The three tag
 * events also add a tag parameter.
 */
package ai.moises.survey.util.analytics

sealed class DAWEvent(
    name: String,
    stemId: String
) : BatchEvent.TaskEvent(
    name = "daw_$name"
) {
    /**
     * This block runs before any subclass init block, so stem_id is already in params when the tag
     * events add their tag. For example, StemMuted("s1") is logged as daw_mute_stem with stem_id
     * s1.
     */
    init {
        params.putString("stem_id", stemId)
    }

    data class StemMuted(val stemId: String) : DAWEvent(name = "mute_stem", stemId = stemId)
    data class StemUnmuted(val stemId: String) : DAWEvent(name = "unmute_stem", stemId = stemId)
    data class StemSoloed(val stemId: String) : DAWEvent(name = "solo_stem", stemId = stemId)
    data class StemUnsoloed(val stemId: String) : DAWEvent(name = "unsolo_stem", stemId = stemId)
    data class LeakAdded(val stemId: String) : DAWEvent(name = "leak_added", stemId = stemId)
    data class LeakRemoved(val stemId: String) : DAWEvent(name = "leak_removed", stemId = stemId)
    /**
     * Tag events carry the tag as an extra param next to stem_id, stored exactly as given.
     */
    data class TagAdded(val stemId: String, val tag: String) : DAWEvent(name = "tag_added", stemId = stemId) {
        init {
            params.putString("tag", tag)
        }
    }

    data class TagRemoved(val stemId: String, val tag: String) : DAWEvent(name = "tag_removed", stemId = stemId) {
        init {
            params.putString("tag", tag)
        }
    }

    data class TagSearched(val stemId: String, val tag: String) : DAWEvent(name = "search_tag", stemId = stemId) {
        init {
            params.putString("tag", tag)
        }
    }

    data class TagSheetOpened(val stemId: String) : DAWEvent(name = "tag_sheet_opened", stemId = stemId)
    /**
     * These objects have no stem, so null.toString() puts the literal string "null" into stem_id.
     */
    data object WaveformCollapsed : DAWEvent(name = "collapse_waveform", stemId = null.toString())
    data object WaveformExpanded : DAWEvent(name = "expand_waveform", stemId = null.toString())
}
