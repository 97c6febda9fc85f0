/*
 * Builds the batch review details screen: a top bar, a scrolling content area, an optional
 * statistics bottom sheet, a headphones confirmation dialog and a snackbar for errors.
 * ReviewDetailsScreen reads the batch, state and details from the view model and renders nothing
 * until both the batch and the details are present. It owns the dialog flag, the pending dialog
 * action, the click guard and the selected stats, and it passes those MutableState holders
 * themselves down, so the content and sheet lambdas can change them and the screen recomposes. The
 * other composables are the pieces those lambdas use: metadata rows, summary cards, the per-worker
 * list and the two action buttons.
 */
package ai.moises.survey.ui.screens.batches.details

import ai.moises.scalaui.compose.component.ScalaButton
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.white10A
import ai.moises.survey.R
import ai.moises.survey.domain.model.BatchDetails
import ai.moises.survey.domain.model.BatchStatus
import ai.moises.survey.domain.model.WorkerDetails
import ai.moises.survey.ui.composables.CustomSpinner
import ai.moises.survey.ui.composables.DefaultInfoCard
import ai.moises.survey.ui.composables.StatsBottomSheet
import ai.moises.survey.ui.screens.batches.HeadphonesDialog
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.ui.theme.secondaryColor
import ai.moises.survey.ui.util.ListingType
import ai.moises.survey.ui.util.formatRoundingSeconds
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Entry point of the screen; the navigation callbacks are only handed on to the content lambda,
 * and navigateBack also goes to the top bar icon.
 */
@Composable
fun ReviewDetailsScreen(
    model: ReviewDetailsViewModel = hiltViewModel(),
    navigateBack: () -> Unit,
    navigateToTask: (String) -> Unit,
    navigateToReview: () -> Unit
) {
    val state = model.state
    // Returning early while the batch is null leaves the screen empty rather than showing partial
    // data; the same happens below while the details flow still holds null.
    val batch = model.batch ?: return
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // details updates arriving in the background are only seen when the screen becomes visible
    // again.
    val details = model.details.collectAsStateWithLifecycle().value ?: return
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The MutableState objects are kept separately from their delegated vars, because the content
    // lambda gets the holders and writes through them, for example to open this dialog.
    val headphonesDialogState = remember { mutableStateOf(false) }
    var headphonesDialog by headphonesDialogState
    val clickedState = remember { mutableStateOf(false) }
    var clicked by clickedState
    // Holds the action to run once the user confirms the headphones dialog; it is a no-op until
    // the content stores a real action.
    val dialogActionState = remember { mutableStateOf<() -> Unit>({}) }
    val dialogAction by dialogActionState

    if (headphonesDialog) {
        // On proceed, the stored action runs first and the dialog closes afterwards; dismissing
        // closes it without running anything.
        HeadphonesDialog(
            onDismissRequest = { headphonesDialog = false },
            proceed = {
                dialogAction()
                headphonesDialog = false
            }
        )
    }

    // Non-null stats means the bottom sheet is open; the content opens it by writing into
    // statsState, and dismissing the sheet sets it back to null.
    val statsState = remember { mutableStateOf<StatsBottomSheet?>(null) }
    var stats by statsState
    // Passing true skips the partially expanded state, so the sheet opens straight to full height.
    val statsSheetState = rememberModalBottomSheetState(true)

    val snackbarHost = remember { SnackbarHostState() }

    if (stats != null) {
        // The container colour is the theme's backgroundAlpha with alpha forced to 1, so the sheet
        // is opaque; an empty dragHandle removes the default handle.
        ModalBottomSheet(
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            sheetState = statsSheetState,
            onDismissRequest = { stats = null },
            containerColor = ScalaTheme.colors.backgroundAlpha.copy(1f),
            dragHandle = {},
        ) {
            // ReviewDetailsSheetContent returns a lambda that is called here with the sheet's
            // ColumnScope as receiver, along with the model, sheet state and statsState, so it can
            // work on the open sheet.
            ReviewDetailsSheetContent(
                model,
                coroutineScope,
                statsSheetState,
                state,
                batch,
                statsState
            ).invoke(this)
        }
    }

    // Keyed on the message, so a new message restarts the effect; the same message set twice in a
    // row does not run it again and shows no second snackbar.
    LaunchedEffect(state.errorMessage) {
        if (state.hasError && state.errorMessage != null) {
            // showSnackbar suspends until the snackbar goes away, so clicked is reset only after
            // the message has been shown.
            snackbarHost.showSnackbar(state.errorMessage)
            // Clearing clicked after an error lets the user press the action buttons again.
            clicked = false
        }
    }

    // The top inset is fixed at 24.dp instead of coming from the system bars.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHost) },
        containerColor = ScalaTheme.colors.background01,
        topBar = {
            CenterAlignedTopAppBar(
                navigationIcon = { ReviewDetailsNavigationIcon(navigateBack).invoke() },
                title = batchDetailsTitleLambda,
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = ScalaTheme.colors.background01,
                ),
                windowInsets = WindowInsets(top = 24.dp)
            )
        }
    ) { paddingValues ->
        ReviewDetailsScreenContent(
            details,
            state,
            model,
            statsState,
            batch,
            navigateToTask,
            context,
            navigateToReview,
            clickedState,
            dialogActionState,
            headphonesDialogState
        ).invoke(paddingValues)
    }
}

/**
 * Shows the batch metadata as label/value rows, each followed by a divider, the last row included.
 */
@Composable
fun BatchMetadata(details: BatchDetails) {
    Column(
        modifier = Modifier
            .padding(horizontal = 24.dp)
    ) {
        // Known type keys get readable labels; any other key is shown as it is, so a new type
        // still displays, e.g. "foo" shows as "foo".
        val type = when (details.type) {
            "annotation" -> "Tagging"
            "lyrics" -> "Lyrics"
            "multi_stem_curation" -> "Multi Stem Curation"
            "audio_event_marker" -> "Audio Event Marker"
            "audio_comparison" -> "Audio Comparison"
            "sections" -> "Sections"
            else -> details.type
        }
        // Each pair becomes one row; both texts have weight 1f, so label and value each take half
        // the row and long values wrap instead of pushing the label.
        listOf(
            "Type" to type,
            "Organization" to details.organization,
            "Visibility" to details.visibility,
            "Delivery rule" to details.deliveryRule,
        ).forEach { (title, description) ->
            Row(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Start,
                    color = ScalaTheme.colors.text01,
                    style = ScalaTheme.typography.text14
                )
                Text(
                    text = description,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.End,
                    color = ScalaTheme.colors.text03,
                    style = ScalaTheme.typography.text14
                )
            }
            HorizontalDivider()
        }
    }
}

/**
 * Lays out the summary cards in a row that scrolls sideways when they do not fit on the screen.
 */
@Composable
fun WorkersInfoCardRow(details: BatchDetails) {
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Only the first card has 24.dp start padding and only the last has 24.dp end padding, so
        // the row lines up with the screen margin at both ends of the scroll without gaps between
        // cards.
        DefaultInfoCard(
            topText = "WORKERS",
            bottomText = details.workers.toString(),
            color = primaryColor,
            modifier = Modifier.padding(start = 24.dp),
        )
        DefaultInfoCard(
            topText = "BATCH TASKS",
            bottomText = details.totalTasks.toString(),
            color = Color(0xFF2079FF)
        )
        DefaultInfoCard(
            topText = "TOTAL RESPONSES",
            bottomText = details.responsesCount.toString(),
            color = Color(0xFF5C63FF)
        )
        // The platforms card is built here instead of with DefaultInfoCard, because it shows two
        // counts with icons; its fixed 100x112 size is meant to match the other cards.
        Card(
            shape = RoundedCornerShape(8.dp),
            modifier = Modifier
                .padding(end = 24.dp)
                .size(100.dp, 112.dp),
            colors = CardDefaults.cardColors(containerColor = secondaryColor)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 8.dp)
                    .padding(top = 8.dp, bottom = 6.dp)
            ) {
                Text(
                    text = "PLATFORMS",
                    color = Color.White,
                    textAlign = TextAlign.Justify,
                    style = ScalaTheme.typography.spacedText10.copy(fontSize = 10.sp, lineHeight = 12.sp)
                )
                // The weighted spacer takes the free height, pushing the platform counts to the
                // bottom of the card.
                Spacer(modifier = Modifier.weight(1f))
                Column {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            style = ScalaTheme.typography.display20,
                            text = details.platforms.android.toString(),
                            color = Color.White
                        )
                        Icon(
                            painter = painterResource(R.drawable.android),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = Color.White.copy(alpha = 0.5f)
                        )
                    }
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(vertical = 4.dp)
                            .padding(end = 11.5.dp),
                        color = white10A
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            style = ScalaTheme.typography.display20,
                            text = details.platforms.ios.toString(),
                            color = Color.White
                        )
                        Icon(
                            painter = painterResource(R.drawable.apple),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = Color.White.copy(alpha = 0.5f)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lists every worker in a plain Column, so all rows are composed at once; the caller is expected
 * to provide the scrolling.
 */
@Composable
fun WorkersDetailsList(
    workersDetails: List<WorkerDetails>,
    listingType: ListingType
) {
    Column {
        workersDetails.forEach { workerDetails ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = workerDetails.userName,
                    color = ScalaTheme.colors.text03,
                    style = ScalaTheme.typography.text16
                )

                // Deleted workers keep their row and get an error-coloured icon after the name.
                if (workerDetails.deleted) {
                    Icon(
                        painter = painterResource(R.drawable.user_unfollow_line),
                        contentDescription = null,
                        tint = ScalaTheme.colors.colorError
                    )
                }

                // The weighted spacer pushes the value to the right edge whatever the name's
                // length.
                Spacer(modifier = Modifier.weight(1f))

                // The value shown depends on the chosen listing; durations go through
                // formatRoundingSeconds, and any listing type not named here shows an empty
                // string.
                Text(
                    text = when (listingType) {
                        ListingType.RESPONSES -> workerDetails.responses.toString()
                        ListingType.PLAY_TIME -> workerDetails.totalPlayTime.formatRoundingSeconds()
                        ListingType.MEDIA_DURATION -> workerDetails.mediaDuration.formatRoundingSeconds()
                        // A score is printed with two decimals, e.g. 0.8567 becomes "0.86", and a
                        // missing score shows "N/A"; String.format uses the default locale, so
                        // some devices show a comma as the decimal mark.
                        ListingType.QUALIFICATION_SCORE -> workerDetails.qualificationScore?.let { "%.2f".format(
                            it
                        ) } ?: "N/A"
                        ListingType.CONTROL_SCORE -> workerDetails.controlScore?.let { "%.2f".format(
                            it
                        ) } ?: "N/A"

                        ListingType.TASKS_REMAINING -> workerDetails.tasksRemaining.toString()
                        else -> ""
                    },
                    color = Color.White,
                    style = ScalaTheme.typography.text14,
                )
            }
        }
    }
}

/**
 * Primary action button; the label comes from the batch status, while enabling it is left to the
 * caller.
 */
@Composable
fun AnswerButton(
    modifier: Modifier = Modifier,
    status: BatchStatus,
    enabled: Boolean,
    loading: Boolean,
    onClick: () -> Unit
) {
    ScalaButton(
        content = {
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = when (status) {
                        // Expired and completed batches get their own label; every other status
                        // reads "Answer".
                        BatchStatus.EXPIRED -> "Expired"
                        BatchStatus.COMPLETED -> "Completed"
                        else -> "Answer"
                    },
                    modifier = Modifier.align(Alignment.Center)
                )
                // The spinner is aligned to the end of the box, so the centred label does not move
                // while loading; loading alone does not disable the button.
                if (loading) {
                    CustomSpinner(
                        color = ScalaTheme.colors.element03,
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.CenterEnd)
                    )
                }
            }
        },
        enabled = enabled,
        modifier = modifier,
        style = ScalaTheme.buttonStyle.secondary.solid.medium.pill,
        onClick = onClick,
    )
}

/**
 * Review action button; unlike AnswerButton its label is fixed and its content is laid out in a
 * row.
 */
@Composable
fun ReviewButton(enabled: Boolean, onClick: () -> Unit, loading: Boolean) {
    ScalaButton(
        content = {
            Text(text = "Review")
            Spacer(modifier = Modifier.width(16.dp))
            if (loading) {
                // While loading, the spinner takes the place of the checkmark icon at the same
                // 24.dp size, so the button keeps its width.
                CustomSpinner(color = ScalaTheme.colors.element03, modifier = Modifier.size(24.dp))
            } else {
                Icon(
                    painter = painterResource(R.drawable.double_checkmark),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Black
                )
            }
        },
        enabled = enabled,
        style = ScalaTheme.buttonStyle.secondary.solid.medium.pill,
        onClick = onClick,
    )
}
