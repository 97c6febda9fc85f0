/*
 * Builds ReviewManagerViewModel instances for Dagger. Two providers are stored when the factory is
 * constructed, and every get() call reads one value from each and passes them to the constructor
 * through newInstance. The two create overloads differ only in their input: javax.inject providers
 * are wrapped first, and Dagger providers are used as they are.
 */
package ai.moises.survey.ui.screens.task.review;

import ai.moises.survey.domain.usecase.task.review.ReviewUseCases;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ReviewManagerViewModel_Factory implements Factory<ReviewManagerViewModel> {
  /**
   * Providers are kept in constructor parameter order, which get() follows.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ReviewUseCases> reviewUseCasesProvider;

  public ReviewManagerViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReviewUseCases> reviewUseCasesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.reviewUseCasesProvider = reviewUseCasesProvider;
  }

  @Override
  public ReviewManagerViewModel get() {
    // Each call constructs a new view model, and provider scoping decides whether its dependencies
    // are shared.
    return newInstance(savedStateHandleProvider.get(), reviewUseCasesProvider.get());
  }

  public static ReviewManagerViewModel_Factory create(
      javax.inject.Provider<SavedStateHandle> savedStateHandleProvider,
      javax.inject.Provider<ReviewUseCases> reviewUseCasesProvider) {
    // Wrapping lets callers holding javax.inject providers reach the same constructor.
    return new ReviewManagerViewModel_Factory(Providers.asDaggerProvider(savedStateHandleProvider), Providers.asDaggerProvider(reviewUseCasesProvider));
  }

  public static ReviewManagerViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReviewUseCases> reviewUseCasesProvider) {
    return new ReviewManagerViewModel_Factory(savedStateHandleProvider, reviewUseCasesProvider);
  }

  /**
   * Static, so code that already holds both dependencies can build the view model without
   * providers.
   */
  public static ReviewManagerViewModel newInstance(SavedStateHandle savedStateHandle,
      ReviewUseCases reviewUseCases) {
    return new ReviewManagerViewModel(savedStateHandle, reviewUseCases);
  }
}
