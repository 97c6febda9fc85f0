/*
 * Registers LyricsAlignmentViewModel in Hilt's view model maps. BindsModule maps the class key to
 * the view model binding, and KeyModule places the same class key in the key set, paired with a
 * true value.
 */
package ai.moises.survey.ui.screens.task.lyricsalignment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class LyricsAlignmentViewModel_HiltModules {
  private LyricsAlignmentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LyricsAlignmentViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LyricsAlignmentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LyricsAlignmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
