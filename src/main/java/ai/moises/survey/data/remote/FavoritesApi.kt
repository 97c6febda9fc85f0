/*
 * Retrofit calls that mark or unmark a batch as a favorite on the server.
 */
package ai.moises.survey.data.remote

import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FavoritesApi {

    /**
     * review is sent as is_audit and defaults to false, so a call marks a regular batch unless the
     * caller passes true.
     */
    @POST("/favorites/{experiment_id}")
    suspend fun addFavorite(
        @Path("experiment_id") batchId: String,
        @Query("is_audit") review: Boolean = false,
    )

    @DELETE("/favorites/{experiment_id}")
    suspend fun removeFavorite(
        @Path("experiment_id") batchId: String,
        @Query("is_audit") review: Boolean = false,
    )

}
