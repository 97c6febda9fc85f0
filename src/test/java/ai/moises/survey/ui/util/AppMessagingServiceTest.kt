package ai.moises.survey.ui.util

import ai.moises.survey.GraphTest
import ai.moises.survey.ui.util.messaging.AppMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class AppMessagingServiceTest : GraphTest() {
    @Test
    fun aNewPushTokenReachesTheServer() {
        Robolectric.setupService(AppMessagingService::class.java).onNewToken("push-token-1")
        assertEquals("push-token-1", graph.server.deviceToken("ada@example.com"))
    }
}
