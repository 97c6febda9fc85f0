/*
 * Builds BeatDownBeatViewModel instances for Dagger. The factory keeps one provider per
 * constructor dependency and resolves none of them until get() is called. Each get() asks all five
 * providers for a value and passes them to newInstance, which calls the constructor, so every call
 * returns a new view model. The two create overloads build the factory, and one first adapts
 * javax.inject providers to Dagger's Provider type.
 */
package ai.moises.survey.ui.screens.task.beatdownbeat;

import ai.moises.survey.domain.usecase.task.TaskUseCases;
import ai.moises.survey.domain.usecase.task.beatdownbeat.BlockDeleteMarkingsDialogUseCase;
import ai.moises.survey.domain.usecase.task.beatdownbeat.ShouldShowDeleteMarkingsDialogUseCase;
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
public final class BeatDownBeatViewModel_Factory implements Factory<BeatDownBeatViewModel> {
  // The provider, not the value, is stored, so the saved state handle is fetched again for each
  // view model rather than once for the factory.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TaskUseCases> taskUseCasesProvider;

  private final Provider<MusicLabMixer> mixerProvider;

  private final Provider<ShouldShowDeleteMarkingsDialogUseCase> shouldShowDeleteMarkingsDialogProvider;

  private final Provider<BlockDeleteMarkingsDialogUseCase> blockDeleteMarkingsDialogProvider;

  // Only assigns the fields, so building the factory creates no dependency and cannot fail because
  // a dependency is unavailable.
  public BeatDownBeatViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TaskUseCases> taskUseCasesProvider, Provider<MusicLabMixer> mixerProvider,
      Provider<ShouldShowDeleteMarkingsDialogUseCase> shouldShowDeleteMarkingsDialogProvider,
      Provider<BlockDeleteMarkingsDialogUseCase> blockDeleteMarkingsDialogProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.taskUseCasesProvider = taskUseCasesProvider;
    this.mixerProvider = mixerProvider;
    this.shouldShowDeleteMarkingsDialogProvider = shouldShowDeleteMarkingsDialogProvider;
    this.blockDeleteMarkingsDialogProvider = blockDeleteMarkingsDialogProvider;
  }

  @Override
  public BeatDownBeatViewModel get() {
    // Providers are queried left to right, so if one throws, the later ones are never asked and no
    // view model is built. Whether two calls share a dependency depends on that provider's scope.
    return newInstance(savedStateHandleProvider.get(), taskUseCasesProvider.get(), mixerProvider.get(), shouldShowDeleteMarkingsDialogProvider.get(), blockDeleteMarkingsDialogProvider.get());
  }

  // Callers holding javax.inject providers come in here. Each provider is wrapped with
  // Providers.asDaggerProvider so the fields can keep the Dagger Provider type.
  public static BeatDownBeatViewModel_Factory create(javax.inject.Provider<SavedStateHandle> savedStateHandleProvider,
      javax.inject.Provider<TaskUseCases> taskUseCasesProvider,
      javax.inject.Provider<MusicLabMixer> mixerProvider,
      javax.inject.Provider<ShouldShowDeleteMarkingsDialogUseCase> shouldShowDeleteMarkingsDialogProvider,
      javax.inject.Provider<BlockDeleteMarkingsDialogUseCase> blockDeleteMarkingsDialogProvider) {
    return new BeatDownBeatViewModel_Factory(Providers.asDaggerProvider(savedStateHandleProvider), Providers.asDaggerProvider(taskUseCasesProvider), Providers.asDaggerProvider(mixerProvider), Providers.asDaggerProvider(shouldShowDeleteMarkingsDialogProvider), Providers.asDaggerProvider(blockDeleteMarkingsDialogProvider));
  }

  // Dagger providers are stored as given, with no wrapping.
  public static BeatDownBeatViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TaskUseCases> taskUseCasesProvider, Provider<MusicLabMixer> mixerProvider,
      Provider<ShouldShowDeleteMarkingsDialogUseCase> shouldShowDeleteMarkingsDialogProvider,
      Provider<BlockDeleteMarkingsDialogUseCase> blockDeleteMarkingsDialogProvider) {
    return new BeatDownBeatViewModel_Factory(savedStateHandleProvider, taskUseCasesProvider, mixerProvider, shouldShowDeleteMarkingsDialogProvider, blockDeleteMarkingsDialogProvider);
  }

  // Lets code that already holds all five dependencies build a view model without a factory or
  // providers. It adds no checks before calling the constructor.
  public static BeatDownBeatViewModel newInstance(SavedStateHandle savedStateHandle,
      TaskUseCases taskUseCases, MusicLabMixer mixer,
      ShouldShowDeleteMarkingsDialogUseCase shouldShowDeleteMarkingsDialog,
      BlockDeleteMarkingsDialogUseCase blockDeleteMarkingsDialog) {
    return new BeatDownBeatViewModel(savedStateHandle, taskUseCases, mixer, shouldShowDeleteMarkingsDialog, blockDeleteMarkingsDialog);
  }
}
