/*
 * Fills the userRepository field of an AppMessagingService that already exists, taking the value
 * from a UserRepository provider at injection time. The service itself is not constructed here.
 */
package ai.moises.survey.ui.util.messaging;

import ai.moises.survey.domain.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppMessagingService_MembersInjector implements MembersInjector<AppMessagingService> {
  private final Provider<UserRepository> userRepositoryProvider;

  public AppMessagingService_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<AppMessagingService> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new AppMessagingService_MembersInjector(userRepositoryProvider);
  }

  public static MembersInjector<AppMessagingService> create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    return new AppMessagingService_MembersInjector(Providers.asDaggerProvider(userRepositoryProvider));
  }

  @Override
  public void injectMembers(AppMessagingService instance) {
    // The provider is queried on each injection, so every service passed through this injector
    // receives whatever the provider returns at that moment.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(AppMessagingService instance,
      UserRepository userRepository) {
    // Assigns the field directly, so userRepository must stay non-private and visible from this
    // package.
    instance.userRepository = userRepository;
  }
}
