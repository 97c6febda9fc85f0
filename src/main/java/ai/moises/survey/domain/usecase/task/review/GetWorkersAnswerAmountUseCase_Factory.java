/*
 * Produces GetWorkersAnswerAmountUseCase objects for Dagger from a stored SurveyRepository
 * provider, with get() resolving that provider and forwarding the repository to newInstance.
 */
package ai.moises.survey.domain.usecase.task.review;

import ai.moises.survey.domain.repository.SurveyRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetWorkersAnswerAmountUseCase_Factory implements Factory<GetWorkersAnswerAmountUseCase> {
  /**
   * Set once in the constructor and only read by get(); the factory holds no other state.
   */
  private final Provider<SurveyRepository> surveyRepositoryProvider;

  public GetWorkersAnswerAmountUseCase_Factory(
      Provider<SurveyRepository> surveyRepositoryProvider) {
    this.surveyRepositoryProvider = surveyRepositoryProvider;
  }

  @Override
  public GetWorkersAnswerAmountUseCase get() {
    return newInstance(surveyRepositoryProvider.get());
  }

  public static GetWorkersAnswerAmountUseCase_Factory create(
      javax.inject.Provider<SurveyRepository> surveyRepositoryProvider) {
    // Converts the javax.inject provider into Dagger's Provider so both create overloads end up
    // with the same field type.
    return new GetWorkersAnswerAmountUseCase_Factory(Providers.asDaggerProvider(surveyRepositoryProvider));
  }

  public static GetWorkersAnswerAmountUseCase_Factory create(
      Provider<SurveyRepository> surveyRepositoryProvider) {
    return new GetWorkersAnswerAmountUseCase_Factory(surveyRepositoryProvider);
  }

  public static GetWorkersAnswerAmountUseCase newInstance(SurveyRepository surveyRepository) {
    return new GetWorkersAnswerAmountUseCase(surveyRepository);
  }
}
