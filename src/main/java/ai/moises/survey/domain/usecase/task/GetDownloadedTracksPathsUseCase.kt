/*
 * Builds the local file paths where a task's tracks are expected in the app download directory,
 * one path per source URL, named by track id plus the URL's file extension.
 */
package ai.moises.survey.domain.usecase.task

import ai.moises.survey.data.remote.model.task.UrlObject
import ai.moises.survey.domain.model.Task
import ai.moises.survey.util.appDownloadDirectory
import android.content.Context
import android.webkit.MimeTypeMap
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class GetDownloadedTracksPathsUseCase @Inject constructor(
    @ApplicationContext private val context: Context
) {
    operator fun invoke(task: Task): List<String> {
        // Stems win when the list is present and non-empty; otherwise the reference URL comes
        // first, followed by the task's URL list.
        val originalUrls = task.taskQueryInfo.stemList?.takeIf{ it.isNotEmpty() }?.map {
            UrlObject(id = it.id, url = it.url)
        }.orEmpty().ifEmpty {
            listOf(UrlObject(id = task.id, url = task.urlReference)) + (task.urlList)
        }

        return originalUrls.map {
            // For example, id a1 with a URL ending in track.mp3 gives the download directory
            // followed by a1.mp3.
            val extension = MimeTypeMap.getFileExtensionFromUrl(it.url)
            context.appDownloadDirectory + it.id + "." + extension
        }
    }
}
