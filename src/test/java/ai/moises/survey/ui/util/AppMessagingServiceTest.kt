package ai.moises.survey.ui.util

import ai.moises.survey.TestGraph
import ai.moises.survey.ui.util.messaging.AppMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppMessagingServiceTest {
    private lateinit var graph: TestGraph

    @Before
    fun setUp() {
        graph = TestGraph()
        graph.signIn()
    }

    @After
    fun tearDown() = graph.close()

    @Test
    fun aNewPushTokenReachesTheServer() {
        Robolectric.setupService(AppMessagingService::class.java).onNewToken("push-token-1")
        assertEquals("push-token-1", graph.server.deviceToken("ada@example.com"))
    }
}
