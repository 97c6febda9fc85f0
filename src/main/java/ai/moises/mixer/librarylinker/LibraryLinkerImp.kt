/*
 * Loads native libraries through ReLinker, using the application context that Hilt injects.
 */
package ai.moises.mixer.librarylinker

import android.content.Context
import com.getkeepsafe.relinker.ReLinker
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.ref.WeakReference
import javax.inject.Inject

class LibraryLinkerImp @Inject constructor(
  @ApplicationContext context: Context
) : LibraryLinker {

  /**
   * Only a weak reference is kept, so the context may be gone when load runs.
   */
  private val contextWeakReference = WeakReference( context )

  private fun getContext() = contextWeakReference.get()

  override fun load(libraryName: String) {
    // If the context was cleared, load silently does nothing.
    getContext()?.let { context ->
      ReLinker
        .force()
        .recursively()
        .loadLibrary( context, libraryName )
    }
  }
}
