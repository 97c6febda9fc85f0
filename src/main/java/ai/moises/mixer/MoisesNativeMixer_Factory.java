/*
 * Builds MoisesNativeMixer objects for dependency injection. get() pulls a LibraryLinker from the
 * held provider at call time and passes it to newInstance, which runs the constructor, so each
 * get() yields a new mixer. create() only wraps the provider.
 */
package ai.moises.mixer;

import ai.moises.mixer.librarylinker.LibraryLinker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoisesNativeMixer_Factory implements Factory<MoisesNativeMixer> {
  private final Provider<LibraryLinker> libraryLinkerProvider;

  public MoisesNativeMixer_Factory(Provider<LibraryLinker> libraryLinkerProvider) {
    this.libraryLinkerProvider = libraryLinkerProvider;
  }

  @Override
  public MoisesNativeMixer get() {
    return newInstance(libraryLinkerProvider.get());
  }

  public static MoisesNativeMixer_Factory create(Provider<LibraryLinker> libraryLinkerProvider) {
    return new MoisesNativeMixer_Factory(libraryLinkerProvider);
  }

  public static MoisesNativeMixer newInstance(LibraryLinker libraryLinker) {
    return new MoisesNativeMixer(libraryLinker);
  }
}
