package ai.moises.survey.ui.screens.profile.statistics

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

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

  /**
   * With a null contentDescription, accessibility services treat the arrow as decorative and skip
   * it.
   */
  private val backArrow: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
        contentDescription = null,
        tint = ScalaTheme.colors.element04
    )
  }
}
