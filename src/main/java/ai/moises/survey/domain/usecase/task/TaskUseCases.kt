package ai.moises.survey.domain.usecase.task

import ai.moises.survey.domain.usecase.DownloadTracksUseCase
import ai.moises.survey.domain.usecase.GetBatchByIdUseCase
import ai.moises.survey.domain.usecase.GetSendConfirmationUseCase
import ai.moises.survey.domain.usecase.GetTaskUseCase
import ai.moises.survey.domain.usecase.ReportTaskUseCase

import javax.inject.Inject

// groups the use cases for working with a task (such as TrackTime, SendResult and so on)
data class TaskUseCases @Inject constructor(
    val getTaskById: GetTaskByIdUseCase,
    val getBatchById: GetBatchByIdUseCase,
    val downloadTracks: DownloadTracksUseCase,
    val getDownloadedTracksPaths: GetDownloadedTracksPathsUseCase,
    val reportTask: ReportTaskUseCase,
    val sendResult: SendResultUseCase,
    val getTask: GetTaskUseCase,
    val askToAnswerAgain: AskToAnswerAgainUseCase,
    val getReportCategories: GetReportCategoriesUseCase,
    val getSendConfirmation: GetSendConfirmationUseCase,
    val trackTime: TrackTimeUseCase,
    val addSectionsSelection: AddSectionsSelectionUseCase,
)
