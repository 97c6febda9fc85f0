/*
 * Runs a modular survey task: it restores earlier answers from the task's query info, prepares a
 * multi-track mixer in which one channel is audible at a time, and counts listening time per
 * channel and the number of track switches. initTask must run first, because it fills the pills,
 * MUSHRA values, waveform and listening counters that playTrack, the footer checks and
 * buildResponse read. pause, the speed change and the end-of-track loop each close a timed
 * interval into timePlayed and timePlayedScaled, and unPause opens a new one. sendEnabledText and
 * minPercentListened decide whether sending is allowed, and buildResponse packs the collected
 * state into a TaskResponse.
 */
package ai.moises.survey.ui.screens.task.modular

import ai.moises.survey.R
import ai.moises.survey.domain.model.BatchModule
import ai.moises.survey.domain.model.SelectType
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskResponse
import ai.moises.survey.domain.usecase.task.TaskUseCases
import ai.moises.survey.ui.screens.task.TaskViewModel
import ai.moises.survey.ui.util.MusicLabMixer
import ai.moises.survey.ui.util.WaveformUtil
import android.content.Context
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.IOException
import java.util.Timer
import javax.inject.Inject
import kotlin.concurrent.timer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import timber.log.Timber

@HiltViewModel
class ModularViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    taskUseCases: TaskUseCases,
    private val mixer: MusicLabMixer
) : TaskViewModel(savedStateHandle, taskUseCases) {

    /**
     * The track being heard. Reference maps to mixer channel 0 and Option(i) maps to channel i +
     * 1, as trackIndex computes.
     */
    sealed class Track {

        data object Reference : Track() {
            override fun toString(): String = "Reference"
        }

        /**
         * index is a position in the task's urlList, not a mixer channel.
         */
        data class Option(val index: Int) : Track()
    }

    /*  FIELDS */

    private var nOfSwitches = 0
    /**
     * Holds the selected track and the query text; it is replaced through copy rather than changed
     * in place.
     */
    var modularState by mutableStateOf(ModularState())
        private set
    /**
     * Has one entry per url in urlList. An entry is null when the batch has no MUSHRA audio
     * module, and otherwise a fraction, e.g. a stored percentage of 75 becomes 0.75.
     */
    private val _mushraValues = mutableStateListOf<Float?>()
    val mushraValues: List<Float?> = _mushraValues
    /**
     * Each entry pairs a label of the Select module with its selected flag, in the module's value
     * order.
     */
    private val _pills = mutableStateListOf<Pair<String, Boolean>>()
    val pills: List<Pair<String, Boolean>> = _pills

    /**
     * Has one counter per mixer channel: slot 0 for the reference and slot i + 1 for Option(i). It
     * is filled with zeros in onPrepared and stays empty until the mixer is ready.
     */
    private val timeListenedPerTrack = arrayListOf<Long>()
    private var listeningTimer: Timer? = null

    /**
     * Maps the selected track to its mixer channel, e.g. Option(2) gives channel 3.
     */
    private val trackIndex
        get() = if (modularState.selectedTrack is Track.Reference) 0 else (modularState.selectedTrack as Track.Option).index + 1

    /* FUNCTIONS */

    override fun initTask(
        currentTask: Task,
        context: Context,
        onError: () -> Unit,
        onFaultyTask: () -> Unit,
        showSnackbar: (String) -> Unit
    ) {
        super.initTask(currentTask, context, onError, onFaultyTask, showSnackbar)

        val querySelect = currentTask.taskQueryInfo.querySelect
        val queryText = currentTask.taskQueryInfo.queryText
        val queryAudioId = currentTask.taskQueryInfo.queryAudioId
        val queryAudioMushra = currentTask.taskQueryInfo.queryAudioMushra

        // Only the first Select module counts; with none, no pills are built.
        val selectModule = batch.batchModules.filterIsInstance<BatchModule.Select>().getOrNull(0)

        // querySelect holds earlier labels separated by commas, so "a,b" marks pills a and b as
        // selected; null leaves every pill unselected.
        val pillsSelected = querySelect?.split(",") ?: listOf()

        _pills.clear()
        selectModule?.let {
            it.values?.forEach { value ->
                _pills.add(value to pillsSelected.contains(value))
            }
        }

        if (queryText != null) modularState = modularState.copy(queryText = queryText)

        // MUSHRA values are restored by matching each url's id to a stored audio file id; a url
        // with no stored entry starts at 0f.
        _mushraValues.clear()
        currentTask.urlList.forEach {
            _mushraValues.add(
                if (batch.batchModules.any { m -> m is BatchModule.Audio && m.isMushra })
                    queryAudioMushra?.audioMushra?.find { am -> am.audioFileId == it.id }?.percentage?.div(100f)?.toFloat()
                        ?: 0f else null
            )
        }

        try {
            val paths = taskUseCases.getDownloadedTracksPaths(currentTask)
            // Only the first downloaded track feeds the waveform, built off the main thread in the
            // view model's scope; a track that can't be read makes the task faulty.
            viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> Timber.e(e); onFaultyTask() }) {
                _waveform.clear()
                _waveform.addAll(WaveformUtil().generate(paths.first(), 5).toList().toMutableStateList())
            }
            // The mixer gets absolute paths in urlList order. onError sets loading to true so the
            // screen stays blocked while the task is marked faulty.
            mixer.prepare(
                context = context,
                coroutineScope = viewModelScope,
                paths = paths.map { File(it).absolutePath },
                onError = {
                    generalState = generalState.copy(loading = true)
                    onFaultyTask()
                },
                onPrepared = { pState ->
                    generalState = generalState.copy(loading = false, duration = pState.duration.toInt())
                    timeListenedPerTrack.clear()
                    timeListenedPerTrack.addAll(List(currentTask.urlList.size + 1) { 0 })

                    queryAudioId?.let {
                        // A stored audio id selects that option through playTrack, which also
                        // starts playback; without one, only channel 0, the reference, is turned
                        // up.
                        val index = currentTask.urlList.indexOfFirst { it.id == queryAudioId }
                        playTrack(Track.Option(index))
                    } ?: mixer.setVolume(0, 1f)
                },
                onUpdate = { pState ->
                    if (updateProgress) {
                        // For example, position 30000 of duration 120000 gives progress 0.25.
                        val progress = pState.position.toFloat() / pState.duration.toFloat()
                        generalState = generalState.copy(progress = progress)
                    }
                },
                onFinish = {
                    // Replay from the start, or from tZero when it is set
                    if (generalState.tZero == null) {
                        // Loops from zero: the played interval is closed, the mixer rewinds, and
                        // progress updates stay off for 800 ms before playback resumes.
                        viewModelScope.launch {
                            generalState = generalState.copy(playing = false)
                            updateProgress = false
                            timePlayed += SystemClock.elapsedRealtime() - timestampPlay
                            timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
                            mixer.seek(0, true)
                            delay(800)
                            updateProgress = true
                            unPause()
                        }
                    } else {
                        generalState.tZero?.let { tZero ->
                            // The played interval is closed before unPause starts a new one.
                            timePlayed += SystemClock.elapsedRealtime() - timestampPlay
                            timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
                            // tZero is a fraction of the duration, so tZero 0.5 with duration
                            // 120000 seeks to 60000.
                            mixer.seek((tZero * generalState.duration).toLong(), true)
                            unPause()
                        }
                    }
                }
            )

            // Any earlier timer is cancelled so that running initTask again does not leave two
            // timers counting.
            listeningTimer?.cancel()
            listeningTimer = timer(initialDelay = 0, period = 100) {
                // Runs on a timer thread every 100 ms and credits the selected track with
                // speed-scaled time; at speed 1.5 each tick adds 150 ms. One timer per task,
                // stopped in clearPlayers.
                if (generalState.playing) timeListenedPerTrack[trackIndex] += (100 * generalState.speed).toLong()
            }
        } catch (e: Exception) {
            // On failure, loading stays true. After 1.5 s an IOException first files an automatic
            // report and sends a result carrying that report id, then calls onError; any other
            // exception only calls onError.
            showSnackbar("Could not load audio file")
            generalState = generalState.copy(loading = true)
            viewModelScope.launch {
                delay(1500)
                if (e is IOException) {
                    taskUseCases.reportTask(currentTask.id, automatic = true).map {
                        taskUseCases.sendResult(buildResponse(currentTask, false).copy(reportId = it))
                    }
                    onError()
                } else onError()
            }
        }
    }

    /**
     * Besides the base cleanup, this stops the listening timer, releases the mixer and clears the
     * MUSHRA values.
     */
    override fun clearPlayers() {
        super.clearPlayers()
        listeningTimer?.cancel()
        mixer.release()
        _mushraValues.clear()
    }

    /**
     * A switch is counted only when the track changes. With tZero set, the mixer jumps back to
     * tZero, so each track compared starts from the same point.
     */
    fun playTrack(track: Track) {
        if (track != modularState.selectedTrack) {
            nOfSwitches++
            generalState.tZero?.let { mixer.seek((it * generalState.duration).toLong(), false) }
        }

        modularState = modularState.copy(selectedTrack = track)

        // Choosing a track also starts playback when it is paused.
        if (!generalState.playing) unPause()

        // Every channel is muted first, then only the selected channel is raised to full volume.
        for (i in 0 until mixer.size) mixer.setVolume(i, 0f)
        mixer.setVolume(trackIndex, 1f)
    }

    /**
     * The playing flag is always cleared, but time is added and pausedByLifecycle is set only when
     * the mixer was really playing, so a lifecycle resume cannot restart playback that the user
     * stopped.
     */
    override fun pause(byLifecycle: Boolean) {
        generalState = generalState.copy(playing = false)
        if (mixer.state.isPlaying) {
            mixer.pause()
            timePlayed += SystemClock.elapsedRealtime() - timestampPlay
            timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
            if (byLifecycle) pausedByLifecycle = true
        }
    }

    override fun unPause(byLifecycle: Boolean) {
        // A lifecycle resume does nothing unless a lifecycle pause stopped playback.
        if (byLifecycle && !pausedByLifecycle) return
        pausedByLifecycle = false

        generalState = generalState.copy(playing = true)
        mixer.play()
        // Marks the start of the new interval that the next pause, speed change or loop closes.
        timestampPlay = SystemClock.elapsedRealtime()
    }

    override fun changePlaybackSpeed(value: Float) {
        super.changePlaybackSpeed(value)
        // The running interval is closed at the old speed before the new speed is stored, e.g. 10
        // s at speed 1.5 adds 15000 to timePlayedScaled.
        if (generalState.playing) {
            timePlayed += SystemClock.elapsedRealtime() - timestampPlay
            timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
            timestampPlay = SystemClock.elapsedRealtime()
        }
        generalState = generalState.copy(speed = value)
        mixer.setSpeed(value.toDouble())
    }

    /**
     * Turns off progress updates while dragging so that mixer callbacks do not overwrite the
     * slider position.
     */
    override fun onDragSlider(position: Float) {
        updateProgress = false
        generalState = generalState.copy(progress = position)
    }

    override fun onReleaseSlider() {
        super.onReleaseSlider()
        mixer.seek((generalState.progress * generalState.duration).toLong(), !generalState.playing)
        // An existing tZero moves to the release point, so later loops and track switches restart
        // there.
        if (generalState.tZero != null) {
            generalState = generalState.copy(tZero = generalState.progress)
        }
        updateProgress = true
    }

    fun setQueryText(value: String) {
        modularState = modularState.copy(queryText = value)
    }

    /**
     * In SINGLE mode, selecting an unselected pill clears all the others first. Clicking a
     * selected pill turns it off in either mode.
     */
    fun onPillClicked(index: Int, selectType: SelectType) {
        val (label, isSelected) = pills[index]
        if (!isSelected && selectType == SelectType.SINGLE) _pills.replaceAll { (it.first to false) }
        _pills[index] = label to !isSelected
    }

    fun onMushraLevelChanged(index: Int, value: Float) {
        _mushraValues[index] = value
    }

    /*  BUILDER  */

    override fun buildResponse(currentTask: Task, review: Boolean): TaskResponse = TaskResponse(
        batchId = batch.id,
        taskId = currentTask.id,
        queryAudioFileId = if (modularState.selectedTrack != Track.Reference && !mushraValues.any { it != null }) currentTask.urlList[(modularState.selectedTrack as Track.Option).index].id else null,
        nOfSwitches = nOfSwitches,
        playTimeMs = timePlayed,
        queryText = modularState.queryText,
        querySelect = pills.filter { it.second }.map { it.first },
        queryMushra = if (mushraValues.any { it != null }) mushraValues.mapIndexed { index, value -> currentTask.urlList[index].id to value!! } else null,
        resultReferenceId = currentTask.taskReviewInfo?.resultReferenceId,
        updateResultId = currentTask.updateResultId,
        review = review,
        reportId = reportId
    )

    /* FOOTER */

    override fun onFooterDrag(value: Float) { onDragSlider(value) }

    /**
     * Passes when the base check passes, or when the least-listened channel reaches
     * listeningPercent of the duration. For example, with duration 100000 and listeningPercent
     * 0.5, every channel needs at least 50000 of scaled time.
     */
    override fun minPercentListened(review: Boolean): Boolean = super.minPercentListened(review) ||
            timeListenedPerTrack.min().toFloat() / generalState.duration >= batch.listeningPercent

    /**
     * Appends the channels still under the threshold, naming channel 0 "Reference" and channel i
     * by the Audio module's label i - 1.
     */
    override fun minSecondsListen(): String {
        val audioModule = batch.batchModules.filterIsInstance<BatchModule.Audio>().getOrNull(0)
        var text = super.minSecondsListen()
        // For example, counters [60000, 20000] with duration 100000 and listeningPercent 0.5 give
        // index 1 only.
        val disabledIndices = timeListenedPerTrack.mapIndexedNotNull { index, l ->
            val percent = l.toFloat() / generalState.duration.toFloat()
            if (percent < batch.listeningPercent) index else null
        }
        text += " Remaining tracks: ${disabledIndices.joinToString(", ") { if (it == 0) "Reference" else audioModule?.labels?.get(it - 1).toString() }}."
        return text
    }

    override fun sendEnabledText(context: Context): Pair<Boolean, String> {
        val audioModule = batch.batchModules.filterIsInstance<BatchModule.Audio>().getOrNull(0)
        val textModule = batch.batchModules.filterIsInstance<BatchModule.Text>().getOrNull(0)
        val selectModule = batch.batchModules.filterIsInstance<BatchModule.Select>().getOrNull(0)
        val lyricsModule = batch.batchModules.filterIsInstance<BatchModule.Lyrics>().getOrNull(0)

        // Sending needs playback running and an option other than the reference chosen, unless the
        // audio module is MUSHRA.
        val audioDisabled = audioModule != null && (!generalState.playing || modularState.selectedTrack == Track.Reference) && !audioModule.isMushra
        val selectDisabled = selectModule != null && !pills.any { it.second }
        val textDisabled = textModule != null && !textModule.optional && (modularState.queryText.isNullOrBlank())
        val lyricsDisabled = lyricsModule != null && (modularState.queryText.isNullOrBlank())

        // The first matching reason gives the text, in the order audio, select, text. A lyrics
        // block has no message of its own, so it falls through to the else text.
        val disabledText = when {
            audioDisabled -> if (!generalState.playing) context.resources.getString(R.string.tap_play)
            else context.resources.getString(R.string.choose_a_model)

            selectDisabled -> if (selectModule?.type == SelectType.MULTI) context.resources.getString(R.string.select_disabled_multi)
            else context.resources.getString(R.string.select_disabled)

            textDisabled -> context.resources.getString(R.string.justify_choice)
            else -> if (audioModule != null && !audioModule.isMushra) context.resources.getString(
                R.string.choose_,
                audioModule.labels[(modularState.selectedTrack as Track.Option).index]
            ) else context.resources.getString(R.string.send)
        }

        // The first value is true only when no module blocks sending; the text is shown either
        // way.
        return (audioDisabled || selectDisabled || textDisabled || lyricsDisabled).not() to disabledText
    }

}
