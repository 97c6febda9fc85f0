/*
 * Constructs MusicLabMixer objects for Dagger from a NativeMixer and a NativeMixerWatcher. On
 * every get call the factory fetches both from their providers, in that order, and passes them to
 * the constructor. It keeps no instance, so each call yields a new MusicLabMixer around whatever
 * the providers return.
 */
package ai.moises.survey.ui.util;

import ai.moises.mixer.NativeMixer;
import ai.moises.mixer.NativeMixerWatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MusicLabMixer_Factory implements Factory<MusicLabMixer> {
  private final Provider<NativeMixer> nativeMixerProvider;

  private final Provider<NativeMixerWatcher> nativeMixerWatcherProvider;

  public MusicLabMixer_Factory(Provider<NativeMixer> nativeMixerProvider,
      Provider<NativeMixerWatcher> nativeMixerWatcherProvider) {
    this.nativeMixerProvider = nativeMixerProvider;
    this.nativeMixerWatcherProvider = nativeMixerWatcherProvider;
  }

  @Override
  public MusicLabMixer get() {
    return newInstance(nativeMixerProvider.get(), nativeMixerWatcherProvider.get());
  }

  public static MusicLabMixer_Factory create(
      javax.inject.Provider<NativeMixer> nativeMixerProvider,
      javax.inject.Provider<NativeMixerWatcher> nativeMixerWatcherProvider) {
    // Converts both javax.inject providers to Dagger providers. The overload below accepts Dagger
    // providers as they are.
    return new MusicLabMixer_Factory(Providers.asDaggerProvider(nativeMixerProvider), Providers.asDaggerProvider(nativeMixerWatcherProvider));
  }

  public static MusicLabMixer_Factory create(Provider<NativeMixer> nativeMixerProvider,
      Provider<NativeMixerWatcher> nativeMixerWatcherProvider) {
    return new MusicLabMixer_Factory(nativeMixerProvider, nativeMixerWatcherProvider);
  }

  /**
   * Performs the construction without any provider lookup, for callers that already hold both
   * dependencies.
   */
  public static MusicLabMixer newInstance(NativeMixer nativeMixer,
      NativeMixerWatcher nativeMixerWatcher) {
    return new MusicLabMixer(nativeMixer, nativeMixerWatcher);
  }
}
