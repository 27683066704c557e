package pl.norririo.stratapp.base

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Registers an app Glide module with default configuration for Glide's annotation processing.
 */
@GlideModule
class MyGlideModule : AppGlideModule()
