/*
 * Drives a multi-stem audio tagging screen: it builds one layer per stem from the task's DAW query
 * or its plain stem list, and keeps only tags found in the batch's DAW tag tree. It then generates
 * a waveform per stem on an IO coroutine while the mixer prepares one player per track. Playback
 * callbacks and a periodic timer stretch per-stem listening ranges, stored as fractions of the
 * total duration; pause, track end and mute or solo changes open or merge those ranges, which then
 * decide whether the listening requirement is met. initTask must run first, since it fills the
 * stems, waveforms and trackers that every other method indexes by stem position.
 */
package ai.moises.survey.ui.screens.task.daw

import ai.moises.survey.data.remote.model.batch.appconfig.TagNode
import ai.moises.survey.domain.model.BatchModule
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskResponse
import ai.moises.survey.domain.usecase.task.TaskUseCases
import ai.moises.survey.ui.screens.task.TaskViewModel
import ai.moises.survey.ui.util.MusicLabMixer
import ai.moises.survey.ui.util.WaveformUtil
import ai.moises.survey.util.analytics.DAWEvent
import ai.moises.survey.util.analytics.Logger
import ai.moises.survey.util.mergeOverlaps
import ai.moises.survey.util.selectRecursive

import android.content.Context
import android.os.SystemClock

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.File
import java.io.IOException
import java.util.Timer

import javax.inject.Inject

import kotlin.concurrent.timer
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Works on state inherited from TaskViewModel (generalState, timePlayed, timestampPlay,
 * updateProgress, pausedByLifecycle) alongside its own Compose snapshot lists, so UI readers
 * recompose on every change made here.
 */
@HiltViewModel
class DAWViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    taskUseCases: TaskUseCases,
    internal val mixer: MusicLabMixer
) : TaskViewModel(savedStateHandle, taskUseCases) {

    companion object {
        /**
         * Passed as the step argument to WaveformUtil().generate for every track.
         */
        const val SAMPLE_STEP = 30
        /**
         * Seconds per normalization window; with a 60000 ms duration and 2000 waveform points,
         * windowSize becomes 5*1000/60000*2000 = 166 points.
         */
        const val WINDOW_SECONDS = 5
    }

    /**
     * Kept so clearPlayers can cancel waveform generation still in progress.
     */
    private var waveformsJob: Job? = null
    /**
     * Replaced on each initTask after the previous timer is cancelled, so only one timer ticks at
     * a time.
     */
    private var listeningTimer: Timer? = null

    /**
     * Replaced only through copy, so Compose sees a new value on each change.
     */
    var dawState by mutableStateOf(DAWState())
        private set

    /**
     * Every tag of the flattened tag tree; the set that stem tags and search results are filtered
     * against.
     */
    private val availableTags = mutableListOf<String>()
    /**
     * Position i here matches waveform i, tracker i and mixer channel i.
     */
    private val _stems = mutableStateListOf<DAWLayer>()
    val stems: List<DAWLayer> = _stems
    /**
     * Per stem, ranges of progress in 0..1; each starts zero-width when the stem becomes audible
     * and its end is pushed forward while it plays.
     */
    private val _stemsListeningTracker = mutableStateListOf<MutableList<ClosedFloatingPointRange<Float>>>()
    val stemsListeningTracker: List<List<ClosedFloatingPointRange<Float>>> = _stemsListeningTracker
    /**
     * Each inner list starts empty and is filled by its own async decode, then padded to the
     * longest length.
     */
    internal val _waveforms = mutableStateListOf<MutableList<Float>>()
    val waveforms: List<List<Float>> = _waveforms

    /**
     * Per stem, the maximum of each windowSize chunk of its waveform; built once, on the first
     * normalizeWaveforms call.
     */
    private val _waveformWindowsMaxes = mutableStateListOf<List<Float>>()
    val waveformWindowsMaxes: List<List<Float>> = _waveformWindowsMaxes


    /**
     * Picked by stem index modulo 17, so the eighteenth stem reuses the first color.
     */
    private val layerColors = listOf(Color(0xFFE34288), Color(0xFFD42FA8), Color(0xFFB321BE), Color(0xFF8300EE), Color(0xFF5409E0),
                                     Color(0xFF005AC8), Color(0xFF007FC9), Color(0xFF0096A3), Color(0xFF00954B), Color(0xFF048515),
                                     Color(0xFF84970A), Color(0xFFD28304), Color(0xFFE15D20), Color(0xFFD52C2C), Color(0xFFA33118),
                                     Color(0xFF4F556A), Color(0xFF616B80))

    /**
     * Expansion flag for every tag in the tree, all false after initTask.
     */
    private val _expandedTags = mutableStateMapOf<String, Boolean>()
    val expandedTags: Map<String, Boolean> = _expandedTags
    /**
     * Tags whose name contains the search query, ignoring case; every tag while the query is
     * empty.
     */
    private val _filteredTags = mutableStateListOf<String>()
    val filteredTags: List<String> = _filteredTags
    /**
     * True for a tag when some descendant is among the open sheet layer's tags.
     */
    private val _tagsWithSelectedChildren = mutableStateMapOf<String, Boolean>()
    val tagsWithSelectedChildren: Map<String, Boolean> = _tagsWithSelectedChildren


    override fun initTask(
        currentTask: Task,
        context: Context,
        onError: () -> Unit,
        onFaultyTask: () -> Unit,
        showSnackbar: (String) -> Unit
    ) {
        super.initTask(currentTask, context, onError, onFaultyTask, showSnackbar)
        val queryInfo = currentTask.taskQueryInfo
        // Requires a DAW module in the batch: find returns null otherwise and the cast throws
        // before any state is reset.
        val dawModule = batch.batchModules.find { it is BatchModule.DAW } as BatchModule.DAW
        val query = queryInfo.queryDAW

        // Cleared so a previous task's tags, ranges and flags don't carry over.
        _expandedTags.clear()
        availableTags.clear()
        _filteredTags.clear()
        _tagsWithSelectedChildren.clear()
        _stemsListeningTracker.clear()
        // Flattens the whole tree through subTags, so nested tags get their own entries too.
        dawModule.availableTags.asSequence().selectRecursive { it.subTags?.asSequence() ?: emptySequence() }.forEach {
            _expandedTags[it.tag] = false
            _tagsWithSelectedChildren[it.tag] = false
            availableTags += it.tag
            _filteredTags += it.tag
        }
        _stems.clear()
        // Without a DAW query, stems come from stemList with no leak flag; with one, they come
        // from query.stems using curatedTags and hasLeaks.
        _stems.addAll(if (query == null) {
            queryInfo.stemList?.let {
                it.mapIndexed { index, stem ->
                    DAWLayer(
                        id = stem.id,
                        color = layerColors[index % layerColors.size],
                        tags = stem.tags.distinct().filter { tag ->
                            availableTags.contains(tag)
                        }.filter { filtered ->
                            val node = dawModule.availableTags.asSequence().selectRecursive {
                                it.subTags?.asSequence() ?: emptySequence()
                            }.find { it.tag == filtered }
                            // Drops unknown tags and non-selectable parents that have children; a
                            // selectable=false leaf or a node with selectable null is kept.
                            node != null && !((node.selectable == false) && node.subTags?.isNotEmpty() == true)
                        }
                    )
                }
            } ?: emptyList()
        } else {
            // Same tag filtering as above, applied to the query's curated tags.
            query.stems.mapIndexed { index, stem ->
                DAWLayer(
                    id = stem.audioFileId,
                    color = layerColors[index % layerColors.size],
                    leak = stem.hasLeaks,
                    tags = stem.curatedTags.distinct().filter { tag ->
                        availableTags.contains(tag)
                    }.filter { filtered ->
                        val node = dawModule.availableTags.asSequence().selectRecursive {
                            it.subTags?.asSequence() ?: emptySequence()
                        }.find { it.tag == filtered }
                        node != null && !((node.selectable == false) && node.subTags?.isNotEmpty() == true)
                    }
                )
            }
        })
        _waveforms.clear()
        _waveformWindowsMaxes.clear()
        // One empty list per stem up front, so each async decode can write to its own index.
        _waveforms.addAll(List(stems.size) { mutableStateListOf() })
        _stemsListeningTracker.addAll(List(stems.size) { mutableStateListOf() })

        try {
            val tracks = taskUseCases.getDownloadedTracksPaths(currentTask)
            // A stem that can't be decoded, or has no track, makes the task faulty.
            waveformsJob = viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> Timber.e(e); onFaultyTask() }) {
                dawState = dawState.copy(loadingWaveform = true)
                var maxSize = 0
                // chunked(2) runs at most two decodes at once: five stems go as [0,1], [2,3], then
                // [4].
                stems.indices.chunked(2)
                    .forEach { chunk ->
                        chunk.map { i ->
                            async {
                                // maxSize records the longest waveform, used to pad the rest
                                // below.
                                _waveforms[i].addAll(WaveformUtil().generate(tracks[i], SAMPLE_STEP).toList().also {
                                    maxSize = maxOf(maxSize, it.size)
                                })
                            }
                        }.awaitAll()
                    }
                // Pad shorter waveforms with silence so all have the same length
                waveforms.indices.forEach { i ->
                    _waveforms[i].addAll(List(maxSize - waveforms[i].size) { 0f })
                }
                // Loading is cleared only when both the waveforms and the player setup are done;
                // whichever finishes last turns generalState.loading off.
                dawState = dawState.copy(loadingWaveform = false)
                generalState = generalState.copy(loading = dawState.loadingPlayerSetup)
            }
            // The last track is loaded once more; that extra copy is silenced below
            val trackPaths = stems.mapIndexed { index, _ -> File(tracks[index]).absolutePath }.let { it + it.last() }
            // The four callbacks, in argument order: mark loading and report the task faulty,
            // finish setup, update progress, and handle the end of playback.
            mixer.prepare(context, viewModelScope, trackPaths,
                {
                    generalState = generalState.copy(loading = true)
                    onFaultyTask()
                },
                {
                    dawState = dawState.copy(loadingPlayerSetup = false)
                    // Duration is the longest track's, so progress fractions are relative to it.
                    generalState = generalState.copy(loading = dawState.loadingWaveform, duration = stems.indices.maxOf { mixer.duration(it) }.toInt())
                },
                {
                    if (updateProgress) {
                        // Skipped while updateProgress is false, so the slider isn't overwritten
                        // during a drag.
                        generalState = generalState.copy(progress = it.position.toFloat() / generalState.duration)
                    }
                },
                {
                    // Banks the elapsed play time, closes every open range at 1.0, merges them,
                    // then rewinds to 0 and shows playback as stopped.
                    timePlayed += SystemClock.elapsedRealtime() - timestampPlay
                    trackStemsTime(1f)
                    mergeStemsTime()
                    mixer.seek(0L, true)
                    generalState = generalState.copy(playing = false)
                }
            )
            // Channel index stems.size is the duplicate last track, kept silent.
            mixer.setVolume(stems.size, 0f)
            viewModelScope.launch(Dispatchers.Main) {
                val period = 150L
                // kotlin.concurrent.timer ticks on its own thread every 150 ms. At speed 1.5 each
                // tick adds 225 to timePlayedScaled, and nothing is counted while every stem is
                // muted. One timer per task, stopped in clearPlayers.
                listeningTimer?.cancel()
                listeningTimer = timer(period = period) {
                    if (generalState.playing) {
                        if (stems.all { it.muted }) return@timer
                        timePlayedScaled += (period * generalState.speed).toLong()
                        // Extends each audible stem's open range to the current position fraction.
                        trackStemsTime(mixer.position().toFloat() / generalState.duration)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "preparePlayer: ")
            showSnackbar("Could not load audio file")
            generalState = generalState.copy(loading = true)
            // The delay leaves time for the snackbar; an IOException also reports the task
            // automatically and sends a negative response before onError.
            viewModelScope.launch {
                delay(1500L)
                when (e) {
                    is IOException -> {
                        taskUseCases.reportTask(currentTask.id, automatic = true)
                            .map { reportId ->
                                taskUseCases.sendResult(buildResponse(currentTask, false).copy(reportId = reportId))
                            }
                        onError()
                    }
                    else -> {
                        onError()
                    }
                }
            }
        }
    }

    /**
     * For each audible stem (unmuted, and soloed if any stem is soloed), replaces the end of its
     * last range: 0.2..0.2 with newProgress 0.35 becomes 0.2..0.35. Nothing is done until the
     * trackers exist with one entry per waveform.
     */
    private fun trackStemsTime(newProgress: Float) {
        val anySoloed = stems.any { it.soloed }
        stems.forEachIndexed { i, stem ->
            if (!stem.muted && (!anySoloed || stem.soloed) && stemsListeningTracker.isNotEmpty() && stemsListeningTracker.size == waveforms.size) {
                val lastTimeRangeIndex = stemsListeningTracker[i].lastIndex
                if (lastTimeRangeIndex != -1) {
                    val timeRange = stemsListeningTracker[i].getOrNull(lastTimeRangeIndex)
                    timeRange?.let {
                        val start = it.start
                        _stemsListeningTracker[i][lastTimeRangeIndex] = start..newProgress
                    }
                }
            }
        }
    }

    /**
     * Merges each stem's ranges with mergeOverlaps and marks the stem fullyListened when they
     * cover at least 0.98, e.g. 0.0..0.7 plus 0.71..1.0 gives 0.99; the flag is never cleared
     * here.
     */
    private fun mergeStemsTime() {
        stemsListeningTracker.forEachIndexed { i, list ->
            _stemsListeningTracker[i] = list.mergeOverlaps().toMutableStateList().also { mergedList ->
                if (mergedList.sumOf { it.endInclusive.toDouble() - it.start } >= 0.98F) {
                    _stems[i] = stems[i].copy(fullyListened = true)
                }
            }
        }
    }

    /**
     * Stops waveform generation and the listening timer before releasing the mixer, so neither
     * touches released players or cleared lists.
     */
    override fun clearPlayers() {
        super.clearPlayers()
        waveformsJob?.cancel()
        listeningTimer?.cancel()
        mixer.release()
        _waveforms.clear()
    }

    /**
     * Time and ranges are settled only if the mixer was actually playing; pausedByLifecycle lets a
     * lifecycle resume restart only what a lifecycle pause stopped.
     */
    override fun pause(byLifecycle: Boolean) {
        generalState = generalState.copy(playing = false)
        if (mixer.state.isPlaying) {
            mixer.pause()
            timePlayed += SystemClock.elapsedRealtime() - timestampPlay
            if (byLifecycle) pausedByLifecycle = true
            mergeStemsTime()
        }
    }

    override fun unPause(byLifecycle: Boolean) {
        // A lifecycle resume does nothing unless a lifecycle pause happened first.
        if (byLifecycle && !pausedByLifecycle) { return }
        pausedByLifecycle = false
        val position = mixer.position()
        val anySoloed = stems.any { it.soloed }
        stems.forEachIndexed { i, sound ->
            if (!sound.muted && (!anySoloed || sound.soloed)) {
                (position.toFloat() / generalState.duration).let {
                    // Opens a zero-width range at the current position for each audible stem,
                    // which the timer then stretches.
                    _stemsListeningTracker[i].add(it..it)
                }
            }
        }
        mixer.play()
        timestampPlay = SystemClock.elapsedRealtime()
        generalState = generalState.copy(playing = true)
    }

    /**
     * Pauses as a lifecycle pause, so releasing the slider resumes only if playback was running.
     */
    fun onStartDrag() {
        pause(true)
        updateProgress = false
    }

    override fun onFooterDrag(value: Float) {
        onStartDrag()
        onDragSlider(value)
    }

    override fun onDragSlider(position: Float) {
        generalState = generalState.copy(progress = position)
    }

    override fun onReleaseSlider() {
        super.onReleaseSlider()
        // Progress 0.25 on a 200000 ms track seeks to 50000 ms; the second argument follows
        // whether playback is marked as playing.
        mixer.seek((generalState.progress * stems.indices.maxOf { mixer.duration(it) }).toLong(), !generalState.playing)
        updateProgress = true
        unPause(true)
    }

    /**
     * Banks wall-clock time played so far and restarts the timestamp.
     */
    override fun changePlaybackSpeed(value: Float) {
        super.changePlaybackSpeed(value)
        if (generalState.playing) {
            timePlayed += SystemClock.elapsedRealtime() - timestampPlay
            timestampPlay = SystemClock.elapsedRealtime()
        }
        generalState = generalState.copy(speed = value)
        mixer.setSpeed(value.toDouble())
    }

    /**
     * Sets each channel to 0 or 1: a soloed stem anywhere silences all unsoloed ones, and muted
     * stems stay silent. A stem going from 0 to 1 during playback opens a new range at the current
     * position; each stem is written back so the UI sees its new flags.
     */
    private fun updateVolumes(newStems: List<DAWLayer>) {
        val anySoloed = newStems.any { it.soloed }
        val currentPosition = mixer.position()
        newStems.forEachIndexed { i, stem ->
            val lastVolume = mixer.getVolume(i)
            val newVolume = if ((anySoloed && !stem.soloed) || stem.muted) 0f else 1f
            mixer.setVolume(i, newVolume)
            if (generalState.playing && lastVolume == 0f && newVolume == 1f) {
                val pos = (currentPosition.toFloat() / generalState.duration)
                _stemsListeningTracker[i].add(pos..pos)
            }
            _stems[i] = stem
        }
    }

    fun onMuteLayer(index: Int) {
        val mutableStemsCopy = stems.toMutableList()
        // Toggling mute also clears solo on that stem.
        mutableStemsCopy[index] = stems[index].copy(muted = !stems[index].muted, soloed = false).also {
            if (it.muted) Logger.sendEvent(DAWEvent.StemMuted(it.id)) else Logger.sendEvent(DAWEvent.StemUnmuted(it.id))
        }
        updateVolumes(mutableStemsCopy)
    }

    fun onSoloLayer(index: Int) {
        val mutableStemsCopy = stems.toMutableList()
        // Soloing or unsoloing always unmutes that stem.
        mutableStemsCopy[index] = stems[index].copy(muted = false, soloed = !stems[index].soloed).also {
            if (it.soloed) Logger.sendEvent(DAWEvent.StemSoloed(it.id)) else Logger.sendEvent(DAWEvent.StemUnsoloed(it.id))
        }
        updateVolumes(mutableStemsCopy)
    }

    /**
     * Filters tags by case-insensitive substring; a non-blank query expands ancestors of matches,
     * and a blank one collapses every tag.
     */
    fun filterTags(tagTree: List<TagNode>) {
        _filteredTags.clear()
        _filteredTags.addAll(availableTags.filter { it.lowercase().contains(dawState.query.lowercase()) })
        if (dawState.query.isNotBlank()) {
            tagTree.forEach { it.recursiveExpansion(this) }
        } else {
            expandedTags.entries.forEach {
                _expandedTags[it.key] = false
            }
        }
    }

    /**
     * Returns whether this node or a descendant matches the filter; a matching node is expanded
     * only if it has children. Once a child returns true, the || stops visiting later siblings.
     */
    private fun TagNode.recursiveExpansion(model: DAWViewModel): Boolean {
        var anyChildWithExpansion = false
        subTags?.forEach { anyChildWithExpansion = anyChildWithExpansion || it.recursiveExpansion(model) }
        if (anyChildWithExpansion.not() && !model.filteredTags.contains(tag)) {
            model._expandedTags[tag] = false
            return false
        }
        model._expandedTags[tag] = subTags?.isNotEmpty() == true
        return true
    }

    /**
     * Visits every child and marks this tag when some descendant is on the sheet layer; the node's
     * own selection doesn't mark itself.
     */
    private fun TagNode.recursiveMarking(model: DAWViewModel): Boolean {
        var anyChildWithSelection = false
        subTags?.forEach { subTag ->
            if (subTag.recursiveMarking(model) || model.dawState.sheetLayer?.tags?.contains(subTag.tag) == true) {
                anyChildWithSelection = true
            }
        }
        model._tagsWithSelectedChildren[tag] = anyChildWithSelection
        return anyChildWithSelection
    }

    fun markSelectedParents(tagTree: List<TagNode>) {
        tagTree.forEach { it.recursiveMarking(this) }
    }

    /**
     * When the tag count grows during a search, logs the first added tag. The stem equal to the
     * current sheet layer is replaced, and the sheet layer becomes the new one.
     */
    fun transformLayer(newLayer: DAWLayer?) {
        val currentSheetLayerList = dawState.sheetLayer?.tags ?: listOf()
        val newTags = (newLayer?.tags ?: listOf())
        if (newTags.size > currentSheetLayerList.size && dawState.query.isNotEmpty()) {
            Logger.sendEvent(DAWEvent.TagSearched(newLayer?.id.toString(), (newTags - currentSheetLayerList).first()))
        }
        newLayer?.let {
            _stems[stems.indexOfFirst { stem -> stem == dawState.sheetLayer }] = it
            dawState = dawState.copy(sheetLayer = newLayer)
        }
    }

    /**
     * Window maxima are computed once, from the first waveform's length and the duration; later
     * calls only flip the flag.
     */
    fun normalizeWaveforms(newValue: Boolean) {
        if (newValue) Logger.sendEvent(DAWEvent.WaveformExpanded) else Logger.sendEvent(DAWEvent.WaveformCollapsed)
        if (waveformWindowsMaxes.isEmpty()) {
            dawState = dawState.copy(
                windowSize = ((WINDOW_SECONDS * 1000f / generalState.duration.toFloat()) * waveforms.first().size).toInt()
            )
            _waveformWindowsMaxes.addAll(waveforms.map { it.chunked(dawState.windowSize) { pair -> pair.max() } })
        }
        dawState = dawState.copy(normalize = newValue)
    }

    /**
     * Sends the layers as they are now, including tags, leak and fullyListened flags, plus the
     * wall-clock play time.
     */
    override fun buildResponse(currentTask: Task, review: Boolean) =
        TaskResponse(
            batchId = batch.id,
            taskId = currentTask.id,
            playTimeMs = timePlayed,
            queryDAW = stems,
            resultReferenceId = currentTask.taskReviewInfo?.resultReferenceId,
            updateResultId = currentTask.updateResultId,
            review = review,
            reportId = super.reportId
        )

    /**
     * Beyond the base check, passes when even the least-listened stem reaches listeningPercent,
     * capped at 0.98.
     */
    override fun minPercentListened(review: Boolean): Boolean {
        if (super.minPercentListened(review)) return true
        return stemsListeningTracker.map { layer ->
            layer.sumOf { timeRange -> timeRange.endInclusive.toDouble() - timeRange.start }
        }.min() >= batch.listeningPercent.coerceAtMost(.98F)
    }

    /**
     * Lists stems below the capped threshold. With listeningPercent 1.0, 0.25 listened and a
     * 120000 ms duration, the remainder is 90000 ms, 90 s, shown as "1m30s" once spaces are
     * removed.
     */
    override fun minSecondsListen(): String {
        val listenedPerStem = stemsListeningTracker.map { times ->
            times.sumOf { timeRange -> timeRange.endInclusive.toDouble() - timeRange.start }
        }
        val tracksToListen = listenedPerStem.indices.filter { i ->
            listenedPerStem[i] < batch.listeningPercent.coerceAtMost(0.98F)
        }.joinToString(prefix = "\n", separator = "\n") {
            val remaining = ((batch.listeningPercent - listenedPerStem[it]) * generalState.duration).toInt().div(1000).toDuration(DurationUnit.SECONDS).toString()
            "Track ${it + 1}: remaining ${remaining.filterNot { char -> char == ' ' }}"
        }
        return "There are some tracks to listen in order to complete this task:" + tracksToListen
    }

    /**
     * Sending needs every stem tagged and the waveforms done; the label asks for tags while any
     * stem has none.
     */
    override fun sendEnabledText(context: Context): Pair<Boolean, String> {
        return Pair(
            stems.any { it.tags.isEmpty() }.not() && dawState.loadingWaveform.not(),
            if (stems.any { it.tags.isEmpty() }) "Tag all stems" else "Done"
        )
    }

    /**
     * Waveform generation takes priority over the base loading text.
     */
    override fun loadingText() = when {
        dawState.loadingWaveform -> "Generating waveform..."
        else -> super.loadingText()
    }

    /**
     * Opening the sheet also fixes which stem transformLayer will replace.
     */
    fun setSheetLayer(value: DAWLayer) {
        Logger.sendEvent(DAWEvent.TagSheetOpened(value.id))
        dawState = dawState.copy(sheetLayer = value)
    }

    /**
     * Takes effect on the next filterTags call.
     */
    fun setSearchQuery(value: String) {
        dawState = dawState.copy(query = value)
    }

    /**
     * Flips a known tag's flag; a tag missing from the map is set to false.
     */
    fun toggleTagExpansion(tag: String) {
        _expandedTags[tag] = _expandedTags[tag]?.not() == true
    }
}
