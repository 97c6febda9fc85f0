/*
 * Creates GetPositionsStatusesUseCase instances backed by a SurveyRepository: a create overload or
 * the constructor stores the repository provider, and get() resolves it and calls newInstance.
 */
package ai.moises.survey.domain.usecase.task.review;

import ai.moises.survey.domain.repository.SurveyRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetPositionsStatusesUseCase_Factory implements Factory<GetPositionsStatusesUseCase> {
  private final Provider<SurveyRepository> surveyRepositoryProvider;

  public GetPositionsStatusesUseCase_Factory(
      Provider<SurveyRepository> surveyRepositoryProvider) {
    this.surveyRepositoryProvider = surveyRepositoryProvider;
  }

  @Override
  public GetPositionsStatusesUseCase get() {
    // A new use case is built on every call, from whatever repository the provider yields at that
    // moment.
    return newInstance(surveyRepositoryProvider.get());
  }

  public static GetPositionsStatusesUseCase_Factory create(
      javax.inject.Provider<SurveyRepository> surveyRepositoryProvider) {
    return new GetPositionsStatusesUseCase_Factory(Providers.asDaggerProvider(surveyRepositoryProvider));
  }

  public static GetPositionsStatusesUseCase_Factory create(
      Provider<SurveyRepository> surveyRepositoryProvider) {
    return new GetPositionsStatusesUseCase_Factory(surveyRepositoryProvider);
  }

  /**
   * Constructs the use case directly from a repository without going through the provider; get()
   * delegates here.
   */
  public static GetPositionsStatusesUseCase newInstance(SurveyRepository surveyRepository) {
    return new GetPositionsStatusesUseCase(surveyRepository);
  }
}
