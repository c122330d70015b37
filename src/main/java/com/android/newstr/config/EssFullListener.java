package com.android.newstr.config;

/**
 * The fullscreen listener of the ess strategies' 233 positions. It keeps the same state as
 * FullListener, which Common casts it to; the strategies override what they chain after it.
 */
public class EssFullListener extends FullListener {
}
