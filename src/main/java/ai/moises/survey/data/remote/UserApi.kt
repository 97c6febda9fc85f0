/*
 * Retrofit endpoints about the user account: login with a device token, account deletion, reading
 * and writing skills, organizations and play-time tracking. It also gives hours this month, stats
 * over a time range and a check for skipping the headphones step.
 */
package ai.moises.survey.data.remote

import ai.moises.survey.data.remote.model.user.GetHoursThisMonthResponse
import ai.moises.survey.data.remote.model.user.GetUserStatsResponse
import ai.moises.survey.data.remote.model.user.Organization
import ai.moises.survey.data.remote.model.user.RemoteSkillsObject
import ai.moises.survey.data.remote.model.user.SkipHeadphonesCheckResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {

    /**
     * The device token goes in the query string, not in a body.
     */
    @POST("/users/login")
    suspend fun login(
        @Query("device_token") deviceToken: String,
    )

    @DELETE("/users/delete-user")
    suspend fun deleteAccount()

    /**
     * Returned as Response, so the caller reads the status and handles a null body itself.
     */
    @GET("/users/skills")
    suspend fun getSkills(): Response<RemoteSkillsObject>

    /**
     * setSkills and updateSkills send the same body to the same path and differ only in the HTTP
     * method, POST here and PUT below.
     */
    @POST("/users/skills")
    suspend fun setSkills(
        @Body remoteSkillsObject: RemoteSkillsObject,
    )

    @PUT("/users/skills")
    suspend fun updateSkills(
        @Body remoteSkillsObject: RemoteSkillsObject,
    )

    @GET("/users/orgs")
    suspend fun getUserOrgs(): List<Organization>

    /**
     * playTime is an Int of milliseconds, so one call can carry at most 2,147,483,647 ms, about
     * 24.8 days.
     */
    @POST("/users/play-time-and-screen-time/{experiment_id}")
    suspend fun trackTime(
        @Path("experiment_id") batchId: String,
        @Query("play_time_ms") playTime: Int,
    )

    @GET("/users/hours-this-month")
    suspend fun getHoursThisMonth(): GetHoursThisMonthResponse

    /**
     * Both bounds are nullable Longs, and a null bound is dropped from the query.
     */
    @GET("/users/details-timestamp")
    suspend fun getUserStatsTimestamp(
        @Query("start_timestamp") startDate: Long?,
        @Query("end_timestamp") endDate: Long?,
    ): GetUserStatsResponse

    /**
     * Unlike getUserStatsTimestamp, the bounds here are Ints and an email fills the path, so the
     * same stats type is fetched for a given email.
     */
    @GET("/users/details-timestamp-debug/{userEmail}")
    suspend fun getUserStatsTimestampDebug(
        @Path("userEmail") userEmail: String,
        @Query("start_timestamp") startDate: Int?,
        @Query("end_timestamp") endDate: Int?,
    ): GetUserStatsResponse

    @GET("/users/skip-headphones-check")
    suspend fun skipHeadphonesCheck(): SkipHeadphonesCheckResponse

}
