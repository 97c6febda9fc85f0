/*
 * Renders a searchable list of workers to pick one for review, and passes the tapped worker to
 * onWorkerClicked. The query text lives in searchQuery, while localWorkers holds a filtered copy
 * that each search edit rebuilds from the workers parameter. Rows list pending workers ahead of
 * finished ones. A worker counts as finished when reviewedResponses is at least totalResponses,
 * and that single test sets the row's enabled state, color and checkmark icon.
 */
package ai.moises.survey.ui.screens.task.review

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import ai.moises.survey.domain.model.Worker
import ai.moises.survey.ui.composables.SearchBar
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.ui.theme.reviewColor
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Only enabled rows call onWorkerClicked, so it never fires for the current worker or for a
 * finished one.
 */
@Composable
fun ReviewWorkersSheet(
    workers: List<Worker>,
    currentWorkerId: String?,
    onWorkerClicked: (Worker) -> Unit,
) {
    // Survives recomposition but starts empty, so the list shows every worker until the user
    // types.
    var searchQuery by remember { mutableStateOf("") }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = "Workers",
            modifier = Modifier.padding(top = 12.dp),
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.display18,
        )

        Text(
            text = "Select the worker you want to review",
            modifier = Modifier.padding(top = 14.dp, bottom = 7.dp),
            color = ScalaTheme.colors.text01,
            style = ScalaTheme.typography.text14,
        )

        Column(modifier = Modifier.padding(24.dp)) {
            // Built once from the first workers value; a later workers list only appears after the
            // next search edit refills this list.
            val localWorkers: SnapshotStateList<Worker> = remember {
                mutableStateListOf(*workers.toTypedArray())
            }

            // Filtering is a case-insensitive substring match on name, so "an" matches both "Ana"
            // and "Dan". Clearing the query matches everyone, because every string contains the
            // empty string.
            SearchBar(
                text = searchQuery,
                placeholder = "Search",
                modifier = Modifier.padding(vertical = 16.dp),
                onTextChange = {
                    searchQuery = it
                    localWorkers.clear()

                    localWorkers.addAll(
                        workers.filter { worker ->
                            worker.name.lowercase().contains(it.lowercase())
                        }
                    )
                }
            )

            // sortedBy on a Boolean puts false before true, and the sort is stable, so pending
            // workers keep their incoming order ahead of finished ones.
            LazyColumn {
                // Workers with pending reviews come first
                items(localWorkers.sortedBy { it.reviewedResponses >= it.totalResponses }) { worker ->
                    TextButton(
                        onClick = { onWorkerClicked(worker) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = when {
                            // The current worker's row is disabled even when it still has pending
                            // reviews.
                            currentWorkerId == worker.id -> false
                            // Equal counts or more count as done, so rows at 5/5 and at 0/0 are
                            // both disabled.
                            worker.reviewedResponses >= worker.totalResponses -> false
                            else -> true
                        },
                        shape = RectangleShape,
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 16.dp)
                    ) {
                        // Finished takes precedence over current, so a current worker at 5/5 is
                        // drawn in reviewColor, not primaryColor.
                        val color = when {
                            worker.reviewedResponses >= worker.totalResponses -> reviewColor
                            currentWorkerId == worker.id -> primaryColor
                            else -> ScalaTheme.colors.text03
                        }

                        Text(
                            text = worker.name,
                            color = color,
                            style = ScalaTheme.typography.text16,
                        )

                        // Deleted workers get an error-tinted icon after the name. The flag does
                        // not change the enabled state, so a deleted worker with pending reviews
                        // can still be picked.
                        if (worker.deleted) {
                            Icon(
                                painter = painterResource(R.drawable.user_unfollow_line),
                                modifier = Modifier.padding(start = 8.dp),
                                contentDescription = null,
                                tint = ScalaTheme.colors.colorError,
                            )
                        }

                        // TextButton lays out its content in a row, so this weighted spacer pushes
                        // the counter and icon to the end of the row.
                        Spacer(modifier = Modifier.weight(1f))

                        Text(
                            text = "${worker.reviewedResponses}/${worker.totalResponses}",
                            color = color,
                            style = ScalaTheme.typography.text14,
                        )

                        // A single checkmark with 8dp of leading padding marks pending work. The
                        // double checkmark gets 4dp and uses the same reviewed-versus-total test
                        // as the color and enabled state.
                        Icon(
                            painter = if (worker.reviewedResponses < worker.totalResponses) {
                                painterResource(R.drawable.checkmark)
                            } else {
                                painterResource(R.drawable.double_checkmark)
                            },
                            modifier = Modifier.padding(
                                start = if (worker.reviewedResponses < worker.totalResponses) {
                                    8.dp
                                } else {
                                    4.dp
                                }
                            ),
                            contentDescription = null,
                            tint = color,
                        )
                    }
                }
            }
        }
    }
}
