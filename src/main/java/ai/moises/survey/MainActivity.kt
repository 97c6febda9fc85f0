/*
 * Activity that gets its dependencies from an activity component reached through
 * ActivityComponentManager. It injects itself before the platform onCreate, then sets its Compose
 * content.
 */
package ai.moises.survey

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Shows the navigation graph in the theme. Injected from the activity component, whose ViewModel
 * factory builds the screens' ViewModels.
 */
class MainActivity : ComponentActivity(), GeneratedComponentManagerHolder {

    /**
     * Lazy, so the manager is only created on first use, after the activity object exists.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Injecting before super.onCreate means fields are ready for anything the platform restores
     * during creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this)
        super.onCreate(savedInstanceState)
        setContent(content = MainActivityComposables.lambda_2)
    }

    /**
     * Wraps the platform factory so that ViewModel requests from this activity, such as the
     * screens' hiltViewModel calls, go through the injection factory. Types it does not handle
     * fall back to super's factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
