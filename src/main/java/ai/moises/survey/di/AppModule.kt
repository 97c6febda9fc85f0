/*
 * Hilt module, installed in the singleton component, that supplies the app-wide networking,
 * database and Firebase objects. Each HTTP request passes through the authorization interceptor,
 * which adds a bearer token from LocalDataSource and maps failures to IOException; that client
 * backs one shared Retrofit instance from which every API interface is created. One Room database
 * is built, and each DAO is taken from that same instance. The two qualifier annotations at the
 * bottom keep the two Interceptor bindings apart.
 */
package ai.moises.survey.di

import ai.moises.survey.R
import ai.moises.survey.data.local.AppDatabase
import ai.moises.survey.data.local.LocalDataSource
import ai.moises.survey.data.local.OrgDao
import ai.moises.survey.data.local.ReportCategoryDao
import ai.moises.survey.data.local.SectionsSelectionDao
import ai.moises.survey.data.local.SkillDao
import ai.moises.survey.data.remote.BatchApi
import ai.moises.survey.data.remote.FavoritesApi
import ai.moises.survey.data.remote.InvitesApi
import ai.moises.survey.data.remote.ResultApi
import ai.moises.survey.data.remote.TaskApi
import ai.moises.survey.data.remote.UserApi
import ai.moises.survey.data.util.signin.GoogleAuthUiClient
import ai.moises.survey.domain.model.ErrorResponse
import android.content.Context
import androidx.credentials.CredentialManager
import androidx.room.Room
import com.google.firebase.Firebase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.firestore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * Logs full request and response bodies, headers included.
     */
    @Logging
    @Provides
    fun provideLoggingInterceptor(): Interceptor {
        return HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    /**
     * Adds a bearer token to every request and retries once when the server answers 401.
     */
    @Authorization
    @Provides
    fun provideAuthorizationInterceptor(
        localDataSource: LocalDataSource
    ): Interceptor {
        return Interceptor { chain ->
            try {
                val request = chain.request()
                // runBlocking holds the OkHttp thread until the token is ready, because intercept
                // must return synchronously.
                val token = runBlocking { localDataSource.getIdToken(false) }

                val updatedHeader =
                    request.newBuilder().header("Authorization", "Bearer $token").build()
                val response = chain.proceed(updatedHeader)
                // Example: the first call returns 401, so the response is closed, a token is
                // fetched with true and the request is sent once more. If that second call also
                // returns 401, its response is passed back as it is.
                if (response.code == 401) {
                    // Retry once with a force-refreshed token
                    response.close()
                    val newToken = runBlocking { localDataSource.getIdToken(true) }
                    chain.proceed(
                        request.newBuilder().header("Authorization", "Bearer $newToken").build()
                    )
                } else response

            } catch (e: Throwable) {
                // Every failure is logged before it is rethrown.
                Timber.e(e)
                // Interceptor.intercept declares only IOException, so any other throwable is
                // turned into one and the caller receives a failed call.
                if (e is IOException) throw e
                else {
                    // For an HttpException, the message is the detail field parsed from the JSON
                    // error body; any other non-IO error gets a fixed message.
                    val errorMessage: String? = if (e is HttpException) {
                        val errorJsonString = e.response()?.errorBody()?.string()
                        Gson().fromJson(errorJsonString, ErrorResponse::class.java).detail
                    } else "Something went wrong"

                    throw IOException(errorMessage)
                }
            }
        }
    }

    /**
     * Unscoped, so each injection builds a new client; the singleton Retrofit holds one, with
     * 60-second read and connect timeouts.
     */
    @Provides
    fun provideOkHttpClient(
        @Logging loggingInterceptor: Interceptor,
        @Authorization authInterceptor: Interceptor
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    @Singleton
    @Provides
    fun provideRetrofit(
        client: OkHttpClient,
        @ApplicationContext context: Context
    ): Retrofit {
        val gson = GsonBuilder().create()
        // The base URL comes from a string resource, and Retrofit rejects a base URL whose path
        // doesn't end in '/'.
        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @Singleton
    @Provides
    fun provideGoogleAuthUiClient(
        @ApplicationContext context: Context
    ): GoogleAuthUiClient = GoogleAuthUiClient(CredentialManager.create(context))

    /**
     * The Room database file is named "music-lab". When the schema version changes without a
     * matching migration, the database is dropped and rebuilt, so stored data is lost.
     * Multi-instance invalidation lets other instances opened on the same file see each other's
     * table changes.
     */
    @Singleton
    @Provides
    fun provideDatabase(
        @ApplicationContext context: Context
    ): AppDatabase {
        return Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "music-lab"
        ).fallbackToDestructiveMigration(true).enableMultiInstanceInvalidation().build()
    }

    /**
     * Each DAO comes from the one singleton database, so all of them share its connection and its
     * invalidation.
     */
    @Singleton
    @Provides
    fun provideSkillDao(database: AppDatabase): SkillDao {
        return database.skillDao()
    }

    @Singleton
    @Provides
    fun provideSectionsSelectionDao(database: AppDatabase): SectionsSelectionDao {
        return database.sectionsSelectionDao()
    }

    @Singleton
    @Provides
    fun provideReportCategoryDao(database: AppDatabase): ReportCategoryDao {
        return database.reportCategoryDao()
    }

    @Singleton
    @Provides
    fun provideOrgDao(database: AppDatabase): OrgDao {
        return database.orgDao()
    }

    @Singleton
    @Provides
    fun provideFirestore(): FirebaseFirestore = Firebase.firestore

    /**
     * Each API interface is built once from the shared Retrofit, so all requests go through the
     * authorization interceptor.
     */
    @Singleton
    @Provides
    fun provideTaskApi(retrofit: Retrofit): TaskApi = retrofit.create(TaskApi::class.java)

    @Singleton
    @Provides
    fun provideUserApi(retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)

    @Singleton
    @Provides
    fun provideBatchApi(retrofit: Retrofit): BatchApi = retrofit.create(BatchApi::class.java)

    @Singleton
    @Provides
    fun provideInvitesApi(retrofit: Retrofit): InvitesApi =
        retrofit.create(InvitesApi::class.java)

    @Singleton
    @Provides
    fun provideFavoritesApi(retrofit: Retrofit): FavoritesApi =
        retrofit.create(FavoritesApi::class.java)

    @Singleton
    @Provides
    fun provideResultApi(retrofit: Retrofit): ResultApi =
        retrofit.create(ResultApi::class.java)

    /**
     * Qualifier telling Hilt which Interceptor binding to inject; BINARY retention keeps it in the
     * class files where Dagger reads it.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class Authorization

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class Logging
}
