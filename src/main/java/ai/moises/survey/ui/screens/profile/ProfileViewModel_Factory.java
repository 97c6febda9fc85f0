/*
 * Builds ProfileViewModel instances from one stored ProfileUseCases provider, resolving it on each
 * get and passing it to newInstance. Both create overloads produce the same kind of factory; the
 * javax.inject one first wraps its provider through Providers.asDaggerProvider.
 */
package ai.moises.survey.ui.screens.profile;

import ai.moises.survey.domain.usecase.profile.ProfileUseCases;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ProfileUseCases> profileUseCasesProvider;

  public ProfileViewModel_Factory(Provider<ProfileUseCases> profileUseCasesProvider) {
    this.profileUseCasesProvider = profileUseCasesProvider;
  }

  @Override
  public ProfileViewModel get() {
    // A new view model is built on every call. Whether the use cases object is shared between view
    // models depends on the provider's own scope.
    return newInstance(profileUseCasesProvider.get());
  }

  public static ProfileViewModel_Factory create(
      javax.inject.Provider<ProfileUseCases> profileUseCasesProvider) {
    return new ProfileViewModel_Factory(Providers.asDaggerProvider(profileUseCasesProvider));
  }

  public static ProfileViewModel_Factory create(
      Provider<ProfileUseCases> profileUseCasesProvider) {
    return new ProfileViewModel_Factory(profileUseCasesProvider);
  }

  public static ProfileViewModel newInstance(ProfileUseCases profileUseCases) {
    return new ProfileViewModel(profileUseCases);
  }
}
