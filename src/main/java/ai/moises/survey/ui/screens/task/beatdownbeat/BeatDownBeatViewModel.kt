/*
 * Runs a beat and downbeat marking task: it loads a backing track into a mixer, draws its
 * waveform, lets the user place, retag, drag and delete markers, and plays a generated click track
 * alongside the music. initTask copies the click samples to the cache, starts waveform generation
 * on the IO dispatcher and prepares the mixer. Once the mixer reports a duration, FFmpeg writes a
 * silent background file, the metronome generator is set up, the click MediaPlayer is prepared on
 * that file and the saved markers are loaded. Each marker edit sets clicksNeedUpdate, and the next
 * play regenerates clicks.wav and reloads the click player before playback starts. The click
 * player follows the mixer through drift checks in onUpdate and a 150 ms timer, and buildResponse
 * turns markers and selector indices back into seconds and time signature values.
 */
package ai.moises.survey.ui.screens.task.beatdownbeat

import ai.moises.survey.domain.model.BatchModule
import ai.moises.survey.domain.model.BeatDownBeatInfo
import ai.moises.survey.domain.model.BeatMark
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskResponse
import ai.moises.survey.domain.usecase.task.TaskUseCases
import ai.moises.survey.domain.usecase.task.beatdownbeat.BlockDeleteMarkingsDialogUseCase
import ai.moises.survey.domain.usecase.task.beatdownbeat.ShouldShowDeleteMarkingsDialogUseCase
import ai.moises.survey.ui.composables.task.beatdownbeat.HandleType
import ai.moises.survey.ui.screens.task.TaskViewModel
import ai.moises.survey.ui.util.MusicLabMixer
import ai.moises.survey.ui.util.WaveformUtil
import ai.moises.survey.util.MetronomeGenerator
import ai.moises.survey.util.findActivity
import ai.moises.survey.util.appDownloadDirectory

import android.content.Context
import android.media.MediaPlayer
import android.os.SystemClock

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.arthenica.ffmpegkit.FFmpegKit

import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Timer

import javax.inject.Inject

import kotlin.concurrent.timer
import kotlin.math.abs
import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

import timber.log.Timber

/**
 * Markers store their position as a fraction of the track duration (0 to 1), keyed by ids taken
 * from currentId. A position in ms is therefore progress times generalState.duration.
 */
@HiltViewModel
class BeatDownBeatViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    taskUseCases: TaskUseCases,
    private val mixer: MusicLabMixer,
    shouldShowDeleteMarkingsDialog: ShouldShowDeleteMarkingsDialogUseCase,
    private val blockDeleteMarkingsDialog: BlockDeleteMarkingsDialogUseCase
) : TaskViewModel(savedStateHandle, taskUseCases) {

    /**
     * Set in initTask. These are lateinit, so reading them before initTask runs throws.
     */
    private lateinit var clickSoundPath: String
    private lateinit var clickPitchSoundPath: String
    /**
     * background.mp3 is a silent file as long as the track, written by FFmpeg. clicks.wav is the
     * output path given to metronomeGenerator.generate, and resetClickPlayer then loads it.
     */
    private lateinit var backgroundPath: String
    private lateinit var clicksPath: String
    /**
     * Set by every marker edit. onPlay checks it and regenerates the clicks before playback
     * starts.
     */
    private var clicksNeedUpdate = false

    var bdbState by mutableStateOf(BeatDownBeatState())
        private set

    private lateinit var clickPlayer: MediaPlayer
    /**
     * Guards each clickPlayer call that needs a prepared player. It is false until the first
     * prepare and while resetClickPlayer reloads the source.
     */
    private val clickPlayerReady = MutableStateFlow(false)
    private val metronomeGenerator = MetronomeGenerator()
    private var clickSyncTimer: Timer? = null
    private var waveformJob: Job? = null

    /**
     * The waveform with samples grouped into zoom-dependent chunks and each chunk normalized to
     * 0..1 by waveformMax.
     */
    private val _scaledWaveform = mutableStateListOf<Float>()
    var scaledWaveform: List<Float> = _scaledWaveform

    /**
     * Starts at 1 so normalization is defined before any samples arrive.
     */
    private var waveformMax = 1.0f
    private var zoom = 1.0f

    private val _beatMarkers = mutableStateMapOf<Int, BeatMarker>()
    val beatMarkers: Map<Int, BeatMarker> = _beatMarkers

    /**
     * Each pair holds indices into valuesTimeSignatureLeft and valuesTimeSignatureRight. The pair
     * (0, 0) selects the null entries, meaning the signature is unset.
     */
    private val _timeSignatureIndices = mutableStateListOf<Pair<Int, Int>>()
    val timeSignatureIndices: List<Pair<Int, Int>> = _timeSignatureIndices

    /**
     * Index 0 is the null "not chosen" entry. The right list evaluates to 2, 4, 8, 16.
     */
    val valuesTimeSignatureLeft = listOf(null) + (2..16).toList()
    val valuesTimeSignatureRight = listOf(null) + (1..4).map { 2.0.pow(it).toInt() }
    /**
     * Index 0 is null, 1 is "No" and 2 is "Yes". initTask's swing mapping and buildResponse both
     * rely on this order.
     */
    val valuesSwing = listOf(null, "No", "Yes")

    /**
     * Only ever incremented, so an id is never reused after its marker is removed.
     */
    private var currentId = 0
    /**
     * Starts as a plain Job so onPlay can cancel it before any regeneration has run.
     */
    private var updateClicksJob: Job = Job()
    /**
     * Holds at most one pending hide-delete-button job per marker id.
     */
    private val deleteButtonDelayJobs = mutableMapOf<Int, Job>()

    init {
        // Reads the stored preference once, when the view model is created.
        bdbState = bdbState.copy(showDeleteMessage = shouldShowDeleteMarkingsDialog())
    }

    /**
     * Must run before any method that touches the lateinit paths or clickPlayer. Failures thrown
     * directly inside the try are reported through showSnackbar and onError.
     */
    override fun initTask(
        currentTask: Task,
        context: Context,
        onError: () -> Unit,
        onFaultyTask: () -> Unit,
        showSnackbar: (message: String) -> Unit
    ) {
        super.initTask(
            currentTask,
            context,
            onError,
            onFaultyTask,
            showSnackbar
        )

        backgroundPath = "${context.appDownloadDirectory}background.mp3"
        clicksPath = "${context.appDownloadDirectory}clicks.wav"

        // The asset is copied to the cache once so it has a real file path. An existing copy is
        // reused as is.
        val clickSoundFile = File(context.cacheDir, "metro.wav")
        if (!clickSoundFile.exists()) {
            FileOutputStream(clickSoundFile).use { fileOutputStream ->
                context.assets.open("metro.wav").use { inputStream -> inputStream.copyTo(fileOutputStream) }
            }
        }
        clickSoundPath = clickSoundFile.absolutePath

        val clickPitchSoundFile = File(context.cacheDir, "metro_pitch.wav")
        if (!clickPitchSoundFile.exists()) {
            FileOutputStream(clickPitchSoundFile).use { fileOutputStream ->
                context.assets.open("metro_pitch.wav").use { inputStream -> inputStream.copyTo(fileOutputStream) }
            }
        }
        clickPitchSoundPath = clickPitchSoundFile.absolutePath

        // May be null. In that case no markers are loaded and the time signature and swing stay
        // unset.
        val taskInfo = currentTask.taskQueryInfo.queryBeatDownbeat

        try {
            // first() throws on an empty list. That is not an IOException, so the catch only calls
            // onError and files no report.
            val backingTrackPath = taskUseCases.getDownloadedTracksPaths(currentTask).first()

            // Stopped in clearPlayers; a task left meanwhile keeps its samples out.
            waveformJob = viewModelScope.launch(Dispatchers.IO) {
                bdbState = bdbState.copy(loadingWaveform = true)
                _waveform.clear()
                val samples = WaveformUtil().generate(
                    backingTrackPath,
                    5
                ).toList()
                ensureActive()
                _waveform.addAll(samples.toMutableStateList())
                // waveformMax normalizes the scaled bars. An empty waveform falls back to 1.
                waveformMax = waveform.maxOrNull() ?: 1.0f
                // With the default change of 1 this rebuilds the scaled waveform at the current
                // zoom.
                updateZoom()
                bdbState = bdbState.copy(loadingWaveform = false)
                generalState = generalState.copy(loading = bdbState.loadingPlayerSetup)
            }

            clickPlayer = MediaPlayer()

            // dimmedPercentage is the warm-up time in seconds converted to a fraction of the
            // duration. For example, 10 s * 1000 / 200000 ms gives 0.05, and onBeatClicked ignores
            // taps at or before that point.
            mixer.prepare(
                context,
                viewModelScope,
                listOf(File(backingTrackPath).absolutePath),
                onError = {
                    generalState = generalState.copy(loading = true)
                    onFaultyTask()
                },
                onPrepared = { playerState ->
                    generalState = generalState.copy(duration = playerState.duration.toInt())
                    bdbState = bdbState.copy(
                        dimmedPercentage = ((batch.batchModules.filterIsInstance<BatchModule.BeatDownbeat>()
                            .firstOrNull()?.warmUpTime ?: 0) * 1000f) / playerState.duration
                    )
                    FFmpegKit.executeAsync(
                        "-y -f lavfi -i anullsrc=d=${playerState.duration}ms $backgroundPath"
                    ) {
                        metronomeGenerator.init(
                            clickSoundPath,
                            clickPitchSoundPath,
                            backgroundPath
                        )
                        bdbState = bdbState.copy(loadingPlayerSetup = false)
                        generalState = generalState.copy(loading = bdbState.loadingWaveform)
                        // The click player first plays the silent background, so it can be started
                        // and synced before any clicks exist.
                        clickPlayer.setDataSource(backgroundPath)
                        clickPlayer.prepare()
                        clickPlayerReady.value = true

                        if (taskInfo != null) {
                            _beatMarkers.clear()
                            // Saved times are in seconds and become fractions. For example, 30 s *
                            // 1000 / 120000 ms gives 0.25. Any type other than "downbeat" becomes
                            // BEAT.
                            _beatMarkers.putAll(taskInfo.beatsDownbeats.map {
                                currentId++ to
                                        BeatMarker(
                                            type = when (it.type) {
                                                "beat" -> HandleType.BEAT
                                                "downbeat" -> HandleType.DOWNBEAT
                                                else -> HandleType.BEAT
                                            },
                                            progress = (it.time * 1000 / playerState.duration).toFloat(),
                                            deleteButton = false
                                        )
                            })
                            // Makes the first play generate clicks for the loaded markers.
                            clicksNeedUpdate = true
                        }
                    }

                    _timeSignatureIndices.clear()
                    taskInfo?.timeSignatures.let { timeSignaturesString ->
                        if (timeSignaturesString.isNullOrBlank()) {
                            // With no saved signatures, one unset row is shown.
                            _timeSignatureIndices.add(Pair(0, 0))
                        } else {
                            // Parses text such as "4/4,3/4". For "4/4", 4 is at index 3 in the
                            // left list and at index 2 in the right list, which gives (3, 2).
                            timeSignaturesString.split(",").forEach { ts ->
                                val timeSignature = ts.split("/")
                                val valueLeft = valuesTimeSignatureLeft.indexOf(timeSignature[0].toInt())
                                val valueRight = valuesTimeSignatureRight.indexOf(timeSignature[1].toInt())
                                _timeSignatureIndices.add(Pair(valueLeft, valueRight))
                            }
                        }
                    }

                    val swingInt = when (taskInfo?.hasSwing) {
                        // These values match the order of valuesSwing.
                        null -> 0           //Base value
                        true -> 2           //Yes value
                        false -> 1          //No value
                    }
                    bdbState = bdbState.copy(
                        swingIndex = swingInt
                    )
                },
                onUpdate = { playerState ->
                    if (updateProgress) {
                        // Skipped while updateProgress is false, so mixer callbacks do not fight a
                        // slider drag.
                        generalState = generalState.copy(progress = (playerState.position / playerState.duration.toFloat()))
                    }
                    if (clickPlayerReady.value) {
                        // Resyncs when the click player has stopped or lags the mixer by more than
                        // 100 ms. Running ahead of the mixer is not checked.
                        if (!clickPlayer.isPlaying || (clickPlayer.currentPosition) < playerState.position - 100) {
                            syncClickPlayer()
                        }
                    }
                },
                onFinish = {
                    clickPlayer.pause()
                    timePlayed += SystemClock.elapsedRealtime() - timestampPlay
                    timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
                    mixer.seek(0)
                    generalState = generalState.copy(playing = false)
                }
            )
            context.findActivity().runOnUiThread {
                // Polls every 150 ms so the click player's play or pause state follows the mixer
                // even when no progress callback arrives. One timer per task, stopped in
                // clearPlayers.
                clickSyncTimer?.cancel()
                clickSyncTimer = timer(initialDelay = 0, period = 150) {
                    if (clickPlayerReady.value) {
                        if (clickPlayer.isPlaying != mixer.state.isPlaying) {
                            syncClickPlayer()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Loading stays true, so the task cannot be used after a setup failure. After 1.5 s an
            // IOException files an automatic report and sends a response carrying its id before
            // calling onError.
            Timber.e(e, "preparePlayer: ")
            showSnackbar("Could not load audio file")
            generalState = generalState.copy(loading = true)
            viewModelScope.launch {
                delay(1500)
                when (e) {
                    is IOException -> {
                        taskUseCases.reportTask(currentTask.id, automatic = true).map {
                            taskUseCases.sendResult(buildResponse(currentTask, false).copy(reportId = it))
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
     * Runs callback at once when the clicks are current. Otherwise it shows loading, cancels any
     * earlier regeneration and regenerates and reloads the clicks before calling back.
     */
    private fun onPlay(callback: () -> Unit = {}) {
        when {
            clicksNeedUpdate -> {
                generalState = generalState.copy(loading = true)
                updateClicksJob.cancel()
                updateClicksJob = viewModelScope.launch {
                    updateClicks {
                        resetClickPlayer {
                            generalState = generalState.copy(loading = false)
                            clicksNeedUpdate = false
                            callback()
                        }
                    }
                }
            }
            else -> callback()
        }
    }

    /**
     * A seek to the very start does not resume playback. Otherwise unPause(true) resumes only if
     * pause(true) stopped playback, as onFooterDrag does.
     */
    private fun onSeek() {
        if (generalState.progress == 0f) {
            return
        }
        unPause(true)
    }

    /**
     * The ready flag is cleared before release, so the timer and mixer callbacks skip the player.
     * Errors from stop or release are ignored, including the one thrown when clickPlayer was never
     * initialized.
     */
    override fun clearPlayers() {
        super.clearPlayers()
        clickSyncTimer?.cancel()
        waveformJob?.cancel()
        mixer.release()
        clickPlayerReady.value = false
        try {
            clickPlayer.stop()
            clickPlayer.release()
        } catch (e: Exception) {

        }
        _waveform.clear()
        _scaledWaveform.clear()
        _beatMarkers.clear()
    }

    /**
     * Zoom is capped at 4, and a further zoom-in at the cap returns early. The chunk size is
     * DENSITY / zoom: zoom 1 gives 4 samples per bar, 2 gives 2, and 3 or 4 give 1. Each bar is
     * its chunk's maximum divided by waveformMax.
     */
    fun updateZoom(zoomChange: Float = 1f) {
        if (zoom >= 4 && zoomChange > 1f) {
            return
        }
        zoom = (zoom * zoomChange).coerceAtMost(4f)
        _scaledWaveform.clear()
        _scaledWaveform.addAll(waveform.chunked((DENSITY/zoom).toInt()) { sublist ->
            sublist.maxOrNull()?.div(waveformMax) ?: 0f
        })
    }

    /**
     * Listening time is added only while the mixer is actually playing. The scaled total weights
     * it by speed, so 10 s at speed 1.5 adds 15000 ms. The lifecycle flag lets unPause(true)
     * resume only what it paused itself.
     */
    override fun pause(byLifecycle: Boolean) {
        generalState = generalState.copy(playing = false)
        if (mixer.state.isPlaying) {
            if (clickPlayerReady.value) {
                clickPlayer.pause()
            }
            mixer.pause()
            timePlayed += SystemClock.elapsedRealtime() - timestampPlay
            timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
            if (byLifecycle) {
                pausedByLifecycle = true
            }
        }
    }

    override fun unPause(byLifecycle: Boolean) {
        // A lifecycle resume does nothing unless a lifecycle pause stopped playback.
        if (byLifecycle && !pausedByLifecycle) {
            return
        }
        onPlay {
            pausedByLifecycle = false
            generalState = generalState.copy(playing = true)
            mixer.play()
            if (clickPlayerReady.value) {
                if (mixer.state.isPlaying) {
                    clickPlayer.start()
                }
            }
            syncClickPlayer()
            timestampPlay = SystemClock.elapsedRealtime()
        }
    }

    /**
     * After a 500 ms delay the player is marked not ready and reloaded from clicks.wav. Speed and
     * volume are set again because reset clears them. Any exception restarts the whole sequence,
     * including the delay.
     */
    private fun resetClickPlayer(callback: () -> Unit) {
        viewModelScope.launch {
            try {
                delay(500)
                clickPlayerReady.value = false
                clickPlayer.stop()
                clickPlayer.reset()
                clickPlayer.setDataSource(clicksPath)
                clickPlayer.prepare()
                clickPlayer.playbackParams = (clickPlayer.playbackParams.setSpeed(generalState.speed))
                clickPlayer.setVolume(
                    if (bdbState.clicks) {
                        1f
                    } else {
                        0f
                    },
                    if (bdbState.clicks) {
                        1f
                    } else {
                        0f
                    }
                )
                clickPlayerReady.value = true
                callback()
            } catch (e: Exception) {
                Timber.e(e, "resetClickPlayer: ")
                resetClickPlayer(callback)
            }
        }
    }

    /**
     * Matches the mixer's play or pause state, then moves to the mixer position in ms.
     */
    private fun syncClickPlayer() {
        if (clickPlayerReady.value) {
            if (!mixer.state.isPlaying) {
                clickPlayer.pause()
            } else {
                clickPlayer.start()
            }
            clickPlayer.seekTo(mixer.position().toInt())
        }
    }

    private fun updateClicks(completeCallback: () -> Unit) {
        // Marker fractions are split by type and passed to the generator unchanged.
        val beatsTimes = beatMarkers.filterValues { it.type == HandleType.BEAT }.values
            .map { it.progress }.toFloatArray()
        val downbeatsTimes = beatMarkers.filterValues { it.type == HandleType.DOWNBEAT }.values
            .map { it.progress }.toFloatArray()
        metronomeGenerator.generate(clicksPath, beatsTimes, downbeatsTimes)
        completeCallback()
    }

    fun onClicksToggled() {
        // Only changes the volume. clicks.wav is not regenerated.
        if (bdbState.clicks) {
            bdbState = bdbState.copy(clicks = false)
            clickPlayer.setVolume(0f, 0f)
        } else {
            bdbState = bdbState.copy(clicks = true)
            clickPlayer.setVolume(1f, 1f)
        }
    }

    override fun changePlaybackSpeed(value: Float) {
        super.changePlaybackSpeed(value)
        if (generalState.playing) {
            timePlayed += SystemClock.elapsedRealtime() - timestampPlay
            timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
            timestampPlay = SystemClock.elapsedRealtime()
        }
        generalState = generalState.copy(speed = value)
        mixer.setSpeed(value.toDouble())
        clickPlayer.playbackParams = clickPlayer.playbackParams.setSpeed(value)
    }

    fun onStartDrag() {
        // Stops mixer updates from overwriting the slider until onReleaseSlider.
        updateProgress = false
    }

    override fun onDragSlider(position: Float) {
        // Equal positions leave the direction unchanged.
        if (position > generalState.progress) {
            bdbState = bdbState.copy(seekingBackward = false)
        }
        if (position < generalState.progress) {
            bdbState = bdbState.copy(seekingBackward = true)
        }
        generalState = generalState.copy(progress = position)
    }

    override fun onReleaseSlider() {
        super.onReleaseSlider()
        // Converts the fraction back to ms before seeking.
        mixer.seek((generalState.progress * generalState.duration).toLong(), !generalState.playing)
        updateProgress = true
        onSeek()
    }

    fun onBeatClicked(type: HandleType) {
        val progress = generalState.progress
        // Taps inside the warm-up region are ignored.
        if (progress > bdbState.dimmedPercentage) {
            // Removes any marker within 250 ms of the playhead before adding the new one. For
            // example, with a 200000 ms track, a marker at 0.501 against progress 0.5 is 200 ms
            // away and gets removed.
            val closeMarks =
                beatMarkers.filter { abs((it.value.progress - generalState.progress)) * generalState.duration <= 250f }
            closeMarks.keys.forEach {
                _beatMarkers.remove(it)
            }
            val id = currentId++
            _beatMarkers[id] = BeatMarker(
                type = type,
                progress = progress,
                deleteButton = false
            )
            clicksNeedUpdate = true
        }
    }

    /**
     * A tap flips the marker type and shows its delete button for 10 s. Tapping again restarts
     * that delay.
     */
    fun onMarkerTapped(markerId: Int) {
        beatMarkers[markerId]?.let { marker ->
            _beatMarkers[markerId] = marker.copy(
                type = if (marker.type == HandleType.BEAT) HandleType.DOWNBEAT else HandleType.BEAT,
                deleteButton = true
            )
        }
        // This is set even when the id no longer exists.
        clicksNeedUpdate = true

        deleteButtonDelayJobs[markerId]?.cancel()
        deleteButtonDelayJobs[markerId] = viewModelScope.launch {
            delay(10000)
            // The marker may have been deleted in the meantime. replace does nothing for an absent
            // key.
            beatMarkers[markerId]?.let { marker ->
                _beatMarkers.replace(markerId, marker.copy(deleteButton = false))
            }
        }
    }

    /**
     * amount is a fraction of the track, and the result is clamped to 0..1. The clicks are only
     * flagged for update once the drag stops.
     */
    fun onMarkerDragged(markerId: Int, amount: Float) {
        beatMarkers[markerId]?.let { marker ->
            _beatMarkers[markerId] = marker.copy(progress = (marker.progress + amount).coerceIn(0f, 1f))
        }
    }

    fun onMarkerDragStopped(markerId: Int) {
        // Other markers within 250 ms of the dropped marker are removed. A missing dragged id is
        // treated as position 0.
        val closeMarks = beatMarkers.filter { (key, value) ->
            key != markerId && abs((value.progress - (beatMarkers[markerId]?.progress ?: 0f))) * generalState.duration <= 250f
        }
        closeMarks.keys.forEach {
            _beatMarkers.remove(it)
        }
        clicksNeedUpdate = true
    }

    fun onMarkerDeleted(markerId: Int) {
        val progress = beatMarkers[markerId]?.progress ?: 0f
        // The clicks are flagged only when the deleted marker lies after the playhead. A missing
        // id reads as 0, so nothing is flagged.
        if (progress > generalState.progress) {
            clicksNeedUpdate = true
        }
        _beatMarkers.remove(markerId)
    }

    fun deleteMarkings() {
        _beatMarkers.clear()
        clicksNeedUpdate = true
        // Regenerates the click track right away without starting playback.
        onPlay()
    }

    fun onNotShowDelete() {
        // Stores the opt-out so later view models start with showDeleteMessage false.
        blockDeleteMarkingsDialog()
        bdbState = bdbState.copy(showDeleteMessage = false)
    }

    override fun buildResponse(currentTask: Task, review: Boolean): TaskResponse {
        return TaskResponse(
            batchId = batch.id,
            taskId = currentTask.id,
            playTimeMs = timePlayed,
            queryBeatDownbeat = BeatDownBeatInfo(
                beatMarks = beatMarkers.values.map {
                    // Converts fractions to seconds. For example, 0.25 * 120000 / 1000 gives 30.
                    BeatMark(
                        (it.progress * generalState.duration) / 1000,
                        it.type
                    )
                },
                hasSwing = (valuesSwing[bdbState.swingIndex.takeIf { it != 0 } ?: 0] ?: "No") == "Yes",
                timeSignatures = timeSignatureIndices.map {
                    // Unset selector entries are sent as 0.
                    Pair(
                        valuesTimeSignatureLeft[it.first] ?: 0,
                        valuesTimeSignatureRight[it.second] ?: 0
                    )
                }
            ),
            resultReferenceId = currentTask.taskReviewInfo?.resultReferenceId,
            updateResultId = currentTask.updateResultId,
            review = review,
            reportId = reportId
        )
    }

    override fun onFooterDrag(value: Float) {
        // Pausing with the lifecycle flag lets onReleaseSlider resume playback through onSeek and
        // unPause(true).
        pause(true)
        onStartDrag()
        onDragSlider(value)
    }

    override fun minPercentListened(review: Boolean): Boolean {
        return super.minPercentListened(review)
                || timePlayedScaled.toFloat() / generalState.duration >= batch.listeningPercent
    }

    override fun sendEnabledText(context: Context): Pair<Boolean, String> {
        // Sending needs at least one marker and a finished waveform.
        return Pair(beatMarkers.isNotEmpty() && !bdbState.loadingWaveform, "Send")
    }

    override fun loadingText(): String {
        return if (bdbState.loadingWaveform) {
            "Generating waveform..."
        } else {
            super.loadingText()
        }
    }

    fun removeTimeSignature(index: Int) {
        // index must be within the current rows, or removeAt throws.
        _timeSignatureIndices.removeAt(index)
    }

    fun updateTimeSignature(index: Int, value: Pair<Int, Int>) {
        _timeSignatureIndices[index] = value
    }

    fun addTimeSignature() {
        // New rows start unset, as (0, 0).
        _timeSignatureIndices.add(Pair(0, 0))
    }

    fun updateSwingIndex(index: Int) {
        bdbState = bdbState.copy(swingIndex = index)
    }

    companion object {
        /**
         * The number of waveform samples per bar at zoom 1.
         */
        private const val DENSITY = 4
    }
}
