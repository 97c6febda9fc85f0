/*
 * Builds NativeMixerWatcherImp objects, which need no dependencies, so one shared factory from
 * InstanceHolder serves every caller, while get() still constructs a new watcher each time.
 */
package ai.moises.mixer;

import dagger.internal.Factory;

public final class NativeMixerWatcherImp_Factory implements Factory<NativeMixerWatcherImp> {
  @Override
  public NativeMixerWatcherImp get() {
    return newInstance();
  }

  public static NativeMixerWatcherImp_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NativeMixerWatcherImp newInstance() {
    return new NativeMixerWatcherImp();
  }

  private static final class InstanceHolder {
    private static final NativeMixerWatcherImp_Factory INSTANCE = new NativeMixerWatcherImp_Factory();
  }
}
