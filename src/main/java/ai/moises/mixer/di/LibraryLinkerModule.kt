package ai.moises.mixer.di

import ai.moises.mixer.librarylinker.LibraryLinker
import ai.moises.mixer.librarylinker.LibraryLinkerImp
import dagger.Binds
import dagger.Module

/**
 * Any request for LibraryLinker is satisfied with an injected LibraryLinkerImp.
 */
@Module
interface LibraryLinkerModule {
  @Binds
  fun bindLibraryLinker( libraryLinker: LibraryLinkerImp ): LibraryLinker
}
