package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Stand-in under the obfuscated name the app uses for Universal Image Loader's
 * Md5FileNameGenerator; it hands on to the real class.
 */
public class c_2 extends Md5FileNameGenerator {
}
