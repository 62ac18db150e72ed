package app.legal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.main.MainActivity

/**
 * Host of the legal update prompt (LegalFragment): opens it over the graph's empty entry; when the
 * prompt leaves (navigateUp back to the entry), the user goes on to the main screen.
 */
class LegalActivity : AppCompatActivity(R.layout.legal_activity) {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LegalActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation. After recreation the restored host keeps its back stack, so
        // navigating again would stack a second prompt.
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.navigation.legal)
            // commitNow makes the host's navController ready for the navigate below.
            supportFragmentManager.beginTransaction().add(R.id.legal_nav_host, host).setPrimaryNavigationFragment(host).commitNow()
            host.navController.navigate(R.id.legalFragment)
        }
        val navController = (supportFragmentManager.findFragmentById(R.id.legal_nav_host) as NavHostFragment).navController
        // Listeners do not survive recreation, so one is added on every create. It is called at
        // once with the current destination, which here is the prompt.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.legal_entry) {
                MainActivity.start(this)
                // finish keeps back from returning to this empty host.
                finish()
            }
        }
    }
}
