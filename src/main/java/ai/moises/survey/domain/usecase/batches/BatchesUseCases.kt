/*
 * Bundles twelve use cases into one injectable holder, so a consumer receives all of these
 * batch-related operations through a single constructor parameter.
 */
package ai.moises.survey.domain.usecase.batches

import ai.moises.survey.domain.usecase.DownloadTracksUseCase
import ai.moises.survey.domain.usecase.GetTaskUseCase
import ai.moises.survey.domain.usecase.RemoveDownloadedTracksUseCase
import ai.moises.survey.domain.usecase.ReportTaskUseCase
import javax.inject.Inject

/**
 * As a data class, its equals, hashCode and toString come from these twelve properties, and each
 * one is a val, so the set is fixed after injection.
 */
data class BatchesUseCases @Inject constructor(
    val downloadTracks: DownloadTracksUseCase,
    val removeDownloadedTracks: RemoveDownloadedTracksUseCase,
    val getTask: GetTaskUseCase,
    val reportTask: ReportTaskUseCase,
    val userHasSkills: UserHasSkillsUseCase,
    val getInvites: GetInvitesUseCase,
    val updateUserData: UpdateUserDataUseCase,
    val updateReportCategories: UpdateReportCategoriesUseCase,
    val getBatches: GetBatchesUseCase,
    val respondInvite: RespondInviteUseCase,
    val setFavorite: SetFavoriteUseCase,
    val fetchBatchDetails: FetchBatchDetailsUseCase,
)
