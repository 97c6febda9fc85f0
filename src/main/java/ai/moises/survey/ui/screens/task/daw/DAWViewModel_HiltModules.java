/*
 * Registers DAWViewModel with Hilt's view model map. KeyModule adds the lazy class key to the key
 * set, and BindsModule binds DAWViewModel under that same key as a ViewModel.
 */
package ai.moises.survey.ui.screens.task.daw;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

/**
 * The Dagger Module that provides the class key into a map.
 */
public final class DAWViewModel_HiltModules {
  private DAWViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DAWViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters, so the value is a fixed marker.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DAWViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DAWViewModel vm);
  }
}
