/*
 * Declares the hook through which a component injects fields into an AppMessagingService.
 */
package ai.moises.survey.ui.util.messaging;

public interface AppMessagingService_GeneratedInjector {
  void injectAppMessagingService(AppMessagingService appMessagingService);
}
