/*
 * Registers SectionsViewModel with Hilt through two Dagger modules. KeyModule adds its class key
 * to the key set, and BindsModule maps that same key to the view model's binding, typed as
 * ViewModel.
 */
package ai.moises.survey.ui.screens.task.sections;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class SectionsViewModel_HiltModules {
  private SectionsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SectionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value is only a placeholder; the key is what registers the view model.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SectionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SectionsViewModel vm);
  }
}
