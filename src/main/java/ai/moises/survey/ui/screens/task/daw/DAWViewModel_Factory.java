/*
 * Builds DAWViewModel instances for Dagger. The factory holds providers for the saved state
 * handle, task use cases and mixer. Each get() resolves all three and passes them to newInstance,
 * which calls the constructor, so every call yields a new view model. One create overload adapts
 * javax.inject providers, and the other takes Dagger providers directly.
 */
package ai.moises.survey.ui.screens.task.daw;

import ai.moises.survey.domain.usecase.task.TaskUseCases;
import ai.moises.survey.ui.util.MusicLabMixer;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class DAWViewModel_Factory implements Factory<DAWViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TaskUseCases> taskUseCasesProvider;

  private final Provider<MusicLabMixer> mixerProvider;

  // Only stores the providers, so no dependency is created until get().
  public DAWViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TaskUseCases> taskUseCasesProvider, Provider<MusicLabMixer> mixerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.taskUseCasesProvider = taskUseCasesProvider;
    this.mixerProvider = mixerProvider;
  }

  @Override
  public DAWViewModel get() {
    // Providers are asked left to right, so a failure in one stops the later ones and no view
    // model is built.
    return newInstance(savedStateHandleProvider.get(), taskUseCasesProvider.get(), mixerProvider.get());
  }

  public static DAWViewModel_Factory create(
      javax.inject.Provider<SavedStateHandle> savedStateHandleProvider,
      javax.inject.Provider<TaskUseCases> taskUseCasesProvider,
      javax.inject.Provider<MusicLabMixer> mixerProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider to fit the Dagger Provider
    // fields.
    return new DAWViewModel_Factory(Providers.asDaggerProvider(savedStateHandleProvider), Providers.asDaggerProvider(taskUseCasesProvider), Providers.asDaggerProvider(mixerProvider));
  }

  public static DAWViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TaskUseCases> taskUseCasesProvider, Provider<MusicLabMixer> mixerProvider) {
    return new DAWViewModel_Factory(savedStateHandleProvider, taskUseCasesProvider, mixerProvider);
  }

  public static DAWViewModel newInstance(SavedStateHandle savedStateHandle, TaskUseCases taskUseCases,
      MusicLabMixer mixer) {
    // Gives a direct path for callers that already hold the three dependencies.
    return new DAWViewModel(savedStateHandle, taskUseCases, mixer);
  }
}
