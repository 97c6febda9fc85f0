/*
 * Registers BatchesViewModel with Hilt's view model maps through two nested Dagger modules keyed
 * by the same BatchesViewModel class.
 */
package ai.moises.survey.ui.screens.batches;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class BatchesViewModel_HiltModules {
  private BatchesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected BatchesViewModel into the map under its class key, typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BatchesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BatchesViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BatchesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
