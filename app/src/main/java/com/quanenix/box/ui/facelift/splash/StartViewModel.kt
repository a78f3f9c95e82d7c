package com.quanenix.box.ui.facelift.splash

import com.quanenix.box.base.BaseViewModel

/**
 * The start screen has no state of its own.
 */
class StartViewModel : BaseViewModel()
