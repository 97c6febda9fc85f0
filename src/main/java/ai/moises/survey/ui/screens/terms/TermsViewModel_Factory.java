/*
 * Creates TermsViewModel instances for Dagger from a single AcceptTermsUseCase provider. The
 * provider is queried on each get call, so every call builds a new view model around whatever use
 * case it returns.
 */
package ai.moises.survey.ui.screens.terms;

import ai.moises.survey.domain.usecase.AcceptTermsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TermsViewModel_Factory implements Factory<TermsViewModel> {
  private final Provider<AcceptTermsUseCase> acceptTermsUseCaseProvider;

  public TermsViewModel_Factory(Provider<AcceptTermsUseCase> acceptTermsUseCaseProvider) {
    this.acceptTermsUseCaseProvider = acceptTermsUseCaseProvider;
  }

  @Override
  public TermsViewModel get() {
    return newInstance(acceptTermsUseCaseProvider.get());
  }

  public static TermsViewModel_Factory create(
      javax.inject.Provider<AcceptTermsUseCase> acceptTermsUseCaseProvider) {
    // Wraps a javax.inject provider in Dagger's Provider type. The overload below stores a Dagger
    // provider as it is.
    return new TermsViewModel_Factory(Providers.asDaggerProvider(acceptTermsUseCaseProvider));
  }

  public static TermsViewModel_Factory create(
      Provider<AcceptTermsUseCase> acceptTermsUseCaseProvider) {
    return new TermsViewModel_Factory(acceptTermsUseCaseProvider);
  }

  /**
   * Constructs the view model directly from a use case the caller passes in, with no provider
   * lookup.
   */
  public static TermsViewModel newInstance(AcceptTermsUseCase acceptTermsUseCase) {
    return new TermsViewModel(acceptTermsUseCase);
  }
}
