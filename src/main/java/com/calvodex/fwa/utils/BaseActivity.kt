package com.calvodex.fwa.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout

/** An activity hosting the firewall screens with a drawer; its top-level destinations show the menu icon. */
open class BaseActivity : AppCompatActivity() {
    open val topLevelFragments: Collection<Int> = emptySet()
    open val drawer: DrawerLayout? = null
}
