/*
 * Creates LoginViewModel instances from three stored providers for IsUserLoggedInUseCase,
 * GetTermsAcceptanceUseCase and SignInUseCase. get resolves all three and passes them to
 * newInstance, which calls the constructor in that fixed order. The javax.inject overload of
 * create wraps each provider with Providers.asDaggerProvider. The other overload stores the given
 * Dagger providers unchanged.
 */
package ai.moises.survey.ui.screens.login;

import ai.moises.survey.domain.usecase.GetTermsAcceptanceUseCase;
import ai.moises.survey.domain.usecase.IsUserLoggedInUseCase;
import ai.moises.survey.domain.usecase.SignInUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<IsUserLoggedInUseCase> isUserLoggedInProvider;

  private final Provider<GetTermsAcceptanceUseCase> getTermsAcceptanceProvider;

  private final Provider<SignInUseCase> signInUseCaseProvider;

  public LoginViewModel_Factory(Provider<IsUserLoggedInUseCase> isUserLoggedInProvider,
      Provider<GetTermsAcceptanceUseCase> getTermsAcceptanceProvider,
      Provider<SignInUseCase> signInUseCaseProvider) {
    this.isUserLoggedInProvider = isUserLoggedInProvider;
    this.getTermsAcceptanceProvider = getTermsAcceptanceProvider;
    this.signInUseCaseProvider = signInUseCaseProvider;
  }

  @Override
  public LoginViewModel get() {
    // Every call resolves each provider again, so a new view model is returned each time. The
    // three types differ, so putting the arguments in the wrong order fails to compile rather than
    // passing the wrong use case.
    return newInstance(isUserLoggedInProvider.get(), getTermsAcceptanceProvider.get(), signInUseCaseProvider.get());
  }

  public static LoginViewModel_Factory create(
      javax.inject.Provider<IsUserLoggedInUseCase> isUserLoggedInProvider,
      javax.inject.Provider<GetTermsAcceptanceUseCase> getTermsAcceptanceProvider,
      javax.inject.Provider<SignInUseCase> signInUseCaseProvider) {
    return new LoginViewModel_Factory(Providers.asDaggerProvider(isUserLoggedInProvider), Providers.asDaggerProvider(getTermsAcceptanceProvider), Providers.asDaggerProvider(signInUseCaseProvider));
  }

  public static LoginViewModel_Factory create(Provider<IsUserLoggedInUseCase> isUserLoggedInProvider,
      Provider<GetTermsAcceptanceUseCase> getTermsAcceptanceProvider,
      Provider<SignInUseCase> signInUseCaseProvider) {
    return new LoginViewModel_Factory(isUserLoggedInProvider, getTermsAcceptanceProvider, signInUseCaseProvider);
  }

  /**
   * Because it is static, it can build the view model from already resolved use cases without a
   * factory instance.
   */
  public static LoginViewModel newInstance(IsUserLoggedInUseCase isUserLoggedIn,
      GetTermsAcceptanceUseCase getTermsAcceptance, SignInUseCase signInUseCase) {
    return new LoginViewModel(isUserLoggedIn, getTermsAcceptance, signInUseCase);
  }
}
