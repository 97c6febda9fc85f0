/*
 * Batch and task analytics events that tag each event with batch_id, and task events also with
 * task_id. An id passed to a constructor is first stored in BatchIdHelper. The helper's current
 * value is then written into params, so events built without ids report the most recently stored
 * ones. Init blocks run in this order: BaseEvent builds params, then batch_id is added, then
 * task_id, then each subclass's extra keys.
 */
package ai.moises.survey.util.analytics

import ai.moises.survey.domain.model.TaskReport

sealed class BatchEvent private constructor(
    name: String,
    batchId: String? = null,
) : BaseEvent(name) {

    init {
        // A null batchId leaves the stored id unchanged.
        batchId?.let { BatchIdHelper.setBatchId(it) }
        // The value is null if no batch id has been stored yet.
        params.putString("batch_id", BatchIdHelper.curBatchId)
    }

    open class TaskEvent(
        name: String,
        batchId: String? = null,
        taskId: String? = null
    ) : BatchEvent(name, batchId) {

        init {
            taskId?.let { BatchIdHelper.setTaskId(it) }
            params.putString("task_id", BatchIdHelper.curTaskId)
        }
    }

    data class BatchSelected(val batchId: String) :
        BatchEvent(name = "batch_selected", batchId = batchId) {
        init {
            // This runs after batch_id is written and clears the stored task, so later task events
            // without a task id report null until one is set.
            BatchIdHelper.setTaskId(null)
        }
    }

    data class TaskReceived(val batchId: String, val taskId: String) :
        TaskEvent(name = "task_received", batchId = batchId, taskId = taskId)

    /**
     * No batchId is passed, so the stored batch id from an earlier event is used.
     */
    data class TaskReported(val taskId: String, val taskReport: TaskReport) :
        TaskEvent(name = "task_reported", taskId = taskId) {
        init {
            params.putString("report_category", taskReport.category)
            params.putString("comment", taskReport.comment)
        }
    }

    data class TaskClosed(val batchId: String, val taskId: String) :
        TaskEvent(name = "task_closed", batchId = batchId, taskId = taskId)

    data class ResponseSent(val batchId: String, val taskId: String, val responseId: String) :
        TaskEvent(name = "response_sent", batchId = batchId, taskId = taskId) {
        init {
            params.putString("response_id", responseId)
        }
    }

    data class BatchCompleted(val batchId: String) :
        BatchEvent(name = "batch_completed", batchId = batchId)

    data class PlaybackSpeedChanged(val speed: Float) :
        TaskEvent(name = "playback_speed_changed") {
        init {
            params.putString("speed", speed.toString())
        }
    }

    /**
     * As singletons, these objects build params once, on first access, so their timestamp and ids
     * stay those of that first use.
     */
    data object AudioPlayed : TaskEvent(name = "audio_played")
    data object AudioPaused : TaskEvent(name = "audio_paused")
    data object AudioFinished : TaskEvent(name = "audio_finished")
    data class SeekActionPerformed(val time: Float) : TaskEvent(name = "seek_player") {
        init {
            params.putString("time", time.toString())
        }
    }
}
