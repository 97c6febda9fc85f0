/*
 * Gives a Firebase messaging service Hilt field injection. componentManager builds a
 * ServiceComponentManager once, and onCreate injects AppMessagingService through its component
 * before the base class starts.
 */
package ai.moises.survey.ui.util.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The Hilt base that AppMessagingService extends: on creation it is injected from the service
 * component.
 */
public abstract class Hilt_AppMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {

  private ServiceComponentManager componentManager;

  @Override
  public final ServiceComponentManager componentManager() {
    // Built on first call and then reused, so every later call returns the same manager.
    if (componentManager == null) {
      componentManager = new ServiceComponentManager(this);
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    ((AppMessagingService_GeneratedInjector) generatedComponent()).injectAppMessagingService((AppMessagingService) this);
    // Injection comes before super.onCreate, so injected fields are set before
    // FirebaseMessagingService's own start-up.
    super.onCreate();
  }
}
