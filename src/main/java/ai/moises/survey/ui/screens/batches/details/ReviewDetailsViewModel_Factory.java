/*
 * Builds ReviewDetailsViewModel instances by taking a SavedStateHandle and a ReviewDetailsUseCases
 * from two stored providers each time get is called. The two create overloads accept either
 * javax.inject or Dagger providers. The javax ones are wrapped with Providers.asDaggerProvider, so
 * the instance always holds Dagger providers. get routes through newInstance, which holds the
 * single constructor call.
 */
package ai.moises.survey.ui.screens.batches.details;

import ai.moises.survey.domain.usecase.batches.details.ReviewDetailsUseCases;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ReviewDetailsViewModel_Factory implements Factory<ReviewDetailsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ReviewDetailsUseCases> reviewDetailsUseCasesProvider;

  public ReviewDetailsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReviewDetailsUseCases> reviewDetailsUseCasesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.reviewDetailsUseCasesProvider = reviewDetailsUseCasesProvider;
  }

  @Override
  public ReviewDetailsViewModel get() {
    // Both providers are queried again on every call, so each get returns a new view model. The
    // saved state comes first, matching the constructor's parameter order.
    return newInstance(savedStateHandleProvider.get(), reviewDetailsUseCasesProvider.get());
  }

  public static ReviewDetailsViewModel_Factory create(
      javax.inject.Provider<SavedStateHandle> savedStateHandleProvider,
      javax.inject.Provider<ReviewDetailsUseCases> reviewDetailsUseCasesProvider) {
    return new ReviewDetailsViewModel_Factory(Providers.asDaggerProvider(savedStateHandleProvider), Providers.asDaggerProvider(reviewDetailsUseCasesProvider));
  }

  public static ReviewDetailsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReviewDetailsUseCases> reviewDetailsUseCasesProvider) {
    return new ReviewDetailsViewModel_Factory(savedStateHandleProvider, reviewDetailsUseCasesProvider);
  }

  public static ReviewDetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      ReviewDetailsUseCases reviewDetailsUseCases) {
    return new ReviewDetailsViewModel(savedStateHandle, reviewDetailsUseCases);
  }
}
