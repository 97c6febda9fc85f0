/*
 * Builds BlockDeleteMarkingsDialogUseCase instances from a stored UserRepository provider: callers
 * get the factory from either create overload, and each get() pulls a repository and hands it to
 * newInstance.
 */
package ai.moises.survey.domain.usecase.task.beatdownbeat;

import ai.moises.survey.domain.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BlockDeleteMarkingsDialogUseCase_Factory implements Factory<BlockDeleteMarkingsDialogUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  public BlockDeleteMarkingsDialogUseCase_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public BlockDeleteMarkingsDialogUseCase get() {
    // Queries the provider on every call and constructs a new use case each time, so repeated
    // calls never return the same object.
    return newInstance(userRepositoryProvider.get());
  }

  public static BlockDeleteMarkingsDialogUseCase_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    // Wraps the javax.inject provider in Dagger's Provider type, which the constructor requires.
    return new BlockDeleteMarkingsDialogUseCase_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static BlockDeleteMarkingsDialogUseCase_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new BlockDeleteMarkingsDialogUseCase_Factory(userRepositoryProvider);
  }

  public static BlockDeleteMarkingsDialogUseCase newInstance(UserRepository userRepository) {
    return new BlockDeleteMarkingsDialogUseCase(userRepository);
  }
}
