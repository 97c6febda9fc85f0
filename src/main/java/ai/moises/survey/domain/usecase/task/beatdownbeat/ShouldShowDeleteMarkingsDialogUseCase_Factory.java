/*
 * Supplies ShouldShowDeleteMarkingsDialogUseCase objects to Dagger: the factory keeps one
 * UserRepository provider, and get() resolves it and passes the result through newInstance to the
 * use case's constructor.
 */
package ai.moises.survey.domain.usecase.task.beatdownbeat;

import ai.moises.survey.domain.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ShouldShowDeleteMarkingsDialogUseCase_Factory implements Factory<ShouldShowDeleteMarkingsDialogUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ShouldShowDeleteMarkingsDialogUseCase_Factory(
      Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ShouldShowDeleteMarkingsDialogUseCase get() {
    // Each call resolves the provider again and builds a fresh use case; nothing is cached in this
    // factory.
    return newInstance(userRepositoryProvider.get());
  }

  public static ShouldShowDeleteMarkingsDialogUseCase_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    // This overload accepts the javax.inject form and adapts it with Providers.asDaggerProvider;
    // the overload below takes Dagger's own Provider and stores it directly.
    return new ShouldShowDeleteMarkingsDialogUseCase_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static ShouldShowDeleteMarkingsDialogUseCase_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ShouldShowDeleteMarkingsDialogUseCase_Factory(userRepositoryProvider);
  }

  public static ShouldShowDeleteMarkingsDialogUseCase newInstance(UserRepository userRepository) {
    return new ShouldShowDeleteMarkingsDialogUseCase(userRepository);
  }
}
