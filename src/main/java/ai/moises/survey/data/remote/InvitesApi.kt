/*
 * Retrofit calls to list invites and to accept or reject one invite by its code.
 */
package ai.moises.survey.data.remote

import ai.moises.survey.data.remote.model.invite.Invite
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface InvitesApi {

    /**
     * Wrapped in Response, so an error status reaches the caller as a status code and a possibly
     * null body instead of an exception.
     */
    @GET("/invites/list")
    suspend fun getInvites(): Response<List<Invite>>

    /**
     * Returns Unit, so success shows only as the call not throwing.
     */
    @POST("/invites/{invite_code}/accept")
    suspend fun acceptInvite(
        @Path("invite_code") inviteCode: String,
    )

    @POST("/invites/{invite_code}/reject")
    suspend fun rejectInvite(
        @Path("invite_code") inviteCode: String,
    )

}
