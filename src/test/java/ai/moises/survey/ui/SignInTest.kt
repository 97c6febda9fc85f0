package ai.moises.survey.ui

import ai.moises.survey.MainActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stub.api.ApiServer
import stub.device.LocalDevice

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignInTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        LocalDevice.prepare(ApplicationProvider.getApplicationContext())
        server = ApiServer.load().start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun signingInWithGoogleGoesOnToTheSkillsOfANewUser() {
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Agree and proceed").performClick()
        compose.onNodeWithText("Sign in with Google").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Tell us about your musical skills")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("user@example.com", server.calls.first().substringBefore(' '))
    }
}
