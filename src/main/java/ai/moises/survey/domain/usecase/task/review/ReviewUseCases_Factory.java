/*
 * Assembles a ReviewUseCases bundle from five separate use cases: track download, batch lookup by
 * id, tasks review, workers answer amount and positions statuses. The factory stores one provider
 * per dependency; get() resolves all five in parameter order and passes them to newInstance, which
 * calls the ReviewUseCases constructor. The two create overloads differ only in whether each
 * provider must first be adapted from javax.inject.
 */
package ai.moises.survey.domain.usecase.task.review;

import ai.moises.survey.domain.usecase.DownloadTracksUseCase;
import ai.moises.survey.domain.usecase.GetBatchByIdUseCase;
import ai.moises.survey.domain.usecase.GetTasksReviewUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ReviewUseCases_Factory implements Factory<ReviewUseCases> {
  private final Provider<DownloadTracksUseCase> downloadTracksProvider;

  private final Provider<GetBatchByIdUseCase> getBatchProvider;

  private final Provider<GetTasksReviewUseCase> getTasksReviewProvider;

  private final Provider<GetWorkersAnswerAmountUseCase> getWorkersAnswerAmountProvider;

  private final Provider<GetPositionsStatusesUseCase> getPositionsStatusesProvider;

  public ReviewUseCases_Factory(Provider<DownloadTracksUseCase> downloadTracksProvider,
      Provider<GetBatchByIdUseCase> getBatchProvider,
      Provider<GetTasksReviewUseCase> getTasksReviewProvider,
      Provider<GetWorkersAnswerAmountUseCase> getWorkersAnswerAmountProvider,
      Provider<GetPositionsStatusesUseCase> getPositionsStatusesProvider) {
    this.downloadTracksProvider = downloadTracksProvider;
    this.getBatchProvider = getBatchProvider;
    this.getTasksReviewProvider = getTasksReviewProvider;
    this.getWorkersAnswerAmountProvider = getWorkersAnswerAmountProvider;
    this.getPositionsStatusesProvider = getPositionsStatusesProvider;
  }

  @Override
  public ReviewUseCases get() {
    // Java evaluates these arguments left to right, so the five providers are resolved in that
    // order before anything is constructed; if any provider throws, the exception propagates and
    // no ReviewUseCases is built.
    return newInstance(downloadTracksProvider.get(), getBatchProvider.get(), getTasksReviewProvider.get(), getWorkersAnswerAmountProvider.get(), getPositionsStatusesProvider.get());
  }

  public static ReviewUseCases_Factory create(
      javax.inject.Provider<DownloadTracksUseCase> downloadTracksProvider,
      javax.inject.Provider<GetBatchByIdUseCase> getBatchProvider,
      javax.inject.Provider<GetTasksReviewUseCase> getTasksReviewProvider,
      javax.inject.Provider<GetWorkersAnswerAmountUseCase> getWorkersAnswerAmountProvider,
      javax.inject.Provider<GetPositionsStatusesUseCase> getPositionsStatusesProvider) {
    // Each of the five javax.inject providers is wrapped separately with
    // Providers.asDaggerProvider, keeping the same order as the constructor parameters.
    return new ReviewUseCases_Factory(Providers.asDaggerProvider(downloadTracksProvider), Providers.asDaggerProvider(getBatchProvider), Providers.asDaggerProvider(getTasksReviewProvider), Providers.asDaggerProvider(getWorkersAnswerAmountProvider), Providers.asDaggerProvider(getPositionsStatusesProvider));
  }

  public static ReviewUseCases_Factory create(Provider<DownloadTracksUseCase> downloadTracksProvider,
      Provider<GetBatchByIdUseCase> getBatchProvider,
      Provider<GetTasksReviewUseCase> getTasksReviewProvider,
      Provider<GetWorkersAnswerAmountUseCase> getWorkersAnswerAmountProvider,
      Provider<GetPositionsStatusesUseCase> getPositionsStatusesProvider) {
    return new ReviewUseCases_Factory(downloadTracksProvider, getBatchProvider, getTasksReviewProvider, getWorkersAnswerAmountProvider, getPositionsStatusesProvider);
  }

  /**
   * Passes the five use cases positionally to the ReviewUseCases constructor in the order get()
   * resolves them, so adding a dependency means changing the fields, both create overloads, get()
   * and this method together.
   */
  public static ReviewUseCases newInstance(DownloadTracksUseCase downloadTracks,
      GetBatchByIdUseCase getBatch, GetTasksReviewUseCase getTasksReview,
      GetWorkersAnswerAmountUseCase getWorkersAnswerAmount,
      GetPositionsStatusesUseCase getPositionsStatuses) {
    return new ReviewUseCases(downloadTracks, getBatch, getTasksReview, getWorkersAnswerAmount, getPositionsStatuses);
  }
}
