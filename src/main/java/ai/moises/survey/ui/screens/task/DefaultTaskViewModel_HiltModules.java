/*
 * Registers DefaultTaskViewModel in Hilt's view-model maps through two Dagger modules under one
 * lazy class key. KeyModule adds the class to the key set with a true marker, and BindsModule maps
 * the same key to the view model, bound as a ViewModel.
 */
package ai.moises.survey.ui.screens.task;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class DefaultTaskViewModel_HiltModules {
  private DefaultTaskViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DefaultTaskViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DefaultTaskViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DefaultTaskViewModel vm);
  }
}
