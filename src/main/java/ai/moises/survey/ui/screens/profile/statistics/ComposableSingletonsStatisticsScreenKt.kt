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
public object `ComposableSingletons$StatisticsScreenKt` {
  private val lambda_1: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
  }

  private val lambda_2: @Composable () -> Unit = {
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
  private val lambda_3: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
        contentDescription = null,
        tint = ScalaTheme.colors.element04
    )
  }

  /**
   * The getters hand out the stored lambdas and never rebuild them.
   */
  internal fun getLambda_1(): @Composable () -> Unit {
    return lambda_1
  }

  internal fun getLambda_2(): @Composable () -> Unit {
    return lambda_2
  }

  internal fun getLambda_3(): @Composable () -> Unit {
    return lambda_3
  }
}
