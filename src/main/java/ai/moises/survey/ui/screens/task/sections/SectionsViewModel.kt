/*
 * Runs a section-labelling audio task. initTask reads the batch's Sections module to build the
 * layer list, starts waveform generation on an IO coroutine and prepares the mixer, whose
 * onPrepared callback turns query intervals in seconds into 0..1 progress sections. Sections live
 * in one Compose state map per layer type, keyed by a running integer id; add, delete and resize
 * edit these maps, and CONTINUOUS mode keeps neighbouring edges touching across layers. Finishing
 * an add or any delete first snapshots every map, so one undo can restore the previous state. Play
 * time is credited from timestampPlay on each pause, finish or speed change and feeds the
 * listening check, while buildResponse converts progress back to seconds; clearPlayers must run
 * between tasks.
 */
package ai.moises.survey.ui.screens.task.sections

import ai.moises.survey.domain.model.BatchModule
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskResponse
import ai.moises.survey.domain.usecase.task.TaskUseCases
import ai.moises.survey.ui.composables.task.sections.LayerMode
import ai.moises.survey.ui.composables.task.sections.Side
import ai.moises.survey.ui.screens.task.TaskViewModel
import ai.moises.survey.ui.util.MusicLabMixer
import ai.moises.survey.ui.util.WaveformUtil
import android.content.Context
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.runtime.toMutableStateMap
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Reads and writes the inherited generalState, _waveform, batch and play timers directly, so their
 * values are shared with TaskViewModel.
 */
@HiltViewModel
class SectionsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    taskUseCases: TaskUseCases,
    private val mixer: MusicLabMixer,
) : TaskViewModel(savedStateHandle, taskUseCases) {

    /**
     * Besides the undo flag and rememberSelection, holds newSectionAnchor, the progress where the
     * section being recorded began; null means nothing is being recorded.
     */
    var sectionsState by mutableStateOf(SectionsState())
        private set

    /**
     * Not reset in clearPlayers, so section ids keep growing across tasks and are never reused
     * within this ViewModel.
     */
    private var currentId = 0

    /**
     * The layer that onAddSection writes into; null when no layer is shown.
     */
    private var expandedLayer: String? = null

    /**
     * Set in initTask; add, delete, resize and checkNoGapIncomplete all read it, so they must not
     * run before initTask.
     */
    private lateinit var layerMode: LayerMode

    /**
     * Loading ends only when both the player is prepared and the waveform is done, because each
     * completion writes loading from the other's flag.
     */
    private var loadingPlayerSetup = true
    private var loadingWaveform = false
    private var waveformJob: Job? = null

    /**
     * A single-level snapshot that each recorded add or delete overwrites.
     */
    private var undoSections: MutableMap<String, Map<Int, Section>> = mutableMapOf()
    
    /**
     * Every module layer in module order, paired with whether it is shown; the index in this list
     * picks the layer's colour.
     */
    private val _visibleLayers = mutableStateListOf<Pair<String, Boolean>>()
    val visibleLayers: List<Pair<String, Boolean>> get() = _visibleLayers

    /**
     * Holds only the shown layers, with their colour and expanded flag.
     */
    private val _layers = mutableStateMapOf<String, SectionLayer>()
    val layers: Map<String, SectionLayer> get() = _layers

    /**
     * Inner maps are Compose state maps, so individual puts and removes trigger recomposition.
     */
    private val _sectionsByType = mutableStateMapOf<String, MutableMap<Int, Section>>()
    val sectionsByType: Map<String, Map<Int, Section>> get() = _sectionsByType

    /**
     * The selected section as (layer type, section id), or null.
     */
    private var selectedSection: Pair<String, Int>? = null

    /**
     * Seventeen colours, cycled by layer index: a layer at index 18 gets 18 % 17 = 1, the second
     * colour.
     */
    private val layerColors = listOf(
        Color(0xFFE34288), Color(0xFFD42FA8), Color(0xFFB321BE),
        Color(0xFF8300EE), Color(0xFF5409E0), Color(0xFF005AC8),
        Color(0xFF007FC9), Color(0xFF0096A3), Color(0xFF00954B),
        Color(0xFF048515), Color(0xFF84970A), Color(0xFFD28304),
        Color(0xFFE15D20), Color(0xFFD52C2C), Color(0xFFA33118),
        Color(0xFF4F556A), Color(0xFF616B80)
    )

    override fun initTask(
        currentTask: Task,
        context: Context,
        onError: () -> Unit,
        onFaultyTask: () -> Unit,
        showSnackbar: (String) -> Unit
    ) {
        super.initTask(currentTask, context, onError, onFaultyTask, showSnackbar)
        val task = currentTask.taskQueryInfo
        _visibleLayers.clear()
        // The batch must contain a Sections module; without one, the cast of null throws.
        val sectionsModule = batch.batchModules.firstOrNull { it is BatchModule.Sections } as BatchModule.Sections
        layerMode = sectionsModule.mode
        val querySections = task.querySections
        // distinctBy keeps the first entry for each name; with query sections present, a layer's
        // visibility becomes whether the query has a section of that name, otherwise the module's
        // own flag stands.
        sectionsModule.layers
            .distinctBy { it.first }
            .map { layer ->
                // Layers present in the query start out visible
                querySections?.let { query ->
                    layer.first to query.sections.any { it.name == layer.first }
                } ?: layer
            }.forEach {
                // Any layer that starts visible switches rememberSelection on.
                if (it.second)
                    sectionsState = sectionsState.copy(rememberSelection = true)
                _visibleLayers.add(it.first to it.second)
            }
        // Colour comes from the index in the full list, so a layer keeps its colour whatever else
        // is hidden; only the first shown layer is expanded, since layers is empty only then.
        visibleLayers.forEachIndexed { i, layer ->
            if(layer.second) _layers[layer.first] = SectionLayer(
                color = layerColors[i % layerColors.count()],
                expanded = layers.isEmpty()
            )
        }
        expandedLayer = layers.keys.firstOrNull()
        try {
            // Only the first downloaded track is used; an empty list throws here and lands in the
            // catch below.
            val path = taskUseCases.getDownloadedTracksPaths(currentTask).first()
            // Start waveform generation process, stopped in clearPlayers
            waveformJob = viewModelScope.launch(Dispatchers.IO) {
                loadingWaveform = true
                _waveform.clear()
                val samples = WaveformUtil().generate(path, SAMPLE_STEP).toList()
                // A task left meanwhile keeps these samples out of its cleared waveform.
                ensureActive()
                _waveform.addAll(samples.toMutableStateList())
                loadingWaveform = false
                // Loading stays on if the mixer has not finished preparing yet.
                generalState = generalState.copy(loading = loadingPlayerSetup)
            }
            // Setup media player
            mixer.prepare(
                context = context,
                coroutineScope = viewModelScope,
                paths = listOf(File(path).absolutePath),
                onError = {
                    generalState = generalState.copy(loading = true)
                    onFaultyTask()
                },
                onPrepared = { mixerState ->
                    loadingPlayerSetup = false
                    generalState = generalState.copy(
                        loading = loadingWaveform,
                        duration = mixerState.duration.toInt(),
                    )
                    // Setup initial sections
                    querySections?.sections?.forEach { sectionResponse ->
                        _sectionsByType[sectionResponse.name] = mutableStateMapOf()
                        // Seconds become a fraction of the duration in ms: start 30 s with
                        // duration 120000 ms gives 30 * 1000 / 120000 = 0.25. A repeated name
                        // replaces the map above, so only its last response's intervals survive.
                        sectionResponse.timeIntervals.forEach { interval ->
                            _sectionsByType[sectionResponse.name]?.put(
                                currentId++, Section(
                                    (interval.start * 1000 / mixerState.duration).coerceIn(0f, 1f),
                                    (interval.end * 1000 / mixerState.duration).coerceIn(0f, 1f),
                                    selected = false
                                )
                            )
                        }
                    }
                },
                onUpdate = { mixerState ->
                    if (updateProgress) generalState = generalState.copy(
                        progress = mixerState.position.toFloat() / mixerState.duration
                    )
                },
                onFinish = {
                    timePlayed += (SystemClock.elapsedRealtime() - timestampPlay)
                    timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
                    if(sectionsState.newSectionAnchor != null) onAddSection()
                    mixer.seek(0L, true)
                    generalState = generalState.copy(playing = false)
                }
            )
        } catch (e: Exception) {
            // Loading is left on so the screen stays blocked while the error is handled.
            Timber.e(e, "preparePlayer: ")
            showSnackbar("Could not load audio file")
            generalState = generalState.copy(loading = true)
            viewModelScope.launch {
                // After 1.5 s, an IOException also reports the task with automatic = true and
                // attaches the report id to a response built from the current sections; onError
                // runs for every exception.
                delay(1500)
                // Disconnect if audio download failed
                if (e is IOException) {
                    taskUseCases
                        .reportTask(
                            currentTask.id,
                            automatic = true
                        )
                        .map { reportId ->
                            taskUseCases.sendResult(
                                buildResponse(
                                    currentTask = currentTask,
                                    review = false
                                ).copy(reportId = reportId)
                            )
                        }
                }
                onError()
            }
        }
    }

    /**
     * Releases the mixer and drops all per-task waveform, section, layer and undo state.
     */
    override fun clearPlayers() {
        // Cancelling before clearing lets the job's ensureActive keep late samples out; the
        // visible layer list is not cleared here but by the next initTask.
        super.clearPlayers()
        waveformJob?.cancel()
        mixer.release()

        _waveform.clear()

        _sectionsByType.clear()
        _layers.clear()
        undoSections.clear()
        sectionsState = sectionsState.copy(undo = false)
    }

    override fun pause(byLifecycle: Boolean) {
        // playing is cleared even if the mixer was already stopped, which onReleaseSlider relies
        // on.
        generalState = generalState.copy(playing = false)
        if (mixer.state.isPlaying) {
            mixer.pause()
            // Time is credited only while the mixer really plays; 10 s at speed 1.5 adds 10000 ms
            // to timePlayed and 15000 ms to timePlayedScaled.
            timePlayed += (SystemClock.elapsedRealtime() - timestampPlay)
            timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
            if (byLifecycle) pausedByLifecycle = true
            // Pausing closes a section being recorded at the current progress.
            if(sectionsState.newSectionAnchor != null) onAddSection()
        }
    }

    override fun unPause(byLifecycle: Boolean) {
        // A lifecycle resume never restarts playback the user paused, because only a lifecycle
        // pause of a playing mixer sets pausedByLifecycle.
        if (byLifecycle && !pausedByLifecycle) return
        pausedByLifecycle = false
        generalState = generalState.copy(playing = true)
        mixer.play()
        timestampPlay = SystemClock.elapsedRealtime()
    }

    /**
     * Moves progress without seeking; the mixer seeks only on release.
     */
    override fun onFooterDrag(value: Float) {
        onStartDrag()
        onDragSlider(value)
    }

    fun onStartDrag() {
        // Paused as a lifecycle pause so that onReleaseSlider's unPause resumes only when the drag
        // interrupted playback.
        pause(byLifecycle = true)
        // Stops onUpdate from overwriting the dragged progress.
        updateProgress = false
    }

    override fun onDragSlider(position: Float) {
        generalState = generalState.copy(progress = position)
    }

    override fun onReleaseSlider() {
        super.onReleaseSlider()
        // playing is false after onStartDrag, so the seek is done paused; progress 0.5 with
        // duration 180000 ms seeks to 90000 ms.
        mixer.seek(
            position = (generalState.progress * generalState.duration).toLong(),
            pause = !generalState.playing
        )
        updateProgress = true
        unPause(byLifecycle = true)
    }

    /**
     * The stretch before the change is credited at the old speed and the timer restarted, so each
     * stretch is scaled by the speed it played at.
     */
    override fun changePlaybackSpeed(value: Float) {
        super.changePlaybackSpeed(value)
        if (generalState.playing) {
            timePlayed += (SystemClock.elapsedRealtime() - timestampPlay)
            timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
            timestampPlay = SystemClock.elapsedRealtime()
        }
        generalState = generalState.copy(speed = value)
        mixer.setSpeed(value.toDouble())
    }

    /**
     * Restores the snapshot into fresh state maps; only one step is kept, and the undo flag is
     * cleared either way.
     */
    fun undo() {
        if(sectionsState.undo) {
            _sectionsByType.clear()
            _sectionsByType.putAll(
                undoSections
                    .mapValues { section -> section.value.toList().toMutableStateMap() }
            )
            undoSections.clear()
        }
        sectionsState = sectionsState.copy(undo = false)
    }

    fun onClickLayer(type: String) {
        if (type == expandedLayer) return
        // A section being recorded is closed in the old layer and a new one started at the same
        // progress in the new layer.
        if(sectionsState.newSectionAnchor != null) {
            onAddSection()
            sectionsState = sectionsState.copy(newSectionAnchor = generalState.progress)
        }
        expandedLayer?.let { layer -> layers[layer]?.let { _layers[layer] = it.copy(expanded = false) } }
        layers[type]?.let { layer -> _layers[type] = layer.copy(expanded = true) }
        expandedLayer = type
    }

    fun onClickSection(type: String, id: Int) {
        // Clicks are ignored while a section is being recorded.
        if (sectionsState.newSectionAnchor != null) return
        selectedSection?.let { (layer, id) ->
            sectionsByType[layer]?.get(id)?.let { section ->
                _sectionsByType[layer]?.put(id, section.copy(selected = false))
            }
        }
        // Clicking the selected section again deselects it; a missing section returns early, after
        // the previous one has already been deselected.
        selectedSection =
            if (selectedSection == type to id) {
                null
            } else {
                sectionsByType[type]?.get(id)?.let { section ->
                    _sectionsByType[type]?.put(id, section.copy(selected = true))?.let { type to id }
                } ?: return
            }
    }

    /**
     * In CONTINUOUS mode the gap left by the deleted section is closed by its neighbour in any
     * layer, matched by exact float equality and taking the first match.
     */
    fun onDeleteSection(type: String, id: Int) {
        undoSections.clear()
        undoSections.putAll(
            sectionsByType.mapValues { it.value.toMap() }
                .toMap()
        )
        sectionsState = sectionsState.copy(undo = true)
        if (layerMode == LayerMode.CONTINUOUS) {
            // A section starting at 0 hands that start to the section beginning at its end;
            // otherwise the section ending at its start is stretched to its end, e.g. [0, 0.3] and
            // [0.3, 0.6]: deleting the second gives [0, 0.6].
            if (
                sectionsByType[type]
                    ?.get(id)?.startProgress == 0f
            ) {
                sectionsByType.mapNotNull { entry ->
                    entry.value.entries
                        .find {
                            it.value.startProgress == sectionsByType[type]
                                ?.get(id)?.endProgress
                        }?.let { section ->
                            entry.key to section.key
                        }
                }.firstOrNull()?.let { (layer, sectionId) ->
                    _sectionsByType[layer]?.put(
                        sectionId,
                        sectionsByType[layer]?.get(sectionId)?.copy(
                            startProgress = 0f
                        ) ?: return
                    )
                }
            } else {
                sectionsByType.mapNotNull { entry ->
                    entry.value.entries
                        .find {
                            it.value.endProgress == sectionsByType[type]
                                ?.get(id)?.startProgress
                        }?.let { section ->
                            entry.key to section.key
                        }
                }.firstOrNull()?.let { (layer, sectionId) ->
                    _sectionsByType[layer]?.put(
                        sectionId,
                        sectionsByType[layer]?.get(sectionId)?.copy(
                            endProgress = sectionsByType[type]?.get(id)?.endProgress ?: return
                        ) ?: return
                    )
                }
            }
        }
        _sectionsByType[type]?.remove(id)
        selectedSection = null
    }

    /**
     * amount is a progress delta: RIGHT with end 0.4 and amount 0.1 gives end 0.5, clamped to 1
     * and the start; LEFT is clamped to 0 and the end.
     */
    fun onResizeSection(type: String, id: Int, amount: Float, side: Side) {
        val oldValue = sectionsByType[type]?.get(id) ?: return
        val newValue = when (side) {
            Side.RIGHT -> oldValue.copy(
                endProgress =
                (oldValue.endProgress + amount)
                    .coerceIn(oldValue.startProgress + Float.MIN_VALUE, 1f)
            )
            Side.LEFT -> oldValue.copy(
                startProgress =
                (oldValue.startProgress + amount)
                    .coerceIn(0f, oldValue.endProgress - Float.MIN_VALUE)
            )
        }
        // The section in any layer that starts at the old end has its start moved to the new end;
        // if that would leave it with zero or negative length, the whole resize is abandoned
        // without any change.
        if (layerMode == LayerMode.CONTINUOUS) {
            sectionsByType.firstNotNullOfOrNull { entry ->
                entry.value.entries
                    .find {
                        val adjacent = it.value.startProgress == oldValue.endProgress
                        // Don't let the resize swallow the following section
                        if (adjacent && it.value.endProgress - newValue.endProgress <= 0f) return
                        adjacent
                    }?.let { section ->
                        entry.key to section.key
                    }
            }?.let { (layer, sectionId) ->
                _sectionsByType[layer]?.let { layerSections ->
                    sectionsByType[layer]?.get(sectionId)?.copy(
                        startProgress = newValue.endProgress
                    )?.let { layerSections.put(sectionId, it) }
                }
            }
        }
        _sectionsByType[type]?.put(id, newValue)
    }

    /**
     * Works as a toggle: with no anchor it starts recording at the current progress, with an
     * anchor it closes a section between anchor and progress in the expanded layer.
     */
    fun onAddSection() {
        selectedSection?.let { (layer, id) ->
            sectionsByType[layer]?.get(id)?.let { section ->
                _sectionsByType[layer]?.put(id, section.copy(selected = false))
            }
        }
        var newStartProgress: Float? = null
        val aStartProgress = sectionsState.newSectionAnchor
        if (aStartProgress != null) {
            undoSections.clear()
            undoSections.putAll(
                sectionsByType.mapValues { it.value.toMap() }
                    .toMap()
            )
            sectionsState = sectionsState.copy(undo = true)
            // Order-insensitive: anchor 0.6 with progress 0.2 gives the range [0.2, 0.6].
            var addSectionStart = min(aStartProgress, generalState.progress)
            var addSectionEnd = max(aStartProgress, generalState.progress)
            // Each overlapping section, touching included, widens the range and is removed, and
            // later sections are tested against the widened range: [0.1, 0.3] with a new [0.25,
            // 0.5] merges into [0.1, 0.5].
            expandedLayer?.let { layer ->
                sectionsByType[layer]?.filter { (_, section) ->
                    (max(section.startProgress, addSectionStart) <= min(
                        section.endProgress,
                        addSectionEnd
                    )).also { overlap ->
                        if (overlap) {
                            addSectionStart = min(addSectionStart, section.startProgress)
                            addSectionEnd = max(addSectionEnd, section.endProgress)
                        }
                    }
                }?.keys?.forEach { key ->
                    _sectionsByType[layer]?.remove(key)
                }
                val newSection = Section(
                    startProgress = addSectionStart,
                    endProgress = addSectionEnd,
                    selected = false,
                )
                if (sectionsByType[layer] != null) {
                    _sectionsByType[layer]?.put(currentId++, newSection)
                } else {
                    _sectionsByType[layer] = mutableStateMapOf(currentId++ to newSection)
                }
            }
        } else run {
            // Recording does not start inside an existing section of the expanded layer, or of any
            // layer in CONTINUOUS mode; returning leaves the anchor null.
            if (sectionsByType.any { layer ->
                    (layerMode == LayerMode.CONTINUOUS || layer.key == expandedLayer)
                            && layer.value.values.any { section ->
                        section.startProgress <= generalState.progress
                                && section.endProgress >= generalState.progress
                    }
                }
            ) return@run
            // In CONTINUOUS mode the anchor snaps back to the latest section end before the
            // progress, or 0, so the gap is filled: ends 0.2 and 0.45 with progress 0.6 give 0.45.
            newStartProgress = if (layerMode == LayerMode.CONTINUOUS) {
                sectionsByType.values.flatMap { it.values }
                    .fold(0f) { acc, section ->
                        if (section.endProgress > acc && section.endProgress < generalState.progress) section.endProgress
                        else acc
                    }
            } else {
                generalState.progress
            }
        }
        sectionsState = sectionsState.copy(newSectionAnchor = newStartProgress)
    }

    fun onLayerChecked(type: String, checked: Boolean) {
        // type must be in visibleLayers; an index of -1 makes the set below throw.
        val index = visibleLayers.indexOfFirst { it.first == type }
        _visibleLayers[index] = type to checked
        if (checked) {
            // Checked before the put, so the new layer becomes expanded exactly when it is the
            // only shown one.
            if(layers.isEmpty()) expandedLayer = type
            _layers[type] = SectionLayer(
                color = layerColors[index % layerColors.count()],
                expanded = layers.isEmpty()
            )
        } else {
            _layers.remove(type)
            // Sections are removed one at a time through onDeleteSection, so in CONTINUOUS mode
            // neighbours in other layers close the gaps and undo holds the state before the last
            // delete.
            sectionsByType[type]?.keys?.reversed()?.forEach {
                onDeleteSection(type, it)
            }
            // The expanded role passes to another remaining layer, or to none.
            if (type == expandedLayer) {
                layers.entries.firstOrNull()?.let{ (key, value) ->
                    _layers[key] = value.copy(
                        expanded = true
                    )
                    expandedLayer = key
                } ?: run {
                    expandedLayer = null
                }
            }
        }
        rememberLayers()
    }

    /**
     * Progress goes back to seconds: 0.25 * 120000 ms / 1000 = 30 s.
     */
    override fun buildResponse(currentTask: Task, review: Boolean) =
        TaskResponse(
            batchId = batch.id,
            taskId = currentTask.id,
            playTimeMs = timePlayed,
            querySections = sectionsByType.mapKeys { it.key.toString() }.mapValues { layer ->
                layer.value.values.map { section ->
                    section.startProgress * generalState.duration / 1000 to section.endProgress * generalState.duration / 1000
                }
            },
            resultReferenceId = currentTask.taskReviewInfo?.resultReferenceId,
            updateResultId = currentTask.updateResultId,
            review = review,
            reportId = reportId,
        )

    override fun minPercentListened(review: Boolean): Boolean {
        // Speed-scaled play time over duration, e.g. 60000 / 120000 = 0.5, is compared directly
        // with listeningPercent.
        return super.minPercentListened(review) || ((timePlayedScaled.toFloat() / generalState.duration) >= batch.listeningPercent)
    }

    /**
     * Counts any layer entry, even one whose map is empty, and waits for the waveform.
     */
    override fun sendEnabledText(context: Context) = (!sectionsByType.isEmpty() && !loadingWaveform) to "Send"

    /**
     * In CONTINUOUS mode returns false once any section ends exactly at 1f and true otherwise;
     * outside CONTINUOUS it returns false.
     */
    fun checkNoGapIncomplete(): Boolean =
        if (layerMode == LayerMode.CONTINUOUS) {
            sectionsByType.forEach {
                if(it.value.values.any { section ->
                        section.endProgress == 1f
                }) return false
            }
            true
        } else false

    override fun loadingText(): String {
        if (loadingWaveform) return "Generating waveform..."
        return super.loadingText()
    }

    fun setRememberSelection(value: Boolean) {
        sectionsState = sectionsState.copy(rememberSelection = value)
        rememberLayers()
    }

    /** While "remember my selection" is on, the shown layers are stored for the batch's next task. */
    private fun rememberLayers() {
        // Stores only the names of checked layers, in module order.
        if (sectionsState.rememberSelection) viewModelScope.launch {
            taskUseCases.addSectionsSelection(batch.id, visibleLayers.filter { it.second }.map { it.first })
        }
    }

    companion object {
        private const val SAMPLE_STEP = 10
    }
}
