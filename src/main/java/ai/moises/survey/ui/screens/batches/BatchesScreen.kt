/*
 * Builds the batches list screen in Compose. BatchesScreen wires the view model's state to
 * one-shot effects, tabs, dialogs and a snackbar, then passes state holders and navigation
 * callbacks to BatchesScreenContent, whose returned lambda it invokes inside a Scaffold. The body
 * runs inside with(viewModel), so bare names such as refresh(), selectTab() and pendingInvites
 * resolve on the view model. The headphones dialog is driven by remembered holders that the
 * content can write: a flag to show it and the action to run on confirm. A navigating flag is also
 * shared, and an error snackbar resets it. The smaller composables draw the empty states, the
 * filter pill bar and a blocking invite dialog.
 */
package ai.moises.survey.ui.screens.batches

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.data.remote.model.invite.Invite
import ai.moises.survey.domain.model.BatchStatus
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.WindowManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.delay
import ai.moises.survey.R

/**
 * Entry composable for the screen; initialSearchText, shouldRefresh and shouldRestart come from
 * navigation and act as triggers for effects rather than as rendered values.
 */
@Composable
fun BatchesScreen(
    initialSearchText: String?,
    shouldRefresh: Boolean,
    shouldRestart: Boolean,
    viewModel: BatchesViewModel = hiltViewModel(),
    navigateToProfile: () -> Unit,
    navigateToSkills: () -> Unit,
    navigateToTask: (
        batchId: String,
        mode: String
    ) -> Unit,
    navigateToReviewDetails: (batchId: String) -> Unit
) = with(viewModel) {
    val state = viewModel.state

    // Keyed on the text, so a new navigation argument applies it again; null leaves the current
    // search and searching flag untouched.
    LaunchedEffect(initialSearchText) {
        initialSearchText?.let {
            setSearchText(it)
            setSearching(value = true)
        }
    }

    // Fires whenever shouldRefresh changes, but only a true value reloads, so switching back to
    // false does nothing.
    LaunchedEffect(shouldRefresh) {
        if (shouldRefresh) {
            refresh()
        }
    }

    // Same pattern as the refresh effect: only a true value resets the view model through
    // initState().
    LaunchedEffect(shouldRestart) {
        if (shouldRestart) {
            initState()
        }
    }

    // Any non-blank search text turns searching on; clearing the text does not turn it off here.
    LaunchedEffect(state.searchText, block = {
        if (state.searchText.isNotBlank()) setSearching(true)
    })

    // The cast yields null when the view's context is not an Activity, and the effect then skips
    // clearing the flag.
    val view = LocalView.current
    val activity = view.context as? Activity
    // Runs once per entry into composition; after a 500 ms delay it clears FLAG_SECURE on the
    // hosting window, which allows screenshots and screen recording again.
    LaunchedEffect(Unit, block = {
        delay(500L)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    })
    val context: Context = LocalContext.current

    // The preview tab is only shown when the user has a batch in preview
    val tabs = TabOption.entries.filter { tab ->
        tab != TabOption.PREVIEW || userBatches.any { it.status == BatchStatus.PREVIEW }
    }

    // remember has no key, so the start index is computed once from state.currentTab and is not
    // recomputed when tabs or currentTab change later.
    val tabIndexState = remember { mutableIntStateOf(tabs.indexOf(state.currentTab)) }
    var tabIndex by tabIndexState
    // The page count is read through a lambda, so the pager follows the tabs list when the PREVIEW
    // tab appears or disappears.
    val pagerState = rememberPagerState(pageCount = { tabs.size })

    // Each page change copies the page into tabIndex and reports the matching TabOption; the page
    // is an index into the filtered tabs, so pages and tabs must stay in the same order.
    LaunchedEffect(pagerState.currentPage) {
        tabIndex = pagerState.currentPage
        selectTab(tabs[pagerState.currentPage])
    }

    // Headphones dialog state
    val showHeadphonesDialogState = remember { mutableStateOf(false) }
    var showHeadphonesDialog by showHeadphonesDialogState
    val navigatingState = remember { mutableStateOf(false) }  // Navigation
    var navigating by navigatingState
    // Starts as an empty lambda, so confirming with nothing stored only closes the dialog; it
    // changes only through the holder passed to BatchesScreenContent.
    val onHeadphonesConfirmState = remember { mutableStateOf({ }) }
    val onHeadphonesConfirm by onHeadphonesConfirmState

    // Both dismissal and confirmation clear the flag; only proceed runs the stored action, and it
    // runs before the dialog closes.
    if (showHeadphonesDialog) {
        HeadphonesDialog(
            onDismissRequest = { showHeadphonesDialog = false },
            proceed = {
                // Runs the pending action and closes the dialog
                onHeadphonesConfirm.invoke()
                showHeadphonesDialog = false
            }
        )
    }

    // The indicator follows state.refreshing, and a pull calls the view model's refresh.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = state.refreshing,
        onRefresh = { refresh() }
    )

    val lazyListState = rememberLazyListState()
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on the scroll flag, so the effect fires when a scroll starts and again when it stops;
    // only the start hides the keyboard.
    LaunchedEffect(lazyListState.isScrollInProgress) {
        if (lazyListState.isScrollInProgress) {
            keyboardController?.hide()  // Hides keyboard when scrolling
        }
    }

    // Show invite dialog if there are pending invites
    if (pendingInvites.isNotEmpty()) {
        // Only the first pending invite is shown. The dialog stays until pendingInvites changes,
        // so the next invite appears only after the list drops the first one.
        pendingInvites.firstOrNull()?.let { invite ->
            InviteDialog(
                invite = invite,
                onRespond = { accepted ->
                    viewModel.respondInvite(
                        inviteCode = invite.inviteCode,
                        accepted = accepted
                    )
                }
            )
        }
    }

    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    // The result is ignored, so the screen behaves the same whether notification permission is
    // granted or denied.
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { _ -> }
    )
    // On first composition, Android 13 (TIRAMISU) and later ask for POST_NOTIFICATIONS if it is
    // not granted yet; earlier versions have no runtime prompt for it, so the check is skipped
    // there.
    LaunchedEffect(Unit, block = {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED)
        ) requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    })
    // When the view model reports no skills, this opens the skills screen and then sets hasSkills
    // to true, so coming back here does not navigate again.
    LaunchedEffect(key1 = state.hasSkills) {
        if (!state.hasSkills) {
            navigateToSkills()
            setHasSkills(true)
        }
    }
    // Keyed on the message, so the same text arriving twice does not show a second snackbar.
    // showSnackbar suspends until the snackbar closes, so navigating is cleared only after that.
    LaunchedEffect(state.errorMessage) {
        if (state.hasError && state.errorMessage != null) {
            snackbarHostState.showSnackbar(message = state.errorMessage!!)
            navigating = false
        }
    }
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        content = { innerPadding: PaddingValues ->
            Box(modifier = Modifier.padding(innerPadding)) {
            // The holders are passed rather than their values, so the content can read and write
            // the tab index, navigating and headphones state shared with this function; the call
            // returns a composable lambda that is invoked at once.
            BatchesScreenContent(
                state,
                viewModel,
                pullRefreshState,
                navigateToProfile,
                tabIndexState,
                tabs,
                scope,
                pagerState,
                state.refreshing,
                lazyListState,
                navigateToTask,
                navigateToReviewDetails,
                context,
                navigatingState,
                onHeadphonesConfirmState,
                showHeadphonesDialogState
            ).invoke()
            }
        }
    )

}

/**
 * Placeholder for an empty batch list. When hasError is true, the title becomes a fixed error text
 * and a connectivity hint is added below it.
 */
@Composable
fun EmptyBatches(
    hasError: Boolean
) {
    // The 88dp bottom padding raises the centred content above the bottom edge, and the vertical
    // scroll keeps tall text reachable on small screens.
    Column(
        modifier = Modifier
            .padding(bottom = 88.dp)
            .padding(horizontal = 24.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.flask_line),
            modifier = Modifier.size(80.dp),
            contentDescription = null,
            tint = ScalaTheme.colors.alphaInvert25
        )
        // Only the no-error title comes from string resources; the error title and hint are fixed
        // strings.
        Text(
            text =
                if (hasError) "An error occurred"
                else stringResource(R.string.no_batches),
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.display32
        )
        if (hasError) {
            Text(
                text = "Check your internet connection and try again",
                color = ScalaTheme.colors.text00,
                style = ScalaTheme.typography.text16
            )
        }
    }
}

/**
 * Placeholder for a search or filter with no results. Unlike EmptyBatches it does not scroll, and
 * it centres its hint text.
 */
@Composable
fun EmptyBatchesFilter() {
    Column(
        modifier = Modifier
            .padding(bottom = 88.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(
            space = 16.dp,
            alignment = Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Icon(
            imageVector = Icons.Outlined.Search,
            modifier = Modifier.size(80.dp),
            contentDescription = null,
            tint = ScalaTheme.colors.alphaInvert25
        )

        Text(
            text = "No results",
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.display32
        )

        Text(
            text = "Try to simplify your search terms or filters",
            color = ScalaTheme.colors.text00,
            textAlign = TextAlign.Center,
            style = ScalaTheme.typography.text16
        )
    }
}

/**
 * A selected pill is filled with element07 and uses element00 text; an unselected pill is
 * transparent and uses element07 text.
 */
@Composable
fun FilterPill(
    onClick: () -> Unit,
    text: String,
    selected: Boolean
) {
    // Padding is applied before clickable, so only the inner area, not the padding around the
    // text, reacts to taps.
    Box(
        modifier = Modifier
            .background(if (selected) ScalaTheme.colors.element07 else Color.Transparent)
            .padding(horizontal = 14.dp, vertical = 8.dp)
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = if (selected) ScalaTheme.colors.element00 else ScalaTheme.colors.element07,
            style = ScalaTheme.typography.text14
        )
    }
}

/**
 * Lays out three bordered groups in a horizontally scrollable row: Public/Private,
 * Review/Non-review and Favorites. Each pill only reports its Filter, and any rule that ties two
 * options together belongs to the caller.
 */
@Composable
fun FilterRow(
    filterPills: Map<BatchesViewModel.Filter, Boolean>,
    onToggleFilterPill: (pill: BatchesViewModel.Filter) -> Unit
) {
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // IntrinsicSize.Min gives the group the height of its tallest pill, so the divider's
        // fillMaxHeight matches the pills instead of growing without limit.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .clip(RoundedCornerShape(8.dp))
                .border(width = 1.dp, color = ScalaTheme.colors.alphaInvert15, shape = RoundedCornerShape(8.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            FilterPill(
                onClick = { onToggleFilterPill(BatchesViewModel.Filter.PUBLIC) },
                text = "Public",
                selected = filterPills[BatchesViewModel.Filter.PUBLIC] == true
            )
            // The 1dp vertical padding keeps the divider inside the 1dp border at the top and
            // bottom.
            VerticalDivider(
                modifier = Modifier
                    .padding(vertical = 1.dp)
                    .fillMaxHeight(),
                thickness = 1.dp,
                color = ScalaTheme.colors.alphaInvert15
            )
            FilterPill(
                onClick = { onToggleFilterPill(BatchesViewModel.Filter.PRIVATE) },
                text = "Private",
                selected = filterPills[BatchesViewModel.Filter.PRIVATE] == true
            )
        }
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .clip(RoundedCornerShape(8.dp))
                .border(width = 1.dp, color = ScalaTheme.colors.alphaInvert15, shape = RoundedCornerShape(8.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            FilterPill(
                onClick = { onToggleFilterPill(BatchesViewModel.Filter.REVIEW) },
                text = "Review",
                selected = filterPills[BatchesViewModel.Filter.REVIEW] == true
            )
            VerticalDivider(
                modifier = Modifier
                    .padding(vertical = 1.dp)
                    .fillMaxHeight(),
                thickness = 1.dp,
                color = ScalaTheme.colors.alphaInvert15
            )
            FilterPill(
                onClick = { onToggleFilterPill(BatchesViewModel.Filter.NON_REVIEW) },
                text = "Non-review",
                selected = filterPills[BatchesViewModel.Filter.NON_REVIEW] == true
            )
        }
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .border(width = 1.dp, color = ScalaTheme.colors.alphaInvert15, shape = RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            FilterPill(
                onClick = { onToggleFilterPill(BatchesViewModel.Filter.FAVORITES) },
                text = "Favorites",
                selected = filterPills[BatchesViewModel.Filter.FAVORITES] == true
            )
        }
    }
}

/**
 * Blocking dialog. Back press, outside taps and onDismissRequest all do nothing, so it goes away
 * only when the caller stops showing it after onRespond.
 */
@Composable
fun InviteDialog(
    invite: Invite,
    onRespond: (Boolean) -> Unit
) {
    AlertDialog(
        onDismissRequest = { /* no-op: the user has to pick one of the two options */ },
        confirmButton = {
            Button(onClick = { onRespond(true) }) {
                Text("I accept")
            }
        },
        dismissButton = {
            Button(onClick = { onRespond(false) }) {
                Text("I do not accept")
            }
        },
        title = {
            Text(text = "Invitation")
        },
        text = {
            Text(
                text = "You have been invited to join ${invite.organizationName} " +
                        "as an ${invite.role}"
            )
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )
}
