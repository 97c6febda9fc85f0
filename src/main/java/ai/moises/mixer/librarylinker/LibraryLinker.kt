/*
 * Contract for loading a native library by its name.
 */
package ai.moises.mixer.librarylinker

interface LibraryLinker {
  fun load( libraryName: String )
}
