/*
 * Builds SectionsViewModel instances for Dagger. It takes a SavedStateHandle, the task use cases
 * and a MusicLabMixer from three providers and passes them, in that order, to the view-model
 * constructor. Whether any of those objects is shared depends on what its provider returns,
 * because this factory holds no instances of its own.
 */
package ai.moises.survey.ui.screens.task.sections;

import ai.moises.survey.domain.usecase.task.TaskUseCases;
import ai.moises.survey.ui.util.MusicLabMixer;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SectionsViewModel_Factory implements Factory<SectionsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TaskUseCases> taskUseCasesProvider;

  private final Provider<MusicLabMixer> mixerProvider;

  public SectionsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TaskUseCases> taskUseCasesProvider, Provider<MusicLabMixer> mixerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.taskUseCasesProvider = taskUseCasesProvider;
    this.mixerProvider = mixerProvider;
  }

  @Override
  public SectionsViewModel get() {
    // The three providers are read left to right on every call and nothing is cached, so each get
    // builds a new view model.
    return newInstance(savedStateHandleProvider.get(), taskUseCasesProvider.get(), mixerProvider.get());
  }

  public static SectionsViewModel_Factory create(
      javax.inject.Provider<SavedStateHandle> savedStateHandleProvider,
      javax.inject.Provider<TaskUseCases> taskUseCasesProvider,
      javax.inject.Provider<MusicLabMixer> mixerProvider) {
    // Adapts each javax.inject provider to Dagger's Provider type before it is stored. The
    // overload below takes Dagger providers directly.
    return new SectionsViewModel_Factory(Providers.asDaggerProvider(savedStateHandleProvider), Providers.asDaggerProvider(taskUseCasesProvider), Providers.asDaggerProvider(mixerProvider));
  }

  public static SectionsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<TaskUseCases> taskUseCasesProvider,
      Provider<MusicLabMixer> mixerProvider) {
    return new SectionsViewModel_Factory(savedStateHandleProvider, taskUseCasesProvider, mixerProvider);
  }

  public static SectionsViewModel newInstance(SavedStateHandle savedStateHandle,
      TaskUseCases taskUseCases, MusicLabMixer mixer) {
    return new SectionsViewModel(savedStateHandle, taskUseCases, mixer);
  }
}
