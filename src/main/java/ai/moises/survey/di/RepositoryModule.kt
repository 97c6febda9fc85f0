/*
 * Hilt module, installed in the singleton component, that binds each domain interface to its
 * concrete implementation, so callers depend only on the interface. Dagger uses each abstract
 * @Binds method as a mapping and never calls it. The three repositories are shared single
 * instances across the app, while the mixer, watcher and downloader bindings carry no scope here.
 */
package ai.moises.survey.di

import ai.moises.mixer.MoisesNativeMixer
import ai.moises.mixer.NativeMixer
import ai.moises.mixer.NativeMixerWatcher
import ai.moises.mixer.NativeMixerWatcherImp
import ai.moises.survey.data.repository.SkillRepositoryImpl
import ai.moises.survey.data.repository.SurveyRepositoryImpl
import ai.moises.survey.data.repository.UserRepositoryImpl
import ai.moises.survey.data.util.MoisesDownloader
import ai.moises.survey.domain.repository.SkillRepository
import ai.moises.survey.domain.repository.SurveyRepository
import ai.moises.survey.domain.repository.UserRepository
import ai.moises.survey.domain.util.Downloader
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface RepositoryModule {
    /**
     * Unscoped, so whether one instance is shared depends only on the implementation class's own
     * scope annotation.
     */
    @Binds
    fun nativeMixer(moisesNativeMixer: MoisesNativeMixer): NativeMixer

    @Binds
    fun nativeWatcher(nativeMixerWatcherImp: NativeMixerWatcherImp): NativeMixerWatcher

    @Binds
    fun downloader(downloader: MoisesDownloader): Downloader

    /**
     * Singleton scope means every injection of SurveyRepository gets the same instance for the
     * life of the app.
     */
    @Singleton
    @Binds
    fun surveyRepository(surveyRepositoryImpl: SurveyRepositoryImpl): SurveyRepository

    @Singleton
    @Binds
    fun skillRepository(skillRepositoryImpl: SkillRepositoryImpl): SkillRepository

    @Singleton
    @Binds
    fun userRepository(userRepositoryImpl: UserRepositoryImpl): UserRepository
}
