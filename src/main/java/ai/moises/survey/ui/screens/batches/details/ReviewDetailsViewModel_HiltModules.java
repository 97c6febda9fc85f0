/*
 * Registers ReviewDetailsViewModel in Hilt's view model maps under a lazy class key. BindsModule
 * maps that key to the view model binding, and KeyModule adds the same key to the key set.
 */
package ai.moises.survey.ui.screens.batches.details;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class ReviewDetailsViewModel_HiltModules {
  private ReviewDetailsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReviewDetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReviewDetailsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReviewDetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters in the key set, so the value is a constant.
      return true;
    }
  }
}
