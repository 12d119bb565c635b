/*
 * Shows the about screen: a version label read from the package manager, plus privacy, terms and
 * back buttons whose clicks are handled by shared listener classes.
 */
package com.torvono.bts.ui

import android.annotation.SuppressLint
import androidx.viewbinding.ViewBinding
import com.torvono.bts.code.base.BaseActivity
import com.torvono.bts.databinding.ActivityAboutBinding
import listeners.ActivityClickListener
import listeners.ClickActionListener
import com.torvono.bts.widget.ViewClickListener

class AboutActivity : BaseActivity<ViewBinding>() {

    override fun createBinding(): ViewBinding {
        return ActivityAboutBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        // The cast holds because createBinding inflates ActivityAboutBinding.
        val binding = binding() as ActivityAboutBinding
        binding.privacy.setOnClickListener(ClickActionListener(this, 0))

        binding.terms.setOnClickListener(ActivityClickListener(this, 0))

        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // For a versionName of 1.2.0, this shows V1.2.0.
        binding.appVer.text = "V${packageInfo.versionName}"
        binding.header.back.setOnClickListener(ViewClickListener(this, 1))
    }
}
