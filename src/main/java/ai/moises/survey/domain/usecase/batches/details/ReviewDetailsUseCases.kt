/*
 * Bundles the seven use cases needed for batch review details into one injectable holder, so a
 * consumer takes a single constructor dependency instead of seven.
 */
package ai.moises.survey.domain.usecase.batches.details

import ai.moises.survey.domain.usecase.DownloadTracksUseCase
import ai.moises.survey.domain.usecase.GetBatchByIdUseCase
import ai.moises.survey.domain.usecase.GetTaskUseCase
import ai.moises.survey.domain.usecase.GetTasksReviewUseCase
import ai.moises.survey.domain.usecase.RemoveDownloadedTracksUseCase

import javax.inject.Inject

/**
 * As a data class it only gives equality, hashing and copy over these use-case references; it
 * keeps no state and adds no logic of its own.
 */
data class ReviewDetailsUseCases @Inject constructor(
    val getTask: GetTaskUseCase,
    val removeDownloadedTracks: RemoveDownloadedTracksUseCase,
    val downloadTracks: DownloadTracksUseCase,
    val getBatch: GetBatchByIdUseCase,
    val getBatchDetails: GetBatchDetailsUseCase,
    val getWorkersDetails: GetWorkersDetailsUseCase,
    val getTasksReview: GetTasksReviewUseCase
)
