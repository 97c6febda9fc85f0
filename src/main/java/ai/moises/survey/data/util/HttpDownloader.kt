/*
 * Downloads a URL into a file on disk. The request runs on the IO dispatcher through the Firebase
 * Performance OkHttp wrapper. Network failures and any status other than 200 are rethrown as plain
 * Exceptions. The body is then streamed to the target path.
 */
package ai.moises.survey.data.util

import ai.moises.survey.domain.util.Downloader
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HttpDownloader @Inject constructor() : Downloader {

  /**
   * Built once per instance, so its pool of up to 3 idle connections, kept for 5 minutes, is
   * reused across downloads.
   */
  private val httpClient =
    OkHttpClient.Builder()
      .connectTimeout(30, TimeUnit.SECONDS)
      .readTimeout(30, TimeUnit.SECONDS)
      .connectionPool(ConnectionPool(3, 5, TimeUnit.MINUTES))
      .build()

  override suspend fun downloadFile(url: String, path: Path) {
    val request = Request.Builder().url(url).build()
    val response: Response =
      try {
        withContext(Dispatchers.IO) {
          val call = httpClient.newCall(request)
          FirebasePerfOkHttpClient.execute(call)
        }
      } catch (e: IOException) {
        throw Exception("Network error downloading assets", e)
      }

    val body = response.body!!
    // Only exactly 200 passes; a 204 or 206, for example, throws with the body text in the
    // message.
    if (response.code != 200) {
      throw Exception("Assets API responded with code:${response.code}. Message:${body.string()}")
    }

    withContext(Dispatchers.IO) {
      // Files.copy does not create missing directories, so the parent chain is made first.
      Files.createDirectories(path.parent)
      body.byteStream().use {
        // The bytes go to a temporary file beside it, which replaces the old file only once the
        // copy is complete, so a download that fails midway keeps the old file.
        val temporary = path.resolveSibling("${path.fileName}.part")
        Files.copy(it, temporary, StandardCopyOption.REPLACE_EXISTING)
        Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING)
      }
    }
  }
}
