/*
 * Registers SkillsViewModel in Hilt's view-model maps through two Dagger modules that use the same
 * lazy class key. KeyModule adds the class to the key set with a true marker, and BindsModule maps
 * that key to the view model, bound as a ViewModel.
 */
package ai.moises.survey.ui.screens.profile.skills;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class SkillsViewModel_HiltModules {
  private SkillsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SkillsViewModel.class)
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
    @LazyClassKey(SkillsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SkillsViewModel vm);
  }
}
