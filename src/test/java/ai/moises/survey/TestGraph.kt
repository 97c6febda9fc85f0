/*
 * Builds the app's data layer for JVM tests from the same AppModule provider functions the app
 * uses, against a local API server. The fields build in order: device setup, server, local data
 * source, Retrofit with its logging and authorization interceptors, the Room database, then both
 * repositories. GraphTest creates a fresh graph before each test, signs in, and afterwards stops
 * the server and closes the database.
 */
package ai.moises.survey

import ai.moises.survey.data.local.LocalDataSource
import ai.moises.survey.data.repository.SkillRepositoryImpl
import ai.moises.survey.data.repository.SurveyRepositoryImpl
import ai.moises.survey.di.AppModule
import android.content.Context
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Firebase
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.auth
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.api.ApiServer
import stub.device.LocalDevice

/** The data layer joined as the app's modules join it, against the API replacement. */
class TestGraph {
    /**
     * LocalDevice.prepare runs as the context is read, so it comes before every field below that
     * uses the context.
     */
    val context: Context = ApplicationProvider.getApplicationContext<Context>().also { LocalDevice.prepare(it) }
    val server = ApiServer.load().start()
    /**
     * The authorization interceptor reads from this same data source that the repositories get.
     */
    private val localDataSource = LocalDataSource(context, AppModule.provideGoogleAuthUiClient(context))
    private val retrofit = AppModule.provideRetrofit(
        AppModule.provideOkHttpClient(AppModule.provideLoggingInterceptor(), AppModule.provideAuthorizationInterceptor(localDataSource)),
        context
    )
    val database = AppModule.provideDatabase(context)
    val surveyRepository = SurveyRepositoryImpl(
        AppModule.provideTaskApi(retrofit), AppModule.provideBatchApi(retrofit), AppModule.provideUserApi(retrofit),
        AppModule.provideResultApi(retrofit), AppModule.provideFavoritesApi(retrofit),
        AppModule.provideSectionsSelectionDao(database), AppModule.provideReportCategoryDao(database), localDataSource
    )
    val skillRepository = SkillRepositoryImpl(localDataSource, AppModule.provideSkillDao(database), AppModule.provideUserApi(retrofit))

    /** Signs the Firebase Auth stand-in in with a Google ID token for this account. */
    fun signIn(email: String = "ada@example.com", name: String = "Ada") {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        // The token has three dot-joined parts: an unsigned header, a payload with the email as
        // sub and email plus the name, and a fixed last part. Each JSON part is base64url without
        // padding or line breaks.
        val token = part("{\"alg\":\"none\"}") + "." + part("{\"sub\":\"$email\",\"email\":\"$email\",\"name\":\"$name\"}") + ".local"
        Firebase.auth.signInWithCredential(GoogleAuthProvider.getCredential(token, null))
    }

    fun close() {
        // Stops the server and closes the database that this graph opened.
        server.stop()
        database.close()
    }
}

/** A test of the data layer on a fresh [TestGraph] with a signed-in user, closed after the test. */
@RunWith(RobolectricTestRunner::class)
abstract class GraphTest {
    lateinit var graph: TestGraph

    @Before
    fun setUpGraph() {
        graph = TestGraph()
        graph.signIn()
    }

    @After
    fun closeGraph() = graph.close()
}
