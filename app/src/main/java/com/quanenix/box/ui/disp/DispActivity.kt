package com.quanenix.box.ui.disp

import androidx.appcompat.app.AppCompatActivity
import com.quanenix.innovaciya.R

/**
 * Where a signed-in user whose role is not "appUser" lands.
 */
class DispActivity : AppCompatActivity(R.layout.activity_disp)
