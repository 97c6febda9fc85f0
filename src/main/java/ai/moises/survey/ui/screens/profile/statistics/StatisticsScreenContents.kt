/*
 * Fixed parts of the statistics bottom sheet, kept as object vals so that each lambda is one
 * instance reused on every composition.
 */
package ai.moises.survey.ui.screens.profile.statistics

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The opt-in is needed because BottomSheetDefaults.DragHandle is experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
public object StatisticsScreenContents {
  internal val dragHandle: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
  }

  internal val title: @Composable () -> Unit = {
    Text(
        text = "Statistics",
        style = ScalaTheme.typography.display18,
        color = ScalaTheme.colors.text03
    )
  }
}
