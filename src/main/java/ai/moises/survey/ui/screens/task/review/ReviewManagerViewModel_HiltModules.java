/*
 * Registers ReviewManagerViewModel in Hilt's view model maps. BindsModule maps the class key to
 * the view model binding, and KeyModule places the same class key in the key set, paired with a
 * true value.
 */
package ai.moises.survey.ui.screens.task.review;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class ReviewManagerViewModel_HiltModules {
  private ReviewManagerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReviewManagerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReviewManagerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReviewManagerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
