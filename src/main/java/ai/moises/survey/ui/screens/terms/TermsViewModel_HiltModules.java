/*
 * Registers TermsViewModel with Hilt through two Dagger modules. KeyModule puts its class key into
 * the key set, and BindsModule maps the same key to the TermsViewModel binding, typed as
 * ViewModel.
 */
package ai.moises.survey.ui.screens.terms;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class TermsViewModel_HiltModules {
  private TermsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TermsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value is a placeholder; the key is what registers the view model.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TermsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TermsViewModel vm);
  }
}
