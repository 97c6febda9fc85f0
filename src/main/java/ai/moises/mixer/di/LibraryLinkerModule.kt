/*
 * Hilt module that resolves every LibraryLinker injection in the singleton component to
 * LibraryLinkerImp.
 */
package ai.moises.mixer.di

import ai.moises.mixer.librarylinker.LibraryLinker
import ai.moises.mixer.librarylinker.LibraryLinkerImp
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface LibraryLinkerModule {
  /**
   * Binds needs no body, because Hilt builds LibraryLinkerImp through its Inject constructor.
   */
  @Binds
  fun bindLibraryLinker( libraryLinker: LibraryLinkerImp ): LibraryLinker
}
