/*
 * Builds DefaultTaskViewModel instances for Dagger from three providers: a SavedStateHandle, a
 * task lookup use case and a batch lookup use case. Each get() call queries all three providers
 * and passes the values to newInstance, which calls the constructor in the same order. The two
 * create overloads accept either javax.inject providers, which are wrapped with
 * Providers.asDaggerProvider, or Dagger providers, which are used as they are.
 */
package ai.moises.survey.ui.screens.task;

import ai.moises.survey.domain.usecase.GetBatchByIdUseCase;
import ai.moises.survey.domain.usecase.task.GetTaskByIdUseCase;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DefaultTaskViewModel_Factory implements Factory<DefaultTaskViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetTaskByIdUseCase> getTaskByIdProvider;

  private final Provider<GetBatchByIdUseCase> getBatchByIdProvider;

  public DefaultTaskViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetTaskByIdUseCase> getTaskByIdProvider,
      Provider<GetBatchByIdUseCase> getBatchByIdProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getTaskByIdProvider = getTaskByIdProvider;
    this.getBatchByIdProvider = getBatchByIdProvider;
  }

  @Override
  public DefaultTaskViewModel get() {
    // The arguments follow the constructor's order: saved state first, then the task use case,
    // then the batch use case. If the constructor's parameters change, newInstance and this call
    // must change with it.
    return newInstance(savedStateHandleProvider.get(), getTaskByIdProvider.get(), getBatchByIdProvider.get());
  }

  public static DefaultTaskViewModel_Factory create(
      javax.inject.Provider<SavedStateHandle> savedStateHandleProvider,
      javax.inject.Provider<GetTaskByIdUseCase> getTaskByIdProvider,
      javax.inject.Provider<GetBatchByIdUseCase> getBatchByIdProvider) {
    return new DefaultTaskViewModel_Factory(Providers.asDaggerProvider(savedStateHandleProvider), Providers.asDaggerProvider(getTaskByIdProvider), Providers.asDaggerProvider(getBatchByIdProvider));
  }

  public static DefaultTaskViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetTaskByIdUseCase> getTaskByIdProvider,
      Provider<GetBatchByIdUseCase> getBatchByIdProvider) {
    return new DefaultTaskViewModel_Factory(savedStateHandleProvider, getTaskByIdProvider, getBatchByIdProvider);
  }

  public static DefaultTaskViewModel newInstance(SavedStateHandle savedStateHandle,
      GetTaskByIdUseCase getTaskById, GetBatchByIdUseCase getBatchById) {
    return new DefaultTaskViewModel(savedStateHandle, getTaskById, getBatchById);
  }
}
