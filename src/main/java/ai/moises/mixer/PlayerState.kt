/*
 * Player states whose declaration order matters, because getStateForIndex maps an integer to a
 * constant by ordinal.
 */
package ai.moises.mixer

enum class PlayerState {
    NONE,
    OPENING,
    OPEN_ERROR,
    READY,
    CONNECTION_ERROR,
    DOWNLOAD_FINISHED,
    SEEKING;

    companion object {
        fun getStateForIndex(index: Int) = values()[index]
    }
}
