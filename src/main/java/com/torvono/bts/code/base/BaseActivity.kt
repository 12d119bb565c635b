/*
 * Gives every screen the same setup. onCreate builds the subclass's binding, sets its root as the
 * content and then calls init, so init can already use binding. openActivity starts the given
 * class with a plain explicit Intent that carries no extras.
 */
package com.torvono.bts.code.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Base of every screen: onCreate shows the view made by createBinding, then calls init.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    // Java reads it through getBinding().
    lateinit var binding: VB
        /**
         * Only onCreate assigns this. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private set

    abstract fun createBinding(): VB

    abstract fun init()

    fun binding(): VB = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
        init()
    }

    fun openActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }
}
