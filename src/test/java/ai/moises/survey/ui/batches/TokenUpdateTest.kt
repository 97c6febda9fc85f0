package ai.moises.survey.ui.batches

import ai.moises.survey.ui.UiTest
import org.junit.Assert.assertEquals
import org.junit.Test

class TokenUpdateTest : UiTest() {
    @Test
    fun loadingBatchesSendsTheDevicesPushTokenOnceWhileItStaysTheSame() {
        // Batches checks the token on every load: before Skills and again after them.
        signInWithSkills("I do not accept")
        waitFor("Which mix is better")
        assertEquals("push-token-robolectric-device", server.deviceToken("user@example.com"))
        assertEquals(1, server.calls.count { it.endsWith("POST /users/login") })
    }
}
