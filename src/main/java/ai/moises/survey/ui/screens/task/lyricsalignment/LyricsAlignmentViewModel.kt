/*
 * Runs one lyrics alignment task. It loads a track into the mixer and builds its waveform at the
 * same time, then turns the query's timed words into per-word spans stored as fractions of the
 * track. A repeating timer highlights the lyrics already played. The user can select a run of
 * words by text selection or taps, then stretch or shift its timing. Lyrics edits go through a
 * diff so that unchanged words keep their times. buildResponse turns the fractions back into timed
 * phrases. initTask must run before the other methods, and clearPlayers stops the timer, the
 * waveform job and the mixer.
 */
package ai.moises.survey.ui.screens.task.lyricsalignment

import ai.moises.scalaui.compose.theme.white
import ai.moises.survey.domain.model.LyricsPhrase
import ai.moises.survey.domain.model.LyricsWord
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskResponse
import ai.moises.survey.domain.usecase.task.TaskUseCases
import ai.moises.survey.ui.composables.task.lyrics.Side
import ai.moises.survey.ui.screens.task.TaskViewModel
import ai.moises.survey.ui.util.MusicLabMixer
import ai.moises.survey.ui.util.WaveformUtil
import ai.moises.survey.util.diff_match_patch
import ai.moises.survey.util.diff_match_patch.Operation
import ai.moises.survey.util.findActivity
import android.content.Context
import android.os.SystemClock
import androidx.compose.animation.core.animate
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.IOException
import java.util.Timer
import javax.inject.Inject
import kotlin.concurrent.timer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Keeps two parallel lists in step: the character string in lyricsState and the timed entries in
 * words. The n-th run of non-whitespace characters in lyrics is meant to be words[n], and every
 * index walk below depends on that.
 */
@HiltViewModel
class LyricsAlignmentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    taskUseCases: TaskUseCases,
    private val mixer: MusicLabMixer
) : TaskViewModel(savedStateHandle, taskUseCases) {
    /**
     * Together with loadingPlayerSetup, this lets whichever loader finishes last clear
     * generalState.loading.
     */
    private var loadingWaveform = false
    private var loadingPlayerSetup = true
    /**
     * Created in initTask and replaced there on a later call. It is cancelled in clearPlayers.
     */
    private var highlightTimer: Timer? = null
    private var waveformJob: Job? = null

    /**
     * Holds the lyrics text, which starts and ends with a newline once loaded, the text field
     * value with its highlight styles, and the selected word index range, if any.
     */
    var lyricsState by mutableStateOf(LyricsAlignmentState())
        private set

    /**
     * Word start and end are fractions of the track length, in 0..1, so they compare directly with
     * generalState.progress.
     */
    private val _words = mutableStateListOf<LyricsAlignmentWord>()
    val words: List<LyricsAlignmentWord> = _words

    override fun initTask(
        currentTask: Task,
        context: Context,
        onError: () -> Unit,
        onFaultyTask: () -> Unit,
        showSnackbar: (String) -> Unit
    ) {
        super.initTask(currentTask, context, onError, onFaultyTask, showSnackbar)

        val queryLyricsAlignment = currentTask.taskQueryInfo.queryLyricsAlignment

        try {
            // Only the first downloaded track is used. If there is none, first() throws, and the
            // catch below handles it as a load failure.
            val filePath = taskUseCases.getDownloadedTracksPaths(currentTask).first()

            // The waveform and the player load in parallel. Each side, when it finishes, sets
            // loading to the other side's flag, so loading clears only once both are done. The
            // waveform is stopped in clearPlayers, and a task left meanwhile keeps its samples out.
            waveformJob = viewModelScope.launch(Dispatchers.IO) {
                loadingWaveform = true
                _waveform.clear()
                // Runs on the IO dispatcher. The ensureActive call means a job cancelled by
                // clearPlayers during generation never publishes its samples.
                val samples = WaveformUtil().generate(filePath, SAMPLE_STEP).toList()
                ensureActive()
                _waveform.addAll(samples)
                loadingWaveform = false
                // Clears loading only if the player is already prepared; otherwise onPrepared
                // clears it later.
                generalState = generalState.copy(loading = loadingPlayerSetup)
            }

            // onPrepared rebuilds words and lyrics from scratch each time. onUpdate drives
            // progress, and onFinish closes the current play segment and rewinds paused.
            mixer.prepare(
                context = context,
                coroutineScope = viewModelScope,
                paths = listOf(File(filePath).absolutePath),
                onError = {
                    generalState = generalState.copy(loading = true)
                    onFaultyTask()
                },
                onPrepared = { state ->
                    loadingPlayerSetup = false
                    generalState =
                        generalState.copy(loading = loadingWaveform, duration = state.duration.toInt())
                    _words.clear()
                    lyricsState = lyricsState.copy(lyrics = "")
                    queryLyricsAlignment?.let {
                        // Phrases are flattened into one word list. Each time is scaled by 1000
                        // and divided by the duration, so a start of 30 with duration 120000
                        // becomes 0.25.
                        _words.addAll(it.flatMap { it.words }.map { word ->
                            val ms = 1000
                            LyricsAlignmentWord(
                                ms * word.start / state.duration,
                                ms * word.end / state.duration,
                                word.word
                            )
                        })
                        // Adds a leading and trailing newline. Phrases "a b" and "c" become "\na
                        // b\nc\n", one phrase per line, which buildResponse later splits back
                        // apart.
                        val lyrics = it.joinToString("\n", "\n", "\n") { it.text }
                        lyricsState = lyricsState.copy(lyrics = lyrics, textInput = TextFieldValue(lyrics))
                    }
                },
                onUpdate = { state ->
                    if (updateProgress) {
                        // Skipped while updateProgress is false during a slider drag, so the
                        // dragged position is not overwritten.
                        generalState = generalState.copy(progress = state.position.toFloat() / state.duration)
                        if (state.isPlaying) {
                            // Loops the selection while playing. With words 3..5 selected, word 5
                            // ending at 0.6 and word 3 starting at 0.4 in a 100000 track, reaching
                            // 0.6 seeks back to 40000 without pausing.
                            lyricsState.selectedRange?.run {
                                if (generalState.progress >= words[last].end) {
                                    mixer.seek(
                                        position = (words[first].start * state.duration).toLong(),
                                        pause = false
                                    )
                                }
                            }
                        }
                    }
                },
                onFinish = {
                    timePlayed += SystemClock.elapsedRealtime() - timestampPlay
                    timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
                    mixer.seek(0, true)
                    generalState = generalState.copy(playing = false)
                }
            )

            viewModelScope.launch {
                context.findActivity().runOnUiThread {
                    var lastFocus = 0
                    var take = false
                    // highlights the lyrics up to the first word not yet reached by the playback;
                    // one timer per task, stopped in clearPlayers
                    highlightTimer?.cancel()
                    // Every 150 ms it finds lastFocus, the character index where the first word
                    // not yet reached begins. It rebuilds the styled text only when that index or
                    // the presence of a selection changed.
                    highlightTimer = timer(initialDelay = 0, period = 150) {
                        val previousFocus = lastFocus
                        var offset = 0
                        // offset is the index of the word the current character belongs to. It
                        // moves on at the first whitespace after a word, and the leading newline
                        // does not count because it has no previous character.
                        for ((index, c) in lyricsState.lyrics.withIndex()) {
                            if (offset >= words.size) {
                                break
                            }
                            // For "\na b\n" with b starting at 0.5 and progress 0.3, this stops at
                            // index 3, so "\na " is styled white. If every word has been reached,
                            // lastFocus keeps its previous value.
                            if (words[offset].start > generalState.progress) {
                                lastFocus = index
                                break
                            }
                            if (c.isWhitespace()) {
                                val previous = lyricsState.lyrics.getOrNull(index - 1)
                                if (previous?.isWhitespace() == false) {
                                    offset++
                                }
                            }
                        }

                        // take remembers whether a selection existed on the last tick, so adding
                        // or clearing a selection forces a restyle even when the focus is
                        // unchanged.
                        if (previousFocus != lastFocus || take != (lyricsState.selectedRange != null)) {
                            val annotatedString = buildAnnotatedString {
                                append(lyricsState.textInput.text)
                                // With a selection present, the text is rebuilt without the white
                                // span.
                                if (lyricsState.selectedRange == null) {
                                    addStyle(
                                        SpanStyle(color = white),
                                        0,
                                        lastFocus
                                    )
                                }
                            }
                            lyricsState =
                                lyricsState.copy(
                                    textInput = lyricsState.textInput.copy(
                                        annotatedString = annotatedString
                                    )
                                )
                        }
                        // Recorded after the restyle so the next tick can detect a change in the
                        // selection state.
                        take = lyricsState.selectedRange != null
                    }
                }
            }
        } catch (e: Exception) {
            // Loading stays on, which keeps the task screen blocked until onError runs about 1.5
            // seconds later.
            Timber.e(e, "preparePlayer: ")
            showSnackbar("Could not load audio file")
            generalState = generalState.copy(loading = true)

            viewModelScope.launch {
                delay(1500)
                // Only I/O failures report the task automatically and send a result carrying the
                // returned report id before leaving. Other exceptions just call onError.
                if (e is IOException) {
                    taskUseCases.reportTask(currentTask.id, automatic = true).map {
                        taskUseCases.sendResult(buildResponse(currentTask, false).copy(reportId = it))
                    }
                    onError()
                } else {
                    onError()
                }
            }
        }
    }

    /**
     * Cancelling the waveform job here is what makes its ensureActive check skip publishing stale
     * samples after the task is left.
     */
    override fun clearPlayers() {
        super.clearPlayers()
        highlightTimer?.cancel()
        waveformJob?.cancel()
        mixer.release()
        _waveform.clear()
    }

    /**
     * Playing is set to false even when the mixer was already paused. Time is only added when the
     * mixer was actually playing.
     */
    override fun pause(byLifecycle: Boolean) {
        generalState = generalState.copy(playing = false)
        if (mixer.state.isPlaying) {
            mixer.pause()
            // The scaled counter weights wall time by speed, so 10000 ms at speed 1.5 adds 10000
            // to timePlayed and 15000 to timePlayedScaled.
            timePlayed += SystemClock.elapsedRealtime() - timestampPlay
            timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
            if (byLifecycle) {
                pausedByLifecycle = true
            }

            // When no selection exists, pausing auto-selects the word under the playhead, if there
            // is one, through onTapWord.
            val tapIndex = words.indexOfFirst {
                it.start <= generalState.progress && it.end >= generalState.progress
            }
            if (lyricsState.selectedRange == null && tapIndex >= 0) {
                onTapWord(tapIndex)
            }
        }
    }

    /**
     * A resume requested with byLifecycle true only goes ahead if the matching pause really
     * stopped playback. With a selection, playback restarts from its first word.
     */
    override fun unPause(byLifecycle: Boolean) {
        if (!byLifecycle || pausedByLifecycle) {
            pausedByLifecycle = false
            lyricsState.selectedRange?.apply {
                mixer.seek((words[first].start * generalState.duration).toLong(), false)
            }
            generalState = generalState.copy(playing = true)
            mixer.play()
            timestampPlay = SystemClock.elapsedRealtime()
        }
    }

    /**
     * pause(true) sets pausedByLifecycle only if the mixer was playing, so releasing the slider
     * resumes only a drag that began during playback.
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

    /**
     * generalState.playing is false here after onStartDrag, so the seek pauses, and unPause(true)
     * then restarts only if playback was interrupted by the drag.
     */
    override fun onReleaseSlider() {
        super.onReleaseSlider()
        mixer.seek(
            (generalState.progress * generalState.duration).toLong(),
            !generalState.playing
        )
        updateProgress = true
        unPause(true)
    }

    override fun changePlaybackSpeed(value: Float) {
        // The running segment is closed at the old speed before speed is updated, and
        // timestampPlay is reset so the next segment is scaled by the new speed.
        super.changePlaybackSpeed(value)
        if (generalState.playing) {
            timePlayed += SystemClock.elapsedRealtime() - timestampPlay
            timePlayedScaled += ((SystemClock.elapsedRealtime() - timestampPlay) * generalState.speed).toLong()
            timestampPlay = SystemClock.elapsedRealtime()
        }
        generalState = generalState.copy(speed = value)
        mixer.setSpeed(value.toDouble())
    }

    /**
     * Maps the text field's character selection to a word index range and stores it as
     * selectedRange. A collapsed selection yields null and clears the selection.
     */
    fun onSelectText(compositionCoroutineContext: CoroutineContext) {
        pause()
        var offset = 0
        // Uses the same word counting as the highlight timer. A character inside the selection
        // extends the range to its word index, so any partly selected word is included.
        val takeRange = lyricsState.lyrics.foldIndexed(null as IntRange?) { index, range, c ->
            val newRange = if (lyricsState.textInput.selection.contains(index)) {
                IntRange(range?.first ?: offset, offset)
            } else {
                range
            }
            if (c.isWhitespace()) {
                val previousChar = lyricsState.lyrics.getOrNull(index - 1)
                if (previousChar?.isWhitespace() == false) {
                    offset++
                }
            }
            newRange
        }

        // Only a newly created selection moves the playhead, animating it to the first selected
        // word's start.
        if (lyricsState.selectedRange == null && takeRange != null) {
            viewModelScope.launch {
                // animate needs a MonotonicFrameClock, which the composition's coroutine context
                // provides and viewModelScope does not.
                withContext(compositionCoroutineContext) {
                    val from = generalState.progress
                    val to = words[takeRange.first].start.coerceIn(0f, 1f)
                    animate(
                        initialValue = from,
                        targetValue = to
                    ) { value, _ ->
                        generalState = generalState.copy(progress = value)
                    }
                }
            }
        }

        lyricsState = lyricsState.copy(selectedRange = takeRange)
    }

    /**
     * With no selection, the tapped word becomes a one-word selection. With a selection, only a
     * tap on an edge word changes it: it drops that edge, or clears a one-word selection.
     */
    fun onTapWord(index: Int) {
        lyricsState.selectedRange?.also {
            // For selection 2..5, tapping 2 gives 3..5 and tapping 5 gives 2..4. Tapping 3 or 7
            // leaves it unchanged.
            if (index <= it.first || index >= it.last) {
                if (index <= it.last && it.first <= index) {
                    lyricsState = lyricsState.copy(
                        selectedRange = if (it.first == it.last && index == it.first) {
                            null
                        } else if (index == it.first) {
                            IntRange(index + 1, it.last)
                        } else {
                            IntRange(it.first, index - 1)
                        }
                    )
                }
            }
        } ?: run {
            lyricsState = lyricsState.copy(selectedRange = IntRange(index, index))
        }

        getTextRange()
    }

    /**
     * Grows the selection to reach a word outside it, so 2..5 with index 8 becomes 2..8. It does
     * nothing when there is no selection, but the text field selection is still re-synced.
     */
    fun onDoubleTapWord(index: Int) {
        lyricsState.selectedRange?.also {
            if (index > it.last || it.first > index) {
                lyricsState = lyricsState.copy(selectedRange = IntRange(minOf(it.first, index), maxOf(it.last, index)))
            }
        }

        getTextRange()
    }

    /**
     * Stretches the selected words in proportion, keeping the opposite edge of the selection
     * fixed, so word order and relative spacing are kept.
     */
    fun resizeSelection(amount: Float, side: Side) {
        // The minimum word length is 100 in the duration's units, as a fraction. With duration
        // 200000 that is 0.0005.
        val amountToAdd = 100f / generalState.duration
        lyricsState.selectedRange?.apply {
            val selectionTrackRange = words[first].start..words[last].end
            when (side) {
                // Each time moves by amount times its distance to the right edge over the span.
                // For span 0.2..0.6 and amount 0.1, a start at 0.2 moves to 0.3 and a start at 0.4
                // moves to 0.45.
                Side.LEFT -> {
                    forEach {
                        _words[it] = words[it].copy(
                            start = (words[it].start + ((selectionTrackRange.endInclusive - words[it].start) / (selectionTrackRange.endInclusive - selectionTrackRange.start) * amount))
                                .coerceIn(0f, words[it].end - amountToAdd),
                            end = (words[it].end + ((selectionTrackRange.endInclusive - words[it].end) / (selectionTrackRange.endInclusive - selectionTrackRange.start) * amount))
                                .coerceIn(0f, selectionTrackRange.endInclusive)
                        )
                    }
                }

                // This mirrors LEFT, anchored at the selection start, so the last word's end moves
                // by the full amount and the first start stays put.
                Side.RIGHT -> {
                    forEach {
                        _words[it] = words[it].copy(
                            start = (words[it].start + ((words[it].start - selectionTrackRange.start) / (selectionTrackRange.endInclusive - selectionTrackRange.start) * amount))
                                .coerceIn(selectionTrackRange.start, 1f),
                            end = (words[it].end + ((words[it].end - selectionTrackRange.start) / (selectionTrackRange.endInclusive - selectionTrackRange.start) * amount))
                                .coerceIn(words[it].start + amountToAdd, 1f)
                        )
                    }
                }
            }
        }
    }

    /**
     * Shifts every selected word by the same fraction, keeping their lengths and gaps.
     */
    fun moveSelection(amount: Float) {
        lyricsState.selectedRange?.apply {
            forEach {
                _words[it] = words[it].copy(
                    start = words[it].start + amount,
                    end = words[it].end + amount
                )
            }
        }
    }

    /**
     * Turns selectedRange back into a character range in the text field. It starts at the first
     * letter of the first selected word and ends at the whitespace after the last one.
     */
    private fun getTextRange() {
        lyricsState.selectedRange?.also { selectedRange ->
            var offset = -1
            var range: TextRange? = null
            // offset starts at -1 and goes up at whitespace followed by non-whitespace, so it
            // already holds a word's index on that word's first character.
            for ((index, c) in lyricsState.lyrics.withIndex()) {
                if (offset == selectedRange.first && range == null) {
                    // Set on the first character of the first selected word. The clamp keeps the
                    // range off the leading and trailing newline; one-letter lyrics clamp to 1.
                    range = TextRange(
                        index.coerceIn(
                            1,
                            (lyricsState.lyrics.length - 2).coerceAtLeast(1)
                        )
                    )
                }
                // For "\na b\n" with word 0 selected, the start is set at index 1 and this ends at
                // the space at index 2, giving TextRange(1, 2).
                if (offset == selectedRange.last && c.isWhitespace()) {
                    range = TextRange(
                        range!!.start,
                        index.coerceIn(
                            1,
                            (lyricsState.lyrics.length - 2).coerceAtLeast(1)
                        )
                    )
                    break
                }
                if (c.isWhitespace()) {
                    val nextChar = lyricsState.lyrics.getOrNull(index + 1)
                    if (nextChar?.isWhitespace() == false) {
                        offset++
                    }
                }
            }
            // If no range was found, the cursor collapses at index 2. The same collapsed cursor is
            // used when there is no selection.
            lyricsState = lyricsState.copy(
                textInput = lyricsState.textInput.copy(selection = range ?: TextRange(2))
            )
        } ?: run {
            lyricsState = lyricsState.copy(
                textInput = lyricsState.textInput.copy(selection = TextRange(2))
            )
        }
    }

    /**
     * Rebuilds phrases from the lines of lyrics and gives each line the next run of entries from
     * words. Only timePlayed, not the scaled time, is reported.
     */
    override fun buildResponse(currentTask: Task, review: Boolean): TaskResponse {
        // group in phrases the words by \n
        val phrases = lyricsState.lyrics.trim()
            .split("\n".toRegex())
            .filter { it.isNotBlank() }
            .fold(emptyList<LyricsPhrase>()) { acc, phrase ->
                // get offset
                val offset = acc.sumOf { it.words.count() }

                val phraseWords = phrase.trim()
                    .split("\\s+".toRegex())
                    .filter { it.isNotEmpty() }
                val phraseWordsCount = phraseWords.count()
                // offset counts the words used by earlier phrases. subList assumes words has at
                // least as many entries as the lyrics have words and throws otherwise.
                val words = words.subList(offset, offset + phraseWordsCount).map {
                    // This reverses the load scaling: a start of 0.25 with duration 120000 gives
                    // 30.
                    LyricsWord(
                        word = it.value,
                        start = it.start * generalState.duration / 1000f,
                        end = it.end * generalState.duration / 1000f
                    )
                }

                // Blank lines were filtered out, so each phrase has at least one word, and first()
                // and last() have something to return.
                val lyricsPhrase = LyricsPhrase(
                    text = phrase,
                    words = words,
                    start = words.first().start,
                    end = words.last().end
                )
                acc + lyricsPhrase
            }

        return TaskResponse(
            batchId = batch.id,
            taskId = currentTask.id,
            playTimeMs = timePlayed,
            queryLyricsAlignment = phrases,
            resultReferenceId = currentTask.taskReviewInfo?.resultReferenceId,
            updateResultId = currentTask.updateResultId,
            review = review,
            reportId = reportId
        )
    }

    /**
     * Also passes once time weighted by speed reaches the batch share of the track. For example,
     * 60000 scaled ms of a 120000 track gives 0.5.
     */
    override fun minPercentListened(review: Boolean): Boolean =
        (super.minPercentListened(review) || timePlayedScaled / generalState.duration.toFloat() >= batch.listeningPercent)

    /**
     * Sending is disabled while the waveform is still being generated.
     */
    override fun sendEnabledText(context: Context) = Pair(!loadingWaveform, "Send")

    override fun loadingText(): String =
        if (loadingWaveform) "Generating waveform..." else super.loadingText()

    /**
     * Reconciles the word timings with edited text by one of four strategies, picked by comparing
     * the new words with the old ones. It then stores the newline-prefixed text in both lyrics and
     * textInput so character indices agree.
     */
    fun setTextInput(value: TextFieldValue) {
        val newLyrics =
            if (value.text.startsWith("\n")) value.text else "\n" + value.text

        // Splits on whitespace runs, matching how the index walks count words.
        val lyricsWords = newLyrics.trim().split("\\s+".toRegex()).filter { it.isNotEmpty() }

        val newWords = mutableListOf<LyricsAlignmentWord>()
        // With no timings yet, the words are spread evenly, so 4 words get 0–0.25, 0.25–0.5 and so
        // on.
        if (words.isEmpty()) {
            // case: add all the words starting for a simulated start and end time
            newWords.addAll(lyricsWords.mapIndexed { index, s ->
                LyricsAlignmentWord(
                    index.toFloat() / lyricsWords.size,
                    (index + 1).toFloat() / lyricsWords.size,
                    s
                )
            })
        } else if (lyricsWords.size == words.size) {
            // case: only change the words keeping the times
            for (i in words.indices) {
                // Same word count: each position keeps its times and takes the new spelling.
                newWords.add(words[i].copy(value = lyricsWords[i]))
            }
        } else {
            // Same letters with different spacing means words were only split or merged.
            val sources = words.joinToString("") { it.value }
            val destiny = lyricsWords.joinToString("")
            if (sources == destiny) {
                // reconstruct the words with the new times by char
                var counter = 0
                // Times are interpolated by character. Splitting "hello" at 0.2–0.4 into "hel" and
                // "lo" gives 0.2–0.32 and 0.32–0.4.
                lyricsWords.forEach {
                    var wordFrom = 0f
                    var wordTo = 0f
                    var wordOffset = 0
                    for (word in words) {
                        val localCount = wordOffset + word.value.length

                        // counter is the new word's starting character in the joined text. The old
                        // word containing it supplies the timing, and the end is capped at that
                        // old word's end, so a merged word ends where its first old word ended.
                        if (counter in wordOffset until localCount) {
                            val length = word.value.length.toFloat()
                            val wordDuration = word.end - word.start
                            wordFrom = word.start + (counter - wordOffset) / length * wordDuration
                            wordTo = word.start + wordDuration * (((counter + it.length).coerceAtMost(
                                localCount
                            ) - wordOffset) / length)
                            break
                        }
                        wordOffset = localCount
                    }

                    // wordTo stays 0 when no old word covered the position. The word is then put
                    // after the previous one with length 0.5.
                    val (finalFrom, finalTo) = when (wordTo) {
                        0f -> {
                            val from = newWords.lastOrNull()?.end ?: words.lastOrNull()?.end
                            ?: 0f
                            Pair(from, from + 0.5f)
                        }

                        else -> Pair(wordFrom, wordTo)
                    }
                    newWords.add(
                        LyricsAlignmentWord(
                            finalFrom,
                            finalTo,
                            it
                        )
                    )

                    counter += it.length
                }
            } else {
                // Other edits go through a text diff over word-separated strings.
                val differ = diff_match_patch()
                // Every word ends with the separator, the last one too, so a word appended at
                // the end leaves the old last word equal and keeps its timing.
                val diff = differ.diff_main(
                    words.joinToString("") { it.value + "\u001F" },
                    lyricsWords.joinToString("") { it + "\u001F" }
                )
                // Semantic cleanup merges tiny character matches, so the chunks tend to line up
                // with whole words.
                differ.diff_cleanupSemantic(diff)

                var source = 0
                diff.forEach {
                    // This local list shadows the property, which is why the old timings are read
                    // through this.words below.
                    val words = it.text.split("\u001F").filter { t -> t.isNotEmpty() }
                    when (it.operation) {
                        // Matching words keep their old entries, timings included, in order.
                        // source walks the old list.
                        Operation.EQUAL -> {
                            words.forEach {
                                if (source < this.words.size) {
                                    newWords.add(this.words[source])
                                    source++
                                }
                            }
                        }

                        // Deleted words only advance source, so their timings are dropped.
                        Operation.DELETE -> { // delete when text is deleted
                            source += words.size
                        }

                        // Inserted words share the gap from the last kept word's end to the next
                        // old word's start. From 0.3 to 0.5, two words get 0.3–0.4 and 0.4–0.5; at
                        // the end of the list, each gets 0.5.
                        Operation.INSERT -> { // add when text is changed
                            val from = newWords.lastOrNull()?.end ?: 0f
                            val to = if (source < this.words.size) this.words[source] else null
                            val separation = ((to?.start ?: (from + (words.size * 0.5f))) - from) / words.size
                            words.forEachIndexed { index, s ->
                                newWords.add(
                                    LyricsAlignmentWord(
                                        from + (index * separation),
                                        from + ((index + 1) * separation),
                                        s
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // Replaced in place so observers of the state list see the new words.
        _words.clear()
        _words.addAll(newWords)

        // The text is rebuilt without styles, so the highlight spans are dropped until the timer
        // restyles it.
        val annotatedString = buildAnnotatedString {
            append(newLyrics)
        }

        lyricsState = lyricsState.copy(
            lyrics = newLyrics,
            textInput = value.copy(
                annotatedString = annotatedString
            )
        )
    }

    companion object {
        private const val SAMPLE_STEP = 3
    }
}
