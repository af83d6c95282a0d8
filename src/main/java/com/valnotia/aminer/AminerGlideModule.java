/*
 * Marks the app's Glide module; the empty body leaves all Glide defaults unchanged.
 */
package com.valnotia.aminer;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class AminerGlideModule extends AppGlideModule {
}
