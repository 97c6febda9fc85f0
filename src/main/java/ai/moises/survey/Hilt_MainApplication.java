/*
 * Abstract base for the application that owns its dependency-injection component and injects the
 * application in onCreate. A subclass's own onCreate code runs after super.onCreate(), so it
 * already sees injected fields.
 */
package ai.moises.survey;

import android.app.Application;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The Hilt root that MainApplication extends: it builds the singleton component from the
 * application context and injects the application.
 */
public abstract class Hilt_MainApplication extends Application implements GeneratedComponentManagerHolder {

  /**
   * The supplier builds the singleton component with the application as its context module. The
   * manager creates the component on first request and keeps that one instance.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerMainApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MainApplication.this))
          .build());

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Injection runs before Application.onCreate, so fields are set before any later startup code
   * reads them.
   */
  @Override
  public void onCreate() {
    ((MainApplication_GeneratedInjector) generatedComponent()).injectMainApplication((MainApplication) this);
    super.onCreate();
  }
}
