/*
 * Registers BeatDownBeatViewModel with Hilt's view model map. KeyModule puts the class key into
 * the key set, and BindsModule maps that same lazy class key to the view model as a ViewModel.
 * Both entries use the same key.
 */
package ai.moises.survey.ui.screens.task.beatdownbeat;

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
public final class BeatDownBeatViewModel_HiltModules {
  private BeatDownBeatViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BeatDownBeatViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is only a marker, since the presence of the key is what matters.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BeatDownBeatViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BeatDownBeatViewModel vm);
  }
}
