/*
 * Builds SkillsViewModel instances for Dagger. The factory holds one provider per use case, and
 * each get() call pulls a value from both providers and passes them to newInstance, which calls
 * the constructor. The two create overloads differ only in what they accept: javax.inject
 * providers are wrapped with Providers.asDaggerProvider, while Dagger's own providers are stored
 * as they are.
 */
package ai.moises.survey.ui.screens.profile.skills;

import ai.moises.survey.domain.usecase.profile.skills.GetAllSkillsUseCase;
import ai.moises.survey.domain.usecase.profile.skills.SetUserSkillsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SkillsViewModel_Factory implements Factory<SkillsViewModel> {
  private final Provider<GetAllSkillsUseCase> getAllSkillsProvider;

  private final Provider<SetUserSkillsUseCase> setUserSkillsProvider;

  public SkillsViewModel_Factory(Provider<GetAllSkillsUseCase> getAllSkillsProvider,
      Provider<SetUserSkillsUseCase> setUserSkillsProvider) {
    this.getAllSkillsProvider = getAllSkillsProvider;
    this.setUserSkillsProvider = setUserSkillsProvider;
  }

  @Override
  public SkillsViewModel get() {
    // Both providers are queried on every call. Whether the use cases are shared or created fresh
    // each time depends on their own bindings, not on this factory.
    return newInstance(getAllSkillsProvider.get(), setUserSkillsProvider.get());
  }

  public static SkillsViewModel_Factory create(
      javax.inject.Provider<GetAllSkillsUseCase> getAllSkillsProvider,
      javax.inject.Provider<SetUserSkillsUseCase> setUserSkillsProvider) {
    return new SkillsViewModel_Factory(Providers.asDaggerProvider(getAllSkillsProvider), Providers.asDaggerProvider(setUserSkillsProvider));
  }

  public static SkillsViewModel_Factory create(Provider<GetAllSkillsUseCase> getAllSkillsProvider,
      Provider<SetUserSkillsUseCase> setUserSkillsProvider) {
    return new SkillsViewModel_Factory(getAllSkillsProvider, setUserSkillsProvider);
  }

  public static SkillsViewModel newInstance(GetAllSkillsUseCase getAllSkills,
      SetUserSkillsUseCase setUserSkills) {
    return new SkillsViewModel(getAllSkills, setUserSkills);
  }
}
