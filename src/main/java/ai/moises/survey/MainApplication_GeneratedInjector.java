/*
 * Lets a component inject MainApplication; the root SingletonC component implements it.
 */
package ai.moises.survey;

public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}
