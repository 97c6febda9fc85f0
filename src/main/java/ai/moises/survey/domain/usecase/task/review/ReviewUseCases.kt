/*
 * Groups the track-download, batch, task-review, worker answer amount and position-status use
 * cases into one injectable holder, so a consumer receives all of them through a single
 * constructor parameter.
 */
package ai.moises.survey.domain.usecase.task.review

import ai.moises.survey.domain.usecase.DownloadTracksUseCase
import ai.moises.survey.domain.usecase.GetBatchByIdUseCase
import ai.moises.survey.domain.usecase.GetTasksReviewUseCase
import javax.inject.Inject

data class ReviewUseCases @Inject constructor(
    val downloadTracks: DownloadTracksUseCase,
    val getBatch: GetBatchByIdUseCase,
    val getTasksReview: GetTasksReviewUseCase,
    val getWorkersAnswerAmount: GetWorkersAnswerAmountUseCase,
    val getPositionsStatuses: GetPositionsStatusesUseCase
)
