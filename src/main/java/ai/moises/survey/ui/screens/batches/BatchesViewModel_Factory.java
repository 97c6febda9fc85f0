/*
 * Creates BatchesViewModel instances for Dagger from a stored BatchesUseCases provider; get()
 * resolves the provider and passes the bundle to the view model's constructor via newInstance.
 */
package ai.moises.survey.ui.screens.batches;

import ai.moises.survey.domain.usecase.batches.BatchesUseCases;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BatchesViewModel_Factory implements Factory<BatchesViewModel> {
  private final Provider<BatchesUseCases> batchesUseCasesProvider;

  public BatchesViewModel_Factory(Provider<BatchesUseCases> batchesUseCasesProvider) {
    this.batchesUseCasesProvider = batchesUseCasesProvider;
  }

  @Override
  public BatchesViewModel get() {
    // This factory caches nothing: each call resolves the provider and builds a new view model.
    return newInstance(batchesUseCasesProvider.get());
  }

  public static BatchesViewModel_Factory create(
      javax.inject.Provider<BatchesUseCases> batchesUseCasesProvider) {
    return new BatchesViewModel_Factory(Providers.asDaggerProvider(batchesUseCasesProvider));
  }

  public static BatchesViewModel_Factory create(
      Provider<BatchesUseCases> batchesUseCasesProvider) {
    // Stores a Dagger Provider as is, with no adaptation.
    return new BatchesViewModel_Factory(batchesUseCasesProvider);
  }

  public static BatchesViewModel newInstance(BatchesUseCases batchesUseCases) {
    return new BatchesViewModel(batchesUseCases);
  }
}
