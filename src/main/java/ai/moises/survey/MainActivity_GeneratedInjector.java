/*
 * Lets a component inject MainActivity; ActivityC in MainApplication_HiltComponents implements it.
 */
package ai.moises.survey;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
