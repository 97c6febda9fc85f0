/*
 * Builds StatisticsViewModel instances for Dagger from a single GetUserStatsUseCase provider.
 * get() queries that provider on each call and hands the result to newInstance. The javax.inject
 * overload of create wraps its argument with Providers.asDaggerProvider, and the other overload
 * keeps Dagger's provider unchanged.
 */
package ai.moises.survey.ui.screens.profile.statistics;

import ai.moises.survey.domain.usecase.profile.statistics.GetUserStatsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class StatisticsViewModel_Factory implements Factory<StatisticsViewModel> {
  private final Provider<GetUserStatsUseCase> getUserStatsProvider;

  public StatisticsViewModel_Factory(Provider<GetUserStatsUseCase> getUserStatsProvider) {
    this.getUserStatsProvider = getUserStatsProvider;
  }

  @Override
  public StatisticsViewModel get() {
    // A new view model is constructed on every call, and nothing is cached here.
    return newInstance(getUserStatsProvider.get());
  }

  public static StatisticsViewModel_Factory create(
      javax.inject.Provider<GetUserStatsUseCase> getUserStatsProvider) {
    return new StatisticsViewModel_Factory(Providers.asDaggerProvider(getUserStatsProvider));
  }

  public static StatisticsViewModel_Factory create(Provider<GetUserStatsUseCase> getUserStatsProvider) {
    return new StatisticsViewModel_Factory(getUserStatsProvider);
  }

  public static StatisticsViewModel newInstance(GetUserStatsUseCase getUserStats) {
    return new StatisticsViewModel(getUserStats);
  }
}
