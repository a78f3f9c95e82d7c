/*
 * Shows the two start buttons and sends each one to its own screen in the navigation graph.
 */
package com.quanenix.box.ui.facelift.splash

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.innovaciya.R
import javax.inject.Inject

/**
 * The first screen of a signed-out user: sign in or register.
 */
class StartFragment : BaseFragment<StartViewModel>(R.layout.fragment_start) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * inject fills viewModelFactory, and createViewModel reads that lateinit field, so injection
     * must have run before the view model is created.
     */
    override fun inject(appComponent: AppComponent) = appComponent.inject(this)

    /**
     * Using this fragment's viewModelStore ties the StartViewModel to this fragment, not to the
     * activity.
     */
    override fun createViewModel(): StartViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory)[StartViewModel::class.java]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.btnStartLogin).setOnClickListener {
            // Navigation goes by destination id, so the graph that this NavController holds must
            // contain both ids.
            findNavController().navigate(R.id.loginFragment)
        }
        view.findViewById<View>(R.id.btnStartRegister).setOnClickListener {
            findNavController().navigate(R.id.registrationFaceliftFragment)
        }
    }
}
