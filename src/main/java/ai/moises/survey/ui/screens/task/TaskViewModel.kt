/*
 * Shared screen logic for answering one audio task in a batch. It covers playback control, timing
 * of listening, reports, submitting answers and fetching the next task. The batch is resolved once
 * from the navigation route, and all Compose-observed state lives in generalState, which is always
 * replaced by copy rather than mutated. Subclasses supply the player-specific parts: pause and
 * unPause, slider handling, and building the TaskResponse. initTask starts a 10-second tracking
 * timer for each task, and clearPlayers flushes the last tracked time and stops it, so the two
 * bracket each task's lifetime.
 */
package ai.moises.survey.ui.screens.task

import ai.moises.survey.data.remote.model.task.ReportCategory
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskReport
import ai.moises.survey.domain.model.TaskResponse
import ai.moises.survey.domain.usecase.task.TaskUseCases
import ai.moises.survey.ui.screens.task.review.ReviewManager
import ai.moises.survey.ui.util.formatWithSeconds
import ai.moises.survey.util.analytics.BatchEvent
import ai.moises.survey.util.analytics.Logger

import android.content.Context
import android.os.SystemClock

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import java.util.Timer

import kotlin.concurrent.timer
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

abstract class TaskViewModel(
    savedStateHandle: SavedStateHandle,
    val taskUseCases: TaskUseCases,
) : ViewModel() {

    /**
     * The route is parsed first as DefaultTask and, if that throws, as ReviewManager, so both
     * screens can share this class; the !! throws a NullPointerException if no batch has that id.
     */
    internal val batch: Batch = taskUseCases.getBatchById(
        try {
            savedStateHandle.toRoute<DefaultTask>().batchId
        } catch (e: Exception) {
            savedStateHandle.toRoute<ReviewManager>().batchId
        }
    )!!

    /**
     * Replaced whole through copy on every change so Compose sees a new value and recomposes.
     */
    var generalState by mutableStateOf(TaskState())
    /**
     * Play time already reported to trackTime, in milliseconds, used as the baseline for the next
     * delta.
     */
    private var trackPlayTime = 0
    /**
     * Elapsed-realtime mark of when playback last started; only subclasses may set it.
     */
    var timestampPlay: Long = 0
        protected set
    var timePlayedScaled = 0L
    var timePlayed = 0L
    private var trackTimer: Timer? = null

    protected var updateProgress = true

    /**
     * Empty until setScreenshotString is called; reportTask waits once for it when it is blank.
     */
    private var screenshotBase64: String = ""
    /**
     * Set by a successful reportTask; subclasses can read it when building a response.
     */
    protected var reportId: String? = null

    private val _reportCategories = mutableStateListOf<ReportCategory>()
    val reportCategories: List<ReportCategory> = _reportCategories

    protected val _waveform = mutableStateListOf<Float>()
    val waveform: List<Float> = _waveform

    init {
        // Reads the stored send-confirmation preference once, when the ViewModel is created.
        generalState = generalState.copy(needsConfirmation = taskUseCases.getSendConfirmation())
    }

    open fun initTask(
        currentTask: Task,
        context: Context,
        onError: () -> Unit,
        onFaultyTask: () -> Unit,
        showSnackbar: (String) -> Unit,
    ) {
        // Cancelling and purging the old timer first keeps one tick loop per task, so time is not
        // reported twice. Both counts restart, so the first delta of this task is its own time.
        timePlayed = 0L
        trackPlayTime = 0
        trackTimer?.cancel()
        trackTimer?.purge()
        // The Timer thread first ticks 10 s after start and then every 10 s, calling trackTime off
        // the main thread.
        trackTimer = timer(period = 10.seconds.inWholeMilliseconds, initialDelay = 10.seconds.inWholeMilliseconds) {
            trackTime()
        }
        viewModelScope.launch {
            // Clearing before adding keeps the category list free of duplicates when initTask runs
            // again for a new task.
            _reportCategories.clear()
            _reportCategories.addAll(taskUseCases.getReportCategories())
        }
    }

    private var visible = false
    /**
     * Time deltas are still computed while hidden, but they are only sent when this flag is true.
     */
    fun setVisibility(value: Boolean) {
        visible = value
    }

    /**
     * While playing, the total is the stored timePlayed plus the time since timestampPlay: with
     * timePlayed 2000 and 5000 ms since play began, trackPlayTime is 7000, and against a previous
     * 2000 the delta is 5000. The baseline moves even when hidden, so hidden time is dropped, not
     * sent later.
     */
    private fun trackTime() {
        val prev = trackPlayTime
        trackPlayTime = if (generalState.playing) {
            timePlayed + (SystemClock.elapsedRealtime() - timestampPlay)
        } else {
            timePlayed
        }.toInt()
        val delta = trackPlayTime - prev
        if (visible) {
            viewModelScope.launch(Dispatchers.IO) {
                taskUseCases.trackTime(batch.id, delta)
            }
        }
    }

    /**
     * The order matters: pause first so timePlayed is final, then one last trackTime flushes the
     * remaining delta before the timer is cancelled.
     */
    open fun clearPlayers() {
        generalState = generalState.copy(closing = true)
        pause()
        trackTime()
        trackTimer?.cancel()
        trackTimer?.purge()
    }

    fun setLoading(value: Boolean) {
        generalState = generalState.copy(loading = value)
    }

    /**
     * Toggles a marker between the current progress and none.
     */
    fun onTZeroClick() {
        generalState = generalState.copy(
            tZero = if (generalState.tZero == null) generalState.progress else null
        )
    }

    protected var pausedByLifecycle = false

    /**
     * Subclasses use byLifecycle together with pausedByLifecycle to tell lifecycle pauses apart
     * from user pauses.
     */
    abstract fun pause(byLifecycle: Boolean = false)

    abstract fun unPause(byLifecycle: Boolean = false)

    /**
     * The analytics event is logged before the state changes, so it names the action the user
     * asked for.
     */
    fun playPause() {
        if (generalState.playing) {
            Logger.sendEvent(BatchEvent.AudioPaused)
            pause()
        } else {
            Logger.sendEvent(BatchEvent.AudioPlayed)
            unPause()
        }
    }

    open fun onReleaseSlider() {
        Logger.sendEvent(BatchEvent.SeekActionPerformed(generalState.progress))
    }

    open fun changePlaybackSpeed(value: Float) {
        Logger.sendEvent(BatchEvent.PlaybackSpeedChanged(value))
    }

    abstract fun onDragSlider(position: Float)

    abstract fun onFooterDrag(value: Float)

    /**
     * Only failure changes the state; on success nothing is updated here.
     */
    fun askAnswerAgain(resultReferenceId: String) {
        viewModelScope.launch {
            val response = taskUseCases.askToAnswerAgain(
                resultReferenceId,
                generalState.answerAgainText
            )
            if (response is NetworkResult.Error) {
                Timber.e(response.exception)
                generalState = generalState.copy(
                    hasError = true,
                    errorMessage = response.exception.message
                )
            }
        }
    }

    abstract fun buildResponse(
        currentTask: Task,
        review: Boolean
    ): TaskResponse

    abstract fun sendEnabledText(context: Context): Pair<Boolean, String>

    /**
     * Playback is paused before the response is built, so time-dependent fields in it are final.
     */
    fun sendResult(
        currentTask: Task,
        review: Boolean,
        skip: Boolean = false,
        continueBatch: () -> Unit,
        navigateEnd: () -> Unit,
    ) {
        generalState = generalState.copy(loading = true)
        pause()
        val taskResponse = buildResponse(
            currentTask, review
        ).run {
            // A normal send clears reportId; only a skip keeps the report id that buildResponse
            // put in the response.
            if (!skip) copy(reportId = null) else this
        }
        viewModelScope.launch {
            val response = taskUseCases.sendResult(taskResponse)
            if (response is NetworkResult.Success) {
                // This submission counts too: with nSubmitted 9 and totalTasksAvailable 10, 9 + 1
                // >= 10 ends the batch.
                if (currentTask.nSubmitted + 1 >= currentTask.totalTasksAvailable) {
                    navigateEnd()
                } else {
                    continueBatch()
                }
            } else if (response is NetworkResult.Error) {
                Timber.e(response.exception, "sendResult: ")
                // Unlike the other failure paths here, this one sets only errorMessage, not
                // hasError, and falls back to a fixed message when the exception has none.
                generalState = generalState.copy(
                    errorMessage = response.exception.message ?: "Something went wrong"
                )
            }
        }
    }

    /**
     * The base rule lets review pass and blocks everything else; subclasses override it with their
     * own listening check.
     */
    open fun minPercentListened(review: Boolean): Boolean {
        return review
    }

    fun getNextTask(
        currentTaskId: String,
        onSuccess: (Task) -> Unit,
        onError: () -> Unit,
    ) {
        // Loading is set here but never cleared in this method; callers reset it through
        // setLoading.
        generalState = generalState.copy(loading = true)
        viewModelScope.launch {
            when (val response = taskUseCases.getTask(batch.id, currentTaskId)) {
                is NetworkResult.Error -> {
                    Timber.e(response.exception)
                    generalState = generalState.copy(
                        hasError = true,
                        errorMessage = response.exception.message ?: "Something went wrong"
                    )
                    onError()
                }

                is NetworkResult.Success -> {
                    val task = response.data
                    val taskTrackDownloaded = taskUseCases.downloadTracks(task)
                    // If the tracks fail to download, the task is reported automatically. The
                    // result is then sent with that report id instead of showing the task, and
                    // the error callback ends the task screen.
                    if (taskTrackDownloaded is NetworkResult.Success) {
                        onSuccess(task)
                    } else {
                        val reportRes = taskUseCases.reportTask(task.id, automatic = true)
                        // A result is sent with the new report id only through map, so a failed
                        // report sends nothing, and onError runs either way.
                        reportRes.map { reportId ->
                            taskUseCases.sendResult(
                                buildResponse(task, false).copy(reportId = reportId)
                            )
                        }
                        onError()
                    }
                }
            }
        }
    }

    open fun loadingText(): String = "Loading"

    fun setAnswerAgainText(value: String) {
        generalState = generalState.copy(answerAgainText = value)
    }

    /**
     * With a duration of 60000 ms and a listeningPercent of 0.5, 30000 ms is formatted into the
     * message.
     */
    open fun minSecondsListen(): String {
        val seconds = generalState.duration
            .times(batch.listeningPercent).toLong()
            .milliseconds
        return "You must listen to at least ${seconds.formatWithSeconds()} of each track."
    }

    fun setScreenshotString(value: String) {
        screenshotBase64 = value
    }

    fun reportTask(
        currentTask: Task,
        comment: String,
        reason: String,
        automatic: Boolean = false,
    ) {
        // The report is sent after at most one 1-second wait, even if the screenshot is still
        // blank then.
        viewModelScope.launch {
            // wait briefly when no screenshot has been set yet
            if (screenshotBase64.isBlank()) delay(1000)
            val taskReportResponse = taskUseCases.reportTask(
                currentTask.id, TaskReport(reason, comment, screenshotBase64), automatic
            )
            if (taskReportResponse is NetworkResult.Error) {
                Timber.e(taskReportResponse.exception)
                generalState = generalState.copy(
                    hasError = true,
                    errorMessage = taskReportResponse.exception.message
                )
            } else if (taskReportResponse is NetworkResult.Success) {
                // Stored so a later skip through sendResult can still carry this report id.
                reportId = taskReportResponse.data
                generalState = generalState.copy(
                    reported = true
                )
                // An automatic report submits the task at once, with review off and the new report
                // id attached.
                if (automatic) {
                    taskUseCases.sendResult(
                        buildResponse(
                            currentTask, review = false
                        ).copy(reportId = reportId)
                    )
                }
            }
        }
    }
}
