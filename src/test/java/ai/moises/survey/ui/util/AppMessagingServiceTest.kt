/*
 * Drives the push messaging service under Robolectric. A new token is posted for the signed-in
 * user, and an update refused while signed out is an error that succeeds once the user signs in
 * again.
 */
package ai.moises.survey.ui.util

import ai.moises.survey.GraphTest
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.ui.util.messaging.AppMessagingService
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AppMessagingServiceTest : GraphTest() {
    @Test
    fun aNewPushTokenReachesTheServer() {
        Robolectric.setupService(AppMessagingService::class.java).onNewToken("push-token-1")
        assertEquals("push-token-1", graph.server.deviceToken("ada@example.com"))
    }

    @Test
    fun aPushTokenTheServerRefusedIsAnErrorAndIsSentAgain() = runBlocking {
        val repository = Robolectric.setupService(AppMessagingService::class.java).userRepository
        // Signing out first makes the update fail, so the second call starts after an error.
        Firebase.auth.signOut()
        assertTrue(repository.updateUserData() is NetworkResult.Error)
        graph.signIn()
        assertTrue(repository.updateUserData() is NetworkResult.Success)
        // The second update sends the device's own token.
        assertEquals("push-token-robolectric-device", graph.server.deviceToken("ada@example.com"))
    }
}
