package com.android.newstr.strategy.ess.eight;

/**
 * Empty class with no members.
 */
class ToShow {
}
