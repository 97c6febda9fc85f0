package ai.moises.survey.ui.screens.batches.details

import ai.moises.scalaui.compose.theme.gray900
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchDetails
import ai.moises.survey.ui.composables.StatsBottomSheet
import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Holds every input at construction, so callers only supply the padding at call time. The
 * MutableState fields are the caller's own state objects, so writes made through them are seen by
 * the caller.
 */
class ReviewDetailsScreenContent(
    private val details: BatchDetails,
    private val state: ReviewDetailsState,
    private val viewModel: ReviewDetailsViewModel,
    private val sheetLayout: MutableState<StatsBottomSheet>,
    private val batch: Batch,
    private val navigateToTask: (String) -> Unit,
    private val context: Context,
    private val navigateToReview: () -> Unit,
    private val navigating: MutableState<Boolean>,
    private val proceed: MutableState<() -> Unit>,
    private val showDialog: MutableState<Boolean>,
) {
    /**
     * The operator lets an instance be called like a composable function, as content(padding).
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) = Surface(
        modifier = Modifier.fillMaxSize(),
        color = gray900,
    ) {
        // Drawn inside the full-size gray900 Surface, which supplies the background behind the
        // body.
        ReviewDetailsBody(
            paddingValues = paddingValues,
            details = details,
            state = state,
            viewModel = viewModel,
            sheetLayout = sheetLayout,
            batch = batch,
            navigateToTask = navigateToTask,
            context = context,
            navigateToReview = navigateToReview,
            navigating = navigating,
            proceed = proceed,
            showDialog = showDialog,
        )
    }
}
