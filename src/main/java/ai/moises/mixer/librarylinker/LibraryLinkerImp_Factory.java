/*
 * Builds LibraryLinkerImp objects for dependency injection. get() asks the held Context provider
 * for a context at call time and hands it to newInstance, which runs the constructor, so every
 * get() returns a new linker.
 */
package ai.moises.mixer.librarylinker;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LibraryLinkerImp_Factory implements Factory<LibraryLinkerImp> {
  private final Provider<Context> contextProvider;

  public LibraryLinkerImp_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LibraryLinkerImp get() {
    return newInstance(contextProvider.get());
  }

  public static LibraryLinkerImp_Factory create(Provider<Context> contextProvider) {
    return new LibraryLinkerImp_Factory(contextProvider);
  }

  public static LibraryLinkerImp newInstance(Context context) {
    return new LibraryLinkerImp(context);
  }
}
