/*
 * Builds ModularViewModel instances for Dagger. Three providers are stored when the factory is
 * constructed, and every get() call reads one value from each provider and hands them to the view
 * model constructor through newInstance. The two static create overloads differ only in their
 * input type: javax.inject providers are wrapped into Dagger providers, and Dagger providers are
 * used as they are.
 */
package ai.moises.survey.ui.screens.task.modular;

import ai.moises.survey.domain.usecase.task.TaskUseCases;
import ai.moises.survey.ui.util.MusicLabMixer;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ModularViewModel_Factory implements Factory<ModularViewModel> {
  /**
   * Providers are kept in the same order as the ModularViewModel constructor parameters, and get()
   * reads them in that order.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TaskUseCases> taskUseCasesProvider;

  private final Provider<MusicLabMixer> mixerProvider;

  public ModularViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TaskUseCases> taskUseCasesProvider, Provider<MusicLabMixer> mixerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.taskUseCasesProvider = taskUseCasesProvider;
    this.mixerProvider = mixerProvider;
  }

  @Override
  public ModularViewModel get() {
    // Each call constructs a new view model, and whether its dependencies are also new depends on
    // how each provider is scoped.
    return newInstance(savedStateHandleProvider.get(), taskUseCasesProvider.get(), mixerProvider.get());
  }

  public static ModularViewModel_Factory create(
      javax.inject.Provider<SavedStateHandle> savedStateHandleProvider,
      javax.inject.Provider<TaskUseCases> taskUseCasesProvider,
      javax.inject.Provider<MusicLabMixer> mixerProvider) {
    // Wrapping lets callers that hold javax.inject providers reach the same constructor as callers
    // that hold Dagger providers.
    return new ModularViewModel_Factory(Providers.asDaggerProvider(savedStateHandleProvider), Providers.asDaggerProvider(taskUseCasesProvider), Providers.asDaggerProvider(mixerProvider));
  }

  public static ModularViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TaskUseCases> taskUseCasesProvider, Provider<MusicLabMixer> mixerProvider) {
    return new ModularViewModel_Factory(savedStateHandleProvider, taskUseCasesProvider, mixerProvider);
  }

  /**
   * Static, so code that already holds the dependencies can build the view model without
   * providers.
   */
  public static ModularViewModel newInstance(SavedStateHandle savedStateHandle,
      TaskUseCases taskUseCases, MusicLabMixer mixer) {
    return new ModularViewModel(savedStateHandle, taskUseCases, mixer);
  }
}
