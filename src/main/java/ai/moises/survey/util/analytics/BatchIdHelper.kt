package ai.moises.survey.util.analytics

// Remembers the last batch and task ids so events created without them still report them.
object BatchIdHelper {

    /**
     * Shared by every event in the process. The latest event carrying an id wins.
     */
    var curBatchId: String? = null
        private set
    var curTaskId: String? = null
        private set

    fun setBatchId(batchId: String?) {
        curBatchId = batchId
    }

    fun setTaskId(taskId: String?) {
        curTaskId = taskId
    }
}
