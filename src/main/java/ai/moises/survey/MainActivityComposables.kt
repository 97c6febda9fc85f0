/*
 * Builds the app's whole navigation graph in one composable, starting at Login, with each screen
 * registered under a typed route object. Each screen gets navigation callbacks, remembered against
 * the controller, that push, pop or replace entries on the shared back stack. Screens pass results
 * back through the saved state handle of the entry below them, using the keys "accepted",
 * "search", "refresh" and "restart", and the receiving screen reads them when it recomposes. A
 * callback must set these values before it pops, while that entry is still the previous one. Two
 * lambdas at the end wrap the host in the theme.
 */
package ai.moises.survey

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.ui.screens.batches.BatchEnd
import ai.moises.survey.ui.screens.batches.BatchEndScreen
import ai.moises.survey.ui.screens.batches.Batches
import ai.moises.survey.ui.screens.batches.BatchesScreen
import ai.moises.survey.ui.screens.batches.details.ReviewDetails
import ai.moises.survey.ui.screens.batches.details.ReviewDetailsScreen
import ai.moises.survey.ui.screens.login.Login
import ai.moises.survey.ui.screens.login.LoginScreen
import ai.moises.survey.ui.screens.profile.Profile
import ai.moises.survey.ui.screens.profile.ProfileScreen
import ai.moises.survey.ui.screens.profile.skills.Skills
import ai.moises.survey.ui.screens.profile.skills.SkillsScreen
import ai.moises.survey.ui.screens.profile.statistics.Statistics
import ai.moises.survey.ui.screens.profile.statistics.StatisticsScreen
import ai.moises.survey.ui.screens.task.DefaultTask
import ai.moises.survey.ui.screens.task.DefaultTaskScreen
import ai.moises.survey.ui.screens.task.review.ReviewManager
import ai.moises.survey.ui.screens.task.review.ReviewManagerScreen
import ai.moises.survey.ui.screens.terms.Terms
import ai.moises.survey.ui.screens.terms.TermsScreen
import ai.moises.survey.util.analytics.BatchEvent
import ai.moises.survey.util.analytics.Logger

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navDeepLink
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute

/**
 * Holds the navigation host and the two composable lambdas that render it, the outer one inside
 * ScalaTheme.
 */
object MainActivityComposables {

  @Suppress("ComposeComposableModifier")
  @Composable
  fun MainNavHost() {
    // Every remember below is keyed on this controller, so the callbacks are rebuilt only when the
    // controller changes.
    val navController = rememberNavController()
    // Used only inside the builder, to read the deep link strings from resources.
    val context = LocalContext.current
    // Login is the root of every fresh launch, and both deep links also resolve to it.
    val startDestination = Login
    // The insets are applied once to the whole host, so each screen is padded for the keyboard and
    // system bars without doing it itself.
    val modifier =
      Modifier
        .imePadding()
        .systemBarsPadding()
    // This is the default forward transition, sliding the new screen left over 300 ms; Login and
    // Batches override it with no enter animation.
    val enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) =
    {
      slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Left,
        tween(300, easing = LinearOutSlowInEasing)
      )
    }
    val exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) =
    {
      fadeOut(targetAlpha = 128f)
    }
    // When going back, the revealed screen appears at once while the leaving screen slides out to
    // the right, as set just below.
    val popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) =
    {
      EnterTransition.None
    }
    val popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) =
    {
      slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Right,
        tween(300, easing = LinearOutSlowInEasing)
      )
    }
    // Runs when the host builds its graph; each composable call registers one typed route together
    // with its screen.
    val builder: (NavGraphBuilder.() -> Unit) =
    {
      val deepLinkUri =
        context.getString(R.string.deep_link_url) + context.getString(R.string.deep_link_prefix)
      val oldDeepLinkUri =
        context.getString(R.string.deep_link_old_url) + context.getString(R.string.deep_link_prefix)
      val deepLinks = listOf(
        navDeepLink<Login>(
          deepLinkUri,
        ) {},
        navDeepLink<Login>(
          oldDeepLinkUri,
        ) {},
      )
      composable<Login>(
        enterTransition = {
          EnterTransition.None
        },
        popEnterTransition = {
          EnterTransition.None
        },
        deepLinks = deepLinks,
      ) {
        // Terms writes this flag into this entry's handle before it pops. When the flag is absent
        // it reads as false, so a first visit shows the terms as not accepted.
        val accepted = it.savedStateHandle.get<Boolean>("accepted") ?: false
        val onTerms = remember(navController) {
          {
            navController.navigate(Terms)
          }
        }
        val onLogin = remember(navController) {
          {
            navController.navigate(Batches) {
              // Removing Login together with everything above it means back from Batches does not
              // return to the login screen.
              popUpTo(Login) { inclusive = true }
            }
          }
        }
        LoginScreen(
          termsAccepted = accepted,
          navigateToTerms = onTerms,
          navigateToBatches = onLogin,
        )
      }
      composable<Terms>(
      ) {
        val onBack = remember<() -> Unit>(navController) {
          {
            // This is written before the pop, while Login is still the previous entry. After
            // popBackStack that lookup would point elsewhere.
            navController.previousBackStackEntry?.savedStateHandle?.set("accepted", true)
            navController.popBackStack()
          }
        }
        TermsScreen(
          navigateBack = onBack,
        )
      }
      composable<Batches>(
        enterTransition = {
          EnterTransition.None
        },
        popEnterTransition = {
          EnterTransition.None
        },
        deepLinks = emptyList(),
      ) {
        // These values are written by child screens just before they pop back here. Search is null
        // both when it was never set and when task or review screens clear it.
        val search = it.savedStateHandle.get<String?>("search")
        val refresh = it.savedStateHandle.get<Boolean>("refresh") ?: false
        val restart = it.savedStateHandle.get<Boolean>("restart") ?: false
        val onProfile = remember(navController) {
          {
            navController.navigate(Profile)
          }
        }
        val onSkills = remember(navController) {
          {
            // Batches opens Skills with false and Profile opens it with true; SkillsScreen
            // receives the value as hasSkills.
            navController.navigate(Skills(false))
          }
        }
        val onTask = remember<(taskId: String, batchId: String) -> Unit>(navController) {
          { taskId: String, batchId: String ->
            navController.navigate(DefaultTask(taskId = taskId, batchId = batchId))
          }
        }
        val onReview = remember<(batchId: String) -> Unit>(navController) {
          { batchId: String ->
            navController.navigate(ReviewDetails(batchId = batchId))
          }
        }
        BatchesScreen(
          initialSearchText = search,
          shouldRefresh = refresh,
          shouldRestart = restart,
          navigateToProfile = onProfile,
          navigateToSkills = onSkills,
          navigateToTask = onTask,
          navigateToReviewDetails = onReview,
        )
      }
      composable<Profile>(
      ) {
        // Profile returns a search string to the entry below it and asks for a refresh without a
        // restart. For example, onSearch("rock") leads Batches to recompose with initialSearchText
        // "rock" and shouldRefresh true.
        val onSearch = remember<(String?) -> Unit>(navController) {
          { search: String? ->
            navController.previousBackStackEntry?.savedStateHandle?.set("search", search)
            navController.previousBackStackEntry?.savedStateHandle?.set("refresh", true)
            navController.previousBackStackEntry?.savedStateHandle?.set("restart", false)
            navController.popBackStack()
          }
        }
        val onLogin = remember(navController) {
          {
            // Only Profile and any entries above it are removed, and the entries below Profile
            // stay beneath the new Login.
            navController.navigate(Login) {
              popUpTo(Profile) { inclusive = true }
            }
          }
        }
        val onSkills = remember(navController) {
          {
            navController.navigate(Skills(true))
          }
        }
        val onStatistics = remember(navController) {
          {
            navController.navigate(Statistics)
          }
        }
        ProfileScreen(
          navigateBack = onSearch,
          navigateToLogin = onLogin,
          navigateToSkills = onSkills,
          navigateToStatistics = onStatistics,
        )
      }
      composable<Skills>(
      ) {
        // Decodes the flag from the route arguments chosen by whichever screen navigated here.
        val hasSkills = it.toRoute<Skills>().hasSkills
        val onBack = remember<() -> Unit>(navController) {
          {
            // Marks whichever entry opened Skills, Batches or Profile, before popping back to it.
            navController.previousBackStackEntry?.savedStateHandle?.set("restart", true)
            navController.popBackStack()
          }
        }
        SkillsScreen(
          hasSkills = hasSkills,
          navigateBack = onBack,
        )
      }
      composable<Statistics>(
      ) {
        val onBack = remember<() -> Unit>(navController) {
          {
            navController.popBackStack()
          }
        }
        StatisticsScreen(
          navigateBack = onBack,
        )
      }
      composable<DefaultTask>(
      ) {
        // The decoded route is a remember key below, so the callbacks capture the current batchId.
        val task = it.toRoute<DefaultTask>()
        val onBack = remember<() -> Unit>(navController) {
          {
            navController.previousBackStackEntry?.savedStateHandle?.set("search", null)
            navController.previousBackStackEntry?.savedStateHandle?.set("refresh", true)
            // The flags go to the entry directly below this task. The stack is then popped down to
            // Batches, which stays, and everything above Batches is dropped.
            navController.popBackStack<Batches>(
              inclusive = false,
            )
          }
        }
        val onReviewBack = remember<() -> Unit>(navController) {
          {
            // Admin back keeps ReviewDetails and drops the task and anything above it, without
            // setting any flags.
            navController.popBackStack<ReviewDetails>(
              inclusive = false,
            )
          }
        }
        val onBatchEnd = remember(navController, task) {
          {
            // Popping first and then pushing makes BatchEnd replace the finished task, so back
            // from BatchEnd never reopens it. The completion event is sent after navigating, with
            // this route's batchId.
            navController.popBackStack()
            navController.navigate(BatchEnd)
            Logger.sendEvent(BatchEvent.BatchCompleted(task.batchId))
          }
        }
        val onTask = remember<(taskId: String) -> Unit>(navController, task) {
          { taskId: String ->
            navController.popBackStack()
            // The next task replaces the current one and inherits its batchId, so depth never
            // grows. For example, from Batches → Task A, next("B") leaves Batches → Task B.
            navController.navigate(DefaultTask(taskId = taskId, batchId = task.batchId))
          }
        }
        DefaultTaskScreen(
          navigateBack = onBack,
          navigateBackAdmin = onReviewBack,
          navigateEnd = onBatchEnd,
          navigateNext = onTask,
        )
      }
      composable<ReviewDetails>(
      ) {
        // This batchId is used to build both the task route and the review manager route, and it
        // keys their callbacks.
        val batchId = it.toRoute<ReviewDetails>().batchId
        val onBack = remember<() -> Unit>(navController) {
          {
            navController.previousBackStackEntry?.savedStateHandle?.set("search", null)
            navController.previousBackStackEntry?.savedStateHandle?.set("refresh", true)
            navController.popBackStack()
          }
        }
        val onTask = remember<(taskId: String) -> Unit>(navController, batchId) {
          { taskId: String ->
            navController.navigate(DefaultTask(taskId = taskId, batchId = batchId))
          }
        }
        val onReview = remember<() -> Unit>(navController, batchId) {
          {
            navController.navigate(ReviewManager(batchId = batchId))
          }
        }
        ReviewDetailsScreen(
          navigateBack = onBack,
          navigateToTask = onTask,
          navigateToReview = onReview,
        )
      }
      composable<ReviewManager>(
      ) {
        val onBack = remember<() -> Unit>(navController) {
          {
            // Returns to ReviewDetails, which is kept, and drops ReviewManager and anything above
            // it.
            navController.popBackStack<ReviewDetails>(
              inclusive = false,
            )
          }
        }
        val onBatchEnd = remember(navController) {
          {
            // The same replace pattern as for tasks: BatchEnd takes ReviewManager's place, leaving
            // ReviewDetails below it.
            navController.popBackStack()
            navController.navigate(BatchEnd)
          }
        }
        ReviewManagerScreen(
          navigateBack = onBack,
          navigateEnd = onBatchEnd,
        )
      }
      composable<BatchEnd>(
      ) {
        val onBack = remember<() -> Unit>(navController) {
          {
            // Batches itself gets the flag: below BatchEnd there may be ReviewDetails, which is
            // popped.
            navController.getBackStackEntry<Batches>().savedStateHandle["refresh"] = true
            // getBackStackEntry needs Batches on the back stack, because the navigation library
            // throws otherwise. The pop then removes everything above Batches, including any
            // ReviewDetails.
            navController.popBackStack<Batches>(
              inclusive = false,
            )
          }
        }
        BatchEndScreen(
          navigateBack = onBack,
        )
      }
    }
    // Per-route transitions set in the builder override these host-wide defaults for those routes
    // only.
    NavHost(
      navController = navController,
      startDestination = startDestination,
      modifier = modifier,
      enterTransition = enterTransition,
      exitTransition = exitTransition,
      popEnterTransition = popEnterTransition,
      popExitTransition = popExitTransition,
      builder = builder,
    )
  }

  /**
   * Renders the navigation host with no wrapping.
   */
  @Suppress("ComposeComposableModifier")
  internal val lambda_1: @Composable () -> Unit = {
    MainNavHost()
  }

  /**
   * Wraps lambda_1 in ScalaTheme, passing true as its first argument.
   */
  @Suppress("ComposeComposableModifier")
  internal val lambda_2: @Composable () -> Unit = {
    ScalaTheme(true, lambda_1)
  }

}
